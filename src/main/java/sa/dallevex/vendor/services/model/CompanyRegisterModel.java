/*
 * Gathers a company's registration details as text fields plus an address list and three image
 * lists, then turns them into one JSON object in toString. The screens fill it through setters,
 * and there is no parsing side, so the object only travels outward. Scalar fields are written
 * first. Each list is added only when set, through its toString(true) array text re-parsed into a
 * JSONArray, so it nests as an array rather than as a quoted string. Any exception while building
 * leaves the result null, so callers must check it before sending.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A company's registration, filled over the registration screens and sent as one request body.
 * Nested lists go out as bare arrays under their own keys.
 */
public class CompanyRegisterModel implements Serializable {

    /**
     * Key names of the request body. toString writes each field under its matching key, so
     * renaming a constant changes the wire format the server receives.
     */
    private final String TAG = "CompanyRegisterModel";
    private final String COMPANY_NAME = "company_name";
    private final String MANAGER_NAME = "manager_name";
    private final String MANAGER_EMAIL = "manager_email";
    private final String MANAGER_MOBILE = "manager_mobile";
    private final String MANAGER_POS = "manager_position";
    private final String REGISTRATION_NUMBER = "registration_number";
    private final String CR_NAME = "cr_name";
    private final String AR_CR_NAME = "ar_cr_name";
    private final String OWNER_NAME = "owner_name";
    private final String OWNER_EMAIL = "owner_email";
    private final String OWNER_MOBILE = "owner_mobile";
    private final String WEBSITE = "website";
    private final String ACCOUNT_NUMBER = "account_number";
    private final String IBAN = "iban";
    private final String ABOUT_COMPANY = "about_company";
    private final String SOURCE_OF_SP = "source_of_sp";
    private final String COUNTRY_CODE = "country_code";
    private final String LOGO = "logo";
    private final String BANK_DOC = "bank_doc";
    private final String ADDRESS_LIST = "address_list";
    private final String CR_IMAGES = "cr_images";
    private final String VAT_CERTIFICATE_IMAGES = "vat_certificate_images";
    private final String OWNER_ID_IMAGES = "owner_id_images";

    /**
     * Plain text values copied straight into the body. No setter trims or checks its input, so the
     * text goes out exactly as set.
     */
    String companyName = null;
    String managerName = null;
    String managerEmail = null;
    String managerMobile = null;
    String managerPos = null;
    String registrationNumber = null;
    String crName = null;
    String arCrName = null;
    String ownerName = null;
    String ownerEmail = null;
    String ownerMobile = null;
    String website = null;
    String accountNumber = null;
    String iban = null;
    String aboutCompany = null;
    String sourceOfSp = null;
    String countryCode = null;
    String logo = null;
    String bankDoc = null;
    /**
     * Optional nested lists. When one is null, its key is left out entirely instead of being sent
     * as an empty array.
     */
    RegistrationAddressListModel addressList = null;
    CompImagesListModel crImagesList = null;
    CompImagesListModel vatCertificateList = null;
    CompImagesListModel ownerIdList = null;

    public CompanyRegisterModel() {
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }

    public String getManagerMobile() {
        return managerMobile;
    }

    public void setManagerMobile(String managerMobile) {
        this.managerMobile = managerMobile;
    }

    public String getManagerPos() {
        return managerPos;
    }

    public void setManagerPos(String managerPos) {
        this.managerPos = managerPos;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public void setRegistrationNumber(String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }

    public String getArCrName() {
        return arCrName;
    }

    public void setArCrName(String arCrName) {
        this.arCrName = arCrName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerEmail() {
        return ownerEmail;
    }

    public void setOwnerEmail(String ownerEmail) {
        this.ownerEmail = ownerEmail;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public String getAboutCompany() {
        return aboutCompany;
    }

    public void setAboutCompany(String aboutCompany) {
        this.aboutCompany = aboutCompany;
    }

    public String getSourceOfSp() {
        return sourceOfSp;
    }

    public void setSourceOfSp(String sourceOfSp) {
        this.sourceOfSp = sourceOfSp;
    }

    /**
     * Sets the value that toString sends under "country_code".
     */
    public void setCountry_code(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * Stored as given and sent unchanged under "logo", the same as bankDoc under "bank_doc".
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setBankDoc(String bankDoc) {
        this.bankDoc = bankDoc;
    }

    public RegistrationAddressListModel getAddressList() {
        return addressList;
    }

    /**
     * Keeps the caller's reference rather than a copy, so entries added to that list before
     * toString is called still reach the body.
     */
    public void setAddressList(RegistrationAddressListModel addressList) {
        this.addressList = addressList;
    }

    public void setCrImagesList(CompImagesListModel crImagesList) {
        this.crImagesList = crImagesList;
    }

    public void setVatCertificateList(CompImagesListModel vatCertificateList) {
        this.vatCertificateList = vatCertificateList;
    }

    public void setOwnerIdList(CompImagesListModel ownerIdList) {
        this.ownerIdList = ownerIdList;
    }

    @Override
    public String toString() {
        // Null signals that some put or nested conversion threw; the catch only logs it.
        String ret = null;
        try {
            JSONObject jsonObject = new JSONObject();
            // Scalars are put without checks. With a null value, put removes the key, so unset
            // fields are absent from the body rather than present as null.
            jsonObject.put(COMPANY_NAME, this.companyName);
            jsonObject.put(MANAGER_NAME, this.managerName);
            jsonObject.put(MANAGER_EMAIL, this.managerEmail);
            jsonObject.put(MANAGER_MOBILE, this.managerMobile);
            jsonObject.put(MANAGER_POS, this.managerPos);
            jsonObject.put(REGISTRATION_NUMBER, this.registrationNumber);
            jsonObject.put(CR_NAME, this.crName);
            jsonObject.put(AR_CR_NAME, this.arCrName);
            jsonObject.put(OWNER_NAME, this.ownerName);
            jsonObject.put(OWNER_EMAIL, this.ownerEmail);
            jsonObject.put(OWNER_MOBILE, this.ownerMobile);
            jsonObject.put(WEBSITE, this.website);
            jsonObject.put(ACCOUNT_NUMBER, this.accountNumber);
            jsonObject.put(IBAN, this.iban);
            jsonObject.put(ABOUT_COMPANY, this.aboutCompany);
            jsonObject.put(SOURCE_OF_SP, this.sourceOfSp);
            jsonObject.put(COUNTRY_CODE, this.countryCode);
            jsonObject.put(LOGO, this.logo);
            jsonObject.put(BANK_DOC, this.bankDoc);
            // toString(true) yields bare array text, e.g. [{...},{...}]. Parsing it back into a
            // JSONArray makes it nest as a real array, whereas putting the string itself would
            // send it quoted.
            if (this.addressList != null)
                jsonObject.put(ADDRESS_LIST, new JSONArray(this.addressList.toString(true)));
            // The three image lists share one type and differ only by the key they are written
            // under, so passing a list to the wrong setter sends it under the wrong key without
            // any error.
            if (this.crImagesList != null)
                jsonObject.put(CR_IMAGES, new JSONArray(this.crImagesList.toString(true)));
            if (this.vatCertificateList != null)
                jsonObject.put(VAT_CERTIFICATE_IMAGES, new JSONArray(this.vatCertificateList.toString(true)));
            if (this.ownerIdList != null)
                jsonObject.put(OWNER_ID_IMAGES, new JSONArray(this.ownerIdList.toString(true)));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
