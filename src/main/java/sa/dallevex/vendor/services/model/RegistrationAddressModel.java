/*
 * Maps one address between JSON and fields: toObject copies each key present, reading the
 * coordinates as numbers and the rest as text, and toString writes every field back under the same
 * keys. Setters exist so a form can fill an address before it is serialized; contactNumber and
 * type can be set but are only read back through JSON.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One address of a company: type "1" is the head office, "2" a city/branch. city holds the city id
 * and cityName its name.
 */
public class RegistrationAddressModel implements Serializable {

    private final String TAG = "RegistrationAddressModel";
    private final String ADDRESS = "address";
    private final String CITY = "city";
    private final String CITY_NAME = "city_name";
    private final String LANDLINE = "landline";
    private final String CONTACT_NUMBER = "contact_number";
    private final String TYPE = "type";
    private final String LATITUDE = "latitude";
    private final String LONGITUDE = "longitude";

    String address = null;
    String city = null;
    String cityName = null;
    String landline = null;
    String contactNumber = null;
    String type = null;
    /**
     * 0 stands for "not given": an address with no coordinates keeps 0 and is written out as
     * latitude 0 and longitude 0.
     */
    double latitude = 0;
    double longitude = 0;

    public RegistrationAddressModel() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Fields are read in key order and assigned at once, so if a later key fails, e.g. latitude
     * holding "abc", the method returns false with address, city and the other text fields already
     * set. getString turns a number into text, so a city of 12 is stored as "12"; a latitude sent
     * as the text "24.5" is parsed to 24.5.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ADDRESS))
                this.address = jsonObject.getString(ADDRESS);
            if (jsonObject.has(CITY))
                this.city = jsonObject.getString(CITY);
            if (jsonObject.has(CITY_NAME))
                this.cityName = jsonObject.getString(CITY_NAME);
            if (jsonObject.has(LANDLINE))
                this.landline = jsonObject.getString(LANDLINE);
            if (jsonObject.has(CONTACT_NUMBER))
                this.contactNumber = jsonObject.getString(CONTACT_NUMBER);
            if (jsonObject.has(TYPE))
                this.type = jsonObject.getString(TYPE);
            if (jsonObject.has(LATITUDE))
                this.latitude = jsonObject.getDouble(LATITUDE);
            if (jsonObject.has(LONGITUDE))
                this.longitude = jsonObject.getDouble(LONGITUDE);
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        String ret = null;
        // Null text fields are left out of the output, while the two coordinates are written even
        // when 0; a latitude that is NaN or infinite makes put throw, and the method then logs and
        // returns null.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ADDRESS, this.address);
            jsonObject.put(CITY, this.city);
            jsonObject.put(CITY_NAME, this.cityName);
            jsonObject.put(LANDLINE, this.landline);
            jsonObject.put(CONTACT_NUMBER, this.contactNumber);
            jsonObject.put(TYPE, this.type);
            jsonObject.put(LATITUDE, this.latitude);
            jsonObject.put(LONGITUDE, this.longitude);
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
