package sa.dallevex.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import sa.dallevex.vendor.adapters.ActiveStatusListAdapter;
import sa.dallevex.vendor.adapters.OrderStatusListAdapter;
import sa.dallevex.vendor.adapters.StatusListAdapter;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.full_image_view.FullImageMainActivity;
import sa.dallevex.vendor.services.model.OrderModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestDetailsTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * The details page as a list row opens it (a model with only the id from the active tab),
     * once the order has loaded.
     */
    static RequestDetailsActivity open(String orderId, String orderNumber, String pageFrom) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderModel orderModel = new OrderModel();
        orderModel.setOrderId(orderId);
        RequestDetailsActivity page = Robolectric.buildActivity(RequestDetailsActivity.class,
                RequestDetailsActivity.newInstance(home, orderModel, pageFrom)).setup().get();
        Backend.await(() -> orderNumber.equals(text(page, R.id.order_number_tv)));
        return page;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String lines(Activity activity) {
        StringBuilder lines = new StringBuilder();
        LinearLayout order_details_ll = activity.findViewById(R.id.order_details_ll);
        for (int i = 0; i < order_details_ll.getChildCount(); i++)
            lines.append(((TextView) order_details_ll.getChildAt(i).findViewById(R.id.title_tv)).getText()).append('\n');
        return lines.toString();
    }

    /**
     * Waits for the app's message dialog with that message and taps its OK.
     */
    static void ok(String message) throws InterruptedException {
        Backend.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message_tv = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.message_tv) : null;
            return message_tv != null && message.equals(message_tv.getText().toString());
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_tv).performClick();
    }

    /**
     * The status step rows as laid out now.
     */
    static View step(Activity activity, int position) {
        RecyclerView status_rv = activity.findViewById(R.id.status_rv);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return status_rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void eachTabOpensTheOrdersDetails() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "500000002", "123456");

        RequestDetailsActivity newOrder = open("3", "DV-10003", "32");
        assertEquals("Lama Fahd", text(newOrder, R.id.user_name_tv));
        assertEquals("Split unit cleaning x 2\n", lines(newOrder));
        assertEquals(View.VISIBLE, newOrder.findViewById(R.id.accept_reject_ll).getVisibility());
        RecyclerView steps = newOrder.findViewById(R.id.status_rv);
        assertTrue(steps.getAdapter() instanceof StatusListAdapter);
        assertEquals(4, steps.getAdapter().getItemCount());

        RequestDetailsActivity upcoming = open("8", "DV-10008", "30");
        assertEquals("Huda Saleh", text(upcoming, R.id.user_name_tv));
        assertEquals(View.VISIBLE, upcoming.findViewById(R.id.actions_ll).getVisibility());
        assertEquals(View.GONE, upcoming.findViewById(R.id.accept_reject_ll).getVisibility());

        RequestDetailsActivity active = open("10", "DV-10010", "31");
        assertEquals("Pipe leak x 1\n", lines(active));
        assertTrue(((RecyclerView) active.findViewById(R.id.status_rv)).getAdapter() instanceof ActiveStatusListAdapter);
    }

    @Test
    public void stepsMoveTheOrderFromUpcomingToCompleted() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "500000002", "123456");
        RequestDetailsActivity page = open("8", "DV-10008", "30");
        String[] titles = {"On the way", "Arrived", "Work started", "Work completed"};
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            assertEquals(View.GONE, step(page, i).findViewById(R.id.select_ll).getVisibility());
            step(page, i).findViewById(R.id.select_tv).performClick();
            ok("Status updated: " + titles[i]);
            Backend.await(() -> position == titles.length - 1 ? "Completed".equals(text(page, R.id.status_title_tv))
                    : "Active".equals(text(page, R.id.status_title_tv)) && step(page, position).findViewById(R.id.select_ll).getVisibility() == View.VISIBLE);
        }
        assertTrue(((RecyclerView) page.findViewById(R.id.status_rv)).getAdapter() instanceof OrderStatusListAdapter);
        assertEquals("Work completed", ((TextView) step(page, 3).findViewById(R.id.order_status_title_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.actions_ll).getVisibility());
    }

    @Test
    public void aNewOrderIsAcceptedOrRejected() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "500000001", "123456");
        RequestDetailsActivity page = open("1", "DV-10001", "32");
        page.findViewById(R.id.accept_tv).performClick();
        ok("Order accepted");
        assertTrue(page.isFinishing());
        assertEquals("Upcoming", text(open("1", "DV-10001", "30"), R.id.status_title_tv));

        RequestDetailsActivity other = open("2", "DV-10002", "32");
        other.findViewById(R.id.reject_tv).performClick();
        ok(other.getString(R.string.reject_order_confirm));
        ok("Order rejected");
        assertTrue(other.isFinishing());
        assertEquals("Rejected", text(open("2", "DV-10002", "32"), R.id.status_title_tv));
    }

    @Test
    public void anOrderImageOpensFullScreen() throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), "500000002", "123456");
        RequestDetailsActivity page = open("8", "DV-10008", "30");
        LinearLayout images_ll = page.findViewById(R.id.images_ll);
        assertEquals(2, images_ll.getChildCount());
        images_ll.getChildAt(1).performClick();

        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(FullImageMainActivity.class.getName(), full.getComponent().getClassName());
        FullImageMainActivity gallery = Robolectric.buildActivity(FullImageMainActivity.class, full).setup().get();
        assertEquals("DV-10008", text(gallery, R.id.toolbar_title));
        ViewPager pager = (ViewPager) ((ViewGroup) gallery.findViewById(R.id.image_container)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }
}
