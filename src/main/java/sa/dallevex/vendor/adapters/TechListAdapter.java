/*
 * Lists technicians that can be assigned, each row with a round photo and a name. It marks the one
 * whose id matches selectedTechId. Tapping a row passes its position and AssignTechModel to the
 * OnTechClickInvoke listener. The adapter does not record the tap itself, so the marked row
 * changes only through selectedTechId.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnTechClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.AssignTechModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class TechListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final List<AssignTechModel> list;
    public static final String TAG = "CityListAdapter";
    /**
     * Receives every row tap. The adapter stores it as given and calls it without any check.
     */
    OnTechClickInvoke listener;
    /**
     * selectedTechId is compared with each item's id to mark the chosen row. This adapter never
     * changes it after construction.
     */
    String selectedTechId;

    public TechListAdapter(Activity activity, List<AssignTechModel> data, String selectedTechId, OnTechClickInvoke listener) {
        this.activity = activity;
        this.list = data;
        this.listener = listener;
        this.selectedTechId = selectedTechId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tech_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ViewHolder) {
            final ViewHolder holder = (ViewHolder) viewHolder;
            final AssignTechModel item = list.get(position);

            // The image and name are set only when they pass isNotNullValue; without an image the
            // default picture shows.
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(holder.item_iv, item.getImage(), SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(holder.item_iv, R.drawable.ic_default_user);
            }
            // A name that fails isNotNullValue leaves the text view showing whatever it held
            // before.
            if (GlobalFunctions.isNotNullValue(item.getName())) {
                holder.name_tv.setText(item.getName());
            }
            // When selectedTechId fails isNotNullValue no row is marked. A match ignores case and
            // makes the row dark, and all others use app_primary.
            if (GlobalFunctions.isNotNullValue(selectedTechId)
                    && selectedTechId.equalsIgnoreCase(item.getId())) {
                holder.name_tv.setTextColor(activity.getResources().getColor(R.color.app_fontBlackColor));
            } else {
                holder.name_tv.setTextColor(activity.getResources().getColor(R.color.app_primary));
            }
            // position and item are captured when the row is bound and passed to the listener
            // unchanged on each tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.OnClickInvoke(position, item);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the name text and the round CircleImageView once for each tech_list_item row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name_tv;
        private CircleImageView item_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            name_tv = itemView.findViewById(R.id.name_tv);
            item_iv = itemView.findViewById(R.id.item_iv);


        }
    }
}
