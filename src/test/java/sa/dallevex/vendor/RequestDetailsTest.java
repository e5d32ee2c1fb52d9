/*
 * Tests the order details screen as it opens from the home's tabs, using the pageFrom codes "32",
 * "30" and "31" that the tests pair with new, upcoming and active orders. The tests check which
 * controls and status adapter each case shows, and walk an upcoming order's status steps through
 * to completed. They also accept and reject new orders, check that a rebound service charge row
 * drops the earlier row's values, and open an order image full screen. The open helper waits for
 * the order number to show before any assertion.
 */
package sa.dallevex.vendor;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sa.dallevex.vendor.adapters.ActiveStatusListAdapter;
import sa.dallevex.vendor.adapters.AddedServiceChargeListAdapter;
import sa.dallevex.vendor.adapters.OrderStatusListAdapter;
import sa.dallevex.vendor.adapters.StatusListAdapter;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.full_image_view.FullImageMainActivity;
import sa.dallevex.vendor.services.model.OrderDetailListModel;
import sa.dallevex.vendor.services.model.OrderModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestDetailsTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * The details page as a list row of the home opens it (a model with only the id from the
     * active tab), once the order has loaded.
     */
    static RequestDetailsActivity open(MainActivity home, String orderId, String orderNumber, String pageFrom) throws Exception {
        // Only the id is set. Every other field shown on the page comes from the order the page
        // loads itself.
        OrderModel orderModel = new OrderModel();
        orderModel.setOrderId(orderId);
        RequestDetailsActivity page = Robolectric.buildActivity(RequestDetailsActivity.class,
                RequestDetailsActivity.newInstance(home, orderModel, pageFrom)).setup().get();
        // Details arrive asynchronously. The order number appearing is taken as the sign that the
        // order has loaded.
        Backend.await(() -> orderNumber.equals(Ui.text(page, R.id.order_number_tv)));
        return page;
    }

    /**
     * Each child row adds its title text followed by a newline. One service gives "Split unit
     * cleaning x 2\n", and no rows give "".
     */
    static String lines(Activity activity) {
        StringBuilder lines = new StringBuilder();
        LinearLayout order_details_ll = activity.findViewById(R.id.order_details_ll);
        for (int i = 0; i < order_details_ll.getChildCount(); i++)
            lines.append(((TextView) order_details_ll.getChildAt(i).findViewById(R.id.title_tv)).getText()).append('\n');
        return lines.toString();
    }

    /**
     * Whether the status step at that position shows as done now.
     */
    private static boolean isDone(Activity page, int position) {
        // Ui.laidOut may give null for a position that is not laid out, and that case counts as
        // not done.
        View step = Ui.laidOut(page.findViewById(R.id.status_rv), position);
        return step != null && step.findViewById(R.id.select_ll).getVisibility() == View.VISIBLE;
    }

    @Test
    public void eachTabOpensTheOrdersDetails() throws Exception {
        MainActivity home = Backend.home("500000002");

        // With the "32" code the page offers accept and reject, and shows four status steps under
        // StatusListAdapter.
        RequestDetailsActivity newOrder = open(home, "3", "DV-10003", "32");
        assertEquals("Lama Fahd", Ui.text(newOrder, R.id.user_name_tv));
        assertEquals("Split unit cleaning x 2\n", lines(newOrder));
        assertEquals(View.VISIBLE, newOrder.findViewById(R.id.accept_reject_ll).getVisibility());
        RecyclerView steps = newOrder.findViewById(R.id.status_rv);
        assertTrue(steps.getAdapter() instanceof StatusListAdapter);
        assertEquals(4, steps.getAdapter().getItemCount());

        RequestDetailsActivity upcoming = open(home, "8", "DV-10008", "30");
        assertEquals("Huda Saleh", Ui.text(upcoming, R.id.user_name_tv));
        // An upcoming order shows its actions in place of accept and reject.
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.actions_ll).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.accept_reject_ll).getVisibility());

        RequestDetailsActivity active = open(home, "10", "DV-10010", "31");
        assertEquals("Pipe leak x 1\n", lines(active));
        // An active order shows its steps with ActiveStatusListAdapter.
        assertTrue(((RecyclerView) active.findViewById(R.id.status_rv)).getAdapter() instanceof ActiveStatusListAdapter);
    }

    @Test
    public void stepsMoveTheOrderFromUpcomingToCompleted() throws Exception {
        MainActivity home = Backend.home("500000002");
        RequestDetailsActivity page = open(home, "8", "DV-10008", "30");
        // The titles are listed in step order. Each tap is confirmed by a dialog that names the
        // step just reached.
        String[] titles = {"On the way", "Arrived", "Work started", "Work completed"};
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            assertEquals(View.GONE, Ui.row(page, R.id.status_rv, i).findViewById(R.id.select_ll).getVisibility());
            Ui.row(page, R.id.status_rv, i).findViewById(R.id.select_tv).performClick();
            Ui.ok("Status updated: " + titles[i]);
            // Earlier steps must leave the order Active with that step marked done. The last step
            // must turn the whole order to Completed.
            Backend.await(() -> position == titles.length - 1 ? "Completed".equals(Ui.text(page, R.id.status_title_tv))
                    : "Active".equals(Ui.text(page, R.id.status_title_tv)) && isDone(page, position));
        }
        // Once completed, the steps switch to OrderStatusListAdapter and the action controls are
        // hidden.
        assertTrue(((RecyclerView) page.findViewById(R.id.status_rv)).getAdapter() instanceof OrderStatusListAdapter);
        assertEquals("Work completed", Ui.text(Ui.row(page, R.id.status_rv, 3), R.id.order_status_title_tv));
        assertEquals(View.GONE, page.findViewById(R.id.actions_ll).getVisibility());
    }

    @Test
    public void aNewOrderIsAcceptedOrRejected() throws Exception {
        MainActivity home = Backend.home("500000001");
        RequestDetailsActivity page = open(home, "1", "DV-10001", "32");
        page.findViewById(R.id.accept_tv).performClick();
        // After accepting, the page closes. Reopening the order with the "30" code shows it as
        // Upcoming.
        Ui.ok("Order accepted");
        assertTrue(page.isFinishing());
        assertEquals("Upcoming", Ui.text(open(home, "1", "DV-10001", "30"), R.id.status_title_tv));

        RequestDetailsActivity other = open(home, "2", "DV-10002", "32");
        other.findViewById(R.id.reject_tv).performClick();
        // Rejecting asks for confirmation first, so two dialogs are confirmed in turn.
        Ui.ok(other.getString(R.string.reject_order_confirm));
        Ui.ok("Order rejected");
        assertTrue(other.isFinishing());
        assertEquals("Rejected", Ui.text(open(home, "2", "DV-10002", "32"), R.id.status_title_tv));
    }

    @Test
    public void aRecycledServiceChargeRowShowsNoOtherRowsTitleOrPrice() throws Exception {
        RequestDetailsActivity page = open(Backend.home("500000002"), "8", "DV-10008", "30");
        OrderDetailListModel charges = new OrderDetailListModel();
        // The first item has a metre title, a quantity and an inspection price. The second has
        // only a sub service, so anything left in the row from the first item would be stale.
        charges.toObject("{\"order_details\":[{\"is_inspection\":\"1\",\"metre_title\":\"Area\",\"meter_quantity\":\"3\","
                + "\"inspection_price\":\"50\"},{\"is_inspection\":\"1\",\"sub_service\":[{\"title\":\"Deep clean\"}]}]}");
        View row = Ui.rebound(new AddedServiceChargeListAdapter(page, charges.getOrderDetailList(), null),
                page.findViewById(R.id.service_charge_rv), 0, 1);
        // The row was bound to position 0 and then to position 1, so an empty part name and price
        // show that nothing from the first item was carried over.
        assertEquals("", Ui.text(row, R.id.part_name_tv));
        assertEquals("", Ui.text(row, R.id.price_tv));
    }

    @Test
    public void anOrderImageOpensFullScreen() throws Exception {
        MainActivity home = Backend.home("500000002");
        RequestDetailsActivity page = open(home, "8", "DV-10008", "30");
        LinearLayout images_ll = page.findViewById(R.id.images_ll);
        // The order has two images. Tapping the second one opens the gallery at index 1, with the
        // order number as its title.
        assertEquals(2, images_ll.getChildCount());
        images_ll.getChildAt(1).performClick();

        FullImageMainActivity gallery = Ui.next(page, FullImageMainActivity.class);
        assertEquals("DV-10008", Ui.text(gallery, R.id.toolbar_title));
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(R.id.image_container)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
