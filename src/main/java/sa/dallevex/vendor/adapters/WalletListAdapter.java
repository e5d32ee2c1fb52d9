/*
 * Binds each wallet transaction to a row. The type picks the title and icon, and the flag picks
 * the amount colour and the plus or minus icon. The amount, reference id and date are written only
 * when present. The constructor also fetches the shared globals from AppController, while the
 * binding calls static GlobalFunctions helpers.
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

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.WalletModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class WalletListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "WalletListAdapter";
    private final Activity activity;

    private final List<WalletModel> list;
    private GlobalFunctions globalFunctions;
    private GlobalVariables globalVariables;


    public WalletListAdapter(Activity activity, List<WalletModel> list) {
        this.activity = activity;
        this.list = list;

        globalVariables = AppController.getInstance().getGlobalVariables();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_list_adapter, parent, false);
        return new CityPercentageListViewholder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CityPercentageListViewholder) {
            final CityPercentageListViewholder holder = (CityPercentageListViewholder) viewHolder;
            final WalletModel model = list.get(position);


            // Type "1" is a category entry with its category title and icon, and type "2" is a
            // top-up with a fixed string and the wallet icon; these compare case-insensitively,
            // and any other type sets neither title nor icon.
            if (model.getType() != null) {
                if (model.getType().equalsIgnoreCase("1")) {

                    if (model.getCategoryTitle() != null) {
                        // Only null is checked here, so an empty category title is shown as it is.
                        holder.title_tv.setText(model.getCategoryTitle());
                    } else {
                        holder.title_tv.setText("");
                    }
                    if (GlobalFunctions.isNotNullValue(model.getCategoryIcon())) {
                        SeparateProgress.loadImage(holder.item_iv, model.getCategoryIcon(), SeparateProgress.setProgress(activity));
                    } else {
                        SeparateProgress.clearImage(holder.item_iv, 0);
                    }
                } else if (model.getType().equalsIgnoreCase("2")) {
                    holder.title_tv.setText(activity.getString(R.string.money_added_to_wallet));
                    SeparateProgress.clearImage(holder.item_iv, R.drawable.ic_wallet_action);


                }
            }
            if (model.getAmount() != null) {
                // An amount of "50" is shown as "50" followed by a space and the sar string.
                holder.amount_tv.setText(model.getAmount() + " " + activity.getString(R.string.sar));
            }

            // Flag "1" is a credit, "2" a debit
            if (model.getFlag() != null) {

                // A credit is drawn in green with a plus icon and a debit in red with a minus
                // icon; any other flag changes neither.
                if (model.getFlag().equalsIgnoreCase("1")) {
                    holder.amount_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.green));
                    holder.credit_or_debit_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_plus_greened));

                } else if (model.getFlag().equalsIgnoreCase("2")) {
                    holder.amount_tv.setTextColor(GlobalFunctions.getColor(activity, R.color.red));
                    holder.credit_or_debit_iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_minus_red));

                }

            }

            if (model.getReferenceId() != null) {
                // Shown as the reference_id label, then a space, then the id.
                holder.reference_id_tv.setText(activity.getString(R.string.reference_id) +" "+ model.getReferenceId());
            }

            if (model.getDate() != null) {
                // Uses the month-day-year formatter, while the request list uses day-month-year.
                holder.date_tv.setText(GlobalFunctions.getMonthDayYearFromDate(model.getDate()));
            }


        }
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly, so after changing that list the caller must notify
        // this adapter.
        return list.size();
    }

    /**
     * All six views are looked up once per holder in field initializers, which run after
     * super(view) has stored itemView.
     */
    public class CityPercentageListViewholder extends RecyclerView.ViewHolder {
        private TextView title_tv = itemView.findViewById(R.id.title_tv);
        private TextView amount_tv = itemView.findViewById(R.id.amount_tv);
        private ImageView credit_or_debit_iv = itemView.findViewById(R.id.credit_or_debit_iv);
        private ImageView item_iv = itemView.findViewById(R.id.item_iv);
        private TextView date_tv = itemView.findViewById(R.id.date_tv);
        private TextView reference_id_tv = itemView.findViewById(R.id.reference_id_tv);

        public CityPercentageListViewholder(View view) {
            super(view);
        }
    }


}
