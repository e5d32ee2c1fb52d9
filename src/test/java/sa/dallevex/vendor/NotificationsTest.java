/*
 * Drives the app's Firebase messaging service and the notification and wallet screens under
 * Robolectric, with Backend.fresh called before every test. The push tests find the service the
 * manifest registers for messaging events, feed it messages and tokens, and then check what the
 * notification manager, a local broadcast receiver and the log received. The screen tests log a
 * vendor in through Backend.home, open a screen from the home's entry and poll with Backend.await
 * until its list has filled before reading rows. A notification's saved tap intent is replayed
 * through the splash screen to check which activities it starts.
 */
package sa.dallevex.vendor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.notification.activities.NotificationListActivity;
import sa.dallevex.vendor.flows.request_detail.activities.RequestDetailsActivity;
import sa.dallevex.vendor.flows.wallet.activities.WalletActivity;
import sa.dallevex.vendor.adapters.WalletListAdapter;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.NotificationModel;
import sa.dallevex.vendor.services.model.OrderModel;
import sa.dallevex.vendor.services.model.WalletListModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Runs before each test, so every test begins from the state Backend.fresh leaves, whatever
     * order JUnit runs them in.
     */
    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    @Test
    public void aPushPostsANotificationThatOpensItsOrderAndIsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Backend.login(context, "500000001", "123456");
        // The receiver is registered before any message is handled, so a broadcast sent while the
        // service handles a message lands in this list.
        List<NotificationModel> broadcast = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Keeps the NotificationModel extra of each broadcast, so the test can later check
                // which order id the service attached.
                broadcast.add((NotificationModel) intent.getSerializableExtra("NotificationLocalBroadcastNotificationModel"));
            }
        }, new IntentFilter("NotificationLocalBroadcastKey"));
        // Built from the manifest's registration rather than a named class, so whichever service
        // the manifest declares is the one exercised.
        FirebaseMessagingService service = registeredService();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with no data and no notification part must post nothing and broadcast nothing;
        // the main looper is idled first so any work it posted has run before the counts are read.
        service.onMessageReceived(new RemoteMessage.Builder("vendor").build());
        ShadowLooper.idleMainLooper();
        assertEquals(0, shadowOf(notificationManager).size());
        assertEquals(0, broadcast.size());
        // a message with only a notification part is shown from it
        Bundle notificationOnly = new Bundle();
        // With these keys the bundle carries a notification part and no data; the first
        // notification the manager holds must then show that part's title.
        notificationOnly.putString("gcm.n.e", "1");
        notificationOnly.putString("gcm.n.title", "Reminder");
        service.onMessageReceived(new RemoteMessage(notificationOnly));
        assertEquals("Reminder", shadowOf(shadowOf(notificationManager).getNotification(0)).getContentTitle().toString());

        // A data-only message with title, body and order id: the service must build the
        // notification from these data fields and broadcast a model whose order id is the 9 given
        // here.
        Map<String, String> data = new HashMap<>();
        data.put("title", "Order started");
        data.put("body", "Order DV-10009 is under way.");
        data.put("oid", "9");
        service.onMessageReceived(new RemoteMessage.Builder("vendor").setData(data).build());
        ShadowLooper.idleMainLooper();
        // Read again at index 0 after the data message: title and text must now match the data
        // fields, not the earlier reminder.
        Notification notification = shadowOf(notificationManager).getNotification(0);
        assertEquals("Order started", shadowOf(notification).getContentTitle().toString());
        assertEquals("Order DV-10009 is under way.", shadowOf(notification).getContentText().toString());
        assertEquals("9", broadcast.get(0).getOrderId());

        // The intent saved in the notification's PendingIntent is what a tap would send, so
        // starting the splash screen with it replays the tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, tap).setup().get();
        // Advances the main looper's clock 10 ms past the splash delay, so the splash screen's
        // delayed start has run before the started activities are read.
        ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME + 10, TimeUnit.MILLISECONDS);
        // the order opens over the home (the latest started comes first)
        RequestDetailsActivity order = Ui.next(splash, RequestDetailsActivity.class);
        // The home must have been started by the splash screen as well as the order, so the order
        // screen sits over it.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The order number arrives after a backend call, so the test polls until the screen shows
        // the number for order id 9.
        Backend.await(() -> "DV-10009".equals(Ui.text(order, R.id.order_number_tv)));
    }

    @Test
    public void aNewTokenIsSentOnlyForALoggedInVendor() throws Exception {
        // A token that arrives before login must not be sent; only the token given after login may
        // produce a reply in the log.
        FirebaseMessagingService service = registeredService();
        service.onNewToken("token-logged-out");
        Backend.login(RuntimeEnvironment.getApplication(), "500000001", "123456");
        service.onNewToken("token-logged-in");
        // The send is asynchronous, so the test waits until the service's tag has logged at least
        // one reply.
        Backend.await(() -> !ShadowLog.getLogsForTag("MyFirebaseInstIDService").isEmpty());

        List<ShadowLog.LogItem> replies = ShadowLog.getLogsForTag("MyFirebaseInstIDService");
        // Exactly one reply: a second would mean the token from before login was sent as well.
        assertEquals(1, replies.size());
        assertTrue(replies.get(0).msg, replies.get(0).msg.contains("Token saved"));
        // Counts the send-token request logs whose message begins with the URL; one such entry
        // means a single request left the app.
        long sent = ShadowLog.getLogsForTag("ServicesMethodsManager").stream()
                .filter(item -> item.msg.startsWith("Send_Push_Notification_ID : http")).count();
        assertEquals(1, sent);
    }

    @Test
    public void theNotificationsListTheVendorsNewestFirstAndATapOpensItsOrder() throws Exception {
        MainActivity home = Backend.home("500000001");
        home.findViewById(R.id.notifications_tv).performClick();
        NotificationListActivity notifications = Ui.next(home, NotificationListActivity.class);
        // The list loads from the backend, so the test waits for both of this vendor's
        // notifications; row 0 holds the newest.
        Backend.await(() -> Ui.rows(notifications, R.id.recycler_view) == 2);
        assertEquals("New order", Ui.text(Ui.row(notifications, R.id.recycler_view, 0), R.id.title_tv));
        assertEquals("Order DV-10004 is confirmed for today.", Ui.text(Ui.row(notifications, R.id.recycler_view, 1), R.id.message_tv));

        // Tapping the second row must start the order screen with that notification's order, id 4,
        // passed as a serialized OrderModel.
        Ui.row(notifications, R.id.recycler_view, 1).performClick();
        Intent intent = shadowOf(notifications).getNextStartedActivity();
        assertEquals(RequestDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("4", ((OrderModel) intent.getSerializableExtra(RequestDetailsActivity.BUNDLE_ORDER_MODEL)).getOrderId());
    }

    @Test
    public void theWalletShowsTheBalanceAndCreditsAndDebitsApart() throws Exception {
        MainActivity home = Backend.home("500000001");
        home.findViewById(R.id.wallet_tv).performClick();
        WalletActivity wallet = Ui.next(home, WalletActivity.class);
        // The wallet list fills asynchronously; three rows are expected before the balance and
        // rows are read.
        Backend.await(() -> Ui.rows(wallet, R.id.recycler_view) == 3);
        assertEquals("590 SAR", Ui.text(wallet, R.id.balance_tv));
        // Row 1 is a credit, shown with the money-added title in green; row 2 is a debit in red,
        // so the colour follows the entry's kind.
        assertEquals(wallet.getString(R.string.money_added_to_wallet), Ui.text(Ui.row(wallet, R.id.recycler_view, 1), R.id.title_tv));
        TextView credit = Ui.row(wallet, R.id.recycler_view, 1).findViewById(R.id.amount_tv);
        TextView debit = Ui.row(wallet, R.id.recycler_view, 2).findViewById(R.id.amount_tv);
        assertEquals("500 SAR", credit.getText().toString());
        assertEquals(GlobalFunctions.getColor(wallet, R.color.green), credit.getCurrentTextColor());
        assertEquals("30 SAR", debit.getText().toString());
        assertEquals(GlobalFunctions.getColor(wallet, R.color.red), debit.getCurrentTextColor());
    }

    @Test
    public void aRecycledWalletRowWithoutATitleOrIconShowsNone() throws Exception {
        MainActivity home = Backend.home("500000001");
        home.findViewById(R.id.wallet_tv).performClick();
        WalletActivity wallet = Ui.next(home, WalletActivity.class);
        // Two entries parsed from JSON, both of type 1: the first has a category title and an icon
        // URL, the second has neither.
        WalletListModel entries = new WalletListModel();
        entries.toObject("{\"response\":[{\"type\":\"1\",\"category_title\":\"Plumbing\","
                + "\"category_icon\":\"http://localhost:8765/uploads/category.png\"},{\"type\":\"1\"}]}");
        // Position 0 and then position 1 are bound through a new adapter over these entries; the
        // entry without title or icon must show an empty title and no drawable, not what the first
        // binding set.
        View row = Ui.rebound(new WalletListAdapter(wallet, entries.getWalletList()), wallet.findViewById(R.id.recycler_view), 0, 1);
        assertEquals("", Ui.text(row, R.id.title_tv));
        assertNull(((ImageView) row.findViewById(R.id.item_iv)).getDrawable());
    }

    /**
     * The service the manifest registers for Firebase's messaging events, created.
     */
    @SuppressWarnings("unchecked")
    private static FirebaseMessagingService registeredService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Asks the package manager for services in this package that handle the messaging-event
        // action; exactly one must match.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        // The service class is loaded by the name in the match and created through Robolectric's
        // service controller with the same intent.
        Class<? extends FirebaseMessagingService> type = (Class<? extends FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
        return Robolectric.buildService(type, event).create().get();
    }
}
