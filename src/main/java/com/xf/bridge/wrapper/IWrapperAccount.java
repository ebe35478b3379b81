/*
 * Account methods that EventAccount calls by event name, each given the event's parameters.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperAccount {
    void login(JSONObject jsonObject);

    void logout(JSONObject jsonObject);
}
