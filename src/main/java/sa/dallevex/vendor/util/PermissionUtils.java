package sa.dallevex.vendor.util;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import sa.dallevex.vendor.R;

/**
 * Asks for a location permission, explaining first when the system says the user should be told
 * why.
 */
public class PermissionUtils {

    /**
     * The result arrives in the activity's onRequestPermissionsResult under requestId. With
     * finishActivity, refusing the explanation closes the activity.
     */
    public static void requestPermission(final AppCompatActivity activity, final int requestId, final String permission, final boolean finishActivity) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.permission_rationale_location))
                    .setPositiveButton(activity.getString(R.string.ok), (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId))
                    .setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> {
                        if (finishActivity) {
                            Toast.makeText(activity, activity.getString(R.string.permission_required_toast), Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }
}
