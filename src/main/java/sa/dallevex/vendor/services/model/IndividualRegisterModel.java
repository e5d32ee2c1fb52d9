/*
 * Collects an individual vendor's registration across screens and writes it as one JSON request
 * body in toString. Text fields go out directly. The category list and the four document lists are
 * each turned into bare array text by their own toString(true), then re-parsed into a JSONArray so
 * they nest as arrays. Lists left null are skipped, and any exception leaves the result null.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An individual vendor's registration: name, mobile number, the services picked and the uploaded
 * photo and documents.
 */
public class IndividualRegisterModel implements Serializable {

    private final String TAG = "IndividualRegisterModel";
    private final String FIRST_NAME = "first_name";
    private final String LAST_NAME = "last_name";
    private final String COUNTRY_CODE = "country_code";
    private final String MOBILE_NUMBER = "mobile_number";
    private final String CATEGORY = "category";
    private final String PROFILE_IMAGE = "profile_image";
    private final String ID_IMAGE_LIST = "id_image_list";
    private final String CERTIFICATES_LIST = "certificates_list";
    private final String CV_LIST = "cv_list";
    private final String DL_LIST = "dl_list";

    /**
     * The names start empty rather than null, so first_name and last_name appear as "" even when
     * never set. The other fields start null and are dropped from the body until set.
     */
    String firstName = "";
    String lastName = "";
    String countryCode = null;
    String mobileNumber = null;
    CategoryListModel categoryList = null;
    String profileImage = null;
    /**
     * The four document lists share one type and differ only by the key toString writes them
     * under.
     */
    CertificatesListModel idImageList = null;
    CertificatesListModel certificatesList = null;
    CertificatesListModel cvList = null;
    CertificatesListModel dlList = null;

    public IndividualRegisterModel() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setIdImageList(CertificatesListModel idImageList) {
        this.idImageList = idImageList;
    }

    public void setCertificatesList(CertificatesListModel certificatesList) {
        this.certificatesList = certificatesList;
    }

    public void setCvList(CertificatesListModel cvList) {
        this.cvList = cvList;
    }

    public void setDlList(CertificatesListModel dlList) {
        this.dlList = dlList;
    }

    public CategoryListModel getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(CategoryListModel categoryList) {
        this.categoryList = categoryList;
    }

    @Override
    public String toString() {
        // Null means some step threw; the catch only logs it, and callers get no partial body.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(FIRST_NAME, this.firstName);
            jsonObject.put(LAST_NAME, this.lastName);
            jsonObject.put(COUNTRY_CODE, this.countryCode);
            jsonObject.put(MOBILE_NUMBER, this.mobileNumber);
            jsonObject.put(PROFILE_IMAGE, this.profileImage);
            // The nested toString(true) must give JSON array text, because it is passed to the
            // JSONArray constructor. Anything else throws, and the whole body becomes null.
            if (this.categoryList != null)
                jsonObject.put(CATEGORY, new JSONArray(this.categoryList.toString(true)));
            if (this.idImageList != null)
                jsonObject.put(ID_IMAGE_LIST, new JSONArray(this.idImageList.toString(true)));
            if (this.certificatesList != null)
                jsonObject.put(CERTIFICATES_LIST, new JSONArray(this.certificatesList.toString(true)));
            if (this.cvList != null)
                jsonObject.put(CV_LIST, new JSONArray(this.cvList.toString(true)));
            if (this.dlList != null)
                jsonObject.put(DL_LIST, new JSONArray(this.dlList.toString(true)));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
