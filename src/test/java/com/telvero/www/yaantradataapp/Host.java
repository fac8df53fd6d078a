package com.telvero.www.yaantradataapp;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import deviceapi.DeviceApiServer;

/**
 * Does the host's part for the tests and the start: runs the DeviceAPI stand-in from stubs/ and
 * points the app's server setting at it (before Constant is loaded), and sets up the manifest's
 * FirebaseInitProvider as Android would.
 */
public final class Host {

    private static DeviceApiServer deviceApi;

    public static synchronized DeviceApiServer deviceApi() throws Exception {
        if (deviceApi == null) {
            deviceApi = new DeviceApiServer("stubs/deviceapi/devices.json");
            System.setProperty("deviceapi.url", deviceApi.url());
        }
        return deviceApi;
    }

    public static void startFirebase() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class,
                "com.telvero.www.yaantradataapp.firebaseinitprovider");
    }
}
