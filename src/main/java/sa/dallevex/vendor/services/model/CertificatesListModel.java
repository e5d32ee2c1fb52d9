/*
 * Holds a list of CertificatesModel entries and converts it to and from JSON text in which the
 * list sits under the key held in RESPONSE. Both toObject overloads build a fresh list and swap it
 * in only after the whole array has been read, so a failure keeps the old list and returns false.
 * Serializing writes each element through its own toString and re-parses that text into the output
 * array, which can be returned wrapped under the key or bare.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificatesListModel implements Serializable {

    private final String TAG = CertificatesListModel.class.getSimpleName();

    /**
     * Public and mutable: setRESPONSE changes the key that toObject(String), toString() and
     * toString(false) all use, so text written before the change no longer parses after it.
     */
    public String RESPONSE = "cirtificates";

    List<CertificatesModel> certificateList = new ArrayList<>();

    public CertificatesListModel() {

    }

    public String getRESPONSE() {
        return RESPONSE;
    }

    public void setRESPONSE(String RESPONSE) {
        this.RESPONSE = RESPONSE;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change what getImages and
     * toString see.
     */
    public List<CertificatesModel> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<CertificatesModel> certificateList) {
        this.certificateList = certificateList;
    }

    /**
     * Gives one entry per certificate in list order, so two certificates give two strings with
     * index 0 from the first; there is no try block, so a null list passed to setCertificateList
     * makes this throw.
     */
    public List<String> getImages(){
        List<String> listImg = new ArrayList<>();
        for(int i=0; i<certificateList.size(); i++){
            listImg.add(certificateList.get(i).getImage());
        }
        return listImg;
    }

    public boolean toObject(String jsonObjectStr) {
        boolean isFound = false;
        List<CertificatesModel> tlList = new ArrayList<>();

        try {
            JSONObject jsonObject;
            JSONArray tlJSONArray;
            JSONObject jsonObjectData;
            CertificatesModel certificatesDetailModel;

            jsonObject = new JSONObject(jsonObjectStr);
            // A missing key or a value that is not an array throws here, which lands in the catch
            // and returns false with the list untouched.
            tlJSONArray = jsonObject.getJSONArray(RESPONSE);

            for (int i = 0; i < tlJSONArray.length(); i++) {
                jsonObjectData = tlJSONArray.getJSONObject(i);
                certificatesDetailModel = new CertificatesModel();
                // The boolean result is ignored, so an element whose own parse fails is still
                // added.
                certificatesDetailModel.toObject(jsonObjectData.toString());
                tlList.add(certificatesDetailModel);
            }
            certificateList = tlList;
            isFound = true;

        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
        }
        return isFound;
    }

    /**
     * Runs the same loop as toObject(String) but starts from an array the caller already
     * extracted, so RESPONSE plays no part.
     */
    public boolean toObject(JSONArray tlJSONArray) {
        boolean isFound = false;
        List<CertificatesModel> tlList = new ArrayList<>();

        try {
            JSONObject jsonObjectData;
            CertificatesModel certificatesDetailModel;

            for (int i = 0; i < tlJSONArray.length(); i++) {
                jsonObjectData = tlJSONArray.getJSONObject(i);
                certificatesDetailModel = new CertificatesModel();
                certificatesDetailModel.toObject(jsonObjectData.toString());
                tlList.add(certificatesDetailModel);
            }
            certificateList = tlList;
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
            JSONArray tlJSONArray = new JSONArray();

            CertificatesModel certificatesDetailModel;
            for (int i = 0; i < certificateList.size(); i++) {
                certificatesDetailModel = certificateList.get(i);
                tlJSONArray.put(new JSONObject(certificatesDetailModel.toString()));
            }

            jsonObjectData.put(RESPONSE, tlJSONArray);

            str = jsonObjectData.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }

    public String toString(boolean isArray) {
        String str = null;
        try {
            JSONObject jsonObjectData = new JSONObject();
            JSONArray tlJSONArray = new JSONArray();

            CertificatesModel certificatesDetailModel;
            for (int i = 0; i < certificateList.size(); i++) {
                certificatesDetailModel = certificateList.get(i);
                tlJSONArray.put(new JSONObject(certificatesDetailModel.toString()));
            }

            // With isArray false the output is {key:[...]}, the same as toString(); with true, two
            // certificates give a bare two-element array with no key.
            if (!isArray) {
                jsonObjectData.put(RESPONSE, tlJSONArray);

                str = jsonObjectData.toString();
            }else {
                str = tlJSONArray.toString();
            }


        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return str;
    }
}
