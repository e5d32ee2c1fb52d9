package sa.dallevex.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import sa.dallevex.vendor.flows.assign_technician.AssignSupervisorListActivity;
import sa.dallevex.vendor.flows.assign_technician.AssignTechnicianListActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.house_keeping.NearByTechActivity;
import sa.dallevex.vendor.services.model.OrderModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TechniciansTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * A seeded order as the app's OrderModel reads it.
     */
    static OrderModel order(String id) throws Exception {
        JSONArray orders = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            if (orders.getJSONObject(i).getString("order_id").equals(id)) {
                OrderModel orderModel = new OrderModel();
                orderModel.toObject(orders.getJSONObject(i).toString());
                return orderModel;
            }
        }
        throw new AssertionError("no order " + id);
    }

    /**
     * The row views of a list once it holds that many rows.
     */
    static View row(RecyclerView recyclerView, int position) throws Exception {
        Backend.await(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The text of a row's view, or null while the row isn't laid out.
     */
    static String shown(RecyclerView recyclerView, int position, int id) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder != null ? text(holder.itemView, id) : null;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the app's message dialog or its assign confirmation, whose id is given.
     */
    static Dialog dialogWith(int id) throws Exception {
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String selectedNames(RecyclerView recyclerView) throws Exception {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < recyclerView.getAdapter().getItemCount(); i++) {
            View row = row(recyclerView, i);
            if (row.findViewById(R.id.select_iv).getVisibility() == View.VISIBLE)
                names.append(text(row, R.id.name_tv)).append(";");
        }
        return names.toString();
    }

    private RecyclerView open(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    private void submitAndConfirm(String expectedTitle) throws Exception {
        Dialog confirm = dialogWith(R.id.submit_tv);
        assertEquals(expectedTitle, text(confirm.getWindow().getDecorView(), R.id.title_tv));
        confirm.findViewById(R.id.submit_tv).performClick();
    }

    private void assertAssigned(Activity activity, String message) throws Exception {
        Dialog done = dialogWith(R.id.positive_tv);
        assertEquals(message, text(done.getWindow().getDecorView(), R.id.message_tv));
        done.findViewById(R.id.positive_tv).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void companyAssignsOneTechnicianThenTwoWithinTheOrdersCount() throws Exception {
        Backend.login(context, "500000001", "123456");
        AssignTechnicianListActivity single = Robolectric.buildActivity(AssignTechnicianListActivity.class,
                AssignTechnicianListActivity.newInstance(context, order("6"))).setup().get();
        row(open(single), 0).performClick();
        submitAndConfirm("Ahmed Ali");
        assertAssigned(single, "Technician assigned successfully");

        AssignTechnicianListActivity multi = Robolectric.buildActivity(AssignTechnicianListActivity.class,
                AssignTechnicianListActivity.newInstance(context, order("4"))).setup().get();
        RecyclerView list = open(multi);
        assertEquals(View.VISIBLE, multi.findViewById(R.id.continue_cardview).getVisibility());
        row(list, 2);
        multi.findViewById(R.id.continue_cardview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(multi.getString(R.string.select_tech), Ui.message(multi));
        for (int i = 0; i < 3; i++)
            row(list, i).performClick();
        multi.findViewById(R.id.continue_cardview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("You can't select more than 2 technicians", Ui.message(multi));
        row(list, 0).performClick();
        multi.findViewById(R.id.continue_cardview).performClick();
        submitAndConfirm("Omar Hassan and 1 other technicians");
        assertAssigned(multi, "Technician assigned successfully");

        AssignTechnicianListActivity again = Robolectric.buildActivity(AssignTechnicianListActivity.class,
                AssignTechnicianListActivity.newInstance(context, order("4"))).setup().get();
        assertEquals("Omar Hassan;Yousef Nabil;", selectedNames(open(again)));
    }

    @Test
    public void busyTechnicianIsAssignedOnceTheVendorConfirmsAgain() throws Exception {
        Backend.login(context, "500000001", "123456");
        AssignTechnicianListActivity activity = Robolectric.buildActivity(AssignTechnicianListActivity.class,
                AssignTechnicianListActivity.newInstance(context, order("4"))).setup().get();
        View busy = row(open(activity), 0);
        assertEquals(activity.getString(R.string.busy), text(busy, R.id.info_tv));
        busy.performClick();
        activity.findViewById(R.id.continue_cardview).performClick();
        Dialog first = dialogWith(R.id.submit_tv);
        first.findViewById(R.id.submit_tv).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        submitAndConfirm("Ahmed Ali");
        assertAssigned(activity, "Technician assigned successfully");
    }

    @Test
    public void supervisorIsAssignedOnceTheVendorConfirmsAgain() throws Exception {
        Backend.login(context, "500000001", "123456");
        AssignSupervisorListActivity activity = Robolectric.buildActivity(AssignSupervisorListActivity.class,
                AssignSupervisorListActivity.newInstance(context, order("4"))).setup().get();
        row(open(activity), 0).performClick();
        Dialog first = dialogWith(R.id.submit_tv);
        first.findViewById(R.id.submit_tv).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().findViewById(R.id.submit_tv) != null);
        submitAndConfirm("Faisal Karim");
        assertAssigned(activity, "Supervisor assigned successfully");

        AssignSupervisorListActivity again = Robolectric.buildActivity(AssignSupervisorListActivity.class,
                AssignSupervisorListActivity.newInstance(context, order("4"))).setup().get();
        assertEquals("Faisal Karim;", selectedNames(open(again)));
    }

    @Test
    public void nearByTechShowsTheDaysSlotsAndTheTechniciansNearestTheSelectedOne() throws Exception {
        Backend.login(context, "500000005", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        NearByTechActivity activity = Robolectric.buildActivity(NearByTechActivity.class,
                NearByTechActivity.newInstance(home, order("15"), "2")).setup().get();
        RecyclerView slots = activity.findViewById(R.id.slot_rv);
        RecyclerView technicians = activity.findViewById(R.id.tech_rv);
        assertEquals("09:00 AM - 01:00 PM", text(row(slots, 0), R.id.title_tv));
        assertEquals("02:00 PM - 06:00 PM", text(row(slots, 1), R.id.title_tv));
        Backend.await(() -> "Al Yasmin, Riyadh".equals(text(activity, R.id.address_tv)));
        Backend.await(() -> "0.0 km".equals(shown(technicians, 0, R.id.info_tv)));
        assertEquals("Aisha Rahman", shown(technicians, 0, R.id.name_tv));
        assertEquals("3.0 km", shown(technicians, 1, R.id.info_tv));

        row(slots, 1).performClick();
        assertEquals("Al Narjis, Riyadh", text(activity, R.id.address_tv));
        Backend.await(() -> "3.0 km".equals(shown(technicians, 0, R.id.info_tv)));
        assertEquals("6.0 km", shown(technicians, 1, R.id.info_tv));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
