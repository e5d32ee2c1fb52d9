/*
 * Attaches spare parts to an order. It shows the order's current parts for removal and runs a live
 * parts search filtered by the order's category and a picked sub category. It also offers a form
 * for a typed-in part with prices, quantity, fixing time, a VAT switch and up to three photos. The
 * order arrives serialized in the launching intent and gives the order id put on the add requests.
 * Form photos are uploaded first, and the add goes out when the last upload returns. Add and
 * remove replies share one handler, which shows a message or a success dialog and may then finish
 * the screen.
 */
package sa.dallevex.vendor.flows.add_parts.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.dpizarro.uipicker.library.picker.PickerUI;
import com.dpizarro.uipicker.library.picker.PickerUISettings;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.AddedPartsListAdapter;
import sa.dallevex.vendor.adapters.PartsSearchResultListAdapter;
import sa.dallevex.vendor.adapters.PhotosListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPartDeleteItemClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnSparePartAddClickInvoke;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddPartPostModel;
import sa.dallevex.vendor.services.model.AddSparePartPostModel;
import sa.dallevex.vendor.services.model.AddedPartModel;
import sa.dallevex.vendor.services.model.AddedPartsListModel;
import sa.dallevex.vendor.services.model.CategoryListModel;
import sa.dallevex.vendor.services.model.OrderDetailMainModel;
import sa.dallevex.vendor.services.model.ScientificDocumentModel;
import sa.dallevex.vendor.services.model.ScientificDocumentsListModel;
import sa.dallevex.vendor.services.model.SparePartModel;
import sa.dallevex.vendor.services.model.SparePartSearchResultModel;
import sa.dallevex.vendor.services.model.SparePartsPostModel;
import sa.dallevex.vendor.services.model.SparePartsSearchResultListModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.services.model.SubCategoryListModel;
import sa.dallevex.vendor.services.model.SubCategoryModel;
import sa.dallevex.vendor.upload.UploadImage;
import sa.dallevex.vendor.upload.UploadListener;

/**
 * Serves as the click listener for search-result adds, added-part deletes and photo deletes, and
 * as the upload listener for photo uploads, so the adapters and UploadImage call back into this
 * activity.
 */
public class AddPartsActivity extends AppCompatActivity implements OnSparePartAddClickInvoke, OnPartDeleteItemClickInvoke, OnPhotoDeleteClickInvoke, UploadListener {
    public static final String TAG = "AddPartsActivity";
    /**
     * Extra key under which newInstance stores the order and onCreate reads it back; both sides
     * must use this same constant.
     */
    public static final String BUNDLE_ORDER_DETAIL_MAIN_MODEL = "BundleOrderDetailMainModel";
    /**
     * Key the picked sub category is read under in onActivityResult when request 239 returns.
     */
    public static final String BUNDLE_SUB_CATEGORY_MODEL = "BundleSubCategoryModel";
    /**
     * Also the extra key on the result that showPartAddedDialog sets, with the value "1", before
     * the screen finishes.
     */
    public static final String BUNDLE_SELECTED_HOUR = "BundleSelectedHour";
    public static final String BUNDLE_SELECTED_MINUTE = "BundleSelectedMinute";
    /**
     * One request code covers both camera and gallery launches of ImagePickerActivity; the picked
     * Uri comes back in onActivityResult under this code.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Holds the running instance so that the static closeThisActivity can finish it; it is set in
     * onCreate and cleared in onDestroy.
     */
    private static Activity activity;
    Context context;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    ProgressBar searchLoader;
    RecyclerView added_parts_recycler_view;
    RecyclerView parts_search_result_recycler_view;
    View mainView;
    LinearLayoutManager searchResultLinearLayoutManager;
    LinearLayoutManager addedPartsLinearLayoutManager;
    LinearLayoutManager documents_linearLayoutManager;
    MyOptionsPickerView twoPicker;
    PartsSearchResultListAdapter partsSearchResultListAdapter;
    AddedPartsListAdapter addedPartsListAdapter;
    PhotosListAdapter photosListAdapter;
    /**
     * The search watcher reads these ids at each keystroke; a null id is passed to the request
     * model as it is.
     */
    String categoryId = null;
    String categoryName = "";
    String subCategoryId = null;
    String orderId = null;
    /**
     * Picker entries such as "07 hours" and "07 min"; the picker listener strips the suffix to get
     * the two-digit text shown in the fields.
     */
    ArrayList<String> hourlist = new ArrayList<>();
    ArrayList<String> timelist = new ArrayList<>();
    /**
     * Null when the intent carried no order; the methods that read it check for null first.
     */
    OrderDetailMainModel orderDetailMainModel = null;
    /**
     * Backing list of the search adapter; it is cleared and refilled in place, so an adapter
     * already built over it sees the new rows.
     */
    List<SparePartSearchResultModel> partsResultList = new ArrayList<>();
    /**
     * Backing list of the added-parts adapter; setAddedPartsList replaces its contents in place.
     */
    List<AddedPartModel> addedPartList = new ArrayList<>();
    /**
     * Starts as an empty model, so the sub category picker can still open when the order's
     * category matches no loaded category.
     */
    SubCategoryListModel subCategoryListModel = new SubCategoryListModel();
    CategoryListModel categoryListModel = new CategoryListModel();
    /**
     * Set when the hour/minute picker is confirmed; validateInput sends a fixing time only when
     * the hour flag is set.
     */
    boolean isHourSelected = false;
    boolean isMinuteSelected = false;
    /**
     * Every query asks for page index "0" with a page size of "50"; index is never changed, so no
     * other page is requested.
     */
    String index = "0";
    String size = "50";
    /**
     * Photo Uris picked for the typed-in part, capped at three by the upload button; it is created
     * in onCreate before any listener reads it.
     */
    List<Uri> uriDocImageList;
    /**
     * Mirrors the count shown in qty_tv and starts at 1; validateInput sends it as the part
     * quantity.
     */
    int selectedQty = 1;
    boolean isOfflinepartsAdded = false;
    ScientificDocumentsListModel docListModel = new ScientificDocumentsListModel();
    List<ScientificDocumentModel> docList = new ArrayList<>();
    AddSparePartPostModel addSparePartPostModel = null;
    /**
     * Request for the typed-in part; validateInput builds it, and setSparePartImage fills in the
     * photo URL before it is sent.
     */
    AddPartPostModel addPartPostModel = null;
    /**
     * How many of the part's photos are back from the upload; the add waits for all of them.
     */
    int uploadedPartImages = 0;
    private LinearLayout added_parts_ll;
    private ImageView back_iv;
    private ImageView add_iv;
    private ImageView minus_iv;
    private TextView select_category_tv;
    private TextView select_sub_category_tv;
    private TextView add_offline_part_tv;
    private TextView search_result_title_tv;
    private TextView added_parts_count_tv;
    private TextView hours_etv;
    private TextView minutes_etv;
    private TextView qty_tv;
    private EditText part_name_etv;
    private EditText part_price_etv;
    private EditText service_price_etv;
    private EditText search_parts_etv;
    private SwitchCompat vat_sc;
    private CardView send_for_approval_cardview;
    private LinearLayout search_results_parts_ll;
    private RecyclerView upload_documents_rv;
    private ImageView upload_documents_iv;
    private LayoutInflater layoutInflater;
    /**
     * Builds the launch intent; the order travels as a Serializable extra and is read back in
     * onCreate under the same key.
     */
    public static Intent newInstance(Activity oActivity, OrderDetailMainModel orderDetailMainModel) {
        Intent oIntent = null;
        oIntent = new Intent(oActivity, AddPartsActivity.class);
        Bundle oBundle = new Bundle();
        oBundle.putSerializable(BUNDLE_ORDER_DETAIL_MAIN_MODEL, orderDetailMainModel);
        oIntent.putExtras(oBundle);
        return oIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_parts_activity);
        context = this;
        // Stored statically for closeThisActivity; its onDestroy sets it back to null.
        activity = this;
        layoutInflater = getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // Colours the status bar on API 21 and above, where setStatusBarColor exists; older
        // versions keep the theme's default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        uriDocImageList = new ArrayList<>();
        uriDocImageList.clear();
        // Horizontal layout for the photo strip; it is created once and reused each time
        // initDocRecyclerView installs a new adapter.
        documents_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        added_parts_ll = findViewById(R.id.added_parts_ll);
        back_iv = findViewById(R.id.back_iv);
        add_iv = findViewById(R.id.add_iv);
        minus_iv = findViewById(R.id.minus_iv);
        select_category_tv = findViewById(R.id.select_category_tv);
        select_sub_category_tv = findViewById(R.id.select_sub_category_tv);
        add_offline_part_tv = findViewById(R.id.add_offline_part_tv);
        search_result_title_tv = findViewById(R.id.search_result_title_tv);
        added_parts_count_tv = findViewById(R.id.added_parts_count_tv);
        hours_etv = findViewById(R.id.hours_etv);
        minutes_etv = findViewById(R.id.minutes_etv);
        qty_tv = findViewById(R.id.qty_tv);
        part_name_etv = findViewById(R.id.part_name_etv);
        part_price_etv = findViewById(R.id.part_price_etv);
        service_price_etv = findViewById(R.id.service_price_etv);
        search_parts_etv = findViewById(R.id.search_parts_etv);
        vat_sc = findViewById(R.id.vat_sc);
        send_for_approval_cardview = findViewById(R.id.send_for_approval_cardview);
        search_results_parts_ll = findViewById(R.id.search_results_parts_ll);
        upload_documents_rv = findViewById(R.id.upload_documents_rv);
        upload_documents_iv = findViewById(R.id.upload_documents_iv);
        // The send button doubles as the anchor view for displayMessage.
        mainView = send_for_approval_cardview;
        twoPicker = new MyOptionsPickerView(activity);
        // Hidden until setAddedPartsList finds at least one part on the order.
        added_parts_ll.setVisibility(View.GONE);
        parts_search_result_recycler_view = findViewById(R.id.parts_search_result_recycler_view);
        added_parts_recycler_view = findViewById(R.id.added_parts_recycler_view);
        searchResultLinearLayoutManager = new LinearLayoutManager(activity);
        addedPartsLinearLayoutManager = new LinearLayoutManager(activity);
        // Without the extra, the model and orderId stay null; no existing parts are listed, and
        // setUpList then sets no category filter and attaches no sub category picker.
        if (getIntent().hasExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL)) {
            orderDetailMainModel = (OrderDetailMainModel) getIntent().getSerializableExtra(BUNDLE_ORDER_DETAIL_MAIN_MODEL);
        } else {
            orderDetailMainModel = null;
        }
        if (orderDetailMainModel != null && orderDetailMainModel.getOrderId() != null) {
            orderId = orderDetailMainModel.getOrderId();
        }
        // Runs a search on each edit of the box; clearing the box empties the result list and its
        // title instead of querying.
        search_parts_etv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Leading and trailing spaces are trimmed, so text of only spaces counts as empty;
                // for example " ab " searches for "ab".
                String text = search_parts_etv.getText().toString().trim();
                if (text.length() >= 1) {
                    // The filters are read now, so a sub category picked after typing applies only
                    // from the next edit.
                    SparePartsPostModel sparePartsPostModel = new SparePartsPostModel();
                    sparePartsPostModel.setIndex(index);
                    sparePartsPostModel.setSize(size);
                    sparePartsPostModel.setCategoryId(categoryId);
                    sparePartsPostModel.setSubCategoryId(subCategoryId);
                    sparePartsPostModel.setSearch(text);
                    getSparePartsList(context, sparePartsPostModel);
                } else {
                    partsResultList.clear();
                    // Rebuilding the adapter over the now empty list clears the rows on screen.
                    initPartsSearchResultRecyclerView();
                    search_result_title_tv.setText("");
                }
            }
        });
        // Both time fields open the same two-column picker, which sets hours and minutes together
        // on confirm.
        hours_etv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwoPickerView();
            }
        });
        minutes_etv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwoPickerView();
            }
        });
        add_offline_part_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Sending validates the form and, when it passes, adds the typed-in part through
        // validateInput.
        send_for_approval_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The lists are filled before setPicker, as the selected indexes are looked up in them.
        setUpListForHour();
        setUpListForMinute();
        // Column one holds the 100 hour entries and column two holds the 60 minute entries.
        twoPicker.setPicker(hourlist, timelist, false);
        twoPicker.setTitle("");
        twoPicker.setCyclic(false, false, false);
        // Opens preselected on index 1 of both columns, which is "01 hours" and "01 min".
        twoPicker.setSelectOptions(1, 1);
        twoPicker.setSubmitButtonText(activity.getString(R.string.submit));
        twoPicker.setCancelButtonText(activity.getString(R.string.cancel));
        twoPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Entries of both lists are non-null strings, so with an in-range index both
                // fields are set. Example: options1 = 5 and option2 = 30 turn "05 hours" into "05"
                // and "30 min" into "30".
                if (hourlist.get(options1) != null) {
                    isHourSelected = true;
                    hours_etv.setText(hourlist.get(options1).replaceAll(" hours", ""));
                }
                if (timelist.get(option2) != null) {
                    isMinuteSelected = true;
                    minutes_etv.setText(timelist.get(option2).replaceAll(" min", ""));
                }
            }
        });

        upload_documents_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored once three photos are listed, so at most three are uploaded
                // with a part.
                if (uriDocImageList.size() < 3)
                    openCropFunctionImage();
            }
        });
        add_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is parsed back from the label, so "3" becomes 4. A label that is not a
                // number leaves both the label and selectedQty unchanged.
                String qty = qty_tv.getText().toString().trim();
                try {
                    selectedQty = Integer.parseInt(qty);
                    selectedQty = selectedQty + 1;
                    qty_tv.setText("" + selectedQty);
                } catch (Exception e) {

                }
            }
        });
        minus_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String qty = qty_tv.getText().toString().trim();
                try {
                    selectedQty = Integer.parseInt(qty);
                    // The count stops at 1: with "1" shown a tap changes nothing, and with "4"
                    // shown it becomes 3.
                    if (selectedQty > 1) {
                        selectedQty = selectedQty - 1;
                        qty_tv.setText("" + selectedQty);
                    }

                } catch (Exception e) {

                }
            }
        });
        // The parts already on the order are listed (each can be removed), and the categories are
        // loaded so that the search is filtered by the order's category and a chosen sub category.
        if (orderDetailMainModel != null && orderDetailMainModel.getSparePartsList() != null) {
            setThisList(orderDetailMainModel);
        }
        // setUpList then applies the order's category as the search filter and prepares the sub
        // category picker.
        getCategoryList(context);
    }

    /**
     * Rebuilds the photo strip adapter over uriDocImageList after each add or removal, and hides
     * the strip when the list is empty. The adapter reports deletes back through OnClickInvoke.
     */
    private void initDocRecyclerView() {
        if (uriDocImageList.size() > 0) {
            upload_documents_rv.setVisibility(View.VISIBLE);
            upload_documents_rv.setLayoutManager(documents_linearLayoutManager);
            upload_documents_rv.setHasFixedSize(true);
            photosListAdapter = new PhotosListAdapter(activity, uriDocImageList, "5", AddPartsActivity.this);
            upload_documents_rv.setAdapter(photosListAdapter);
        } else {
            upload_documents_rv.setVisibility(View.GONE);
        }
    }

    private void openCropFunctionImage() {
        // Asks for camera and storage permissions through Dexter. A partial denial that is not
        // permanent shows neither the picker nor the settings dialog.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes on to the system prompt without showing an explanation first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Offers to open the app's settings page, where the user can grant a permanently denied
     * permission by hand.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        // Opens this app's own details page by its package name. Request code 101 matches no
        // branch in onActivityResult, which then only hides the progress.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void showImagePickerOptions() {
        // The option sheet hands back either the camera choice or the gallery choice; both launch
        // ImagePickerActivity and return under REQUEST_IMAGE.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    /**
     * Asks the picker for a square 1:1 crop and a cap of 1000 by 1000 pixels on camera shots.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_IMAGE_CAPTURE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Gallery picks ask for the same square crop but pass no size cap.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Hides the soft keyboard first when it is open, so it does not cover the picker.
     */
    private void openTwoPickerView() {
        if (GlobalFunctions.isKeyboardOpen(activity)) {
            GlobalFunctions.closeKeyboard(activity);
        }
        twoPicker.show();
    }

    private void openTimeDialog() {
        android.app.AlertDialog.Builder myBuilder = new android.app.AlertDialog.Builder(activity);
        View view = layoutInflater.inflate(R.layout.dialog_time_count, null, false);
        myBuilder.setView(view);
        myBuilder.setCancelable(true);
        android.app.AlertDialog dialog = myBuilder.create();
        ImageView close_iv = view.findViewById(R.id.close_iv);
        PickerUI simpleSinglePickerView = view.findViewById(R.id.picker_ui_view);
        CardView save_cardview = view.findViewById(R.id.save_cardview);
        close_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        save_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        PickerUISettings pickerUISettings = new PickerUISettings.Builder()
                .withItems(timelist)
                .withAutoDismiss(false)
                .withItemsClickables(true)
                .withUseBlur(true)
                .build();
        simpleSinglePickerView.slide(4);
        simpleSinglePickerView.setSettings(pickerUISettings);
        simpleSinglePickerView.setOnClickItemPickerUIListener(new PickerUI.PickerUIItemClickListener() {
            @Override
            public void onItemClickPickerUI(int which, int position, String valueResult) {
                Toast.makeText(activity, valueResult, Toast.LENGTH_SHORT).show();
            }
        });
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Fills 60 entries, "00 min" to "59 min", with the first ten zero-padded to two digits; for
     * example i = 7 gives "07 min" and i = 12 gives "12 min".
     */
    private void setUpListForMinute() {
        timelist.clear();
        for (int i = 0; i < 60; i++) {
            if (i == 0) {
                timelist.add("00" + " min");
            } else if (i == 1) {
                timelist.add("01" + " min");
            } else if (i == 2) {
                timelist.add("02" + " min");
            } else if (i == 3) {
                timelist.add("03" + " min");
            } else if (i == 4) {
                timelist.add("04" + " min");
            } else if (i == 5) {
                timelist.add("05" + " min");
            } else if (i == 6) {
                timelist.add("06" + " min");
            } else if (i == 7) {
                timelist.add("07" + " min");
            } else if (i == 8) {
                timelist.add("08" + " min");
            } else if (i == 9) {
                timelist.add("09" + " min");
            } else {
                timelist.add(i + " min");
            }
        }
    }

    /**
     * Fills 100 entries, "00 hours" to "99 hours", padded the same way as the minutes.
     */
    private void setUpListForHour() {
        hourlist.clear();
        for (int i = 0; i < 100; i++) {
            if (i == 0) {
                hourlist.add("00" + " hours");
            } else if (i == 1) {
                hourlist.add("01" + " hours");
            } else if (i == 2) {
                hourlist.add("02" + " hours");
            } else if (i == 3) {
                hourlist.add("03" + " hours");
            } else if (i == 4) {
                hourlist.add("04" + " hours");
            } else if (i == 5) {
                hourlist.add("05" + " hours");
            } else if (i == 6) {
                hourlist.add("06" + " hours");
            } else if (i == 7) {
                hourlist.add("07" + " hours");
            } else if (i == 8) {
                hourlist.add("08" + " hours");
            } else if (i == 9) {
                hourlist.add("09" + " hours");
            } else {
                hourlist.add(i + " hours");
            }
        }
    }

    /**
     * Converts the order's spare parts into the added-part rows the adapter shows. Only non-null
     * fields are copied, so unset ones keep whatever a new AddedPartModel holds.
     */
    private void setThisList(OrderDetailMainModel orderDetailMainModel) {
        // onCreate checks only getSparePartsList for null, so the inner list is read as it comes.
        List<SparePartModel> sparePartModels = orderDetailMainModel.getSparePartsList().getSparePartList();
        List<AddedPartModel> addedPartModels = new ArrayList<>();
        AddedPartsListModel addedPartsListModel = new AddedPartsListModel();
        if (sparePartModels.size() > 0) {
            for (int i = 0; i < sparePartModels.size(); i++) {
                SparePartModel sparePartModel = sparePartModels.get(i);
                AddedPartModel addedPartModel = new AddedPartModel();
                if (sparePartModel.getId() != null) {
                    addedPartModel.setId(sparePartModel.getId());
                }
                if (sparePartModel.getTitle() != null) {
                    addedPartModel.setTitle(sparePartModel.getTitle());
                }
                if (sparePartModel.getImage() != null) {
                    addedPartModel.setImage(sparePartModel.getImage());
                }
                if (sparePartModel.getUnitPrice() != null) {
                    addedPartModel.setUnitPrice(sparePartModel.getUnitPrice());
                }
                if (sparePartModel.getQuantity() != null) {
                    addedPartModel.setQuantity(sparePartModel.getQuantity());
                }
                if (sparePartModel.getFixingPrice() != null) {
                    addedPartModel.setFixingPrice(sparePartModel.getFixingPrice());
                }
                if (sparePartModel.getTime() != null) {
                    addedPartModel.setTime(sparePartModel.getTime());
                }
                if (sparePartModel.getPrice() != null) {
                    addedPartModel.setPrice(sparePartModel.getPrice());
                }
                if (sparePartModel.getStatus() != null) {
                    addedPartModel.setStatus(sparePartModel.getStatus());
                }
                if (sparePartModel.getStatusTitle() != null) {
                    addedPartModel.setStatusTitle(sparePartModel.getStatusTitle());
                }
                // When both hour and minute are present, they replace the time copied above; for
                // example hour "2" and minute "30" give "2:30".
                if (sparePartModel.getHour() != null && sparePartModel.getMinute() != null) {
                    String time = sparePartModel.getHour() + ":" + sparePartModel.getMinute();
                    addedPartModel.setTime(time);
                }
                addedPartModels.add(addedPartModel);
            }
        }
        addedPartsListModel.setAddedPartList(addedPartModels);
        setAddedPartsList(addedPartsListModel);
    }

    private void validateInputForSparePartsApproval() {
        if (part_name_etv.getText().toString().trim().isEmpty() && !isOfflinepartsAdded) {
            GlobalFunctions.displayMessage(context, mainView, getString(R.string.please_add_atleast_one_part));
        } else {
            if (isOfflinepartsAdded && orderId != null) {
                if (addSparePartPostModel == null) {
                    addSparePartPostModel = new AddSparePartPostModel();
                }
                addSparePartPostModel.setOrderId(orderId);
                if (uriDocImageList.size() > 0) {
                    uploadImage("7");
                } else {
                    submitSpareParts(context, addSparePartPostModel);
                }
            }
        }
    }

    /**
     * Checks the name, part price and service price in that order and stops at the first empty
     * one, marking it with an error and focusing it. The request is built only when all three are
     * filled.
     */
    private void validateInput() {
        if (part_name_etv != null && part_price_etv != null) {
            String part_name = this.part_name_etv.getText().toString().trim();
            String part_price = this.part_price_etv.getText().toString().trim();
            String service_price = this.service_price_etv.getText().toString().trim();
            String hours = this.hours_etv.getText().toString().trim();
            String minutes = this.minutes_etv.getText().toString().trim();
            if (this.part_name_etv != null) {
                if (part_name.isEmpty()) {
                    this.part_name_etv.setError(getString(R.string.add_part_name));
                    this.part_name_etv.setFocusableInTouchMode(true);
                    this.part_name_etv.requestFocus();
                } else if (part_price.isEmpty()) {
                    this.part_price_etv.setError(getString(R.string.please_add_price));
                    this.part_price_etv.setFocusableInTouchMode(true);
                    this.part_price_etv.requestFocus();
                } else if (service_price.isEmpty()) {
                    this.service_price_etv.setError(getString(R.string.please_add_price));
                    this.service_price_etv.setFocusableInTouchMode(true);
                    this.service_price_etv.requestFocus();
                } else {
                    addPartPostModel = new AddPartPostModel();
                    // orderId is null when the order or its id was missing from the intent.
                    addPartPostModel.setOrderId(orderId);
                    addPartPostModel.setTitle(part_name);
                    addPartPostModel.setPrice(part_price);
                    addPartPostModel.setQuantity("" + selectedQty);
                    addPartPostModel.setFixingPrice(service_price);
                    // The fixing time goes only when it was picked.
                    if (isHourSelected)
                        addPartPostModel.setTime(hours + ":" + minutes + ":00");
                    // Example of the time set above: hour "05" and minute "30" from the picker
                    // send "05:30:00". A checked VAT switch sends nonVat "1" and an unchecked one
                    // sends "0".
                    if (vat_sc.isChecked())
                        addPartPostModel.setNonVat("1");
                    else
                        addPartPostModel.setNonVat("0");
                    // With images attached, the add request is sent once, after every upload is back
                    // (see setSparePartImage); without images it is sent at once.
                    if (uriDocImageList.size() > 0)
                        uploadImage("7");
                    else
                        addSparePart(context, addPartPostModel);
                }
            }
        }
    }

    /**
     * Starts one upload per listed photo, one after another without waiting. Only type "7" does
     * anything here.
     */
    private void uploadImage(String type) {
        if (type.equalsIgnoreCase("7")) {
            if (uriDocImageList != null && uriDocImageList.size() != 0) {
                // The progress stays up until the reply handlers in addSparePart hide it, or until
                // OnFailure does.
                GlobalFunctions.showProgress(activity, context.getString(R.string.loading));
                // Reset on each round, so a send after a failed upload counts from zero again.
                uploadedPartImages = 0;
                for (int i = 0; i < uriDocImageList.size(); i++) {
                    Uri imageUri = uriDocImageList.get(i);
                    new UploadImage(context).startUploading(imageUri, type, "image", this);
                }
            }
        }
    }

    @Override
    public void OnSuccess(final String imgUrl, final String type, final String label) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (label.equalsIgnoreCase("image")) {
                    setImagesToModel(type, imgUrl);
                }
            }
        });
    }

    /**
     * Routes by the type passed to startUploading; type "7" is the typed-in part's photo.
     */
    private void setImagesToModel(String type, String imgUrl) {
        if (type != null && type.equalsIgnoreCase("7")) {
            setSparePartImage(imgUrl);
        }
    }

    /**
     * This relies on addPartPostModel having been built by validateInput before uploadImage("7")
     * started. Each successful upload sets its URL on that shared model (the part keeps the one
     * back last), and the last upload back sends the one add request.
     */
    private void setSparePartImage(String imgUrl) {
        addPartPostModel.setImage(imgUrl);
        // Example: with three photos, the third reply raises the count to 3, which equals the list
        // size, and sends the add; the first two replies only set the image.
        if (++uploadedPartImages == uriDocImageList.size())
            addSparePart(context, addPartPostModel);
    }

    private void setDocList(String imgUrl) {
        ScientificDocumentModel scientificDocumentModel = new ScientificDocumentModel();
        scientificDocumentModel.setImage(imgUrl);
        docList.add(scientificDocumentModel);
        if (uriDocImageList.size() == docList.size()) {
            docListModel.setRESPONSE("image");
            docListModel.setScientificDocumentList(docList);
            addSparePartPostModel.setScientificDocumentsListModel(docListModel);
            GlobalFunctions.hideProgress();
            submitSpareParts(context, addSparePartPostModel);
        } else {
            GlobalFunctions.hideProgress();
        }
    }

    private void submitSpareParts(final Context context, final AddSparePartPostModel addSparePartPostModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.submitSpareParts(context, addSparePartPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateSubmitSparePartOutput(response);
            }

            @Override
            public void OnFailureFromServer(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + response);
            }

            @Override
            public void OnError(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + response);
            }
        }, "SubmitSpareParts");
    }

    private void validateSubmitSparePartOutput(Object object) {
        if (object instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) object;
            sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
            alertDialog.setCancelable(false);
            alertDialog.setIcon(R.drawable.ic_logo_dark);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage(statusModel.getMessage());
            alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (statusModel.isStatus()) {
                        Intent intent = MainActivity.newInstance(activity, "110");
                        activity.startActivity(intent);
                        closeThisActivity();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Sends one search request per edit. The success handler keeps the request model it was sent
     * with, so the title can name the searched text.
     */
    private void getSparePartsList(final Context context, final SparePartsPostModel sparePartsPostModel) {
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.getSparePartsList(context, sparePartsPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                Log.d(TAG, "Response : " + response.toString());
                // A reply for text that has changed since is dropped; the newer text's reply shows.
                if (!sparePartsPostModel.getSearch().equals(search_parts_etv.getText().toString().trim()))
                    return;
                SparePartsSearchResultListModel mSparePartsSearchResultListModel = (SparePartsSearchResultListModel) response;
                setPartsResultList(mSparePartsSearchResultListModel, sparePartsPostModel);
            }

            @Override
            public void OnFailureFromServer(String response) {
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + response);
            }

            @Override
            public void OnError(String response) {
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + response);
            }
        }, "GetSparePartsList");
    }

    /**
     * Clears the rows before refilling, so old and new results never mix, and notifies any
     * existing adapter first. With no rows, the section stays visible with a no-results title and
     * an adapter over the empty list.
     */
    private void setPartsResultList(SparePartsSearchResultListModel mSparePartsSearchResultListModel, SparePartsPostModel sparePartsPostModel) {
        partsResultList.clear();
        if (mSparePartsSearchResultListModel != null && partsResultList != null) {
            partsResultList.addAll(mSparePartsSearchResultListModel.getSparePartSearchResultList());
            if (partsSearchResultListAdapter != null) {
                synchronized (partsSearchResultListAdapter) {
                    partsSearchResultListAdapter.notifyDataSetChanged();
                }
            }
            if (partsResultList.size() <= 0) {
                search_results_parts_ll.setVisibility(View.VISIBLE);
                search_result_title_tv.setText(getString(R.string.no_results_found));
            } else {
                search_results_parts_ll.setVisibility(View.VISIBLE);
                // For example, a search for "brake" is titled with the showing-results string
                // followed by " brake".
                search_result_title_tv.setText(getString(R.string.showing_results_for) + " " + sparePartsPostModel.getSearch());
                initPartsSearchResultRecyclerView();
            }
        }
    }

    /**
     * Fetches the categories once per create. Failure paths only show a message, so the sub
     * category picker gets no click listener.
     */
    private void getCategoryList(final Context context) {
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.getCategoryList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                CategoryListModel mCategoryListModel = (CategoryListModel) response;
                setUpList(mCategoryListModel);
            }

            @Override
            public void OnFailureFromServer(String response) {
                Log.d(TAG, "Failure : " + response);
                GlobalFunctions.displayMessage(context, mainView, response);
                Log.d(TAG, "Failure : " + response);
            }

            @Override
            public void OnError(String response) {
                Log.d(TAG, "Error : " + response);
                GlobalFunctions.displayMessage(context, mainView, response);
            }
        }, "GetCategoryList");
    }

    /**
     * Keeps the loaded categories. Given an order, it takes the order's category id as the search
     * filter and collects that category's sub categories.
     */
    private void setUpList(CategoryListModel mCategoryListModel) {
        if (mCategoryListModel != null) {
            if (categoryListModel == null) {
                categoryListModel = new CategoryListModel();
            }
            categoryListModel.setCategoryList(mCategoryListModel.getCategoryList());
            if (orderDetailMainModel != null) {
                if (orderDetailMainModel.getCategoryId() != null) {
                    categoryId = orderDetailMainModel.getCategoryId();
                }
                // Called even when the order has no category id, so the sub category picker's
                // click listener is still attached.
                setSubCategoryList(categoryId);
                if (orderDetailMainModel.getCategoryTitle() != null) {
                    select_category_tv.setText(orderDetailMainModel.getCategoryTitle());
                    categoryName = orderDetailMainModel.getCategoryTitle();
                }
            }
        }
    }

    /**
     * Looks the category up by id, ignoring case, and copies its sub categories into a fresh
     * model. When two entries match, the last one wins; with no match, the earlier model is kept.
     */
    private void setSubCategoryList(String categoryId) {
        if (categoryId != null && categoryListModel != null && categoryListModel.getCategoryList() != null) {
            int size = categoryListModel.getCategoryList().size();
            for (int i = 0; i < size; i++) {
                if (categoryId.equalsIgnoreCase(categoryListModel.getCategoryList().get(i).getId())) {
                    subCategoryListModel = new SubCategoryListModel();
                    if (categoryListModel.getCategoryList().get(i).getSubCategoryListModel() != null
                            && categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels() != null) {
                        subCategoryListModel.setSubCategoryListModels(categoryListModel.getCategoryList().get(i).getSubCategoryListModel().getSubCategoryListModels());
                    }
                }
            }
        }
        // Tapping the sub category label does nothing until this listener is attached, which needs
        // the category list to have loaded. The picker's result returns under request code 239.
        select_sub_category_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subCategoryListModel != null) {
                    Intent intent = SubCategoryListActivity.newInstance(activity, subCategoryListModel);
                    startActivityForResult(intent, 239);
                }
            }
        });
    }

    /**
     * Builds a new adapter over partsResultList each time; the list object is shared, so later
     * clears and refills reach the adapter.
     */
    private void initPartsSearchResultRecyclerView() {
        parts_search_result_recycler_view.setLayoutManager(searchResultLinearLayoutManager);
        parts_search_result_recycler_view.setHasFixedSize(true);
        partsSearchResultListAdapter = new PartsSearchResultListAdapter(activity, partsResultList, AddPartsActivity.this);
        parts_search_result_recycler_view.setAdapter(partsSearchResultListAdapter);
        if (partsSearchResultListAdapter != null) {
            synchronized (partsSearchResultListAdapter) {
                partsSearchResultListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like the search list, a new adapter is built over the shared addedPartList, with this
     * activity as its delete listener.
     */
    private void initAddedPartsRecyclerView() {
        added_parts_recycler_view.setLayoutManager(addedPartsLinearLayoutManager);
        added_parts_recycler_view.setHasFixedSize(true);
        addedPartsListAdapter = new AddedPartsListAdapter(activity, addedPartList, this);
        added_parts_recycler_view.setAdapter(addedPartsListAdapter);
        if (addedPartsListAdapter != null) {
            synchronized (addedPartsListAdapter) {
                addedPartsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning result first hides the progress dialog, including a return from the
        // settings page and a cancelled pick.
        GlobalFunctions.hideProgress();
        // The new sub category id filters searches started after this point; the results already
        // shown are not refreshed.
        if (resultCode == Activity.RESULT_OK && requestCode == 239) {
            SubCategoryModel mSubCategoryModel = (SubCategoryModel) data.getExtras().getSerializable(BUNDLE_SUB_CATEGORY_MODEL);
            if (mSubCategoryModel != null) {
                subCategoryId = mSubCategoryModel.getId();
                select_sub_category_tv.setText(mSubCategoryModel.getTitle());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 240) {
            String selectedHours = (String) data.getExtras().getSerializable(BUNDLE_SELECTED_HOUR);
            if (selectedHours != null) {
                isHourSelected = true;
                hours_etv.setText(selectedHours);
                minutes_etv.setText("00");
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 241) {
            String selectedMinute = (String) data.getExtras().getSerializable(BUNDLE_SELECTED_MINUTE);
            if (selectedMinute != null) {
                isMinuteSelected = true;
                minutes_etv.setText(selectedMinute);
            }
        } else if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Get the url from data
            Uri selectedImageUri = data.getParcelableExtra("path");
            // The bitmap is loaded only as a check. An IOException leaves the Uri out of the list,
            // so no upload is made for it.
            try {
                // Make sure the image can be loaded before adding it
                MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImageUri);
                uriDocImageList.add(selectedImageUri);
                initDocRecyclerView();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Finishes the instance held in the static field, which need not be the caller. It does
     * nothing once onDestroy has cleared the field.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference lets the destroyed activity be garbage collected and turns
        // closeThisActivity into a no-op; a newer instance keeps its own.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Adds a searched part by its id, with the quantity chosen in the result row; no photos are
     * involved, so the request goes out at once.
     */
    @Override
    public void OnAddPartClickInvoke(int position, SparePartSearchResultModel sparePartSearchResultModel) {
        if (sparePartSearchResultModel != null) {
            AddPartPostModel addPartPostModel = new AddPartPostModel();
            addPartPostModel.setOrderId(orderId);
            addPartPostModel.setSparePartId(sparePartSearchResultModel.getId());
            addPartPostModel.setQuantity(sparePartSearchResultModel.getSelectedQuantity());
            addSparePart(context, addPartPostModel);

        }
    }

    /**
     * Shows a progress dialog and posts the add. Each reply path hides the dialog, and successful
     * replies go to validateAddPartOutput.
     */
    private void addSparePart(final Context context, final AddPartPostModel addPartPostModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.addSparePart(context, addPartPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateAddPartOutput(response);
            }

            @Override
            public void OnFailureFromServer(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + response);
            }

            @Override
            public void OnError(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + response);
            }
        }, "AddSparePart");
    }

    /**
     * Handles add and remove replies alike. A StatusModel shows its message and finishes the
     * screen when its status is true. An AddedPartsListModel shows the success dialog. A reply of
     * any other type is ignored.
     */
    private void validateAddPartOutput(Object response) {
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
            if (statusModel.isStatus()) {
                closeThisActivity();
            }
        } else if (response instanceof AddedPartsListModel) {
            showPartAddedDialog(activity);
        }
    }

    /**
     * On OK, RESULT_OK is set with the hour key holding "1" before finishing, so the launching
     * screen receives a success result.
     */
    private void showPartAddedDialog(Activity activity) {
        final sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(getString(R.string.part_added_successfully));
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra(BUNDLE_SELECTED_HOUR, "1");
                setResult(RESULT_OK, intent);
                closeThisActivity();
            }
        });
        alertDialog.show();
    }

    private void clearEnteredPartDetails() {
        part_name_etv.setText("");
        part_price_etv.setText("");
        hours_etv.setText(getString(R.string.hh));
        minutes_etv.setText(getString(R.string.mm));
        isHourSelected = false;
        isMinuteSelected = false;

    }

    /**
     * Replaces the rows in place and updates the count label; three parts, for example, give the
     * added string, " 3 ", then the parts string. An empty list hides the whole section.
     */
    private void setAddedPartsList(AddedPartsListModel addedPartsListModel) {
        if (addedPartsListModel != null && addedPartList != null) {
            addedPartList.clear();
            addedPartList.addAll(addedPartsListModel.getAddedPartList());
            if (addedPartList.size() > 0) {
                added_parts_ll.setVisibility(View.VISIBLE);
                added_parts_count_tv.setText(getString(R.string.added) + " " + addedPartList.size() + " " + getString(R.string.parts));
                initAddedPartsRecyclerView();
            } else {
                added_parts_ll.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows without a server id are ignored and cannot be removed.
     */
    @Override
    public void OnPartDeleteClickInvoke(int position, AddedPartModel addedPartModel) {
        if (addedPartModel != null && addedPartModel.getId() != null) {
            removeSparePart(context, addedPartModel.getId());
        }
    }

    /**
     * The removal reply also goes through validateAddPartOutput, so a true StatusModel finishes
     * the screen and a returned part list shows the part-added dialog.
     */
    private void removeSparePart(final Context context, String id) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesManager = new ServicesMethodsManager();
        servicesManager.removeSparePart(context, id, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateAddPartOutput(response);
            }

            @Override
            public void OnFailureFromServer(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + response);
            }

            @Override
            public void OnError(String response) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + response);
            }
        }, "RemoveSparePart");
    }

    /**
     * Called by the photo strip's delete; only the position is used, not the page or the Uri.
     */
    @Override
    public void OnClickInvoke(int position, String page, Uri uri) {
        removeDocImage(position);
    }

    /**
     * The position must index uriDocImageList. The strip is rebuilt, and it is hidden once the
     * list is empty.
     */
    private void removeDocImage(int position) {
        uriDocImageList.remove(position);
        initDocRecyclerView();
    }

    /**
     * The failed photo is not counted, so setSparePartImage sends no add in this round. The next
     * send restarts every upload with the counter at zero.
     */
    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayErrorDialog(activity, context.getString(R.string.failed_upload_image));
    }
}
