/*
 * A chat method that takes one JSON object of parameters.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperChat {
    void getVerify(JSONObject jsonObject);
}
