/*
 * STAND-IN for the Starjoys channel SDK (com.starjoys.*): the game's app id and channel id, read from
 * the manifest's meta-data SJ_APP_ID and SJ_CCH_ID.
 */
package com.starjoys.msdk;

public class AppConfig {
    private final String app_id;
    private final String cch_id;

    AppConfig(String app_id, String cch_id) {
        this.app_id = app_id;
        this.cch_id = cch_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getCch_id() {
        return cch_id;
    }
}
