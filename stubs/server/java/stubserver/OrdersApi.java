package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the backend stand-in (not the real server).
 * The vendor's order lists: its orders of one status (a supervisor's: those it supervises), by
 * date and time, one page ("index" from 0) of "size". A housekeeping vendor (with orders of
 * category "999" in that status) gets them for the posted date only, also grouped by time slot.
 */
public class OrdersApi {

    static void register(StubServer server) {
        server.route("getOrderList", OrdersApi::getOrderList);
    }

    /**
     * "response" holds the orders, "slot" a housekeeping vendor's slots and "housekeeping_count"
     * its housekeeping orders of the status ("0" for other vendors).
     */
    static JSONObject getOrderList(StubServer.Call call) throws Exception {
        JSONObject vendor = call.vendor();
        boolean isSupervisor = "1".equals(vendor.optString("is_supervisor"));
        String status = call.body.optString("status"), date = call.body.optString("date");
        int size = call.body.optInt("size", 100), from = call.body.optInt("index", 0) * size;
        List<JSONObject> orders = new ArrayList<>();
        int houseKeeping = 0;
        JSONArray all = call.store.all("orders");
        for (int i = 0; i < all.length(); i++) {
            JSONObject order = all.getJSONObject(i);
            String owner = isSupervisor ? order.optString("supervisor_id") : order.getString("vendor_id");
            if (owner.equals(vendor.getString("id")) && order.getString("status").equals(status)) {
                orders.add(order);
                if ("999".equals(order.optString("category_id")))
                    houseKeeping++;
            }
        }
        if (houseKeeping > 0 && !date.isEmpty())
            orders.removeIf(order -> !date.equals(order.optString("date")));
        orders.sort(Comparator.comparing((JSONObject order) -> order.optString("date")).thenComparing(order -> order.optString("time")));
        orders = orders.subList(Math.min(from, orders.size()), Math.min(from + size, orders.size()));
        JSONArray response = new JSONArray();
        for (JSONObject order : orders)
            response.put(OrderDetailsApi.order(order, call.store));
        JSONObject reply = new JSONObject().put("response", response).put("housekeeping_count", String.valueOf(houseKeeping));
        if (houseKeeping > 0)
            reply.put("slot", slots(orders, call.store));
        return reply;
    }

    /**
     * One entry per seeded slot that holds some of the orders: its times, how many and which
     * (each as OrderDetailsApi.order gives it, with its STATUS_LIST).
     */
    static JSONArray slots(List<JSONObject> orders, Store store) throws Exception {
        JSONArray slots = new JSONArray(), all = store.all("slots");
        for (int i = 0; i < all.length(); i++) {
            JSONObject slot = all.getJSONObject(i);
            JSONArray orderList = new JSONArray();
            for (JSONObject order : orders) {
                if (slot.getString("id").equals(order.optString("slot")))
                    orderList.put(OrderDetailsApi.order(order, store));
            }
            if (orderList.length() > 0)
                slots.put(new JSONObject(slot.toString()).put("count", String.valueOf(orderList.length())).put("order_list", orderList));
        }
        return slots;
    }
}
