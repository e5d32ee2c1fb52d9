/*
 * Holds a country's id, name, currency and code plus an optional MyCityListModel, and maps them to
 * and from a JSON object whose "city" key holds the cities as an array. Parsing hands that array
 * to MyCityListModel.toObject(JSONArray), and writing asks the city list for its bare-array form
 * with toString(true), so the two classes must agree on the array layout.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON "title" maps to name and "currency_title" to currency. contactLength is neither read from
 * nor written to JSON, so it is kept only through its setter and Java serialization.
 */
public class CountryModel implements Serializable {

    private final String TAG = CountryModel.class.getSimpleName();

    private final String ID = "id";
    private final String NAME = "title";
    private final String CURRENCY = "currency_title";
    private final String COUNTRY_CODE = "country_code";
    private final String CITY_LIST = "city";

    String id = null;
    String name = null;
    String currency = null;
    String countryCode = null;
    String contactLength = null;

    MyCityListModel cityList = null;

    public  CountryModel(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getContactLength() {
        return contactLength;
    }

    public void setContactLength(String contactLength) {
        this.contactLength = contactLength;
    }

    public MyCityListModel getCityList() {
        return cityList;
    }

    public void setCityList(MyCityListModel cityList) {
        this.cityList = cityList;
    }

    /**
     * Scalar keys are read first, so if "city" is present but not an array, getJSONArray throws
     * after id, name, currency and code were already updated, and the call returns false with that
     * partial state.
     */
    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            if (jsonObject.has(ID)) {
                this.id = jsonObject.getString(ID);
            }
            if (jsonObject.has(NAME)) {
                this.name = jsonObject.getString(NAME);
            }
            if (jsonObject.has(CURRENCY)) {
                this.currency = jsonObject.getString(CURRENCY);
            }
            if (jsonObject.has(COUNTRY_CODE)) {
                this.countryCode = jsonObject.getString(COUNTRY_CODE);
            }
            // An absent "city" key keeps whatever cityList held before; a present array replaces
            // it.
            if (jsonObject.has(CITY_LIST)) {
                JSONArray tlJSONArray = jsonObject.getJSONArray(CITY_LIST);

                MyCityListModel cityListModel  = new MyCityListModel();
                if (cityListModel.toObject(tlJSONArray)){
                    this.cityList = cityListModel;
                }else {
                    // A failed city parse clears the list instead of keeping a half-filled one,
                    // yet the country parse still reports true.
                    this.cityList = null;
                }
            }

            isFound = true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return isFound;
    }

    public String toString() {
        String str = null;
        try {
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put(ID, this.id);
            jsonObjectData.put(NAME, this.name);
            jsonObjectData.put(CURRENCY, this.currency);
            jsonObjectData.put(COUNTRY_CODE, this.countryCode);
            // Starts empty so a country without cities still writes "city":[] rather than omitting
            // the key, unlike the null scalar fields, which put drops.
            JSONArray tlJSONArray = new JSONArray();
            if (this.cityList != null){
                // If the city list's text is not a JSON array this throws and the whole method
                // returns null.
                tlJSONArray = new JSONArray(cityList.toString(true));
            }
            jsonObjectData.put(CITY_LIST, tlJSONArray);
            str = jsonObjectData.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
