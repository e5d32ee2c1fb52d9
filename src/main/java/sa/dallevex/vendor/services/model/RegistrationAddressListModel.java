package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Addresses of a company (head office and cities). As a reply the array sits under "response";
 * nested in other models it is written as a bare array under their own key.
 */
public class RegistrationAddressListModel implements Serializable {

    private final String TAG = "RegistrationAddressListModel";

    private final String RESPONSE = "response";

    List<RegistrationAddressModel> addressList = new ArrayList<>();

    public RegistrationAddressListModel() {
    }

    public List<RegistrationAddressModel> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<RegistrationAddressModel> addressList) {
        this.addressList = addressList;
    }

    /**
     * Reads the array under RESPONSE. On any failure it returns false and keeps the current list.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray tlJSONArray = jsonObject.getJSONArray(RESPONSE);
            return toObject(tlJSONArray);
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    public boolean toObject(JSONArray tlJSONArray) {
        try {
            List<RegistrationAddressModel> tlList = new ArrayList<>();
            for (int i = 0; i < tlJSONArray.length(); i++) {
                JSONObject jsonObjectData = tlJSONArray.getJSONObject(i);
                RegistrationAddressModel model = new RegistrationAddressModel();
                model.toObject(jsonObjectData.toString());
                tlList.add(model);
            }
            addressList = tlList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString() {
        return toString(false);
    }

    /**
     * true gives the bare array; false wraps it as {RESPONSE: [...]}, the same as toString().
     */
    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONArray tlJSONArray = new JSONArray();
            for (int i = 0; i < addressList.size(); i++) {
                tlJSONArray.put(new JSONObject(addressList.get(i).toString()));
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
