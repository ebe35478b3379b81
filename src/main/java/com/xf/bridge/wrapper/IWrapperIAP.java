/*
 * The payment method that EventIAP calls for IAP_PAY with the event's parameters.
 */
package com.xf.bridge.wrapper;

import org.json.JSONObject;

public interface IWrapperIAP {
    void pay(JSONObject jsonObject);
}
