/*
 * Five game data callbacks, each given a single JSON object of parameters.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperGameData {
    void onRoleCreate(JSONObject jsonObject);

    void onEnterGame(JSONObject jsonObject);

    void onLevelUp(JSONObject jsonObject);

    void onLogData(JSONObject jsonObject);

    void onExtra(JSONObject jsonObject);
}
