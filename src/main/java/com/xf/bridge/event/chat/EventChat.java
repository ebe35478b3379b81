/*
 * Carries a chat event tagged ET_CHAT; AttachModule casts the target module to IWrapperChat and,
 * only for CHAT_REAL_TIME_MONITORING, hands the event's JSON params to getVerify, ignoring every
 * other name.
 */
package com.xf.bridge.event.chat;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperChat;

public class EventChat extends IEvent {
    public EventChat(String eventName ) {
        super(eventName);
        this.eventType = EventDefine.ET_CHAT;
    }

    @Override
    public void AttachModule(IModule module) {
        IWrapperChat chatModule = (IWrapperChat)module;
        switch (eventName) {
            case EventDefine.CHAT_REAL_TIME_MONITORING:
                chatModule.getVerify(this.eventParams);
                break;

            default:
                break;
        }
    }

}
