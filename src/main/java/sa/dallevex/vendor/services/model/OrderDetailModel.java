/*
 * Holds one order line as strings plus an optional sub service list, and converts it to and from a
 * flat JSON object. toObject reads each key only when it is present and hands the "sub_service"
 * array to SubServiceListModel. toString writes every field back under the same key, with the sub
 * services as a nested array, so OrderDetailListModel can reparse each line's output into its own
 * array.
 */
package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One line of an order. Inspection lines ("is_inspection" "1") carry a price range, an
 * inspection price and time, and either a metre title with its quantity or a chosen sub service.
 * Status "53" is a rejected line, "51" a service charge waiting for the vendor's price.
 */
public class OrderDetailModel implements Serializable {
    /**
     * Reading and writing use these same constants, so renaming a key here changes both directions
     * at once.
     */
    private final String TAG = "OrderDetailModel";
    private final String ORDER_DETAIL_ID = "order_detail_id";
    private final String CATEGORY_ID = "category_id";
    private final String ICON = "icon";
    private final String SERVICE_TITLE = "service_title";
    private final String SUB_SERVICE_TITLE = "sub_service_title";
    private final String QUANTITY = "quantity";
    private final String UNIT_PRICE = "unit_price";
    private final String MIN_PRICE = "min_price";
    private final String MAX_PRICE = "max_price";
    private final String TOTAL = "total";
    private final String IS_INSPECTION = "is_inspection";
    private final String INSPECTION_PRICE = "inspection_price";
    private final String INSPECTION_TIME = "inspection_time";
    private final String METRE_TITLE = "metre_title";
    private final String METER_QUANTITY = "meter_quantity";
    private final String STATUS = "status";
    private final String STATUS_TITLE = "status_title";
    private final String SUB_SERVICE = "sub_service";

    String orderDetailId = null;
    String categoryId = null;
    String icon = null;
    String serviceTitle = null;
    String subServiceTitle = null;
    String quantity = null;
    String unitPrice = null;
    String minPrice = null;
    String maxPrice = null;
    String total = null;
    String isInspection = null;
    String inspectionPrice = null;
    String inspectionTime = null;
    String metreTitle = null;
    /**
     * Filled from the "meter_quantity" key and written back under it; stays null when the key is
     * absent.
     */
    String meter_quantity = null;
    String status = null;
    String statusTitle = null;
    /**
     * Set only when a "sub_service" array was read and its list model reported success.
     */
    SubServiceListModel subServiceListModel = null;

    public OrderDetailModel() {
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getIcon() {
        return icon;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public String getSubServiceTitle() {
        return subServiceTitle;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getTotal() {
        return total;
    }

    public String getIsInspection() {
        return isInspection;
    }

    public String getInspectionPrice() {
        return inspectionPrice;
    }

    /**
     * "HH:MM:SS".
     */
    public String getInspectionTime() {
        return inspectionTime;
    }

    public String getMetreTitle() {
        return metreTitle;
    }

    public String getMeter_quantity() {
        return meter_quantity;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusTitle() {
        return statusTitle;
    }

    public SubServiceListModel getSubServiceListModel() {
        return subServiceListModel;
    }

    /**
     * A sub service list that fails to parse leaves subServiceListModel null; the method still
     * returns true.
     */
    public boolean toObject(String jsonObjectString) {
        // Absent keys leave fields unchanged, so reusing an object keeps values from an earlier
        // parse. Reads run top to bottom; when one throws, the fields before it are already set
        // and the method returns false.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            // getString runs only after has() confirms the key, so a missing key never throws
            // here.
            if (jsonObject.has(ORDER_DETAIL_ID))
                this.orderDetailId = jsonObject.getString(ORDER_DETAIL_ID);
            if (jsonObject.has(CATEGORY_ID))
                this.categoryId = jsonObject.getString(CATEGORY_ID);
            if (jsonObject.has(ICON))
                this.icon = jsonObject.getString(ICON);
            if (jsonObject.has(SERVICE_TITLE))
                this.serviceTitle = jsonObject.getString(SERVICE_TITLE);
            if (jsonObject.has(SUB_SERVICE_TITLE))
                this.subServiceTitle = jsonObject.getString(SUB_SERVICE_TITLE);
            if (jsonObject.has(QUANTITY))
                this.quantity = jsonObject.getString(QUANTITY);
            if (jsonObject.has(UNIT_PRICE))
                this.unitPrice = jsonObject.getString(UNIT_PRICE);
            if (jsonObject.has(MIN_PRICE))
                this.minPrice = jsonObject.getString(MIN_PRICE);
            if (jsonObject.has(MAX_PRICE))
                this.maxPrice = jsonObject.getString(MAX_PRICE);
            if (jsonObject.has(TOTAL))
                this.total = jsonObject.getString(TOTAL);
            if (jsonObject.has(IS_INSPECTION))
                this.isInspection = jsonObject.getString(IS_INSPECTION);
            if (jsonObject.has(INSPECTION_PRICE))
                this.inspectionPrice = jsonObject.getString(INSPECTION_PRICE);
            if (jsonObject.has(INSPECTION_TIME))
                this.inspectionTime = jsonObject.getString(INSPECTION_TIME);
            if (jsonObject.has(METRE_TITLE))
                this.metreTitle = jsonObject.getString(METRE_TITLE);
            if (jsonObject.has(METER_QUANTITY))
                this.meter_quantity = jsonObject.getString(METER_QUANTITY);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getString(STATUS);
            if (jsonObject.has(STATUS_TITLE))
                this.statusTitle = jsonObject.getString(STATUS_TITLE);
            // A "sub_service" value that is not an array makes getJSONArray throw and fails the
            // whole line, not only the sub services.
            if (jsonObject.has(SUB_SERVICE)) {
                JSONArray jsonArray = jsonObject.getJSONArray(SUB_SERVICE);
                SubServiceListModel listModel = new SubServiceListModel();
                if (listModel.toObject(jsonArray)) {
                    this.subServiceListModel = listModel;
                } else {
                    this.subServiceListModel = null;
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
            // A null field is dropped from the output, since JSONObject.put with null removes the
            // key; reading that output back leaves the field null too.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_DETAIL_ID, this.orderDetailId);
            jsonObject.put(CATEGORY_ID, this.categoryId);
            jsonObject.put(ICON, this.icon);
            jsonObject.put(SERVICE_TITLE, this.serviceTitle);
            jsonObject.put(SUB_SERVICE_TITLE, this.subServiceTitle);
            jsonObject.put(QUANTITY, this.quantity);
            jsonObject.put(UNIT_PRICE, this.unitPrice);
            jsonObject.put(MIN_PRICE, this.minPrice);
            jsonObject.put(MAX_PRICE, this.maxPrice);
            jsonObject.put(TOTAL, this.total);
            jsonObject.put(IS_INSPECTION, this.isInspection);
            jsonObject.put(INSPECTION_PRICE, this.inspectionPrice);
            jsonObject.put(INSPECTION_TIME, this.inspectionTime);
            jsonObject.put(METRE_TITLE, this.metreTitle);
            jsonObject.put(METER_QUANTITY, this.meter_quantity);
            jsonObject.put(STATUS, this.status);
            jsonObject.put(STATUS_TITLE, this.statusTitle);
            // The sub service list's bare array text is reparsed so it nests as a JSON array. With
            // two sub services the output holds "sub_service":[{...},{...}]; with a null list the
            // key is left out.
            jsonObject.put(SUB_SERVICE, (subServiceListModel != null ? new JSONArray(subServiceListModel.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        // Null when building failed. OrderDetailListModel passes this text straight to new
        // JSONObject, where null cannot parse, so that whole list's toString then returns null.
        return ret;
    }

}
