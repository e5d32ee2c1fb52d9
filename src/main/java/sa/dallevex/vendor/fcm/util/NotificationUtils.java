/*
 * Builds and posts one notification per call. On Android 8 and later it registers the
 * high-importance channel first, so the post has a channel to land on. Both overloads end in the
 * same path.
 */
package sa.dallevex.vendor.fcm.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import sa.dallevex.vendor.R;

/**
 * Shows a system notification on the channel "CH_ID" that opens the given intent: title and
 * message only, shown now (the time stamp and the image URL are not used).
 */
public class NotificationUtils {

    private final Context context;

    public NotificationUtils(Context context) {
        this.context = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call replace the extras of the
        // previous pending intent, and FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CH_ID")
                .setSmallIcon(R.drawable.ic_logo)
                .setColor(ContextCompat.getColor(context, R.color.ColorAccent))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Must run before notify on Android 8 and later; the name given here is the one users
            // see in system settings.
            notificationManager.createNotificationChannel(new NotificationChannel("CH_ID", "Testing_Audio", NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 0 makes a new message replace the one still showing instead of stacking.
        notificationManager.notify(0, builder.build());
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        showNotificationMessage(title, message, timeStamp, intent);
    }
}
