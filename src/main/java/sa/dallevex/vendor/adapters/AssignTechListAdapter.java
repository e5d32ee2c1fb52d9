/*
 * Binds caller-owned AssignTechModel rows to assign_tech_list_item. Selection is stored on the
 * models, not in the adapter, so the caller finds the picked technicians by scanning its list for
 * isSelected. isMultiSelection fixes the tap behaviour for the adapter's whole life. When true, a
 * tap toggles the row and redraws it in place; when false, a tap leaves selection alone and hands
 * position and model to OnAssignTechClickInvoke.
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

import de.hdodenhof.circleimageview.CircleImageView;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnAssignTechClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Technicians that can be put on an order. A tick marks the selected rows (those on the order,
 * then those picked); a busy technician and the distance from the order show under the name. In
 * multi-selection a tap toggles the row's selection, otherwise it goes to the listener.
 */
public class AssignTechListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "AssignTechListAdapter";
    private final Activity activity;
    private final List<AssignTechModel> list;
    private final boolean isMultiSelection;
    /**
     * Called only when isMultiSelection is false, so in multi-selection it is never used and may
     * be null.
     */
    OnAssignTechClickInvoke listener;

    public AssignTechListAdapter(Activity activity, List<AssignTechModel> list, boolean isMultiSelection, OnAssignTechClickInvoke listener) {
        this.activity = activity;
        this.list = list;
        this.isMultiSelection = isMultiSelection;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.assign_tech_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final AssignTechModel item = list.get(position);
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(holder.item_iv, item.getImage(), SeparateProgress.setProgress(activity));
            }
            holder.name_tv.setText(item.getName());
            // Busy wins over distance. A busy technician 3.5 km away shows only the busy text. A
            // free one shows "3.5", a space and the km string. With neither, the text is empty.
            String info = item.isBusy() ? activity.getString(R.string.busy)
                    : GlobalFunctions.isNotNullValue(item.getDistance()) ? item.getDistance() + " " + activity.getString(R.string.km) : "";
            holder.info_tv.setText(info);
            // An empty info line is removed from the layout so no blank gap follows the name.
            holder.info_tv.setVisibility(info.isEmpty() ? View.GONE : View.VISIBLE);
            // INVISIBLE rather than GONE keeps the tick's space, so rows line up whether selected
            // or not.
            holder.select_iv.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isMultiSelection) {
                        // Flips the model's flag, then rebinds only this row, which redraws the
                        // tick. The position is the one from this bind.
                        item.setSelected(!item.isSelected());
                        notifyItemChanged(position);
                    } else {
                        listener.OnClickInvoke(position, item);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView item_iv;
        private final TextView name_tv, info_tv;
        private final ImageView select_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            item_iv = itemView.findViewById(R.id.item_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
            info_tv = itemView.findViewById(R.id.info_tv);
            select_iv = itemView.findViewById(R.id.select_iv);
        }
    }
}
