package com.telvero.www.yaantradataapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.telvero.www.yaantradataapp.Notification.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The start. Robolectric is this app's host here, and this does the host's part: it runs the
 * DeviceAPI stand-in and points the app at it, plays the device (a Samsung phone with 64 GB),
 * sets up FirebaseInitProvider, launches the launcher's activity and prints the screen once the
 * brand list is back; then it hands the messaging service one push message as FCM would and
 * prints the notification that the app posted.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Host.deviceApi();
        Host.startFirebase();
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G973F");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (60e9 / ShadowStatFs.BLOCK_SIZE), 0, 0);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        for (int i = 0; i < 500 && MainActivity.modelList.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== MainActivity shows ===");
        System.out.println("Brand:      " + MainActivity.brand_input.getText() + (MainActivity.brand_input.isEnabled() ? "" : " (locked)"));
        System.out.println("Model:      " + MainActivity.model_input.getText() + " (" + MainActivity.modelList.size() + " models to pick from)");
        System.out.println("Model code: " + activity.model_id.getText());
        System.out.println("RAM:        " + activity.ram_input.getText());
        System.out.println("ROM:        " + activity.rom_input.getText());

        Bundle push = new Bundle();
        push.putString("title", "Trade in");
        push.putString("message", "Get more for your old phone today");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(push));
        Notification posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        System.out.println("=== Notification posted ===");
        System.out.println(posted.extras.getString(Notification.EXTRA_TITLE) + ": " + posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
