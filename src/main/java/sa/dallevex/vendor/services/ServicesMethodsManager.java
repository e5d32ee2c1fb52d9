/*
 * Each public method fixes only the call name, the request body and the reply model class, and
 * passes them to postData. postData reads the base URL, the error text, the stored profile and a
 * main-looper Handler on the calling thread, then runs the HTTP exchange on a new thread. The
 * reply is read whole by read and routed by its status code. toModel turns it into a model through
 * reflection, or messageOf turns it into a failure text. No fields hold per-call state, so several
 * calls can run at once and their callbacks come in the order the replies finish.
 */
package sa.dallevex.vendor.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.AddInspectionListModel;
import sa.dallevex.vendor.services.model.AddPartPostModel;
import sa.dallevex.vendor.services.model.AddScheduleModel;
import sa.dallevex.vendor.services.model.AddSparePartPostModel;
import sa.dallevex.vendor.services.model.AddedPartsListModel;
import sa.dallevex.vendor.services.model.AssignTechListModel;
import sa.dallevex.vendor.services.model.AssignTechResultMainModel;
import sa.dallevex.vendor.services.model.CategoryListModel;
import sa.dallevex.vendor.services.model.CategoryMainModel;
import sa.dallevex.vendor.services.model.CompanyRegisterModel;
import sa.dallevex.vendor.services.model.ForgotPasswordModel;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.LanguageListModel;
import sa.dallevex.vendor.services.model.LocationCheckPostModel;
import sa.dallevex.vendor.services.model.LocationCheckResponseModel;
import sa.dallevex.vendor.services.model.MyCityListModel;
import sa.dallevex.vendor.services.model.NearByTechModel;
import sa.dallevex.vendor.services.model.NotificationMainModel;
import sa.dallevex.vendor.services.model.OrderDetailsMainListModel;
import sa.dallevex.vendor.services.model.OrderListMainModel;
import sa.dallevex.vendor.services.model.OrderPostModel;
import sa.dallevex.vendor.services.model.OrderStatusUpdateModel;
import sa.dallevex.vendor.services.model.PostAssignTechMainModel;
import sa.dallevex.vendor.services.model.PostSupervisorModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.PushNotificationModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import sa.dallevex.vendor.services.model.RegistrationAddressListModel;
import sa.dallevex.vendor.services.model.ScheduleModel;
import sa.dallevex.vendor.services.model.SparePartsPostModel;
import sa.dallevex.vendor.services.model.SparePartsSearchResultListModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.services.model.UpdateLanguageModel;
import sa.dallevex.vendor.services.model.WalletMainModel;

/**
 * One method per server call. Each posts the request model's JSON to base_url + the call's name
 * on a background thread, with the logged-in vendor's id and token in the headers, and hands the
 * parsed reply to the listener on the main thread. A reply that carries "status" is a
 * StatusModel; any other is parsed into the model the call expects.
 */
public class ServicesMethodsManager {

    private static final String TAG = "ServicesMethodsManager";
    /**
     * Header names for the stored vendor's id and token. postData adds both only when a profile is
     * stored, so a call made before any profile exists carries neither.
     */
    public static final String HEADER_USER_ID = "User-Id";
    public static final String HEADER_TOKEN = "Token";

    /*
     * Login and account.
     */

    public void login(Context context, RegisterModel registerModel, ServerResponseInterface mCallInterface, String tag) {
        // The reply is parsed as a ProfileModel. A reply carrying "status" reaches
        // OnSuccessFromServer as a StatusModel instead, so the caller has to check which type it
        // got.
        postData(context, "login", registerModel.toString(), ProfileModel.class, mCallInterface, tag);
    }

    public void getProfile(Context context, ServerResponseInterface mCallInterface, String tag) {
        // No body is passed, so postData sends "{}" and the vendor is identified only by the id
        // and token headers.
        postData(context, "getProfile", null, ProfileModel.class, mCallInterface, tag);
    }

    public void updateUser(Context context, ProfileModel profileModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "updateUser", profileModel.toString(), ProfileModel.class, mCallInterface, tag);
    }

    public void forgotMyPassword(Context context, ForgotPasswordModel forgotPasswordModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "forgotMyPassword", forgotPasswordModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void deleteAccount(Context context, UpdateLanguageModel updateLanguageModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "deleteAccount", updateLanguageModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void sendPushNotificationID(Context context, PushNotificationModel pushNotificationModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "sendPushNotificationID", pushNotificationModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void getSpokenLanguagesList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getSpokenLanguagesList", null, LanguageListModel.class, mCallInterface, tag);
    }

    public void getCityList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getCityList", null, MyCityListModel.class, mCallInterface, tag);
    }

    public void getRegCityList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getRegCityList", null, RegistrationAddressListModel.class, mCallInterface, tag);
    }

    public void checkLocation(Context context, LocationCheckPostModel locationCheckPostModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "checkLocation", locationCheckPostModel.toString(), LocationCheckResponseModel.class, mCallInterface, tag);
    }

    /*
     * Registration.
     */

    public void registerAsCompany(Context context, CompanyRegisterModel companyRegisterModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "registerAsCompany", companyRegisterModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void registerAsIndividual(Context context, IndividualRegisterModel individualRegisterModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "registerAsIndividual", individualRegisterModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    /**
     * The terms or policy text of the key ("tnc_pp", "tnc_service_reg"), as the message of a
     * StatusModel.
     */
    public void getAboutUs(Context context, String key, ServerResponseInterface mCallInterface, String tag) {
        // json gives {"key":"tnc_pp"} for the key "tnc_pp". A null key gives "{}" because
        // JSONObject.put drops a null value.
        postData(context, "getAboutUs", json("key", key), StatusModel.class, mCallInterface, tag);
    }

    /*
     * Services.
     */

    public void getCategoryList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getCategoryList", null, CategoryListModel.class, mCallInterface, tag);
    }

    public void getCategoryList(Context context, String techId, ServerResponseInterface mCallInterface, String tag) {
        // Same endpoint as the overload above, but the body carries the technician id instead of
        // being the empty "{}".
        postData(context, "getCategoryList", json("tech_id", techId), CategoryListModel.class, mCallInterface, tag);
    }

    public void updateServices(Context context, CategoryMainModel categoryMainModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "updateServices", categoryMainModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    /*
     * Orders.
     */

    public void getOrderList(Context context, OrderPostModel orderPostModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getOrderList", orderPostModel.toString(), OrderListMainModel.class, mCallInterface, tag);
    }

    public void getOrderDetails(Context context, String orderId, ServerResponseInterface mCallInterface, String tag) {
        // For order id "42" the body is {"order_id":"42"}. The same one-key body is built for the
        // other order-id calls below.
        postData(context, "getOrderDetails", json("order_id", orderId), OrderDetailsMainListModel.class, mCallInterface, tag);
    }

    public void updateOrderStatus(Context context, OrderStatusUpdateModel orderStatusUpdateModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "updateOrderStatus", orderStatusUpdateModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void addInspection(Context context, AddInspectionListModel addInspectionListModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "addInspection", addInspectionListModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void getSparePartsList(Context context, SparePartsPostModel sparePartsPostModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getSparePartsList", sparePartsPostModel.toString(), SparePartsSearchResultListModel.class, mCallInterface, tag);
    }

    public void addSparePart(Context context, AddPartPostModel addPartPostModel, ServerResponseInterface mCallInterface, String tag) {
        // addSparePart and removeSparePart both read their reply as an AddedPartsListModel. Either
        // one hands the caller a parts list model, or a StatusModel when the reply carries
        // "status".
        postData(context, "addSparePart", addPartPostModel.toString(), AddedPartsListModel.class, mCallInterface, tag);
    }

    public void removeSparePart(Context context, String partId, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "removeSparePart", json("id", partId), AddedPartsListModel.class, mCallInterface, tag);
    }

    public void submitSpareParts(Context context, AddSparePartPostModel addSparePartPostModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "submitSpareParts", addSparePartPostModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    /*
     * Technicians and supervisors.
     */

    public void getTechnicianList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getTechnicianList", null, AssignTechListModel.class, mCallInterface, tag);
    }

    public void assignTechnicianList(Context context, String orderId, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "assignTechnicianList", json("order_id", orderId), AssignTechListModel.class, mCallInterface, tag);
    }

    public void multiAssignTechnician(Context context, PostAssignTechMainModel postAssignTechMainModel, ServerResponseInterface mCallInterface, String tag) {
        // The only call whose reply keeps its own model even when it carries "status", because
        // toModel excludes AssignTechResultMainModel from the StatusModel switch.
        postData(context, "multiAssignTechnician", postAssignTechMainModel.toString(), AssignTechResultMainModel.class, mCallInterface, tag);
    }

    public void getSupervisorList(Context context, String orderId, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getSupervisorList", json("order_id", orderId), AssignTechListModel.class, mCallInterface, tag);
    }

    public void assignSupervisor(Context context, PostSupervisorModel postSupervisorModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "assignSupervisor", postSupervisorModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    /**
     * The day's housekeeping time slots of the order and the technicians nearest it.
     */
    public void getNearByTechnicians(Context context, String orderId, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getNearByTechnicians", json("order_id", orderId), NearByTechModel.class, mCallInterface, tag);
    }

    /*
     * Schedules.
     */

    public void getSchedule(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getSchedule", null, ScheduleModel.class, mCallInterface, tag);
    }

    public void getTechSchedule(Context context, String techId, ServerResponseInterface mCallInterface, String tag) {
        // Uses the same "getSchedule" endpoint as getSchedule, told apart only by the tech_id key
        // in the body.
        postData(context, "getSchedule", json("tech_id", techId), ScheduleModel.class, mCallInterface, tag);
    }

    public void createSchedule(Context context, AddScheduleModel addScheduleModel, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "createSchedule", addScheduleModel.toString(), StatusModel.class, mCallInterface, tag);
    }

    public void cancelSchedule(Context context, String shiftId, ServerResponseInterface mCallInterface, String tag) {
        // The body is {"id": shiftId}. cancelTechSchedule below calls the same endpoint with
        // tech_id added.
        postData(context, "cancelSchedule", json("id", shiftId), StatusModel.class, mCallInterface, tag);
    }

    public void cancelTechSchedule(Context context, String shiftId, String techId, ServerResponseInterface mCallInterface, String tag) {
        try {
            // Built inline because json holds only one key. JSONObject.put returns the object, so
            // the two puts chain.
            postData(context, "cancelSchedule", new JSONObject().put("id", shiftId).put("tech_id", techId).toString(), StatusModel.class, mCallInterface, tag);
        } catch (Exception e) {
            // An exception while building the body reaches OnError directly, before any thread or
            // request is started.
            mCallInterface.OnError(e.toString());
        }
    }

    /*
     * Notifications and wallet.
     */

    public void getNotificationList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getNotificationList", null, NotificationMainModel.class, mCallInterface, tag);
    }

    public void getWalletList(Context context, ServerResponseInterface mCallInterface, String tag) {
        postData(context, "getWalletList", null, WalletMainModel.class, mCallInterface, tag);
    }

    /*
     * Transport.
     */

    private static String json(String key, String value) {
        try {
            // For ("id","7") this returns {"id":"7"}. A null value is dropped by put and gives
            // "{}".
            return new JSONObject().put(key, value).toString();
        } catch (Exception e) {
            // On failure the call still goes out, with an empty object as its body rather than
            // being cancelled.
            return "{}";
        }
    }

    /**
     * Everything read from context is taken here on the calling thread. The worker thread below
     * uses only these final locals and never touches the Context.
     */
    private void postData(Context context, final String method, final String body, final Class<?> replyClass,
                          final ServerResponseInterface mCallInterface, final String tag) {
        // The call name is appended with no separator, so any trailing slash has to be part of
        // base_url.
        final String url = context.getString(R.string.base_url) + method;
        // The one text passed to OnError for every failure that is not an HTTP error status. This
        // includes a 2xx reply that toModel cannot parse.
        final String noConnection = context.getString(R.string.noConnectionErrorMessage);
        // Read once per call. When it is null the request goes out without the id and token
        // headers.
        final ProfileModel profileModel = GlobalFunctions.getProfile(context);
        // Bound to the main looper, so every listener call posted through it runs on the main
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    Log.d(TAG, tag + " : " + url);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // Connecting may take up to 15 s and each read up to 30 s. Going past either
                    // throws and ends in OnError.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    if (profileModel != null) {
                        connection.setRequestProperty(HEADER_USER_ID, String.valueOf(profileModel.getId()));
                        connection.setRequestProperty(HEADER_TOKEN, String.valueOf(profileModel.getToken()));
                    }
                    OutputStream outputStream = connection.getOutputStream();
                    // A null body becomes "{}". This also covers a model whose toString caught an
                    // exception and returned null.
                    outputStream.write((body != null ? body : "{}").getBytes("UTF-8"));
                    outputStream.close();

                    int code = connection.getResponseCode();
                    // Below 400 the body is on the input stream. From 400 on, HttpURLConnection
                    // keeps it on the error stream, and getInputStream would throw instead.
                    InputStream inputStream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    // The reply is read in full before dispatch, so the connection can be closed
                    // in finally while the callbacks are still pending.
                    final String reply = read(inputStream);
                    Log.d(TAG, tag + " : " + code + " " + reply);
                    // Only 2xx is a success. Any other code that reaches here, 3xx included, goes
                    // to OnFailureFromServer.
                    if (code >= 200 && code < 300) {
                        // Parsed on the worker thread so the reflection and JSON work stay off the
                        // main thread. A null result means the reply was not a readable model.
                        final Object result = toModel(reply, replyClass);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (result != null)
                                    mCallInterface.OnSuccessFromServer(result);
                                else
                                    mCallInterface.OnError(noConnection);
                            }
                        });
                    } else {
                        // The text is worked out before posting, so the main thread only delivers
                        // it.
                        final String message = messageOf(reply, code);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCallInterface.OnFailureFromServer(message);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Covers bad URLs, timeouts, lost connections and stream errors. The detail is
                    // logged, and the listener gets only the generic no-connection text.
                    Log.d(TAG, tag + " : " + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCallInterface.OnError(noConnection);
                        }
                    });
                } finally {
                    // Runs on every path, after the reply has been read or the exchange has
                    // failed.
                    if (connection != null)
                        connection.disconnect();
                }
            }
        }).start();
    }

    private static String read(InputStream inputStream) throws Exception {
        // getErrorStream can be null when an error reply has no body. An empty string then lets
        // messageOf fall back to "HTTP <code>".
        if (inputStream == null)
            return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        inputStream.close();
        // Bytes are decoded as UTF-8 only after the whole body is collected, so a multi-byte
        // character split across two chunks still decodes correctly.
        return out.toString("UTF-8");
    }

    private static String messageOf(String reply, int code) {
        try {
            // optString with a null fallback yields null when there is no "message" key.
            // GlobalFunctions.isNotNullValue then decides whether the text is used.
            String message = new JSONObject(reply).optString("message", null);
            if (GlobalFunctions.isNotNullValue(message))
                return message;
        } catch (Exception ignored) {
        }
        // For a 500 reply with an HTML body the JSON parse fails and the listener gets "HTTP 500".
        // A 404 with {"message":"Not found"} yields "Not found".
        return "HTTP " + code;
    }

    /**
     * The reply as a StatusModel when it carries "status" (unless the expected model is itself a
     * status reply), else as the expected model; null when it can't be read.
     */
    private static Object toModel(String reply, Class<?> replyClass) {
        try {
            JSONObject jsonObject = new JSONObject(reply);
            Class<?> modelClass = replyClass;
            // For getOrderList, a reply carrying "status" is parsed as StatusModel instead of
            // OrderListMainModel. For calls that already expect StatusModel the switch changes
            // nothing.
            if (jsonObject.has("status") && replyClass != AssignTechResultMainModel.class)
                modelClass = StatusModel.class;
            // The model class needs a no-argument constructor reachable here. Otherwise the
            // exception below turns the reply into null.
            Object model = modelClass.getDeclaredConstructor().newInstance();
            // The model class has to have a public toObject(String) returning a boolean. invoke
            // boxes that boolean, hence the cast to Boolean.
            boolean parsed = (Boolean) modelClass.getMethod("toObject", String.class).invoke(model, reply);
            // A model whose toObject returned false is discarded, so the caller gets OnError
            // rather than a half-filled object.
            return parsed ? model : null;
        } catch (Exception e) {
            // Every parse failure, including a reply that is not a JSON object at all, ends up as
            // null here.
            Log.d(TAG, "Reply : " + e);
            return null;
        }
    }
}
