/*
 * Lets a vendor re-submit up to three files (images or PDFs) for each of three document groups,
 * uploads them one group after another and then sends the updated profile to the server. onCreate
 * binds views and reads intent extras, then setThisPage loads the stored profile and decides which
 * groups are shown and required. A pick button sets one of three click flags and opens a chooser.
 * Images go through a Dexter permission check and ImagePickerActivity, PDFs through the system
 * file picker, and onActivityResult files the result under the flagged group. Continue runs
 * validateInput, then uploadImage and the upload callbacks chain CR ("2"), VAT ("12") and owner ID
 * ("8") before updateProfile.
 */
package sa.dallevex.vendor.flows.profile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.PhotosListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.CertificatesListModel;
import sa.dallevex.vendor.services.model.CertificatesModel;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.upload.UploadImage;
import sa.dallevex.vendor.upload.UploadListener;

/**
 * Receives upload results through UploadListener and photo-removal taps from PhotosListAdapter
 * through OnPhotoDeleteClickInvoke.
 */
public class CompReUploadDocumentsActivity extends AppCompatActivity implements UploadListener, OnPhotoDeleteClickInvoke {

    public static final String TAG = "ReUploadActivity";

    private CardView continue_cardview;
    private ImageView back_iv, upload_cr_iv, vat_certificate_iv, owner_id_iv;
    private LinearLayout cr_ll, vat_certificates_ll, owner_ll;
    private RecyclerView vat_certificate_rv, owner_id_rv, upload_cr_rv;

    //Image Upload
    public static final int REQUEST_IMAGE = 100;
    private static final int PERMISSION_REQUEST_CODE = 200;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    /**
     * Static so closeThisActivity can finish this page from other screens. It is set in onCreate
     * and cleared in onDestroy, and upload callbacks also use it to reach the UI thread.
     */
    private static Activity activity;
    View mainView;
    Context context;
    PhotosListAdapter photosListAdapter;
    /**
     * Chosen file URIs per group, in the order they were picked. Their sizes enforce the limit of
     * three picks and tell the upload chain when every file of a group has returned a URL.
     */
    List<Uri> uriCRImageList, uriVatImageList, uriOwnerIdImageList;
    LinearLayoutManager cr_linearLayoutManager, vat_linearLayoutManager, owner_id_linearLayoutManager;
    Intent intent;
    LayoutInflater layoutInflater;
    /**
     * True when the stored profile marks that group with status "2". They decide both which
     * sections are visible and which groups must have at least one file before uploading.
     */
    private boolean isCRImageBlocked = false, isVatImageBlocked = false, isOwnerImageBlocked = false;
    ProfileModel profileModel = null;
    /**
     * Wrappers that get a group's URL list handed to the profile once every file of that group has
     * uploaded.
     */
    CertificatesListModel crListModel = new CertificatesListModel();
    CertificatesListModel vatListModel = new CertificatesListModel();
    CertificatesListModel ownerIdListModel = new CertificatesListModel();
    /**
     * Server URLs gathered during the current upload attempt, one entry per successful upload, in
     * the order results arrive.
     */
    List<CertificatesModel> crList = new ArrayList<>(), vatList = new ArrayList<>(), ownerList = new ArrayList<>();
    /**
     * After a pick button tap exactly one of these is true. onActivityResult reads them to decide
     * which list gets the returned file. While all are false, a returned file is added nowhere.
     */
    boolean isCRImageClicked = false, isVATImageClicked = false, isOWNERImageClicked = false;
    /**
     * Start at 3 and go down by one per added file and up by one per removal. The pick buttons
     * check the list sizes against 3, not these counters.
     */
    int MULTI_SELECT_CR_MAX_VALUE = 3,
            MULTI_SELECT_VAT_MAX_VALUE = 3,
            MULTI_SELECT_OWNER_ID_MAX_VALUE = 3;

    /**
     * Extra keys used when starting this page. onCreate reads the register model and the from-page
     * string when they are present.
     */
    public static final String BUNDLE_KEY_FROM_PAGE = "BundleKeyFromPage";
    public static final String BUNDLE_INDIVIDUAL_REGISTER_MODEL = "BundleIndividualRegisterModel";
    public static final String BUNDLE_SELECTED_MONTH = "BundleSelectedMonth";
    public static final String BUNDLE_SELECTED_YEAR = "BundleSelectedYear";
    String fromPage = null;
    IndividualRegisterModel individualRegisterModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_upload_documents_activity);

        context = this;
        activity = this;
        layoutInflater = getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // setStatusBarColor exists only from API 21, so the colour is applied only there. The
        // translucent flag is cleared so the colour actually shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // Each creation starts with no picked files.
        uriCRImageList = new ArrayList<>();
        uriVatImageList = new ArrayList<>();
        uriOwnerIdImageList = new ArrayList<>();
        uriCRImageList.clear();
        uriVatImageList.clear();
        uriOwnerIdImageList.clear();

        // One horizontal manager per list, because a LayoutManager can be attached to only one
        // RecyclerView at a time.
        cr_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        vat_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        owner_id_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        // Absent extras leave the register model and fromPage null.
        if (getIntent().hasExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL))
            individualRegisterModel = (IndividualRegisterModel) getIntent().getSerializableExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL);
        else
            individualRegisterModel = null;

        if (getIntent().hasExtra(BUNDLE_KEY_FROM_PAGE))
            fromPage = getIntent().getStringExtra(BUNDLE_KEY_FROM_PAGE);
        else
            fromPage = null;

        continue_cardview = findViewById(R.id.continue_cardview);
        back_iv = findViewById(R.id.back_iv);
        cr_ll = findViewById(R.id.cr_ll);
        vat_certificates_ll = findViewById(R.id.vat_certificates_ll);
        owner_ll = findViewById(R.id.owner_ll);
        upload_cr_iv = findViewById(R.id.upload_cr_iv);
        vat_certificate_iv = findViewById(R.id.vat_certificate_iv);
        owner_id_iv = findViewById(R.id.owner_id_iv);
        vat_certificate_rv = findViewById(R.id.vat_certificate_rv);
        owner_id_rv = findViewById(R.id.owner_id_rv);
        upload_cr_rv = findViewById(R.id.upload_cr_rv);

        // Anchor view for the messages displayMessage shows.
        mainView = continue_cardview;

        // The field starts null, so an empty profile is made here. setThisPage replaces it when a
        // stored copy exists.
        if (profileModel == null)
            profileModel = new ProfileModel();

        setThisPage();

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        upload_cr_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored once the group holds three files. Otherwise the flags are set so the
                // picked file lands in this group.
                if (uriCRImageList.size() < 3) {
                    isCRImageClicked = true;
                    isVATImageClicked = false;
                    isOWNERImageClicked = false;
                    openFileAlertDialog();
                }
            }
        });

        vat_certificate_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uriVatImageList.size() < 3) {
                    isVATImageClicked = true;
                    isCRImageClicked = false;
                    isOWNERImageClicked = false;
                    openFileAlertDialog();
                }
            }
        });

        owner_id_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uriOwnerIdImageList.size() < 3) {
                    isOWNERImageClicked = true;
                    isVATImageClicked = false;
                    isCRImageClicked = false;
                    openFileAlertDialog();
                }
            }
        });
    }

    /**
     * Opens a dialog to choose between an image and a PDF file.
     */
    private void openFileAlertDialog() {
        // Custom chooser: the image icon leads to the permission check and image picker, the PDF
        // icon to the system document picker. Each dismisses the dialog first.
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        View view = layoutInflater.inflate(R.layout.add_custom_file_dialog, null, false);
        alert.setView(view);
        alert.setCancelable(true);
        AlertDialog alertDialog = alert.create();

        //findview
        ImageView image_iv = view.findViewById(R.id.image_iv);
        ImageView pdf_iv = view.findViewById(R.id.pdf_iv);

        image_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openCropFunctionalImage();
            }
        });

        pdf_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                openPdfSelectFile();
            }
        });

        // Transparent window background so only the inflated layout's own drawing is visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    private void openPdfSelectFile() {
        // GET_CONTENT limited to openable PDF documents. The chosen file comes back in
        // data.getData() under PICK_FILE_PDF.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE_PDF);
    }

    /**
     * Request code that onActivityResult matches to route PDF picks.
     */
    private static final int PICK_FILE_PDF = 200;

    /**
     * The profile is reloaded from the stored copy. A document group is shown, and later required,
     * only when its status is "2". With no stored profile, the empty one made in onCreate stays for
     * continue to fill, and all sections keep their layout visibility.
     */
    private void setThisPage() {
        ProfileModel storedProfile = GlobalFunctions.getProfile(context);
        if (storedProfile != null) {
            profileModel = storedProfile;
            // Statuses are compared with "2" ignoring case, and null or any other value leaves the
            // flag false. Example: CR "2", VAT "1", owner null shows and requires only the CR
            // section.
            if (profileModel.getCrImgStatus() != null && profileModel.getCrImgStatus().equalsIgnoreCase("2"))
                isCRImageBlocked = true;
            if (profileModel.getVatImgStatus() != null && profileModel.getVatImgStatus().equalsIgnoreCase("2"))
                isVatImageBlocked = true;
            if (profileModel.getOwnerIdImgStatus() != null && profileModel.getOwnerIdImgStatus().equalsIgnoreCase("2"))
                isOwnerImageBlocked = true;

            if (isCRImageBlocked)
                cr_ll.setVisibility(View.VISIBLE);
            else
                cr_ll.setVisibility(View.GONE);

            if (isVatImageBlocked)
                vat_certificates_ll.setVisibility(View.VISIBLE);
            else
                vat_certificates_ll.setVisibility(View.GONE);

            if (isOwnerImageBlocked)
                owner_ll.setVisibility(View.VISIBLE);
            else
                owner_ll.setVisibility(View.GONE);
        }

        // Attached even without a stored profile, so continue always validates.
        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateInput();
            }
        });
    }

    /**
     * Checks groups in CR, VAT, owner order and shows only the first missing group's message.
     * Example: CR blocked with one file and VAT blocked with none shows the VAT message and
     * uploads nothing. Unblocked groups are never required.
     */
    private void validateInput() {
        if (context != null) {
            if (isCRImageBlocked && uriCRImageList.size() == 0) //CR Image
                GlobalFunctions.displayMessage(context, mainView, activity.getString(R.string.select_atleast_one_cr_doc));
            else if (isVatImageBlocked && uriVatImageList.size() == 0) //VAT Image
                GlobalFunctions.displayMessage(context, mainView, activity.getString(R.string.select_vat_certificate));
            else if (isOwnerImageBlocked && uriOwnerIdImageList.size() == 0) //Owner Id Image
                GlobalFunctions.displayMessage(context, mainView, activity.getString(R.string.select_atleast_one_owner_id_image));
            else {
                GlobalFunctions.showProgress(activity, context.getString(R.string.uploading_images));
                // Empty lists are set first, so a group with no new files sends an empty list.
                // This also keeps a retry from sending lists left over from an earlier attempt.
                profileModel.setCrList(new CertificatesListModel());
                profileModel.setVatList(new CertificatesListModel());
                profileModel.setOwnerIdList(new CertificatesListModel());
                // start each attempt with no results left from an earlier one
                crList.clear();
                vatList.clear();
                ownerList.clear();
                uploadImage("2");
            }
        }
    }

    /**
     * Type codes "2", "12" and "8" stand for CR, VAT and owner ID. All files of a group are
     * started in the loop without waiting. setUploadedImagesToModel moves to the next group once
     * its URL count matches its URI count, and an empty group passes straight on. Example: CR 2,
     * VAT 0, owner 1 starts two CR uploads; after the second URL, "12" finds VAT empty and calls
     * "8"; the single owner upload then triggers updateProfile. When owner is empty, or the type
     * is unknown, updateProfile is called directly.
     */
    private void uploadImage(String type) {
        if (type.equalsIgnoreCase("2")) { //CR Image
            if (uriCRImageList != null) {
                if (uriCRImageList.size() != 0) {
                    for (int inx = 0; inx < uriCRImageList.size(); inx++) {
                        Uri uri = uriCRImageList.get(inx);
                        UploadImage uploadImage = new UploadImage(context);
                        // The type travels with the upload and comes back in OnSuccess, which
                        // routes the URL to its group. OnSuccess acts only on the "image" label,
                        // so that label is required.
                        uploadImage.startUploading(uri, type, "image", CompReUploadDocumentsActivity.this);
                    }
                } else
                    uploadImage("12");
            } else
                uploadImage("12");
        } else if (type.equalsIgnoreCase("12")) { //VAT Image
            if (uriVatImageList != null) {
                if (uriVatImageList.size() != 0) {
                    for (int inx = 0; inx < uriVatImageList.size(); inx++) {
                        Uri uri = uriVatImageList.get(inx);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uri, type, "image", CompReUploadDocumentsActivity.this);
                    }
                } else
                    uploadImage("8");
            } else
                uploadImage("8");
        } else if (type.equalsIgnoreCase("8")) { //Owner Id Image
            if (uriOwnerIdImageList != null) {
                if (uriOwnerIdImageList.size() != 0) {
                    for (int inx = 0; inx < uriOwnerIdImageList.size(); inx++) {
                        Uri uri = uriOwnerIdImageList.get(inx);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uri, type, "image", CompReUploadDocumentsActivity.this);
                    }
                } else {
                    GlobalFunctions.hideProgress();
                    updateProfile(context, profileModel);
                }
            } else {
                GlobalFunctions.hideProgress();
                updateProfile(context, profileModel);
            }
        } else {
            GlobalFunctions.hideProgress();
            updateProfile(context, profileModel);
        }
    }

    /**
     * Replaces the upload progress with an "updating" one and sends the whole profile with the tag
     * "UpdateUser". On failure or error the message is shown and the page stays open, so pressing
     * continue reruns the full upload.
     */
    private void updateProfile(final Context context, ProfileModel profileModel) {
        GlobalFunctions.hideProgress();
        GlobalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        new ServicesMethodsManager().updateUser(context, profileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                checkUpdateAfterUpdate(response);
            }

            @Override
            public void OnFailureFromServer(String msg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Failure : " + msg);
            }

            @Override
            public void OnError(String msg) {
                globalFunctions.hideProgress();
                globalFunctions.displayMessage(activity, mainView, msg);
                Log.d(TAG, "Error : " + msg);
            }
        }, "UpdateUser");
    }

    private void checkUpdateAfterUpdate(Object model) {
        // A StatusModel reply is only shown as a message and nothing is stored. Any other reply is
        // taken as the updated profile, saved locally and confirmed.
        if (model instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) model;
            GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
        } else {
            ProfileModel updatedProfile = (ProfileModel) model;
            GlobalFunctions.setProfile(context, updatedProfile);
            showAlertMessage(context.getString(R.string.updated_successfully));
        }
    }

    /**
     * Not cancellable, so OK is the only way out. OK refreshes the main page's profile image,
     * closes the open profile page, starts a new one and finishes this page, so the user lands on
     * a reloaded profile.
     */
    private void showAlertMessage(String message) {
        sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                MainActivity.setProfileImage();
                ProfileActivity.closeThisActivity(); //Closing Profile  Page
                Intent intent = new Intent(CompReUploadDocumentsActivity.this, ProfileActivity.class);
                startActivity(intent);
                CompReUploadDocumentsActivity.closeThisActivity();
            }
        });
        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        globalFunctions.hideProgress();
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // With RESULT_OK the picker is expected to return data holding the "path" URI.
                Uri uri = data.getParcelableExtra("path");
                //Add this URI to a LIST
                if (isCRImageClicked) {
                    uriCRImageList.add(uri);
                    initCRDocRecyclerView();
                    MULTI_SELECT_CR_MAX_VALUE -= 1;
                } else if (isVATImageClicked) {
                    uriVatImageList.add(uri);
                    initVATRecyclerView();
                    MULTI_SELECT_VAT_MAX_VALUE -= 1;
                } else if (isOWNERImageClicked) {
                    uriOwnerIdImageList.add(uri);
                    initOwnerIdRecyclerView();
                    MULTI_SELECT_OWNER_ID_MAX_VALUE -= 1;
                }
            }
        } else if (requestCode == PICK_FILE_PDF) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                //Add this URI to a LIST
                if (isCRImageClicked) {
                    uriCRImageList.add(uri);
                    initCRDocRecyclerView();
                    MULTI_SELECT_CR_MAX_VALUE -= 1;
                } else if (isVATImageClicked) {
                    uriVatImageList.add(uri);
                    initVATRecyclerView();
                    MULTI_SELECT_VAT_MAX_VALUE -= 1;
                } else if (isOWNERImageClicked) {
                    uriOwnerIdImageList.add(uri);
                    initOwnerIdRecyclerView();
                    MULTI_SELECT_OWNER_ID_MAX_VALUE -= 1;
                }
            }
        }
    }

    private void openCropFunctionalImage() {
        // Asks for camera and storage write permissions. A rationale request simply continues, so
        // the system prompt appears again. If all are granted the picker options open; a permanent
        // denial opens the settings dialog. A plain, non-permanent denial does neither.
        Dexter.withActivity(this)
                .withPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted())
                            showImagePickerOptions();
                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied())
                            showSettingsDialog(); // show alert dialog navigating to Settings
                    }
                }).check();
    }

    /**
     * Explains why the permissions are needed and offers to open this app's system settings.
     * Cancel only closes the dialog.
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

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Opens this app's details page in system settings by package name. Its result hits no
        // branch in onActivityResult apart from hiding progress.
        startActivityForResult(intent, 101);
    }

    private void showImagePickerOptions() {
        // Shows the camera or gallery choice, and each option starts ImagePickerActivity under
        // REQUEST_IMAGE.
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    // launching camera & gallery
    private void launchCameraIntent() {
        // Camera capture is cropped to a locked 1:1 ratio and the bitmap is capped at 1000 by
        // 1000.
        Intent intent = new Intent(this, ImagePickerActivity.class);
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

    private void launchGalleryIntent() {
        // Gallery picks use the same locked 1:1 crop but send no size cap.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the instance held in the static field is also finished.
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static so other pages can finish this one. It does nothing when no instance is held.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared so a later closeThisActivity call does nothing.
        if (activity != null)
            activity = null;

        super.onDestroy();
    }

    @Override
    public void OnSuccess(final String imgUrl, final String type, final String label) {
        // An upload that ends after this page is gone is dropped (activity is null then).
        if (isDestroyed())
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (label.equalsIgnoreCase("image"))
                    setUploadedImagesToModel(type, imgUrl);
            }
        });
    }

    /**
     * Files the URL under its group. For CR and VAT it also starts the next group once that
     * group's URL count equals its URI count. Example: three CR files start "12" only after the
     * third URL. Owner completion is handled in setOwnerDocList instead. A null or unknown type
     * changes nothing.
     */
    private void setUploadedImagesToModel(String type, String imageURL) {
        if (type != null) {
            if (type.equalsIgnoreCase("2"))
                setCRImagesList(imageURL);
            else if (type.equalsIgnoreCase("12"))
                setVATDocList(imageURL);
            else if (type.equalsIgnoreCase("8"))
                setOwnerDocList(imageURL);

            // move on to the next group only once every file of this group is uploaded
            if (type.equalsIgnoreCase("2") && crList.size() == uriCRImageList.size())
                uploadImage("12");
            else if (type.equalsIgnoreCase("12") && vatList.size() == uriVatImageList.size())
                uploadImage("8");
        }
    }

    /**
     * The wrapper is given to the profile only when the count is complete, so a partly uploaded
     * group never reaches the profile.
     */
    private void setCRImagesList(String imageURL) {
        CertificatesModel certificatesModel = new CertificatesModel();
        certificatesModel.setImage(imageURL);
        crList.add(certificatesModel);
        if (uriCRImageList.size() == crList.size()) {
            crListModel.setCertificateList(crList);
            profileModel.setCrList(crListModel);
        }
    }

    private void setVATDocList(String imageURL) {
        CertificatesModel certificatesModel = new CertificatesModel();
        certificatesModel.setImage(imageURL);
        vatList.add(certificatesModel);
        if (uriVatImageList.size() == vatList.size()) {
            vatListModel.setCertificateList(vatList);
            profileModel.setVatList(vatListModel);
        }
    }

    /**
     * The last URL of the owner group ends the chain and sends the profile to the server.
     */
    private void setOwnerDocList(String imageURL) {
        CertificatesModel certificatesModel = new CertificatesModel();
        certificatesModel.setImage(imageURL);
        ownerList.add(certificatesModel);
        if (uriOwnerIdImageList.size() == ownerList.size()) {
            ownerIdListModel.setCertificateList(ownerList);
            profileModel.setOwnerIdList(ownerIdListModel);
            GlobalFunctions.hideProgress();
            updateProfile(context, profileModel);
        }
    }

    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayErrorDialog(activity, context.getString(R.string.failed_upload));
    }

    @Override
    public void OnClickInvoke(int position, String pageType, Uri uri) {
        if (pageType.equalsIgnoreCase("7")) {//CR Image Page
            MULTI_SELECT_CR_MAX_VALUE += 1;
            removeCRDocImage(position);
        } else if (pageType.equalsIgnoreCase("8")) {//VAT Image Page
            MULTI_SELECT_VAT_MAX_VALUE += 1;
            removeVatImage(position);
        } else if (pageType.equalsIgnoreCase("9")) {//Owner Id Image Page
            MULTI_SELECT_OWNER_ID_MAX_VALUE += 1;
            removeOwnerImage(position);
        }
    }

    private void removeCRDocImage(int position) {
        // The adapter is rebuilt after removal, and the list hides when it becomes empty.
        uriCRImageList.remove(position);
        initCRDocRecyclerView();
    }

    private void removeVatImage(int position) {
        uriVatImageList.remove(position);
        initVATRecyclerView();
    }

    private void removeOwnerImage(int position) {
        uriOwnerIdImageList.remove(position);
        initOwnerIdRecyclerView();
    }

    private void initCRDocRecyclerView() {
        // A new adapter over the live URI list is built on every change instead of notifying the
        // old one. The shared photosListAdapter field keeps only the last built one.
        if (uriCRImageList.size() > 0) {
            upload_cr_rv.setVisibility(View.VISIBLE);
            upload_cr_rv.setLayoutManager(cr_linearLayoutManager);
            upload_cr_rv.setHasFixedSize(true);
            photosListAdapter = new PhotosListAdapter(activity, uriCRImageList, "7", this);
            upload_cr_rv.setAdapter(photosListAdapter);
        } else
            upload_cr_rv.setVisibility(View.GONE);
    }

    /**
     * Same rebuild as for CR, for the VAT list under page code "8".
     */
    private void initVATRecyclerView() {
        if (uriVatImageList.size() > 0) {
            vat_certificate_rv.setVisibility(View.VISIBLE);
            vat_certificate_rv.setLayoutManager(vat_linearLayoutManager);
            vat_certificate_rv.setHasFixedSize(true);
            photosListAdapter = new PhotosListAdapter(activity, uriVatImageList, "8", this);
            vat_certificate_rv.setAdapter(photosListAdapter);
        } else
            vat_certificate_rv.setVisibility(View.GONE);
    }

    /**
     * Same rebuild as for CR, for the owner ID list under page code "9".
     */
    private void initOwnerIdRecyclerView() {
        if (uriOwnerIdImageList.size() > 0) {
            owner_id_rv.setVisibility(View.VISIBLE);
            owner_id_rv.setLayoutManager(owner_id_linearLayoutManager);
            owner_id_rv.setHasFixedSize(true);
            photosListAdapter = new PhotosListAdapter(activity, uriOwnerIdImageList, "9", this);
            owner_id_rv.setAdapter(photosListAdapter);
        } else
            owner_id_rv.setVisibility(View.GONE);
    }
}
