package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in (not the real server).
 * An order's details and the work on it: its status (accept, reject, the steps of the job), its
 * spare parts (catalogue search, add, remove, submit) and its inspection times and charges.
 */
public class OrderDetailsApi {

    private static final String[] ORDER_STATUS_TITLES = {"", "New", "Upcoming", "Active", "Completed", "Rejected"};
    private static final String PART_WAITING = "50";
    private static final String PART_SUBMITTED = "51";

    static void register(StubServer server) {
        server.route("getOrderDetails", call -> new JSONObject()
                .put("response", new JSONArray().put(order(orderOf(call, call.body.optString("order_id")), call.store))));
        server.route("updateOrderStatus", OrderDetailsApi::updateOrderStatus);
        server.route("addInspection", OrderDetailsApi::addInspection);
        server.route("getSparePartsList", OrderDetailsApi::getSparePartsList);
        server.route("addSparePart", OrderDetailsApi::addSparePart);
        server.route("removeSparePart", OrderDetailsApi::removeSparePart);
        server.route("submitSpareParts", OrderDetailsApi::submitSpareParts);
    }

    /**
     * The order as the app's OrderModel and OrderDetailMainModel read it: the stored order with
     * its status title, its first technician, its housekeeping slot's times, and every step of
     * the job under "STATUS_LIST", those done with their "created_on".
     */
    public static JSONObject order(JSONObject order, Store store) throws Exception {
        JSONObject reply = new JSONObject(order.toString());
        int status = order.optInt("status");
        reply.put("status_title", status > 0 && status < ORDER_STATUS_TITLES.length ? ORDER_STATUS_TITLES[status] : "");
        JSONArray technicians = order.optJSONArray("technicians");
        JSONObject technician = technicians != null && technicians.length() > 0 ? store.find("technicians", "id", technicians.getString(0)) : null;
        if (technician != null)
            reply.put("tech_name", technician.getString("name")).put("tech_image", technician.optString("image"));
        JSONObject slot = store.find("slots", "id", order.optString("slot", null));
        if (slot != null)
            reply.put("timimgs", slot.getString("timimgs")).put("timimgs2", slot.getString("timimgs2"));
        JSONArray steps = new JSONArray();
        JSONArray allSteps = store.all("status_steps");
        for (int i = 0; i < allSteps.length(); i++) {
            JSONObject step = new JSONObject(allSteps.getJSONObject(i).toString());
            JSONObject done = stepDone(order, step.getString("id"));
            if (done != null)
                step.put("created_on", done.getString("created_on"));
            steps.put(step);
        }
        reply.put("STATUS_LIST", steps);
        return reply;
    }

    private static JSONObject stepDone(JSONObject order, String stepId) throws Exception {
        JSONArray done = order.optJSONArray("STATUS_LIST");
        for (int i = 0; done != null && i < done.length(); i++) {
            if (done.getJSONObject(i).getString("id").equals(stepId))
                return done.getJSONObject(i);
        }
        return null;
    }

    /**
     * The logged-in vendor's order (or its company's, for a supervisor); 404 when it has none of
     * that id.
     */
    static JSONObject orderOf(StubServer.Call call, String orderId) throws Exception {
        JSONObject vendor = call.vendor();
        JSONObject order = call.store.find("orders", "order_id", orderId);
        if (order == null || !isOwn(order, vendor, call.store))
            throw new StubServer.HttpError(404, "Order not found");
        return order;
    }

    private static boolean isOwn(JSONObject order, JSONObject vendor, Store store) throws Exception {
        return order.getString("vendor_id").equals(vendor.getString("id"))
                || order.getString("vendor_id").equals(store.companyOf(vendor).getString("id"));
    }

    /**
     * The vendor's orders' items of the given list ("order_details", "spare_part") whose key
     * holds the value, each with its order; null when there is none.
     */
    private static JSONObject[] itemOf(StubServer.Call call, String list, String key, String value) throws Exception {
        JSONObject vendor = call.vendor();
        JSONArray orders = call.store.all("orders");
        for (int o = 0; o < orders.length(); o++) {
            JSONObject order = orders.getJSONObject(o);
            if (!isOwn(order, vendor, call.store))
                continue;
            JSONArray items = StubServer.array(order, list);
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).optString(key).equals(value))
                    return new JSONObject[]{order, items.getJSONObject(i)};
            }
        }
        return null;
    }

    /**
     * order_id may name several orders, joined by ", ". Status "2" accepts and "5" rejects new
     * orders; a step's id records that step now on upcoming or active orders, which makes them
     * active, or completed at the last step.
     */
    static JSONObject updateOrderStatus(StubServer.Call call) throws Exception {
        String status = call.body.optString("status");
        List<JSONObject> orders = new ArrayList<>();
        for (String id : call.body.optString("order_id").split(","))
            orders.add(orderOf(call, id.trim()));
        if (status.equals("2") || status.equals("5")) {
            for (JSONObject order : orders) {
                if (!order.getString("status").equals("1"))
                    return StubServer.status(false, "The order " + order.getString("order_number") + " is not new");
            }
            for (JSONObject order : orders)
                order.put("status", status);
            return StubServer.status(true, status.equals("2") ? "Order accepted" : "Order rejected");
        }
        JSONObject step = call.store.find("status_steps", "id", status);
        if (step == null)
            return StubServer.status(false, "Unknown status");
        for (JSONObject order : orders) {
            if (!order.getString("status").equals("2") && !order.getString("status").equals("3"))
                return StubServer.status(false, "The order " + order.getString("order_number") + " is not upcoming or active");
        }
        JSONArray allSteps = call.store.all("status_steps");
        boolean last = allSteps.getJSONObject(allSteps.length() - 1) == step;
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        for (JSONObject order : orders) {
            JSONObject done = stepDone(order, status);
            if (done == null) {
                done = new JSONObject().put("id", status).put("title", step.getString("title"));
                StubServer.array(order, "STATUS_LIST").put(done);
            }
            done.put("created_on", now);
            order.put("status", last ? "4" : "3");
        }
        return StubServer.status(true, "Status updated: " + step.getString("title"));
    }

    /**
     * Each entry of inspection_list sets its order line's inspection time, or its service charge
     * (which then waits for the customer's approval), or both.
     */
    static JSONObject addInspection(StubServer.Call call) throws Exception {
        JSONArray list = call.body.optJSONArray("inspection_list");
        if (list == null || list.length() == 0)
            return StubServer.status(false, "Nothing to send");
        List<JSONObject> lines = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject[] line = itemOf(call, "order_details", "order_detail_id", item.optString("order_detail_id"));
            if (line == null)
                throw new StubServer.HttpError(404, "Order line not found");
            if (item.optString("time").isEmpty() && item.optString("price").isEmpty())
                return StubServer.status(false, "Please add the service charge");
            lines.add(line[1]);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i), line = lines.get(i);
            if (!item.optString("time").isEmpty())
                line.put("inspection_time", item.getString("time"));
            if (!item.optString("price").isEmpty())
                line.put("inspection_price", item.getString("price")).put("status", PART_WAITING).put("status_title", "Waiting for approval");
            if (!item.optString("sub_service_title").isEmpty())
                line.put("sub_service_title", item.getString("sub_service_title"));
        }
        return StubServer.status(true, "Sent for approval");
    }

    /**
     * The catalogue's parts whose title holds the search text, of the category and sub category
     * when given, one page ("index" from 0) of "size".
     */
    static JSONObject getSparePartsList(StubServer.Call call) throws Exception {
        call.vendor();
        String search = call.body.optString("search").trim().toLowerCase();
        String categoryId = call.body.optString("category_id"), subCategoryId = call.body.optString("sub_category_id");
        int size = call.body.optInt("size", 50), from = call.body.optInt("index", 0) * size;
        JSONArray found = new JSONArray(), parts = call.store.all("spare_parts");
        for (int i = 0, matched = 0; i < parts.length() && found.length() < size; i++) {
            JSONObject part = parts.getJSONObject(i);
            if (part.getString("title").toLowerCase().contains(search)
                    && (categoryId.isEmpty() || categoryId.equals(part.getString("category_id")))
                    && (subCategoryId.isEmpty() || subCategoryId.equals(part.getString("sub_category_id")))
                    && matched++ >= from)
                found.put(part);
        }
        return new JSONObject().put("response", found);
    }

    /**
     * Adds a catalogue part (spare_part_id) or one entered by hand (title and price, with its
     * fixing price, time and image) to the order, waiting for the customer's approval; replies
     * with the order's parts.
     */
    static JSONObject addSparePart(StubServer.Call call) throws Exception {
        JSONObject order = orderOf(call, call.body.optString("order_id"));
        JSONObject body = call.body, part = new JSONObject();
        if (body.has("spare_part_id")) {
            JSONObject catalogue = call.store.find("spare_parts", "id", body.getString("spare_part_id"));
            if (catalogue == null)
                throw new StubServer.HttpError(404, "Spare part not found");
            part.put("spare_part_id", catalogue.getString("id")).put("title", catalogue.getString("title"))
                    .put("image", catalogue.getString("image")).put("unit_price", catalogue.getString("unit_price"))
                    .put("fixing_price", "0").put("time", "00:00:00");
        } else {
            if (body.optString("title").isEmpty() || body.optString("price").isEmpty())
                return StubServer.status(false, "Please add the part name and price");
            part.put("title", body.getString("title")).put("unit_price", body.getString("price"))
                    .put("fixing_price", body.optString("fixing_price", "0")).put("time", body.optString("time", "00:00:00"))
                    .put("non_vat", body.optString("non_vat", "0"));
            if (body.has("image"))
                part.put("image", body.getString("image"));
        }
        int quantity = Integer.parseInt(body.optString("quantity", "1"));
        double price = Double.parseDouble(part.getString("unit_price")) * quantity + Double.parseDouble(part.getString("fixing_price"));
        part.put("id", call.store.nextId("orders", "spare_part")).put("quantity", String.valueOf(quantity))
                .put("price", price % 1 == 0 ? String.valueOf((long) price) : String.valueOf(price))
                .put("status", PART_WAITING).put("status_title", "Waiting for approval");
        StubServer.array(order, "spare_part").put(part);
        return new JSONObject().put("added_parts", order.getJSONArray("spare_part"));
    }

    static JSONObject removeSparePart(StubServer.Call call) throws Exception {
        JSONObject[] part = itemOf(call, "spare_part", "id", call.body.optString("id"));
        if (part == null)
            return StubServer.status(false, "Part not found");
        Store.remove(part[0].getJSONArray("spare_part"), part[1]);
        return StubServer.status(true, "Part removed");
    }

    /**
     * Sends the order's parts waiting for approval to the customer, with the documents given.
     */
    static JSONObject submitSpareParts(StubServer.Call call) throws Exception {
        JSONObject order = orderOf(call, call.body.optString("order_id"));
        JSONArray parts = StubServer.array(order, "spare_part");
        int sent = 0;
        for (int i = 0; i < parts.length(); i++) {
            if (parts.getJSONObject(i).getString("status").equals(PART_WAITING)) {
                parts.getJSONObject(i).put("status", PART_SUBMITTED).put("status_title", "Sent to the customer");
                sent++;
            }
        }
        if (sent == 0)
            return StubServer.status(false, "Please add at least one part");
        order.put("scientific_documents", call.body.optJSONArray("scientific_documents"));
        return StubServer.status(true, "Spare parts sent to the customer");
    }
}
