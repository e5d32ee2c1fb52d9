/*
 * Turns a list of wallet transactions to and from JSON by delegating each element to WalletModel.
 * Both toObject overloads build a fresh list and swap it in only after every element is read, so a
 * failure leaves the previous list in place. The plain toString and toString(false) give the same
 * wrapped form, while toString(true) gives the bare array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallet transactions. WalletMainModel reads them from its "response" array.
 */
public class WalletListModel implements Serializable {
    private final String TAG = "WalletListModel";
    private final String RESPONSE = "response";

    List<WalletModel> walletList;

    public WalletListModel() {
        this.walletList = new ArrayList<>();
    }

    public List<WalletModel> getWalletList() {
        return walletList;
    }

    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            JSONArray jsonArr = jsonObject.getJSONArray(RESPONSE);
            List<WalletModel> tempList = new ArrayList<>();
            // Each element must be a JSON object; a number or string in the array makes
            // getJSONObject throw and the whole call return false. Each element's own toObject
            // result is not checked, so an element missing keys is still added with null fields.
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject1 = jsonArr.getJSONObject(i);

                WalletModel walletModel = new WalletModel();
                walletModel.toObject(jsonObject1.toString());
                tempList.add(walletModel);
            }
            this.walletList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Same loop as the string overload, for an array already pulled out of a parent object; an
     * empty array yields an empty list and true.
     */
    public boolean toObject(JSONArray jsonArr) {
        try {
            List<WalletModel> tempList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); ++i) {
                JSONObject jsonObject = jsonArr.getJSONObject(i);

                WalletModel walletModel = new WalletModel();
                walletModel.toObject(jsonObject.toString());
                tempList.add(walletModel);
            }
            this.walletList = tempList;
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (WalletModel walletModel : walletList) {
                JSONObject jsonObject1 = new JSONObject(walletModel.toString());
                jsonArray.put(jsonObject1);
            }
            jsonObject.put(RESPONSE, jsonArray);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

    /**
     * isArray true returns the bare array, e.g. [] for an empty list; false gives {"response":[]},
     * the same as toString().
     */
    public String toString(boolean isArray) {
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (WalletModel walletModel : walletList) {
                JSONObject jsonObject1 = new JSONObject(walletModel.toString());
                jsonArray.put(jsonObject1);
            }
            if (!isArray) {
                jsonObject.put(RESPONSE, jsonArray);
                ret = jsonObject.toString();
            } else {
                ret = jsonArray.toString();
            }
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
