/*
 * Runs the vendor app's registration flows end to end under Robolectric. Company and individual
 * sign-up start from the login screen's links, pass through their form, documents, services and
 * review steps, reach the success screen, and then make a first login with the password that
 * screen's message gives. Each next screen is built from the intent the previous one started, by
 * way of next. Asynchronous loading is waited for with Backend.await conditions rather than read
 * at once. The last test checks that each kind of invalid input stops the flow at its own step
 * with the app's own message.
 */
package sa.dallevex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sa.dallevex.vendor.flows.about_us.AboutUsActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.flows.my_services.activities.MyServicesActivity;
import sa.dallevex.vendor.flows.registration.activities.RegistrationSuccessActivity;
import sa.dallevex.vendor.flows.registration.activities.SelectServicesActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.CompanyRegistrationActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.CompanyRegistrationUploadDocumentsActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.CompanyReviewApplicationActivity;
import sa.dallevex.vendor.flows.registration.activities.company_registration.MultiSelectCityListActivity;
import sa.dallevex.vendor.flows.profile.activities.ProfileActivity;
import sa.dallevex.vendor.flows.registration.activities.individual_registration.IndividualRegistrationActivity;
import sa.dallevex.vendor.flows.registration.activities.individual_registration.IndividualReviewApplicationActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.CompanyRegisterModel;
import sa.dallevex.vendor.services.model.IndividualRegisterModel;
import sa.dallevex.vendor.services.model.ProfileModel;

import static sa.dallevex.vendor.Ui.next;
import static sa.dallevex.vendor.Ui.pickPhoto;
import static sa.dallevex.vendor.Ui.pickPlace;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.rows;
import static sa.dallevex.vendor.Ui.shown;
import static sa.dallevex.vendor.Ui.text;

/**
 * Every test in the class runs with the Ui.KnownPlaces shadow installed in place of the real class
 * it shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Ui.KnownPlaces.class)
public class RegistrationTest {

    /**
     * This is the whole message a logged-in but not yet approved account gets back. Both
     * successful registration tests compare against it exactly, so any change in its wording fails
     * them both.
     */
    private static final String PENDING = "Your application is under review. We will let you know once it is approved.";

    @Before
    public void setUp() throws Exception {
        // Runs first in every test, before any activity is built or any permission is granted.
        Backend.fresh();
        // Location, camera and storage are granted up front, so the address and photo steps find
        // their permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // High-accuracy location mode makes location read as switched on, which the place-picking
        // steps run under.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    /**
     * The login screen with the number typed and one of its registration links tapped.
     */
    static LoginActivity startFromLogin(String mobile, int linkId) {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be typed into and clicked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.mobile_etv, mobile);
        // The click only queues the started intent on the shadow. Callers pass this login to next
        // to build the form from that intent. With an empty number nothing is queued, as the last
        // test shows.
        login.findViewById(linkId).performClick();
        return login;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Logs in from the success screen's link with the number and the password its message gives;
     * the login screen, once it has opened the home.
     */
    private static LoginActivity loginWithTheSentPassword(RegistrationSuccessActivity success, String mobile) throws Exception {
        // Takes the six digits that follow "password " in the success message. For a message
        // containing "password 482913", group(1) gives "482913".
        Matcher password = Pattern.compile("password (\\d{6})").matcher(text(success, R.id.message_tv));
        // find() must succeed before group(1) may be called, and the assert makes a message with
        // no password fail here.
        assertTrue(password.find());
        success.findViewById(R.id.login_tv).performClick();
        LoginActivity login = next(success, LoginActivity.class);
        // A null from Ui.login is what these tests take as a completed login.
        assertNull(Ui.login(login, mobile, password.group(1)));
        return login;
    }

    @Test
    public void aCompanyRegistersInThreeStepsEditsAFieldAndThenLogsInToThePendingMessage() throws Exception {
        // The mobile typed on the login screen is carried into the company form as the manager's
        // contact number.
        CompanyRegistrationActivity form = next(startFromLogin("500000077", R.id.register_company_tv), CompanyRegistrationActivity.class);
        assertEquals("500000077", text(form, R.id.manager_contact_number_etv));
        type(form, R.id.company_name_etv, "Cool Air Co.");
        form.findViewById(R.id.head_office_address_tv).performClick();
        pickPlace(form, "Olaya Street 12, Riyadh");
        // The address is filled in only after the pick resolves, so the test waits for the text to
        // appear instead of reading it straight away.
        Backend.await(() -> text(form, R.id.head_office_address_tv).equals("Olaya Street 12, Riyadh"));
        type(form, R.id.head_office_landline_no_etv, "0114567890");
        type(form, R.id.manager_name_etv, "Nora");
        type(form, R.id.manager_email_id_etv, "nora@coolair.example");
        type(form, R.id.commercial_registration_etv, "1010999999");
        type(form, R.id.cr_name_etv, "Cool Air Co.");
        type(form, R.id.cr_name_ar_etv, "Cool Air AR");
        type(form, R.id.owner_name_etv, "Saad");
        type(form, R.id.owner_email_etv, "saad@coolair.example");
        type(form, R.id.owner_mobile_etv, "500000078");
        type(form, R.id.company_website_etv, "coolair.example");
        type(form, R.id.manager_position_etv, "Manager");
        type(form, R.id.account_number_etv, "123456789");
        type(form, R.id.iban_etv, "SA0000000000000000000001");
        ((AppCompatCheckBox) form.findViewById(R.id.terms_checkbox)).setChecked(true);
        // The terms link opens a separate screen whose text loads later. The form stays open
        // beneath it for the steps that follow.
        form.findViewById(R.id.terms_and_conditions_tv).performClick();
        AboutUsActivity terms = next(form, AboutUsActivity.class);
        Backend.await(() -> text(terms, R.id.description_tv).startsWith("Service terms:"));

        // two cities, each given its address on the map (an edited entry moves to the end)
        form.findViewById(R.id.city_rl).performClick();
        // This is the intent the form started for the city picker. The same intent builds the
        // picker here and is handed back with the result, so the form can match that result to its
        // request.
        Intent cities = shadowOf(form).getNextStartedActivity();
        MultiSelectCityListActivity picker = Robolectric.buildActivity(MultiSelectCityListActivity.class, cities).setup().get();
        ListView cityList = picker.findViewById(R.id.city_lv);
        Backend.await(() -> cityList.getAdapter() != null);
        // Rows 0 and 2 of the loaded city list are ticked, which makes two cities.
        cityList.setItemChecked(0, true);
        cityList.setItemChecked(2, true);
        picker.findViewById(R.id.continue_cardview).performClick();
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are therefore passed to the form by hand.
        shadowOf(form).receiveResult(cities, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        for (String place : new String[]{"Tahlia Street, Riyadh", "King Saud Street, Dammam"}) {
            // Row 0 is tapped each time, and the new address is then expected at row 1. Starting
            // from [A, B], editing A gives [B, A'], and editing B then gives [A', B'].
            row(form, R.id.selected_city_rv, 0).findViewById(R.id.address_tv).performClick();
            pickPlace(form, place);
            Backend.await(() -> place.equals(shown(form.findViewById(R.id.selected_city_rv), 1, R.id.address_tv)));
        }
        // a branch with its landline: a new entry, not the city entry tapped last
        form.findViewById(R.id.branch_address_tv).performClick();
        pickPlace(form, "Exit 5, Riyadh");
        Backend.await(() -> text(form, R.id.branch_address_tv).equals("Exit 5, Riyadh"));
        type(form, R.id.branch_landline_no_etv, "0119876543");
        // When continue is tapped, the form holds the head office address, two cities and a
        // branch, the four addresses counted at the end of the test.
        form.findViewById(R.id.continue_cardview).performClick();

        CompanyRegistrationUploadDocumentsActivity documents = next(form, CompanyRegistrationUploadDocumentsActivity.class);
        // The logo comes from its own pick. Each of the three document kinds in the loop below is
        // then picked twice.
        pickPhoto(documents, R.id.upload_profile_pic_ll);
        for (int id : new int[]{R.id.upload_cr_iv, R.id.upload_cr_iv, R.id.vat_certificate_iv, R.id.vat_certificate_iv, R.id.owner_id_iv, R.id.owner_id_iv})
            pickPhoto(documents, id);
        // Two picks on the VAT button give two rows, so a second pick adds a row and does not
        // replace the first.
        assertEquals(2, rows(documents, R.id.vat_certificate_rv));
        type(documents, R.id.about_etv, "AC installation and repair.");
        type(documents, R.id.source_of_sp_etv, "A friend");
        documents.findViewById(R.id.continue_cardview).performClick();

        // the review's edit reopens the form with everything entered, through both steps again
        CompanyReviewApplicationActivity review = next(documents, CompanyReviewApplicationActivity.class);
        // The review shows the head office address chosen on the first step.
        assertEquals("Olaya Street 12, Riyadh", text(review, R.id.head_office_address_tv));
        review.findViewById(R.id.edit_details_ll).performClick();
        CompanyRegistrationActivity edit = next(review, CompanyRegistrationActivity.class);
        // The reopened form lists three entries under its selected cities, one more than the two
        // cities ticked.
        assertEquals(3, rows(edit, R.id.selected_city_rv));
        type(edit, R.id.manager_name_etv, "Nora Al-Harbi");
        edit.findViewById(R.id.continue_cardview).performClick();
        CompanyRegistrationUploadDocumentsActivity documentsAgain = next(edit, CompanyRegistrationUploadDocumentsActivity.class);
        // Text from the documents step survives the trip back through the form.
        assertEquals("A friend", text(documentsAgain, R.id.source_of_sp_etv));
        documentsAgain.findViewById(R.id.continue_cardview).performClick();
        CompanyReviewApplicationActivity reviewed = next(documentsAgain, CompanyReviewApplicationActivity.class);
        // The edited manager name reaches the second review, so the edit replaced the old value.
        assertEquals("Nora Al-Harbi", text(reviewed, R.id.manager_name_tv));

        reviewed.findViewById(R.id.submit_cardview).performClick();
        // Submitting works asynchronously. Once the review is finishing, the success screen's
        // intent has been started and next can use it.
        Backend.await(reviewed::isFinishing);
        RegistrationSuccessActivity success = next(reviewed, RegistrationSuccessActivity.class);

        // the new account logs in and is pending, with each document uploaded once
        ProfileModel profile = GlobalFunctions.getProfile(loginWithTheSentPassword(success, "500000077"));
        // The profile comes from the login that the success screen's password allowed.
        assertEquals(PENDING, profile.getMessage());
        assertEquals("Nora Al-Harbi", profile.getManagerName());
        // Four addresses: the head office at 0, the Riyadh and Dammam cities at 1 and 2, and the
        // branch at 3. That is why index 2 is Dammam and index 3 carries the branch landline.
        assertEquals(4, profile.getAddressListModel().getAddressList().size());
        assertEquals("Dammam", profile.getAddressListModel().getAddressList().get(2).getCityName());
        assertEquals("0119876543", profile.getAddressListModel().getAddressList().get(3).getLandline());
        // The logo is stored as a path that contains "/uploads/".
        assertTrue(profile.getLogo().contains("/uploads/"));
        // Two of each kind match the two picks made. The edit round trip did not add the files a
        // second time.
        assertEquals(2, profile.getCrList().getCertificateList().size());
        assertEquals(2, profile.getVatList().getCertificateList().size());
        assertEquals(2, profile.getOwnerIdList().getCertificateList().size());
    }

    @Test
    public void aCompanyReviewWithNoOwnerIdRegistersOnceItsLogoIsUploaded() throws Exception {
        // Only the company name and manager mobile are set. One picked image goes in under
        // PROFILE_PHOTO_LIST, and there are no owner ID documents.
        CompanyRegisterModel model = new CompanyRegisterModel();
        model.setCompanyName("Cool Air Co.");
        model.setManagerMobile("500000077");
        Intent intent = CompanyReviewApplicationActivity.newInstance(RuntimeEnvironment.getApplication(), model)
                .putExtra("PROFILE_PHOTO_LIST", new ArrayList<>(Collections.singletonList(Ui.pickedImage())));
        CompanyReviewApplicationActivity review = Robolectric.buildActivity(CompanyReviewApplicationActivity.class, intent).setup().get();
        review.findViewById(R.id.submit_cardview).performClick();
        Backend.await(review::isFinishing);
        next(review, RegistrationSuccessActivity.class);
        // After submitting, the progress indicator must be dismissed, not left showing on top of
        // the success screen.
        assertFalse(GlobalFunctions.isShowingProgress());
    }

    /**
     * Ticks a service: a whole category, or one sub category of it.
     */
    static void tick(SelectServicesActivity screen, int category, int subCategory) throws Exception {
        // A negative subCategory selects the whole category through its select-all control.
        // Otherwise the checkbox of that row in the nested services list is clicked. tick(s, 1, 1)
        // ticks the second sub category of the second category.
        View row = row(screen, R.id.category_recycler_view, category);
        if (subCategory < 0)
            row.findViewById(R.id.select_all_tv).performClick();
        else
            row((RecyclerView) row.findViewById(R.id.services_recycler_view), subCategory).findViewById(R.id.service_name_checkbox).performClick();
    }

    @Test
    public void anIndividualGivesNamePhotoAndDocumentsPicksServicesReviewsEditsThemAndSubmits() throws Exception {
        // The mobile typed on the login screen is reused later as the review's number and as the
        // login number.
        IndividualRegistrationActivity form = next(startFromLogin("500000088", R.id.register_individual_tv), IndividualRegistrationActivity.class);
        type(form, R.id.first_name_etv, "Sara");
        type(form, R.id.last_name_etv, "Ali");
        pickPhoto(form, R.id.upload_profile_pic_ll);
        // The certificate button is picked twice, so the certificate list below holds two rows.
        for (int id : new int[]{R.id.add_national_id_iv, R.id.add_certificate_id_iv, R.id.add_certificate_id_iv, R.id.add_cv_iv, R.id.add_dl_iv})
            pickPhoto(form, id);
        assertEquals(2, rows(form, R.id.add_certificate_id_rv));
        form.findViewById(R.id.continue_cardview).performClick();
        SelectServicesActivity services = next(form, SelectServicesActivity.class);
        // The first and last names are joined with one space, so "Sara" and "Ali" show as "Sara
        // Ali".
        assertEquals("Sara Ali", text(services, R.id.vendor_name_tv));
        // Categories load asynchronously. The ticks below need all four rows in place first.
        Backend.await(() -> rows(services, R.id.category_recycler_view) == 4);
        tick(services, 0, -1);
        tick(services, 1, 1);
        services.findViewById(R.id.review_your_application_cardview).performClick();

        IndividualReviewApplicationActivity review = next(services, IndividualReviewApplicationActivity.class);
        assertEquals("500000088", text(review, R.id.mobile_number_tv));
        assertEquals(2, rows(review, R.id.selected_services_rv));
        // A whole category shows the all_services text. A single ticked sub category shows its own
        // name, here "Panel repair".
        assertEquals(review.getString(R.string.all_services), text(row(review, R.id.selected_services_rv, 0), R.id.services_name_tv));
        assertEquals("Panel repair", text(row(review, R.id.selected_services_rv, 1), R.id.services_name_tv));
        assertEquals("Ali", text(review, R.id.last_name_etv));

        // edit services: the list comes back as picked, and one more category is added
        review.findViewById(R.id.edit_services_tv).performClick();
        SelectServicesActivity edit = next(review, SelectServicesActivity.class);
        // The edit screen returns with the earlier picks kept. Ticking all of category 2 then
        // brings the review to three rows.
        tick(edit, 2, -1);
        edit.findViewById(R.id.review_your_application_cardview).performClick();
        IndividualReviewApplicationActivity reviewed = next(edit, IndividualReviewApplicationActivity.class);
        assertEquals(3, rows(reviewed, R.id.selected_services_rv));
        assertEquals("Sara", text(reviewed, R.id.first_name_etv));

        reviewed.findViewById(R.id.submit_cardview).performClick();
        Backend.await(reviewed::isFinishing);
        RegistrationSuccessActivity success = next(reviewed, RegistrationSuccessActivity.class);
        // The success message only has to contain this sentence, because the rest of it also
        // carries the password.
        assertTrue(text(success, R.id.message_tv).contains("Your application is under review."));

        // the new account logs in and is pending, with its photo, documents and the services picked
        LoginActivity login = loginWithTheSentPassword(success, "500000088");
        ProfileModel profile = GlobalFunctions.getProfile(login);
        assertEquals(PENDING, profile.getMessage());
        assertEquals("Sara", profile.getFirstName());
        // The profile photo is stored as a path that contains "/uploads/".
        assertTrue(profile.getProfileImage().contains("/uploads/"));
        MainActivity home = next(login, MainActivity.class);
        home.findViewById(R.id.profile_tv).performClick();
        ProfileActivity profilePage = next(home, ProfileActivity.class);
        // The profile loads after the page opens. A non-empty vendor name is taken as the sign
        // that it has finished loading.
        Backend.await(() -> text(profilePage, R.id.vendor_name_tv).length() > 0);
        // Two certificates and one each of ID, CV and licence match the picks made on the
        // individual form.
        assertEquals(2, rows(profilePage, R.id.certificate_recycler_view));
        for (int id : new int[]{R.id.id_recycler_view, R.id.cv_recycler_view, R.id.dl_recycler_view})
            assertEquals(1, rows(profilePage, id));
        home.findViewById(R.id.my_services_tv).performClick();
        RecyclerView categories = next(home, MyServicesActivity.class).findViewById(R.id.category_recycler_view);
        // Category 0, ticked whole, lists its sub services joined by ", ". Category 1 shows only
        // the one ticked. The check waits because the list loads asynchronously.
        Backend.await(() -> "Leak repair, Water heater".equals(shown(categories, 0, R.id.services_tv)));
        assertEquals("Panel repair", shown(categories, 1, R.id.services_tv));
        assertEquals("AC cleaning", shown(categories, 2, R.id.services_tv));
        // Exactly three categories are listed, so the fourth one that was never ticked does not
        // appear.
        assertEquals(3, categories.getAdapter().getItemCount());
    }

    @Test
    public void aMissingFieldABadEmailOrATakenNumberShowsTheAppsMessageAtThatStep() throws Exception {
        // no mobile number typed: both links stay on the login screen, which gives its message
        LoginActivity login = startFromLogin("", R.id.register_company_tv);
        // With no number typed, the company link starts nothing and shows the
        // please_enter_mobile_number message instead.
        Backend.await(() -> login.getString(R.string.please_enter_mobile_number).equals(Ui.message(login)));
        login.findViewById(R.id.register_individual_tv).performClick();
        // The individual link is refused the same way, with no activity queued.
        assertNull(shadowOf(login).getNextStartedActivity());

        CompanyRegistrationActivity form = next(startFromLogin("500000077", R.id.register_company_tv), CompanyRegistrationActivity.class);
        form.findViewById(R.id.continue_cardview).performClick();
        // An empty form reports the mandatory-field error on the company name field.
        assertEquals(form.getString(R.string.pleaseFillMandatoryDetails), ((EditText) form.findViewById(R.id.company_name_etv)).getError().toString());
        type(form, R.id.company_name_etv, "Cool Air Co.");
        form.findViewById(R.id.head_office_address_tv).performClick();
        pickPlace(form, "Olaya Street 12, Riyadh");
        Backend.await(() -> text(form, R.id.head_office_address_tv).equals("Olaya Street 12, Riyadh"));
        type(form, R.id.head_office_landline_no_etv, "0114567890");
        type(form, R.id.manager_name_etv, "Nora");
        // This email has no "@" sign. Continuing with it gives the emailNotValid message instead
        // of the documents step.
        type(form, R.id.manager_email_id_etv, "nora.coolair.example");
        form.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> form.getString(R.string.emailNotValid).equals(Ui.message(form)));

        // the documents step without a logo
        CompanyRegistrationUploadDocumentsActivity documents = Robolectric.buildActivity(CompanyRegistrationUploadDocumentsActivity.class,
                CompanyRegistrationUploadDocumentsActivity.newInstance(form, new sa.dallevex.vendor.services.model.CompanyRegisterModel())).setup().get();
        documents.findViewById(R.id.continue_cardview).performClick();
        assertEquals(documents.getString(R.string.select_profile_photo), Ui.message(documents));

        // an individual: no document, no service, then no name, then a number that has an account
        IndividualRegistrationActivity individual = next(startFromLogin("500000002", R.id.register_individual_tv), IndividualRegistrationActivity.class);
        type(individual, R.id.first_name_etv, "Khalid");
        type(individual, R.id.last_name_etv, "Salem");
        pickPhoto(individual, R.id.upload_profile_pic_ll);
        // Only the profile photo has been picked. Continuing with no ID document gives
        // select_atleast_one_id.
        individual.findViewById(R.id.continue_cardview).performClick();
        assertEquals(individual.getString(R.string.select_atleast_one_id), Ui.message(individual));
        IndividualRegisterModel model = new IndividualRegisterModel();
        model.setCountryCode("966");
        model.setMobileNumber("500000002");
        // The services screen is built directly from a model holding just the country code and
        // mobile, with null as its third argument.
        SelectServicesActivity services = Robolectric.buildActivity(SelectServicesActivity.class,
                SelectServicesActivity.newInstance(individual, model, null)).setup().get();
        Backend.await(() -> rows(services, R.id.category_recycler_view) == 4);
        services.findViewById(R.id.review_your_application_cardview).performClick();
        // Asking for the review with nothing ticked gives select_atleast_one_service and does not
        // move on.
        Backend.await(() -> services.getString(R.string.select_atleast_one_service).equals(Ui.message(services)));
        tick(services, 2, -1);
        services.findViewById(R.id.review_your_application_cardview).performClick();
        IndividualReviewApplicationActivity review = next(services, IndividualReviewApplicationActivity.class);
        review.findViewById(R.id.submit_cardview).performClick();
        // The review is reached with no name set, so submitting marks the first name field with
        // the mandatory-field error.
        assertEquals(review.getString(R.string.pleaseFillMandatoryDetails), ((EditText) review.findViewById(R.id.first_name_etv)).getError().toString());
        type(review, R.id.first_name_etv, "Khalid");
        type(review, R.id.last_name_etv, "Salem");
        review.findViewById(R.id.submit_cardview).performClick();
        // The refusal for a taken number arrives as an alert dialog showing the server's text, so
        // the test waits for that dialog to appear.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("This mobile number is already registered", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
