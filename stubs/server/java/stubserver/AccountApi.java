package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Part of the backend stand-in (not the real server).
 * Login, the vendor's profile and its edits, password, push token and account; the city and
 * language lists the profile uses, and which city a point lies in.
 */
public class AccountApi {

    /**
     * Fields a vendor record keeps that its profile reply leaves out.
     */
    private static final String[] PRIVATE = {"password", "push_token"};

    /**
     * Fields a profile update leaves as they are: the account's identity and what the marketplace
     * sets (verification, rating, services), and names the app derives from ids.
     */
    private static final List<String> FIXED = Arrays.asList("id", "token", "password", "push_token", "is_company",
            "is_supervisor", "company_id", "country_code", "mobile_number", "rating", "message", "services",
            "cr_img_status", "vat_img_status", "owner_id_img_status", "id_image_status", "certificate_img_status",
            "cv_img_status", "dl_img_status", "city_name", "spoken_language_names");

    /**
     * Each document list and the key of its verification status.
     */
    private static final Map<String, String> DOCUMENTS = new HashMap<>();

    static {
        DOCUMENTS.put("cr_list", "cr_img_status");
        DOCUMENTS.put("vat_list", "vat_img_status");
        DOCUMENTS.put("owner_id_list", "owner_id_img_status");
        DOCUMENTS.put("id_image_list", "id_image_status");
        DOCUMENTS.put("certificates_list", "certificate_img_status");
        DOCUMENTS.put("cv_list", "cv_img_status");
        DOCUMENTS.put("dl_list", "dl_img_status");
    }

    static void register(StubServer server) {
        server.route("login", AccountApi::login);
        server.route("getProfile", call -> profile(call.vendor(), call.store));
        server.route("updateUser", AccountApi::updateUser);
        server.route("forgotMyPassword", AccountApi::forgotMyPassword);
        server.route("deleteAccount", AccountApi::deleteAccount);
        server.route("sendPushNotificationID", AccountApi::sendPushNotificationID);
        server.route("getSpokenLanguagesList", call -> new JSONObject().put("response", call.store.all("languages")));
        server.route("getCityList", call -> new JSONObject().put("city", call.store.all("cities")));
        server.route("getRegCityList", AccountApi::getRegCityList);
        server.route("checkLocation", AccountApi::checkLocation);
    }

    /**
     * The vendor as the app's ProfileModel reads it; a supervisor's carries its company's name.
     */
    public static JSONObject profile(JSONObject vendor, Store store) throws Exception {
        JSONObject profile = new JSONObject(vendor.toString());
        for (String key : PRIVATE)
            profile.remove(key);
        if ("1".equals(vendor.optString("is_supervisor")))
            profile.put("company_name", store.companyOf(vendor).optString("company_name"));
        return profile;
    }

    static JSONObject login(StubServer.Call call) throws Exception {
        String countryCode = call.body.optString("country_code").replace("+", "");
        String mobile = call.body.optString("mobile_number");
        for (JSONObject vendor : call.store.where("vendors", "mobile_number", mobile)) {
            if (vendor.optString("country_code").replace("+", "").equals(countryCode)
                    && vendor.optString("password").equals(call.body.optString("password"))) {
                vendor.put("token", UUID.randomUUID().toString());
                return profile(vendor, call.store);
            }
        }
        return StubServer.status(false, "Invalid mobile number or password");
    }

    static JSONObject sendPushNotificationID(StubServer.Call call) throws Exception {
        call.vendor().put("push_token", call.body.getString("token"));
        return StubServer.status(true, "Token saved");
    }

    /**
     * Takes the fields the profile sent (a field left out stays as it was). An empty document list
     * keeps the documents; new documents wait for verification ("0"). A company's new picture is
     * its logo.
     */
    static JSONObject updateUser(StubServer.Call call) throws Exception {
        JSONObject vendor = call.vendor();
        for (Iterator<String> keys = call.body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = call.body.get(key);
            if (FIXED.contains(key))
                continue;
            if (DOCUMENTS.containsKey(key)) {
                if (((JSONArray) value).length() == 0)
                    continue;
                if (!value.toString().equals(String.valueOf(vendor.opt(key))))
                    vendor.put(DOCUMENTS.get(key), "0");
            }
            vendor.put(key, value);
        }
        boolean company = "1".equals(vendor.optString("is_company"));
        if (company && call.body.has("profile_image"))
            vendor.put("logo", call.body.get("profile_image"));
        if (!company && (call.body.has("first_name") || call.body.has("last_name")))
            vendor.put("full_name", vendor.optString("first_name") + " " + vendor.optString("last_name"));
        JSONArray addresses = vendor.optJSONArray("address_list");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject city = call.store.find("cities", "id", addresses.getJSONObject(i).optString("city"));
            if (city != null)
                addresses.getJSONObject(i).put("city_name", city.getString("title"));
        }
        return profile(vendor, call.store);
    }

    /**
     * A new password for the logged-in vendor (else the one with the mobile number), given the
     * old one.
     */
    static JSONObject forgotMyPassword(StubServer.Call call) throws Exception {
        JSONObject vendor = call.vendor != null ? call.vendor : call.store.find("vendors", "mobile_number", call.body.optString("mobile"));
        if (vendor == null)
            return StubServer.status(false, "No account has this mobile number");
        if (!vendor.optString("password").equals(call.body.optString("old_password")))
            return StubServer.status(false, "The old password is not correct");
        vendor.put("password", call.body.getString("password"));
        return StubServer.status(true, "Your password has been changed");
    }

    static JSONObject deleteAccount(StubServer.Call call) throws Exception {
        call.store.remove("vendors", call.vendor());
        return StubServer.status(true, "Your account has been deleted");
    }

    /**
     * The cities the logged-in company has registered (its addresses); none before registration.
     */
    static JSONObject getRegCityList(StubServer.Call call) throws Exception {
        JSONArray addresses = call.vendor != null ? call.vendor.optJSONArray("address_list") : null;
        return new JSONObject().put("response", addresses != null ? addresses : new JSONArray());
    }

    /**
     * The city whose area (radius_km around its centre) holds the point.
     */
    static JSONObject checkLocation(StubServer.Call call) throws Exception {
        double latitude = Double.parseDouble(call.body.optString("latitude", "0"));
        double longitude = Double.parseDouble(call.body.optString("longitude", "0"));
        JSONArray cities = call.store.all("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (kilometres(latitude, longitude, city.getDouble("latitude"), city.getDouble("longitude")) <= city.getDouble("radius_km"))
                return new JSONObject().put("id", city.getString("id")).put("title", city.getString("title"));
        }
        return StubServer.status(false, "We do not serve this location yet");
    }

    /**
     * The great-circle distance between two points, in km.
     */
    static double kilometres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
