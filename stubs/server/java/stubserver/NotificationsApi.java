package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Part of the backend stand-in (not the real server).
 * The logged-in vendor's notifications and wallet.
 */
public class NotificationsApi {

    static void register(StubServer server) {
        server.route("getNotificationList", NotificationsApi::getNotificationList);
        server.route("getWalletList", NotificationsApi::getWalletList);
    }

    /**
     * Newest first ("created_on" is "yyyy-MM-dd HH:mm:ss", so its text sorts by time).
     */
    static JSONObject getNotificationList(StubServer.Call call) throws Exception {
        List<JSONObject> notifications = call.store.where("notifications", "vendor_id", call.vendor().getString("id"));
        notifications.sort((a, b) -> b.optString("created_on").compareTo(a.optString("created_on")));
        return new JSONObject().put("notification", new JSONArray(notifications)).put("count", String.valueOf(notifications.size()));
    }

    /**
     * The vendor's balance, its least top-up and its transactions; a vendor with no wallet has
     * none of them.
     */
    static JSONObject getWalletList(StubServer.Call call) throws Exception {
        JSONObject wallet = call.store.find("wallets", "vendor_id", call.vendor().getString("id"));
        return new JSONObject()
                .put("current_wallet_balance", wallet != null ? wallet.getString("current_wallet_balance") : "0")
                .put("min_rechargable_amount", wallet != null ? wallet.getString("min_rechargable_amount") : "0")
                .put("response", wallet != null ? wallet.getJSONArray("response") : new JSONArray());
    }
}
