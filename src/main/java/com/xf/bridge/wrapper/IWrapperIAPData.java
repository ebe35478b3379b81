/*
 * Payment callbacks that EventIAPData calls when a payment starts and when it succeeds.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAPData {
    void onPayStart(JSONObject jsonObject);

    void onPaySuccess(JSONObject jsonObject);
}
