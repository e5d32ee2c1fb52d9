/*
 * Wraps a DatePickerDialog in a DialogFragment configured by setters before it is shown. The
 * default date and the past-day lock are read only when the dialog is built, and the listener only
 * when a date is picked.
 */
package sa.dallevex.vendor.addon;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Date picker dialog: opens on the default date (today when none is set), optionally with the
 * days before today disabled, and hands the picked day to the listener.
 */
public class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public interface DatePickerInterface {
        void onDateSet(Calendar calendar);
    }

    private DatePickerInterface listener;
    private Calendar defaultDate;
    private boolean disablePreviousDate = false;

    public void setListener(DatePickerInterface listener) {
        this.listener = listener;
    }

    public void setDefaultDate(Calendar defaultDate) {
        this.defaultDate = defaultDate;
    }

    public void setDisablePreviousDate(boolean disablePreviousDate) {
        this.disablePreviousDate = disablePreviousDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = defaultDate != null ? defaultDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (disablePreviousDate)
            dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Starts from the current moment and overwrites only year, month and day, so hour and
        // minute are the time of picking; months are zero-based, so 5 March arrives as month 2.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        // With no listener set, the picked date is dropped without effect.
        if (listener != null)
            listener.onDateSet(calendar);
    }
}
