/*
 * Holds a status snapshot read from a JSON object: uuid, system info, timestamp, today's earnings,
 * pending request count, a profile-status flag and a nested profile. toObject parses a JSON string
 * into these fields and passes the nested object to ProfileModel.toObject. toString writes the
 * same keys back, rendering the profile through ProfileModel.toString.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

public class IndexModel implements Serializable {

    private final String TAG = "IndexModel";
    private final String TRIP = "request";
    private final String TIMESTAMP = "timestamp";
    private final String SYSTEM_INFO = "system_info";
    private final String ONLINE_STATUS = "online_status";
    private final String PROFILE_STATUS = "profile_status";
    /**
     * The "pending_request" key fills requestTotal.
     */
    private final String REQUEST_TOTAL = "pending_request";
    private final String TODAY_EARNING = "today_earnings";
    /**
     * The nested profile is stored under the "driver" key.
     */
    private final String PROFILE = "driver";
    private final String UUID = "uuid";

    String systemInfo = null;
    String uuid = null;
    int requestTotal = 0;
    double todayEarning = 0;
    long timestamp = 0;
    /**
     * Defaults to true, and toObject resets it to true whenever its key is absent.
     */
    boolean profileStatus = true;
    ProfileModel profile = null;


    public IndexModel() {
    }

    public String getSystemInfo() {
        return systemInfo;
    }

    public void setSystemInfo(String systemInfo) {
        this.systemInfo = systemInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getRequestTotal() {
        return requestTotal;
    }

    public void setRequestTotal(int requestTotal) {
        this.requestTotal = requestTotal;
    }

    public double getTodayEarning() {
        return todayEarning;
    }

    public void setTodayEarning(double todayEarning) {
        this.todayEarning = todayEarning;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(boolean profileStatus) {
        this.profileStatus = profileStatus;
    }

    public ProfileModel getProfile() {
        return profile;
    }

    public void setProfile(ProfileModel profile) {
        this.profile = profile;
    }

    /**
     * Numeric fields and the status flag fall back to their defaults when their key is missing,
     * but uuid, systemInfo and profile keep any earlier value. For example, {"pending_request":3}
     * on a fresh instance gives requestTotal 3, todayEarning 0, timestamp 0 and profileStatus
     * true, with uuid still null. Fields are set in order, so a bad value on a later key, such as
     * "driver" not being an object, returns false after earlier fields have changed.
     */
    public boolean toObject(String jsonString) {
        try {

            JSONObject jObject = new JSONObject(jsonString);

            if (jObject.has(SYSTEM_INFO)) {
                systemInfo = jObject.getString(SYSTEM_INFO);
            }

            if (jObject.has(UUID)) {
                uuid = jObject.getString(UUID);
            }

            if (jObject.has(TIMESTAMP)) {
                timestamp = jObject.getLong(TIMESTAMP);
            } else {
                timestamp = 0;
            }

            if (jObject.has(TODAY_EARNING)) {
                todayEarning = jObject.getDouble(TODAY_EARNING);
            } else {
                todayEarning = 0;
            }

            if (jObject.has(REQUEST_TOTAL)) {
                requestTotal = jObject.getInt(REQUEST_TOTAL);
            } else {
                requestTotal = 0;
            }


            if (jObject.has(PROFILE_STATUS)) {
                profileStatus = jObject.getBoolean(PROFILE_STATUS);
            } else {
                profileStatus = true;
            }


            // The profile is replaced only when ProfileModel.toObject returns true. A nested parse
            // that returns false keeps the previous profile and still lets this method return
            // true.
            if (jObject.has(PROFILE)) {
                ProfileModel model = new ProfileModel();
                if (model.toObject(jObject.getJSONObject(PROFILE).toString())) {
                    profile = model;
                }
            }

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    @Override
    public String toString() {
        String jsonString = null;
        try {

            JSONObject jObject = new JSONObject();
            jObject.put(UUID, uuid);
            jObject.put(TIMESTAMP, timestamp);
            jObject.put(TODAY_EARNING, todayEarning);
            jObject.put(REQUEST_TOTAL, requestTotal);
            jObject.put(SYSTEM_INFO, systemInfo);
            jObject.put(PROFILE_STATUS, profileStatus);
            // A null profile is written as an empty object, so the "driver" key is always present,
            // while a null uuid or systemInfo is removed by put.
            jObject.put(PROFILE, (profile != null ? new JSONObject(profile.toString()) : new JSONObject()));

            jsonString = jObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            jsonString = null;
        }

        return jsonString;
    }

}
