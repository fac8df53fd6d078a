package com.telvero.www.yaantradataapp.Notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.telvero.www.yaantradataapp.R;

import java.util.List;

/**
 * The tray notification for push messages that arrive while the app is in the background, the
 * notification sound for those that arrive while it is in front, and the check between the two.
 */
public class NotificationUtils {

    private static final int NOTIFICATION_ID = 100;

    private final Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * Posts the message under "default"; tapping it starts intent. A timeStamp in milliseconds
     * becomes the notification's time, anything else means now. When imageUrl answers with an
     * image, it is shown as the big picture.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("default",
                    "YOUR_CHANNEL_NAME", NotificationManager.IMPORTANCE_DEFAULT));
        }
        long when = timeStamp != null && timeStamp.matches("[1-9][0-9]{0,17}") ? Long.parseLong(timeStamp) : System.currentTimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "default")
                .setSmallIcon(R.drawable.ic_logo_200)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(when)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        Bitmap bitmap = TextUtils.isEmpty(imageUrl) ? null : MyFirebaseMessagingService.getBitmapfromUrl(imageUrl);
        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /** Plays the phone's default notification sound. */
    public void playNotificationSound() {
        Ringtone ringtone = RingtoneManager.getRingtone(mContext,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    /** True unless one of this app's processes runs in the foreground. */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : process.pkgList) {
                        if (pkg.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
}
