/*
 * Holds either a vendor's order or a housekeeping time slot in one shape, and converts it to and
 * from a flat JSON object with three optional nested lists: order lines, status steps and, for a
 * slot, its orders. toObject copies each present key and gives each nested array to its list
 * model, keeping that model only when it parses. toString writes the same keys back, nesting each
 * list's bare array form. expanded and addedDate never pass through JSON, so a toString/toObject
 * round trip drops them, while Java serialization of the object keeps them.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order of a vendor's list, or a housekeeping time slot (the "slot" list of
 * OrderListMainModel): a slot has its start and end under "timimgs"/"timimgs2" (spelled as in
 * HouseKeepSlotModel), its order count and its orders under "order_list". Category "999" is
 * housekeeping. expanded and addedDate are screen state, not JSON keys.
 */
public class OrderModel implements Serializable {
    /**
     * The strings must match the JSON keys exactly, spelling included, because both has() and put
     * use them.
     */
    private final String TAG = "OrderModel";
    private final String ORDER_ID = "order_id";
    private final String ORDER_NUMBER = "order_number";
    private final String DATE = "date";
    private final String TIME = "time";
    private final String TIME2 = "time2";
    private final String TIMING = "timimgs";
    private final String TIMING2 = "timimgs2";
    private final String COUNT = "count";
    private final String STATUS_TITLE = "status_title";
    private final String USER_NAME = "user_name";
    private final String USER_IMAGE = "user_image";
    private final String CATEGORY_ID = "category_id";
    private final String CATEGORY_TITLE = "category_title";
    private final String CATEGORY_ICON = "category_icon";
    private final String GRAND_TOTAL = "grand_total";
    private final String ADDRESS = "address";
    private final String TECH_COUNT = "tech_count";
    private final String TECH_NAME = "tech_name";
    private final String TECH_IMAGE = "tech_image";
    private final String ORDER_DETAILS = "order_details";
    private final String ORDER_LIST = "order_list";
    private final String STATUS_LIST = "STATUS_LIST";

    String orderId = null;
    String orderNumber = null;
    String date = null;
    String time = null;
    /**
     * time, time2, timing and timing2 are each read on their own, and each stays null when its key
     * is absent.
     */
    String time2 = null;
    String timing = null;
    String timing2 = null;
    /**
     * Kept as the text of the "count" key; it is not derived from the size of orderList.
     */
    String count = null;
    String statusTitle = null;
    String userName = null;
    String userImage = null;
    String categoryId = null;
    String categoryTitle = null;
    String categoryIcon = null;
    String grandTotal = null;
    String address = null;
    String techCount = null;
    String techName = null;
    String techImage = null;
    OrderDetailListModel orderDetailListModel = null;
    /**
     * Set only when an "order_list" array was present and its list model parsed it; an object
     * without that key keeps this null.
     */
    OrderListModel orderList = null;
    OrderDetailStatusListModel statusListModel = null;

    // Screen state: "1" while a slot group is expanded, and the first order of a date.
    String expanded = null;
    boolean addedDate = false;

    public OrderModel() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public String getTime2() {
        return time2;
    }

    public String getTiming() {
        return timing;
    }

    public String getTiming2() {
        return timing2;
    }

    public String getCount() {
        return count;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getAddress() {
        return address;
    }

    /**
     * How many technicians the order takes; "1" (or none) means a single technician.
     */
    public String getTechCount() {
        return techCount;
    }

    public String getTechName() {
        return techName;
    }

    public String getTechImage() {
        return techImage;
    }

    public OrderDetailListModel getOrderDetailListModel() {
        return orderDetailListModel;
    }

    public OrderListModel getOrderList() {
        return orderList;
    }

    public OrderDetailStatusListModel getStatusListModel() {
        return statusListModel;
    }

    public String getExpanded() {
        return expanded;
    }

    /**
     * Stored as given; this class never interprets the value or writes it to JSON.
     */
    public void setExpanded(String expanded) {
        this.expanded = expanded;
    }

    public void setAddedDate(boolean addedDate) {
        this.addedDate = addedDate;
    }

    /**
     * Each key is read only when present. A nested list that fails to parse is left null; the
     * method still returns true.
     */
    public boolean toObject(String jsonObjectString) {
        // Reusing an object keeps values from an earlier parse for any key now absent. Reads run
        // top to bottom, so when a later one throws, the earlier fields are already set even
        // though the result is false.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ORDER_ID))
                this.orderId = jsonObject.getString(ORDER_ID);
            if (jsonObject.has(ORDER_NUMBER))
                this.orderNumber = jsonObject.getString(ORDER_NUMBER);
            if (jsonObject.has(DATE))
                this.date = jsonObject.getString(DATE);
            if (jsonObject.has(TIME))
                this.time = jsonObject.getString(TIME);
            if (jsonObject.has(TIME2))
                this.time2 = jsonObject.getString(TIME2);
            if (jsonObject.has(TIMING))
                this.timing = jsonObject.getString(TIMING);
            if (jsonObject.has(TIMING2))
                this.timing2 = jsonObject.getString(TIMING2);
            if (jsonObject.has(COUNT))
                this.count = jsonObject.getString(COUNT);
            if (jsonObject.has(STATUS_TITLE))
                this.statusTitle = jsonObject.getString(STATUS_TITLE);
            if (jsonObject.has(USER_NAME))
                this.userName = jsonObject.getString(USER_NAME);
            if (jsonObject.has(USER_IMAGE))
                this.userImage = jsonObject.getString(USER_IMAGE);
            if (jsonObject.has(CATEGORY_ID))
                this.categoryId = jsonObject.getString(CATEGORY_ID);
            if (jsonObject.has(CATEGORY_TITLE))
                this.categoryTitle = jsonObject.getString(CATEGORY_TITLE);
            if (jsonObject.has(CATEGORY_ICON))
                this.categoryIcon = jsonObject.getString(CATEGORY_ICON);
            if (jsonObject.has(GRAND_TOTAL))
                this.grandTotal = jsonObject.getString(GRAND_TOTAL);
            if (jsonObject.has(ADDRESS))
                this.address = jsonObject.getString(ADDRESS);
            if (jsonObject.has(TECH_COUNT))
                this.techCount = jsonObject.getString(TECH_COUNT);
            if (jsonObject.has(TECH_NAME))
                this.techName = jsonObject.getString(TECH_NAME);
            if (jsonObject.has(TECH_IMAGE))
                this.techImage = jsonObject.getString(TECH_IMAGE);

            // A value under "order_details" that is not an array makes getJSONArray throw, and the
            // whole parse fails with false.
            if (jsonObject.has(ORDER_DETAILS)) {
                JSONArray jsonArray = jsonObject.getJSONArray(ORDER_DETAILS);
                OrderDetailListModel listModel = new OrderDetailListModel();
                if (listModel.toObject(jsonArray)) {
                    this.orderDetailListModel = listModel;
                } else {
                    this.orderDetailListModel = null;
                }
            }

            if (jsonObject.has(ORDER_LIST)) {
                JSONArray jsonArray = jsonObject.getJSONArray(ORDER_LIST);
                OrderListModel listModel = new OrderListModel();
                // The list model is given "order_list" through setRESPONSE before toObject, just
                // as NearByTechModel gives it "slot".
                listModel.setRESPONSE(ORDER_LIST);
                if (listModel.toObject(jsonArray)) {
                    this.orderList = listModel;
                } else {
                    this.orderList = null;
                }
            }

            // Same guard as the two lists above: the status steps are kept only when their own
            // toObject returns true.
            if (jsonObject.has(STATUS_LIST)) {
                JSONArray jsonArray = jsonObject.getJSONArray(STATUS_LIST);
                OrderDetailStatusListModel listModel = new OrderDetailStatusListModel();
                if (listModel.toObject(jsonArray)) {
                    this.statusListModel = listModel;
                } else {
                    this.statusListModel = null;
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
            // Null fields drop their key, because put with null removes it. The screen state
            // fields are not written.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_ID, this.orderId);
            jsonObject.put(ORDER_NUMBER, this.orderNumber);
            jsonObject.put(DATE, this.date);
            jsonObject.put(TIME, this.time);
            jsonObject.put(TIME2, this.time2);
            jsonObject.put(TIMING, this.timing);
            jsonObject.put(TIMING2, this.timing2);
            jsonObject.put(COUNT, this.count);
            jsonObject.put(STATUS_TITLE, this.statusTitle);
            jsonObject.put(USER_NAME, this.userName);
            jsonObject.put(USER_IMAGE, this.userImage);
            jsonObject.put(CATEGORY_ID, this.categoryId);
            jsonObject.put(CATEGORY_TITLE, this.categoryTitle);
            jsonObject.put(CATEGORY_ICON, this.categoryIcon);
            jsonObject.put(GRAND_TOTAL, this.grandTotal);
            jsonObject.put(ADDRESS, this.address);
            jsonObject.put(TECH_COUNT, this.techCount);
            jsonObject.put(TECH_NAME, this.techName);
            jsonObject.put(TECH_IMAGE, this.techImage);
            // Each nested list is written through its bare array text, reparsed so it nests as an
            // array. A slot with three orders gives "order_list":[{...},{...},{...}]; a null list
            // leaves its key out.
            jsonObject.put(ORDER_DETAILS, (orderDetailListModel != null ? new JSONArray(orderDetailListModel.toString(true)) : null));
            jsonObject.put(ORDER_LIST, (orderList != null ? new JSONArray(orderList.toString(true)) : null));
            jsonObject.put(STATUS_LIST, (statusListModel != null ? new JSONArray(statusListModel.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null if any step above threw, including a nested list's reparse.
        return ret;
    }

}
