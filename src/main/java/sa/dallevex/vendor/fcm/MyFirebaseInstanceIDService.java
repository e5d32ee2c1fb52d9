/*
 * Forwards each refreshed push token to the server while a user is logged in, wrapping it in a
 * PushNotificationModel and sending it through ServicesMethodsManager. The server's answer is only
 * logged.
 */
package sa.dallevex.vendor.fcm;

import android.content.Context;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.PushNotificationModel;

/**
 * Receives token refreshes. It extends FirebaseMessagingService because onNewToken is delivered
 * there; MyFirebaseMessagingService, the registered service, extends it.
 */
public class MyFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseInstIDService";

    /**
     * Sends the refreshed token to the server when a user is logged in.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The model is built even when no user is logged in, but it is sent only when
        // GlobalFunctions.isLoggedIn returns true; otherwise the token is not reported from here.
        PushNotificationModel pushNotificationModel = new PushNotificationModel();
        pushNotificationModel.setRegistration_id(token);
        if (GlobalFunctions.isLoggedIn(this)) {
            sendPushNotificationID(getApplicationContext(), pushNotificationModel);
        }
        Log.d("MyRefreshedToken", "Token refreshed");
    }

    /**
     * Static, so any caller with a Context can send a model. All three callbacks only log, so a
     * failed send is not retried here.
     */
    public static void sendPushNotificationID(final Context context, PushNotificationModel pushNotificationModel) {
        new ServicesMethodsManager().sendPushNotificationID(context, pushNotificationModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object outPut) {

                Log.d(TAG, "Response : " + outPut.toString());
            }

            @Override
            public void OnFailureFromServer(String msg) {
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                Log.d(TAG, "Error : " + msg);
            }
        }, "Send_Push_Notification_ID");

    }
}
