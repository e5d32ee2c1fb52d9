/*
 * Lists sub categories, each row showing its title above a nested vertical RecyclerView of its
 * services and their prices. On each bind, onBindViewHolder copies the sub category's services
 * into a new list. initRecyclerView then attaches a new LinearLayoutManager and
 * SubServicePriceListAdapter to that row's inner RecyclerView. The inner list is hidden whenever
 * the copy is empty.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.services.model.ServicesModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;

// Adapter for sub categories with a nested list of their service prices
public class ServicePriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<SubCategoryModel> list;
    public static final String TAG = ServicePriceListAdapter.class.getSimpleName();
    private View mainView;
    /**
     * These fields keep only the objects made by the latest initRecyclerView call. Each row's
     * inner RecyclerView holds its own layout manager and adapter.
     */
    SubServicePriceListAdapter subServicePriceListAdapter;
    LinearLayoutManager linearLayoutManager;

    public ServicePriceListAdapter(Activity activity, List<SubCategoryModel> data) {
        this.activity = activity;
        this.list = data;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mainView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_price_list_adapter, parent, false);
        return new ViewHolder(mainView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final SubCategoryModel item = list.get(position);

            // A fresh list per bind, so each nested adapter reads its own copy of the services
            // rather than the model's list.
            List<ServicesModel> servicesList = new ArrayList<>();
            if (item.getServicesListModel() != null) {
                servicesList.clear();
                servicesList.addAll(item.getServicesListModel().getServicesList());
                initRecyclerView(position, holder.services_recycler_view, servicesList);
            }
            // The copy is empty when the services model is null or has no services. In either case
            // the inner RecyclerView is set GONE.
            if (servicesList.size() > 0) {
                holder.services_recycler_view.setVisibility(View.VISIBLE);
            } else {
                holder.services_recycler_view.setVisibility(View.GONE);
            }
            if (item.getTitle() != null) {
                holder.title_tv.setText(item.getTitle());
            }

        }
    }

    /**
     * Runs on every bind that has a services model. Scrolling a row back into view therefore
     * builds a new layout manager and adapter for it.
     */
    private void initRecyclerView(int position, RecyclerView services_recycler_view, List<ServicesModel> servicesList) {
        linearLayoutManager = new LinearLayoutManager(activity);
        subServicePriceListAdapter = new SubServicePriceListAdapter(activity, servicesList);
        services_recycler_view.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that its own size does not change when the adapter's content does.
        services_recycler_view.setHasFixedSize(true);
        services_recycler_view.setAdapter(subServicePriceListAdapter);
        synchronized (subServicePriceListAdapter) {
            subServicePriceListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title_tv;
        private RecyclerView services_recycler_view;

        ViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.title_tv);
            services_recycler_view = itemView.findViewById(R.id.services_recycler_view);
        }
    }
}
