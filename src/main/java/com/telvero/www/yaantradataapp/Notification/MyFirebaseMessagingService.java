/*
 * Handles each incoming Firebase Cloud Messaging message: it beeps, vibrates, and turns the
 * message into a tray notification that opens MainActivity with the data payload as a JSON string
 * in the "notification" extra. onMessageReceived passes a notification body to handleNotification
 * and a data payload to handleDataMessage. It then appends the data fields to a capped history in
 * the "Customerdetail" preferences, raises an unread counter there, and calls
 * showSmallNotification. Messages are reported to a server through saveNotificationData. The
 * fields arrayList, flag, Images and the preference handles carry state between these calls, so
 * their order matters.
 */
package com.telvero.www.yaantradataapp.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telvero.www.yaantradataapp.Constant;
import com.telvero.www.yaantradataapp.InstantData;
import com.telvero.www.yaantradataapp.MainActivity;
import com.telvero.www.yaantradataapp.R;
import com.telvero.www.yaantradataapp.ServicePost;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced by a new NotificationUtils on each call of showNotificationMessage or
     * showNotificationMessageWithBigImage.
     */
    private NotificationUtils notificationUtils;
    private static final String TAG = "FirebaseMessageService";
    NotificationCompat.Builder builder;
    /**
     * Static, so the value stored by openActivity is shared by every instance of the service.
     */
    static int pageActivity;
    private NotificationManager mNotificationManager;
    /**
     * Unread counter, loaded from and saved back to the "notificationkey" preference, where it is
     * kept as a decimal string.
     */
    int count = 0;
    /**
     * Chooses where addValuesToArrayList inserts: 0 appends at the end, any other value inserts at
     * index 0. setDataToArrayList sets it to 0 on each of its paths.
     */
    int flag=0;
    String message;
    /**
     * Once onMessageReceived has run, both refer to the "Customerdetail" file: "noti" holds the
     * history, "notificationkey" the counter and "registrationKey" the id sent to the server.
     */
    SharedPreferences sharedPreferencesNoti,sharedpreferences;
    public static final int NOTIFICATION_ID = 1;
    /**
     * Bitmap downloaded from the message's image URL and read by the big-picture builders;
     * getBitmapfromUrl leaves it null when the download fails.
     */
    Bitmap  Images;
    /**
     * Notification history, oldest first, rebuilt from the "noti" preference for each message.
     */
    ArrayList<HashMap<String, String>> arrayList;
    Context context;


    /**
     * The beep and vibration come before any payload is handled, so they still happen when parsing
     * fails later on.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);
        // Both preference fields are bound before any helper runs, because setDataToArrayList,
        // addValuesToArrayList and saveNotificationData read them.
        sharedpreferences = sharedPreferencesNoti = getSharedPreferences("Customerdetail", Context.MODE_PRIVATE);

        // Check if message contains a data payload.

        if (remoteMessage.getData().size() > 0) {

            Log.d("FirebaseMessageService", "Message data payload: " + remoteMessage.getData());


        }
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.beep);
        // The player releases itself when the beep ends, so no reference to it has to be kept.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(300);

        // A notification body only reaches the foreground broadcast in handleNotification; the
        // tray notification for the message comes from showSmallNotification below.
        if (remoteMessage.getNotification() != null) {
            Log.d("FirebaseMessageService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }
        // A data payload is handled here, which posts a notification and reports the message to
        // the server; any exception is logged and processing goes on.
        if (remoteMessage.getData().size() > 0) {
            Log.e("FirebaseMessageService", "Data Payload: " + remoteMessage.getData().toString());
            try {
                JSONObject data = new JSONObject(remoteMessage.getData());
                System.out.println("Image Reag "+data);
                handleDataMessage(data);



            } catch (Exception e) {
                Log.e("FirebaseMessageService", "Exception: " + e.getMessage());
            }
        }
        // The payload is parsed again to pass to showSmallNotification. An empty data map gives
        // {}, whose length of 0 makes showSmallNotification report the message itself.
        JSONObject data=null;
        try {
            data = new JSONObject(remoteMessage.getData());
            System.out.println("Image Reag "+data);

        } catch (Exception e) {
            Log.e("FirebaseMessageService", "Exception: " + e.getMessage());

        }


        // A key missing from the data map yields null, and the nulls are stored as they are in the
        // history entry.
        String title = remoteMessage.getData().get("title");
        String msg = remoteMessage.getData().get("message");
        String image = remoteMessage.getData().get("image");
        String url = remoteMessage.getData().get("url");
        String OfferID = remoteMessage.getData().get("OfferID");
        String CategoryValue = remoteMessage.getData().get("Category");
        String BrandID = remoteMessage.getData().get("BrandId");
        String skuValue = remoteMessage.getData().get("SKU");
        String priceFromValue = remoteMessage.getData().get("pricefrom");
        String priceToValue = remoteMessage.getData().get("priceto");
        String subCategoryValue = remoteMessage.getData().get("sub_category");
        sharedpreferences = getSharedPreferences("Customerdetail", Context.MODE_PRIVATE);


        setDataToArrayList(title, msg, image, OfferID, CategoryValue, BrandID, skuValue, priceFromValue, priceToValue,subCategoryValue);

        // The stored count is read back, this message added, and the new count saved.
        if (sharedpreferences.contains("notificationkey")) {

            // The stored string is parsed, e.g. "4" becomes 4 and is saved back as "5".
            count = Integer.parseInt(sharedpreferences.getString("notificationkey", ""));

        }

        count = count + 1;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("notificationkey", String.valueOf(count));
        editor.commit();
        // The image is downloaded on the calling thread before the notification is built; a failed
        // download leaves Images null.
        if(image != null && !image.equals("")){
            Images = getBitmapfromUrl(image);
        }

        // Posts with id 0, so it replaces the notification that handleDataMessage may have posted
        // with the same id for this message.
        showSmallNotification(title, remoteMessage.getData().get("message"), url, image,data);

    }

    /**
     * Loads the stored history and adds this message to it, oldest first. With 9 or fewer stored
     * entries, the new one is appended at the end. With 10 or more, the oldest at index 0 is
     * removed before the new entry is appended, so a list of 10 stays at 10.
     */
    private void setDataToArrayList(String title, String msg, String image, String pageID
            , String category, String brandID, String SKU, String priceFrom, String priceTo,String subCategoryValue) {

        // Starts empty, so a missing or unreadable "noti" entry still leaves a list to add to.
        arrayList = new ArrayList<HashMap<String, String>>();

        if (sharedPreferencesNoti.contains("noti")) {
            try {
                Log.d("Place>>>", "outside");
                // If deserialize throws IOException, arrayList stays the empty list made above and
                // the old history is overwritten by the next save.
                arrayList = (ArrayList<HashMap<String, String>>) ObjectSerializer.deserialize(sharedPreferencesNoti.getString("noti", ObjectSerializer.serialize(new ArrayList<HashMap<String, String>>())));
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.d("Place>>>", "array list>>>" + arrayList.size() + " >> " + arrayList.toString());
            if (arrayList.size() > 9) {
                // flag is reset to 0 on each path so the new entry is appended and the list stays
                // oldest first.
                flag=0;
                Log.d("Place>>>", "after 9");
                arrayList.remove(0);
                addValuesToArrayList(title, msg, image, pageID, category, brandID, SKU, priceFrom, priceTo,subCategoryValue);
            } else {
                flag=0;
                Log.d("Place>>>", "before 9");
                addValuesToArrayList(title, msg, image, pageID, category, brandID, SKU, priceFrom, priceTo,subCategoryValue);
            }

        } else {
            flag=0;
            Log.d("Place>>>", "first time");
            addValuesToArrayList(title, msg, image, pageID, category, brandID, SKU, priceFrom, priceTo,subCategoryValue);
        }
    }

    /**
     * Builds one history entry keyed by the *Value names, inserts it into arrayList, then writes
     * the whole list back as one serialized string under "noti". Null arguments are kept as null
     * map values.
     */
    private void addValuesToArrayList(String title, String msg, String image, String pageID
            , String category, String brandID, String SKU, String priceFrom, String priceTo, String subCategoryValue) {

        SharedPreferences.Editor editor = sharedPreferencesNoti.edit();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("titleValue", title);
        map.put("msgValue", msg);
        map.put("imageValue", image);
        map.put("pageIDValue", pageID);
        map.put("categoryValue", category);
        map.put("brandIDValue", brandID);
        map.put("skuValue", SKU);
        map.put("priceFromValue", priceFrom);
        map.put("priceToValue", priceTo);
        map.put("subcategoryValue",subCategoryValue);

        // flag is 0 after setDataToArrayList, so the entry goes to the end of the list.
        if(flag ==0) {
            arrayList.add(map);
        }else {
            arrayList.add(0, map);
        }
        try {
            // If serialization fails, nothing is put, so apply below leaves the previous "noti"
            // value in place.
            editor.putString("noti", ObjectSerializer.serialize(arrayList));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // apply writes in the background, while arrayList in memory already holds the new entry.
        editor.apply();
        printValues();

    }


    /**
     * Logs the whole in-memory list, then the title and message of each entry on a line of its
     * own.
     */
    private void printValues() {
        Log.d("AllValues", arrayList.toString());
        ArrayList<HashMap<String, String>> arrayList1;
        try {
            arrayList1 = (ArrayList<HashMap<String, String>>) ObjectSerializer.deserialize(sharedPreferencesNoti.getString("noti", ObjectSerializer.serialize(new ArrayList<HashMap<String, String>>())));
        } catch (IOException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < arrayList.size(); i++) {
            HashMap<String,String> map = arrayList.get(i);
            String title = map.get("titleValue");
            String msg = map.get("msgValue");
            Log.d("seprateValues>>>", title + ">>> " + msg);

        }

    }

    /**
     * Creates the "default" channel on Android 8.0 and later, then posts notification id 0, whose
     * tap opens MainActivity with the payload JSON in the "notification" extra. With an image URL
     * it uses a big-picture style from the Images field, which onMessageReceived fills first.
     */
    private void showSmallNotification(String title, String message, String timeStamp, String imageUrl,JSONObject data) {

        System.out.println("Read Notification");

        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("notification", data.toString());
        PendingIntent fIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // The channel keeps the id "default", so creating it on each message still leaves one
        // channel on the device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default",
                    "YOUR_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The device's FCM token is sent as the notification id, together with the message text.
        // handleDataMessage has already reported a message that carries data.
        if (data.length() == 0) {
            saveNotificationData(FirebaseInstanceId.getInstance().getToken(),message);
        }

        // A null or empty image URL gives a text-only notification.
        if (imageUrl == null || imageUrl.equals("")) {




            NotificationCompat.Builder mBuilderIn = new NotificationCompat.Builder(getApplicationContext(),"default")
                    .setSmallIcon(R.drawable.ic_logo_200)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true);
            Intent notificationIntentIn = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntentIn.putExtra("notification", data.toString());
            // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of an existing pending
            // intent, so a tap delivers this message's payload, not an earlier one.
            PendingIntent fIntentIn = PendingIntent.getActivity(this, 0, notificationIntentIn, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilderIn.setContentIntent(fIntentIn);
            int ID = 0;
            mNotificationManager.notify(ID, mBuilderIn.build());

        }
        else {


            NotificationCompat.Builder mBuilderIn = new NotificationCompat.Builder(getApplicationContext(),"default")
                    .setSmallIcon(R.drawable.ic_logo_200)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Images))
                    .setVibrate(new long[]{1000, 1000})
                    .setAutoCancel(true);
            Intent notificationIntentIn = new Intent(getApplicationContext(), MainActivity.class);
            notificationIntentIn.putExtra("notification", data.toString());
            PendingIntent fIntentIn = PendingIntent.getActivity(this, 0, notificationIntentIn, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilderIn.setContentIntent(fIntentIn);

            int ID = 0;
            mNotificationManager.notify(ID, mBuilderIn.build());
        }

    }

    /**
     * Opens an HTTP connection, decodes the response into a bitmap and returns it, blocking until
     * the download ends. Any exception, such as a malformed URL or network error, is printed and
     * null is returned; a body that cannot be decoded also gives null.
     */
    public static Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Acts only when the app is in the foreground: it sends a local "pushNotification" broadcast
     * with the body under "message" and plays the sound. In the background it does nothing.
     */
    private void handleNotification(String message) {
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            // play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
        }
    }

    /**
     * Reads title, message and image with empty defaults and timestamp with "0", whether the key
     * is absent or JSON null. It reports the message to the server and posts notification id 0. In
     * the foreground it then broadcasts and plays a sound; in the background NotificationUtils
     * also shows its own notification.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e("FirebaseMessageService", "push json: " + json.toString());
        try {

            String title=json.isNull("title")? "" : json.getString("title");
            String message=json.isNull("message")? "" : json.getString("message");
            String image = json.isNull("image")? "" : json.getString("image");
            String timestamp = json.isNull("timestamp")? "0" : json.getString("timestamp");
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Reported before the notification is built, so a later failure in this method does
            // not stop the report.
            saveNotificationData(FirebaseInstanceId.getInstance().getToken(),message);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel("default",
                        "YOUR_CHANNEL_NAME",
                        NotificationManager.IMPORTANCE_DEFAULT);
                // Configure the notification channel.
                notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            // The default above keeps image non-null, so comparing with "" covers every no-image
            // case.
            if (image.equals("")) {




                NotificationCompat.Builder mBuilderIn = new NotificationCompat.Builder(getApplicationContext(),"default")
                        .setSmallIcon(R.drawable.ic_logo_200)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true);
                Intent notificationIntentIn = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntentIn.putExtra("notification", json.toString());
                PendingIntent fIntentIn = PendingIntent.getActivity(this, 0, notificationIntentIn, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilderIn.setContentIntent(fIntentIn);
                int ID = 0;
                mNotificationManager.notify(ID, mBuilderIn.build());

            }
            else {


                // Downloaded on the calling thread; the result also overwrites the shared Images
                // field.
                Images = getBitmapfromUrl(image);
                NotificationCompat.Builder mBuilderIn = new NotificationCompat.Builder(getApplicationContext(),"default")
                        .setSmallIcon(R.drawable.ic_logo_200)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Images))
                        .setVibrate(new long[]{1000, 1000})
                        .setAutoCancel(true);
                Intent notificationIntentIn = new Intent(getApplicationContext(), MainActivity.class);
                notificationIntentIn.putExtra("notification", json.toString());
                PendingIntent fIntentIn = PendingIntent.getActivity(this, 0, notificationIntentIn, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilderIn.setContentIntent(fIntentIn);

                int ID = 0;
                mNotificationManager.notify(ID, mBuilderIn.build());
            }






            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                Log.e("FirebaseMessageService"," First Line"+json.toString());

                // app is in foreground, broadcast the push message
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", message);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

                // play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();



            } else {
                Log.e("FirebaseMessageService"," Secound Line Line"+json.toString());
                // app is in background, show the notification in notification tray
                Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
                // The background path passes the same payload JSON to NotificationUtils, in
                // addition to the id 0 notification posted above.
                resultIntent.putExtra("notification", json.toString());


                // check for image attachment
                if (TextUtils.isEmpty(image)) {

                    showNotificationMessage(getApplicationContext(), title, message, timestamp, resultIntent);
                } else {
                    // image is present, show notification with image
                    showNotificationMessageWithBigImage(getApplicationContext(), title, message, timestamp, resultIntent, image);
                }
            }
        } catch (JSONException e) {
            Log.e("FirebaseMessageService", "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            // Any other failure, such as one thrown by the broadcast or the notification calls, is
            // only logged.
            Log.e("FirebaseMessageService", "Exception: " + e.getMessage());
        }
    }

    /**
     * Showing notification with text only
     */
    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task and clears any activities
        // already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }

    /**
     * Showing notification with text and image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Same flags as the text-only variant; the image URL is handed to NotificationUtils along
        // with the text.
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }


    public static void openActivity(int pageActivity) {
        MyFirebaseMessagingService.pageActivity = pageActivity;
    }


    /**
     * Posts notification id 0 with the launcher icon, and its tap opens MainActivity with no
     * extras.
     */
    void showNotification(String title, String body) {

        NotificationManager notification = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("default",
                    "YOUR_CHANNEL_NAME",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("YOUR_NOTIFICATION_CHANNEL_DISCRIPTION");
          notification.createNotificationChannel(notificationChannel);
        }


        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "default")
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true);
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this,
                0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);


        notification.notify(0, mBuilder.build());
    }

    /**
     * Posts a JSON record of Sno 0, the stored registrationKey, the given id and message, Flag "I"
     * and an empty UTMSource to Constant.NOtificationSave_API. The reply is read as a JSON array
     * whose Message values update Constant.UPDATE_NOTIFICATION; an error reply is ignored.
     */
    public void saveNotificationData(String notificationID,String notificationMessage) {

        // Needs sharedpreferences to be bound first, as onMessageReceived does; a key never saved
        // gives an empty string.
        String registrationKey = sharedpreferences.getString("registrationKey", "");

        final String url = Constant.NOtificationSave_API;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Sno", 0);
            jsonObject.put("RegId", registrationKey);
            jsonObject.put("NotificationId", notificationID);
            jsonObject.put("NotificationMessage", notificationMessage);
            jsonObject.put("Flag", "I");
            jsonObject.put("UTMSource", "");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // execute starts the request and this method returns before the reply arrives.
        ServicePost.getInstance(context).new PostClass(url, jsonObject.toString(), new InstantData<String>() {

            @Override
            public void getResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObject = jsonArray.getJSONObject(i);

                        // For [{"Message":"3"}] this sets 3; with several elements the last one's
                        // value remains, and a null or missing Message gives 0.
                        Constant.UPDATE_NOTIFICATION = Integer.parseInt(jObject.isNull("Message")?"0" : jObject.getString("Message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void getResponseError(String message) {

            }

        }).execute();

    }

}
