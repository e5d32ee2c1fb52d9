/*
 * Holds the vendor's profile as strings plus one address list and seven document lists, and
 * converts it to and from JSON. toObject fills the fields from a JSON object and reads the nested
 * lists out of the same text; toString writes everything back under the same keys that toObject
 * checks. A field is only overwritten when the input carries its key, so a partial reply can
 * update a model that is already loaded. Setters change single fields in between, but several
 * fields, such as id and token, have no setter and change only through toObject.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in vendor (individual, company or supervisor). It is the reply of login and profile
 * calls, the body of the profile update, and is stored on the device as the JSON of toString().
 * Every document list is a CertificatesListModel whose RESPONSE is set to its own key.
 */
public class ProfileModel implements Serializable {

    /**
     * Tag for the Log.d lines written when parsing or serializing fails; nothing else reads it.
     */
    private final String TAG = "ProfileModel";
    /**
     * Each key constant below is used by both toObject and toString, so changing one alters what
     * is read and what is written at the same time.
     */
    private final String ID = "id";
    private final String TOKEN = "token";
    private final String IS_COMPANY = "is_company";
    private final String IS_SUPERVISOR = "is_supervisor";
    private final String FIRST_NAME = "first_name";
    private final String LAST_NAME = "last_name";
    private final String FULL_NAME = "full_name";
    private final String EMAIL_ID = "email_id";
    private final String COUNTRY_CODE = "country_code";
    private final String MOBILE_NUMBER = "mobile_number";
    private final String GENDER = "gender";
    private final String NATIONALITY = "nationality";
    private final String ID_NUMBER = "id_number";
    private final String PROFILE_IMAGE = "profile_image";
    private final String ADDRESS = "address";
    private final String CITY_ID = "city_id";
    private final String CITY_NAME = "city_name";
    private final String SPOKEN_LANGUAGES = "spoken_languages";
    private final String SPOKEN_LANGUAGE_NAMES = "spoken_language_names";
    private final String EXPERIENCE = "experience";
    private final String EXPERIENCE_M = "experience_months";
    private final String RATING = "rating";
    private final String MESSAGE = "message";
    private final String COMPANY_NAME = "company_name";
    private final String LOGO = "logo";
    private final String ABOUT_COMPANY = "about_company";
    private final String WEBSITE = "website";
    private final String REG_NUMBER = "registration_number";
    private final String CR_NAME = "cr_name";
    private final String AR_CR_NAME = "ar_cr_name";
    private final String OWNER_NAME = "owner_name";
    private final String OWNER_EMAIL = "owner_email";
    private final String OWNER_MOBILE = "owner_mobile";
    private final String MANAGER_NAME = "manager_name";
    private final String MANAGER_EMAIL = "manager_email";
    private final String MANAGER_MOBILE = "manager_mobile";
    private final String MANAGER_POS = "manager_position";
    private final String ACCOUNT_HOLDER_NAME = "account_holder_name";
    private final String ACCOUNT_NUMBER = "account_number";
    private final String IBAN = "iban";
    private final String BANK_DOC = "bank_doc";
    private final String CR_IMG_STATUS = "cr_img_status";
    private final String VAT_IMG_STATUS = "vat_img_status";
    private final String OWNER_ID_IMG_STATUS = "owner_id_img_status";
    private final String ID_IMAGE_STATUS = "id_image_status";
    private final String CERTIFICATE_IMG_STATUS = "certificate_img_status";
    private final String CV_IMG_STATUS = "cv_img_status";
    private final String DL_IMG_STATUS = "dl_img_status";
    /**
     * The list keys name arrays: toObject hands the whole profile text to a nested model for each
     * of them, and toString writes each list back as an array under its key.
     */
    private final String ADDRESS_LIST = "address_list";
    private final String CR_LIST = "cr_list";
    private final String VAT_LIST = "vat_list";
    private final String OWNER_ID_LIST = "owner_id_list";
    private final String ID_IMAGE_LIST = "id_image_list";
    private final String CERTIFICATES_LIST = "certificates_list";
    private final String CV_LIST = "cv_list";
    private final String DL_LIST = "dl_list";

    /**
     * Every scalar holds its value exactly as read, as a string, and stays null until toObject
     * finds its key or a setter sets it; flags, counts and ratings are not converted to numbers or
     * booleans here.
     */
    String id = null;
    /**
     * Kept only as received, and written back by toString with the other fields, so the JSON from
     * toString includes it.
     */
    String token = null;
    String is_company = null;
    String is_supervisor = null;
    String firstName = null;
    String lastName = null;
    String fullName = null;
    String emailId = null;
    String countryCode = null;
    String mobileNumber = null;
    String gender = null;
    String nationality = null;
    String idNumber = null;
    String profileImage = null;
    String address = null;
    String cityId = null;
    String cityName = null;
    String spokenLanguages = null;
    String spokenLanguageNames = null;
    String experience = null;
    String experienceM = null;
    String rating = null;
    String message = null;
    String companyName = null;
    String logo = null;
    String aboutCompany = null;
    String website = null;
    String regNumber = null;
    String crName = null;
    String arCrName = null;
    String ownerName = null;
    String ownerEmail = null;
    String ownerMobile = null;
    String managerName = null;
    String managerEmail = null;
    String managerMobile = null;
    String managerPos = null;
    String accountHolderName = null;
    String accountNumber = null;
    String iban = null;
    String bankDoc = null;
    /**
     * The seven image status fields pair by name with the seven document lists, but they are read
     * and written independently of those lists.
     */
    String crImgStatus = null;
    String vatImgStatus = null;
    String ownerIdImgStatus = null;
    String idImageStatus = null;
    String certificateImgStatus = null;
    String cvImgStatus = null;
    String dlImgStatus = null;
    /**
     * Each nested list stays null until its key is present and the nested model reads it without
     * failing; a null list is left out of toString.
     */
    RegistrationAddressListModel addressListModel = null;
    CertificatesListModel crList = null;
    CertificatesListModel vatList = null;
    CertificatesListModel ownerIdList = null;
    CertificatesListModel idImageList = null;
    CertificatesListModel certificatesList = null;
    CertificatesListModel cvList = null;
    CertificatesListModel dlList = null;

    /**
     * Leaves every field null; fill it with toObject or the setters.
     */
    public ProfileModel() {
    }

    /**
     * Only some fields have setters: id, token, the two flags, full name, country code, mobile
     * number, rating, message, logo, bank document and the image statuses change only through
     * toObject.
     */
    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the raw string from the JSON, not a boolean; the model does no check on its value.
     */
    public String getIs_company() {
        return is_company;
    }

    public String getIs_supervisor() {
        return is_supervisor;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Setters only replace the field; nothing is checked, and the new value reaches JSON at the
     * next toString.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * City name has a setter but no getter, so its value leaves the model only through toString.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSpokenLanguages() {
        return spokenLanguages;
    }

    public void setSpokenLanguages(String spokenLanguages) {
        this.spokenLanguages = spokenLanguages;
    }

    /**
     * Like the city name, the language names have no getter and are read back only as part of
     * toString.
     */
    public void setSpokenLanguageNames(String spokenLanguageNames) {
        this.spokenLanguageNames = spokenLanguageNames;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getExperienceM() {
        return experienceM;
    }

    public void setExperienceM(String experienceM) {
        this.experienceM = experienceM;
    }

    public String getRating() {
        return rating;
    }

    /**
     * The message is taken from a reply by toObject and is written out again by toString like any
     * other field.
     */
    public String getMessage() {
        return message;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public String getAboutCompany() {
        return aboutCompany;
    }

    public void setAboutCompany(String aboutCompany) {
        this.aboutCompany = aboutCompany;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRegNumber() {
        return regNumber;
    }

    public void setRegNumber(String regNumber) {
        this.regNumber = regNumber;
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

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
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

    public String getBankDoc() {
        return bankDoc;
    }

    public String getCrImgStatus() {
        return crImgStatus;
    }

    public String getVatImgStatus() {
        return vatImgStatus;
    }

    public String getOwnerIdImgStatus() {
        return ownerIdImgStatus;
    }

    public String getIdImageStatus() {
        return idImageStatus;
    }

    public String getCertificateImgStatus() {
        return certificateImgStatus;
    }

    public String getCvImgStatus() {
        return cvImgStatus;
    }

    public String getDlImgStatus() {
        return dlImgStatus;
    }

    /**
     * Returns the held object itself, so changes made through it show up in the next toString.
     */
    public RegistrationAddressListModel getAddressListModel() {
        return addressListModel;
    }

    /**
     * Passing null drops address_list from the next toString, because only a non-null list is
     * written.
     */
    public void setAddressListModel(RegistrationAddressListModel addressListModel) {
        this.addressListModel = addressListModel;
    }

    public CertificatesListModel getCrList() {
        return crList;
    }

    /**
     * A list set here is written under cr_list by toString whatever its RESPONSE is, since the key
     * comes from this model.
     */
    public void setCrList(CertificatesListModel crList) {
        this.crList = crList;
    }

    public CertificatesListModel getVatList() {
        return vatList;
    }

    public void setVatList(CertificatesListModel vatList) {
        this.vatList = vatList;
    }

    public CertificatesListModel getOwnerIdList() {
        return ownerIdList;
    }

    public void setOwnerIdList(CertificatesListModel ownerIdList) {
        this.ownerIdList = ownerIdList;
    }

    public CertificatesListModel getIdImageList() {
        return idImageList;
    }

    public void setIdImageList(CertificatesListModel idImageList) {
        this.idImageList = idImageList;
    }

    public CertificatesListModel getCertificatesList() {
        return certificatesList;
    }

    public void setCertificatesList(CertificatesListModel certificatesList) {
        this.certificatesList = certificatesList;
    }

    public CertificatesListModel getCvList() {
        return cvList;
    }

    public void setCvList(CertificatesListModel cvList) {
        this.cvList = cvList;
    }

    public CertificatesListModel getDlList() {
        return dlList;
    }

    public void setDlList(CertificatesListModel dlList) {
        this.dlList = dlList;
    }

    /**
     * Reads a profile from JSON text and returns true on success. A key present in the text
     * replaces its field and a missing key leaves it as it was: a model holding token "t1" that
     * reads {"first_name":"A"} ends with first name "A" and token still "t1". An exception at any
     * step stops the read there, keeps the fields already changed, and returns false.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            // If the text is not a JSON object the constructor throws before any field changes, so
            // a failed parse at this point leaves the model as it was.
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // Each key is checked with has() first because getString throws on a missing key;
            // scalars are all read before any list, so an exception on a scalar means no list is
            // read.
            if (jsonObject.has(ID))
                this.id = jsonObject.getString(ID);
            if (jsonObject.has(TOKEN))
                this.token = jsonObject.getString(TOKEN);
            if (jsonObject.has(IS_COMPANY))
                this.is_company = jsonObject.getString(IS_COMPANY);
            if (jsonObject.has(IS_SUPERVISOR))
                this.is_supervisor = jsonObject.getString(IS_SUPERVISOR);
            if (jsonObject.has(FIRST_NAME))
                this.firstName = jsonObject.getString(FIRST_NAME);
            if (jsonObject.has(LAST_NAME))
                this.lastName = jsonObject.getString(LAST_NAME);
            // Full name is read on its own and never built from first and last name, so
            // setFirstName does not change what getFullName returns.
            if (jsonObject.has(FULL_NAME))
                this.fullName = jsonObject.getString(FULL_NAME);
            if (jsonObject.has(EMAIL_ID))
                this.emailId = jsonObject.getString(EMAIL_ID);
            if (jsonObject.has(COUNTRY_CODE))
                this.countryCode = jsonObject.getString(COUNTRY_CODE);
            if (jsonObject.has(MOBILE_NUMBER))
                this.mobileNumber = jsonObject.getString(MOBILE_NUMBER);
            if (jsonObject.has(GENDER))
                this.gender = jsonObject.getString(GENDER);
            if (jsonObject.has(NATIONALITY))
                this.nationality = jsonObject.getString(NATIONALITY);
            if (jsonObject.has(ID_NUMBER))
                this.idNumber = jsonObject.getString(ID_NUMBER);
            if (jsonObject.has(PROFILE_IMAGE))
                this.profileImage = jsonObject.getString(PROFILE_IMAGE);
            if (jsonObject.has(ADDRESS))
                this.address = jsonObject.getString(ADDRESS);
            if (jsonObject.has(CITY_ID))
                this.cityId = jsonObject.getString(CITY_ID);
            if (jsonObject.has(CITY_NAME))
                this.cityName = jsonObject.getString(CITY_NAME);
            if (jsonObject.has(SPOKEN_LANGUAGES))
                this.spokenLanguages = jsonObject.getString(SPOKEN_LANGUAGES);
            if (jsonObject.has(SPOKEN_LANGUAGE_NAMES))
                this.spokenLanguageNames = jsonObject.getString(SPOKEN_LANGUAGE_NAMES);
            if (jsonObject.has(EXPERIENCE))
                this.experience = jsonObject.getString(EXPERIENCE);
            // Years and months of experience are two separate strings; nothing here combines or
            // checks them.
            if (jsonObject.has(EXPERIENCE_M))
                this.experienceM = jsonObject.getString(EXPERIENCE_M);
            if (jsonObject.has(RATING))
                this.rating = jsonObject.getString(RATING);
            if (jsonObject.has(MESSAGE))
                this.message = jsonObject.getString(MESSAGE);
            if (jsonObject.has(COMPANY_NAME))
                this.companyName = jsonObject.getString(COMPANY_NAME);
            if (jsonObject.has(LOGO))
                this.logo = jsonObject.getString(LOGO);
            if (jsonObject.has(ABOUT_COMPANY))
                this.aboutCompany = jsonObject.getString(ABOUT_COMPANY);
            if (jsonObject.has(WEBSITE))
                this.website = jsonObject.getString(WEBSITE);
            if (jsonObject.has(REG_NUMBER))
                this.regNumber = jsonObject.getString(REG_NUMBER);
            if (jsonObject.has(CR_NAME))
                this.crName = jsonObject.getString(CR_NAME);
            if (jsonObject.has(AR_CR_NAME))
                this.arCrName = jsonObject.getString(AR_CR_NAME);
            if (jsonObject.has(OWNER_NAME))
                this.ownerName = jsonObject.getString(OWNER_NAME);
            if (jsonObject.has(OWNER_EMAIL))
                this.ownerEmail = jsonObject.getString(OWNER_EMAIL);
            if (jsonObject.has(OWNER_MOBILE))
                this.ownerMobile = jsonObject.getString(OWNER_MOBILE);
            if (jsonObject.has(MANAGER_NAME))
                this.managerName = jsonObject.getString(MANAGER_NAME);
            if (jsonObject.has(MANAGER_EMAIL))
                this.managerEmail = jsonObject.getString(MANAGER_EMAIL);
            if (jsonObject.has(MANAGER_MOBILE))
                this.managerMobile = jsonObject.getString(MANAGER_MOBILE);
            if (jsonObject.has(MANAGER_POS))
                this.managerPos = jsonObject.getString(MANAGER_POS);
            if (jsonObject.has(ACCOUNT_HOLDER_NAME))
                this.accountHolderName = jsonObject.getString(ACCOUNT_HOLDER_NAME);
            if (jsonObject.has(ACCOUNT_NUMBER))
                this.accountNumber = jsonObject.getString(ACCOUNT_NUMBER);
            if (jsonObject.has(IBAN))
                this.iban = jsonObject.getString(IBAN);
            // The bank document is a single string, unlike the document lists read further down.
            if (jsonObject.has(BANK_DOC))
                this.bankDoc = jsonObject.getString(BANK_DOC);
            if (jsonObject.has(CR_IMG_STATUS))
                this.crImgStatus = jsonObject.getString(CR_IMG_STATUS);
            if (jsonObject.has(VAT_IMG_STATUS))
                this.vatImgStatus = jsonObject.getString(VAT_IMG_STATUS);
            if (jsonObject.has(OWNER_ID_IMG_STATUS))
                this.ownerIdImgStatus = jsonObject.getString(OWNER_ID_IMG_STATUS);
            if (jsonObject.has(ID_IMAGE_STATUS))
                this.idImageStatus = jsonObject.getString(ID_IMAGE_STATUS);
            if (jsonObject.has(CERTIFICATE_IMG_STATUS))
                this.certificateImgStatus = jsonObject.getString(CERTIFICATE_IMG_STATUS);
            if (jsonObject.has(CV_IMG_STATUS))
                this.cvImgStatus = jsonObject.getString(CV_IMG_STATUS);
            if (jsonObject.has(DL_IMG_STATUS))
                this.dlImgStatus = jsonObject.getString(DL_IMG_STATUS);
            // The address list is read from the parsed array itself, unlike the document lists
            // below, and a fresh model is built so that a failed read keeps the old list.
            if (jsonObject.has(ADDRESS_LIST)) {
                RegistrationAddressListModel model = new RegistrationAddressListModel();
                if (model.toObject(jsonObject.getJSONArray(ADDRESS_LIST)))
                    this.addressListModel = model;
            }
            // Each document list reads its own array out of this same object, through its RESPONSE
            // key; a list that cannot be read leaves the current one as it was.
            if (jsonObject.has(CR_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(CR_LIST);
                // toObject is handed the whole profile text rather than the array, and the
                // RESPONSE set just before is what points it at cr_list within that text.
                if (model.toObject(jsonObjectString))
                    this.crList = model;
            }
            // Each block builds its own model, so one list failing to read does not affect the
            // lists before or after it.
            if (jsonObject.has(VAT_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(VAT_LIST);
                if (model.toObject(jsonObjectString))
                    this.vatList = model;
            }
            if (jsonObject.has(OWNER_ID_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(OWNER_ID_LIST);
                if (model.toObject(jsonObjectString))
                    this.ownerIdList = model;
            }
            if (jsonObject.has(ID_IMAGE_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(ID_IMAGE_LIST);
                if (model.toObject(jsonObjectString))
                    this.idImageList = model;
            }
            // The list key certificates_list differs from the status key certificate_img_status,
            // which is read above as a plain string.
            if (jsonObject.has(CERTIFICATES_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(CERTIFICATES_LIST);
                if (model.toObject(jsonObjectString))
                    this.certificatesList = model;
            }
            if (jsonObject.has(CV_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(CV_LIST);
                if (model.toObject(jsonObjectString))
                    this.cvList = model;
            }
            if (jsonObject.has(DL_LIST)) {
                CertificatesListModel model = new CertificatesListModel();
                model.setRESPONSE(DL_LIST);
                if (model.toObject(jsonObjectString))
                    this.dlList = model;
            }
            // True means no exception was thrown, not that every list was read: a list whose
            // toObject returned false is skipped silently and the result is still true.
            return true;
        } catch (Exception ex) {
            // The exception is logged and swallowed, so callers see only the false return; fields
            // set before the throw keep their new values.
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    /**
     * Builds the JSON text of the whole profile, for sending or storing. Fields that are null are
     * left out: a model holding only id "5" and token "t1" gives {"id":"5","token":"t1"}. Returns
     * null if building the JSON throws.
     */
    @Override
    public String toString() {
        String ret = null;
        try {
            // A new object is built on each call, so the output holds exactly the current fields
            // and nothing from earlier calls.
            JSONObject jsonObject = new JSONObject();
            // JSONObject.put with a null value removes the key instead of writing JSON null, which
            // is why unset fields vanish from the output.
            jsonObject.put(ID, this.id);
            jsonObject.put(TOKEN, this.token);
            // The flags go out as the same strings they were read as.
            jsonObject.put(IS_COMPANY, this.is_company);
            jsonObject.put(IS_SUPERVISOR, this.is_supervisor);
            jsonObject.put(FIRST_NAME, this.firstName);
            jsonObject.put(LAST_NAME, this.lastName);
            jsonObject.put(FULL_NAME, this.fullName);
            jsonObject.put(EMAIL_ID, this.emailId);
            jsonObject.put(COUNTRY_CODE, this.countryCode);
            jsonObject.put(MOBILE_NUMBER, this.mobileNumber);
            jsonObject.put(GENDER, this.gender);
            jsonObject.put(NATIONALITY, this.nationality);
            jsonObject.put(ID_NUMBER, this.idNumber);
            jsonObject.put(PROFILE_IMAGE, this.profileImage);
            jsonObject.put(ADDRESS, this.address);
            jsonObject.put(CITY_ID, this.cityId);
            // City name and spoken language names are written here, the only place where their
            // values are read.
            jsonObject.put(CITY_NAME, this.cityName);
            jsonObject.put(SPOKEN_LANGUAGES, this.spokenLanguages);
            jsonObject.put(SPOKEN_LANGUAGE_NAMES, this.spokenLanguageNames);
            jsonObject.put(EXPERIENCE, this.experience);
            jsonObject.put(EXPERIENCE_M, this.experienceM);
            jsonObject.put(RATING, this.rating);
            jsonObject.put(MESSAGE, this.message);
            jsonObject.put(COMPANY_NAME, this.companyName);
            jsonObject.put(LOGO, this.logo);
            jsonObject.put(ABOUT_COMPANY, this.aboutCompany);
            jsonObject.put(WEBSITE, this.website);
            jsonObject.put(REG_NUMBER, this.regNumber);
            jsonObject.put(CR_NAME, this.crName);
            jsonObject.put(AR_CR_NAME, this.arCrName);
            jsonObject.put(OWNER_NAME, this.ownerName);
            jsonObject.put(OWNER_EMAIL, this.ownerEmail);
            jsonObject.put(OWNER_MOBILE, this.ownerMobile);
            jsonObject.put(MANAGER_NAME, this.managerName);
            jsonObject.put(MANAGER_EMAIL, this.managerEmail);
            jsonObject.put(MANAGER_MOBILE, this.managerMobile);
            jsonObject.put(MANAGER_POS, this.managerPos);
            jsonObject.put(ACCOUNT_HOLDER_NAME, this.accountHolderName);
            jsonObject.put(ACCOUNT_NUMBER, this.accountNumber);
            jsonObject.put(IBAN, this.iban);
            jsonObject.put(BANK_DOC, this.bankDoc);
            jsonObject.put(CR_IMG_STATUS, this.crImgStatus);
            jsonObject.put(VAT_IMG_STATUS, this.vatImgStatus);
            jsonObject.put(OWNER_ID_IMG_STATUS, this.ownerIdImgStatus);
            jsonObject.put(ID_IMAGE_STATUS, this.idImageStatus);
            jsonObject.put(CERTIFICATE_IMG_STATUS, this.certificateImgStatus);
            jsonObject.put(CV_IMG_STATUS, this.cvImgStatus);
            jsonObject.put(DL_IMG_STATUS, this.dlImgStatus);
            // Nested lists are written as bare arrays under this model's keys, so the RESPONSE a list
            // carries does not matter here. A null list is left out.
            if (this.addressListModel != null)
                jsonObject.put(ADDRESS_LIST, new JSONArray(this.addressListModel.toString(true)));
            // toString(true) must yield array text for each list; if it does not, the JSONArray
            // constructor throws and the whole profile serializes to null, not just that list.
            if (this.crList != null)
                jsonObject.put(CR_LIST, new JSONArray(this.crList.toString(true)));
            if (this.vatList != null)
                jsonObject.put(VAT_LIST, new JSONArray(this.vatList.toString(true)));
            if (this.ownerIdList != null)
                jsonObject.put(OWNER_ID_LIST, new JSONArray(this.ownerIdList.toString(true)));
            if (this.idImageList != null)
                jsonObject.put(ID_IMAGE_LIST, new JSONArray(this.idImageList.toString(true)));
            if (this.certificatesList != null)
                jsonObject.put(CERTIFICATES_LIST, new JSONArray(this.certificatesList.toString(true)));
            if (this.cvList != null)
                jsonObject.put(CV_LIST, new JSONArray(this.cvList.toString(true)));
            if (this.dlList != null)
                jsonObject.put(DL_LIST, new JSONArray(this.dlList.toString(true)));
            // Only reached when every put succeeded.
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // On failure the result is null, so callers that store or send it need to check for null.
        return ret;
    }

}
