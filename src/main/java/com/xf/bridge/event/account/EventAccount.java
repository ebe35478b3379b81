/*
 * Turns an account event into a call on each receiving module: ModuleManager passes every module
 * registered for ET_ACCOUNT to AttachModule, which calls login or logout by event name and hands
 * over eventParams unchanged.
 */
package com.xf.bridge.event.account;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperAccount;

public class EventAccount extends IEvent {

    public EventAccount(String eventName) {
        super(eventName);
        this.eventType = EventDefine.ET_ACCOUNT;
    }

    @Override
    public void AttachModule(IModule module) {
        // A module listed for this type that lacks IWrapperAccount throws ClassCastException here.
        IWrapperAccount accountModule = (IWrapperAccount) module;
        // Names other than these two fall through and call nothing.
        switch (this.eventName) {
            case EventDefine.ACCOUNT_LOGIN:
                accountModule.login(eventParams);
                break;
            case EventDefine.ACCOUNT_LOGOUT:
                accountModule.logout(eventParams);
                break;
        }
    }

}
