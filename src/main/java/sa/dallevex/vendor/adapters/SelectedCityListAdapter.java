/*
 * Binds registration addresses as city rows, each showing the city name and either its address or
 * a prompt to add one. Whether a listener was passed decides the mode. With one, the remove icon
 * shows, and address and remove taps go to OnItemClickInvoke with the row's position and model.
 * With null, the icon is hidden and no click handlers are set.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;

/**
 * A company's cities, each with its address. With a listener, tapping the address asks for it to
 * be placed and the cross removes the city; without one the rows are read-only.
 */
public class SelectedCityListAdapter extends RecyclerView.Adapter<SelectedCityListAdapter.CityViewHolder> {

    public static final String TAG = SelectedCityListAdapter.class.getSimpleName();
    private final Activity activity;
    private final List<RegistrationAddressModel> list;
    private final OnItemClickInvoke listener;

    public SelectedCityListAdapter(Activity activity, List<RegistrationAddressModel> list, OnItemClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_city_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(CityViewHolder viewHolder, final int position) {
        final RegistrationAddressModel item = list.get(position);
        viewHolder.city_tv.setText(item.getCityName());
        // When GlobalFunctions.isNotNullValue rejects the address, the branch-address prompt
        // string shows in its place; that is also the text the user taps to set it.
        viewHolder.address_tv.setText(GlobalFunctions.isNotNullValue(item.getAddress()) ? item.getAddress()
                : activity.getString(R.string.please_add_branch_address));
        // GONE rather than INVISIBLE, so read-only rows give up the icon's space.
        viewHolder.remove_iv.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        if (listener != null) {
            // The position is the one at bind time, and the listener gets it together with the
            // model itself.
            viewHolder.address_tv.setOnClickListener(view -> listener.OnAddressClick(position, item));
            viewHolder.remove_iv.setOnClickListener(view -> listener.OnRemoveInvoke(position, item));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView city_tv, address_tv;
        final ImageView remove_iv;

        CityViewHolder(View view) {
            super(view);
            city_tv = view.findViewById(R.id.city_tv);
            address_tv = view.findViewById(R.id.address_tv);
            remove_iv = view.findViewById(R.id.remove_iv);
        }
    }
}
