package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Part of the backend stand-in (not the real server).
 * The service catalogue, each category and sub category flagged "selected" when it is among the
 * services of a technician (tech_id), else of the logged-in vendor; with no login none is.
 * updateServices saves the posted selection as those services.
 */
public class ServicesApi {

    static void register(StubServer server) {
        server.route("getCategoryList", ServicesApi::getCategoryList);
        server.route("updateServices", ServicesApi::updateServices);
    }

    static JSONObject getCategoryList(StubServer.Call call) throws Exception {
        JSONArray services = null;
        String techId = call.body.optString("tech_id");
        if (!techId.isEmpty()) {
            JSONObject technician = call.store.find("technicians", "id", techId);
            if (technician == null)
                throw new StubServer.HttpError(404, "Technician not found");
            services = technician.optJSONArray("services");
        } else if (call.vendor != null) {
            services = call.vendor.optJSONArray("services");
        }
        Set<String> selected = new HashSet<>();
        for (int i = 0; services != null && i < services.length(); i++)
            selected.add(services.getString(i));
        JSONArray categories = new JSONArray(call.store.all("categories").toString());
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray subCategories = StubServer.array(category, "sub_category");
            int count = 0;
            for (int k = 0; k < subCategories.length(); k++) {
                boolean isSelected = selected.contains(subCategories.getJSONObject(k).getString("id"));
                subCategories.getJSONObject(k).put("selected", isSelected ? "1" : "0");
                count += isSelected ? 1 : 0;
            }
            boolean whole = subCategories.length() > 0 ? count == subCategories.length() : selected.contains(category.getString("id"));
            category.put("selected", whole || count > 0 ? "1" : "0").put("selected_all", whole ? "1" : "0");
        }
        return new JSONObject().put("response", categories);
    }

    /**
     * The selected sub categories of the posted categories, and each selected category without
     * sub categories, become the services of the vendor's technician tech_id, else of the vendor.
     */
    static JSONObject updateServices(StubServer.Call call) throws Exception {
        JSONObject owner = call.vendor();
        String techId = call.body.optString("tech_id");
        if (!techId.isEmpty()) {
            owner = call.store.find("technicians", "id", techId);
            if (owner == null || !owner.getString("vendor_id").equals(call.store.companyOf(call.vendor()).getString("id")))
                throw new StubServer.HttpError(404, "Technician not found");
        }
        owner.put("services", selected(StubServer.array(call.body, "category")));
        return StubServer.status(true, "Services updated successfully");
    }

    /**
     * The ids of the posted categories' selected sub categories, and of each selected category
     * that has none.
     */
    static JSONArray selected(JSONArray categories) throws Exception {
        JSONArray services = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            JSONArray subCategories = StubServer.array(category, "sub_category");
            for (int k = 0; k < subCategories.length(); k++) {
                if ("1".equals(subCategories.getJSONObject(k).optString("selected")))
                    services.put(subCategories.getJSONObject(k).getString("id"));
            }
            if (subCategories.length() == 0 && "1".equals(category.optString("selected")))
                services.put(category.getString("id"));
        }
        return services;
    }
}
