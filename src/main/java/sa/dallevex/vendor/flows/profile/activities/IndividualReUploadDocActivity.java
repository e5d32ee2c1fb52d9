/*
 * Lets a user re-submit the profile documents whose stored status is "2", in up to four sections:
 * id images, certificates, CV and driving licence. setThisPage reads the stored profile and shows
 * only those sections. Each add button opens a chooser for an image or a PDF. Images go through
 * ImagePickerActivity after a camera and storage permission check, and onActivityResult files the
 * returned uri in the section whose clicked flag is set. On continue, validateInput requires a
 * file in every shown section, then uploadImage sends the files type by type, and the
 * UploadListener callbacks count results and start the next type when one is complete. The final
 * profile model goes to the server, the answer is stored and a fresh ProfileActivity replaces this
 * screen.
 */
package sa.dallevex.vendor.flows.profile.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import java.io.IOException;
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
 * Receives upload results through UploadListener and delete taps from the photo adapters through
 * OnPhotoDeleteClickInvoke. The clicked flags, the uri lists and the result lists are the state
 * these callbacks share with the click handlers.
 */
public class IndividualReUploadDocActivity extends AppCompatActivity implements UploadListener, OnPhotoDeleteClickInvoke {

    /**
     * Request code for the PDF chooser. It is kept apart from REQUEST_IMAGE because
     * onActivityResult reads a PDF uri from getData but an image uri from the "path" extra.
     */
    private static final int PICK_FILE_PDF = 200;

    public static final String TAG = "IndReUploadActivity";
    /**
     * Request code used for both the camera and the gallery launches of ImagePickerActivity.
     */
    public static final int REQUEST_IMAGE = 100;
    private ImageView back_iv, add_national_id_iv, add_certificate_id_iv, add_cv_iv, add_dl_iv;
    private RecyclerView add_national_id_rv, add_certificate_id_rv, add_cv_rv, add_dl_rv;

    private CardView continue_cardview;
    /**
     * Static reference to the live instance, set in onCreate and cleared in onDestroy.
     * closeThisActivity uses it without an instance, and OnSuccess uses it to post work to the UI
     * thread.
     */
    private static Activity activity;
    Context context;
    private LinearLayout id_images_ll, certificates_ll, cv_ll, dl_ll;

    /**
     * Anchor view for the top and bottom messages; onCreate points it at the continue card.
     */
    View mainView;
    LayoutInflater layoutInflater;
    GlobalVariables globalVariables;
    GlobalFunctions globalFunctions;

    /**
     * One layout manager per RecyclerView, because RecyclerView rejects a LayoutManager that is
     * already attached to a different RecyclerView. Setting the same manager again on the same
     * view during a re-init is accepted.
     */
    LinearLayoutManager linearLayoutManager, certificate_linearLayoutManager,cv_linearLayoutManager,dl_linearLayoutManager;

    /**
     * Holds whichever adapter was built last; each init method replaces it, so it is not tied to
     * one section.
     */
    PhotosListAdapter photosListAdapter;

    /**
     * Set in setThisPage when the stored status for that document is "2". A true flag shows the
     * section and makes at least one file required in validateInput.
     */
    private boolean isIdImageBlocked = false;
    private boolean isCertificateImageBlocked = false;

    private boolean isCVImageBlocked = false;
    private boolean isDLImageBlocked = false;

    /**
     * Model sent to the server. Its four document lists are filled from upload results before
     * updateProfile runs.
     */
    ProfileModel profileModel = null;



    /**
     * For each section, the returned paths are collected in the plain list. That list is then
     * wrapped in the list model, which goes onto profileModel once its count matches the picked
     * uris.
     */
    CertificatesListModel idImageListModel = new CertificatesListModel();
    List<CertificatesModel> idImageList = new ArrayList<>();

    CertificatesListModel certificateListModel = new CertificatesListModel();
    List<CertificatesModel> certificateList = new ArrayList<>();

    CertificatesListModel cvListModel = new CertificatesListModel();
    List<CertificatesModel> cvList = new ArrayList<>();

    CertificatesListModel dlListModel = new CertificatesListModel();
    List<CertificatesModel> dlList = new ArrayList<>();


    /**
     * Files picked per section, in the order they were added. Their positions match the adapter
     * positions passed back to OnClickInvoke, which is what the index-based removes rely on.
     */
    List<Uri> uriIdImageList;
    List<Uri> uriCertificatesImageList;

    List<Uri> uriCvImageList;
    List<Uri> uriDlImageList;

    String typeOfDocumentClicked = "";

    String fromPage = null;

    IndividualRegisterModel individualRegisterModel = null;
    /**
     * After any add tap exactly one of these is true, and it decides which section a later picker
     * or PDF result is added to. A result that arrives while all four are false is not added
     * anywhere.
     */
    boolean isCertificateImageClicked = false;
    boolean isIdImageClicked = false;
    boolean isCVImageClicked = false;
    boolean isDlImageClicked = false;

    /**
     * Remaining-slot counters per section, starting at 3: each added file lowers one and each
     * delete raises it. The add buttons test the uri list size against 3 instead of reading these.
     */
    int MULTI_SELECT_NATIONAL_MAX_VALUE = 3;
    int MULTI_SELECT_CERTIFICATE_MAX_VALUE = 3;
    int MULTI_SELECT_CV_MAX_VALUE = 3;
    int MULTI_SELECT_DL_MAX_VALUE = 3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_upload_doc_activity);

        // Both fields point at this instance; the static one outlives the method for callbacks and
        // closeThisActivity.
        context = this;
        activity = this;
        layoutInflater = getLayoutInflater();
        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // Status bar colour calls need API 21, hence the check. The translucent flag is cleared
        // and the system-bar flag added so the set colour is actually drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }


        // Horizontal, non-reversed rows, so picked files line up left to right in the order added.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        certificate_linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        cv_linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        dl_linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);


        uriIdImageList = new ArrayList<>();
        uriCertificatesImageList = new ArrayList<>();

        uriCvImageList = new ArrayList<>();
        uriDlImageList = new ArrayList<>();

        uriIdImageList.clear();
        uriCertificatesImageList.clear();


        uriCvImageList.clear();
        uriDlImageList.clear();


        continue_cardview = findViewById(R.id.continue_cardview);
        back_iv = findViewById(R.id.back_iv);
        add_national_id_iv = findViewById(R.id.add_national_id_iv);
        add_certificate_id_iv = findViewById(R.id.add_certificate_id_iv);

        add_cv_iv = findViewById(R.id.add_cv_iv);
        add_dl_iv = findViewById(R.id.add_dl_iv);


        add_national_id_rv = findViewById(R.id.add_national_id_rv);
        add_certificate_id_rv = findViewById(R.id.add_certificate_id_rv);
        add_cv_rv = findViewById(R.id.add_cv_rv);
        add_dl_rv = findViewById(R.id.add_dl_rv);


        id_images_ll = findViewById(R.id.id_images_ll);

        certificates_ll = findViewById(R.id.certificates_ll);

        cv_ll = findViewById(R.id.cv_ll);
        dl_ll = findViewById(R.id.dl_ll);

        // Message helpers anchor on this view, so it must be set before any validation or server
        // message can show.
        mainView = continue_cardview;

        // All sections start hidden; setThisPage then shows only the ones whose document needs
        // re-upload.
        id_images_ll.setVisibility(View.GONE);
        certificates_ll.setVisibility(View.GONE);
        cv_ll.setVisibility(View.GONE);
        dl_ll.setVisibility(View.GONE);

        if (profileModel == null)
            profileModel = new ProfileModel();


        // Must run after the section layouts are looked up, since it changes their visibility.
        setThisPage();

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IndividualReUploadDocActivity.this.onBackPressed();
            }
        });

        add_national_id_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding is allowed only while the section holds fewer than 3 files; at 3 the tap
                // does nothing. The flags are set after show(), but show returns before the user
                // chooses, so they are in place before any result comes back.
                if(uriIdImageList.size()<3){
                    openFileAlertDialog();
                    isIdImageClicked= true;
                    isCertificateImageClicked= false;
                    isCVImageClicked= false;
                    isDlImageClicked= false;
                }

            }
        });

        add_certificate_id_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same limit of 3 and the same flag handling as the id button, directed at the
                // certificate section.
                if(uriCertificatesImageList.size()<3){
                    openFileAlertDialog();
                    isCertificateImageClicked= true;
                    isIdImageClicked= false;
                    isCVImageClicked= false;
                    isDlImageClicked= false;
                }

            }
        });

        add_cv_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same limit of 3, directed at the CV section.
                if(uriCvImageList.size()<3){
                    openFileAlertDialog();
                    isCVImageClicked= true;
                    isIdImageClicked= false;
                    isCertificateImageClicked= false;
                    isDlImageClicked= false;
                }
            }
        });

        add_dl_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same limit of 3, directed at the driving licence section.
                if(uriDlImageList.size()<3){
                    openFileAlertDialog();
                    isDlImageClicked= true;
                    isCVImageClicked= false;
                    isIdImageClicked= false;
                    isCertificateImageClicked= false;
                }
            }
        });


        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All checks and the whole upload chain start from here.
                validateInput();
            }
        });
    }

    /**
     * Shows the image-or-PDF chooser. Either choice dismisses the dialog first and then starts its
     * flow. Backing out adds nothing and leaves the clicked flags as the add tap set them.
     */
    private void openFileAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = layoutInflater.inflate(R.layout.add_custom_file_dialog, null, false);
        builder.setView(view);

        builder.setCancelable(true);

        AlertDialog dialog = builder.create();

        ImageView imageView = view.findViewById(R.id.image_iv);
        ImageView pdfView = view.findViewById(R.id.pdf_iv);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openCropFunctionImage();
            }
        });

        pdfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPdfSelectFile();
            }
        });

        // The window background is made transparent so only the custom layout's own shape is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void openPdfSelectFile() {
        // CATEGORY_OPENABLE limits the chooser to documents that can be opened as a stream through
        // the returned uri.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, PICK_FILE_PDF);
    }

    private void openCropFunctionImage() {
        // check runtime permission
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    // Both checks run on every report. If all permissions are granted, the picker
                    // options show. If any is permanently denied, the settings dialog shows. A
                    // plain denial does neither, so that tap has no visible effect.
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
                        // Continues the system request straight away, without showing any
                        // rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Uses the androidx AlertDialog, while the file chooser above uses the framework one.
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
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 101 matches neither branch in onActivityResult, so returning from settings
        // only hides any progress. The user taps add again to rerun the permission check.
        startActivityForResult(intent, 101);
    }

    /**
     * Letting the user choose between camera and gallery
     */
    private void showImagePickerOptions() {
        // The helper shows the camera-or-gallery choice, and each option launches
        // ImagePickerActivity with REQUEST_IMAGE.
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
     * Launching camera app to capture image
     */
    private void launchCameraIntent() {
        // Camera capture is cropped at a locked 1:1 ratio and the bitmap is limited to 1000 by
        // 1000.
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
     * The gallery path locks the same 1:1 ratio but passes no maximum width or height.
     */
    private void launchGalleryIntent() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, ImagePickerActivity.REQUEST_GALLERY_IMAGE);

        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        startActivityForResult(intent, REQUEST_IMAGE);
    }

    private void setThisPage() {
        // The stored profile replaces the empty model created in onCreate. If no profile is
        // stored, that model stays for continue to fill and all four sections stay hidden.
        ProfileModel storedProfile = GlobalFunctions.getProfile(context);
        if (storedProfile != null) {
            profileModel = storedProfile;
            // Each status is compared as a string, ignoring case. A null status or any value other
            // than "2" leaves that flag false.
            if (profileModel.getIdImageStatus() != null && profileModel.getIdImageStatus().equalsIgnoreCase("2")) {
                // this is denied image upload again
                isIdImageBlocked = true;

            }

            if (profileModel.getCertificateImgStatus() != null && profileModel.getCertificateImgStatus().equalsIgnoreCase("2")) {
                // this is denied image upload again
                isCertificateImageBlocked = true;

            }

            if (profileModel.getCvImgStatus() != null && profileModel.getCvImgStatus().equalsIgnoreCase("2")) {
                // this is denied image upload again
                isCVImageBlocked = true;

            }

            if (profileModel.getDlImgStatus() != null && profileModel.getDlImgStatus().equalsIgnoreCase("2")) {
                // this is denied image upload again
                isDLImageBlocked = true;

            }




        }

        // Visibility follows the flags alone. This method never resets a flag to false, so calling
        // it again can only show more sections.
        if (isIdImageBlocked) {
            id_images_ll.setVisibility(View.VISIBLE);
        } else {
            id_images_ll.setVisibility(View.GONE);
        }

        if (isCertificateImageBlocked) {
            certificates_ll.setVisibility(View.VISIBLE);
        } else {
            certificates_ll.setVisibility(View.GONE);
        }

        if (isCVImageBlocked) {
            cv_ll.setVisibility(View.VISIBLE);
        } else {
            cv_ll.setVisibility(View.GONE);
        }

        if (isDLImageBlocked) {
            dl_ll.setVisibility(View.VISIBLE);
        } else {
            dl_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Only the first missing section gets a message, checked in the order id, certificate, cv,
     * driving licence, and a hidden section never blocks. Example: id shown with one file and cv
     * shown with none gives the cv message and no upload starts.
     */
    private void validateInput() {

        // Skips everything when context is null, so continue does nothing then.
        if (context != null) {
            if (uriIdImageList.size() == 0 && isIdImageBlocked) {
                GlobalFunctions.displayMessageTop(context,mainView,getString(R.string.select_atleast_one_id));
            }
            else if (uriCertificatesImageList.size() == 0 && isCertificateImageBlocked) {
                GlobalFunctions.displayMessageTop(context,mainView,getString(R.string.select_atleast_one_certificate));
            } else if (uriCvImageList.size() == 0 && isCVImageBlocked) {
                GlobalFunctions.displayMessageTop(context,mainView,getString(R.string.select_cv_image));
            } else if (uriDlImageList.size() == 0 && isDLImageBlocked) {
                GlobalFunctions.displayMessageTop(context,mainView,getString(R.string.select_dl_image));
            }

            else {
                // Each list on the model is reset to an empty wrapper, so a section with no new
                // files is sent empty instead of keeping the stored profile's list.
                profileModel.setIdImageList(new CertificatesListModel());
                profileModel.setCertificatesList(new CertificatesListModel());
                profileModel.setCvList(new CertificatesListModel());
                profileModel.setDlList(new CertificatesListModel());
                // start each attempt with no results left from an earlier one
                certificateList.clear();
                idImageList.clear();
                cvList.clear();
                dlList.clear();
                // The progress stays up across all the uploads. Either the empty-list branches of
                // uploadImage or setDLImagesList hide it before the update.
                GlobalFunctions.showProgress(activity, context.getString(R.string.uploading_images));
                // The chain always starts at the certificate type.
                uploadImage("8");
            }
        }
    }

    // uploads run in the order certificates ("8"), id ("3"), cv ("9"), driving licence ("10")
    private void uploadImage(String type) {
        // Starts every upload of one type at once, each on its own UploadImage with this activity
        // as listener, and returns. The chain goes on only from setImagesToModel when the last
        // result of the type arrives. An empty or null list skips straight to the next type.
        // Example: 2 certificates, 0 ids, 1 cv, 0 licences. Two certificate uploads start, and the
        // second result calls uploadImage("3"). That finds no ids and calls uploadImage("9"),
        // which starts one cv upload. Its result calls uploadImage("10"), which finds no licences
        // and sends the update.
        if (type.equalsIgnoreCase("8")) {
            if (uriCertificatesImageList != null) {
                if (uriCertificatesImageList.size() != 0) {
                    for (int i = 0; i < uriCertificatesImageList.size(); i++) {
                        Uri uri = uriCertificatesImageList.get(i);
                        UploadImage upload = new UploadImage(context);
                        // "image" is the label OnSuccess checks before passing the result on.
                        // Files picked as PDFs go through this same call.
                        upload.startUploading(uri, type, "image", this);
                    }

                } else {
                    uploadImage("3");
                }
            } else {
                uploadImage("3");
            }

        } else if (type.equalsIgnoreCase("3")) {
            if (uriIdImageList != null) {
                if (uriIdImageList.size() != 0) {
                    for (int i = 0; i < uriIdImageList.size(); i++) {
                        Uri uri = uriIdImageList.get(i);
                        UploadImage upload = new UploadImage(context);
                        upload.startUploading(uri, type, "image", this);
                    }

                } else {
                    uploadImage("9");
                }
            } else {
                uploadImage("9");
            }
        }
        else if (type.equalsIgnoreCase("9")) {
            if (uriCvImageList != null) {
                if (uriCvImageList.size() != 0) {
                    for (int i = 0; i < uriCvImageList.size(); i++) {
                        Uri uri = uriCvImageList.get(i);
                        UploadImage upload = new UploadImage(context);
                        upload.startUploading(uri, type, "image", this);
                    }

                } else {
                    uploadImage("10");
                }
            } else {
                uploadImage("10");
            }
        }

        else if (type.equalsIgnoreCase("10")) {
            if (uriDlImageList != null) {
                if (uriDlImageList.size() != 0) {
                    for (int i = 0; i < uriDlImageList.size(); i++) {
                        Uri uri = uriDlImageList.get(i);
                        UploadImage upload = new UploadImage(context);
                        upload.startUploading(uri, type, "image", this);
                    }

                } else {
                    // With no licence files, this branch ends the chain and sends the profile
                    // update directly.
                    GlobalFunctions.hideProgress();
                    updateProfile(context, profileModel);
                }
            } else {
                GlobalFunctions.hideProgress();
                updateProfile(context, profileModel);
            }
        }

    }

    /**
     * Swaps the upload progress for the profile-update progress, then sends the model. On failure
     * or error, the message is shown and the screen stays with the picked files still listed.
     * Tapping continue again clears the collected results and uploads every file once more.
     */
    private void updateProfile(final Context context, ProfileModel profileModel) {
        GlobalFunctions.hideProgress();
        GlobalFunctions.showProgress(activity, getString(R.string.updatingProfile));
        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.updateUser(context, profileModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object response) {
                globalFunctions.hideProgress();
                Log.d(TAG, "Response : " + response.toString());
                // The success callback carries either a status answer or a profile, and the next
                // method tells them apart.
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

    /**
     * A StatusModel answer only shows its message and leaves the stored profile unchanged. Any
     * other answer is cast to ProfileModel, stored as the current profile and confirmed with the
     * success alert.
     */
    private void checkUpdateAfterUpdate(Object model) {
        if (model instanceof StatusModel) {
            StatusModel statusModel = (StatusModel) model;
            GlobalFunctions.displayMessage(activity, mainView, statusModel.getMessage());
        } else {
            ProfileModel profileModel = (ProfileModel) model;
            GlobalFunctions.setProfile(context, profileModel);
            showAlertMessage(context.getString(R.string.updated_successfully));
        }
    }

    private void showAlertMessage(String message) {
        final sa.dallevex.vendor.view.AlertDialog alertDialog = new sa.dallevex.vendor.view.AlertDialog(context);
        // Not cancelable, so OK is the only way out and its steps always run.
        alertDialog.setCancelable(false);
        alertDialog.setIcon(R.drawable.ic_logo_dark);
        alertDialog.setTitle(getString(R.string.app_name));
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Order matters: the main screen's profile image is refreshed, and the open
                // ProfileActivity is closed through its static method before a new one starts.
                // This screen finishes last, leaving one new profile screen on the stack.
                MainActivity.setProfileImage();
                ProfileActivity.closeThisActivity();
                Intent intent = new Intent(IndividualReUploadDocActivity.this, ProfileActivity.class);
                startActivity(intent);
                closeThisActivity();


            }
        });
        alertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Progress is hidden for every result, including cancelled ones and request code 101.
        GlobalFunctions.hideProgress();

        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_IMAGE) {
                if (resultCode == Activity.RESULT_OK) {
                    // ImagePickerActivity returns the cropped image's uri in the "path" extra.
                    Uri uri = data.getParcelableExtra("path");
                    try {
                        // The decoded bitmap is not kept. If decoding throws IOException, nothing
                        // is added and only the stack trace is printed.
                        MediaStore.Images.Media.getBitmap(getContentResolver(), uri);

                        // The clicked flag set by the last add tap picks the section; the
                        // fewer-than-3 check was made at tap time, not here.
                        if (isIdImageClicked) {
                            uriIdImageList.add(uri);
                            initNationalIdRecyclerView();
                            MULTI_SELECT_NATIONAL_MAX_VALUE--;

                        } else if (isCertificateImageClicked) {
                            uriCertificatesImageList.add(uri);
                            initCertificateIdRecyclerView();
                            MULTI_SELECT_CERTIFICATE_MAX_VALUE--;
                        }
                         else if (isCVImageClicked) {
                            uriCvImageList.add(uri);
                            initCvRecyclerView();
                            MULTI_SELECT_CV_MAX_VALUE--;

                        } else if (isDlImageClicked) {
                            uriDlImageList.add(uri);
                            initDLRecyclerView();
                            MULTI_SELECT_DL_MAX_VALUE--;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
             else if (requestCode == PICK_FILE_PDF) {
                if(resultCode == Activity.RESULT_OK) {
                    // A PDF uri is added as returned, with no decode check, using the same flag
                    // routing as images.
                    final Uri uri = data.getData();
                    if (isIdImageClicked) {
                        uriIdImageList.add(uri);
                        initNationalIdRecyclerView();
                        MULTI_SELECT_NATIONAL_MAX_VALUE--;

                    } else if (isCertificateImageClicked) {
                        uriCertificatesImageList.add(uri);
                        initCertificateIdRecyclerView();
                        MULTI_SELECT_CERTIFICATE_MAX_VALUE--;
                    } else if (isCVImageClicked) {
                        uriCvImageList.add(uri);
                        initCvRecyclerView();
                        MULTI_SELECT_CV_MAX_VALUE--;

                    } else if (isDlImageClicked) {
                        uriDlImageList.add(uri);
                        initDLRecyclerView();
                        MULTI_SELECT_DL_MAX_VALUE--;
                    }

            }
        }
        }
    }

    /**
     * Removes by index, so position must be the adapter position of the tapped item. Rebuilding
     * the list afterwards hides the RecyclerView when the section becomes empty.
     */
    private void removeIdImage(int position){
        uriIdImageList.remove(position);
        initNationalIdRecyclerView();
    }
    private void removeCertificateImage(int position){
        uriCertificatesImageList.remove(position);
        initCertificateIdRecyclerView();
    }

    private void removeCvImage(int position){
        uriCvImageList.remove(position);
        initCvRecyclerView();
    }

    private void removeDLImage(int position){
        uriDlImageList.remove(position);
        initDLRecyclerView();
    }

    /**
     * Builds a new adapter from the whole list each time instead of notifying a change. The "1"
     * tag comes back as pageType in OnClickInvoke and sends deletes to this section.
     */
    public void initNationalIdRecyclerView() {
        if (uriIdImageList.size() > 0) {
            add_national_id_rv.setVisibility(View.VISIBLE);
            add_national_id_rv.setLayoutManager(linearLayoutManager);
            add_national_id_rv.setHasFixedSize(true);
            photosListAdapter =new PhotosListAdapter(activity,uriIdImageList, "1",this);
            add_national_id_rv.setAdapter(photosListAdapter);

        } else {
            add_national_id_rv.setVisibility(View.GONE);
        }
    }
    /**
     * Same rebuild as the id list; tag "2" sends deletes to the certificate list.
     */
    public void initCertificateIdRecyclerView() {
        if (uriCertificatesImageList.size() > 0) {
            add_certificate_id_rv.setVisibility(View.VISIBLE);
            add_certificate_id_rv.setLayoutManager(certificate_linearLayoutManager);
            add_certificate_id_rv.setHasFixedSize(true);
            photosListAdapter =new PhotosListAdapter(activity, uriCertificatesImageList, "2",this);
            add_certificate_id_rv.setAdapter(photosListAdapter);

        } else {
            add_certificate_id_rv.setVisibility(View.GONE);
        }
    }
    /**
     * Same rebuild; tag "3" sends deletes to the CV list.
     */
    public void initCvRecyclerView() {
        if (uriCvImageList.size() > 0) {
            add_cv_rv.setVisibility(View.VISIBLE);
            add_cv_rv.setLayoutManager(cv_linearLayoutManager);
            add_cv_rv.setHasFixedSize(true);
            photosListAdapter =new PhotosListAdapter(activity, uriCvImageList, "3",this);
            add_cv_rv.setAdapter(photosListAdapter);

        } else {
            add_cv_rv.setVisibility(View.GONE);
        }
    }

    /**
     * Same rebuild; tag "4" sends deletes to the driving licence list.
     */
    public void initDLRecyclerView() {
        if (uriDlImageList.size() > 0) {
            add_dl_rv.setVisibility(View.VISIBLE);
            add_dl_rv.setLayoutManager(dl_linearLayoutManager);
            add_dl_rv.setHasFixedSize(true);
            photosListAdapter =new PhotosListAdapter(activity, uriDlImageList, "4",this);
            add_dl_rv.setAdapter(photosListAdapter);

        } else {
            add_dl_rv.setVisibility(View.GONE);
        }
    }

    /**
     * pageType is the tag the adapter was built with, and the section's counter is raised before
     * the item is removed. An unknown tag changes nothing.
     */
    @Override
    public void OnClickInvoke(int position, String pageType, Uri item) {
        if(pageType.equalsIgnoreCase("1")){
            MULTI_SELECT_NATIONAL_MAX_VALUE= MULTI_SELECT_NATIONAL_MAX_VALUE+1;
            removeIdImage(position);
        }
        else if(pageType.equalsIgnoreCase("2")){
            MULTI_SELECT_CERTIFICATE_MAX_VALUE= MULTI_SELECT_CERTIFICATE_MAX_VALUE+1;
            removeCertificateImage(position);
        }
        else if(pageType.equalsIgnoreCase("3")){
            MULTI_SELECT_CV_MAX_VALUE= MULTI_SELECT_CV_MAX_VALUE+1;
            removeCvImage(position);
        }
        else if(pageType.equalsIgnoreCase("4")){
            MULTI_SELECT_DL_MAX_VALUE= MULTI_SELECT_DL_MAX_VALUE+1;
            removeDLImage(position);
        }
    }

    /**
     * super already finishes this instance; closeThisActivity then finishes the statically held
     * one, which is normally the same instance.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Static so other screens can close this one. It does nothing once onDestroy has cleared the
     * reference.
     */
    public static void closeThisActivity() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static field keeps no reference to a destroyed activity.
        if (activity != null) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void OnSuccess(final String imgUrl, final String type, final String label) {
        // An upload that ends after this screen is gone is dropped (activity is null then).
        if (isDestroyed())
            return;
        // Handling is posted to the UI thread, so the lists, the views and the chain are always
        // changed from one thread, whatever thread the callback arrives on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results with any other label are ignored, and the chain does not advance for
                // them.
                if (label.equalsIgnoreCase("image")) {
                    setImagesToModel(type, imgUrl);
                }

            }
        });
    }

    /**
     * For each type, results received are compared with files picked, and the chain moves on only
     * when they match. With 3 id files, the first two results just record their paths; the third
     * makes 3 equal 3 and starts the cv step. Type "10" has no chain call here because its list
     * method sends the update itself.
     */
    private void setImagesToModel(String type, String imagePath) {
        if (type != null) {
            // Once every file of a type is back, the next type in the chain starts: certificates,
            // then id, then cv, then driving licence. The driving licence handler is the one that
            // ends with the profile update.
            if (type.equalsIgnoreCase("8")) {
                setCertificatesImagesList(imagePath);
                if (certificateList.size() == uriCertificatesImageList.size())
                    uploadImage("3");
            } else if (type.equalsIgnoreCase("3")) {
                setIdImagesList(imagePath);
                if (idImageList.size() == uriIdImageList.size())
                    uploadImage("9");
            }
            else if (type.equalsIgnoreCase("9")) {
                setCVImagesList(imagePath);
                if (cvList.size() == uriCvImageList.size())
                    uploadImage("10");
            } else if (type.equalsIgnoreCase("10")) {
                setDLImagesList(imagePath);
            }
        }
    }

    /**
     * Records one returned path. The wrapper goes onto profileModel only when the list is full, so
     * a partial set never replaces the empty wrapper that validateInput put there.
     */
    private void setCertificatesImagesList(String imagePath) {
        CertificatesModel model = new CertificatesModel();
        model.setImage(imagePath);
        certificateList.add(model);
        if (uriCertificatesImageList.size() == certificateList.size()) {
            certificateListModel.setCertificateList(certificateList);
            profileModel.setCertificatesList(certificateListModel);
        }
    }

    /**
     * Same rule as for certificates, applied to the id files.
     */
    private void setIdImagesList(String imagePath) {
        CertificatesModel model = new CertificatesModel();
        model.setImage(imagePath);
        idImageList.add(model);
        if (uriIdImageList.size() == idImageList.size()) {
            idImageListModel.setCertificateList(idImageList);
            profileModel.setIdImageList(idImageListModel);
        }
    }

    /**
     * Same rule as for certificates, applied to the CV files.
     */
    private void setCVImagesList(String imagePath) {
        CertificatesModel model = new CertificatesModel();
        model.setImage(imagePath);
        cvList.add(model);
        if (uriCvImageList.size() == cvList.size()) {
            cvListModel.setCertificateList(cvList);
            profileModel.setCvList(cvListModel);
        }
    }

    private void setDLImagesList(String imagePath) {
        CertificatesModel model = new CertificatesModel();
        model.setImage(imagePath);
        dlList.add(model);
        // Driving licence is the last type, so a full set here sends the profile update. With a
        // partial set, the progress stays and the update waits for the remaining files.
        if (uriDlImageList.size() == dlList.size()) {
            dlListModel.setCertificateList(dlList);
            profileModel.setDlList(dlListModel);
            GlobalFunctions.hideProgress();
            updateProfile(context, profileModel);
        }
    }

    /**
     * A single failed file hides the progress and shows the error. Nothing here continues the
     * chain, so no update is sent on this pass. Results already collected stay in the lists until
     * the next continue clears them.
     */
    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayErrorDialog(activity, context.getString(R.string.failed_upload));

    }
}
