/*
 * Wraps a list of house-keeping slot models and converts it to and from JSON. It reads either an
 * object whose "HouseKeepSlotListModel" key holds the array, or the bare array, and hands each
 * element to HouseKeepSlotModel.toObject. toString writes the wrapped form and toString(true) the
 * bare array, so each output matches one of the two inputs.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HouseKeepSlotListModel implements Serializable {


    private final String TAG="ServicesListModel";
    private final String RESPONSE = "HouseKeepSlotListModel";
    List<HouseKeepSlotModel> houseKeepSlotModelList;

    /**
     * Starting with an empty list lets toString return an empty array before any parse.
     */
    public HouseKeepSlotListModel() {
        this.houseKeepSlotModelList=new ArrayList<>();
    }



    public List<HouseKeepSlotModel> getHouseKeepSlotModelList() {
        return houseKeepSlotModelList;
    }

    public void setHouseKeepSlotModelList(List<HouseKeepSlotModel> houseKeepSlotModels) {
        this.houseKeepSlotModelList = houseKeepSlotModels;
    }

    public boolean toObject(String jsonStringObj) {
        try {
            JSONObject jObject = new JSONObject(jsonStringObj);
            // Fails with false when the text is not an object or lacks the
            // "HouseKeepSlotListModel" array.
            return toObject(jObject.getJSONArray(RESPONSE));
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /**
     * The new list is built separately and swapped in only after the loop, so an element that is
     * not an object returns false and leaves the earlier list in place. Each slot's own toObject
     * result is not checked, so a slot is added even when only some of its fields were read.
     */
    public boolean toObject(JSONArray jsonArray) {

        try {

            List<HouseKeepSlotModel> list= new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                HouseKeepSlotModel model = new HouseKeepSlotModel();
                model.toObject(jsonObject.toString());
                list.add(model);
            }

            this.houseKeepSlotModelList=list;

            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    @Override
    public String toString(){
        String jsonString = null;
        try {
            JSONObject jObject = new JSONObject();
            JSONArray jArray= new JSONArray();

            // A slot whose toString returns null makes the JSONObject constructor throw, and the
            // method returns null. A null list set through the setter ends the same way.
            for (int index = 0; index < houseKeepSlotModelList.size(); index++) {
                JSONObject obj = new JSONObject(houseKeepSlotModelList.get(index).toString());
                jArray.put(obj);
            }
            jObject.put(RESPONSE, jArray);

            jsonString = jObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonString;
    }

    public String toString(boolean simple){

        String jsonString=null;


        try {
            if(!simple){
               jsonString= toString();
            }else {
                JSONArray jArray = new JSONArray();

                for (int index = 0; index < houseKeepSlotModelList.size(); index++) {
                    JSONObject houseslot_obj = new JSONObject(houseKeepSlotModelList.get(index).toString());
                    jArray.put(houseslot_obj);
                }

                jsonString = jArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }

        return jsonString;
    }

}
