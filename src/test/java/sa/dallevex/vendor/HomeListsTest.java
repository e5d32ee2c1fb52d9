/*
 * Robolectric tests of the home's three order tabs against the stub server, reseeded before each
 * test. They run at 2000dp height so every row gets bound. A tab's content is read by walking the
 * visible text views under main_container and comma-joining the texts with a given id. Because
 * lists arrive from background calls, checks are made through Backend.await. Screens opened from a
 * row are checked through the intents Robolectric records as started.
 */
package sa.dallevex.vendor;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.adapters.ActiveRequestListAdapter;
import sa.dallevex.vendor.adapters.UpcomingRequestListAdapter;
import sa.dallevex.vendor.flows.assign_technician.AssignSupervisorListActivity;
import sa.dallevex.vendor.flows.assign_technician.AssignTechnicianListActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.OrderListModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.OrderStatusUpdateModel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home's tabs (new, upcoming, active) from MainActivity, on a screen tall enough for every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeListsTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * Opens the tab and waits until its list shows these order numbers (comma-joined).
     */
    private static void tab(MainActivity home, int tabId, String orderNumbers) throws Exception {
        // Backend.await throws AssertionError if the list has not matched after 30 seconds, so a
        // wrong order or a missing row fails here.
        home.findViewById(tabId).performClick();
        Backend.await(() -> orderNumbers.equals(shown(home, R.id.order_number_tv)));
    }

    /**
     * The texts of the visible views of the tab shown with that id (any text view for 0).
     */
    private static String shown(MainActivity home, int id) {
        // Example: two visible rows showing DV-10001 and DV-10002 give "DV-10001,DV-10002", and no
        // matching view gives "".
        List<String> texts = new ArrayList<>();
        collect(home.findViewById(R.id.main_container), id, texts);
        return String.join(",", texts);
    }

    private static void collect(View view, int id, List<String> texts) {
        // Skipping the subtree of a hidden view keeps hidden empty messages and hidden rows out of
        // the result.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // An id of 0 matches every text view, which lets callers search all the text on a tab.
        if (view instanceof TextView && (id == 0 || view.getId() == id))
            texts.add(((TextView) view).getText().toString());
        // The loop condition checks for ViewGroup on each pass, so a leaf view runs no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collect(((ViewGroup) view).getChildAt(i), id, texts);
    }

    /**
     * The id of the order the screen started from the home was opened with (every one of them
     * takes it as "BundleOrderModel").
     */
    private static String openedOrder(MainActivity home, Class<?> screen) {
        // peek leaves the intent queued. A caller that opens another screen next must pop it
        // first, as the upcoming test does with getNextStartedActivity.
        Intent intent = shadowOf(home).peekNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return ((OrderModel) intent.getSerializableExtra(RequestDetailsActivity.BUNDLE_ORDER_MODEL)).getOrderId();
    }

    private static String openedPage(MainActivity home) {
        // This call removes the intent from the queue, so it must come after openedOrder reads the
        // same intent.
        return shadowOf(home).getNextStartedActivity().getStringExtra(RequestDetailsActivity.BUNDLE_PAGE_FROM);
    }

    @Test
    public void newOrderAcceptedMovesToUpcomingAndRejectedLeaves() throws Exception {
        MainActivity home = Backend.home("500000001");
        // Vendor 500000001 starts with new orders DV-10001 and DV-10002.
        Backend.await(() -> "DV-10001,DV-10002".equals(shown(home, R.id.order_number_tv)));
        Ui.row(home, R.id.recycler_view, 0).findViewById(R.id.accept_tv).performClick();
        // the message shows before the list reloads, and goes after a while
        Backend.await(() -> "Order accepted".equals(Ui.message(home)));
        Backend.await(() -> "DV-10002".equals(shown(home, R.id.order_number_tv)));
        Ui.row(home, R.id.recycler_view, 0).findViewById(R.id.reject_tv).performClick();
        Backend.await(() -> "Order rejected".equals(Ui.message(home)));
        // Once both orders have left, the tab must show the app's empty-list text instead of rows.
        Backend.await(() -> shown(home, 0).contains(home.getString(R.string.emptyRequestListMessage)));
        // Only the accepted order joins upcoming, in the order the server returns, between
        // DV-10005 and DV-10006.
        tab(home, R.id.upcoming_tab_tv, "DV-10004,DV-10005,DV-10001,DV-10006");
    }

    @Test
    public void housekeepingUpcomingShowsThePickedDaysSlotsAndAGroupStatusReachesEachOrder() throws Exception {
        MainActivity home = Backend.home("500000005");
        tab(home, R.id.upcoming_tab_tv, "DV-10013,DV-10014,DV-10015");
        // Picking the second day shows only that day's order, DV-10016. Picking the first day
        // brings back its three orders.
        Ui.pickDate(home, R.id.house_keep_order_date_tv, 1);
        Backend.await(() -> "DV-10016".equals(shown(home, R.id.order_number_tv)));
        Ui.pickDate(home, R.id.house_keep_order_date_tv, 0);
        Backend.await(() -> "DV-10013,DV-10014,DV-10015".equals(shown(home, R.id.order_number_tv)));

        Ui.row(home, R.id.recycler_view, 0).findViewById(R.id.house_keep_order_status_tv).performClick();
        Dialog statuses = ShadowDialog.getLatestDialog();
        View onTheWay = Ui.row(statuses.findViewById(R.id.order_status_rv), 0);
        // The first entry in the status picker must read "On the way".
        assertEquals("On the way", ((TextView) onTheWay.findViewById(R.id.status_tv)).getText().toString());
        onTheWay.performClick();
        Backend.await(() -> "Status updated: On the way".equals(Ui.dialogMessage()));
        Ui.clickDialog(R.id.positive_tv);
        // One status set from the first row takes both DV-10013 and DV-10014 out of upcoming, and
        // both then appear under active with DV-10017.
        Backend.await(() -> "DV-10015".equals(shown(home, R.id.order_number_tv)));
        tab(home, R.id.active_tab_tv, "DV-10013,DV-10014,DV-10017");
    }

    @Test
    public void upcomingRowsOpenTheAssignScreensForACompanyAndTheDetailsForAnIndividual() throws Exception {
        MainActivity company = Backend.home("500000001");
        tab(company, R.id.upcoming_tab_tv, "DV-10004,DV-10005,DV-10006");
        Ui.row(company, R.id.recycler_view, 0).findViewById(R.id.assign_technician_ll).performClick();
        // Order DV-10004 is passed with order id "4".
        assertEquals("4", openedOrder(company, AssignTechnicianListActivity.class));
        // This pops the technician screen's intent, so the next peek sees the supervisor screen.
        shadowOf(company).getNextStartedActivity();
        Ui.row(company, R.id.recycler_view, 0).findViewById(R.id.assign_supervisor_tv).performClick();
        assertEquals("4", openedOrder(company, AssignSupervisorListActivity.class));

        // The supervisor 500000003 sees only DV-10005 from its company's upcoming orders.
        tab(Backend.home("500000003"), R.id.upcoming_tab_tv, "DV-10005");

        MainActivity individual = Backend.home("500000002");
        tab(individual, R.id.upcoming_tab_tv, "DV-10007,DV-10008");
        Ui.row(individual, R.id.recycler_view, 1).performClick();
        assertEquals("8", openedOrder(individual, RequestDetailsActivity.class));
        // An upcoming row opens the details with page "30". The active tab passes "31" instead.
        assertEquals("30", openedPage(individual));
    }

    @Test
    public void aRecycledHousekeepingOrderRowWithoutATimeShowsItsOwnDate() throws Exception {
        MainActivity home = Backend.home("500000001");
        RecyclerView upcoming = Ui.tab(home, R.id.upcoming_tab_tv);
        OrderListModel orders = new OrderListModel();
        // Two housekeeping orders with category 999 are built in memory. The first has both times
        // and the second has none.
        orders.toObject("{\"response\":[{\"category_id\":\"999\",\"date\":\"2026-12-16\",\"time\":\"09:00:00\","
                + "\"time2\":\"13:00:00\"},{\"category_id\":\"999\",\"date\":\"2026-12-17\"}]}");
        // A row bound first to the 16 Dec order and then to the 17 Dec one must show only its own
        // date, with nothing after the separator. Both adapters are checked the same way.
        View row = Ui.rebound(new UpcomingRequestListAdapter(home, orders.getOrderList(), false, null), upcoming, 0, 1);
        assertEquals("17 Dec 2026 | ", Ui.text(row, R.id.date_tv));
        row = Ui.rebound(new ActiveRequestListAdapter(home, orders.getOrderList(), false, null), upcoming, 0, 1);
        assertEquals("17 Dec 2026 | ", Ui.text(row, R.id.date_tv));
    }

    @Test
    public void activeRowOpensTheOrderDetails() throws Exception {
        MainActivity home = Backend.home("500000001");
        tab(home, R.id.active_tab_tv, "DV-10009");
        Ui.row(home, R.id.recycler_view, 0).performClick();
        assertEquals("9", openedOrder(home, RequestDetailsActivity.class));
        assertEquals("31", openedPage(home));
    }

    @Test
    public void aTabLeftBeforeItsListComesBackLetsTheNextTabShow() throws Exception {
        MainActivity home = Backend.home("500000001");
        home.findViewById(R.id.upcoming_tab_tv).performClick();
        // One idle lets the upcoming tab send its request, and the switch to the new tab happens
        // before the reply arrives.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.new_tab_tv).performClick();
        // The fragment change is completed now, so the late reply arrives after the new tab is in
        // place.
        home.getSupportFragmentManager().executePendingTransactions();
        long late = System.currentTimeMillis() + 1500;
        // Waiting 1.5 seconds of real time while the looper runs lets the late reply come back.
        // The new tab must still show its own two orders.
        Backend.await(() -> System.currentTimeMillis() > late);
        assertEquals("DV-10001,DV-10002", shown(home, R.id.order_number_tv));
    }

    @Test
    public void pendingVendorSeesItsMessageOnEveryTab() throws Exception {
        MainActivity home = Backend.home("500000004");
        // Vendor 500000004 is seeded as pending. Every tab must open with this text instead of a
        // list.
        String message = "Your application is under review. We will let you know once it is approved.";
        for (int tab : new int[]{R.id.new_tab_tv, R.id.upcoming_tab_tv, R.id.active_tab_tv}) {
            home.findViewById(tab).performClick();
            Backend.await(() -> shown(home, 0).startsWith(message));
        }
    }

    @Test
    public void pushBroadcastReloadsTheTabShown() throws Exception {
        MainActivity home = Backend.home("500000001");
        Backend.await(() -> "DV-10001,DV-10002".equals(shown(home, R.id.order_number_tv)));
        OrderStatusUpdateModel rejected = new OrderStatusUpdateModel();
        rejected.setOrderId("2");
        rejected.setStatus("5");
        final Object[] reply = new Object[1];
        // The order is updated on the server through the app's service call, so the screen has no
        // cause to reload by itself.
        new ServicesMethodsManager().updateOrderStatus(home, rejected, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object arg0) {
                reply[0] = arg0;
            }

            @Override
            public void OnFailureFromServer(String msg) {
                reply[0] = msg;
            }

            @Override
            public void OnError(String msg) {
                reply[0] = msg;
            }
        }, "UpdateOrderStatus");
        Backend.await(() -> reply[0] != null);
        // The list still shows the old rows, which proves that only the broadcast below reloads
        // the tab.
        assertEquals("DV-10001,DV-10002", shown(home, R.id.order_number_tv));
        // A local broadcast with this action makes the tab that is shown fetch its list again, and
        // the updated order DV-10002 drops out.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("NotificationLocalBroadcastKey"));
        Backend.await(() -> "DV-10001".equals(shown(home, R.id.order_number_tv)));
    }
}
