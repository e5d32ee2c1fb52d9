package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in (not the real server).
 * Technicians and supervisors of an order (assign, with the re-confirm asked when one is busy at
 * the order's time), the housekeeping map's near-by technicians, and work schedules (the
 * vendor's own, or one technician's with "tech_id").
 */
public class TechniciansApi {

    static void register(StubServer server) {
        server.route("getTechnicianList", TechniciansApi::getTechnicianList);
        server.route("assignTechnicianList", TechniciansApi::assignTechnicianList);
        server.route("multiAssignTechnician", TechniciansApi::multiAssignTechnician);
        server.route("getSupervisorList", TechniciansApi::getSupervisorList);
        server.route("assignSupervisor", TechniciansApi::assignSupervisor);
        server.route("getNearByTechnicians", TechniciansApi::getNearByTechnicians);
        server.route("getSchedule", TechniciansApi::getSchedule);
        server.route("createSchedule", TechniciansApi::createSchedule);
        server.route("cancelSchedule", TechniciansApi::cancelSchedule);
    }

    /**
     * A technician or supervisor row as the app's AssignTechModel reads it.
     */
    private static JSONObject person(JSONObject item) throws Exception {
        return new JSONObject().put("id", item.getString("id")).put("name", item.optString("name"))
                .put("image", item.optString("image"));
    }

    private static JSONObject list(List<JSONObject> rows) throws Exception {
        return new JSONObject().put("response", new JSONArray(rows));
    }

    static JSONObject getTechnicianList(StubServer.Call call) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject technician : call.store.where("technicians", "vendor_id", call.store.companyOf(call.vendor()).getString("id")))
            rows.add(person(technician));
        return list(rows);
    }

    /**
     * Another upcoming or active order on the same day whose time overlaps the order's and whose
     * key holds the id, or null.
     */
    private static JSONObject busyWith(StubServer.Call call, JSONObject order, String key, String id) throws Exception {
        JSONArray orders = call.store.all("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject other = orders.getJSONObject(i);
            boolean holds = other.opt(key) instanceof JSONArray ? contains(other.getJSONArray(key), id)
                    : id.equals(other.optString(key, null));
            if (other != order && holds && ("2".equals(other.optString("status")) || "3".equals(other.optString("status")))
                    && other.optString("date").equals(order.optString("date"))
                    && other.optString("time").compareTo(order.optString("time2")) < 0
                    && order.optString("time").compareTo(other.optString("time2")) < 0)
                return other;
        }
        return null;
    }

    private static boolean contains(JSONArray ids, String id) {
        for (int i = 0; i < ids.length(); i++) {
            if (id.equals(ids.optString(i)))
                return true;
        }
        return false;
    }

    static JSONObject assignTechnicianList(StubServer.Call call) throws Exception {
        JSONObject order = OrderDetailsApi.orderOf(call, call.body.optString("order_id"));
        JSONArray assigned = StubServer.array(order, "technicians");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject technician : call.store.where("technicians", "vendor_id", order.getString("vendor_id"))) {
            String id = technician.getString("id");
            rows.add(person(technician).put("is_selected", contains(assigned, id) ? "1" : "0")
                    .put("is_busy", busyWith(call, order, "technicians", id) != null ? "1" : "0"));
        }
        return list(rows);
    }

    /**
     * Puts the listed technicians on the order. A busy one with flag "1" stops it: the reply then
     * sends the list back to be confirmed (flag "0" assigns anyway).
     */
    static JSONObject multiAssignTechnician(StubServer.Call call) throws Exception {
        JSONObject order = OrderDetailsApi.orderOf(call, call.body.optString("order_id"));
        JSONArray posted = call.body.getJSONArray("technician_list");
        JSONArray ids = new JSONArray();
        List<String> busy = new ArrayList<>();
        for (int i = 0; i < posted.length(); i++) {
            JSONObject item = posted.getJSONObject(i);
            String id = item.getString("technician_id");
            JSONObject technician = call.store.find("technicians", "id", id);
            if (technician == null || !technician.getString("vendor_id").equals(order.getString("vendor_id")))
                return StubServer.status(false, "Technician not found");
            if ("1".equals(item.optString("flag")) && busyWith(call, order, "technicians", id) != null)
                busy.add(technician.optString("name"));
            ids.put(id);
        }
        if (!busy.isEmpty())
            return StubServer.status(false, String.join(", ", busy) + " has another order at this time")
                    .put("technician_list", posted);
        order.put("technicians", ids);
        return StubServer.status(true, "Technician assigned successfully");
    }

    static JSONObject getSupervisorList(StubServer.Call call) throws Exception {
        JSONObject order = OrderDetailsApi.orderOf(call, call.body.optString("order_id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject supervisor : call.store.where("supervisors", "vendor_id", order.getString("vendor_id")))
            rows.add(person(supervisor).put("is_selected", supervisor.getString("id").equals(order.optString("supervisor_id")) ? "1" : "0"));
        return list(rows);
    }

    /**
     * Puts the supervisor on the order; one who supervises another order at that time needs the
     * second confirmation (extra "1", then flag "0").
     */
    static JSONObject assignSupervisor(StubServer.Call call) throws Exception {
        JSONObject order = OrderDetailsApi.orderOf(call, call.body.optString("order_id"));
        String id = call.body.optString("supervisor_id");
        JSONObject supervisor = call.store.find("supervisors", "id", id);
        if (supervisor == null || !supervisor.getString("vendor_id").equals(order.getString("vendor_id")))
            return StubServer.status(false, "Supervisor not found");
        if ("1".equals(call.body.optString("flag")) && busyWith(call, order, "supervisor_id", id) != null)
            return StubServer.status(false, supervisor.optString("name") + " supervises another order at this time").put("extra", "1");
        order.put("supervisor_id", id);
        return StubServer.status(true, "Supervisor assigned successfully");
    }

    /**
     * The day's housekeeping slots holding orders of the same status as the order, each with its
     * orders, and the vendor's technicians nearest the order first, with their distance in km.
     */
    static JSONObject getNearByTechnicians(StubServer.Call call) throws Exception {
        JSONObject order = OrderDetailsApi.orderOf(call, call.body.optString("order_id"));
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject other : call.store.where("orders", "vendor_id", order.getString("vendor_id"))) {
            if (other.optString("date").equals(order.optString("date")) && other.optString("status").equals(order.optString("status")))
                orders.add(other);
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject technician : call.store.where("technicians", "vendor_id", order.getString("vendor_id"))) {
            double km = AccountApi.kilometres(order.getDouble("latitude"), order.getDouble("longitude"),
                    technician.getDouble("latitude"), technician.getDouble("longitude"));
            rows.add(person(technician).put("distance", String.format(Locale.ENGLISH, "%.1f", km)));
        }
        rows.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        return list(rows).put("slot", OrdersApi.slots(orders, call.store));
    }

    /**
     * The schedule the call names: the vendor's own, or with "tech_id" that of one of its
     * technicians; created empty when asked to.
     */
    private static JSONObject schedule(StubServer.Call call, boolean create) throws Exception {
        String vendorId = call.vendor().getString("id");
        String techId = call.body.optString("tech_id", "");
        if (!techId.isEmpty()) {
            JSONObject technician = call.store.find("technicians", "id", techId);
            if (technician == null || !technician.getString("vendor_id").equals(vendorId))
                throw new StubServer.HttpError(404, "Technician not found");
        }
        for (JSONObject schedule : call.store.where("schedules", "vendor_id", vendorId)) {
            if (schedule.optString("tech_id", "").equals(techId))
                return schedule;
        }
        if (!create)
            return null;
        return call.store.add("schedules", new JSONObject().put("vendor_id", vendorId).put("tech_id", techId)
                .put("start_date", "").put("end_date", "").put("shifts", new JSONArray()));
    }

    static JSONObject getSchedule(StubServer.Call call) throws Exception {
        JSONObject schedule = schedule(call, false);
        return schedule != null ? schedule : new JSONObject().put("start_date", "").put("shifts", new JSONArray());
    }

    /**
     * Saves the start date and the shifts: a shift with id "0" is added under a new id, any other
     * takes the times sent.
     */
    static JSONObject createSchedule(StubServer.Call call) throws Exception {
        JSONObject schedule = schedule(call, true);
        schedule.put("start_date", call.body.getString("start_date"));
        JSONArray shifts = StubServer.array(schedule, "shifts");
        JSONArray posted = call.body.getJSONArray("shifts");
        for (int i = 0; i < posted.length(); i++) {
            JSONObject shift = posted.getJSONObject(i);
            JSONObject saved = null;
            for (int j = 0; j < shifts.length(); j++) {
                if (shifts.getJSONObject(j).getString("id").equals(shift.optString("id")))
                    saved = shifts.getJSONObject(j);
            }
            if (saved == null) {
                saved = new JSONObject().put("id", call.store.nextId("schedules", "shifts"));
                shifts.put(saved);
            }
            saved.put("start_time", shift.getString("start_time")).put("end_time", shift.getString("end_time"));
        }
        return StubServer.status(true, "Schedule saved successfully");
    }

    static JSONObject cancelSchedule(StubServer.Call call) throws Exception {
        JSONObject schedule = schedule(call, false);
        JSONArray shifts = schedule != null ? StubServer.array(schedule, "shifts") : new JSONArray();
        for (int i = 0; i < shifts.length(); i++) {
            if (shifts.getJSONObject(i).getString("id").equals(call.body.optString("id"))) {
                shifts.remove(i);
                return StubServer.status(true, "Shift removed successfully");
            }
        }
        return StubServer.status(false, "Shift not found");
    }
}
