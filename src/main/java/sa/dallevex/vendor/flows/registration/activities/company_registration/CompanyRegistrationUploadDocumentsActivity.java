/*
 * Collects the documents a company must upload during registration: one profile photo, up to three
 * each of CR documents, VAT certificates and owner ID images, and two required text fields. Each
 * upload button sets one of four flags and opens an image-or-PDF chooser. The picked uri comes
 * back through onActivityResult, where the flag decides which list it joins and which horizontal
 * RecyclerView is rebuilt. Delete taps on thumbnails return through OnClickInvoke with a page type
 * of "7", "8" or "9", which removes the item from the matching list. When the intent carries
 * fromPage "11", earlier lists and text are restored from extras, and Continue validates
 * everything before passing the model and all lists on to CompanyReviewApplicationActivity.
 */
package sa.dallevex.vendor.flows.registration.activities.company_registration;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.asksira.bsimagepicker.BSImagePicker;
import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.PhotosListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.CompanyRegisterModel;

/**
 * Acts as its own listener for BSImagePicker selections, for thumbnail loading and for
 * PhotosListAdapter delete taps, so every result lands on this one instance's lists and flags.
 */
public class CompanyRegistrationUploadDocumentsActivity extends AppCompatActivity implements
        BSImagePicker.OnSingleImageSelectedListener,
        BSImagePicker.OnMultiImageSelectedListener,
        BSImagePicker.ImageLoaderDelegate, OnPhotoDeleteClickInvoke {

    public static final String TAG = "CompanyUploadActivity";
    /**
     * Extra key under which newInstance stores the serializable CompanyRegisterModel; onCreate
     * reads it back and leaves the model null when it is absent.
     */
    public static final String BUNDLE_COMPANY_REGISTER_MODEL =
            "BundleCompanyRegisterModel";
    /**
     * Extra key for the caller tag; only the value "11", compared case-insensitively, makes
     * onCreate restore previously chosen lists from the intent.
     */
    public static final String BUNDLE_KEY_FROM_PAGE =
            "BundleKeyFromPage";

    /*********** Layout Variables ****************
     */
    private CardView continue_cardview;

    private TextView company_name_tv;
    private EditText about_etv, source_of_sp_etv;

    /*********** Context ****************
     */
    Context context;
    /**
     * Static reference set in onCreate and cleared in onDestroy, so the static closeThisActivity
     * can finish the live instance; it is null whenever no instance is alive.
     */
    private static Activity activity;

    /*********** Class Object ****************
     */
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    LayoutInflater layoutInflater;

    /**
     * One of four target flags. Every upload click handler sets its own flag to true and the other
     * three to false before opening a picker, so onActivityResult knows which list the returned
     * uri belongs to.
     */
    boolean isProfileImageClicked = false;
    private CircleImageView vendor_iv;
    // Anchor view for messages
    View mainView;
    /**
     * Request code passed with the system camera intent in openCameraImage.
     */
    private static final int INTENT_REQUEST_GET_IMAGES_FROM_CAMERA = 10;

    /**
     * Intent Variables
     */
    Intent intent;

    private LinearLayout upload_profile_pic_ll;
    private ImageView upload_cr_iv;
    private ImageView vat_certificate_iv;
    private ImageView owner_id_iv;

    private RecyclerView vat_certificate_rv,owner_id_rv;
    private RecyclerView upload_cr_rv;


    /**
     * Flags for the three multi-document sections; onActivityResult tests them in the order CR,
     * VAT, owner and then profile, and acts only on the first one that is true.
     */
    boolean isCRImageClicked = false;
    boolean isVATImageClicked = false;
    boolean isOWNERImageClicked = false;


    CompanyRegisterModel companyRegisterModel = null;
    String fromPage = null;
    LinearLayoutManager cr_linearLayoutManager;
    LinearLayoutManager vat_linearLayoutManager;
    LinearLayoutManager owner_id_linearLayoutManager;
    /**
     * Holds whichever adapter was built last; each init*RecyclerView call replaces it, while each
     * RecyclerView keeps its own adapter.
     */
    PhotosListAdapter photosListAdapter;
    /**
     * One uri list per upload section. They are created empty in onCreate, may be replaced by
     * intent extras, and are forwarded as Serializable extras by validateInput.
     */
    List<Uri> uriProfileImageList;
    List<Uri> uriCRImageList;
    List<Uri> uriVatImageList;
    List<Uri> uriOwnerIdImageList;
    List<Uri> uriBankImageList;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Remaining-slot counters. Each accepted upload decrements its section's counter and each
     * delete increments it, so starting from 3, two adds leave 1 and one delete brings it back to
     * 2. The CR counter also caps the BSImagePicker multi-select count.
     */
    int MULTI_SELECT_CR_MAX_VALUE = 3;
    int MULTI_SELECT_VAT_MAX_VALUE = 3;
    int MULTI_SELECT_OWNER_ID_MAX_VALUE = 3;
    /**
     * Request code for the PDF chooser in openPdfSelectFile; onActivityResult checks it after
     * REQUEST_IMAGE.
     */
    private static final int PICK_FILE_PDF = 200;


    /**
     * Builds the launch intent with only the model, so fromPage stays null and no earlier uploads
     * are restored.
     */
    public static Intent newInstance(Context context,
                                     CompanyRegisterModel companyRegisterModel) {
        Intent intent = new Intent(context, CompanyRegistrationUploadDocumentsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(BUNDLE_COMPANY_REGISTER_MODEL, companyRegisterModel);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Same as the two-argument form, but also stores fromPage; passing "11" makes onCreate read
     * the four uri-list extras.
     */
    public static Intent newInstance(Context context,
                                     CompanyRegisterModel companyRegisterModel, String fromPage) {
        Intent intent = new Intent(context, CompanyRegistrationUploadDocumentsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(BUNDLE_COMPANY_REGISTER_MODEL, companyRegisterModel);
        b.putString(BUNDLE_KEY_FROM_PAGE, fromPage);
        intent.putExtras(b);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_registration_upload_documents_activity);
        context = this;
        activity = this;
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // On Lollipop and later, the status bar colour takes effect only when the window draws
        // system bar backgrounds and is not translucent, which is why the flags change before
        // setStatusBarColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }
        layoutInflater = activity.getLayoutInflater();

        // Each RecyclerView gets its own layout manager, because a LinearLayoutManager can be
        // attached to only one RecyclerView at a time; all three scroll horizontally in normal
        // order.
        cr_linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        vat_linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);
        owner_id_linearLayoutManager = new LinearLayoutManager(activity,
                LinearLayoutManager.HORIZONTAL, false);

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

        // Both extras are optional; a missing model stays null until validateInput creates one.
        if (getIntent().hasExtra(BUNDLE_COMPANY_REGISTER_MODEL)) {
            companyRegisterModel = (CompanyRegisterModel) getIntent().getSerializableExtra(BUNDLE_COMPANY_REGISTER_MODEL);
        } else {
            companyRegisterModel = null;
        }

        if (getIntent().hasExtra(BUNDLE_KEY_FROM_PAGE)) {
            fromPage = getIntent().getStringExtra(BUNDLE_KEY_FROM_PAGE);
        } else {
            fromPage = null;
        }

        continue_cardview = findViewById(R.id.continue_cardview);
        company_name_tv = findViewById(R.id.company_name_tv);
        about_etv = findViewById(R.id.about_etv);
        source_of_sp_etv = findViewById(R.id.source_of_sp_etv);
        vendor_iv = findViewById(R.id.vendor_iv);
        upload_profile_pic_ll = findViewById(R.id.upload_profile_pic_ll);
        upload_cr_iv = findViewById(R.id.upload_cr_iv);
        vat_certificate_iv = findViewById(R.id.vat_certificate_iv);
        owner_id_iv = findViewById(R.id.owner_id_iv);
        vat_certificate_rv = findViewById(R.id.vat_certificate_rv);
        owner_id_rv = findViewById(R.id.owner_id_rv);
        upload_cr_rv = findViewById(R.id.upload_cr_rv);


        // Validation and result messages are anchored to the continue button.
        mainView = continue_cardview;

        if (companyRegisterModel != null) {
            if (companyRegisterModel.getCompanyName() != null) {
                company_name_tv.setText(companyRegisterModel.getCompanyName());
            }
        }

        Intent intent = getIntent();

        // In the restoring path, the four lists are replaced by the intent's extras under the same
        // keys validateInput writes, and setSelectedImages then refills the text fields and
        // thumbnails. The caller must supply all four lists, because the later size checks read
        // them directly.
        if (fromPage != null && fromPage.equalsIgnoreCase("11")) {


            uriProfileImageList = (List<Uri>) intent.getSerializableExtra("PROFILE_PHOTO_LIST");
            uriCRImageList = (List<Uri>) intent.getSerializableExtra("CR_DOC_LIST");
            uriVatImageList = (List<Uri>) intent.getSerializableExtra("VAT_PHOTO_LIST");
            uriOwnerIdImageList = (List<Uri>) intent.getSerializableExtra("OWNER_PHOTO_LIST");

            setSelectedImages();
        }


        // The bank list is read from the intent on every launch, not only when restoring. It is
        // passed through unchanged to the review screen, and nothing here adds to it.
        uriBankImageList = (List<Uri>) intent.getSerializableExtra("BANK_PHOTO_LIST");

        // Tapping either the avatar or the upload row targets the profile photo. Both skip the
        // image-or-PDF dialog and go straight to the permission check and image picker.
        vendor_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isProfileImageClicked = true;
                isVATImageClicked = false;
                isCRImageClicked = false;
                isOWNERImageClicked = false;
                openCropFunctionImage();
            }
        });
        upload_profile_pic_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isProfileImageClicked = true;
                isVATImageClicked = false;
                isCRImageClicked = false;
                isOWNERImageClicked = false;
                openCropFunctionImage();
            }
        });

        upload_cr_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the chooser only while the section holds fewer than three items: sizes 0,
                // 1 and 2 open it, and at size 3 the tap is ignored.
                if (uriCRImageList.size() < 3) {
                    isCRImageClicked = true;
                    isProfileImageClicked = false;
                    isVATImageClicked = false;
                    isOWNERImageClicked = false;
                    openFileAlertDialog();
                }

            }
        });
        vat_certificate_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same three-item cap and flag setup as the CR button, targeting the VAT list.
                if (uriVatImageList.size() < 3) {
                    isVATImageClicked = true;
                    isCRImageClicked = false;
                    isProfileImageClicked = false;
                    isOWNERImageClicked = false;
                    openFileAlertDialog();
                }
            }
        });
        owner_id_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same three-item cap and flag setup, targeting the owner ID list.
                if (uriOwnerIdImageList.size() < 3) {
                    isOWNERImageClicked = true;
                    isVATImageClicked = false;
                    isCRImageClicked = false;
                    isProfileImageClicked = false;
                    openFileAlertDialog();
                }
            }
        });

        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 *
                 * Implement Validation
                 * and go to Review Details Screen
                 * */

                validateInput();
            }
        });

    }

    /**
     * Shows a cancelable chooser between an image and a PDF. Each choice dismisses the dialog and
     * then starts its flow, and the target flag set by the caller stays in place for
     * onActivityResult.
     */
    private void openFileAlertDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        View dialogView = layoutInflater.inflate(R.layout.add_custom_file_dialog, null, false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        final AlertDialog dialog = dialogBuilder.create();

        ImageView imageIv, pdfIv;
        // getting reference from view
        imageIv = dialogView.findViewById(R.id.image_iv);
        pdfIv = dialogView.findViewById(R.id.pdf_iv);

        imageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openCropFunctionImage();
            }
        });

        pdfIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openPdfSelectFile();
            }
        });
        // Clears the default dialog window background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

    }

    /**
     * Asks the system for any openable document of MIME type application/pdf; the picked uri
     * arrives in onActivityResult under PICK_FILE_PDF as data.getData().
     */
    private void openPdfSelectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE_PDF);
    }

    /**
     * Requests camera and external-storage write permission through Dexter before any image is
     * picked. The picker options appear only when both are granted, and a permanent denial of
     * either opens the settings dialog instead. When a rationale is due, the request simply
     * continues without one.
     */
    private void openCropFunctionImage() {
        Dexter.withActivity(CompanyRegistrationUploadDocumentsActivity.this)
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
     * Explains the missing permission and offers to open this app's system settings page; cancel
     * only closes the dialog.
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
        // A package-scheme uri built from this app's package name selects its details page in
        // system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Request code shared by the camera and gallery launches of ImagePickerActivity; the returned
     * uri is read from the "path" extra.
     */
    public static final int REQUEST_IMAGE = 100;

    /**
     * Hands the camera-or-gallery choice to ImagePickerActivity's option sheet, then launches the
     * matching picker intent.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(CompanyRegistrationUploadDocumentsActivity.this, new ImagePickerActivity.PickerOptionListener() {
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
     * Starts ImagePickerActivity in capture mode, passing a locked 1:1 aspect ratio and a maximum
     * bitmap size of 1000 by 1000 as extras.
     */
    private void launchCameraIntent() {
        Intent intent = new Intent(CompanyRegistrationUploadDocumentsActivity.this, ImagePickerActivity.class);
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
     * Gallery mode gets the same locked 1:1 aspect extras but no maximum bitmap size.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(CompanyRegistrationUploadDocumentsActivity.this, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }


    /**
     * Goes to the camera/gallery dialog without the permission check that openCropFunctionImage
     * performs.
     */
    private void openMultiFunctionImage() {

        openDialogForPhotos();
    }

    /**
     * The dialog is not cancelable, so it closes only through one of its three text buttons. Each
     * button dismisses it, and the camera button then launches the system camera.
     */
    private void openDialogForPhotos() {
        View dialogView;
        TextView cameraTv, galleryTv, closeTv;

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogView = layoutInflater.inflate(R.layout.dialog_get_photoes, null, false);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        final android.app.AlertDialog dialog = dialogBuilder.create();


        closeTv = dialogView.findViewById(R.id.photos_dialog_close_tv);
        cameraTv = dialogView.findViewById(R.id.photos_dialog_camera_tv);
        galleryTv = dialogView.findViewById(R.id.photos_dialog_gallery_tv);

        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        cameraTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                openCameraImage();

            }
        });
        galleryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //Open Camera Image
    private void openCameraImage() {
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, INTENT_REQUEST_GET_IMAGES_FROM_CAMERA);
    }


    /**
     * Configures BSImagePicker in multi-select mode for between 1 and MULTI_SELECT_CR_MAX_VALUE
     * images. The cap is read at call time, so earlier uploads reduce it, and selections arrive in
     * onMultiImageSelected.
     */
    private void openMultiSelectionImage() {
        new BSImagePicker.Builder("quickfix.sa.vendor.fileprovider")
                .setMaximumDisplayingImages(Integer.MAX_VALUE)
                .isMultiSelect()
                .setMinimumMultiSelectCount(1)
                .setMaximumMultiSelectCount(MULTI_SELECT_CR_MAX_VALUE)


                .setMultiSelectBarBgColor(android.R.color.white)
                .setMultiSelectTextColor(R.color.primary_text)
                .setMultiSelectDoneTextColor(R.color.primary_text)
                .setOverSelectTextColor(R.color.error_text)
                .disableOverSelectionMessage()
                .build()
                .show(getSupportFragmentManager(), "picker");
    }


    /**
     * Same picker configuration as openMultiSelectionImage, also capped by the CR counter.
     */
    private void openMultiFunctionCertificateImage() {
        new BSImagePicker.Builder("quickfix.sa.vendor.fileprovider")
                .setMaximumDisplayingImages(Integer.MAX_VALUE)
                .isMultiSelect()
                .setMinimumMultiSelectCount(1)
                .setMaximumMultiSelectCount(MULTI_SELECT_CR_MAX_VALUE)


                .setMultiSelectBarBgColor(android.R.color.white)
                .setMultiSelectTextColor(R.color.primary_text)
                .setMultiSelectDoneTextColor(R.color.primary_text)
                .setOverSelectTextColor(R.color.error_text)
                .disableOverSelectionMessage()
                .build()
                .show(getSupportFragmentManager(), "picker");
    }


    /**
     * Restores the about and source texts from the model when they are present, shows the first
     * profile uri in the avatar, and rebuilds all three document lists.
     */
    private void setSelectedImages() {
        if (companyRegisterModel != null) {
            if (companyRegisterModel.getAboutCompany() != null) {
                about_etv.setText(companyRegisterModel.getAboutCompany());
            }
            if (companyRegisterModel.getSourceOfSp() != null) {
                source_of_sp_etv.setText(companyRegisterModel.getSourceOfSp());
            }
        }
        if (uriProfileImageList != null) {
            if (uriProfileImageList.size() > 0) {
                Glide.with(this).load(uriProfileImageList.get(0)).into(vendor_iv);
            }
        }

        initCRDocRecyclerView();
        initVATRecyclerView();
        initOwnerIdRecyclerView();

    }

    /**
     * Rebuilds the CR list view on every call by attaching a new adapter over the current list,
     * and hides the view when the list is empty, for example after the last item is deleted. The
     * page type "7" is echoed back through OnClickInvoke so deletions are routed here.
     */
    private void initCRDocRecyclerView() {
        if (uriCRImageList.size() > 0) {
            upload_cr_rv.setVisibility(View.VISIBLE);
            upload_cr_rv.setLayoutManager(cr_linearLayoutManager);
            upload_cr_rv.setHasFixedSize(true);

            photosListAdapter = new PhotosListAdapter(activity, uriCRImageList,
                    "7", this);
            upload_cr_rv.setAdapter(photosListAdapter);
        } else {
            upload_cr_rv.setVisibility(View.GONE);

        }
    }

    /**
     * VAT counterpart of the CR list view, tagged "8".
     */
    private void initVATRecyclerView() {
        if (uriVatImageList.size() > 0) {
            vat_certificate_rv.setVisibility(View.VISIBLE);
            vat_certificate_rv.setLayoutManager(vat_linearLayoutManager);
            vat_certificate_rv.setHasFixedSize(true);

            photosListAdapter = new PhotosListAdapter(activity, uriVatImageList,
                    "8", this);
            vat_certificate_rv.setAdapter(photosListAdapter);
        } else {
            vat_certificate_rv.setVisibility(View.GONE);

        }
    }

    /**
     * Owner ID counterpart of the CR list view, tagged "9".
     */
    private void initOwnerIdRecyclerView() {
        if (uriOwnerIdImageList.size() > 0) {
            owner_id_rv.setVisibility(View.VISIBLE);
            owner_id_rv.setLayoutManager(owner_id_linearLayoutManager);
            owner_id_rv.setHasFixedSize(true);

            photosListAdapter = new PhotosListAdapter(activity, uriOwnerIdImageList,
                    "9", this);
            owner_id_rv.setAdapter(photosListAdapter);
        } else {
            owner_id_rv.setVisibility(View.GONE);

        }
    }

    /**
     * Checks requirements in a fixed order and stops at the first failure: a profile photo; at
     * least one CR, VAT and owner ID item; then non-empty about and source text after trimming. A
     * list failure shows a top message, while a text failure sets an error on the field and
     * focuses it.
     */
    private void validateInput(){
        if (context != null) {
            String aboutCompanyTxt=about_etv.getText().toString().trim();
            String sourceOfSpTxt=source_of_sp_etv.getText().toString().trim();

            if (uriProfileImageList.size() == 0) {
                GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.select_profile_photo));
                return;
            }
            if (uriCRImageList.size() == 0) {
                GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.select_atleast_one_cr_doc));
                return;
            }
            if (uriVatImageList.size() == 0) {
                GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.select_vat_certificate));
                return;
            }
            if (uriOwnerIdImageList.size() == 0) {
                GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.select_atleast_one_owner_id_image));
                return;
            }
            // Enabling focus in touch mode lets requestFocus succeed, so the field's error is
            // shown where the user is typing.
            if (aboutCompanyTxt.isEmpty()) {
                about_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                about_etv.setFocusableInTouchMode(true);
                about_etv.requestFocus();
                return;
            }
            if (sourceOfSpTxt.isEmpty()) {
                source_of_sp_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
                source_of_sp_etv.setFocusableInTouchMode(true);
                source_of_sp_etv.requestFocus();
                return;
            }
            // A model is created here when the screen was launched without one, so the review
            // screen always receives a non-null model.
            if (companyRegisterModel == null) {
                companyRegisterModel = new CompanyRegisterModel();
            }
            if(!aboutCompanyTxt.isEmpty()){
                companyRegisterModel.setAboutCompany(aboutCompanyTxt);
            }
            companyRegisterModel.setSourceOfSp(sourceOfSpTxt);

            // The lists travel as Serializable extras under the same keys onCreate reads when
            // restoring. The cast relies on the runtime list type being serializable, as the
            // ArrayLists created in onCreate are.
            Intent intent=CompanyReviewApplicationActivity.newInstance(activity,companyRegisterModel);
            intent.putExtra("PROFILE_PHOTO_LIST",(Serializable) uriProfileImageList);
            intent.putExtra("CR_DOC_LIST",(Serializable) uriCRImageList);
            intent.putExtra("VAT_PHOTO_LIST",(Serializable) uriVatImageList);
            intent.putExtra("OWNER_PHOTO_LIST",(Serializable) uriOwnerIdImageList);
            intent.putExtra("BANK_PHOTO_LIST",(Serializable) uriBankImageList);

            activity.startActivity(intent);
        }

    }


    /**
     * Removes the item at the adapter position and rebuilds the view; the position must lie within
     * the current list size, because List.remove throws otherwise.
     */
    private void removeCRDocImage(int position) {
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

    /**
     * Returns true only when both the camera and write-storage permissions are already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any progress indicator is hidden first, whatever the result is.
        GlobalFunctions.hideProgress();
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // ImagePickerActivity returns the image uri in the "path" extra. Decoding it with
                // getBitmap checks that the content opens; if that throws IOException, a
                // file_not_opened message appears and no list changes.
                Uri uri = data.getParcelableExtra("path");
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    // The first true flag picks the destination. A document section appends the
                    // uri, rebuilds its view and uses up one slot, while the profile photo
                    // replaces any earlier one, so that list never holds more than one uri.
                    if (isCRImageClicked) {
                        uriCRImageList.add(uri);
                        initCRDocRecyclerView();
                        MULTI_SELECT_CR_MAX_VALUE--;
                    }else if(isVATImageClicked){
                        uriVatImageList.add(uri);
                        initVATRecyclerView();
                        MULTI_SELECT_VAT_MAX_VALUE--;

                    }else if(isOWNERImageClicked){
                        uriOwnerIdImageList.add(uri);
                        initOwnerIdRecyclerView();
                        MULTI_SELECT_OWNER_ID_MAX_VALUE--;

                    }else if(isProfileImageClicked){
                        uriProfileImageList.clear();
                        uriProfileImageList.add(uri);
                        showProfileImage(bitmap, uri);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.file_not_opened));
                }

            }
        }else if(requestCode==PICK_FILE_PDF){
            if (resultCode == Activity.RESULT_OK) {
                // The document picker returns its uri as the intent data, and the same decode step
                // and flag routing follow as for images.
                Uri uri = data.getData();
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                    if (isCRImageClicked) {
                        uriCRImageList.add(uri);
                        initCRDocRecyclerView();
                        MULTI_SELECT_CR_MAX_VALUE--;
                    }else if(isVATImageClicked){
                        uriVatImageList.add(uri);
                        initVATRecyclerView();
                        MULTI_SELECT_VAT_MAX_VALUE--;

                    }else if(isOWNERImageClicked){
                        uriOwnerIdImageList.add(uri);
                        initOwnerIdRecyclerView();
                        MULTI_SELECT_OWNER_ID_MAX_VALUE--;

                    }else if(isProfileImageClicked){
                        uriProfileImageList.clear();
                        uriProfileImageList.add(uri);
                        showProfileImage(bitmap, uri);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.file_not_opened));
                }

            }
        }
    }

    /**
     * Only the uri is used for display; Glide loads it into the circular avatar.
     */
    private void showProfileImage(Bitmap bitmap, Uri uri) {
        // Show the selected profile image
        Glide.with(this).load(uri).into(vendor_iv);
    }



    /**
     * Confirms removal of the profile photo. OK empties the profile list and resets the avatar to
     * the default drawable, so validateInput asks for a photo again; the dialog is not cancelable
     * and closes only through its buttons.
     */
    private void openCancelAlertDialog(final Context context) {
        final sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(activity.getString(R.string.appDeleteText));
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //clear all image path
                uriProfileImageList.clear();

                vendor_iv.setImageResource(R.drawable.ic_default_user);
                GlobalFunctions.displayMessage(context, mainView, activity.getString(R.string.deleted_successfully));
                alertDialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Launches the cropper with a rectangular frame at a 2:2 ratio, which is a square, and this
     * activity receives the result.
     */
    private void openCropFunctionalImage() {
        CropImage.activity()
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(2, 2)
                .start(activity);
    }


    /**
     * Runs the default back handling, then finishes the instance held in the static field.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static so that callers without an instance reference can close this screen; it does nothing
     * when no instance is alive.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static reference keeps closeThisActivity from acting on a destroyed
        // instance.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }


    /**
     * Thumbnail loader that BSImagePicker calls for each grid cell; Glide loads the file into the
     * given view.
     */
    @Override
    public void loadImage(File imageFile, ImageView ivImage) {
        Glide.with(activity).load(imageFile).into(ivImage);

    }

    /**
     * Selections from BSImagePicker are accepted with no effect; the uri lists change only in
     * onActivityResult and OnClickInvoke.
     */
    @Override
    public void onSingleImageSelected(Uri uri, String tag) {


    }

    @Override
    public void onMultiImageSelected(List<Uri> uriList, String tag) {


    }

    /**
     * Delete callback from PhotosListAdapter. The page type chosen when the adapter was built
     * selects the list, the section's slot counter is given back, and the item at that position is
     * removed; for example, a tap on the second CR thumbnail arrives as position 1 with "7", which
     * raises the CR counter and removes index 1. Any other page type changes nothing.
     */
    @Override
    public void OnClickInvoke(int position, String pageType,Uri item) {
        if(pageType.equalsIgnoreCase("7")){
            MULTI_SELECT_CR_MAX_VALUE++;
            removeCRDocImage(position);
        }else if(pageType.equalsIgnoreCase("8")){
            MULTI_SELECT_VAT_MAX_VALUE++;
            removeVatImage(position);

        }else if(pageType.equalsIgnoreCase("9")){
            MULTI_SELECT_OWNER_ID_MAX_VALUE++;
            removeOwnerImage(position);

        }

    }

}
