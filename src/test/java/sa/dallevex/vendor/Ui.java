package sa.dallevex.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What a screen shows the user: the text of its latest snackbar, else of the latest toast.
 */
public class Ui {

    public static String message(Activity activity) {
        TextView snackbar = find(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
        if (snackbar != null)
            return snackbar.getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The last such view in the tree: a newer snackbar is added after the one it replaces.
     */
    private static TextView find(View view, int id) {
        TextView found = view.getId() == id && view instanceof TextView ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView child = find(group.getChildAt(i), id);
                if (child != null)
                    found = child;
            }
        }
        return found;
    }

    /**
     * The message of the app's own dialog (view.AlertDialog) when it is the latest one showing, else null.
     */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.message_tv) : null;
        return message != null ? message.getText().toString() : null;
    }

    /**
     * Taps a button (R.id.positive_tv or R.id.negative_tv) of the app's latest dialog.
     */
    public static void clickDialog(int buttonId) {
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
    }
}
