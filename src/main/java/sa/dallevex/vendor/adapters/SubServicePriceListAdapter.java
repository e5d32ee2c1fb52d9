/*
 * Binds each ServicesModel to a row showing its title and its price. ServicePriceListAdapter
 * builds one instance per bound sub category row and gives it a copied list. This adapter only
 * reads that list and keeps no selection or click state.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.services.model.ServicesModel;

// sub_service_price_list_adapter layout list adapter to show the sub service prices

public class SubServicePriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<ServicesModel> list;
    public static final String TAG = "EditSubServicesList";

    public SubServicePriceListAdapter(Activity mContext, List<ServicesModel> list) {
        this.activity = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_service_price_list_adapter, parent, false);
        return new CityPercentageListViewholder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final ServicesModel item = list.get(position);
            if (item.getTitle() != null) {
                holder.title_tv.setText(item.getTitle());
            }
            // The price is shown after the sar string and a space. For example, a price of "150"
            // gives the sar text followed by " 150". A null title or price leaves that view as it
            // was.
            if (item.getPrice() != null) {
                holder.price_tv.setText(activity.getString(R.string.sar)+" "+item.getPrice());
            }

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the title and price views once for each inflated row.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView title_tv, price_tv;

        public CityPercentageListViewholder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
        }
    }

}
