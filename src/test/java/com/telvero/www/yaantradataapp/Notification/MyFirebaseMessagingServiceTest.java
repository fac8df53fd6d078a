package com.telvero.www.yaantradataapp.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.telvero.www.yaantradataapp.Constant;
import com.telvero.www.yaantradataapp.Host;
import com.telvero.www.yaantradataapp.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import deviceapi.DeviceApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DeviceApiServer server;
    private HttpServer images;
    /**
     * Shadows of every MediaPlayer created, in creation order, so tests can check which sound was
     * started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.deviceApi();
        Host.startFirebase();
        // AsyncTask work such as the notification report runs synchronously, and the idle in
        // receive then delivers its result.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Reports a 200 ms clip for any source, so ShadowMediaPlayer can prepare and start
        // whatever the service plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The app's own logo is the image served, so a successful download decodes into a real
        // bitmap.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/ic_logo_200.png"));
        // Port 0 lets the system pick a free port; imageUrl reads it back.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /offer.png is answered; any other path, such as /missing.png, gets the server's
        // 404, which is how a failed image fetch is produced.
        images.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        images.start();
    }

    @After
    public void tearDown() {
        // Stopping with no delay frees the port before the next test starts its own server.
        images.stop(0);
    }

    private String imageUrl() {
        return "http://127.0.0.1:" + images.getAddress().getPort() + "/offer.png";
    }

    /** Hands one message to a new service, as the FCM host does. */
    private static void receive(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Arguments come in key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create() runs the service's onCreate before the message is delivered, as the real host
        // would.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        // Drains work posted to the main thread, such as local broadcasts and AsyncTask results,
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> broadcasts() {
        List<String> messages = new ArrayList<>();
        // Must be called before receive, since only broadcasts sent after registration are
        // collected; the returned list fills when the main looper is idled.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        return messages;
    }

    private SharedPreferences prefs() {
        // The preferences file the service writes: it holds the counter, the history and the
        // registration key.
        return context.getSharedPreferences("Customerdetail", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private List<HashMap<String, String>> history() throws Exception {
        // The history sits under noti as an ObjectSerializer string of a list of maps.
        return (List<HashMap<String, String>>) ObjectSerializer.deserialize(prefs().getString("noti", null));
    }

    @Test
    public void startAsksFirebaseForTheTokenAndPrintsIt() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each println reach the buffer at once, and the finally block restores
        // the real stream even if the launch throws.
        System.setOut(new PrintStream(printed, true));
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            System.setOut(out);
        }
        // No Firebase token can be had here, so the printed token is expected to read null.
        assertTrue(printed.toString().contains("Token : null"));
    }

    @Test
    public void everyMessageBeepsAndVibrates() {
        receive("title", "Offer");

        // The first player created is the beep; it has no source URI and is started, and the
        // vibrator is expected to have run for 300 ms.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertNull(players.get(0).getSourceUri());
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(300, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void messagePostsATrayNotificationThatOpensMainActivityWithItsData() throws Exception {
        // Extra keys such as SKU travel with the message into the JSON string that the
        // notification's intent carries.
        receive("title", "Offer", "message", "Half price", "SKU", "A1");

        Notification notification = notifications().get(0);
        assertEquals("Offer", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", notification.extras.getString(Notification.EXTRA_TEXT));
        // The PendingIntent keeps the Intent it was made from, so its target and extras can be
        // inspected.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        JSONObject data = new JSONObject(opened.getStringExtra("notification"));
        assertEquals("A1", data.getString("SKU"));
        assertEquals("Half price", data.getString("message"));
    }

    @Test
    public void bigPictureOnlyWhenTheImageAddressAnswers() {
        receive("title", "Offer", "message", "Half price", "image", imageUrl());
        assertNotNull(notifications().get(0).extras.getParcelable(Notification.EXTRA_PICTURE));

        // The second address answers 404, so no picture is attached; one notification remains
        // after both messages.
        receive("title", "Offer", "message", "Half price", "image", imageUrl().replace("offer", "missing"));
        assertEquals(1, notifications().size());
        assertNull(notifications().get(0).extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void messagesToNewServicesAreCountedAndKeptInTheHistory() throws Exception {
        receive("title", "One", "message", "1");
        receive("title", "Two", "message", "2");
        receive("title", "Three", "message", "3", "BrandId", "7");

        // The counter is stored as a String, so three messages give "3".
        assertEquals("3", prefs().getString("notificationkey", null));
        List<HashMap<String, String>> history = history();
        assertEquals(3, history.size());
        assertEquals("One", history.get(0).get("titleValue"));
        assertEquals("3", history.get(2).get("msgValue"));
        assertEquals("7", history.get(2).get("brandIDValue"));
    }

    @Test
    public void historyHoldsTheTenNewestOldestFirstOnceFull() throws Exception {
        // Preloads a full history of ten entries, old0 to old9.
        ArrayList<HashMap<String, String>> full = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            HashMap<String, String> entry = new HashMap<>();
            entry.put("titleValue", "old" + i);
            full.add(entry);
        }
        prefs().edit().putString("noti", ObjectSerializer.serialize(full)).commit();

        receive("title", "new", "message", "n");

        List<HashMap<String, String>> history = history();
        assertEquals(10, history.size());
        // The eleventh entry pushes out the oldest, old0, so old1 moves to the front and the new
        // message is last.
        assertEquals("old1", history.get(0).get("titleValue"));
        assertEquals("new", history.get(9).get("titleValue"));
    }

    @Test
    public void eachMessageIsReportedAndTheReplySetsUpdateNotification() throws Exception {
        // The stored registration key is expected to be sent as RegId in the report.
        prefs().edit().putString("registrationKey", "reg-1").commit();
        int before = server.notificationReports.size();

        receive("title", "Offer", "message", "Half price");

        assertEquals(before + 1, server.notificationReports.size());
        JSONObject report = server.notificationReports.get(before);
        assertEquals("reg-1", report.getString("RegId"));
        assertEquals("Half price", report.getString("NotificationMessage"));
        assertEquals("I", report.getString("Flag"));
        assertEquals(server.notificationReports.size(), Constant.UPDATE_NOTIFICATION);
    }

    @Test
    public void inFrontMessagesAreBroadcastWithTheNotificationSound() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sets a nonzero ring volume before the notification sound is played.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<String> messages = broadcasts();

        // gcm.n.e set to 1 marks an FCM notification message whose text is in gcm.n.body; the next
        // message is a plain data message, and both are expected to reach the in-app broadcast.
        receive("gcm.n.e", "1", "gcm.n.body", "Hello");
        receive("title", "Offer", "message", "Half price");

        assertEquals(List.of("Hello", "Half price"), messages);
        // The second player created is expected to hold the default notification sound and to be
        // playing.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, players.get(1).getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void inTheBackgroundADataMessageIsShownWithItsImage() {
        // The only running process for this package is cached rather than foreground, so
        // NotificationUtils.isAppIsInBackground returns true.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), 1, new String[] {context.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        List<String> messages = broadcasts();

        // The timestamp 1500000000000 matches the all-digit pattern that NotificationUtils
        // accepts, so it becomes the notification's when instead of the current time.
        receive("title", "Offer", "message", "Half price", "image", imageUrl(), "timestamp", "1500000000000");

        // A background message is not broadcast; it is posted under NotificationUtils' id 100
        // instead.
        assertTrue(messages.isEmpty());
        Notification shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertEquals("Half price", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1500000000000L, shown.when);
        assertNotNull(shown.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra("notification").contains("Half price"));
    }
}
