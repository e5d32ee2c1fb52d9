package sa.dallevex.vendor.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.SplashScreen;
import sa.dallevex.vendor.fcm.util.NotificationUtils;
import sa.dallevex.vendor.services.model.NotificationModel;

/**
 * Turns each incoming data message into a system notification and an in-process broadcast, and a
 * message with only a notification part into a system notification. It is the one registered
 * messaging service, so it extends the token service to get token refreshes too.
 */
public class MyFirebaseMessagingService extends MyFirebaseInstanceIDService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage == null)
            return;

        // A message with a data payload is read from its data, one without from its
        // notification part. A message with neither is dropped by the catch below.
        try {
            if (!remoteMessage.getData().isEmpty()) {
                Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
                try {
                    // The data map becomes a JSONObject. Any exception while parsing or
                    // handling it is logged, and the message is dropped.
                    JSONObject json = new JSONObject(remoteMessage.getData());
                    handleDataMessage(json, remoteMessage);
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
            else {
                handleNotificationMessage(remoteMessage);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }


    /**
     * Expects the message to carry a notification part, since body, title and icon are all read
     * from it.
     */
    private void handleNotificationMessage(RemoteMessage remoteMessage) {
        NotificationModel model = new NotificationModel();

        model.setMessage(remoteMessage.getNotification().getBody());
        model.setTitle(remoteMessage.getNotification().getTitle());
        model.setImage(remoteMessage.getNotification().getIcon());

        handleNotification(model, remoteMessage);

    }


    private void handleNotification(NotificationModel notificationModel, RemoteMessage remoteMessage) {
        sendMyNotification(notificationModel);
    }

    private void sendMyNotification(NotificationModel model) {
        // Tapping the notification opens SplashScreen with the model, so routing starts from the
        // splash screen.
        Intent intent = SplashScreen.newInstance(this.getBaseContext(), model);

        // If SplashScreen is already in the task, the activities above it are finished instead of
        // a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once; FLAG_UPDATE_CURRENT gives a
        // PendingIntent still pending this message's model; FLAG_IMMUTABLE is required from
        // Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String path = "android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.notification;
        Uri notificationSound = Uri.parse(path);
        // The id "CH_ID" must match the channel created below. From Android O the channel's sound
        // and importance apply, not the builder's.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "CH_ID")
                .setSmallIcon(R.drawable.ic_logo)
                .setColor(ContextCompat.getColor(this, R.color.ColorAccent))
                .setContentTitle(model.getTitle())
                .setContentText(model.getMessage())
                .setAutoCancel(true)
                .setSound(notificationSound)

                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A channel's sound is fixed once the channel exists. Re-creating "CH_ID" with other
        // settings does not change them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationSound != null) {
                notificationBuilder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();

                String CHANNEL_ID = "CH_ID";// The id of the channel.
                CharSequence name = "Testing_Audio";// The user-visible name of the channel.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setSound(notificationSound, audioAttributes);
                notificationManager.createNotificationChannel(mChannel);

            }
        }

        // The fixed id 0 makes each notification replace the previous one rather than stack.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }


    /**
     * Fills the model from the whole JSON payload. Only when toObject succeeds is anything shown
     * or broadcast.
     */
    private void handleDataMessage(JSONObject json, RemoteMessage remoteMessage) {
        Log.e(TAG, "push json: " + json.toString());

        NotificationModel notificationModel = new NotificationModel();

        if (notificationModel.toObject(json.toString())) {
            // The message text is the data's "body".
            handleNotification(notificationModel, remoteMessage);
            sendMessage(notificationModel);


        }
    }


    private Intent getIntentToOpen(NotificationModel model) {
        return SplashScreen.newInstance(getApplicationContext(), model);
    }

    private void showNotificationMessage(Context context, String title, String message, String timeStamp, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK also
        // drops the existing task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent);
    }


    /**
     * Showing notification (NotificationUtils leaves the image out)
     *
     * @param context
     * @param title
     * @param message
     * @param timeStamp
     * @param intent
     * @param imageUrl
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String
            message, String timeStamp, Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, timeStamp, intent, imageUrl);
    }


    private void sendMessage(NotificationModel model) {
        Log.d("sender", "Broadcasting message");
        // Receivers must register for this exact action and read the model under this exact extra
        // key.
        Intent intent = new Intent("NotificationLocalBroadcastKey");
        intent.putExtra("NotificationLocalBroadcastNotificationModel", model);
        LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(intent);
    }
}
