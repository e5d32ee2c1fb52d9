package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's state: one JSON object of named collections (vendors, orders, ...), each an
 * array of objects with an "id".
 */
public class Store {

    private final JSONObject data;

    /**
     * Dates in the seed are relative to the day the stand-in starts: an object's "day_offset"
     * gives its "date" that many days from today, and a text starting with "TODAY" takes today's
     * date in its place.
     */
    public Store(JSONObject data) throws Exception {
        this.data = data;
        datesFromToday(data);
    }

    private static void datesFromToday(Object node) throws Exception {
        LocalDate today = LocalDate.now();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("day_offset"))
                object.put("date", today.plusDays(object.getLong("day_offset")).toString());
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof String && ((String) value).startsWith("TODAY"))
                    object.put(key, today + ((String) value).substring(5));
                else
                    datesFromToday(value);
            }
        } else if (node instanceof JSONArray) {
            JSONArray array = (JSONArray) node;
            for (int i = 0; i < array.length(); i++)
                datesFromToday(array.get(i));
        }
    }

    public JSONArray all(String collection) throws Exception {
        return StubServer.array(data, collection);
    }

    public JSONObject value(String key) throws Exception {
        return data.getJSONObject(key);
    }

    /**
     * The first object of the collection whose key holds the value, or null.
     */
    public JSONObject find(String collection, String key, String value) throws Exception {
        List<JSONObject> found = where(collection, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The company whose technicians and services the vendor works with: a supervisor's company
     * (its company_id), else the vendor itself.
     */
    public JSONObject companyOf(JSONObject vendor) throws Exception {
        JSONObject company = "1".equals(vendor.optString("is_supervisor")) ? find("vendors", "id", vendor.optString("company_id")) : null;
        return company != null ? company : vendor;
    }

    /**
     * Every object of the collection whose key holds the value.
     */
    public List<JSONObject> where(String collection, String key, String value) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = all(collection);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value != null && value.equals(item.optString(key, null)))
                found.add(item);
        }
        return found;
    }

    public void remove(String collection, JSONObject item) throws Exception {
        remove(all(collection), item);
    }

    /**
     * Removes that very object (not an equal one) from the list.
     */
    public static void remove(JSONArray items, Object item) {
        for (int i = 0; i < items.length(); i++) {
            if (items.opt(i) == item) {
                items.remove(i);
                return;
            }
        }
    }

    /**
     * Adds the object under the collection's next id.
     */
    public JSONObject add(String collection, JSONObject item) throws Exception {
        item.put("id", nextId(collection, null));
        all(collection).put(item);
        return item;
    }

    /**
     * One more than the largest "id" among the collection's objects, or with a list key among the
     * items of that list in all of them (ids unique across the collection).
     */
    public String nextId(String collection, String list) throws Exception {
        long max = 0;
        JSONArray items = all(collection);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONArray inner = list != null ? item.optJSONArray(list) : null;
            if (list == null)
                max = Math.max(max, item.optLong("id", 0));
            for (int k = 0; inner != null && k < inner.length(); k++)
                max = Math.max(max, inner.getJSONObject(k).optLong("id", 0));
        }
        return String.valueOf(max + 1);
    }

    /**
     * The vendor whose id and token the request carries, or null.
     */
    public JSONObject vendorOf(String id, String token) throws Exception {
        JSONObject vendor = find("vendors", "id", id);
        if (vendor != null && token != null && token.equals(vendor.optString("token", null)))
            return vendor;
        return null;
    }
}
