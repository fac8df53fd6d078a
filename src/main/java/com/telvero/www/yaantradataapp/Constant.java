package com.telvero.www.yaantradataapp;

/**
 * DeviceAPI addresses and the statics that the screens and the push service share. The server is
 * the one MainActivity.API names; the system property deviceapi.url, where it is set, points the
 * addresses at another DeviceAPI, such as the stand-in on this machine.
 */
public class Constant {

    public static final String DEVICE_API = System.getProperty("deviceapi.url",
            MainActivity.API.substring(0, MainActivity.API.lastIndexOf('/')));

    // Brand and model searches share the SmartSearch address; the posted Flag tells them apart.
    public static final String BRAND_SMART_SEARCH_API = DEVICE_API + "/SmartSearch";
    public static final String MODEL_SMART_SEACRH_API = DEVICE_API + "/SmartSearch";
    public static final String DATA_SAVE_API = DEVICE_API + "/SaveDeviceData";
    public static final String NOtificationSave_API = DEVICE_API + "/NotificationSave";

    // Sent unchanged as the Authorization header. No real token is known: a placeholder.
    public static final String TOKEN_NUMBER = "TOKEN-PLACEHOLDER";

    public static int ResponseCode;
    public static int smartFlag;
    public static int UPDATE_NOTIFICATION;
}
