/*
 * Holds an ordered list of OrderImageModel entries and converts it to and from JSON whose array
 * sits under "order_image". Each element is parsed by passing its text to
 * OrderImageModel.toObject, and serialized by reparsing each element's toString output into a
 * JSONObject. Both toObject overloads build a fresh list and swap it in only after every element
 * has been read, so a failure leaves the previous list in place. getImages flattens the list into
 * plain image strings, one per entry.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderImageListModel implements Serializable {

    private final String TAG = "OrderImageListModel";

    List<OrderImageModel> orderImageList;
    /**
     * Key that wraps the image array; read by toObject(String) and by both toString forms unless
     * the bare array is requested, and ignored by toObject(JSONArray).
     */
    private final String RESPONSE = "order_image";


    /**
     * Starts with an empty list so getImages and toString work before any parse; a null list
     * passed to setOrderImageList later makes getImages throw and toString return null.
     */
    public OrderImageListModel() {
        orderImageList = new ArrayList<>();
    }


    public List<OrderImageModel> getOrderImageList() {
        return orderImageList;
    }

    public void setOrderImageList(List<OrderImageModel> orderImageList) {
        this.orderImageList = orderImageList;
    }


    /*
     * gets the list of images in arraylist.
     */
    public ArrayList<String> getImages() {

        // One string per entry in list order; an entry whose image was never set contributes a
        // null element.
        ArrayList<String> images = new ArrayList<>();

        for (int i = 0; i < orderImageList.size(); i++) {
            images.add(orderImageList.get(i).getImage());
        }
        return images;
    }


    /*
     * Converts JSON Object String into OrderImageListModel Object.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // getJSONArray throws when the key is missing or not an array, which lands in the
            // catch and returns false with the old list untouched.
            JSONArray jsonArray = jsonObject.getJSONArray(RESPONSE);

            List<OrderImageModel> imageList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                OrderImageModel listObject = new OrderImageModel();
                // The element's own result is not checked; obj.toString() is valid JSON, and an
                // element without "image" is added with a null image.
                listObject.toObject(obj.toString());
                imageList.add(listObject);
            }

            this.orderImageList = imageList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }

    /**
     * Same loop as toObject(String), for an array the caller has already pulled out of its
     * wrapper.
     */
    public boolean toObject(JSONArray jsonArray) {
        try {
            List<OrderImageModel> imageList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);

                OrderImageModel listObject = new OrderImageModel();
                listObject.toObject(obj.toString());
                imageList.add(listObject);
            }

            this.orderImageList = imageList;
            return true;
        } catch (Exception e) {
            Log.d(TAG, "Json Exception : " + e);
            return false;
        }
    }


    /*
     * Converts OrderImageListModel Object into JSON Object String.
     */
    public String toString() {

        // Stays null if any step throws, so callers get null rather than an exception.
        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderImageList.size(); i++) {

                OrderImageModel listObject = orderImageList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            jsonObject.put(RESPONSE, jsonArray);
            jsonString = jsonObject.toString();
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }

    /**
     * With justArray true the result is the bare array, e.g. one entry "a.jpg" gives
     * [{"image":"a.jpg"}]; with false it matches toString(), giving
     * {"order_image":[{"image":"a.jpg"}]}.
     */
    public String toString(boolean justArray) {

        String jsonString = null;
        try {

            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderImageList.size(); i++) {

                OrderImageModel listObject = orderImageList.get(i);
                JSONObject obj = new JSONObject(listObject.toString());
                jsonArray.put(obj);
            }
            if (!justArray) {
                jsonObject.put(RESPONSE, jsonArray);
                jsonString = jsonObject.toString();
            } else {
                jsonString = jsonArray.toString();
            }
        } catch (Exception e) {
            Log.d(TAG, " To String Exception : " + e);
        }
        return jsonString;
    }
}
