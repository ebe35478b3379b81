/*
 * Account data callbacks that EventAccountData calls, passing the event's JSON parameters.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccountData {
    void onLogin(JSONObject jsonObject);

    void onRegister(JSONObject jsonObject);
}
