/*
 * Holds the home-page payload: banner, category and country lists plus a feedback string. toObject
 * parses a JSON object string, hands each present array to the matching list model's own toObject,
 * and keeps that model only when it reports success. toString rebuilds the same shape from each
 * list model's toString(true) form.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomePageModel {
    private final String TAG = "TestimonialListModel";

    private final String BANNERS = "slider";
    private final String HOME_CATEGORY = "category";
    private final String FEEDBACK = "feedback";
    private final String SELECTED_COUNTRY = "country";
    /**
     * The "country" key is read and written as a JSON array, not as a single object.
     */
    private CountryListModel selectedCountry = null ;
    BannerListModel bannerList = null;
    HomeCategoryListModel homeCategoryList=null;
    String feedback=null;

    public BannerListModel getBannerList() {
        return bannerList;
    }

    public void setBannerList(BannerListModel bannerList) {
        this.bannerList = bannerList;
    }

    public CountryListModel getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(CountryListModel selectedCountry) {
        this.selectedCountry = selectedCountry;
    }

    public HomeCategoryListModel getHomeCategoryList() {
        return homeCategoryList;
    }

    public void setHomeCategoryList(HomeCategoryListModel homeCategoryList) {
        this.homeCategoryList = homeCategoryList;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * A key missing from the input leaves its field as it was. A key that is present but whose
     * list fails to parse sets that field to null. Fields are assigned in order, so an exception
     * partway, such as "category" holding a non-array, returns false after earlier fields may
     * already have been replaced.
     */
    public boolean toObject(String jsonObject){
        try {

            JSONObject jObject = new JSONObject(jsonObject);

            if (jObject.has(BANNERS)) {
                JSONArray jsonArray = jObject.getJSONArray(BANNERS);
                BannerListModel model = new BannerListModel();
                if (model.toObject(jsonArray)) {
                    bannerList = model;
                } else {
                    bannerList = null;
                }
            }


            if (jObject.has(HOME_CATEGORY)) {
                JSONArray jsonArray = jObject.getJSONArray(HOME_CATEGORY);
                HomeCategoryListModel model = new HomeCategoryListModel();
                if (model.toObject(jsonArray)) {
                    homeCategoryList = model;
                } else {
                   homeCategoryList = null;
                }
            }


            if (jObject.has(SELECTED_COUNTRY)) {
                JSONArray jsonArray = jObject.getJSONArray(SELECTED_COUNTRY);
                CountryListModel model = new CountryListModel();
                if (model.toObject(jsonArray)) {
                    selectedCountry = model;
                } else {
                    selectedCountry = null;
                }
            }


            if (jObject.has(FEEDBACK)){
                feedback = jObject.getString(FEEDBACK);
            }

            // True means the outer object parsed, not that every sub-list did, so a caller should
            // still check the getters for null.
            return true;

        }catch (Exception e){
            Log.d(TAG,"Json Exception : "+e);
            return false;
        }
    }



    @Override
    public String toString(){
        String jsonString=null;
        try {

            JSONObject jObject = new JSONObject();
            // Android's JSONObject.put removes a key whose value is null, so absent lists are left
            // out rather than written as JSON null. If any list's toString(true) is not array
            // text, the JSONArray constructor throws and the method returns null.
            jObject.put(BANNERS,(bannerList!=null ?new JSONArray(bannerList.toString(true)):null));
            jObject.put(HOME_CATEGORY,(homeCategoryList!=null ?new JSONArray(homeCategoryList.toString(true)):null));
            jObject.put(SELECTED_COUNTRY,(selectedCountry!=null ?new JSONArray(selectedCountry.toString(true)):null));
            jObject.put(FEEDBACK,feedback);

            jsonString = jObject.toString();

        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
            jsonString=null;
        }

        return jsonString;
    }
}
