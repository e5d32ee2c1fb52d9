/*
 * Pairs two caller-owned lists by index. list supplies the read-only service rows, and
 * addInspectionList holds the editable AddInspectionModel for the same index. addInspectionList
 * therefore needs at least as many entries as list. Each bind sets the title and price range, a
 * nested SubServicesListAdapter given that row's inspection model, and the price field from the
 * same model. A watcher created once per holder writes edits back to the model at the holder's
 * current position, so the caller reads the entered prices from addInspectionList rather than from
 * the views.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.AddInspectionModel;
import sa.dallevex.vendor.services.model.OrderDetailModel;
import sa.dallevex.vendor.services.model.SubServiceListModel;

/**
 * The inspection lines of an order, each with its price range, its sub services to choose from
 * (SubServicesListAdapter) and a field for the service charge the vendor asks; what is chosen and
 * typed goes to the inspection model at the same position.
 */
public class AddedServicePriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AddedServicePriceList";
    private final Activity activity;
    private final List<OrderDetailModel> list;
    /**
     * Parallel to list: entry i holds the vendor's input for list entry i.
     */
    private final List<AddInspectionModel> addInspectionList;

    public AddedServicePriceListAdapter(Activity activity, List<OrderDetailModel> list, List<AddInspectionModel> addInspectionList) {
        this.activity = activity;
        this.list = list;
        this.addInspectionList = addInspectionList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.added_service_price_edit_adapter, parent, false);
        return new ServicePriceViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServicePriceViewholder) {
            ServicePriceViewholder viewHolder = (ServicePriceViewholder) holder;
            OrderDetailModel item = list.get(position);
            viewHolder.title_tv.setText(item.getServiceTitle());
            // The range shows only when both ends are present; e.g. min 100 and max 250 give the
            // currency, then "100 - 250". Otherwise the text is cleared so a reused row does not
            // keep the previous range.
            if (GlobalFunctions.isNotNullValue(item.getMinPrice()) && GlobalFunctions.isNotNullValue(item.getMaxPrice())) {
                viewHolder.range_tv.setText(activity.getString(R.string.sar) + " " + item.getMinPrice() + " - " + item.getMaxPrice());
            } else {
                viewHolder.range_tv.setText("");
            }
            SubServiceListModel subServices = item.getSubServiceListModel();
            // A new nested adapter is made on every bind so the sub services follow the row now
            // shown. A row with none hides the nested list.
            if (subServices != null && subServices.getSubServiceList().size() > 0) {
                // The nested adapter gets the same inspection model as the price field, so chosen
                // sub services are stored beside the typed price.
                viewHolder.sub_service_rv.setAdapter(new SubServicesListAdapter(activity, subServices.getSubServiceList(), addInspectionList.get(position)));
                viewHolder.sub_service_rv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sub_service_rv.setVisibility(View.GONE);
            }
            // setText also fires the watcher below. The watcher writes the shown text back,
            // trimmed, to whichever model the holder's adapter position names at that moment.
            viewHolder.price_etv.setText(addInspectionList.get(position).getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ServicePriceViewholder extends RecyclerView.ViewHolder {
        private TextView title_tv, range_tv;
        private EditText price_etv;
        private RecyclerView sub_service_rv;

        public ServicePriceViewholder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            range_tv = itemView.findViewById(R.id.range_tv);
            price_etv = itemView.findViewById(R.id.price_etv);
            sub_service_rv = itemView.findViewById(R.id.sub_service_rv);
            // The layout manager is set once per holder because only the nested adapter changes
            // between binds.
            sub_service_rv.setLayoutManager(new LinearLayoutManager(activity));
            // One watcher per row view: it writes to the position the row shows now.
            price_etv.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The watcher asks for the position at edit time instead of keeping one from a
                    // bind, so a reused row writes to the model it now shows. NO_POSITION, for a
                    // row not attached to a current position, drops the edit.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        addInspectionList.get(position).setPrice(editable.toString().trim());
                }
            });
        }
    }
}
