/*
 * Wraps a plain Android Dialog with no title bar around the alert_dialog layout. The constructor
 * looks up the icon, title, message and both button views once, and callers fill them before
 * calling show. The icon and each button are made visible only by their setter. A click runs only
 * the caller's listener, so the caller closes the dialog through dismiss.
 */
package sa.dallevex.vendor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import sa.dallevex.vendor.R;

/**
 * The app's own message dialog: icon, title, message and up to two buttons, each of which runs
 * the given listener (the listener dismisses the dialog when it should close).
 */
public class AlertDialog {

    private final Dialog dialog;
    private final ImageView icon_iv;
    private final TextView title_tv, message_tv, positive_tv, negative_tv;

    public AlertDialog(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, because Android refuses feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        icon_iv = dialog.findViewById(R.id.icon_iv);
        title_tv = dialog.findViewById(R.id.title_tv);
        message_tv = dialog.findViewById(R.id.message_tv);
        positive_tv = dialog.findViewById(R.id.positive_tv);
        negative_tv = dialog.findViewById(R.id.negative_tv);
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void setIcon(int drawableId) {
        icon_iv.setImageResource(drawableId);
        icon_iv.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        title_tv.setText(title);
    }

    public void setMessage(String message) {
        message_tv.setText(message);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positive_tv.setText(text);
        // A later call replaces the earlier listener. The dialog is not dismissed here, so a
        // listener that does nothing leaves it open.
        positive_tv.setOnClickListener(listener);
        positive_tv.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negative_tv.setText(text);
        negative_tv.setOnClickListener(listener);
        negative_tv.setVisibility(View.VISIBLE);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
