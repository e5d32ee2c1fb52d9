/*
 * Collects an individual's first and last name, one profile photo and four document lists, then
 * hands them on. Each add button sets clickedList and opens a chooser. The image path asks for
 * camera and storage permission through Dexter and opens ImagePickerActivity; the PDF path opens
 * the system file picker. onActivityResult passes the returned Uri to addFile, which stores it in
 * uriLists at index clickedList and refreshes that list's view. uriLists has one entry per
 * LIST_KEYS key of IndividualReviewApplicationActivity, so both screens rely on that order.
 * Continue validates the input and, when nothing is missing, starts SelectServicesActivity with
 * the model and every list as extras.
 */
package sa.dallevex.vendor.flows.registration.activities.individual_registration;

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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.PhotosListAdapter;
import sa.dallevex.vendor.adapters.adapter_interfaces.OnPhotoDeleteClickInvoke;
import sa.dallevex.vendor.flows.image_picker.ImagePickerActivity;
import sa.dallevex.vendor.flows.registration.activities.SelectServicesActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;

/**
 * The first step of an individual's registration: the first and last name, the profile photo, and
 * the ID, certificates, CV and driving licence (up to 3 files each, an image or a PDF), handed on
 * with the model to SelectServicesActivity.
 */
public class IndividualRegistrationActivity extends AppCompatActivity implements OnPhotoDeleteClickInvoke {

    public static final String TAG = "IndividualRegActivity";
    /**
     * Same key string as IndividualReviewApplicationActivity's, so the model extra is read under
     * one name on both screens.
     */
    public static final String BUNDLE_INDIVIDUAL_REGISTER_MODEL = "BundleIndividualRegisterModel";
    /**
     * Request code for ImagePickerActivity results; the profile photo and document images both
     * come back under it and are told apart only by clickedList.
     */
    public static final int REQUEST_IMAGE = 100;
    /**
     * Request code for the system PDF picker; its result is read from data.getData().
     */
    private static final int PICK_FILE_PDF = 200;
    /**
     * The add button, list and missing-file message of each document, in the order of
     * IndividualReviewApplicationActivity.LIST_KEYS after the profile photo; a document's list is
     * uriLists' entry at its index + 1, and its PhotosListAdapter page type is that index + 1.
     */
    private static final int[] ADD_IDS = {R.id.add_national_id_iv, R.id.add_certificate_id_iv, R.id.add_cv_iv, R.id.add_dl_iv};
    /**
     * Parallel to ADD_IDS: LIST_IDS[i] and MISSING_MESSAGES[i] belong to the same document.
     */
    private static final int[] LIST_IDS = {R.id.add_national_id_rv, R.id.add_certificate_id_rv, R.id.add_cv_rv, R.id.add_dl_rv};
    private static final int[] MISSING_MESSAGES = {R.string.select_atleast_one_id, R.string.select_atleast_one_certificate,
            R.string.select_cv_image, R.string.select_dl_image};
    /**
     * Cap on files per document list; it is checked only before the chooser opens, not in addFile.
     */
    int MULTI_SELECT_MAX_VALUE = 3;

    Activity activity;
    Context context;
    View mainView;
    IndividualRegisterModel individualRegisterModel = null;
    /**
     * onCreate fills this with one empty list per LIST_KEYS entry (five); index 0 is the profile
     * photo.
     */
    List<List<Uri>> uriLists = new ArrayList<>();
    /**
     * The list the picker was opened for: 0 the profile photo, else a document's index + 1.
     */
    int clickedList = 0;
    private CircleImageView profile_iv;
    private EditText first_name_etv, last_name_etv;

    /**
     * A null model is allowed, since onCreate replaces a missing model with a new one.
     */
    public static Intent newInstance(Context context, IndividualRegisterModel model) {
        Intent intent = new Intent(context, IndividualRegistrationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_INDIVIDUAL_REGISTER_MODEL, model);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.individual_registration_activity);
        activity = this;
        context = this;

        // setStatusBarColor exists only from Lollipop on; the flags let the window draw its own
        // status bar background in that colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        individualRegisterModel = (IndividualRegisterModel) getIntent().getSerializableExtra(BUNDLE_INDIVIDUAL_REGISTER_MODEL);
        if (individualRegisterModel == null)
            individualRegisterModel = new IndividualRegisterModel();
        // Must run before any click handler fires, since every handler indexes uriLists by
        // position.
        for (int i = 0; i < IndividualReviewApplicationActivity.LIST_KEYS.length; i++)
            uriLists.add(new ArrayList<Uri>());

        profile_iv = findViewById(R.id.profile_iv);
        first_name_etv = findViewById(R.id.first_name_etv);
        last_name_etv = findViewById(R.id.last_name_etv);
        // Anchor view for the messages validateInput shows at the top.
        mainView = findViewById(R.id.continue_cardview);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.upload_profile_pic_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 makes addFile replace the single profile photo instead of appending.
                clickedList = 0;
                openCropFunctionImage();
            }
        });
        for (int i = 0; i < ADD_IDS.length; i++) {
            // Captured per iteration: button i fills uriLists index i + 1, e.g. the CV button (i =
            // 2) fills uriLists.get(3).
            final int list = i + 1;
            findViewById(ADD_IDS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At most 3 files per document; a tap after the third does nothing.
                    if (uriLists.get(list).size() < MULTI_SELECT_MAX_VALUE) {
                        clickedList = list;
                        openFileAlertDialog();
                    }
                }
            });
        }
        findViewById(R.id.continue_cardview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });
    }

    /**
     * Lets the user pick an image or a PDF for the current clickedList; each option dismisses the
     * dialog before starting its picker.
     */
    private void openFileAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.add_custom_file_dialog, null, false);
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
                // Offers only openable PDF content; the chosen file returns under PICK_FILE_PDF.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("application/pdf");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, PICK_FILE_PDF);
            }
        });
        // A transparent window background leaves only the inflated layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void openCropFunctionImage() {
        // The picker opens only when camera and storage are granted; a permanent denial offers
        // the settings screen.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // Both checks run on their own: with some permissions granted and one
                        // permanently denied, only the settings dialog shows; after a plain,
                        // non-permanent denial nothing opens.
                        if (report.areAllPermissionsGranted()) {
                            showImagePickerOptions();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing a rationale first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }

    private void showSettingsDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // The result returns with code 101, which onActivityResult matches to no branch, so
            // coming back from settings adds no file.
            startActivityForResult(intent, 101);
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Shows ImagePickerActivity's camera or gallery chooser and launches the picker with the
     * matching option.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchImagePicker(ImagePickerActivity.REQUEST_IMAGE_CAPTURE);
            }

            @Override
            public void onChooseGallerySelected() {
                launchImagePicker(ImagePickerActivity.REQUEST_GALLERY_IMAGE);
            }
        });
    }

    /**
     * Opens ImagePickerActivity (option 0 the camera, capped at 1000 x 1000; 1 the gallery) with a
     * 1:1 crop.
     */
    private void launchImagePicker(int option) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.INTENT_IMAGE_PICKER_OPTION, option);
        // These extra names must be spelled as the receiving activity reads them, the capital Y
        // included.
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        if (option == ImagePickerActivity.REQUEST_IMAGE_CAPTURE) {
            intent.putExtra("set_bitmap_max_width_height", true);
            intent.putExtra("max_width", 1000);
            intent.putExtra("max_height", 1000);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the result check, so a cancelled pick also clears any progress indicator.
        GlobalFunctions.hideProgress();
        // A cancelled or otherwise non-OK result leaves uriLists unchanged and skips reading data.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == REQUEST_IMAGE) {
            // ImagePickerActivity returns the picked image's Uri in the "path" extra.
            Uri uri = data.getParcelableExtra("path");
            try {
                // Only a picture that decodes is added.
                MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                addFile(uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PICK_FILE_PDF) {
            // A PDF is added as the picked content Uri with no decode check.
            addFile(data.getData());
        }
    }

    /**
     * The profile photo holds one picture, shown at the top; a document's file joins its list.
     */
    private void addFile(Uri uri) {
        if (clickedList == 0) {
            uriLists.get(0).clear();
            uriLists.get(0).add(uri);
            Glide.with(this).load(uri).into(profile_iv);
        } else {
            // Appends without a size check, since the limit of 3 is enforced by the add button;
            // the list view is then rebuilt to show the new file.
            uriLists.get(clickedList).add(uri);
            initDocumentRecyclerView(clickedList);
        }
    }

    /**
     * list is a uriLists index from 1 to 4, so LIST_IDS[list - 1] is its view. A fresh adapter is
     * built on every call, with the index as its page type string, which OnClickInvoke parses
     * back. A list that becomes empty is hidden.
     */
    private void initDocumentRecyclerView(int list) {
        RecyclerView recyclerView = findViewById(LIST_IDS[list - 1]);
        if (uriLists.get(list).size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(new PhotosListAdapter(activity, uriLists.get(list), String.valueOf(list), this));
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnClickInvoke(int position, String pageType, Uri item) {
        // pageType is the index set by initDocumentRecyclerView, e.g. "2" removes from the
        // certificates list.
        int list = Integer.parseInt(pageType);
        // Removing by position and then rebuilding keeps the adapter in step with the list; a
        // deletion also lets the add button work again once the list drops below 3.
        uriLists.get(list).remove(position);
        initDocumentRecyclerView(list);
    }

    /**
     * Checks run in order: first name, last name, profile photo, then each document; only the
     * first missing one is shown.
     */
    private void validateInput() {
        String firstName = first_name_etv.getText().toString().trim();
        String lastName = last_name_etv.getText().toString().trim();
        // missing stops at the first empty document list: with the ID and certificate lists filled
        // but no CV, it stops at 2 and MISSING_MESSAGES[2] (the CV message) shows. With all four
        // filled it reaches 4, the length, which means nothing is missing.
        int missing = 0;
        while (missing < MISSING_MESSAGES.length && uriLists.get(missing + 1).size() > 0)
            missing++;
        if (firstName.isEmpty()) {
            first_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            first_name_etv.requestFocus();
        } else if (lastName.isEmpty()) {
            last_name_etv.setError(getString(R.string.pleaseFillMandatoryDetails));
            last_name_etv.requestFocus();
        } else if (uriLists.get(0).size() == 0) {
            GlobalFunctions.displayMessageTop(context, mainView, getString(R.string.select_profile_photo));
        } else if (missing < MISSING_MESSAGES.length) {
            GlobalFunctions.displayMessageTop(context, mainView, getString(MISSING_MESSAGES[missing]));
        } else {
            individualRegisterModel.setFirstName(firstName);
            individualRegisterModel.setLastName(lastName);
            Intent intent = SelectServicesActivity.newInstance(context, individualRegisterModel, null);
            // Each list goes under the LIST_KEYS key at the same index, which is how
            // IndividualReviewApplicationActivity reads them back in order.
            for (int i = 0; i < uriLists.size(); i++)
                intent.putExtra(IndividualReviewApplicationActivity.LIST_KEYS[i], (Serializable) uriLists.get(i));
            startActivity(intent);
        }
    }
}
