package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home page banners, under the home page's "slider" key. Each banner is kept as its own JSON
 * object text, so whatever keys it has are written back unchanged.
 */
public class BannerListModel implements Serializable {

    private final String TAG = "BannerListModel";

    private final String RESPONSE = "slider";

    List<String> bannerList = new ArrayList<>();

    public BannerListModel() {
    }

    /**
     * Every entry must be a JSON object; otherwise it returns false and keeps the current list.
     */
    public boolean toObject(JSONArray tlJSONArray) {
        try {
            List<String> tlList = new ArrayList<>();
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                tlList.add(jsonObjectData.toString());
            }
            bannerList = tlList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * true gives the bare array; false wraps it as {"slider": [...]}.
     */
    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < bannerList.size(); i++) {
                tlJSONArray.put(new JSONObject(bannerList.get(i)));
            }
            if (!isArray) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(RESPONSE, tlJSONArray);
                str = jsonObject.toString();
            } else {
                str = tlJSONArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
