/*
 * Gathers a vendor company's registration details on one form: company, manager and owner fields,
 * a head office address, a list of city entries with addresses, an optional branch address, bank
 * details and at most one bank document. It then validates them and passes them to
 * CompanyRegistrationUploadDocumentsActivity. onCreate picks the path from the intent. A
 * RegisterModel starts a new registration and prefills the manager mobile; a CompanyRegisterModel
 * starts an edit and refills the form through setEnteredData. Map picks return under request 233
 * (head office) or 234 (branch or a city entry). Each pick goes through setAddress, checkLocation
 * and checkSelectedLocation to a server check, and validateLocation writes the result into
 * headOfficeAddressModel or the shared list. The static activity and locationintent fields connect
 * the instance to the static location-service helpers and closeThisActivity.
 */
package sa.dallevex.vendor.flows.registration.activities.company_registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.PhotosListAdapter;
import sa.dallevex.vendor.adapters.SelectedCityListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnItemClickInvoke;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.addon.PhoneValidator;
import sa.dallevex.vendor.flows.about_us.AboutUsActivity;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.location.LocationListener;
import sa.dallevex.vendor.location.LocationService;
import sa.dallevex.vendor.map.SearchPlaceOnMapActivity;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddressModel;
import sa.dallevex.vendor.services.model.CompanyRegisterModel;
import sa.dallevex.vendor.services.model.LocationCheckPostModel;
import sa.dallevex.vendor.services.model.LocationCheckResponseModel;
import sa.dallevex.vendor.services.model.MyCityModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import sa.dallevex.vendor.services.model.RegistrationAddressListModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.util.PermissionUtils;

public class CompanyRegistrationActivity extends AppCompatActivity implements LocationListener, OnItemClickInvoke, OnPhotoDeleteClickInvoke {

    /**
     * Log tag for every server response, failure and error logged here.
     */
    public static final String TAG = "CompanyRegisterActivity";
    /**
     * Extra key for the new-registration path; onCreate tests it with hasExtra, and only the
     * manager mobile is taken from the model.
     */
    public static final String BUNDLE_COMPANY_REGISTER_ACTIVITY_REGISTER_MODEL = "BundleCompanyRegisterActivityRegisterModel";
    /**
     * Extra key for the edit path; its model refills the form and also becomes the object
     * validateInput writes into.
     */
    public static final String BUNDLE_COMPANY_REGISTER_ACTIVITY_COMPANY_REGISTER_MODEL = "BundleCompanyRegisterActivityCompanyRegisterModel";
    /**
     * Static, so the static start/stop helpers can use it; onCreate builds it for LocationService
     * and restricts it to this app's package.
     */
    static Intent locationintent;
    /**
     * Request code shared by the camera and gallery flows of ImagePickerActivity; onActivityResult
     * reads the picked uri from the "path" extra.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Request code handed to PermissionUtils when onCreate finds fine location not yet granted.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 132;
    private final static int PERMISSION_ACCESS_COARSE_LOCATION = 156;
    /**
     * Request code for the system document picker limited to PDFs; the uri comes back in
     * data.getData().
     */
    private final static int PICK_FILE_PDF = 200;
    /**
     * Free bank document slots: onCreate sets it to 1, each added document subtracts 1,
     * setEnteredData subtracts the restored count and each delete adds 1 back. The picker opens
     * only while the list size is below it, e.g. size 0 < 1 opens, and after one add size 1 < 0
     * does not.
     */
    int MULTI_SELECT_BANK_DOC_MAX_VALUE;
    /**
     * Static copy of the running instance, set in onCreate and cleared in onDestroy. It is read by
     * the static closeThisActivity and the location service helpers.
     */
    private static Activity activity;
    Context context;
    View mainView;
    LocationService locationService;
    /**
     * Starting point handed to the map screen for the head office; a request 233 result replaces
     * it with the returned model.
     */
    AddressModel headAddressModel = new AddressModel();
    /**
     * Starting point handed to the map screen for the branch field and for city entry edits; a
     * request 234 result replaces it.
     */
    AddressModel branchAddressModel = new AddressModel();
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Filled on the first validateInput that passes every check; later taps on continue reuse and
     * overwrite the same object.
     */
    CompanyRegisterModel companyRegisterModel = null;
    private EditText company_name_etv;
    private EditText head_office_landline_no_etv;
    private EditText manager_name_etv;
    private EditText manager_email_id_etv;
    private EditText manager_contact_number_etv;
    private EditText commercial_registration_etv;
    private EditText cr_name_etv;
    private EditText cr_name_ar_etv;
    private EditText owner_name_etv;
    private EditText owner_email_etv;
    private EditText owner_mobile_etv;
    private EditText company_website_etv;
    private EditText manager_position_etv;
    private EditText branch_landline_no_etv;
    private EditText account_number_etv;
    private EditText iban_etv;
    private EditText holder_name_etv;
    private EditText bank_branch_address_etv;
    private EditText bank_name_etv;
    private EditText swift_code_etv;
    private TextView terms_and_conditions_tv, privacy_policy_tv, city_title_tv;
    private CardView continue_cardview;
    private ImageView bank_doc_iv;
    private AppCompatCheckBox terms_checkbox;
    private TextView head_office_address_tv;
    private TextView branch_address_tv;
    private RecyclerView selected_city_rv;
    private RecyclerView bank_doc_rv;
    SelectedCityListAdapter adapter;
    LinearLayoutManager linearLayoutManager, bank_linearLayoutManager;
    /**
     * City data from loadList, later replaced by the picker's result from request 236. It is
     * passed back into MultiSelectCityListActivity, so it is null if the server call has not
     * finished or failed.
     */
    private RegistrationAddressListModel registrationAddressListModel = null;
    /**
     * Head office entry, with type "1", that validateInput puts first in the submitted address
     * list. It stays null until a head office pick passes the server check or setEnteredData
     * restores one.
     */
    RegistrationAddressModel headOfficeAddressModel = null;
    /**
     * Branch entry with type "2", created on each branch pick and kept inside list; the branch
     * landline is stored on it during validateInput.
     */
    RegistrationAddressModel branchOfficeAddressModel = null;
    /**
     * Rebuilt on every successful validateInput: the head office first, then every entry of list.
     */
    List<RegistrationAddressModel> addressList = new ArrayList<>();
    private RelativeLayout city_rl;
    RegisterModel myRegisterModel = null;
    CompanyRegisterModel myCompanyRegisterModel = null;
    MyCityModel myCityModel = null;
    /**
     * City entries shown by selected_city_rv. The same list object is given to each
     * SelectedCityListAdapter, so edits here are what the adapter shows. validateInput requires it
     * to be non-empty.
     */
    List<RegistrationAddressModel> list = new ArrayList<>();
    /**
     * The five uri lists come from intent extras under the keys validateInput puts on the upload
     * screen's intent. Only the bank list is given an empty default when its extra is absent.
     */
    List<Uri> uriBankImageList;
    List<Uri> uriProfileImageList;
    List<Uri> uriCRImageList;
    List<Uri> uriVatImageList;
    List<Uri> uriOwnerIdImageList;
    PhotosListAdapter photosListAdapter;
    LayoutInflater layoutInflater;
    /**
     * The city entry whose address the next map pick (request 234) sets: OnAddressClick sets it,
     * and the branch address field sets -1, meaning the pick is the branch's.
     */
    int selectedPosition = -1;

    public static Intent newInstance(Context context, RegisterModel registerModel) {
        Intent intent = new Intent(context, CompanyRegistrationActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_COMPANY_REGISTER_ACTIVITY_REGISTER_MODEL, registerModel);
        intent.putExtras(mBundle);
        return intent;
    }

    public static Intent newInstance(Context context, CompanyRegisterModel companyRegisterModel) {
        Intent intent = new Intent(context, CompanyRegistrationActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(BUNDLE_COMPANY_REGISTER_ACTIVITY_COMPANY_REGISTER_MODEL, companyRegisterModel);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_registration_activity);
        // One bank document slot to start; setEnteredData may reduce it for a restored document.
        MULTI_SELECT_BANK_DOC_MAX_VALUE = 1;
        context = this;
        // Must be set before anything below, because the listeners, dialogs and static helpers all
        // read the static field.
        activity = this;
        // These empty lists are replaced by the intent extras further down; only the bank list
        // gets a fresh empty list again when its extra is missing.
        uriBankImageList = new ArrayList<>();
        uriProfileImageList = new ArrayList<>();
        uriCRImageList = new ArrayList<>();
        uriVatImageList = new ArrayList<>();
        uriOwnerIdImageList = new ArrayList<>();
        uriBankImageList.clear();
        uriProfileImageList.clear();
        uriCRImageList.clear();
        uriVatImageList.clear();
        uriOwnerIdImageList.clear();
        addressList.clear();
        layoutInflater = activity.getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // finally change the color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        // Asks for fine location at start so the address pickers usually find it granted; each
        // address click checks again anyway.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE, Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        // create intent to start service
        locationintent = new Intent(activity, LocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            locationintent.setPackage(activity.getPackageName());
        }

        if (locationService != null) {
            /**
             * This is for start current location service
             */
            startLocationService();
        }
        // The listener is attached so OnLocationFetch and the failure callbacks reach this
        // instance.
        locationService = new LocationService();
        locationService.setListener(this);
        // Either extra may be absent; both models then stay null and the form starts empty, which
        // is the plain new-registration case.
        if (getIntent().hasExtra(BUNDLE_COMPANY_REGISTER_ACTIVITY_REGISTER_MODEL)) {
            myRegisterModel = (RegisterModel) getIntent().getSerializableExtra(BUNDLE_COMPANY_REGISTER_ACTIVITY_REGISTER_MODEL);
        } else {
            myRegisterModel = null;
        }
        if (getIntent().hasExtra(BUNDLE_COMPANY_REGISTER_ACTIVITY_COMPANY_REGISTER_MODEL)) {
            myCompanyRegisterModel = (CompanyRegisterModel) getIntent().getSerializableExtra(BUNDLE_COMPANY_REGISTER_ACTIVITY_COMPANY_REGISTER_MODEL);
        } else {
            myCompanyRegisterModel = null;
        }
        Intent getIntent = getIntent();
        uriProfileImageList = (List<Uri>) getIntent.getSerializableExtra("PROFILE_PHOTO_LIST");
        uriCRImageList = (List<Uri>) getIntent.getSerializableExtra("CR_DOC_LIST");
        uriVatImageList = (List<Uri>) getIntent.getSerializableExtra("VAT_PHOTO_LIST");
        uriOwnerIdImageList = (List<Uri>) getIntent.getSerializableExtra("OWNER_PHOTO_LIST");
        uriBankImageList = (List<Uri>) getIntent.getSerializableExtra("BANK_PHOTO_LIST");
        // The bank list must not be null because the document click listener, setEnteredData and
        // validateInput all read its size.
        if (uriBankImageList == null) {
            uriBankImageList = new ArrayList<>();
            uriBankImageList.clear();
        }
        continue_cardview = findViewById(R.id.continue_cardview);
        terms_checkbox = findViewById(R.id.terms_checkbox);
        company_name_etv = findViewById(R.id.company_name_etv);
        head_office_landline_no_etv = findViewById(R.id.head_office_landline_no_etv);
        manager_name_etv = findViewById(R.id.manager_name_etv);
        manager_email_id_etv = findViewById(R.id.manager_email_id_etv);
        manager_contact_number_etv = findViewById(R.id.manager_contact_number_etv);
        commercial_registration_etv = findViewById(R.id.commercial_registration_etv);
        cr_name_etv = findViewById(R.id.cr_name_etv);
        cr_name_ar_etv = findViewById(R.id.cr_name_ar_etv);
        owner_name_etv = findViewById(R.id.owner_name_etv);
        owner_email_etv = findViewById(R.id.owner_email_etv);
        owner_mobile_etv = findViewById(R.id.owner_mobile_etv);
        company_website_etv = findViewById(R.id.company_website_etv);
        manager_position_etv = findViewById(R.id.manager_position_etv);
        branch_landline_no_etv = findViewById(R.id.branch_landline_no_etv);
        account_number_etv = findViewById(R.id.account_number_etv);
        iban_etv = findViewById(R.id.iban_etv);
        holder_name_etv = findViewById(R.id.holder_name_etv);
        bank_branch_address_etv = findViewById(R.id.bank_branch_address_etv);
        bank_name_etv = findViewById(R.id.bank_name_etv);
        swift_code_etv = findViewById(R.id.swift_code_etv);
        head_office_address_tv = findViewById(R.id.head_office_address_tv);
        branch_address_tv = findViewById(R.id.branch_address_tv);
        terms_and_conditions_tv = findViewById(R.id.terms_and_conditions_tv);
        privacy_policy_tv = findViewById(R.id.privacy_policy_tv);
        city_title_tv = findViewById(R.id.city_title_tv);
        selected_city_rv = findViewById(R.id.selected_city_rv);
        city_rl = findViewById(R.id.city_rl);
        bank_doc_iv = findViewById(R.id.bank_doc_iv);
        bank_doc_rv = findViewById(R.id.bank_doc_rv);
        // The continue button is the anchor view for every message shown through displayMessage.
        mainView = continue_cardview;
        linearLayoutManager = new LinearLayoutManager(activity);
        // Bank documents scroll sideways; the city entries use the vertical linearLayoutManager
        // above.
        bank_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        // A new registration carries over the mobile number entered earlier as the manager's
        // contact number.
        if (myRegisterModel != null) {
            if (myRegisterModel.getMobileNumber() != null) {
                manager_contact_number_etv.setText(myRegisterModel.getMobileNumber());
            }
        }
        // Runs only after the views, both layout managers and a non-null bank list exist, since
        // setEnteredData and the setUpList call inside it use all of them.
        if (myCompanyRegisterModel != null) {
            setEnteredData(myCompanyRegisterModel);
        }
        head_office_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permission is requested only when neither fine nor coarse location is granted.
                // Next, disabled location services open the settings prompt. Only after both
                // checks does the map open, with a progress dialog that onActivityResult hides for
                // any result.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else if (!isLocationEnabled(activity)) {
                    showSettingsAlert();
                } else {
                    GlobalFunctions.showProgress(activity, getString(R.string.fetching_location));
                    Intent intent = SearchPlaceOnMapActivity.newInstance(context, headAddressModel, GlobalVariables.LOCATION_TYPE.NONE);
                    // Request 233 marks the result as the head office address, handled with the
                    // "51" tag.
                    startActivityForResult(intent, 233);
                }
            }
        });
        branch_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else if (!isLocationEnabled(activity)) {
                    showSettingsAlert();
                } else {
                    // -1: the result is the branch's own address, not a city entry's
                    selectedPosition = -1;
                    GlobalFunctions.showProgress(activity, getString(R.string.fetching_location));
                    Intent intent = SearchPlaceOnMapActivity.newInstance(context, branchAddressModel, GlobalVariables.LOCATION_TYPE.NONE);
                    // Request 234 is shared with OnAddressClick; the -1 set just above tells
                    // validateLocation this result is the branch's.
                    startActivityForResult(intent, 234);
                }
            }
        });
        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        terms_and_conditions_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AboutUsActivity is opened with a page key; the privacy link below uses a
                // different key.
                Intent intent = AboutUsActivity.newInstance(activity, "tnc_service_reg");
                startActivity(intent);
            }
        });
        privacy_policy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = AboutUsActivity.newInstance(activity, "tnc_pp");
                startActivity(intent);
            }
        });
        city_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current city data is sent along, so the picker can start from what was
                // loaded or chosen before.
                Intent intent = MultiSelectCityListActivity.newInstance(activity, registrationAddressListModel);
                CompanyRegistrationActivity.this.startActivityForResult(intent, 236);
            }
        });
        bank_doc_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with the slot count at 1 and no document, 0 < 1 opens the chooser.
                // After one add the count is 0 and the size is 1, so taps do nothing until that
                // document is deleted.
                if (uriBankImageList.size() < MULTI_SELECT_BANK_DOC_MAX_VALUE) {
                    openFileAlertDialog();
                }
            }
        });
        // The city list is fetched last, once every view it may need exists.
        loadList(context);
    }

    /**
     * Offers two sources for the bank document, an image (through the crop flow) or a PDF; each
     * choice dismisses the dialog before launching its picker.
     */
    private void openFileAlertDialog() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        View view = layoutInflater.inflate(R.layout.add_custom_file_dialog, null, false);
        alertBuilder.setView(view);
        alertBuilder.setCancelable(true);
        final AlertDialog dialog = alertBuilder.create();

        ImageView image_iv = view.findViewById(R.id.image_iv);
        ImageView pdf_iv = view.findViewById(R.id.pdf_iv);

        image_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCropFunctionImage();
            }

        });

        pdf_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPdfSelectFile();
            }
        });
        // The transparent window background lets the custom layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void openPdfSelectFile() {
        // GET_CONTENT with the openable category limits the picker to PDFs that can be opened as a
        // stream.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE_PDF);
    }

    private void openCropFunctionImage() {
        // Both camera and storage permission must be granted before the camera/gallery choice
        // appears. A permanent denial of either shows the settings dialog instead. The rationale
        // callback simply continues the request without extra explanation.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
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
        // Opens this app's own details page in system settings. Request 101 has no branch in
        // onActivityResult, so coming back only hides the progress dialog.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void showImagePickerOptions() {
        // Routes the user's choice to the camera or gallery launcher; both return under
        // REQUEST_IMAGE.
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

    private void launchCameraIntent() {
        // The camera flow crops to a square and caps the bitmap at 1000 by 1000; the gallery flow
        // below sets only the square crop.
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_IMAGE_CAPTURE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void launchGalleryIntent() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1); // 16x9, 1x1, 3:4, 3:2
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Builds a new adapter over the shared bank list on every call, so callers run it after any
     * change to that list; an empty list hides the row.
     */
    private void initBankDocRecyclerView() {
        if (uriBankImageList.size() > 0) {
            bank_doc_rv.setVisibility(View.VISIBLE);
            bank_doc_rv.setLayoutManager(bank_linearLayoutManager);
            bank_doc_rv.setHasFixedSize(true);
            // The adapter reports deletes back through OnClickInvoke(int, String, Uri) with this
            // activity as the callback.
            photosListAdapter = new PhotosListAdapter(activity, uriBankImageList, "6", this);
            bank_doc_rv.setAdapter(photosListAdapter);
        } else {
            bank_doc_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the city data for the picker. Only a RegistrationAddressListModel response is kept;
     * any other response type is logged and ignored. All three callbacks hide the progress dialog.
     */
    private void loadList(final Context context) {
        GlobalFunctions.showProgress(activity, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.getRegCityList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());

                if (response instanceof RegistrationAddressListModel) {
                    registrationAddressListModel = (RegistrationAddressListModel) response;
                }
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "GetCityList");
    }

    /**
     * Decides whether device location is on. From API 19 the location mode is read, and a missing
     * setting counts as off. Before that the allowed-providers string is read, and null or empty
     * means off.
     */
    public boolean isLocationEnabled(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // This is new method provided in API 19
            try {
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            // This is Deprecated in API 19
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Offers to open the system location settings; nothing is returned, so the user must tap the
     * address field again after enabling location.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        // On pressing Settings button
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(intent);
            }
        });
        alertDialog.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

    /**
     * Every text field is filled only when its value is non-null, so empty models leave the layout
     * defaults in place. The first address is treated as the head office and the others as the
     * city entries, matching the order built in validateInput.
     */
    private void setEnteredData(CompanyRegisterModel mCompanyRegisterModel) {
        if (mCompanyRegisterModel != null) {
            if (mCompanyRegisterModel.getManagerMobile() != null) {
                manager_contact_number_etv.setText(mCompanyRegisterModel.getManagerMobile());
            }
            if (mCompanyRegisterModel.getCompanyName() != null) {
                company_name_etv.setText(mCompanyRegisterModel.getCompanyName());
            }
            if (mCompanyRegisterModel.getManagerName() != null) {
                manager_name_etv.setText(mCompanyRegisterModel.getManagerName());
            }
            if (mCompanyRegisterModel.getManagerEmail() != null) {
                manager_email_id_etv.setText(mCompanyRegisterModel.getManagerEmail());
            }
            if (mCompanyRegisterModel.getRegistrationNumber() != null) {
                commercial_registration_etv.setText(mCompanyRegisterModel.getRegistrationNumber());
            }
            if (mCompanyRegisterModel.getCrName() != null) {
                cr_name_etv.setText(mCompanyRegisterModel.getCrName());
            }
            if (mCompanyRegisterModel.getArCrName() != null) {
                cr_name_ar_etv.setText(mCompanyRegisterModel.getArCrName());
            }
            if (mCompanyRegisterModel.getOwnerName() != null) {
                owner_name_etv.setText(mCompanyRegisterModel.getOwnerName());
            }
            if (mCompanyRegisterModel.getOwnerEmail() != null) {
                owner_email_etv.setText(mCompanyRegisterModel.getOwnerEmail());
            }
            if (mCompanyRegisterModel.getOwnerMobile() != null) {
                owner_mobile_etv.setText(mCompanyRegisterModel.getOwnerMobile());
            }
            if (mCompanyRegisterModel.getWebsite() != null) {
                company_website_etv.setText(mCompanyRegisterModel.getWebsite());
            }
            if (mCompanyRegisterModel.getManagerPos() != null) {
                manager_position_etv.setText(mCompanyRegisterModel.getManagerPos());
            }
            if (mCompanyRegisterModel.getAccountNumber() != null) {
                account_number_etv.setText(mCompanyRegisterModel.getAccountNumber());
            }
            if (mCompanyRegisterModel.getIban() != null) {
                iban_etv.setText(mCompanyRegisterModel.getIban());
            }
            // Restoring a model ticks the terms box, so the terms check in validateInput passes
            // without another tap.
            terms_checkbox.setChecked(true);
            // A null wrapper, a null inner list or an empty list skips all address restoring; the
            // head office field and the city entries then stay empty.
            if (mCompanyRegisterModel.getAddressList() != null && mCompanyRegisterModel.getAddressList().getAddressList() != null && mCompanyRegisterModel.getAddressList().getAddressList().size() > 0) {
                if (mCompanyRegisterModel.getAddressList().getAddressList().get(0) != null) {
                    if (headOfficeAddressModel == null) {
                        headOfficeAddressModel = new RegistrationAddressModel();
                    }
                    // Uses the same empty contact number and type "1" as a fresh head office pick
                    // in validateLocation, so restored and picked entries are built alike.
                    head_office_address_tv.setText(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getAddress());
                    headOfficeAddressModel.setAddress(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getAddress());
                    headOfficeAddressModel.setContactNumber("");
                    headOfficeAddressModel.setLatitude(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLatitude());
                    headOfficeAddressModel.setLongitude(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLongitude());
                    headOfficeAddressModel.setType("1");
                    if (mCompanyRegisterModel.getAddressList().getAddressList().get(0).getCity() != null) {
                        headOfficeAddressModel.setCity(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getCity());
                    }
                    if (mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLandline() != null) {
                        head_office_landline_no_etv.setText(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLandline());
                    }

                    if (mCompanyRegisterModel.getAddressList().getAddressList().get(0).getAddress() != null) {
                        if (headAddressModel == null) {
                            headAddressModel = new AddressModel();
                        }
                        // Copying the coordinates into headAddressModel makes the head office map
                        // open at the restored spot.
                        headAddressModel.setLatitude(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLatitude());
                        headAddressModel.setLongitude(mCompanyRegisterModel.getAddressList().getAddressList().get(0).getLongitude());
                    }
                }
                // The city entries follow the head office.
                List<RegistrationAddressModel> addresses = mCompanyRegisterModel.getAddressList().getAddressList();
                RegistrationAddressListModel cityListModel = new RegistrationAddressListModel();
                // Example: addresses [head, A, B] give city entries [A, B]; a single address gives
                // an empty list, and setUpList then hides the RecyclerView. Restored type "2"
                // entries come back only as city entries; branchOfficeAddressModel and the branch
                // field stay unset.
                cityListModel.setAddressList(new ArrayList<>(addresses.subList(1, addresses.size())));
                setUpList(cityListModel);
            }
            // A restored bank document is shown and takes its slot.
            MULTI_SELECT_BANK_DOC_MAX_VALUE -= uriBankImageList.size();
            initBankDocRecyclerView();
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure. That field gets an error and
     * focus, or a message is shown, so one tap reports one problem. Only when every check passes
     * is the model built and the upload screen started.
     */
    private void validateInput() {
        if (context != null) {
            String mCompanyName = company_name_etv.getText().toString().trim();
            String mHeadOfficeAddress = head_office_address_tv.getText().toString().trim();
            String mHeadOfficeLandLineNumber = head_office_landline_no_etv.getText().toString().trim();
            String mManagerName = manager_name_etv.getText().toString().trim();
            String mManagerEmailID = manager_email_id_etv.getText().toString().trim();
            String mManagerContactNumber = manager_contact_number_etv.getText().toString().trim();
            String mCommercialRegistrationNumber = commercial_registration_etv.getText().toString().trim();
            String mCRName = cr_name_etv.getText().toString().trim();
            String mCRNameAR = cr_name_ar_etv.getText().toString().trim();
            String mOwnerName = owner_name_etv.getText().toString().trim();
            String mOwnerEmailID = owner_email_etv.getText().toString().trim();
            String mOwnerMobileNumber = owner_mobile_etv.getText().toString().trim();
            String mCompanyWebsite = company_website_etv.getText().toString().trim();
            String mManagerPosition = manager_position_etv.getText().toString().trim();
            String mBranchLandLineNumber = branch_landline_no_etv.getText().toString().trim();
            String mBranchAddress = branch_address_tv.getText().toString().trim();
            String mAccountNumber = account_number_etv.getText().toString().trim();
            String mIBAN = iban_etv.getText().toString().trim();
            if (mCompanyName.isEmpty()) {
                company_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                company_name_etv.setFocusableInTouchMode(true);
                company_name_etv.requestFocus();
            } else if (mHeadOfficeAddress.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_add_head_office_address));
            } else if (mHeadOfficeLandLineNumber.isEmpty()) {
                head_office_landline_no_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                head_office_landline_no_etv.setFocusableInTouchMode(true);
                head_office_landline_no_etv.requestFocus();
            } else if (!mHeadOfficeLandLineNumber.isEmpty() && !new PhoneValidator().validate(mHeadOfficeLandLineNumber)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.pleaseEnterValidMobileNumber));
                head_office_landline_no_etv.setFocusableInTouchMode(true);
                head_office_landline_no_etv.requestFocus();
            } else if (mManagerName.isEmpty()) {
                manager_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_name_etv.setFocusableInTouchMode(true);
                manager_name_etv.requestFocus();
            } else if (mManagerEmailID.isEmpty()) {
                manager_email_id_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_email_id_etv.setFocusableInTouchMode(true);
                manager_email_id_etv.requestFocus();
            } else if (!GlobalFunctions.isEmailValid(mManagerEmailID)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.emailNotValid));
                manager_email_id_etv.setFocusableInTouchMode(true);
                manager_email_id_etv.requestFocus();
            } else if (mManagerContactNumber.isEmpty()) {
                manager_contact_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_contact_number_etv.setFocusableInTouchMode(true);
                manager_contact_number_etv.requestFocus();
            } else if (mCommercialRegistrationNumber.isEmpty()) {
                commercial_registration_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                commercial_registration_etv.setFocusableInTouchMode(true);
                commercial_registration_etv.requestFocus();
            } else if (mCRName.isEmpty()) {
                cr_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                cr_name_etv.setFocusableInTouchMode(true);
                cr_name_etv.requestFocus();
            } else if (mCRNameAR.isEmpty()) {
                cr_name_ar_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                cr_name_ar_etv.setFocusableInTouchMode(true);
                cr_name_ar_etv.requestFocus();
            } else if (mOwnerName.isEmpty()) {
                owner_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_name_etv.setFocusableInTouchMode(true);
                owner_name_etv.requestFocus();
            } else if (mOwnerEmailID.isEmpty()) {
                owner_email_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_email_etv.setFocusableInTouchMode(true);
                owner_email_etv.requestFocus();
            } else if (mOwnerMobileNumber.isEmpty()) {
                owner_mobile_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_mobile_etv.setFocusableInTouchMode(true);
                owner_mobile_etv.requestFocus();
            } else if (mCompanyWebsite.isEmpty()) {
                company_website_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                company_website_etv.setFocusableInTouchMode(true);
                company_website_etv.requestFocus();
            } else if (mManagerPosition.isEmpty()) {
                manager_position_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_position_etv.setFocusableInTouchMode(true);
                manager_position_etv.requestFocus();
            } else if (!mBranchLandLineNumber.isEmpty() && mBranchAddress.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_add_branch_address));
            } else if (list.size() == 0) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_select_your_city));
            } else if (!GlobalFunctions.isValidIdCityList(list)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_add_address));
            } else if (mAccountNumber.isEmpty() && uriBankImageList.size() == 0) {
                account_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                account_number_etv.setFocusableInTouchMode(true);
                account_number_etv.requestFocus();
            } else if (mIBAN.isEmpty() && uriBankImageList.size() == 0) {
                iban_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                iban_etv.setFocusableInTouchMode(true);
                iban_etv.requestFocus();
            } else if (!terms_checkbox.isChecked()) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_select_terms_and_conditions));
            } else {
                if (companyRegisterModel == null) {
                    // An edit starts from the reviewed model, so what this form does not show
                    // (country code, about, source of SP) is kept.
                    companyRegisterModel = myCompanyRegisterModel != null ? myCompanyRegisterModel : new CompanyRegisterModel();
                }
                // When companyRegisterModel is myCompanyRegisterModel, these setters change that
                // same object, so the edited values replace what setEnteredData read.
                companyRegisterModel.setRegistrationNumber(mCommercialRegistrationNumber);
                companyRegisterModel.setCompanyName(mCompanyName);
                companyRegisterModel.setManagerName(mManagerName);
                companyRegisterModel.setManagerMobile(mManagerContactNumber);
                companyRegisterModel.setManagerEmail(mManagerEmailID);
                companyRegisterModel.setIban(mIBAN);
                companyRegisterModel.setAccountNumber(mAccountNumber);
                companyRegisterModel.setCrName(mCRName);
                companyRegisterModel.setArCrName(mCRNameAR);
                companyRegisterModel.setOwnerName(mOwnerName);
                companyRegisterModel.setOwnerEmail(mOwnerEmailID);
                companyRegisterModel.setOwnerMobile(mOwnerMobileNumber);
                companyRegisterModel.setWebsite(mCompanyWebsite);
                companyRegisterModel.setManagerPos(mManagerPosition);
                // The country code is taken only on the new-registration path; an edit keeps the
                // code already on its model.
                if (myRegisterModel != null) {
                    if (myRegisterModel.getCountryCode() != null) {
                        companyRegisterModel.setCountry_code(myRegisterModel.getCountryCode());
                    }
                }
                // Landlines are stored on the entry objects themselves; those objects go into
                // addressList below, so the values reach the submitted model by reference.
                if (headOfficeAddressModel != null) {
                    headOfficeAddressModel.setLandline(mHeadOfficeLandLineNumber);
                }
                if (branchOfficeAddressModel != null) {
                    branchOfficeAddressModel.setLandline(mBranchLandLineNumber);
                }
                // Clearing first keeps repeated taps on continue from stacking entries. The head
                // office at index 0 matches how setEnteredData reads the list back.
                addressList.clear();
                addressList.add(headOfficeAddressModel);
                addressList.addAll(list);

                // A model of its own: registrationAddressListModel is the city picker's.
                RegistrationAddressListModel submittedAddressListModel = new RegistrationAddressListModel();
                submittedAddressListModel.setAddressList(new ArrayList<>(addressList));
                companyRegisterModel.setAddressList(submittedAddressListModel);

                // An edit forwards all five uri lists and the about text; a new registration
                // forwards only the bank list, since the others have not been chosen yet.
                if (myCompanyRegisterModel != null) {
                    if (myCompanyRegisterModel.getAboutCompany() != null) {
                        companyRegisterModel.setAboutCompany(myCompanyRegisterModel.getAboutCompany());
                    }
                    Intent intent = CompanyRegistrationUploadDocumentsActivity.newInstance(activity, companyRegisterModel, "11");
                    intent.putExtra("PROFILE_PHOTO_LIST", (Serializable) uriProfileImageList);
                    intent.putExtra("CR_DOC_LIST", (Serializable) uriCRImageList);
                    intent.putExtra("VAT_PHOTO_LIST", (Serializable) uriVatImageList);
                    intent.putExtra("OWNER_PHOTO_LIST", (Serializable) uriOwnerIdImageList);
                    intent.putExtra("BANK_PHOTO_LIST", (Serializable) uriBankImageList);
                    startActivity(intent);
                } else {
                    Intent intent = CompanyRegistrationUploadDocumentsActivity.newInstance(activity, companyRegisterModel);
                    intent.putExtra("BANK_PHOTO_LIST", (Serializable) uriBankImageList);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The progress dialog shown before opening the map is hidden here for every result,
        // including a cancelled one.
        GlobalFunctions.hideProgress();
        // Each pick replaces headAddressModel with the returned model and is then checked by the
        // server under tag "51"; a missing extra gives null, which setAddress ignores.
        if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (headAddressModel == null) {
                headAddressModel = new AddressModel();
            }
            headAddressModel = (AddressModel) data.getExtras().getSerializable(SearchPlaceOnMapActivity.BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
            setAddress(headAddressModel, "51");
        } else if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            if (branchAddressModel == null) {
                branchAddressModel = new AddressModel();
            }
            branchAddressModel = (AddressModel) data.getExtras().getSerializable(SearchPlaceOnMapActivity.BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
            setAddress(branchAddressModel, "52");
        } else if (resultCode == Activity.RESULT_OK && requestCode == 236) {
            registrationAddressListModel = (RegistrationAddressListModel) data.getExtras().getSerializable(MultiSelectCityListActivity.BUNDLE_MY_CITY_MODEL);
            if (registrationAddressListModel != null) {
                setUpList(registrationAddressListModel);
            }
        } else if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getParcelableExtra("path");
                try {
                    MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // Add, redraw, then take a slot. Example: count 1 with no document becomes
                    // count 0 with one document shown.
                    uriBankImageList.add(uri);
                    initBankDocRecyclerView();
                    MULTI_SELECT_BANK_DOC_MAX_VALUE--;
                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalFunctions.displayMessage(activity, mainView, getString(R.string.file_not_opened));
                }
            }
        } else if (requestCode == PICK_FILE_PDF) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                try {
                    MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    uriBankImageList.add(uri);
                    initBankDocRecyclerView();
                    MULTI_SELECT_BANK_DOC_MAX_VALUE--;

                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalFunctions.displayMessage(activity, mainView, getString(R.string.file_not_opened));
                }
            }
        }
    }

    /**
     * Replaces the whole city list with the given model's entries. A null model still empties list
     * but leaves the title and RecyclerView as they were.
     */
    private void setUpList(RegistrationAddressListModel mCityListModel) {
        list.clear();
        if (mCityListModel != null && list != null) {
            list.addAll(mCityListModel.getAddressList());
            if (adapter != null) {
                // The existing adapter holds the same list object, so it is told about the change
                // before the visibility below is decided.
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
            // An empty list shows the first-choice title and hides the rows; otherwise a new
            // adapter is built over list.
            if (list.size() <= 0) {
                city_title_tv.setText(activity.getString(R.string.select_city));
                selected_city_rv.setVisibility(View.GONE);
            } else {
                city_title_tv.setText(activity.getString(R.string.select_another_city));
                selected_city_rv.setVisibility(View.VISIBLE);
                initCityRecyclerView();
            }
        }
    }


    /**
     * A new adapter over the shared list on each call; OnRemoveInvoke, setUpList and
     * validateLocation all call this after changing list.
     */
    public void initCityRecyclerView() {
        adapter = new SelectedCityListAdapter(activity, list, this);
        selected_city_rv.setLayoutManager(linearLayoutManager);
        selected_city_rv.setAdapter(adapter);
    }

    /**
     * A null model, e.g. a result without the address extra, is dropped without a server call.
     */
    private void setAddress(AddressModel pickUpAddressModel, String from) {
        if (pickUpAddressModel != null) {
            checkLocation(pickUpAddressModel.getLatitude(), pickUpAddressModel.getLongitude(), from, pickUpAddressModel);
        }
    }

    private void checkLocation(double latitude, double longitude, String from, AddressModel pickUpAddressModel) {
        LocationCheckPostModel locationCheckPostModel = new LocationCheckPostModel();
        // Coordinates are sent as decimal strings by concatenation, e.g. 24.7136 becomes
        // "24.7136".
        locationCheckPostModel.setLatitude(latitude + "");
        locationCheckPostModel.setLongitude(longitude + "");
        checkSelectedLocation(context, locationCheckPostModel, from, pickUpAddressModel);
    }

    /**
     * Server check of a picked point. On success validateLocation decides what to store; on
     * failure or error the user sees a toast and the pick is not applied.
     */
    private void checkSelectedLocation(final Context context, LocationCheckPostModel locationCheckPostModel, final String from, final AddressModel pickUpAddressModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.checkLocation(context, locationCheckPostModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                validateLocation(response, pickUpAddressModel, from);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + msg);
            }
        }, "Login_User");
    }

    /**
     * A StatusModel response never applies the pick: a false status shows its message and a true
     * one does nothing. Any other response is read as a LocationCheckResponseModel, whose id
     * becomes the entry's city.
     */
    private void validateLocation(Object response, AddressModel pickUpAddressModel, String from) {
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            if (!statusModel.isStatus()) {
                GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
            }
        } else {
            LocationCheckResponseModel locationCheckResponseModel = (LocationCheckResponseModel) response;
            if (locationCheckResponseModel != null) {
                if (from != null) {
                    // Tag "51" fills the head office entry, creating it on the first pick, and
                    // shows its address in the head office field.
                    if (from.equalsIgnoreCase("51")) {
                        if (headOfficeAddressModel == null) {
                            headOfficeAddressModel = new RegistrationAddressModel();
                        }
                        if (pickUpAddressModel != null) {
                            head_office_address_tv.setText(pickUpAddressModel.getAddress());
                            headOfficeAddressModel.setAddress(pickUpAddressModel.getAddress());
                            headOfficeAddressModel.setContactNumber("");
                            headOfficeAddressModel.setLatitude(pickUpAddressModel.getLatitude());
                            headOfficeAddressModel.setLongitude(pickUpAddressModel.getLongitude());
                            headOfficeAddressModel.setType("1");
                            if (locationCheckResponseModel.getId() != null) {
                                headOfficeAddressModel.setCity(locationCheckResponseModel.getId());
                            }
                        }
                    } else if (from.equalsIgnoreCase("52")) {
                        if (pickUpAddressModel != null) {
                            // The "52" branch edits the city entry chosen in OnAddressClick
                            // (selectedPosition indexes it in list), or with -1 from the branch
                            // address field replaces any earlier branch entry and shows its address.
                            // The entry is taken out and appended, so after an edit it moves to
                            // the end of the list.
                            RegistrationAddressModel entry;
                            if (selectedPosition >= 0) {
                                // Example: entries [A, B, C] with position 0 edited end as [B, C,
                                // A], since the entry is removed, updated and appended.
                                entry = list.remove(selectedPosition);
                            } else {
                                // Removal is by object, so only the previous branch entry leaves
                                // list; on the first branch pick the field is null and nothing is
                                // removed.
                                list.remove(branchOfficeAddressModel);
                                entry = branchOfficeAddressModel = new RegistrationAddressModel();
                                branch_address_tv.setText(pickUpAddressModel.getAddress());
                            }
                            entry.setAddress(pickUpAddressModel.getAddress());
                            entry.setContactNumber("");
                            entry.setLatitude(pickUpAddressModel.getLatitude());
                            entry.setLongitude(pickUpAddressModel.getLongitude());
                            entry.setType("2");
                            if (locationCheckResponseModel.getId() != null) {
                                entry.setCity(locationCheckResponseModel.getId());
                            }
                            list.add(entry);
                            // Same title and visibility as the non-empty case of setUpList, since
                            // list now holds at least this entry.
                            city_title_tv.setText(activity.getString(R.string.select_another_city));
                            selected_city_rv.setVisibility(View.VISIBLE);
                            initCityRecyclerView();
                        }

                    }
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes through the static helper before the default back handling runs.
        closeThisActivity();
        super.onBackPressed();
    }

    /**
     * Static, so it works from outside without a reference; it does nothing once onDestroy has
     * cleared the field.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps the finished activity from being held after
        // destruction.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnLocationFetch(Location location) {
        // The passed Location is not read; setLocation takes the coordinates from locationService
        // instead.
        GlobalFunctions.hideProgress();
        setLocation();
    }

    private void setLocation() {
        // Looks up an address for the service's last coordinates, then stops the service, so each
        // start gives one fix.
        GlobalFunctions.getAddressfromLatLng(activity, locationService.getLatitude(), locationService.getLongitude());
        stopLocationService();
    }

    /**
     * Relies on activity and locationintent, both set in onCreate; called before that it has
     * nothing to start.
     */
    public static void startLocationService() {
        activity.startService(locationintent);
    }

    public static void stopLocationService() {
        activity.stopService(locationintent);
    }

    @Override
    public void OnProviderEnabled(String gpsProvider) {

    }

    @Override
    public void OnProviderDisabled(String gpsProvider) {
        // Only hides the progress dialog; nothing else is done when the provider goes off.
        GlobalFunctions.hideProgress();
    }

    @Override
    public void OnLocationFailure(String failureReason) {
        // A failed fix only hides the progress dialog; no message is shown.
        GlobalFunctions.hideProgress();
    }

    @Override
    public void OnClickInvoke(int position, MyCityModel item) {
    }

    @Override
    public void OnRemoveInvoke(int position, RegistrationAddressModel item) {
        // Removal is by position only; the item argument is not read. If the removed entry was
        // branchOfficeAddressModel, that field still holds it.
        list.remove(position);
        // Same title and visibility rule as setUpList, rebuilt because positions shift after a
        // removal.
        if (list.size() <= 0) {
            city_title_tv.setText(activity.getString(R.string.select_city));
            selected_city_rv.setVisibility(View.GONE);
        } else {
            city_title_tv.setText(activity.getString(R.string.select_another_city));
            selected_city_rv.setVisibility(View.VISIBLE);
            initCityRecyclerView();
        }
    }

    @Override
    public void OnAddressClick(int position, RegistrationAddressModel item) {
        // The position is stored before the permission and settings checks, so validateLocation
        // later edits that entry. The map opens only when both checks pass.
        selectedPosition = position;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else if (!isLocationEnabled(activity)) {
            showSettingsAlert();
        } else {
            GlobalFunctions.showProgress(activity, getString(R.string.fetching_location));
            // Opens from branchAddressModel; the result shares request 234 and tag "52" with the
            // branch field, and only selectedPosition tells the two apart.
            Intent intent = SearchPlaceOnMapActivity.newInstance(context, branchAddressModel, GlobalVariables.LOCATION_TYPE.NONE);
            startActivityForResult(intent, 234);
        }
    }


    @Override
    public void OnClickInvoke(int position, String pageType, Uri uriImage) {
        // Frees the slot before removing the document. Example: count 0 with one document becomes
        // count 1 with none, so the add button works again.
        MULTI_SELECT_BANK_DOC_MAX_VALUE++;
        removeBankDocImage(position);
    }

    /**
     * Removes by the adapter's position and rebuilds the row; an empty list hides it.
     */
    private void removeBankDocImage(int position) {
        uriBankImageList.remove(position);
        initBankDocRecyclerView();
    }
}
