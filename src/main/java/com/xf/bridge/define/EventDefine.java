/*
 * Holds the string constants shared by the Lua-to-Java event bridge. The ET_ values tag an event's
 * category, and the rest are event names that LuaMessage.PopLuaEvent and each event's AttachModule
 * switch on. Each value equals its constant's name, so Lua must send exactly that text.
 */
package com.xf.bridge.define;

public class EventDefine {

    public final static String ET_ACCOUNT = "ET_ACCOUNT" ;
    public final static String ET_ACCOUNT_DATA = "ET_ACCOUNT_DATA" ;
    public final static String ET_IAP = "ET_IAP" ;
    public final static String ET_IAP_DATA = "ET_IAP_DATA" ;
    public final static String ET_GAME_DATA = "ET_GAME_DATA" ;
    public final static String ET_CHAT = "ET_CHAT" ;
    /**
     * Event names below are matched by exact string equality in switch statements, so a changed
     * value silently stops matching.
     */
    public final static String ACCOUNT_LOGIN = "ACCOUNT_LOGIN" ;
    public final static String ACCOUNT_LOGOUT = "ACCOUNT_LOGOUT" ;
    public final static String GAME_DATA_ON_ROLE_CREATE = "GAME_DATA_ON_ROLE_CREATE" ;
    public final static String GAME_DATA_ON_ENTER_GAME = "GAME_DATA_ON_ENTER_GAME" ;
    public final static String GAME_DATA_ON_LEVEL_UP = "GAME_DATA_ON_LEVEL_UP" ;
    public final static String GAME_DATA_ON_LOG= "GAME_DATA_ON_LOG" ;
    public final static String GAME_DATA_ON_EXTRA= "GAME_DATA_ON_EXTRA" ;
    public final static String IAP_PAY = "IAP_PAY" ;
    public final static String IAP_DATA_ON_PAY_SUCCESS = "IAP_DATA_ON_PAY_SUCCESS" ;
    public final static String IAP_DATA_ON_PAY_START = "IAP_DATA_ON_PAY_START" ;
    public final static String ACCOUNT_DATA_ON_LOGIN = "ACCOUNT_DATA_ON_LOGIN" ;
    public final static String ACCOUNT_DATA_ON_REGISTER = "ACCOUNT_DATA_ON_REGISTER" ;
    public final static String CHAT_REAL_TIME_MONITORING = "CHAT_REAL_TIME_MONITORING";

}
