/*
 * Exercises a vendor's work on an upcoming order through its screens: adding parts from the
 * catalogue and by hand, removing one, sending an inspection time and a service charge, and the
 * messages shown for empty or invalid fields. setUp resets the backend and logs in the vendor
 * whose order is used; each test then opens that order through RequestDetailsTest.open. Child
 * screens are reached with Ui.next and their success is confirmed with Ui.ok. The order page is
 * refreshed by calling onResume on it directly, and the test then waits on its lists with
 * Backend.await. views and pickTime are shared helpers: one walks a view tree, the other drives
 * the time picker dialog that the hours field opens.
 */
package sa.dallevex.vendor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.flows.add_inspection.AddInspectionActivity;
import sa.dallevex.vendor.flows.add_parts.activities.AddPartsActivity;
import sa.dallevex.vendor.flows.add_parts.activities.AddServiceChargeActivity;
import sa.dallevex.vendor.flows.add_parts.activities.SubCategoryListActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.dallevex.vendor.RequestDetailsTest.open;
import static sa.dallevex.vendor.Ui.next;
import static sa.dallevex.vendor.Ui.ok;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.text;

/**
 * The work on an upcoming order of the individual vendor (DV-10007, a pipe leak with an
 * inspection line and a mixer tap waiting for approval): parts, inspection time, service charges.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderWorkTest {

    /**
     * The home screen of the vendor that setUp logs in, built anew for each test.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        home = Backend.home("500000002");
    }

    /**
     * Depth-first walk that collects every view of the given type, the root first, then each
     * child's subtree in child order. It appends to the caller's list and returns that same list,
     * so each call should get a new list. A view that is not a ViewGroup only checks itself,
     * because the loop condition fails at once.
     */
    static <T extends View> List<T> views(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view))
            found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            views(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    /**
     * Picks hours and minutes in the time picker the field opens.
     */
    static void pickTime(Activity activity, int hours, int minutes) {
        activity.findViewById(R.id.hours_etv).performClick();
        // Takes the latest dialog shown, so no other dialog may open between the click and this
        // line.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Relies on tree order: the first NumberPicker found is set as hours, the second as
        // minutes; pickTime(byHand, 1, 30) sets 1 and 30.
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(hours);
        wheels.get(1).setValue(minutes);
        // No button id is used: every TextView whose text equals the submit string is clicked, so
        // the dialog is confirmed through its own label.
        for (TextView word : views(picker.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (word.getText().toString().equals(activity.getString(R.string.submit)))
                word.performClick();
        }
    }

    @Test
    public void partsFromTheCatalogueAndByHandWithAPhotoAreAddedAndRemoved() throws Exception {
        // Order id 7 with number DV-10007 already holds one part, the mixer tap, in row 0 of the
        // parts list.
        RequestDetailsActivity page = open(home, "7", "DV-10007", "30");
        assertEquals("Mixer tap x 1", text(row(page, R.id.parts_rv, 0), R.id.part_name_tv));

        // a catalogue part of the order's category, narrowed to a sub category
        page.findViewById(R.id.add_parts_tv).performClick();
        AddPartsActivity parts = next(page, AddPartsActivity.class);
        // Waits until the category label shows the order's category before the sub-category list
        // is opened.
        Backend.await(() -> "Plumbing".equals(text(parts, R.id.select_category_tv)));
        parts.findViewById(R.id.select_sub_category_tv).performClick();
        SubCategoryListActivity subCategories = next(parts, SubCategoryListActivity.class);
        ListView list = subCategories.findViewById(R.id.sub_category_lv);
        // Picks the item at position 1. Robolectric does not carry results between activities, so
        // the picker's result intent is handed back to the parts screen by hand.
        list.performItemClick(null, 1, 0);
        shadowOf(parts).receiveResult(shadowOf(parts).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(subCategories).getResultIntent());
        assertEquals("Water heater", text(parts, R.id.select_sub_category_tv));
        ((EditText) parts.findViewById(R.id.search_parts_etv)).setText("e");
        Backend.await(() -> text(parts, R.id.search_result_title_tv).endsWith(" e"));
        RecyclerView results = parts.findViewById(R.id.parts_search_result_recycler_view);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Heating element 2kW", text(row(parts, R.id.parts_search_result_recycler_view, 0), R.id.title_tv));
        row(parts, R.id.parts_search_result_recycler_view, 0).findViewById(R.id.add_tv).performClick();
        ok(parts.getString(R.string.part_added_successfully));
        // Adding from the catalogue finishes the screen with the string "1" under
        // BUNDLE_SELECTED_HOUR in its result.
        assertEquals("1", shadowOf(parts).getResultIntent().getStringExtra(AddPartsActivity.BUNDLE_SELECTED_HOUR));
        assertTrue(parts.isFinishing());

        // a part entered by hand, with its fixing time and two photos: one tap adds it once
        page.findViewById(R.id.add_parts_tv).performClick();
        AddPartsActivity byHand = next(page, AddPartsActivity.class);
        ((EditText) byHand.findViewById(R.id.part_name_etv)).setText("Valve");
        ((EditText) byHand.findViewById(R.id.part_price_etv)).setText("30");
        ((EditText) byHand.findViewById(R.id.service_price_etv)).setText("20");
        // 1 hour and 30 minutes, shown later on the order's row as "01 : 30".
        pickTime(byHand, 1, 30);
        // Camera and storage permissions are granted first, so tapping the upload icon is not held
        // up by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each pass picks the chooser dialog's first option, which starts an activity for a
        // result; that result is answered with the path of a picked image.
        for (int photo = 0; photo < 2; photo++) {
            byHand.findViewById(R.id.upload_documents_iv).performClick();
            ShadowLooper.idleMainLooper();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            shadowOf(byHand).receiveResult(shadowOf(byHand).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("path", Ui.pickedImage()));
        }
        // Two picked photos give two thumbnails before the part is sent.
        assertEquals(2, ((RecyclerView) byHand.findViewById(R.id.upload_documents_rv)).getAdapter().getItemCount());
        byHand.findViewById(R.id.send_for_approval_cardview).performClick();
        ok(byHand.getString(R.string.part_added_successfully));

        // The order page is resumed by hand so it reloads; its parts list must then hold 3 rows in
        // this order: the mixer tap, the catalogue part and the hand-entered valve.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        Backend.await(() -> ((RecyclerView) page.findViewById(R.id.parts_rv)).getAdapter().getItemCount() == 3);
        assertEquals("Heating element 2kW x 1", text(row(page, R.id.parts_rv, 1), R.id.part_name_tv));
        assertEquals("Valve x 1", text(row(page, R.id.parts_rv, 2), R.id.part_name_tv));
        assertEquals("01 : 30", text(row(page, R.id.parts_rv, 2), R.id.fixing_time_tv));

        // removing one, from the parts screen the edit of a part opens
        row(page, R.id.parts_rv, 0).findViewById(R.id.edit_ll).performClick();
        AddPartsActivity remove = next(page, AddPartsActivity.class);
        assertEquals("Mixer tap x 1", text(row(remove, R.id.added_parts_recycler_view, 0), R.id.title_tv));
        row(remove, R.id.added_parts_recycler_view, 0).findViewById(R.id.delete_iv).performClick();
        // The edit screen finishes only after the delete reply, so the test waits for that before
        // reading the message it showed.
        Backend.await(remove::isFinishing);
        assertEquals("Part removed", Ui.message(remove));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        // After the reload two rows remain, and the catalogue part has moved up to row 0.
        Backend.await(() -> ((RecyclerView) page.findViewById(R.id.parts_rv)).getAdapter().getItemCount() == 2);
        assertEquals("Heating element 2kW x 1", text(row(page, R.id.parts_rv, 0), R.id.part_name_tv));
    }

    @Test
    public void anInspectionTimeAndAServiceChargeSentShowOnTheOrder() throws Exception {
        RequestDetailsActivity page = open(home, "7", "DV-10007", "30");
        page.findViewById(R.id.add_inspection_tv).performClick();
        AddInspectionActivity inspection = next(page, AddInspectionActivity.class);
        // The inspection screen shows the order's service title.
        assertEquals("Pipe leak", text(inspection, R.id.service_title_tv));
        pickTime(inspection, 2, 15);
        inspection.findViewById(R.id.send_for_approval_cardview).performClick();
        ok("Sent for approval");
        assertTrue(inspection.isFinishing());

        // the time now prefilled is sent as it is
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        // The order details' first child must show the inspection line and its time as HH:MM, so
        // picking 2 and 15 gives "02:15".
        Backend.await(() -> RequestDetailsTest.lines(page).startsWith("Pipe leak x 1") && ((TextView) ((ViewGroup) page.findViewById(R.id.order_details_ll))
                .getChildAt(0).findViewById(R.id.time_tv)).getText().toString().equals(page.getString(R.string.inspection_time) + " 02:15"));
        page.findViewById(R.id.add_inspection_tv).performClick();
        AddInspectionActivity again = next(page, AddInspectionActivity.class);
        // Reopened, the minutes field holds the 15 sent before, and sending it unchanged succeeds
        // again.
        assertEquals("15", text(again, R.id.minutes_etv));
        again.findViewById(R.id.send_for_approval_cardview).performClick();
        ok("Sent for approval");

        // the inspection line waiting for the vendor's price
        assertEquals("Waiting for your price", text(row(page, R.id.service_charge_rv, 0), R.id.status_tv));
        row(page, R.id.service_charge_rv, 0).findViewById(R.id.edit_ll).performClick();
        AddServiceChargeActivity charge = next(page, AddServiceChargeActivity.class);
        ((EditText) row(charge, R.id.service_price_rv, 0).findViewById(R.id.price_etv)).setText("75");
        RecyclerView subServices = row(charge, R.id.service_price_rv, 0).findViewById(R.id.sub_service_rv);
        subServices.getChildAt(1).performClick();
        charge.findViewById(R.id.add_for_approval_tv).performClick();
        ok("Sent for approval");
        assertTrue(charge.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        // Polls until the first charge line's status has changed from waiting for the vendor's
        // price to waiting for approval.
        Backend.await(() -> "Waiting for approval".equals(Ui.shown(page.findViewById(R.id.service_charge_rv), 0, R.id.status_tv)));
        // The price text is the currency string, a space, then the amount, here 75.
        assertEquals(page.getString(R.string.sar) + " 75", text(row(page, R.id.service_charge_rv, 0), R.id.price_tv));
        assertEquals(page.getString(R.string.sub_service) + ": Kitchen", text(row(page, R.id.service_charge_rv, 0), R.id.part_name_tv));
    }

    @Test
    public void aMissingFieldShowsTheAppsMessage() throws Exception {
        RequestDetailsActivity page = open(home, "7", "DV-10007", "30");
        page.findViewById(R.id.add_parts_tv).performClick();
        AddPartsActivity parts = next(page, AddPartsActivity.class);
        // Fields are checked in order: with no name the name field gets its error; once a name is
        // set, the price field gets its error next.
        parts.findViewById(R.id.send_for_approval_cardview).performClick();
        assertEquals(parts.getString(R.string.add_part_name), ((EditText) parts.findViewById(R.id.part_name_etv)).getError().toString());
        ((EditText) parts.findViewById(R.id.part_name_etv)).setText("Valve");
        parts.findViewById(R.id.send_for_approval_cardview).performClick();
        assertEquals(parts.getString(R.string.please_add_price), ((EditText) parts.findViewById(R.id.part_price_etv)).getError().toString());

        page.findViewById(R.id.add_inspection_tv).performClick();
        AddInspectionActivity inspection = next(page, AddInspectionActivity.class);
        inspection.findViewById(R.id.send_for_approval_cardview).performClick();
        // Sending with no time picked shows a message asking for one; a picked 0 hours and 0
        // minutes is then refused as not valid.
        Backend.await(() -> inspection.getString(R.string.select_time).equals(Ui.message(inspection)));
        pickTime(inspection, 0, 0);
        inspection.findViewById(R.id.send_for_approval_cardview).performClick();
        Backend.await(() -> inspection.getString(R.string.select_valid_time).equals(Ui.message(inspection)));
    }
}
