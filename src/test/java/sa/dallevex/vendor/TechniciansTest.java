/*
 * Robolectric tests of assigning technicians and supervisors to orders and of the technician
 * lists. Most tests reach a screen the way the vendor does: the home for a mobile number, a row of
 * its upcoming tab, and a button on that row, with Ui.next building the started screen. Assign
 * flows tap rows, optionally continue, and confirm in a dialog recognised by its submit_tv.
 * Success then shows the app's dialog, which is tapped OK, and the screen finishes. Reopening the
 * same row shows which names are marked selected.
 */
package sa.dallevex.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import sa.dallevex.vendor.flows.assign_technician.AssignSupervisorListActivity;
import sa.dallevex.vendor.flows.assign_technician.AssignTechnicianListActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.house_keeping.NearByTechActivity;
import sa.dallevex.vendor.flows.schedule_date.TechListActivity;
import sa.dallevex.vendor.services.model.AssignTechListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.shown;
import static sa.dallevex.vendor.Ui.text;

@RunWith(RobolectricTestRunner.class)
public class TechniciansTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * The screen a row of the home's upcoming tab opens with that button, as the vendor opens it.
     */
    private static <T extends Activity> T fromUpcomingRow(String mobile, int position, int buttonId, Class<T> screen) throws Exception {
        MainActivity home = Backend.home(mobile);
        // Ui.tab waits until the tab's new list shows rows, or its message in their place. row
        // then scrolls to the position and waits until it is laid out.
        row(Ui.tab(home, R.id.upcoming_tab_tv), position).findViewById(buttonId).performClick();
        return Ui.next(home, screen);
    }

    /**
     * The names of the rows shown as selected, once the list has loaded.
     */
    private static String selectedNames(RecyclerView recyclerView) throws Exception {
        // Waits for row 0 first so the item count below is read from the loaded list.
        row(recyclerView, 0);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(recyclerView, i);
            // A row counts as selected when its select_iv is visible. Each name is followed by a
            // semicolon, so two selected rows give "A;B;".
            if (row.findViewById(R.id.select_iv).getVisibility() == View.VISIBLE)
                names.append(text(row, R.id.name_tv)).append(";");
        }
        return names.toString();
    }

    private static RecyclerView open(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /**
     * Waits for the assign confirmation (a dialog with submit_tv, not the app's message dialog).
     */
    private static Dialog confirmation() throws Exception {
        // The app's message dialog has message_tv and no submit_tv, so it is skipped. isShowing
        // rules out a dismissed dialog that is still the latest.
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void submitAndConfirm(String expectedTitle) throws Exception {
        Dialog confirm = confirmation();
        // The title names the chosen person, or the first chosen name followed by a count of the
        // others.
        assertEquals(expectedTitle, text(confirm.getWindow().getDecorView(), R.id.title_tv));
        confirm.findViewById(R.id.submit_tv).performClick();
    }

    private static void assertAssigned(Activity activity, String message) throws Exception {
        // Ui.ok waits for the app's dialog with this exact message and taps its positive_tv, after
        // which the assign screen must be finishing.
        Ui.ok(message);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyAssignsOneTechnicianThenTwoWithinTheOrdersCount() throws Exception {
        // On upcoming row 2 a single tap on a technician leads straight to the confirmation, with
        // no continue step.
        AssignTechnicianListActivity single = fromUpcomingRow("500000001", 2, R.id.assign_technician_ll, AssignTechnicianListActivity.class);
        row(open(single), 0).performClick();
        submitAndConfirm("Ahmed Ali");
        assertAssigned(single, "Technician assigned successfully");

        AssignTechnicianListActivity multi = fromUpcomingRow("500000001", 0, R.id.assign_technician_ll, AssignTechnicianListActivity.class);
        RecyclerView list = open(multi);
        assertEquals(View.VISIBLE, multi.findViewById(R.id.continue_cardview).getVisibility());
        // Waits until three rows are laid out. Continue with nothing selected must give the
        // select_tech message.
        row(list, 2);
        multi.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> multi.getString(R.string.select_tech).equals(Ui.message(multi)));
        // Selecting three rows exceeds this order's limit of two, so continue is refused. Tapping
        // row 0 again deselects it, leaving rows 1 and 2, and the title reads as the first of them
        // and 1 other.
        for (int i = 0; i < 3; i++)
            row(list, i).performClick();
        multi.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> "You can't select more than 2 technicians".equals(Ui.message(multi)));
        row(list, 0).performClick();
        multi.findViewById(R.id.continue_cardview).performClick();
        submitAndConfirm("Omar Hassan and 1 other technicians");
        assertAssigned(multi, "Technician assigned successfully");

        AssignTechnicianListActivity again = fromUpcomingRow("500000001", 0, R.id.assign_technician_ll, AssignTechnicianListActivity.class);
        // The reopened list for the same order marks exactly the two assigned technicians as
        // selected.
        assertEquals("Omar Hassan;Yousef Nabil;", selectedNames(open(again)));
    }

    @Test
    public void busyTechnicianIsAssignedOnceTheVendorConfirmsAgain() throws Exception {
        AssignTechnicianListActivity activity = fromUpcomingRow("500000001", 0, R.id.assign_technician_ll, AssignTechnicianListActivity.class);
        View busy = row(open(activity), 0);
        // Row 0 is labelled busy. Submitting its first confirmation brings up a second
        // confirmation, and only after that one is the technician assigned.
        assertEquals(activity.getString(R.string.busy), text(busy, R.id.info_tv));
        busy.performClick();
        activity.findViewById(R.id.continue_cardview).performClick();
        Dialog first = confirmation();
        first.findViewById(R.id.submit_tv).performClick();
        // Requires a dialog other than the first, so the first confirmation, while still the
        // latest, isn't taken for the second.
        Backend.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        submitAndConfirm("Ahmed Ali");
        assertAssigned(activity, "Technician assigned successfully");
    }

    @Test
    public void supervisorIsAssignedOnceTheVendorConfirmsAgain() throws Exception {
        AssignSupervisorListActivity activity = fromUpcomingRow("500000001", 0, R.id.assign_supervisor_tv, AssignSupervisorListActivity.class);
        // A supervisor tap opens the confirmation directly and, like a busy technician, is
        // confirmed twice.
        row(open(activity), 0).performClick();
        Dialog first = confirmation();
        first.findViewById(R.id.submit_tv).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        submitAndConfirm("Faisal Karim");
        assertAssigned(activity, "Supervisor assigned successfully");

        AssignSupervisorListActivity again = fromUpcomingRow("500000001", 0, R.id.assign_supervisor_tv, AssignSupervisorListActivity.class);
        assertEquals("Faisal Karim;", selectedNames(open(again)));
    }

    @Test
    public void aSupervisorListScrolledWhileItsRefreshIsAnsweredShowsTheAnswer() throws Exception {
        MainActivity home = Backend.home("500000001");
        row(Ui.tab(home, R.id.upcoming_tab_tv), 0).findViewById(R.id.assign_supervisor_tv).performClick();
        // on a screen that shows one supervisor at a time
        RuntimeEnvironment.setQualifiers("h180dp");
        AssignSupervisorListActivity activity = Ui.next(home, AssignSupervisorListActivity.class);
        RecyclerView list = open(activity);
        assertEquals("Faisal Karim", text(row(list, 0), R.id.name_tv));
        // The refresh is still pending while the list scrolls. Row 1 must show the second
        // supervisor once the answer arrives, since row waits for it to be laid out.
        activity.onRefresh();
        list.scrollBy(0, 300);
        assertEquals("Hind Saleh", text(row(list, 1), R.id.name_tv));
    }

    @Test
    public void aRecycledTechnicianRowWithoutAPhotoShowsTheDefaultOne() throws Exception {
        AssignTechListModel technicians = new AssignTechListModel();
        // The second technician has no image key. rebound binds one holder first to the item with
        // a photo and then to this one, as scrolling reuses a row.
        technicians.toObject("{\"response\":[{\"id\":\"1\",\"name\":\"Ahmed Ali\",\"image\":\"http://localhost:8765/uploads/person.png\"},"
                + "{\"id\":\"9\",\"name\":\"Sami Fares\"}]}");
        TechListActivity techList = Robolectric.buildActivity(TechListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TechListActivity.class).putExtra(TechListActivity.BUNDLE_TECH_LIST_MODEL, technicians)).setup().get();
        RecyclerView list = open(techList);
        ImageView photo = Ui.rebound(list.getAdapter(), list, 0, 1).findViewById(R.id.item_iv);
        // Comparing constant states checks that the drawable now comes from ic_default_user rather
        // than being left from the first binding.
        assertSame(techList.getDrawable(R.drawable.ic_default_user).getConstantState(), photo.getDrawable().getConstantState());
    }

    @Test
    public void nearByTechOpensOnTheOrdersSlotWithTheTechniciansNearestItAndSwitchesSlots() throws Exception {
        // Upcoming row 1 for this mobile opens the near-by screen. The order's own slot is the
        // second one, shown in white, with its address and technicians ordered by distance, 3.0 km
        // then 6.0 km.
        NearByTechActivity activity = fromUpcomingRow("500000005", 1, R.id.house_keep_view_map_ll, NearByTechActivity.class);
        RecyclerView slots = activity.findViewById(R.id.slot_rv);
        RecyclerView technicians = activity.findViewById(R.id.tech_rv);
        assertEquals("09:00 AM - 01:00 PM", text(row(slots, 0), R.id.title_tv));
        assertEquals("02:00 PM - 06:00 PM", text(row(slots, 1), R.id.title_tv));
        Backend.await(() -> "3.0 km".equals(shown(technicians, 0, R.id.info_tv)));
        assertEquals("Al Narjis, Riyadh", text(activity, R.id.address_tv));
        assertEquals(activity.getColor(R.color.white), ((TextView) row(slots, 1).findViewById(R.id.title_tv)).getCurrentTextColor());
        assertEquals("6.0 km", shown(technicians, 1, R.id.info_tv));

        // Choosing the first slot switches the address and reloads the technicians for that slot,
        // the nearest now at 0.0 km.
        row(slots, 0).performClick();
        assertEquals("Al Yasmin, Riyadh", text(activity, R.id.address_tv));
        Backend.await(() -> "0.0 km".equals(shown(technicians, 0, R.id.info_tv)));
        assertEquals("Aisha Rahman", shown(technicians, 0, R.id.name_tv));
        assertEquals("3.0 km", shown(technicians, 1, R.id.info_tv));
    }
}
