package sa.dallevex.vendor.services.model;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An order's full detail: its status ("103" = location tracking on), its category, its lines
 * under "order_details" and its spare parts under "spare_part".
 */
public class OrderDetailMainModel implements Serializable {
    private final String TAG = "OrderDetailMainModel";
    private final String ORDER_ID = "order_id";
    private final String STATUS = "status";
    private final String CATEGORY_ID = "category_id";
    private final String CATEGORY_TITLE = "category_title";
    private final String ORDER_DETAILS = "order_details";
    private final String SPARE_PART = "spare_part";

    String orderId = null;
    String status = null;
    String categoryId = null;
    String categoryTitle = null;
    OrderDetailListModel orderDetailList = null;
    SparePartsListModel sparePartsList = null;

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

    public void setOrderDetailList(OrderDetailListModel orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public SparePartsListModel getSparePartsList() {
        return sparePartsList;
    }

    /**
     * A nested list that fails to parse is left null; the method still returns true.
     */
    public boolean toObject(String jsonObjectString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectString);
            if (jsonObject.has(ORDER_ID))
                this.orderId = jsonObject.getString(ORDER_ID);
            if (jsonObject.has(STATUS))
                this.status = jsonObject.getString(STATUS);
            if (jsonObject.has(CATEGORY_ID))
                this.categoryId = jsonObject.getString(CATEGORY_ID);
            if (jsonObject.has(CATEGORY_TITLE))
                this.categoryTitle = jsonObject.getString(CATEGORY_TITLE);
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
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ORDER_ID, this.orderId);
            jsonObject.put(STATUS, this.status);
            jsonObject.put(CATEGORY_ID, this.categoryId);
            jsonObject.put(CATEGORY_TITLE, this.categoryTitle);
            jsonObject.put(ORDER_DETAILS, (orderDetailList != null ? new JSONArray(orderDetailList.toString(true)) : null));
            jsonObject.put(SPARE_PART, (sparePartsList != null ? new JSONArray(sparePartsList.toString(true)) : null));
            ret = jsonObject.toString();
        } catch (Exception ex) {
            Log.d(TAG, " To String Exception : " + ex);
        }
        return ret;
    }

}
