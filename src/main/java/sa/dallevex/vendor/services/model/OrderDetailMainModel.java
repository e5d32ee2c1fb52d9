/*
 * Holds one order's full detail and converts it to and from a JSON object. Scalar fields are plain
 * strings. The four nested lists (images, status steps, lines, spare parts) each parse and write
 * themselves; this class only picks the array under its key and hands it over. toString nests each
 * list's bare array form back under the same key, so its text can be read again by toObject.
 * Fields stay null until toObject finds their key.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order's full detail: its status ("103" = location tracking on), its category, customer,
 * address and time, its lines under "order_details", its spare parts under "spare_part", its
 * images under "order_image" and its status steps under "STATUS_LIST" (a step done has its
 * "created_on").
 */
public class OrderDetailMainModel implements Serializable {
    /**
     * The same constants are used by toObject and toString, so a key changed here changes both the
     * read and the written JSON.
     */
    private final String TAG = "OrderDetailMainModel";
    private final String ORDER_ID = "order_id";
    private final String STATUS = "status";
    private final String CATEGORY_ID = "category_id";
    private final String CATEGORY_TITLE = "category_title";
    private final String ORDER_DETAILS = "order_details";
    private final String SPARE_PART = "spare_part";
    private final String ORDER_NUMBER = "order_number";
    private final String DATE = "date";
    private final String TIME = "time";
    private final String USER_NAME = "user_name";
    private final String USER_IMAGE = "user_image";
    private final String ADDRESS = "address";
    private final String GRAND_TOTAL = "grand_total";
    private final String STATUS_TITLE = "status_title";
    private final String ORDER_IMAGE = "order_image";
    private final String STATUS_LIST = "STATUS_LIST";

    String orderId = null;
    String status = null;
    String categoryId = null;
    String categoryTitle = null;
    /**
     * Null until toObject reads an "order_details" array that parses; a later toObject without
     * that key keeps the old list.
     */
    OrderDetailListModel orderDetailList = null;
    SparePartsListModel sparePartsList = null;
    String orderNumber = null;
    String date = null;
    String time = null;
    String userName = null;
    String userImage = null;
    String address = null;
    String grandTotal = null;
    String statusTitle = null;
    OrderImageListModel orderImageList = null;
    OrderDetailStatusListModel statusListModel = null;

    public OrderDetailMainModel() {
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatus() {
        return status;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public OrderDetailListModel getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * Replaces the lines that toString writes under "order_details"; null makes toString leave the
     * key out.
     */
    public void setOrderDetailList(OrderDetailListModel orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public SparePartsListModel getSparePartsList() {
        return sparePartsList;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getAddress() {
        return address;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public OrderImageListModel getOrderImageList() {
        return orderImageList;
    }

    public OrderDetailStatusListModel getStatusListModel() {
        return statusListModel;
    }

    /**
     * A nested list that fails to parse is left null; the method still returns true.
     */
    public boolean toObject(String jsonObjectString) {
        // Steps run in a fixed order: scalars, then images, status steps, lines and spare parts. A
        // malformed value throws, the method returns false, and whatever was set before that point
        // stays set. Keys absent from the input leave their field as it was.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // has() guards each read, so a missing key is skipped instead of throwing.
            if (jsonObject.has(ORDER_ID))
                this.orderId = jsonObject.getString(ORDER_ID);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getString(STATUS);
            if (jsonObject.has(CATEGORY_ID))
                this.categoryId = jsonObject.getString(CATEGORY_ID);
            if (jsonObject.has(CATEGORY_TITLE))
                this.categoryTitle = jsonObject.getString(CATEGORY_TITLE);
            if (jsonObject.has(ORDER_NUMBER))
                this.orderNumber = jsonObject.getString(ORDER_NUMBER);
            if (jsonObject.has(DATE))
                this.date = jsonObject.getString(DATE);
            if (jsonObject.has(TIME))
                this.time = jsonObject.getString(TIME);
            if (jsonObject.has(USER_NAME))
                this.userName = jsonObject.getString(USER_NAME);
            if (jsonObject.has(USER_IMAGE))
                this.userImage = jsonObject.getString(USER_IMAGE);
            if (jsonObject.has(ADDRESS))
                this.address = jsonObject.getString(ADDRESS);
            if (jsonObject.has(GRAND_TOTAL))
                this.grandTotal = jsonObject.getString(GRAND_TOTAL);
            if (jsonObject.has(STATUS_TITLE))
                this.statusTitle = jsonObject.getString(STATUS_TITLE);
            // A key that is present but not an array makes getJSONArray throw, which ends the
            // whole parse with false instead of nulling only this list.
            if (jsonObject.has(ORDER_IMAGE)) {
                OrderImageListModel listModel = new OrderImageListModel();
                this.orderImageList = listModel.toObject(jsonObject.getJSONArray(ORDER_IMAGE)) ? listModel : null;
            }
            if (jsonObject.has(STATUS_LIST)) {
                OrderDetailStatusListModel listModel = new OrderDetailStatusListModel();
                this.statusListModel = listModel.toObject(jsonObject.getJSONArray(STATUS_LIST)) ? listModel : null;
            }
            // This has the same outcome as the ternary form above: the list model is kept only
            // when its toObject returns true.
            if (jsonObject.has(ORDER_DETAILS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(ORDER_DETAILS);
                OrderDetailListModel listModel = new OrderDetailListModel();
                if (listModel.toObject(jsonArray)) {
                    this.orderDetailList = listModel;
                } else {
                    this.orderDetailList = null;
                }
            }
            if (jsonObject.has(SPARE_PART)) {
                JSONArray jsonArray = jsonObject.getJSONArray(SPARE_PART);
                SparePartsListModel listModel = new SparePartsListModel();
                if (listModel.toObject(jsonArray)) {
                    this.sparePartsList = listModel;
                } else {
                    this.sparePartsList = null;
                }
            }
            return true;
        } catch (Exception ex) {
            Log.d(TAG, "Json Exception : " + ex);
            return false;
        }
    }

    @Override
    public String toString() {
        String ret = null;
        try {
            // A key whose value is null is left out, because JSONObject.put with null removes the
            // key; toObject then leaves that field null when reading the text back.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_ID, this.orderId);
            jsonObject.put(STATUS, this.status);
            jsonObject.put(CATEGORY_ID, this.categoryId);
            jsonObject.put(CATEGORY_TITLE, this.categoryTitle);
            jsonObject.put(ORDER_NUMBER, this.orderNumber);
            jsonObject.put(DATE, this.date);
            jsonObject.put(TIME, this.time);
            jsonObject.put(USER_NAME, this.userName);
            jsonObject.put(USER_IMAGE, this.userImage);
            jsonObject.put(ADDRESS, this.address);
            jsonObject.put(GRAND_TOTAL, this.grandTotal);
            jsonObject.put(STATUS_TITLE, this.statusTitle);
            // Each nested list's bare array text is parsed into a JSONArray so it nests as an
            // array and not as a quoted string. If a reparse fails, the whole method returns null.
            jsonObject.put(ORDER_IMAGE, (orderImageList != null ? new JSONArray(orderImageList.toString(true)) : null));
            jsonObject.put(STATUS_LIST, (statusListModel != null ? new JSONArray(statusListModel.toString(true)) : null));
            jsonObject.put(ORDER_DETAILS, (orderDetailList != null ? new JSONArray(orderDetailList.toString(true)) : null));
            jsonObject.put(SPARE_PART, (sparePartsList != null ? new JSONArray(sparePartsList.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null when anything above threw, so code that passes this text to new JSONObject gets a
        // parse failure there.
        return ret;
    }

}
