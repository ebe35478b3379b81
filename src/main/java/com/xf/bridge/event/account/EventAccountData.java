/*
 * Reports account data to each receiving module: ModuleManager passes every module registered for
 * ET_ACCOUNT_DATA to AttachModule, which calls onLogin or onRegister by event name and passes the
 * event's parameters unchanged.
 */
package com.xf.bridge.event.account;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperAccountData;

public class EventAccountData extends IEvent {

    public EventAccountData(String eventName) {
        super(eventName);
        this.eventType = EventDefine.ET_ACCOUNT_DATA;
    }

    @Override
    public void AttachModule(IModule module) {
        // A module registered for this type must implement IWrapperAccountData, or this cast
        // throws ClassCastException.
        IWrapperAccountData accountDataModule = (IWrapperAccountData) module;
        // Any other name matches no case, so no method is called.
        switch (this.eventName) {
            case EventDefine.ACCOUNT_DATA_ON_LOGIN:
                accountDataModule.onLogin(eventParams);
                break;
            case EventDefine.ACCOUNT_DATA_ON_REGISTER:
                accountDataModule.onRegister(eventParams);
                break;
        }
    }

}
