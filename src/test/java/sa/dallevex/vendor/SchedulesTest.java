/*
 * Robolectric tests of the schedule screens opened from the home's schedule_tv. One vendor mobile
 * leads to ScheduleDateActivity and another to CompScheduleDateActivity. Each test builds the
 * started screen from the intent the home fired. It then edits rows of shift_rv through their add
 * and delete icons and time pickers, saves, and checks what the list shows afterwards.
 * scheduleEntry supplies the intent, pickTime sets one time field, and save taps send and waits
 * for the success message.
 */
package sa.dallevex.vendor;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.schedule_date.CompScheduleDateActivity;
import sa.dallevex.vendor.flows.schedule_date.ScheduleDateActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.shown;
import static sa.dallevex.vendor.Ui.text;

@RunWith(RobolectricTestRunner.class)
public class SchedulesTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * Returns the intent the home started, without building that screen. A test can then check
     * which class it targets, build it, and later build it again from the same intent to see what
     * was saved.
     */
    private static Intent scheduleEntry(String mobile) throws Exception {
        MainActivity home = Backend.home(mobile);
        home.findViewById(R.id.schedule_tv).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    private static void pickTime(View field, int hour, int minute) {
        field.performClick();
        // The field's click must leave a TimePickerDialog as the latest dialog, or this cast
        // throws ClassCastException.
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued main-looper work so the picked time reaches the row before the caller
        // reads it or picks the next field.
        ShadowLooper.idleMainLooper();
    }

    private static void save(Activity activity) throws Exception {
        activity.findViewById(R.id.send_card_view).performClick();
        // Ui.message reads the latest snackbar, else the latest toast, so this waits until either
        // shows the success text.
        Backend.await(() -> "Schedule saved successfully".equals(Ui.message(activity)));
    }

    @Test
    public void individualRemovesAndAddsShiftsAndSavesTheStartDate() throws Exception {
        Intent entry = scheduleEntry("500000002");
        assertEquals(ScheduleDateActivity.class.getName(), entry.getComponent().getClassName());
        ScheduleDateActivity schedule = Robolectric.buildActivity(ScheduleDateActivity.class, entry).setup().get();
        RecyclerView shifts = schedule.findViewById(R.id.shift_rv);
        // shown returns null until row 1 is laid out, so this waits for the loaded list rather
        // than the empty one.
        Backend.await(() -> "04:00 PM".equals(shown(shifts, 1, R.id.start_time_tv)));
        assertEquals("01 Dec 2026", text(schedule, R.id.start_date_tv));

        row(shifts, 0).findViewById(R.id.delete_iv).performClick();
        // Deleting row 0 must shift the former second shift to position 0, leaving one row.
        Backend.await(() -> shifts.getAdapter().getItemCount() == 1 && "04:00 PM".equals(shown(shifts, 0, R.id.start_time_tv)));
        row(shifts, 0).findViewById(R.id.add_iv).performClick();
        // Add on row 0 puts a new, empty row at position 1. Sending before both its times are
        // picked must be refused with the add_one_shift toast.
        View added = row(shifts, 1);
        schedule.findViewById(R.id.send_card_view).performClick();
        assertEquals(schedule.getString(R.string.add_one_shift), ShadowToast.getTextOfLatestToast());
        pickTime(added.findViewById(R.id.start_time_tv), 7, 0);
        pickTime(row(shifts, 1).findViewById(R.id.end_time_tv), 11, 30);
        // Picks the day seven days from now and formats it the way the screen shows dates, so the
        // check below holds on any run date.
        String startDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(Ui.pickDate(schedule, R.id.start_date_tv, 7));
        save(schedule);

        // A second screen built from the same intent can only show these values if they were
        // saved. For example, 7:00 is displayed as 07:00 AM and 11:30 as 11:30 AM.
        ScheduleDateActivity reopened = Robolectric.buildActivity(ScheduleDateActivity.class, entry).setup().get();
        RecyclerView saved = reopened.findViewById(R.id.shift_rv);
        Backend.await(() -> "07:00 AM".equals(shown(saved, 1, R.id.start_time_tv)));
        assertEquals("11:30 AM", shown(saved, 1, R.id.end_time_tv));
        assertEquals(2, saved.getAdapter().getItemCount());
        assertEquals(startDate, text(reopened, R.id.start_date_tv));
    }

    @Test
    public void companyPicksATechnicianAndEditsItsShifts() throws Exception {
        Intent entry = scheduleEntry("500000001");
        assertEquals(CompScheduleDateActivity.class.getName(), entry.getComponent().getClassName());
        CompScheduleDateActivity schedule = Robolectric.buildActivity(CompScheduleDateActivity.class, entry).setup().get();
        // pickTechnician opens the list from city_rl, taps row 0 and hands the result back. The
        // list finishing shows it returned a pick, after which the field carries the name and the
        // send button is visible.
        assertTrue(Ui.pickTechnician(schedule, R.id.city_rl, 0).isFinishing());
        assertEquals("Ahmed Ali", text(schedule, R.id.city_title_tv));
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.send_card_view).getVisibility());

        RecyclerView shifts = schedule.findViewById(R.id.shift_rv);
        // Waits for the chosen technician's first shift before adding a second row for 17:00 to
        // 21:00, shown as 05:00 PM.
        Backend.await(() -> "08:00 AM".equals(shown(shifts, 0, R.id.start_time_tv)));
        row(shifts, 0).findViewById(R.id.add_iv).performClick();
        pickTime(row(shifts, 1).findViewById(R.id.start_time_tv), 17, 0);
        pickTime(row(shifts, 1).findViewById(R.id.end_time_tv), 21, 0);
        save(schedule);
        // After saving, the list must still hold both rows, with the new shift second.
        Backend.await(() -> shifts.getAdapter().getItemCount() == 2 && "05:00 PM".equals(shown(shifts, 1, R.id.start_time_tv)));

        // Deleting the first row must leave only the evening shift, now at position 0.
        row(shifts, 0).findViewById(R.id.delete_iv).performClick();
        Backend.await(() -> shifts.getAdapter().getItemCount() == 1 && "05:00 PM".equals(shown(shifts, 0, R.id.start_time_tv)));
    }
}
