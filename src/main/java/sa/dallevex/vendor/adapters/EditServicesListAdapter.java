/*
 * Shows one row per CategoryModel, and each row holds a nested list of that category's
 * subcategories, built by EditSubServicesListAdapter. Selection is kept as the strings "1" and "0"
 * on the models themselves. The select all and unselect all taps rewrite every subcategory flag,
 * then rebuild the nested adapter with a flag that makes it apply the category's selectedAll
 * value. The nested adapter calls OnItemClickInvoke with this row's holder on every bind and every
 * checkbox change, and that recomputes which controls and tick image the row shows. A category
 * without subcategories is driven by its own selected flag and the select_tv/unselect_tv pair
 * instead.
 */
package sa.dallevex.vendor.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnServiceItemClickInvoke;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.CategoryModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;
import sa.dallevex.vendor.view.SeparateProgress;

public class EditServicesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnServiceItemClickInvoke {
    public final static String TAG = "EditServicesListAdapter";
    /**
     * Holds the most recently inflated row view and is overwritten by every onCreateViewHolder
     * call.
     */
    private View mainView;
    private final List<CategoryModel> list;
    private final Activity activity;
    /**
     * Both fields are replaced on each initRecyclerView call, so they refer to whichever row was
     * built last, not to any particular row.
     */
    LinearLayoutManager linearLayoutManager;
    EditSubServicesListAdapter editSubServicesAdapter;


    /**
     * Keeps the caller's list reference, so flag changes made by the click handlers below are
     * written straight into the caller's models.
     */
    public EditServicesListAdapter(Activity activity,
                                   List<CategoryModel> categoryModelList) {
        this.activity = activity;
        this.list = categoryModelList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row itself.
        mainView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.edit_services_list_adapter, viewGroup, false);
        return new EditServicesListAdapter.ViewHolder(mainView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final CategoryModel item = list.get(position);

        if (viewHolder instanceof ViewHolder) {

            final ViewHolder holder = (ViewHolder) viewHolder;

            // Both bulk flags are false here, so the nested adapter checks each box from that
            // subcategory's own flag, and each of those binds calls back into OnItemClickInvoke.
            initRecyclerView(position, holder.services_recycler_view, holder, false, false);
            setSelectOrUnselectVisibility(position,holder);



            // A recycled row may still show the previous category's image, so the else branch
            // falls back to R.drawable.ic_logo instead of leaving it.
            if (GlobalFunctions.isNotNullValue(item.getImage())) {
                SeparateProgress.loadImage(holder.category_iv, item.getImage(),
                        SeparateProgress.setProgress(activity));
            } else {
                SeparateProgress.clearImage(holder.category_iv, R.drawable.ic_logo);
            }

            // A null title leaves whatever text the row already shows.
            if (item.getTitle() != null) {
                holder.category_name_tv.setText(item.getTitle());
            }

            if (item.getSubCategoryListModel() != null &&
                    item.getSubCategoryListModel().getSubCategoryListModels() != null) {
                // Shows the subcategory count plus the localized word, e.g. 3 subcategories give
                // "3 " followed by R.string.services. The text is cleared when the list or its
                // model is null.
                holder.no_of_services_tv.setText(item.getSubCategoryListModel().getSubCategoryListModels().size() +
                        " " +
                        activity.getString(R.string.services));
            } else {
                holder.no_of_services_tv.setText("");
            }

            // Expanding or collapsing is kept only as view visibility, not in the model, so a
            // recycled row starts with whatever state its previous item left.
            holder.item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(holder.services_recycler_view.getVisibility()==View.VISIBLE){
                        holder.services_recycler_view.setVisibility(View.GONE);
                    }else{
                        holder.services_recycler_view.setVisibility(View.VISIBLE);
                    }
                }
            });


            // The order matters: the category flag is set before the nested adapter is rebuilt,
            // because the new adapter reads getSelectedAll to check every bound row. Only after
            // that are the controls refreshed from the updated sub flags.
            holder.select_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured when this row was bound, and it indexes the
                    // shared list directly.
                    list.get(position).setSelectedAll("1");
                    selectAllSubCategoryItems(position);
                    initRecyclerView(position, holder.services_recycler_view, holder, true, false);
                    setSelectOrUnselectVisibility(position,holder);
                }
            });


            // Used for categories without subcategories. Only the category flag changes, and there
            // is no nested list to rebuild.
            holder.select_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(position).setSelected("1");
                    setSelectOrUnselectVisibility(position,holder);
                }
            });

            // Mirrors select all with "0" and isUnselectAllClicked set, so the rebuilt nested
            // adapter unchecks every bound row.
            holder.unselect_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(position).setSelectedAll("0");
                    unselectAllSubCategoryItems(position);
                    initRecyclerView(position, holder.services_recycler_view, holder, false, true);
                    setSelectOrUnselectVisibility(position,holder);
                }
            });

            holder.unselect_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.get(position).setSelected("0");
                    setSelectOrUnselectVisibility(position,holder);
                }
            });

        }
    }

    /**
     * Applies only when the subcategory list exists and is empty. The category's selected flag
     * then picks between select_tv, and unselect_tv with selected_single_category_iv, and a null
     * flag hides all three. Any other case follows the same three-way rule as the no-subcategory
     * branch of setSelectOrUnselectVisibility.
     */
    private void setNoSubCategorySelectOrUnselectVisibility(int position, ViewHolder holder){
            if (list.get(position).getSubCategoryListModel() != null &&
                    list.get(position).getSubCategoryListModel().getSubCategoryListModels() != null &&
                    list.get(position).getSubCategoryListModel().getSubCategoryListModels().size()==0) {

                if(list.get(position).getSelected()!=null){
                    if(list.get(position).getSelected().equalsIgnoreCase("0")){
                        holder.unselect_tv.setVisibility(View.GONE);
                        holder.selected_single_category_iv.setVisibility(View.GONE);
                        holder.select_tv.setVisibility(View.VISIBLE);
                    }else if(list.get(position).getSelected().equalsIgnoreCase("1")){
                        holder.unselect_tv.setVisibility(View.VISIBLE);
                        holder.selected_single_category_iv.setVisibility(View.VISIBLE);
                        holder.select_tv.setVisibility(View.GONE);
                    }
                }else{
                    holder.unselect_tv.setVisibility(View.GONE);
                    holder.selected_single_category_iv.setVisibility(View.GONE);
                    holder.select_tv.setVisibility(View.GONE);
                }
            } else {
                if (GlobalFunctions.isNotNullValue(list.get(position).getSelected()) &&
                        list.get(position).getSelected().equalsIgnoreCase("1")) {
                    holder.selected_all_iv.setVisibility(View.VISIBLE);
                    holder.unselect_tv.setVisibility(View.VISIBLE);
                    holder.select_tv.setVisibility(View.GONE);
                } else if (GlobalFunctions.isNotNullValue(list.get(position).getSelected()) &&
                        list.get(position).getSelected().equalsIgnoreCase("0")) {
                    holder.selected_all_iv.setVisibility(View.GONE);
                    holder.unselect_tv.setVisibility(View.GONE);
                    holder.select_tv.setVisibility(View.VISIBLE);
                }else {
                    holder.selected_all_iv.setVisibility(View.GONE);
                    holder.select_tv.setVisibility(View.VISIBLE);
                    holder.unselect_tv.setVisibility(View.GONE);
                }
            }

    }


    /**
     * Does nothing when the category, its subcategory model or its list is null or empty.
     * Otherwise every subcategory's flag becomes "1", whatever it was before.
     */
    private void selectAllSubCategoryItems(int position) {
        if (list.get(position) != null &&
                list.get(position).getSubCategoryListModel() != null &&
                list.get(position).getSubCategoryListModel().getSubCategoryListModels() != null &&
                list.get(position).getSubCategoryListModel().getSubCategoryListModels().size() > 0) {

            for (int i = 0; i < list.get(position).getSubCategoryListModel().getSubCategoryListModels().size(); i++) {

                list.get(position).getSubCategoryListModel().getSubCategoryListModels().get(i).
                        setSelected("1");
            }

        }
    }

    /**
     * Same guard as selectAllSubCategoryItems, and it writes "0" to every subcategory.
     */
    private void unselectAllSubCategoryItems(int position) {
        if (list.get(position) != null &&
                list.get(position).getSubCategoryListModel() != null &&
                list.get(position).getSubCategoryListModel().getSubCategoryListModels() != null &&
                list.get(position).getSubCategoryListModel().getSubCategoryListModels().size() > 0) {
            for (int i = 0; i < list.get(position).getSubCategoryListModel().getSubCategoryListModels().size(); i++) {

                list.get(position).getSubCategoryListModel().getSubCategoryListModels().get(i).
                        setSelected("0");
            }
        }
    }


    /**
     * Builds a new layout manager and nested adapter on every call. The nested adapter gets the
     * very list object stored in the category, so its checkbox changes write into this adapter's
     * data. Passing this and the holder lets its callbacks refresh the matching row. When
     * getSubCategoryListModel is null, the nested RecyclerView is left as it is.
     */
    private void initRecyclerView(int position, RecyclerView recyclerView, ViewHolder holder,
                                  boolean isSelectAllClicked, boolean isUnselectAllClicked) {
        if (list.get(position).getSubCategoryListModel() != null) {
            linearLayoutManager = new LinearLayoutManager(activity);
             editSubServicesAdapter = new EditSubServicesListAdapter(activity,
                    list.get(position).getSubCategoryListModel().getSubCategoryListModels(),
                    this, holder, list.get(position), isSelectAllClicked,
                    isUnselectAllClicked, position);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Tells the nested RecyclerView that its own size does not depend on adapter content
            // changes.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(editSubServicesAdapter);
            // Requests a full rebind of the freshly set adapter while holding that adapter's
            // monitor.
            synchronized (editSubServicesAdapter) {
                editSubServicesAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Called by the nested adapter on every bind and every checkbox change. subCategoryModel is
     * ignored, because the whole row state is recomputed from the model flags.
     */
    @Override
    public void OnItemClickInvoke(int categoryItemPosition, SubCategoryModel subCategoryModel,
                                  ViewHolder holder) {
        setSelectOrUnselectVisibility(categoryItemPosition,holder);
    }

    /**
     * The body is empty, so calls through this callback change nothing in this adapter.
     */
    @Override
    public void OnClickInvoke(int categoryItemPosition, SubCategoryModel subCategoryModel,
                              SelectServicesListAdapter.ViewHolder holder) {

    }

    /**
     * Applies when there is at least one subcategory: "select all" counts as done only when every
     * sub item's flag equals "1", ignoring case. For example, 3 of 4 selected still shows
     * select_all_tv. Without subcategories, the category's own flag decides: "1" shows the
     * selected state, and "0" or a value failing isNotNullValue shows select_tv. Each case hides
     * the other case's controls, which a recycled row may still show.
     */
    private void setSelectOrUnselectVisibility(int categoryItemPosition,
                                               ViewHolder holder) {

        if (list.get(categoryItemPosition).getSubCategoryListModel() != null &&
                list.get(categoryItemPosition).getSubCategoryListModel().getSubCategoryListModels()
                        != null &&
                list.get(categoryItemPosition).getSubCategoryListModel().getSubCategoryListModels()
                        .size() > 0) {
            // The single-category controls belong to the no-subcategory branch, so they are hidden
            // whenever subcategories exist.
            holder.select_tv.setVisibility(View.GONE);
            holder.unselect_tv.setVisibility(View.GONE);
            // Gets one entry for each selected subcategory, so its size is the selected count.
            List<Integer> count = new ArrayList<>();
            count.clear();
            for (int i = 0; i < list.get(categoryItemPosition).getSubCategoryListModel().
                    getSubCategoryListModels().size(); i++) {
                // A null flag counts as unselected. For example, flags "1", "1", "1", "1" give a
                // size of 4, which equals the list size of 4, so unselect_all_tv and the tick are
                // shown.
                if (list.get(categoryItemPosition).getSubCategoryListModel().getSubCategoryListModels()
                        .get(i).getSelected() != null &&
                        list.get(categoryItemPosition).getSubCategoryListModel().getSubCategoryListModels()
                        .get(i).getSelected().equalsIgnoreCase("1")) {
                    count.add(1);
                }
            }

            if (count.size() == list.get(categoryItemPosition).getSubCategoryListModel().
                    getSubCategoryListModels().size()) {
                holder.unselect_all_tv.setVisibility(View.VISIBLE);
                holder.selected_all_iv.setVisibility(View.VISIBLE);
                holder.select_all_tv.setVisibility(View.GONE);
            } else {
                holder.unselect_all_tv.setVisibility(View.GONE);
                holder.selected_all_iv.setVisibility(View.GONE);
                holder.select_all_tv.setVisibility(View.VISIBLE);
            }
        } else {
            // With no subcategories, the all-level controls never apply and are hidden.
            holder.select_all_tv.setVisibility(View.GONE);
            holder.unselect_all_tv.setVisibility(View.GONE);
            if (GlobalFunctions.isNotNullValue(list.get(categoryItemPosition).getSelected()) &&
                    list.get(categoryItemPosition).getSelected().equalsIgnoreCase("1")) {
                holder.selected_all_iv.setVisibility(View.VISIBLE);
                holder.unselect_tv.setVisibility(View.VISIBLE);
                holder.select_tv.setVisibility(View.GONE);
            } else if (GlobalFunctions.isNotNullValue(list.get(categoryItemPosition).getSelected()) &&
                    list.get(categoryItemPosition).getSelected().equalsIgnoreCase("0")) {
                holder.selected_all_iv.setVisibility(View.GONE);
                holder.unselect_tv.setVisibility(View.GONE);
                holder.select_tv.setVisibility(View.VISIBLE);
            }else {
                holder.selected_all_iv.setVisibility(View.GONE);
                holder.select_tv.setVisibility(View.VISIBLE);
                holder.unselect_tv.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // One row per list entry, and the same indexes are used by every position-based lookup
        // above.
        return list.size();
    }


    /**
     * The view fields are looked up in their initializers, which run after super(view) has set
     * itemView, so findViewById already has the row to search.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView category_iv = itemView.findViewById(R.id.category_iv);
        private ImageView selected_all_iv = itemView.findViewById(R.id.selected_all_iv);
        private ImageView selected_single_category_iv = itemView.findViewById(R.id.selected_single_category_iv);
        private TextView category_name_tv = itemView.findViewById(R.id.category_name_tv);
        private TextView select_all_tv = itemView.findViewById(R.id.select_all_tv);
        private TextView unselect_all_tv = itemView.findViewById(R.id.unselect_all_tv);
        private TextView select_tv = itemView.findViewById(R.id.select_tv);
        private TextView unselect_tv = itemView.findViewById(R.id.unselect_tv);
        private TextView no_of_services_tv = itemView.findViewById(R.id.no_of_services_tv);
        private RelativeLayout item_rl = itemView.findViewById(R.id.item_rl);
        private RecyclerView services_recycler_view = itemView.findViewById(R.id.services_recycler_view);

        ViewHolder(View view) {
            super(view);


        }
    }
}
