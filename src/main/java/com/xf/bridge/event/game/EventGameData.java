/*
 * Carries a game-data event tagged ET_GAME_DATA; when attached to a module it casts it to
 * IWrapperGameData and calls the wrapper method that matches the event name, passing the event's
 * JSON params.
 */
package com.xf.bridge.event.game;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.IEvent;
import com.xf.bridge.module.IModule;
import com.xf.bridge.wrapper.IWrapperGameData;

public class EventGameData extends IEvent {

    public EventGameData(String eventName ) {
        super(eventName);
        this.eventType = EventDefine.ET_GAME_DATA;
    }

    @Override
    public void AttachModule(IModule module) {
        // The cast throws ClassCastException if the module is of another kind; a name outside the
        // five cases below does nothing.
        IWrapperGameData gameDataModule = (IWrapperGameData)module;
        switch (this.eventName) {
            case EventDefine.GAME_DATA_ON_ROLE_CREATE:
                gameDataModule.onRoleCreate(eventParams);
                break;
            case EventDefine.GAME_DATA_ON_ENTER_GAME:
                gameDataModule.onEnterGame(eventParams);
                break;
            case EventDefine.GAME_DATA_ON_LEVEL_UP:
                gameDataModule.onLevelUp(eventParams);
                break;
            case EventDefine.GAME_DATA_ON_EXTRA:
                gameDataModule.onExtra(eventParams);
                break;
            case EventDefine.GAME_DATA_ON_LOG:
                gameDataModule.onLogData(eventParams);
                break;
        }
    }

}
