/*
 * Lets a company vendor edit its profile: the form is filled from a ProfileModel passed in the
 * intent, and the user can pick a head-office location, choose cities and give each a map address,
 * and pick a new logo. Entry 0 of the profile's address list is the head office and the rest are
 * the cities held in list; validateInput rebuilds that same order before sending. Each map pick is
 * checked by the server before it is stored. When a logo was picked, validateInput starts the
 * storage upload and the upload callback sends the update; otherwise the update goes out at once.
 */
package sa.dallevex.vendor.flows.profile.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.SelectedCityListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnItemClickInvoke;
import sa.dallevex.vendor.addon.PhoneValidator;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.MultiSelectCityListActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.location.LocationListener;
import sa.dallevex.vendor.location.LocationService;
import sa.dallevex.vendor.map.SearchPlaceOnMapActivity;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.AddressModel;
import sa.dallevex.vendor.services.model.CertificatesListModel;
import sa.dallevex.vendor.services.model.LocationCheckPostModel;
import sa.dallevex.vendor.services.model.LocationCheckResponseModel;
import sa.dallevex.vendor.services.model.MyCityModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.RegistrationAddressListModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.upload.UploadImage;
import sa.dallevex.vendor.upload.UploadListener;
import sa.dallevex.vendor.util.PermissionUtils;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * Acts as its own listener for location updates, logo upload results and the remove and address
 * taps coming from the selected-city adapter.
 */
public class CompEditProfileActivity extends AppCompatActivity implements LocationListener, UploadListener, OnItemClickInvoke {
    public static final String TAG = "CompEditProfileActivity";
    public static final String BUNDLE_PROFILE_MODEL = "BundleProfileModel";
    FirebaseStorage storage;
    StorageReference storageReference;
    /**
     * Static so that the static helpers startLocationService, stopLocationService and
     * closeThisActivity can reach the running screen; set in onCreate and cleared in onDestroy, so
     * closeThisActivity does nothing after destroy.
     */
    private static Activity activity;
    LocationService locationService;
    /**
     * Intent for LocationService, built in onCreate and shared by both static start and stop
     * helpers.
     */
    static Intent locationintent;
    Context context;
    View mainView;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    private ImageView back_iv;
    private CircleImageView vendor_iv;
    private CardView continue_cardview;
    private EditText company_name_etv, head_office_landline_no_etv, manager_name_etv, manager_email_id_etv,
            manager_position_etv, manager_contact_number_etv, commercial_registration_etv, cr_name_etv,
            cr_name_ar_etv, owner_name_etv, owner_email_etv, owner_mobile_etv, company_website_etv;
    private TextView head_office_address_tv, upload_certificates_tv, city_title_tv;
    private RecyclerView selected_city_rv;
    private RelativeLayout city_rl;
    private LinearLayout update_profile_photo_ll;
    /**
     * Request code for the camera and storage request made by requestPermission;
     * onRequestPermissionsResult acts only on this code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Request code for ImagePickerActivity, used by both the camera and the gallery paths;
     * onActivityResult reads the picked Uri from its "path" extra.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * downloadImageList grows by one per finished upload of the current submit. Uploads count as
     * complete when its size equals imageList's.
     */
    List<String> downloadImageList;
    /**
     * Index-aligned with imageList: entry i of imageList is uploaded from uriImageList.get(i).
     * After a pick, setImage leaves both with exactly one entry.
     */
    List<Uri> uriImageList;
    /**
     * Zero entries means no new logo was picked, and the size is the number of uploads
     * setImagesToModel waits for before sending.
     */
    List<String> imageList;
    List<Bitmap> bitmapImageList;
    /**
     * Profile received through newInstance; null when the extra is missing or null, and then the
     * form starts empty.
     */
    ProfileModel profileModel = null;
    /**
     * Each flag is set when the matching image status in the received profile is "2"; any one of
     * them makes the re-upload documents entry visible.
     */
    private boolean isCRImageBlocked = false, isVATImageBlocked = false, isOwnerIdImageBlocked = false;
    /**
     * Created on the first valid submit and reused afterwards, each submit overwriting its fields;
     * the upload callback later adds the logo URL to this same object.
     */
    ProfileModel updateProfileModel = null;
    String imagePath = "";
    MyCityModel myCityModel = null;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 132;
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 156;
    /**
     * Cities as last chosen in MultiSelectCityListActivity, or the received cities without the
     * head office; passed back to that picker each time it is opened.
     */
    private RegistrationAddressListModel registrationAddressListModel = null;
    /**
     * headOfficeAddressModel is what gets sent as the head office, filled from the received
     * profile or from a checked map pick; branchOfficeAddressModel is the city entry last updated
     * through the map.
     */
    RegistrationAddressModel headOfficeAddressModel = null, branchOfficeAddressModel = null;
    /**
     * Payload list, rebuilt from scratch by validateInput on each submit: head office first, then
     * every entry of list.
     */
    List<RegistrationAddressModel> addressList = new ArrayList<>();
    /**
     * Cities shown in the adapter and sent with the update. It is a separate ArrayList from
     * registrationAddressListModel's, but holds the same element objects, so edits to an entry
     * show in both while removals affect only this list.
     */
    List<RegistrationAddressModel> list = new ArrayList<>();
    SelectedCityListAdapter adapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Index in list of the city whose address is being picked; set by OnAddressClick and read by
     * validateLocation for a type "52" result.
     */
    int selectedPosition = -1;
    /**
     * Start point passed to the head-office map picker, replaced by each result that returns with
     * request 233.
     */
    AddressModel headAddressModel = new AddressModel();
    /**
     * Start point for the city map picker; each result with request 234 replaces it, so the next
     * city's picker opens at the last city pick.
     */
    AddressModel branchAddressModel = new AddressModel();

    /**
     * The model goes in as a Serializable extra under BUNDLE_PROFILE_MODEL, which onCreate reads
     * back to pre-fill the form.
     */
    public static Intent newInstance(Context context, ProfileModel profileModel) {
        Intent intent = new Intent(context, CompEditProfileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_PROFILE_MODEL, profileModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comp_edit_profile_activity);
        context = this;
        activity = this;
        // The image lists start empty, so imageList.size() is 0 and a submit skips the upload
        // until a logo is picked.
        downloadImageList = new ArrayList<>();
        uriImageList = new ArrayList<>();
        imageList = new ArrayList<>();
        bitmapImageList = new ArrayList<>();
        imageList.clear();
        uriImageList.clear();
        downloadImageList.clear();
        bitmapImageList.clear();
        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();
        // Shared helpers and values come from the application's AppController singleton.
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();
        // On Lollipop and later the window draws the status bar itself, in the app's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        // Fine location is requested as soon as the screen opens if it is not yet granted; the
        // address taps check the grant again before opening the map.
        if (ContextCompat.checkSelfPermission(CompEditProfileActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionUtils.requestPermission(CompEditProfileActivity.this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        }
        // The intent names the service's class: starting a service with an implicit intent throws
        // on API 21 and later.
        locationintent = new Intent(activity, LocationService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            //explicit intent build
            locationintent.setPackage(activity.getPackageName());
        }

        if (locationService != null) {
            startLocationService();
        }
        // With this activity as listener, location results arrive in OnLocationFetch and the
        // provider and failure callbacks further down.
        locationService = new LocationService();
        locationService.setListener(this);
        // Reads the model that newInstance stored; without this extra, setEnteredData is skipped
        // and the form stays empty.
        if (getIntent().hasExtra(BUNDLE_PROFILE_MODEL)) {
            profileModel = (ProfileModel) getIntent().getSerializableExtra(BUNDLE_PROFILE_MODEL);
        }
        back_iv = findViewById(R.id.back_iv);
        vendor_iv = findViewById(R.id.vendor_iv);
        continue_cardview = findViewById(R.id.continue_cardview);
        company_name_etv = findViewById(R.id.company_name_etv);
        head_office_landline_no_etv = findViewById(R.id.head_office_landline_no_etv);
        manager_name_etv = findViewById(R.id.manager_name_etv);
        manager_email_id_etv = findViewById(R.id.manager_email_id_etv);
        manager_position_etv = findViewById(R.id.manager_position_etv);
        manager_contact_number_etv = findViewById(R.id.manager_contact_number_etv);
        commercial_registration_etv = findViewById(R.id.commercial_registration_etv);
        cr_name_etv = findViewById(R.id.cr_name_etv);
        cr_name_ar_etv = findViewById(R.id.cr_name_ar_etv);
        owner_name_etv = findViewById(R.id.owner_name_etv);
        owner_email_etv = findViewById(R.id.owner_email_etv);
        owner_mobile_etv = findViewById(R.id.owner_mobile_etv);
        company_website_etv = findViewById(R.id.company_website_etv);
        head_office_address_tv = findViewById(R.id.head_office_address_tv);
        upload_certificates_tv = findViewById(R.id.upload_certificates_tv);
        city_title_tv = findViewById(R.id.city_title_tv);
        selected_city_rv = findViewById(R.id.selected_city_rv);
        city_rl = findViewById(R.id.city_rl);
        update_profile_photo_ll = findViewById(R.id.update_profile_photo_ll);
        // Anchor view for the messages shown through displayMessage.
        mainView = continue_cardview;
        linearLayoutManager = new LinearLayoutManager(activity);
        // Hidden by default; setEnteredData shows it only when one of the received document images
        // has status "2".
        upload_certificates_tv.setVisibility(View.GONE);
        if (profileModel != null) {
            setEnteredData(profileModel);
        }
        // Head-office pick: with neither fine nor coarse location granted it asks for fine
        // location; with location services off it offers the settings screen; otherwise it opens
        // the map picker at headAddressModel, whose result returns with request 233.
        head_office_address_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    if (!isLocationEnabled(activity)) {
                        showSettingsAlert();
                    } else {
                        // This progress stays up until onActivityResult, which hides it for every
                        // returning request.
                        GlobalFunctions.showProgress(activity, getString(R.string.fetching_location));
                        Intent intent = SearchPlaceOnMapActivity.newInstance(context, headAddressModel, GlobalVariables.LOCATION_TYPE.NONE);
                        startActivityForResult(intent, 233);
                    }
                }
            }
        });
        city_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with the current selection; its result returns as request
                // 236 and replaces both registrationAddressListModel and list.
                Intent intent = MultiSelectCityListActivity.newInstance(activity, registrationAddressListModel);
                startActivityForResult(intent, 236);
            }
        });
        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The logo image and the update-photo row start the same permission check and picker flow.
        vendor_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCropFunctionImage();
            }
        });
        update_profile_photo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCropFunctionImage();
            }
        });
        // Opens the re-upload screen without waiting for a result; the entry is visible only when
        // a document image is blocked.
        upload_certificates_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CompEditProfileActivity.this, CompReUploadDocumentsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports whether the device's location services are on. From KitKat it reads the location
     * mode, where any mode but off counts as on and a missing setting counts as off; before KitKat
     * any non-empty list of allowed providers counts as on.
     */
    public boolean isLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode;
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return !TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED));
        }

    }

    /**
     * Offered when location services are off. Neither button reopens the map, so the user taps the
     * address again after coming back from settings.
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
     * Copies only non-null fields, so a null field keeps whatever the view already shows. Entry 0
     * of the address list fills the head-office text, model, landline and map start point, and the
     * entries after it are loaded into the city list.
     */
    private void setEnteredData(ProfileModel mProfileModel) {
        if (mProfileModel != null) {
            if (GlobalFunctions.isNotNullValue(mProfileModel.getLogo())) {
                // The logo is loaded only when GlobalFunctions.isNotNullValue accepts it, so
                // otherwise the view keeps the layout's image.
                SeparateProgress.loadImage(vendor_iv, mProfileModel.getLogo(), SeparateProgress.setProgress(activity));
            }
            if (mProfileModel.getManagerMobile() != null) {
                manager_contact_number_etv.setText(mProfileModel.getManagerMobile());
            }
            if (mProfileModel.getCompanyName() != null) {
                company_name_etv.setText(mProfileModel.getCompanyName());
            }
            if (mProfileModel.getManagerName() != null) {
                manager_name_etv.setText(mProfileModel.getManagerName());
            }
            if (mProfileModel.getManagerEmail() != null) {
                manager_email_id_etv.setText(mProfileModel.getManagerEmail());
            }
            if (mProfileModel.getManagerPos() != null) {
                manager_position_etv.setText(mProfileModel.getManagerPos());
            }
            if (mProfileModel.getRegNumber() != null) {
                commercial_registration_etv.setText(mProfileModel.getRegNumber());
            }
            if (mProfileModel.getCrName() != null) {
                cr_name_etv.setText(mProfileModel.getCrName());
            }
            if (mProfileModel.getArCrName() != null) {
                cr_name_ar_etv.setText(mProfileModel.getArCrName());
            }
            if (mProfileModel.getOwnerName() != null) {
                owner_name_etv.setText(mProfileModel.getOwnerName());
            }
            if (mProfileModel.getOwnerEmail() != null) {
                owner_email_etv.setText(mProfileModel.getOwnerEmail());
            }
            if (mProfileModel.getOwnerMobile() != null) {
                owner_mobile_etv.setText(mProfileModel.getOwnerMobile());
            }
            if (mProfileModel.getWebsite() != null) {
                company_website_etv.setText(mProfileModel.getWebsite());
            }
            // Status "2" marks a document image as blocked; the three flags only ever go from
            // false to true here.
            if (mProfileModel.getCrImgStatus() != null) {
                if (mProfileModel.getCrImgStatus().equalsIgnoreCase("2")) {
                    isCRImageBlocked = true;
                }
            }
            if (mProfileModel.getVatImgStatus() != null) {
                if (mProfileModel.getVatImgStatus().equalsIgnoreCase("2")) {
                    isVATImageBlocked = true;
                }
            }
            if (mProfileModel.getOwnerIdImgStatus() != null) {
                if (mProfileModel.getOwnerIdImgStatus().equalsIgnoreCase("2")) {
                    isOwnerIdImageBlocked = true;
                }
            }
            if (isCRImageBlocked || isVATImageBlocked || isOwnerIdImageBlocked) {
                upload_certificates_tv.setVisibility(View.VISIBLE);
            } else {
                upload_certificates_tv.setVisibility(View.GONE);
            }
            if (mProfileModel.getAddressListModel() != null) {
                if (mProfileModel.getAddressListModel().getAddressList() != null) {
                    // validateInput sends the head office ahead of list, so it stays out of list.
                    // The cities are also kept as the selection the city picker opens with.
                    List<RegistrationAddressModel> addresses = mProfileModel.getAddressListModel().getAddressList();
                    registrationAddressListModel = new RegistrationAddressListModel();
                    // Example: entries [H, C1, C2] give cities [C1, C2]; a single entry gives
                    // none, and an empty list gives min(1, 0) = 0, so subList(0, 0) is empty
                    // instead of throwing.
                    registrationAddressListModel.setAddressList(new ArrayList<>(addresses.subList(Math.min(1, addresses.size()), addresses.size())));
                    setUpList(registrationAddressListModel);
                    // Head-office fields are filled only when the list has an entry 0 that is not
                    // null.
                    if (mProfileModel.getAddressListModel().getAddressList().size() > 0) {
                        if (mProfileModel.getAddressListModel().getAddressList().get(0) != null) {
                            if (headOfficeAddressModel == null) {
                                headOfficeAddressModel = new RegistrationAddressModel();
                            }
                            head_office_address_tv.setText(mProfileModel.getAddressListModel()
                                    .getAddressList().get(0).getAddress());
                            headOfficeAddressModel.setAddress(mProfileModel.getAddressListModel()
                                    .getAddressList().get(0).getAddress());
                            // The contact number is cleared and type "1" marks this entry as the
                            // head office, the same values validateLocation sets after a new map
                            // pick.
                            headOfficeAddressModel.setContactNumber("");
                            headOfficeAddressModel.setLatitude(mProfileModel.getAddressListModel()
                                    .getAddressList().get(0).getLatitude());
                            headOfficeAddressModel.setLongitude(mProfileModel.getAddressListModel()
                                    .getAddressList().get(0).getLongitude());
                            headOfficeAddressModel.setType("1");
                            // The city is copied only when present, so a null city does not
                            // overwrite one already set.
                            if (mProfileModel.getAddressListModel().getAddressList().get(0).getCity() != null) {
                                headOfficeAddressModel.setCity(mProfileModel.getAddressListModel()
                                        .getAddressList().get(0).getCity());
                            }
                            if (mProfileModel.getAddressListModel().getAddressList().get(0).getLandline() != null) {
                                head_office_landline_no_etv.setText(mProfileModel.getAddressListModel().getAddressList().get(0).getLandline());
                            }
                            // headAddressModel becomes the map picker's start point only when
                            // entry 0 has an address; otherwise it stays the empty model made with
                            // the field.
                            if (mProfileModel.getAddressListModel().getAddressList().get(0).getAddress() != null) {
                                if (headAddressModel == null) {
                                    headAddressModel = new AddressModel();
                                }
                                headAddressModel.setLatitude(mProfileModel.getAddressListModel().getAddressList().get(0).getLatitude());
                                headAddressModel.setLongitude(mProfileModel.getAddressListModel().getAddressList().get(0).getLongitude());
                            }
                        }
                    }
                }
            }
        }
        // Places the cursor at the trimmed length of the company name, which is the end of the
        // text unless it has surrounding spaces.
        company_name_etv.setSelection(company_name_etv.getText().toString().trim().length());
    }

    /**
     * Asks for camera and storage together under PERMISSION_REQUEST_CODE, so the answer reaches
     * onRequestPermissionsResult.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(CompEditProfileActivity.this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, PERMISSION_REQUEST_CODE);
    }

    /**
     * True only when both camera and storage are granted.
     */
    private boolean checkPermission() {
        int resultOne = ContextCompat.checkSelfPermission(CompEditProfileActivity.this, Manifest.permission.CAMERA);
        int resultTwo = ContextCompat.checkSelfPermission(CompEditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return resultOne == PackageManager.PERMISSION_GRANTED && resultTwo == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the camera and storage request is handled. When both are granted, the picker flow
        // starts again; otherwise, from Marshmallow on and while camera is still denied, an OK
        // dialog offers to ask again.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // Index 0 is camera and index 1 is storage, the order requestPermission asks in.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openCropFunctionImage();
            } else {
                Toast.makeText(activity.getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel("You need to allow access permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermission();
                                        }
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * OK runs the given listener; Cancel has no listener and only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Dexter checks camera and storage together. All granted shows the camera-or-gallery choice,
     * and any permanently denied shows the dialog that leads to app settings. The two checks are
     * separate, so a partly granted result with nothing permanently denied shows neither.
     */
    private void openCropFunctionImage() {
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    showImagePickerOptions();
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                           PermissionToken token) {
                // Goes straight on to the system prompt without showing a rationale first.
                token.continuePermissionRequest();
            }
        }).check();
    }

    /**
     * Used once a permission is permanently denied, since the system prompt no longer appears
     * then; Go to settings opens this app's details page.
     */
    private void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Request 101 has no branch in onActivityResult, so coming back from settings only hides any
     * progress.
     */
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Both choices open ImagePickerActivity with REQUEST_IMAGE, so camera and gallery results take
     * the same path in onActivityResult.
     */
    private void showImagePickerOptions() {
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
     * Camera captures are cropped square (1:1) and scaled to at most 1000 by 1000 pixels.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(CompEditProfileActivity.this, ImagePickerActivity.class);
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
     * Gallery picks are cropped square too, but no maximum size is set, unlike the camera path.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(CompEditProfileActivity.this, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);
        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, either marking that field
     * and moving focus to it, or showing a message at mainView for the address, the landline
     * format, the manager email format and the cities. Owner email is only checked for being
     * empty. With everything valid it fills updateProfileModel, then either uploads the picked
     * logo first or sends the update at once.
     */
    private void validateInput() {
        if (context != null) {
            String companyName = company_name_etv.getText().toString().trim();
            String headOfficeAddress = head_office_address_tv.getText().toString().trim();
            String headOfficeLandline = head_office_landline_no_etv.getText().toString().trim();
            String managerName = manager_name_etv.getText().toString().trim();
            String managerEmail = manager_email_id_etv.getText().toString().trim();
            String managerPosition = manager_position_etv.getText().toString().trim();
            String managerMobile = manager_contact_number_etv.getText().toString().trim();
            String crName = cr_name_etv.getText().toString().trim();
            String crNameAR = cr_name_ar_etv.getText().toString().trim();
            String ownerName = owner_name_etv.getText().toString().trim();
            String ownerEmail = owner_email_etv.getText().toString().trim();
            String ownerMobile = owner_mobile_etv.getText().toString().trim();
            String companyWebsite = company_website_etv.getText().toString().trim();
            String commercialRegistration = commercial_registration_etv.getText().toString().trim();
            if (companyName.isEmpty()) {
                company_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                company_name_etv.setFocusableInTouchMode(true);
                company_name_etv.requestFocus();
            } else if (headOfficeAddress.isEmpty()) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_add_head_office_address));
            } else if (headOfficeLandline.isEmpty()) {
                head_office_landline_no_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                head_office_landline_no_etv.setFocusableInTouchMode(true);
                head_office_landline_no_etv.requestFocus();
            } else if (!headOfficeLandline.isEmpty() && !new PhoneValidator().validate(headOfficeLandline)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.pleaseEnterValidMobileNumber));
                head_office_landline_no_etv.setFocusableInTouchMode(true);
                head_office_landline_no_etv.requestFocus();
            } else if (managerName.isEmpty()) {
                manager_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_name_etv.setFocusableInTouchMode(true);
                manager_name_etv.requestFocus();
            } else if (managerEmail.isEmpty()) {
                manager_email_id_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_email_id_etv.setFocusableInTouchMode(true);
                manager_email_id_etv.requestFocus();
            } else if (!GlobalFunctions.isEmailValid(managerEmail)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.emailNotValid));
                manager_email_id_etv.setFocusableInTouchMode(true);
                manager_email_id_etv.requestFocus();
            } else if (managerMobile.isEmpty()) {
                manager_contact_number_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_contact_number_etv.setFocusableInTouchMode(true);
                manager_contact_number_etv.requestFocus();
            } else if (managerPosition.isEmpty()) {
                manager_position_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                manager_position_etv.setFocusableInTouchMode(true);
                manager_position_etv.requestFocus();
            } else if (commercialRegistration.isEmpty()) {
                commercial_registration_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                commercial_registration_etv.setFocusableInTouchMode(true);
                commercial_registration_etv.requestFocus();
            } else if (crName.isEmpty()) {
                cr_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                cr_name_etv.setFocusableInTouchMode(true);
                cr_name_etv.requestFocus();
            } else if (crNameAR.isEmpty()) {
                cr_name_ar_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                cr_name_ar_etv.setFocusableInTouchMode(true);
                cr_name_ar_etv.requestFocus();
            } else if (ownerName.isEmpty()) {
                owner_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_name_etv.setFocusableInTouchMode(true);
                owner_name_etv.requestFocus();
            } else if (ownerEmail.isEmpty()) {
                owner_email_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_email_etv.setFocusableInTouchMode(true);
                owner_email_etv.requestFocus();
            } else if (ownerMobile.isEmpty()) {
                owner_mobile_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                owner_mobile_etv.setFocusableInTouchMode(true);
                owner_mobile_etv.requestFocus();
            } else if (companyWebsite.isEmpty()) {
                company_website_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                company_website_etv.setFocusableInTouchMode(true);
                company_website_etv.requestFocus();
            } else if (list.size() == 0) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_select_your_city));
            } else if (!GlobalFunctions.isValidIdCityList(list)) {
                GlobalFunctions.displayMessage(activity, mainView, getString(R.string.please_add_address));
            } else {
                // Created on the first valid submit only; each later submit overwrites the same
                // fields.
                if (updateProfileModel == null) {
                    updateProfileModel = new ProfileModel();
                }
                updateProfileModel.setRegNumber(commercialRegistration);
                updateProfileModel.setCompanyName(companyName);
                updateProfileModel.setManagerName(managerName);
                updateProfileModel.setManagerMobile(managerMobile);
                updateProfileModel.setManagerEmail(managerEmail);
                updateProfileModel.setManagerPos(managerPosition);
                updateProfileModel.setCrName(crName);
                updateProfileModel.setArCrName(crNameAR);
                updateProfileModel.setOwnerName(ownerName);
                updateProfileModel.setOwnerEmail(ownerEmail);
                updateProfileModel.setOwnerMobile(ownerMobile);
                updateProfileModel.setWebsite(companyWebsite);
                // The landline typed in the form is stored on the head-office entry, not on the
                // profile itself.
                if (headOfficeAddressModel != null) {
                    headOfficeAddressModel.setLandline(headOfficeLandline);
                }
                // Cleared first so that a second submit does not append the addresses twice.
                // Example: head office H and cities [C1, C2] give [H, C1, C2], the order
                // setEnteredData reads back.
                addressList.clear();
                addressList.add(headOfficeAddressModel);
                addressList.addAll(list);
                // A model of its own, so the cities the city picker opens with stay without the
                // head office when the update fails and the picker is reopened.
                RegistrationAddressListModel sentAddressListModel = new RegistrationAddressListModel();
                sentAddressListModel.setAddressList(addressList);
                updateProfileModel.setAddressListModel(sentAddressListModel);
                if (updateProfileModel.getAboutCompany() != null) {
                    updateProfileModel.setAboutCompany(updateProfileModel.getAboutCompany());
                }
                // A picked logo is uploaded first; OnSuccess then sends the update once every
                // upload has returned.
                if (imageList.size() > 0) {
                    uploadImage();
                } else {
                    updateProfile(context, updateProfileModel);
                }
            }
        }
    }

    /**
     * Starts one upload per entry of imageList, each reading its Uri from the same index of
     * uriImageList. Results come back through OnSuccess or OnFailure on this activity.
     */
    private void uploadImage() {
        if (imageList.size() != 0) {
            // a submit again after a failed update counts its own uploads only
            downloadImageList.clear();
            GlobalFunctions.showProgress(activity, getString(R.string.uploading_image));
            for (int i = 0; i < imageList.size(); i++) {
                Uri uri = uriImageList.get(i);
                UploadImage uploadImage = new UploadImage(context);
                uploadImage.startUploading(uri, "QuickfixVendor/registration/user_profile", "image", this);
            }
        }
    }

    /**
     * Both static helpers use the static activity and locationintent set in onCreate.
     */
    public static void startLocationService() {
        activity.startService(locationintent);
    }

    public static void stopLocationService() {
        activity.stopService(locationintent);
    }

    /**
     * Runs the default back handling, then also finishes through the static reference.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Finishes whichever screen the static field holds; after onDestroy it is null and the call
     * does nothing.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Clears the static reference so that the static helpers no longer reach this destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Hides any progress first, since the map pickers are opened while a progress dialog is
     * showing. Request 100 is a picked logo, 233 the head office, 234 a city address and 236 the
     * city list, and each is used only with RESULT_OK. Map results are not stored directly but
     * sent to the server check first, tagged "51" for the head office or "52" for a city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GlobalFunctions.hideProgress();
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // ImagePickerActivity returns the cropped image's Uri in the "path" extra; if it
                // cannot be decoded, the error is printed and the previous logo stays.
                Uri uri = data.getParcelableExtra("path");
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    setImage(bitmap, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 233) {
            if (headAddressModel == null) {
                headAddressModel = new AddressModel();
            }
            headAddressModel = (AddressModel) data.getExtras().getSerializable(SearchPlaceOnMapActivity.BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
            String locationType = "51";
            setAddress(headAddressModel, locationType);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 234) {
            if (branchAddressModel == null) {
                branchAddressModel = new AddressModel();
            }
            branchAddressModel = (AddressModel) data.getExtras().getSerializable(SearchPlaceOnMapActivity.BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
            String locationType = "52";
            setAddress(branchAddressModel, locationType);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 236) {
            // The picker's selection replaces registrationAddressListModel, and setUpList rebuilds
            // list from it.
            registrationAddressListModel = (RegistrationAddressListModel) data.getExtras().getSerializable(MultiSelectCityListActivity.BUNDLE_MY_CITY_MODEL);
            if (registrationAddressListModel != null) {
                setUpList(registrationAddressListModel);
            }
        }
    }

    /**
     * Refills list from the model's address list and redraws: an empty list shows the select-city
     * title and hides the recycler, otherwise the title asks for another city and a new adapter is
     * set. A null model leaves list empty without touching the views.
     */
    private void setUpList(RegistrationAddressListModel mCityListModel) {
        list.clear();
        if (mCityListModel != null) {
            if (list != null) {
                list.addAll(mCityListModel.getAddressList());
                // The old adapter is told about the change before a new one may replace it.
                if (adapter != null) {
                    synchronized (adapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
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
    }

    /**
     * A null result from the picker is ignored; otherwise its coordinates go to the server check
     * along with the location type.
     */
    private void setAddress(AddressModel pickUpAddressModel, String from) {
        if (pickUpAddressModel != null) {
            checkLocation(pickUpAddressModel.getLatitude(), pickUpAddressModel.getLongitude(), from, pickUpAddressModel);
        }
    }

    /**
     * Coordinates are sent as strings by concatenation, e.g. 24.7136 becomes "24.7136".
     */
    private void checkLocation(double latitude, double longitude, String from, AddressModel pickUpAddressModel) {
        LocationCheckPostModel locationCheckPostModel = new LocationCheckPostModel();
        locationCheckPostModel.setLatitude(latitude + "");
        locationCheckPostModel.setLongitude(longitude + "");
        checkSelectedLocation(context, locationCheckPostModel, from, pickUpAddressModel);
    }

    /**
     * Shows progress while the server checks the coordinates under the tag "Login_User". Success
     * passes the response, the pick and its type to validateLocation; failure or error only shows
     * a toast, so nothing from the pick is stored.
     */
    private void checkSelectedLocation(Context context, LocationCheckPostModel locationCheckPostModel, String from, AddressModel pickUpAddressModel) {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        ServerResponseInterface serverResponseInterface = new ServerResponseInterface() {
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
        };
        servicesMethodsManager.checkLocation(context, locationCheckPostModel, serverResponseInterface, "Login_User");
    }

    /**
     * A StatusModel response stores nothing, and its message is shown only when status is false.
     * Any other response accepts the pick: type "51" fills headOfficeAddressModel and the address
     * view, and type "52" updates the city entry at selectedPosition. Both take the city from the
     * response's id when it is present.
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
                        if (branchOfficeAddressModel == null) {
                            branchOfficeAddressModel = new RegistrationAddressModel();
                        }
                        if (pickUpAddressModel != null) {
                            // The city entry is taken out of list, updated and appended at the
                            // end. Example: list [A, B, C] with selectedPosition 0 becomes [B, C,
                            // A], with A now holding the picked address and type "2". It is the
                            // same object as the one in registrationAddressListModel, so that
                            // model sees the new address too.
                            branchOfficeAddressModel = list.get(selectedPosition);
                            list.remove(selectedPosition);
                            branchOfficeAddressModel.setAddress(pickUpAddressModel.getAddress());
                            branchOfficeAddressModel.setContactNumber("");
                            branchOfficeAddressModel.setLatitude(pickUpAddressModel.getLatitude());
                            branchOfficeAddressModel.setLongitude(pickUpAddressModel.getLongitude());
                            branchOfficeAddressModel.setType("2");
                            if (locationCheckResponseModel.getId() != null) {
                                branchOfficeAddressModel.setCity(locationCheckResponseModel.getId());
                            }
                            list.add(branchOfficeAddressModel);
                            initCityRecyclerView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a new adapter over the shared list on every change instead of notifying the old one;
     * the adapter reports removals and address taps back to this activity.
     */
    public void initCityRecyclerView() {
        adapter = new SelectedCityListAdapter(activity, list, this);
        selected_city_rv.setLayoutManager(linearLayoutManager);
        selected_city_rv.setAdapter(adapter);
    }

    /**
     * Shows the new logo and keeps only this one pick, so imageList, uriImageList and
     * bitmapImageList each hold exactly one entry and a submit uploads once. imageList's size, not
     * the string added, is what uploadImage and setImagesToModel read.
     */
    private void setImage(Bitmap bitmap, Uri pathImage) {
        vendor_iv.setImageBitmap(bitmap);
        imageList.clear();
        uriImageList.clear();
        bitmapImageList.clear();
        imageList.add("image_one_iv");
        uriImageList.add(pathImage);
        bitmapImageList.add(bitmap);
    }

    /**
     * A fix from LocationService hides the progress and passes the service's latitude and
     * longitude to GlobalFunctions.getAddressfromLatLng, then stops the service.
     */
    @Override
    public void OnLocationFetch(Location location) {
        GlobalFunctions.hideProgress();
        setLocation();
    }

    @Override
    public void OnProviderEnabled(String s) {
    }

    /**
     * A disabled provider, like a location failure below, only hides the progress; no message is
     * shown.
     */
    @Override
    public void OnProviderDisabled(String s) {
        GlobalFunctions.hideProgress();
    }

    @Override
    public void OnLocationFailure(String message) {
        GlobalFunctions.hideProgress();
    }

    private void setLocation() {
        GlobalFunctions.getAddressfromLatLng(activity, locationService.getLatitude(), locationService.getLongitude());
        stopLocationService();
    }

    @Override
    public void OnSuccess(String downloadedImage, String type, String label) {
        // An upload that ends after this screen is gone is dropped (activity is null then).
        if (isDestroyed())
            return;
        // The list change and the submit step run on the main thread, so uploads that finish
        // together are counted one at a time.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadImageList.add(downloadedImage);
                setImagesToModel(downloadedImage);
            }
        });
    }

    /**
     * Submission waits until every picked image has come back. With one image, the first OnSuccess
     * makes the sizes equal (1 == 1), so updateProfile runs at once. The URL passed in becomes the
     * profile image of the edited profile that validateInput built.
     */
    private void setImagesToModel(String downloadedImagePath) {
        if (downloadImageList.size() == imageList.size()) {
            updateProfileModel.setProfileImage(downloadedImagePath);
            updateProfile(context, updateProfileModel);
        } else {
            // Uploads are still pending: the progress is hidden and the update waits for a later
            // OnSuccess.
            GlobalFunctions.hideProgress();
        }
    }

    /**
     * Sends the edited profile under the tag "UpdateUser". A success goes to checkUpdateAfter; a
     * failure or error shows the message and leaves the form, imageList and updateProfileModel as
     * they were, so a new submit is possible and uploads the logo again.
     */
    private void updateProfile(Context context, ProfileModel updateProfileModel) {
        GlobalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        ServerResponseInterface serverResponseInterface = new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                checkUpdateAfter(response);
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
        };
        servicesMethodsManager.updateUser(context, updateProfileModel, serverResponseInterface, "UpdateUser");
    }

    /**
     * A StatusModel response shows its message whatever its status; any other response is taken as
     * the updated profile, stored through GlobalFunctions.setProfile, and followed by the success
     * dialog.
     */
    private void checkUpdateAfter(Object response) {
        if (response instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) response;
            GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
        } else {
            ProfileModel mProfileModel = (ProfileModel) response;
            GlobalFunctions.setProfile(context, mProfileModel);
            showAlertMessage(context.getString(R.string.updated_successfully));
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out: it calls
     * ProfileActivity.closeThisActivity, starts a new ProfileActivity and finishes this screen.
     */
    private void showAlertMessage(String message) {
        sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Notify the MainActivity to change the Profile Photo
                MainActivity.setProfileImage();
                ProfileActivity.closeThisActivity();
                Intent intent = new Intent(CompEditProfileActivity.this, ProfileActivity.class);
                startActivity(intent);
                closeThisActivity();
            }
        });
        alertDialog.show();
    }

    /**
     * A failed logo upload hides the progress and shows a message without sending the update; the
     * pick stays in imageList, so the next submit retries the upload.
     */
    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayMessage(activity, mainView, context.getString(R.string.failed_upload_image));
    }

    /**
     * Removes the tapped city from list only; registrationAddressListModel keeps it, so it is
     * still passed to the city picker. The views are redrawn by the same rules as setUpList.
     */
    @Override
    public void OnRemoveInvoke(int position, RegistrationAddressModel registrationAddressModel) {
        list.remove(position);
        if (list.size() <= 0) {
            city_title_tv.setText(activity.getString(R.string.select_city));
            selected_city_rv.setVisibility(View.GONE);
        } else {
            city_title_tv.setText(activity.getString(R.string.select_another_city));
            selected_city_rv.setVisibility(View.VISIBLE);
            initCityRecyclerView();
        }
    }

    /**
     * Remembers which city the address is for, then runs the same permission and location checks
     * as the head-office address before opening the map with request 234.
     */
    @Override
    public void OnAddressClick(int position, RegistrationAddressModel registrationAddressModel) {
        selectedPosition = position;
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            if (!isLocationEnabled(activity)) {
                showSettingsAlert();
            } else {
                GlobalFunctions.showProgress(activity, getString(R.string.fetching_location));
                Intent intent = SearchPlaceOnMapActivity.newInstance(context, branchAddressModel, GlobalVariables.LOCATION_TYPE.NONE);
                startActivityForResult(intent, 234);
            }
        }
    }

    @Override
    public void OnClickInvoke(int position, MyCityModel mCityModel) {
        // not in use
    }
}
