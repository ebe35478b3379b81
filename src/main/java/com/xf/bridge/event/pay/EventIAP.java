/*
 * Passes a pay event to every module registered for ET_IAP, calling pay with the event's
 * parameters.
 */
package com.xf.bridge.event.pay;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperIAP;

public class EventIAP extends IEvent {

    public EventIAP(String eventName) {
        super(eventName);
        this.eventType = EventDefine.ET_IAP;
    }

    @Override
    public void AttachModule(IModule module) {
        // The module must implement IWrapperIAP, or this cast throws ClassCastException.
        IWrapperIAP iapModule = (IWrapperIAP) module;
        // Only IAP_PAY calls the module; other names do nothing.
        switch (this.eventName) {
            case EventDefine.IAP_PAY:
                iapModule.pay(eventParams);
                break;
        }
    }

}
