/*
 * Wraps the player's openId in the parameters of an EventChat and hands it to ModuleManager, which
 * passes it to every module registered for its type.
 */
package com.xf.chat.track;

import android.app.Activity;

import com.xf.bridge.define.EventDefine;
import com.xf.bridge.event.chat.EventChat;
import com.xf.bridge.module.ModuleManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a chat check for a player to the modules that take chat events.
 */
public class XFChatTrack {

    public static void onChatCheck(Activity activity, String openId) {
        EventChat event = new EventChat(EventDefine.CHAT_REAL_TIME_MONITORING);
        try {
            // A null openId leaves the object empty, since put with a null value removes the key.
            event.setEventParams(new JSONObject().put("openId", openId));
        } catch (JSONException e) {
            e.printStackTrace();
            // On failure nothing is dispatched.
            return;
        }
        ModuleManager.getInstance().dispatchEventToModule(event);
    }
}
