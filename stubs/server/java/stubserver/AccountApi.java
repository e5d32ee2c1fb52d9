package stubserver;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Login, the vendor's profile and push token.
 */
public class AccountApi {

    /**
     * Fields a vendor record keeps that its profile reply leaves out.
     */
    private static final String[] PRIVATE = {"password", "push_token"};

    static void register(StubServer server) {
        server.route("login", AccountApi::login);
        server.route("getProfile", call -> profile(call.vendor()));
        server.route("sendPushNotificationID", AccountApi::sendPushNotificationID);
    }

    /**
     * The vendor as the app's ProfileModel reads it.
     */
    public static JSONObject profile(JSONObject vendor) throws Exception {
        JSONObject profile = new JSONObject(vendor.toString());
        for (String key : PRIVATE)
            profile.remove(key);
        return profile;
    }

    static JSONObject login(StubServer.Call call) throws Exception {
        String countryCode = call.body.optString("country_code").replace("+", "");
        String mobile = call.body.optString("mobile_number");
        for (JSONObject vendor : call.store.where("vendors", "mobile_number", mobile)) {
            if (vendor.optString("country_code").replace("+", "").equals(countryCode)
                    && vendor.optString("password").equals(call.body.optString("password"))) {
                vendor.put("token", UUID.randomUUID().toString());
                return profile(vendor);
            }
        }
        return StubServer.status(false, "Invalid mobile number or password");
    }

    static JSONObject sendPushNotificationID(StubServer.Call call) throws Exception {
        call.vendor().put("push_token", call.body.getString("token"));
        return StubServer.status(true, "Token saved");
    }
}
