/*
 * Creates the process-wide singleton at start-up, builds the shared GlobalFunctions and
 * GlobalVariables helpers, starts Firebase, and records each activity from creation to
 * destruction. getInstance returns null until onCreate has run, so nothing may call it before the
 * application object exists. Only the lifecycle callbacks fill and empty the activity list.
 * getActivities hands out a copy, so a caller can finish each activity while looping without the
 * destroy callbacks changing the list under it.
 */
package sa.dallevex.vendor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;

/**
 * The application: holds the shared helpers and keeps the list of open activities so that they
 * can all be closed at once (logout, registration done).
 */
public class AppController extends Application {

    public static final String TAG = "AppController";
    /**
     * Set in onCreate. It is static so getInstance can reach it without a Context.
     */
    private static AppController mInstance;
    private GlobalFunctions globalFunctions;
    private GlobalVariables globalVariables;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        globalFunctions = new GlobalFunctions();
        globalVariables = new GlobalVariables();
        // A Firebase start-up failure is only logged at debug level, and the app keeps starting
        // without it.
        try {
            FirebaseApp.initializeApp(this);
        } catch (Exception e) {
            Log.d(TAG, "Firebase : " + e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are added in creation order, which is why the list runs oldest first.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }
        });
    }

    public GlobalFunctions getGlobalFunctions() {
        return globalFunctions;
    }

    public GlobalVariables getGlobalVariables() {
        return globalVariables;
    }

    /**
     * The activities now open, oldest first.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }
}
