package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

/**
 * Part of the backend stand-in (not the real server).
 * Registration of a company or an individual, each stored as a vendor pending review (its profile
 * carries the message the home shows instead of orders), and the terms and policy texts. The new
 * vendor logs in with its mobile number (a company's is the manager's) and a first password of six
 * digits that this server sets and sends in the success message.
 */
public class RegistrationApi {

    static final String PENDING = "Your application is under review. We will let you know once it is approved.";

    /**
     * Each document list of a company's request, the profile's key for it and its status key.
     */
    private static final String[][] COMPANY_DOCUMENTS = {{"cr_images", "cr_list", "cr_img_status"},
            {"vat_certificate_images", "vat_list", "vat_img_status"}, {"owner_id_images", "owner_id_list", "owner_id_img_status"}};
    private static final String[][] INDIVIDUAL_DOCUMENTS = {{"id_image_list", "id_image_list", "id_image_status"},
            {"certificates_list", "certificates_list", "certificate_img_status"}, {"cv_list", "cv_list", "cv_img_status"},
            {"dl_list", "dl_list", "dl_img_status"}};

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer server) {
        server.route("registerAsCompany", RegistrationApi::registerAsCompany);
        server.route("registerAsIndividual", RegistrationApi::registerAsIndividual);
        server.route("getAboutUs", call -> {
            String text = call.store.value("terms").optString(call.body.optString("key"), null);
            return text == null ? StubServer.status(false, "No such page") : StubServer.status(true, text);
        });
    }

    static JSONObject registerAsCompany(StubServer.Call call) throws Exception {
        JSONObject body = call.body;
        JSONObject vendor = new JSONObject().put("is_company", "1").put("mobile_number", body.optString("manager_mobile"))
                .put("full_name", body.optString("company_name")).put("email_id", body.optString("manager_email"));
        for (String key : new String[]{"company_name", "manager_name", "manager_email", "manager_mobile", "manager_position",
                "registration_number", "cr_name", "ar_cr_name", "owner_name", "owner_email", "owner_mobile", "website",
                "account_number", "iban", "about_company", "source_of_sp", "logo", "bank_doc"})
            vendor.put(key, body.opt(key));
        JSONArray addresses = body.optJSONArray("address_list");
        for (int i = 0; addresses != null && i < addresses.length(); i++) {
            JSONObject address = addresses.getJSONObject(i);
            JSONObject city = call.store.find("cities", "id", address.optString("city"));
            address.put("city_name", city != null ? city.getString("title") : null);
            if ("1".equals(address.optString("type")))
                vendor.put("address", address.opt("address")).put("city_id", address.opt("city"));
        }
        vendor.put("address_list", addresses);
        return store(call, body, vendor, COMPANY_DOCUMENTS);
    }

    /**
     * The services are the selected sub categories, or a selected category that has none.
     */
    static JSONObject registerAsIndividual(StubServer.Call call) throws Exception {
        JSONObject body = call.body;
        JSONObject vendor = new JSONObject().put("is_company", "0").put("mobile_number", body.optString("mobile_number"))
                .put("first_name", body.optString("first_name")).put("last_name", body.optString("last_name"))
                .put("full_name", body.optString("first_name") + " " + body.optString("last_name"))
                .put("profile_image", body.opt("profile_image"));
        vendor.put("services", ServicesApi.selected(StubServer.array(body, "category")));
        return store(call, body, vendor, INDIVIDUAL_DOCUMENTS);
    }

    /**
     * Refuses a mobile number that has an account; else adds the vendor, its documents waiting for
     * verification ("0"), with the pending message and a new password.
     */
    private static JSONObject store(StubServer.Call call, JSONObject body, JSONObject vendor, String[][] documents) throws Exception {
        String mobile = vendor.getString("mobile_number");
        if (mobile.isEmpty() || call.store.find("vendors", "mobile_number", mobile) != null)
            return StubServer.status(false, "This mobile number is already registered");
        for (String[] document : documents) {
            if (body.optJSONArray(document[0]) != null)
                vendor.put(document[1], body.getJSONArray(document[0])).put(document[2], "0");
        }
        String password = String.format("%06d", RANDOM.nextInt(1000000));
        vendor.put("country_code", body.optString("country_code").replace("+", "")).put("is_supervisor", "0")
                .put("message", PENDING).put("password", md5(password));
        call.store.add("vendors", vendor);
        return StubServer.status(true, "Thank you for registering. " + PENDING
                + " Log in with your mobile number " + mobile + " and the password " + password + ".");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
