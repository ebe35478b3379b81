/*
 * Reports payment progress to every module registered for ET_IAP_DATA, where AttachModule calls
 * onPayStart or onPaySuccess according to the event name.
 */
package com.xf.bridge.event.pay;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperIAPData;

public class EventIAPData extends IEvent {

    public EventIAPData(String eventName) {
        super(eventName);
        this.eventType = EventDefine.ET_IAP_DATA;
    }

    @Override
    public void AttachModule(IModule module) {
        // The module must implement IWrapperIAPData, or this cast throws ClassCastException.
        IWrapperIAPData iapDataModule = (IWrapperIAPData) module;
        // Names other than pay start and pay success are ignored.
        switch (this.eventName) {
            case EventDefine.IAP_DATA_ON_PAY_START:
                iapDataModule.onPayStart(eventParams);
                break;
            case EventDefine.IAP_DATA_ON_PAY_SUCCESS:
                iapDataModule.onPaySuccess(eventParams);
                break;
        }
    }

}
