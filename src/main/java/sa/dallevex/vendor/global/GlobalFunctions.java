package sa.dallevex.vendor.global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.services.model.PostTechModel;
import sa.dallevex.vendor.services.model.OrderDetailStatusModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.ShiftModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;

/**
 * Helpers shared by the screens: the stored login, progress and messages, dates and lists.
 */
public class GlobalFunctions {

    public static final String TAG = "GlobalFunctions";
    private static ProgressDialog progressDialog = null;
    // the newest message: the snackbar manager holds a waiting snackbar only weakly, so one
    // shown while another is up could be collected before its turn
    private static Snackbar snackbar = null;

    /*
     * Stored login.
     */

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(GlobalVariables.SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Stores the vendor's profile; a stored profile is the login.
     */
    public static void setProfile(Context context, ProfileModel profileModel) {
        getPreferences(context).edit().putString(GlobalVariables.SHARED_PREFERENCE_PROFILE, profileModel.toString()).apply();
    }

    /**
     * The stored profile, or null when nobody is logged in.
     */
    public static ProfileModel getProfile(Context context) {
        String profile = getPreferences(context).getString(GlobalVariables.SHARED_PREFERENCE_PROFILE, null);
        if (profile == null)
            return null;
        ProfileModel profileModel = new ProfileModel();
        return profileModel.toObject(profile) ? profileModel : null;
    }

    public static boolean isLoggedIn(Context context) {
        return getProfile(context) != null;
    }

    /**
     * Forgets the stored login. The flag keeps its place for a language reset, which the stored
     * login does not hold.
     */
    public static void logoutApplication(Context context, boolean isLanguageReset) {
        getPreferences(context).edit().remove(GlobalVariables.SHARED_PREFERENCE_PROFILE).apply();
    }

    /**
     * Finishes every open activity.
     */
    public static void closeAllActivities() {
        for (Activity activity : AppController.getInstance().getActivities()) {
            activity.finish();
        }
    }

    /*
     * Progress and messages.
     */

    public static void showProgress(Context context, String message) {
        hideProgress();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            Log.d(TAG, "Progress : " + e);
            progressDialog = null;
        }
    }

    public static void hideProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            Log.d(TAG, "Progress : " + e);
        }
        progressDialog = null;
    }

    public static boolean isShowingProgress() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * A message on a snackbar under the given view, or a toast when there is no view.
     */
    public static void displayMessage(Context context, View view, String message) {
        if (message == null)
            return;
        if (view != null) {
            snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A message at the top of the screen.
     */
    public static void displayMessageTop(Context context, View view, String message) {
        if (message == null)
            return;
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(android.view.Gravity.TOP, 0, 0);
        toast.show();
    }

    public static void displayErrorDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing())
            return;
        new android.app.AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when the soft keyboard takes a good part of the window.
     */
    public static boolean isKeyboardOpen(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getHeight();
        return screenHeight > 0 && (screenHeight - visible.bottom) > screenHeight * 0.15;
    }

    /*
     * Values.
     */

    public static boolean isNotNullValue(String value) {
        return value != null && !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    /**
     * True for no value or a number equal to zero.
     */
    public static boolean isZeroValue(String value) {
        if (!isNotNullValue(value))
            return true;
        try {
            return Double.parseDouble(value.trim()) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            Log.d(TAG, "md5 : " + e);
            return null;
        }
    }

    /**
     * Joins the strings with ", ".
     */
    public static String getStringFromList(List<String> list) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0)
                builder.append(", ");
            builder.append(list.get(i));
        }
        return builder.toString();
    }

    /**
     * The numbers of a comma separated text, such as "1, 3".
     */
    public static ArrayList<Integer> getIntegerListFromString(String text) {
        ArrayList<Integer> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (isNotNullValue(part)) {
                try {
                    list.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    Log.d(TAG, "Not a number : " + part);
                }
            }
        }
        return list;
    }

    /*
     * Dates and times.
     */

    private static String convert(String value, String fromPattern, String toPattern) {
        if (!isNotNullValue(value))
            return null;
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value.trim());
            return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
        } catch (Exception e) {
            Log.d(TAG, "Date : " + e);
            return null;
        }
    }

    public static String getDatefromTimestamp(long timestamp, String pattern, Locale locale) {
        return new SimpleDateFormat(pattern, locale).format(new Date(timestamp * 1000));
    }

    public static String getTimefromTimestamp(long timestamp, String pattern, Locale locale) {
        return getDatefromTimestamp(timestamp, pattern, locale);
    }

    /**
     * "2026-12-16" (or a date with its time after it) as "16 Dec 2026".
     */
    public static String getDayMonthYearFromDate(String date) {
        return convert(date, GlobalVariables.DATE_FORMAT_MONTH_NEW, "dd MMM yyyy");
    }

    /**
     * "2026-12-16" as "Dec 16, 2026".
     */
    public static String getMonthDayYearFromDate(String date) {
        return convert(date, GlobalVariables.DATE_FORMAT_MONTH_NEW, "MMM dd, yyyy");
    }

    /**
     * A date in GlobalVariables.DATE_FORMAT_MONTH_NEW as "Wed, Dec 16, 2026".
     */
    public static String getMonthDayYearFromDateNew(String date) {
        return convert(date, GlobalVariables.DATE_FORMAT_MONTH_NEW, "EEE, MMM dd, yyyy");
    }

    /**
     * "14:30:00" as "02:30 PM".
     */
    public static String getTimeFromDate(String time) {
        return convert(time, GlobalVariables.TIME_FORMAT, "hh:mm a");
    }

    /**
     * A slot time ("14:30:00" or "14:30") as "02:30 PM"; no time gives "".
     */
    public static String getUpdatedTimeFromTime(String time) {
        if (!isNotNullValue(time))
            return "";
        String converted = convert(time, time.trim().length() > 5 ? GlobalVariables.TIME_FORMAT : "HH:mm", "hh:mm a");
        return converted != null ? converted : time;
    }

    /**
     * A server date as the schedule screens show it (GlobalVariables.DATE_FORMAT).
     */
    public static String getSelectedFormatDateNew(String serverDate) {
        return convert(serverDate, GlobalVariables.DATE_FORMAT_MONTH_NEW, GlobalVariables.DATE_FORMAT);
    }

    /**
     * A date shown by the schedule screens (GlobalVariables.DATE_FORMAT) as the server takes it.
     */
    public static String getSelectedFormatDate(String shownDate) {
        return convert(shownDate, GlobalVariables.DATE_FORMAT, GlobalVariables.DATE_FORMAT_MONTH_NEW);
    }

    /*
     * Technicians and shifts.
     */

    public static boolean isTechnicianSelected(List<AssignTechModel> list) {
        return getSelectedTech(list).isSelected();
    }

    /**
     * True when no more technicians are selected than the order takes.
     */
    public static boolean isValidTechnicianSelected(List<AssignTechModel> list, String techCount) {
        return getSelectedTechList(list).size() <= Integer.parseInt(techCount.trim());
    }

    /**
     * The selected technicians, to be posted with flag "1".
     */
    public static List<PostTechModel> getSelectedTechList(List<AssignTechModel> list) {
        List<PostTechModel> postTechList = new ArrayList<>();
        for (AssignTechModel assignTechModel : list) {
            if (assignTechModel.isSelected()) {
                PostTechModel postTechModel = new PostTechModel();
                postTechModel.setId(assignTechModel.getId());
                postTechModel.setFlag("1");
                postTechList.add(postTechModel);
            }
        }
        return postTechList;
    }

    /**
     * The first selected technician, else an empty one.
     */
    public static AssignTechModel getSelectedTech(List<AssignTechModel> list) {
        for (AssignTechModel assignTechModel : list) {
            if (assignTechModel.isSelected())
                return assignTechModel;
        }
        return new AssignTechModel();
    }

    /**
     * A copy of the technicians the server sent back to confirm.
     */
    public static List<PostTechModel> copyTechList(List<PostTechModel> list) {
        List<PostTechModel> postTechList = new ArrayList<>();
        for (PostTechModel model : list) {
            PostTechModel postTechModel = new PostTechModel();
            postTechModel.setId(model.getId());
            postTechModel.setFlag(model.getFlag());
            postTechList.add(postTechModel);
        }
        return postTechList;
    }

    /**
     * True when every shift has a start and an end time, the end after the start.
     */
    public static boolean isValidShiftList(List<ShiftModel> list) {
        for (ShiftModel shiftModel : list) {
            if (!isNotNullValue(shiftModel.getStartTime()) || !isNotNullValue(shiftModel.getEndTime())
                    || shiftModel.getEndTime().compareTo(shiftModel.getStartTime()) <= 0)
                return false;
        }
        return true;
    }

    /*
     * Language and places.
     */

    /**
     * Applies the language to the app's resources from now on.
     */
    public static void setLanguage(Context context, GlobalVariables.LANGUAGE language) {
        Locale locale = new Locale(language == GlobalVariables.LANGUAGE.ARABIC ? "ar" : "en");
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /**
     * The address line the device's geocoder gives for the point, or null when it gives none.
     */
    public static String getAddressfromLatLng(Activity activity, double latitude, double longitude) {
        try {
            List<Address> addresses = new Geocoder(activity, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty())
                return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            Log.d(TAG, "Geocoder : " + e);
        }
        return null;
    }

    /**
     * True when every city of the list has its city and an address.
     */
    public static boolean isValidIdCityList(List<RegistrationAddressModel> list) {
        for (RegistrationAddressModel model : list) {
            if (!isNotNullValue(model.getCity()) || !isNotNullValue(model.getAddress()))
                return false;
        }
        return true;
    }

    /*
     * Order status steps.
     */

    /**
     * True when a step of the list is done (has its date).
     */
    public static boolean isOrderDateAvailInStatus(List<OrderDetailStatusModel> statusList) {
        return getOrderSelectedPosition(statusList) != -1;
    }

    /**
     * The index of the last step done (with a date), the order's current step; -1 when none is.
     */
    public static int getOrderSelectedPosition(List<OrderDetailStatusModel> statusList) {
        int position = -1;
        for (int i = 0; i < statusList.size(); i++) {
            if (isNotNullValue(statusList.get(i).getDate()))
                position = i;
        }
        return position;
    }
}
