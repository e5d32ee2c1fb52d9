/*
 * Shows a read-only summary of a company registration entered on an earlier screen, then on submit
 * uploads the chosen images in a fixed chain of stages and sends the filled model to the register
 * service. The model arrives as a serializable intent extra, and five URI lists arrive under
 * separate string keys; the edit button passes the same keys back to CompanyRegistrationActivity.
 * Uploads report through the UploadListener callbacks, which move to the UI thread and hand each
 * returned path to setImagesToModel, which stores it on the model and starts the next stage. The
 * owner-ID stage ends by calling registerUser, and a StatusModel reply either opens the success
 * screen or shows the server message.
 */
package sa.dallevex.vendor.flows.registration.activities.company_registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.AppController;
import sa.dallevex.vendor.R;
import sa.dallevex.vendor.adapters.LicenceImagesListAdapter;
import sa.dallevex.vendor.flows.registration.activities.RegistrationSuccessActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.CompImageModel;
import sa.dallevex.vendor.services.model.CompImagesListModel;
import sa.dallevex.vendor.services.model.CompanyRegisterModel;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.StatusModel;
import sa.dallevex.vendor.upload.UploadImage;
import sa.dallevex.vendor.upload.UploadListener;

/**
 * Implements UploadListener so every UploadImage started by uploadImage reports its result back to
 * this screen through OnSuccess or OnFailure.
 */
public class CompanyReviewApplicationActivity extends AppCompatActivity implements UploadListener {

    /**
     * Used as the log tag for the register call's success, failure and error messages.
     */
    public static final String TAG = "CompanyReviewActivity";
    /**
     * Static so closeThisActivity can finish the screen without an instance; it is set in onCreate
     * and cleared in onDestroy, so it points to the most recently created instance until that one
     * is destroyed.
     */
    private static Activity activity;
    private ImageView bank_iv, back_iv;
    private CircleImageView vendor_iv;
    private TextView vendor_name_tv, company_name_tv, head_office_address_tv, head_office_landline_no_tv, manager_name_tv,
            manager_email_id_tv, manager_position_tv, manager_number_tv, commercial_registration_tv, cr_name_tv, cr_name_ar_tv,
            owner_name_tv, owner_email_tv, owner_mobile_tv, company_website_tv,
            source_of_sp_tv, account_number_tv, iban_tv, holder_name_tv, branch_tv, bank_name_tv, swift_code_tv, about_header_tv, about_tv,
            branch_landline_number_tv, branch_address_tv;
    private LinearLayout edit_details_ll, branch_address_ll;
    private CardView submit_cardview, bank_image_cv;
    /**
     * Extra key shared by newInstance, which writes the model, and onCreate, which reads it.
     */
    public static final String BUNDLE_COMPANY_REGISTER_MODEL = "BundleCompanyRegisterModel";
    /**
     * Every model write in the upload callbacks and both register calls are guarded by a null
     * check on this field.
     */
    ProfileModel mProfileModel = null;
    /**
     * Each of these wraps the matching upload list below, and is attached to the registration
     * model only once its stage has returned every file.
     */
    CompImagesListModel crListModel = new CompImagesListModel();
    CompImagesListModel vatListModel = new CompImagesListModel();
    CompImagesListModel ownerIdListModel = new CompImagesListModel();
    /**
     * Collect one CompImageModel per returned upload path; comparing a list's size with its URI
     * list's size is how a stage knows it is complete.
     */
    List<CompImageModel> crList = new ArrayList<>();
    List<CompImageModel> vatList = new ArrayList<>();
    List<CompImageModel> ownerList = new ArrayList<>();
    RecyclerView cr_recycler_view, vat_certificate_rv, owner_id_rv;
    LicenceImagesListAdapter crListAdapter,vatListAdapter,ownerListAdapter;
    LinearLayoutManager cr_linearLayoutManager,vat_linearLayoutManager,owner_id_linearLayoutManager;
    CompanyRegisterModel companyRegisterModel = null;
    GlobalFunctions globalFunctions;
    GlobalVariables globalVariables;
    FirebaseStorage storage;
    StorageReference storageReference;
    Context context;
    /**
     * Replaced in onCreate by the intent extras, so each can be null when the sender left that
     * extra out; the methods below check for that.
     */
    List<Uri> uriBankImageList;
    List<Uri> uriProfileImageList;
    List<Uri> uriCRImageList;
    List<Uri> uriVatImageList;
    List<Uri> uriOwnerIdImageList;
    View mainView;
    /**
     * Puts only the model in the intent; the five URI lists are read in onCreate from separate
     * extras that this method does not set.
     */
    public static Intent newInstance(Context context, CompanyRegisterModel companyRegisterModel) {
        Intent i = new Intent(context, CompanyReviewApplicationActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(BUNDLE_COMPANY_REGISTER_MODEL, companyRegisterModel);
        i.putExtras(b);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_review_application_activity);

        context = this;
        activity = this;

        globalFunctions = AppController.getInstance().getGlobalFunctions();
        globalVariables = AppController.getInstance().getGlobalVariables();

        // getSerializableExtra returns null for a missing key, so these empty lists are replaced
        // below and may end up null.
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

        storage = FirebaseStorage.getInstance();
        storageReference = storage.getReference();

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the status bar is not translucent, hence the two flag changes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        // One manager per RecyclerView, because a LayoutManager can be attached to only one
        // RecyclerView; all three rows scroll horizontally.
        cr_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        vat_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        owner_id_linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        bank_iv = findViewById(R.id.bank_iv);
        back_iv = findViewById(R.id.back_iv);
        vendor_iv = findViewById(R.id.vendor_iv);

        cr_recycler_view = findViewById(R.id.cr_recycler_view);
        vat_certificate_rv = findViewById(R.id.vat_certificate_rv);
        owner_id_rv = findViewById(R.id.owner_id_rv);

        vendor_name_tv = findViewById(R.id.vendor_name_tv);
        company_name_tv = findViewById(R.id.company_name_tv);
        head_office_address_tv = findViewById(R.id.head_office_address_tv);
        manager_name_tv = findViewById(R.id.manager_name_tv);
        manager_email_id_tv = findViewById(R.id.manager_email_id_tv);
        manager_position_tv = findViewById(R.id.manager_position_tv);
        head_office_landline_no_tv = findViewById(R.id.head_office_landline_no_tv);
        manager_number_tv = findViewById(R.id.manager_number_tv);
        commercial_registration_tv = findViewById(R.id.commercial_registration_tv);
        cr_name_tv = findViewById(R.id.cr_name_tv);
        cr_name_ar_tv = findViewById(R.id.cr_name_ar_tv);
        owner_name_tv = findViewById(R.id.owner_name_tv);
        owner_email_tv = findViewById(R.id.owner_email_tv);
        owner_mobile_tv = findViewById(R.id.owner_mobile_tv);
        company_website_tv = findViewById(R.id.company_website_tv);
        source_of_sp_tv = findViewById(R.id.source_of_sp_tv);
        account_number_tv = findViewById(R.id.account_number_tv);
        iban_tv = findViewById(R.id.iban_tv);
        holder_name_tv = findViewById(R.id.holder_name_tv);
        branch_tv = findViewById(R.id.branch_tv);
        bank_name_tv = findViewById(R.id.bank_name_tv);
        swift_code_tv = findViewById(R.id.swift_code_tv);
        about_header_tv = findViewById(R.id.about_header_tv);
        about_tv = findViewById(R.id.about_tv);
        branch_landline_number_tv = findViewById(R.id.branch_landline_number_tv);
        branch_address_tv = findViewById(R.id.branch_address_tv);

        edit_details_ll = findViewById(R.id.edit_details_ll);
        branch_address_ll = findViewById(R.id.branch_address_ll);

        submit_cardview = findViewById(R.id.submit_cardview);
        bank_image_cv = findViewById(R.id.bank_image_cv);
        mainView = submit_cardview;

        // Without this extra the model stays null, setThisPage is skipped and the summary keeps
        // the layout's default text.
        if (getIntent().hasExtra(BUNDLE_COMPANY_REGISTER_MODEL)) {
            companyRegisterModel = (CompanyRegisterModel) getIntent().getSerializableExtra(BUNDLE_COMPANY_REGISTER_MODEL);
        }

        Intent intent = getIntent();
        // Unchecked casts: whatever the sender stored under each key is taken as a list of Uri.
        uriProfileImageList = (List<Uri>) intent.getSerializableExtra("PROFILE_PHOTO_LIST");
        uriCRImageList = (List<Uri>) intent.getSerializableExtra("CR_DOC_LIST");
        uriVatImageList = (List<Uri>) intent.getSerializableExtra("VAT_PHOTO_LIST");
        uriOwnerIdImageList = (List<Uri>) intent.getSerializableExtra("OWNER_PHOTO_LIST");
        uriBankImageList = (List<Uri>) intent.getSerializableExtra("BANK_PHOTO_LIST");

        // The image loaders and adapters below read the lists assigned just above, so they must
        // run after those assignments; running them earlier would bind the empty lists created at
        // the start.
        setProfileImage();
        setBankImage();

        initCRDocRecyclerView();
        initVATRecyclerView();
        initOwnerIdRecyclerView();

        if (companyRegisterModel != null) {
            setThisPage(companyRegisterModel);
        }


        submit_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // each attempt starts with no uploads left from an earlier one
                crList.clear();
                vatList.clear();
                ownerList.clear();
                // Starts the chain at the profile stage; every later stage is started from the
                // upload callbacks, not from here.
                uploadImage("1");
            }
        });

        edit_details_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the current model and all five URI lists back to the form; this screen is
                // not finished, so it stays below the form in the back stack.
                Intent i = CompanyRegistrationActivity.newInstance(activity, companyRegisterModel);

                i.putExtra("PROFILE_PHOTO_LIST", (Serializable) uriProfileImageList);
                i.putExtra("CR_DOC_LIST", (Serializable) uriCRImageList);
                i.putExtra("VAT_PHOTO_LIST", (Serializable) uriVatImageList);
                i.putExtra("OWNER_PHOTO_LIST", (Serializable) uriOwnerIdImageList);
                i.putExtra("BANK_PHOTO_LIST", (Serializable) uriBankImageList);

                activity.startActivity(i);
            }
        });

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Only the first profile URI is shown; if Glide throws, the exception is dropped and the view
     * keeps its default image.
     */
    private void setProfileImage() {
        if (uriProfileImageList != null && uriProfileImageList.size() > 0) {
            try {
                Glide.with(CompanyReviewApplicationActivity.this).load(uriProfileImageList.get(0)).into(vendor_iv);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The bank card is visible only when the list is non-null and non-empty, and then shows just
     * the first URI; a null or empty list hides it.
     */
    private void setBankImage() {
        if (uriBankImageList != null) {
            if (uriBankImageList.size() > 0) {
                bank_image_cv.setVisibility(View.VISIBLE);
                try {
                    Glide.with(CompanyReviewApplicationActivity.this).load(uriBankImageList.get(0)).into(bank_iv);
                } catch (Exception ignored) {
                }
            } else {
                bank_image_cv.setVisibility(View.GONE);
            }
        } else {
            bank_image_cv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs one stage of the upload chain. Stages go "1" profile logo, "11" bank document, "2" CR
     * documents, "12" VAT certificates, "8" owner ID. Each later stage is started from
     * setImagesToModel once every upload of the previous stage has succeeded. An empty or null list
     * jumps straight to the next stage.
     */
    private void uploadImage(String type) {
        // Only this stage opens the upload progress dialog; it stays up through the later stages
        // and is closed at the end of stage "8", in setOwnerDocList, or in OnFailure. Example:
        // profile empty, one bank file, two CR files, no VAT, one owner ID runs "1" to "11" (one
        // upload), then "2" (two uploads), then "12" to "8" (one upload), and that last return
        // triggers registerUser.
        if (type.equalsIgnoreCase("1")) {
            if (uriProfileImageList != null) {
                if (uriProfileImageList.size() != 0) {
                    GlobalFunctions.showProgress(activity, context.getString(R.string.uploading_images));
                    // Each URI gets its own UploadImage, and all are started in this loop without
                    // waiting, so the stage can only advance from the callbacks.
                    for (int i = 0; i < uriProfileImageList.size(); i++) {
                        Uri uriProfileImage = uriProfileImageList.get(i);
                        UploadImage uploadImage = new UploadImage(context);
                        // The stage code and the label "image" come back in OnSuccess, which
                        // routes the returned path by them.
                        uploadImage.startUploading(uriProfileImage, type, "image", this);
                    }
                } else {
                    uploadImage("11");
                }
            } else {
                uploadImage("11");
            }
        } else if (type.equalsIgnoreCase("11")) {
            if (uriBankImageList != null) {
                if (uriBankImageList.size() != 0) {
                    for (int i = 0; i < uriBankImageList.size(); i++) {
                        Uri uriBankImage = uriBankImageList.get(i);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uriBankImage, type, "image", this);
                    }
                } else {
                    uploadImage("2");
                }
            } else {
                uploadImage("2");
            }
        } else if (type.equalsIgnoreCase("2")) {
            if (uriCRImageList != null) {
                if (uriCRImageList.size() != 0) {
                    for (int i = 0; i < uriCRImageList.size(); i++) {
                        Uri uriCRImage = uriCRImageList.get(i);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uriCRImage, type, "image", this);
                    }
                } else {
                    uploadImage("12");
                }
            } else {
                uploadImage("12");
            }
        } else if (type.equalsIgnoreCase("12")) {
            if (uriVatImageList != null) {
                if (uriVatImageList.size() != 0) {
                    for (int i = 0; i < uriVatImageList.size(); i++) {
                        Uri uriVatImage = uriVatImageList.get(i);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uriVatImage, type, "image", this);
                    }
                } else {
                    uploadImage("8");
                }
            } else {
                uploadImage("8");
            }
        } else if (type.equalsIgnoreCase("8")) {
            // Owner ID is the last stage: its next step is the register call, made from
            // setOwnerDocList once the last owner ID upload is back, or here when there is none.
            if (uriOwnerIdImageList != null) {
                if (uriOwnerIdImageList.size() != 0) {
                    for (int i = 0; i < uriOwnerIdImageList.size(); i++) {
                        Uri uriOwnerIdImage = uriOwnerIdImageList.get(i);
                        UploadImage uploadImage = new UploadImage(context);
                        uploadImage.startUploading(uriOwnerIdImage, type, "image", this);
                    }
                    // Leaves the register call to setOwnerDocList, which makes it once the last
                    // owner ID path has come back.
                    return;
                }
            }
            // Reached only when there are no owner ID files, so registration goes ahead straight
            // away.
            GlobalFunctions.hideProgress();
            if (mProfileModel == null)
                registerUser(context, companyRegisterModel);
        }
    }

    /**
     * The adapter is given the CR URI list read from the intent, so the row shows the files that
     * will be uploaded.
     */
    private void initCRDocRecyclerView() {
        crListAdapter = new LicenceImagesListAdapter(activity, uriCRImageList);
        cr_recycler_view.setLayoutManager(cr_linearLayoutManager);
        cr_recycler_view.setAdapter(crListAdapter);

        synchronized (crListAdapter) {
            crListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same setup as the CR row, for the VAT certificate URIs.
     */
    private void initVATRecyclerView() {
        vatListAdapter = new LicenceImagesListAdapter(activity, uriVatImageList);
        vat_certificate_rv.setLayoutManager(vat_linearLayoutManager);
        vat_certificate_rv.setAdapter(vatListAdapter);

        synchronized (vatListAdapter) {
            vatListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same setup as the CR row, for the owner ID URIs.
     */
    private void initOwnerIdRecyclerView() {
        ownerListAdapter = new LicenceImagesListAdapter(activity, uriOwnerIdImageList);
        owner_id_rv.setLayoutManager(owner_id_linearLayoutManager);
        owner_id_rv.setAdapter(ownerListAdapter);

        synchronized (ownerListAdapter) {
            ownerListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies each non-null field into its view; a null field leaves the layout's default text. The
     * company name fills three places: the vendor name, the company name and the about header.
     */
    private void setThisPage(CompanyRegisterModel companyRegisterModel){
        if(companyRegisterModel!=null){

            // Hidden first so the branch row appears only when a second address with address text
            // is found below.
            branch_address_ll.setVisibility(View.GONE);

            if(companyRegisterModel.getCompanyName()!=null){
                vendor_name_tv.setText(companyRegisterModel.getCompanyName());
                company_name_tv.setText(companyRegisterModel.getCompanyName());
            }

            if(companyRegisterModel.getManagerName()!=null){
                manager_name_tv.setText(companyRegisterModel.getManagerName());
            }

            if(companyRegisterModel.getManagerEmail()!=null){
                manager_email_id_tv.setText(companyRegisterModel.getManagerEmail());
            }

            if(companyRegisterModel.getManagerPos()!=null){
                manager_position_tv.setText(companyRegisterModel.getManagerPos());
            }

            if(companyRegisterModel.getManagerMobile()!=null){
                manager_number_tv.setText(companyRegisterModel.getManagerMobile());
            }

            if(companyRegisterModel.getRegistrationNumber()!=null){
                commercial_registration_tv.setText(companyRegisterModel.getRegistrationNumber());
            }

            if(companyRegisterModel.getCrName()!=null){
                cr_name_tv.setText(companyRegisterModel.getCrName());
            }

            if(companyRegisterModel.getArCrName()!=null){
                cr_name_ar_tv.setText(companyRegisterModel.getArCrName());
            }

            if(companyRegisterModel.getOwnerName()!=null){
                owner_name_tv.setText(companyRegisterModel.getOwnerName());
            }

            if(companyRegisterModel.getOwnerEmail()!=null){
                owner_email_tv.setText(companyRegisterModel.getOwnerEmail());
            }

            if(companyRegisterModel.getOwnerMobile()!=null){
                owner_mobile_tv.setText(companyRegisterModel.getOwnerMobile());
            }

            if(companyRegisterModel.getWebsite()!=null){
                company_website_tv.setText(companyRegisterModel.getWebsite());
            }

            if(companyRegisterModel.getAccountNumber()!=null){
                account_number_tv.setText(companyRegisterModel.getAccountNumber());
            }

            if(companyRegisterModel.getIban()!=null){
                iban_tv.setText(companyRegisterModel.getIban());
            }

            if(companyRegisterModel.getSourceOfSp()!=null){
                source_of_sp_tv.setText(companyRegisterModel.getSourceOfSp());
            }

            if(companyRegisterModel.getCompanyName()!=null){
                // The header reads the localized "about" string, a space, then the company name.
                about_header_tv.setText(activity.getString(R.string.about)+" "+companyRegisterModel.getCompanyName());
            }

            if(companyRegisterModel.getAboutCompany()!=null){
                about_tv.setText(companyRegisterModel.getAboutCompany());
            }

            // Address entry 0 is shown as the head office; each nested check skips the fields for
            // a null list or entry.
            if(companyRegisterModel.getAddressList()!=null){
                if(companyRegisterModel.getAddressList().getAddressList()!=null){
                    if(companyRegisterModel.getAddressList().getAddressList().size()>0){
                        if(companyRegisterModel.getAddressList().getAddressList().get(0)!=null){
                            if(companyRegisterModel.getAddressList().getAddressList().get(0).getAddress()!=null){
                                head_office_address_tv.setText(companyRegisterModel.getAddressList().getAddressList().get(0).getAddress());
                            }
                            if(companyRegisterModel.getAddressList().getAddressList().get(0).getLandline()!=null){
                                head_office_landline_no_tv.setText(companyRegisterModel.getAddressList().getAddressList().get(0).getLandline());
                            }
                        }
                        // The branch is read only when there are exactly two entries; with three
                        // or more, only the head office is shown.
                        if(companyRegisterModel.getAddressList().getAddressList().size()==2){
                            if(companyRegisterModel.getAddressList().getAddressList().get(1)!=null){
                                if(companyRegisterModel.getAddressList().getAddressList().get(1).getAddress()!=null){
                                    branch_address_ll.setVisibility(View.VISIBLE);
                                    branch_address_tv.setText(companyRegisterModel.getAddressList().getAddressList().get(1).getAddress());
                                }
                                // The landline is set even when the branch address is null, but in
                                // that case its row stays hidden.
                                if(companyRegisterModel.getAddressList().getAddressList().get(1).getLandline()!=null){
                                    branch_landline_number_tv.setText(companyRegisterModel.getAddressList().getAddressList().get(1).getLandline());
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeThisActivity();
    }

    /**
     * Does nothing once onDestroy has cleared the field.
     */
    public static void closeThisActivity() {
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep a destroyed screen; later closeThisActivity
        // calls then do nothing.
        if (activity != null)
            activity = null;

        super.onDestroy();
    }

    /**
     * Stores one uploaded path under the stage that produced it, and starts the next stage once the
     * stage's last upload is back (the profile and bank stages hold one file each). Every
     * branch except "8" dereferences companyRegisterModel, so the model must be non-null once
     * uploads begin. Nothing in this class assigns mProfileModel, so here it stays null and the
     * model setters run.
     */
    private void setImagesToModel(String strType, String imagePath) {
        // A null stage code is ignored and the chain does not move on.
        if (strType != null) {
            if (strType.equalsIgnoreCase("1")) {
                if (mProfileModel == null)
                    companyRegisterModel.setLogo(imagePath);
                uploadImage("11");
            } else if (strType.equalsIgnoreCase("11")) {
                if (mProfileModel == null)
                    companyRegisterModel.setBankDoc(imagePath);
                uploadImage("2");
            } else if (strType.equalsIgnoreCase("2")) {
                if (mProfileModel == null)
                    setCRImagesList(imagePath);
                // Example: with two CR URIs, the first path leaves crList at size 1 and the chain
                // waits; the second makes it 2, which equals 2, so stage "12" starts.
                if (crList.size() == uriCRImageList.size())
                    uploadImage("12");
            } else if (strType.equalsIgnoreCase("12")) {
                if (mProfileModel == null)
                    setVATDocList(imagePath);
                if (vatList.size() == uriVatImageList.size())
                    uploadImage("8");
            } else if (strType.equalsIgnoreCase("8")) {
                // This stage does not call uploadImage; setOwnerDocList makes the register call
                // when the last path arrives.
                if (mProfileModel == null)
                    setOwnerDocList(imagePath);
            }
        }
    }

    /**
     * The list model is attached to the registration model only when the count matches, so the
     * model never carries a partial CR list.
     */
    private void setCRImagesList(String imagePath) {
        CompImageModel compImageModel = new CompImageModel();
        compImageModel.setImage(imagePath);
        crList.add(compImageModel);
        if (uriCRImageList.size() == crList.size()) {
            crListModel.setImageList(crList);
            if (mProfileModel == null)
                companyRegisterModel.setCrImagesList(crListModel);
        }
    }

    /**
     * Same counting rule as the CR list, applied to the VAT certificates.
     */
    private void setVATDocList(String imagePath) {
        CompImageModel compImageModel = new CompImageModel();
        compImageModel.setImage(imagePath);
        vatList.add(compImageModel);
        if (uriVatImageList.size() == vatList.size()) {
            vatListModel.setImageList(vatList);
            if (mProfileModel == null)
                companyRegisterModel.setVatCertificateList(vatListModel);
        }
    }

    /**
     * Same counting rule again; here, reaching the full count also ends the chain by registering.
     */
    private void setOwnerDocList(String imagePath) {
        CompImageModel compImageModel = new CompImageModel();
        compImageModel.setImage(imagePath);
        ownerList.add(compImageModel);
        // Register runs only when this count matches; if an owner ID upload never returns, the
        // register call is never made.
        if (uriOwnerIdImageList.size() == ownerList.size()) {
            ownerIdListModel.setImageList(ownerList);
            if (mProfileModel == null)
                companyRegisterModel.setOwnerIdList(ownerIdListModel);

            // Closes the upload dialog before registerUser opens its own loading dialog.
            GlobalFunctions.hideProgress();
            // Register API Calling Here
            if (mProfileModel == null)
                registerUser(context, companyRegisterModel);
        }

    }

    /**
     * Sends the model under the tag "Register_User"; each of the three callbacks closes the
     * loading dialog. A failure or error only shows a toast and leaves this screen open, so
     * pressing submit again clears the lists and re-uploads every file from stage "1".
     */
    private void registerUser(final Context context, final CompanyRegisterModel companyRegisterModel) {
        GlobalFunctions.showProgress(context, context.getString(R.string.loading));

        ServicesMethodsManager servicesMethodsManager = new ServicesMethodsManager();
        servicesMethodsManager.registerAsCompany(context, companyRegisterModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object aObject) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + aObject.toString());
                validateOutput(aObject, companyRegisterModel);
            }

            @Override
            public void OnFailureFromServer(String aError) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, aError, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Failure : " + aError);
            }

            @Override
            public void OnError(String aError) {
                GlobalFunctions.hideProgress();
                Toast.makeText(context, aError, Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Error : " + aError);
            }
        }, "Register_User");
    }

    /**
     * Only a StatusModel reply is handled; any other reply type does nothing.
     */
    private void validateOutput(Object object, CompanyRegisterModel companyRegisterModel) {
            if (object instanceof StatusModel) {
                StatusModel statusModel = (StatusModel) object;
                if (statusModel.isStatus()) {
                    // Runs before the success screen is started, then this screen is finished
                    // through the static field.
                    GlobalFunctions.closeAllActivities();
                    Intent intent = RegistrationSuccessActivity.newInstance(activity, statusModel);
                    activity.startActivity(intent);
                    closeThisActivity();
                } else {
                    // On a false status the server's message is shown and the screen stays open,
                    // with the uploaded paths still on the model.
                    GlobalFunctions.displayErrorDialog(activity, statusModel.getMessage());
                }

            }
    }

    @Override
    public void OnSuccess(String imgUrl, String type, String label) {
        // Posted to the UI thread, so the list additions and count checks in setImagesToModel run
        // one at a time there, together with the progress and view calls that follow.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Results with any other label are ignored and do not advance the chain.
                if (label.equalsIgnoreCase("image")) {
                    // Images uploading
                    setImagesToModel(type, imgUrl);
                }
            }
        });
    }

    @Override
    public void OnFailure() {
        GlobalFunctions.hideProgress();
        GlobalFunctions.displayErrorDialog(activity, context.getString(R.string.failed_upload_image));
    }
}
