/*
 * Holds a wallet summary as strings (current balance and minimum top-up amount) plus a nested
 * wallet list, and converts it to and from JSON. toObject reads the fields from a JSON string, and
 * toString writes them back under the same keys, so the two round-trip.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletMainModel implements Serializable{

    private final String TAG = "WalletMainModel";
    private final String CURRENT_WALLET_BALANCE = "current_wallet_balance";
    private final String MIN_ADD_AMOUNT         = "min_rechargable_amount";
    private final String RESPONSE               = "response";

    private String currentWalletBalance         = null;
    private String minAddAmount                 = null;
    WalletListModel walletList                  = null;

    public String getCurrentWalletBalance() {
        return currentWalletBalance;
    }

    public void setCurrentWalletBalance(String currentWalletBalance) {
        this.currentWalletBalance = currentWalletBalance;
    }

    public WalletListModel getWalletList() {
        return walletList;
    }

    public void setWalletList(WalletListModel walletList) {
        this.walletList = walletList;
    }

    public String getMinAddAmount() {
        return minAddAmount;
    }

    public void setMinAddAmount(String minAddAmount) {
        this.minAddAmount = minAddAmount;
    }

    /**
     * Fields whose keys are absent keep their previous values. Any parse error is logged and
     * returns false, but fields assigned before it stay set; a non-array response still leaves the
     * balance updated.
     */
    public boolean toObject(String jsonObjectString){
      try{
          JSONObject jsonObject = new JSONObject(jsonObjectString);
          if(jsonObject.has(CURRENT_WALLET_BALANCE)){
              currentWalletBalance = jsonObject.getString(CURRENT_WALLET_BALANCE);
          }
          if(jsonObject.has(MIN_ADD_AMOUNT)){
              minAddAmount = jsonObject.getString(MIN_ADD_AMOUNT);
          }
          if(jsonObject.has(RESPONSE)){
              JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);
              WalletListModel wallet = new WalletListModel();
              // A nested parse that reports failure clears the list instead of keeping a partly
              // filled one.
              walletList = wallet.toObject(jsonArray) ? wallet : null;
          }
      }catch (Exception ex){
          Log.d(TAG, "Json Exception : " + ex);
          return false;
      }
      return true;
    }

    public String toString(){
        String jsonString = null;
        try{
            JSONObject mainJsonObject = new JSONObject();
            // Android's JSONObject.put removes the key when given null, so null fields are left
            // out of the output rather than written as JSON null.
            mainJsonObject.put(CURRENT_WALLET_BALANCE, currentWalletBalance);
            mainJsonObject.put(MIN_ADD_AMOUNT , minAddAmount);
            mainJsonObject.put(RESPONSE , (walletList != null ? new JSONArray(walletList.toString(true)) : null));
            jsonString =  mainJsonObject.toString();
        }catch (Exception ex){
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null when serialization failed.
        return jsonString;
    }
}
