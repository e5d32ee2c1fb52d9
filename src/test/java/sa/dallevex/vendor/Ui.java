package sa.dallevex.vendor;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.flows.schedule_date.TechListActivity;
import sa.dallevex.vendor.map.SearchPlaceOnMapActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What a screen shows the user (texts, rows, messages, dialogs) and what the user does on it
 * (open the next screen, log in, pick a date, a photo, a place or a technician).
 */
public class Ui {

    /**
     * The text of its latest snackbar, else of the latest toast.
     */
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

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The row at that position as the list has laid it out now, else null.
     */
    public static View laidOut(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder != null ? holder.itemView : null;
    }

    /**
     * The row at that position once the list has laid it out, scrolled to as the user would.
     */
    public static View row(RecyclerView recyclerView, int position) throws InterruptedException {
        Backend.await(() -> {
            if (laidOut(recyclerView, position) != null)
                return true;
            recyclerView.scrollToPosition(position);
            return false;
        });
        return laidOut(recyclerView, position);
    }

    public static View row(Activity activity, int recyclerId, int position) throws InterruptedException {
        return row((RecyclerView) activity.findViewById(recyclerId), position);
    }

    /**
     * Opens the home's tab and waits until its list shows rows or, in their place, its message;
     * returns the list.
     */
    public static RecyclerView tab(MainActivity home, int tabId) throws InterruptedException {
        View before = home.findViewById(R.id.recycler_view);
        home.findViewById(tabId).performClick();
        Backend.await(() -> {
            RecyclerView list = home.findViewById(R.id.recycler_view);
            return list != null && list != before && (list.getChildCount() > 0 || !list.isShown());
        });
        return home.findViewById(R.id.recycler_view);
    }

    /**
     * A row the list reuses on scrolling: one holder of the adapter bound to the item at first,
     * then to the one at then; returns the row as it shows then.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static View rebound(RecyclerView.Adapter adapter, ViewGroup parent, int first, int then) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder.itemView;
    }

    /**
     * The text of a row's view, or null while the row isn't laid out.
     */
    public static String shown(RecyclerView recyclerView, int position, int id) {
        View row = laidOut(recyclerView, position);
        return row != null ? text(row, id) : null;
    }

    /**
     * How many rows the list's adapter holds (0 without one).
     */
    public static int rows(Activity activity, int recyclerId) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    /**
     * The screen the activity started last, checked to be of that type, built and shown.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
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

    /**
     * Waits for the app's dialog with that message and taps its OK.
     */
    public static void ok(String message) throws InterruptedException {
        Backend.await(() -> message.equals(dialogMessage()));
        clickDialog(R.id.positive_tv);
    }

    /**
     * Logs in on the login screen: null when it opens the home, else the message it shows.
     */
    public static String login(LoginActivity login, String mobile, String password) throws InterruptedException {
        String before = message(login);
        ((EditText) login.findViewById(R.id.mobile_etv)).setText(mobile);
        ((EditText) login.findViewById(R.id.password_etv)).setText(password);
        login.findViewById(R.id.login_tv).performClick();
        Backend.await(() -> login.isFinishing() || !Objects.equals(before, message(login)));
        return login.isFinishing() ? null : message(login);
    }

    /**
     * Picks the day that many days from today in the date picker the field opens; returns that day.
     */
    public static Date pickDate(Activity activity, int fieldId, int daysFromToday) {
        activity.findViewById(fieldId).performClick();
        ShadowLooper.idleMainLooper();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return day.getTime();
    }

    /**
     * A picture as ImagePickerActivity hands it back: a JPEG file's Uri.
     */
    public static Uri pickedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Picks a photo as the user does: the file dialog's image choice when one shows, the image
     * picker's gallery option, and the picked file back.
     */
    public static void pickPhoto(Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        Dialog fileDialog = ShadowDialog.getLatestDialog();
        if (fileDialog.isShowing() && fileDialog.findViewById(R.id.image_iv) != null) {
            fileDialog.findViewById(R.id.image_iv).performClick();
            ShadowLooper.idleMainLooper();
        }
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("path", pickedImage()));
    }

    /**
     * Picks the technician in that row of the list (TechListActivity) the field opens, and hands
     * the pick back.
     */
    public static TechListActivity pickTechnician(Activity activity, int fieldId, int position) throws Exception {
        activity.findViewById(fieldId).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        TechListActivity techList = Robolectric.buildActivity(TechListActivity.class, pick).setup().get();
        row(techList, R.id.recycler_view, position).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(techList).getResultIntent());
        return techList;
    }

    /**
     * A geocoder that knows a few places by a word in their name; any other name is at 0, 0.
     */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, name);
            address.setLatitude(name.contains("Dammam") ? 26.43 : name.contains("Riyadh") ? 24.70 : 0);
            address.setLongitude(name.contains("Dammam") ? 50.10 : name.contains("Riyadh") ? 46.68 : 0);
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    /**
     * Opens the map picker the screen started, types the place and hands its result back.
     */
    public static void pickPlace(Activity screen, String place) throws Exception {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SearchPlaceOnMapActivity map = Robolectric.buildActivity(SearchPlaceOnMapActivity.class, intent).setup().get();
        ((EditText) map.findViewById(R.id.address_etv)).setText(place);
        map.findViewById(R.id.continue_cardview).performClick();
        Backend.await(map::isFinishing);
        shadowOf(screen).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }
}
