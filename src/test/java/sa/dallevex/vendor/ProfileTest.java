/*
 * Exercises the profile screens for the three vendor kinds the tests use: company, individual and
 * supervisor. openProfile logs a vendor in, opens the profile from the home and waits until the
 * name has shown. The tests then go on to the edit, city picker, document re-upload and bank
 * screens, send forms, and check both the refreshed profile screen and the profile
 * GlobalFunctions.getProfile returns. Results from pickers and image choosers are handed back by
 * hand through receiveResult or onActivityResult, and every wait on a backend reply goes through
 * Backend.await. Two tests cover session edges: an edit refused after logout that goes through
 * after a new login, and screens destroyed before their replies arrive.
 */
package sa.dallevex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sa.dallevex.vendor.Ui.next;
import static sa.dallevex.vendor.Ui.ok;
import static sa.dallevex.vendor.Ui.pickPhoto;
import static sa.dallevex.vendor.Ui.pickPlace;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.rows;
import static sa.dallevex.vendor.Ui.shown;
import static sa.dallevex.vendor.Ui.text;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import sa.dallevex.vendor.flows.bank_details.activities.BankDetailsActivity;
import sa.dallevex.vendor.flows.bank_details.activities.EditBankDetailsActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.profile.activities.CompEditProfileActivity;
import sa.dallevex.vendor.flows.profile.activities.CompReUploadDocumentsActivity;
import sa.dallevex.vendor.flows.profile.activities.EditProfileActivity;
import sa.dallevex.vendor.flows.profile.activities.IndividualReUploadDocActivity;
import sa.dallevex.vendor.flows.profile.activities.ProfileActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.flows.registration.activities.company_registration.MultiSelectCityListActivity;
import sa.dallevex.vendor.services.model.ProfileModel;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Called before each test so every test starts from the backend's fresh state, not from edits
     * an earlier test saved.
     */
    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * Logs the vendor in and opens the profile from the home's entry, once it shows the profile.
     */
    private static ProfileActivity openProfile(String mobile) throws Exception {
        MainActivity home = Backend.home(mobile);
        home.findViewById(R.id.profile_tv).performClick();
        ProfileActivity profile = next(home, ProfileActivity.class);
        // Waits for a non-empty name, so callers read the other fields only after the profile
        // reply has filled them.
        Backend.await(() -> text(profile, R.id.vendor_name_tv).length() > 0);
        return profile;
    }

    @Test
    public void companyIndividualAndSupervisorEachSeeTheirOwnProfile() throws Exception {
        // The company profile shows two city rows, two cr rows and one VAT certificate row, with
        // the cr header set from its string.
        ProfileActivity company = openProfile("500000001");
        assertEquals("Bright Home Services", text(company, R.id.company_name_tv));
        assertEquals("King Fahd Road, Olaya, Riyadh", text(company, R.id.head_office_address_tv));
        assertEquals(2, rows(company, R.id.selected_city_rv));
        assertEquals(2, rows(company, R.id.cr_recycler_view));
        assertEquals(1, rows(company, R.id.vat_certificate_recycler_view));
        assertEquals(company.getString(R.string.cr), text(company, R.id.cr_header_tv));

        ProfileActivity individual = openProfile("500000002");
        assertEquals("Khalid Salem", text(individual, R.id.vendor_name_tv));
        assertEquals("Riyadh", text(individual, R.id.city_tv));
        assertEquals("Arabic, English", text(individual, R.id.language_known_tv));
        assertEquals(2, rows(individual, R.id.certificate_recycler_view));
        assertEquals(1, rows(individual, R.id.dl_recycler_view));
        // The individual's certificate header shows the blocked string, the case that a later test
        // re-uploads.
        assertEquals(individual.getString(R.string.certificates_blocked), text(individual, R.id.certificate_header_tv));

        ProfileActivity supervisor = openProfile("500000003");
        // A supervisor's name field shows the company name, and the supervisor's own full name
        // sits in a separate field.
        assertEquals("Bright Home Services", text(supervisor, R.id.vendor_name_tv));
        assertEquals("Bright Home Services", text(supervisor, R.id.sup_company_name_tv));
        assertEquals("Faisal Karim", text(supervisor, R.id.sup_full_name_tv));
    }

    @Test
    @Config(shadows = Ui.KnownPlaces.class)
    public void companyEditsNameCitiesAndHeadOfficeAndTheProfileShowsThem() throws Exception {
        // Location permission and high-accuracy location mode are set before the profile opens;
        // the Config above uses Ui.KnownPlaces as a shadow for this test only.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.edit_iv).performClick();
        CompEditProfileActivity edit = next(profile, CompEditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.company_name_etv)).setText("Bright Home Co.");

        edit.findViewById(R.id.head_office_address_tv).performClick();
        // The picked head-office address shows only after the screen handles it, so the label is
        // polled.
        pickPlace(edit, "Olaya Street 12, Riyadh");
        Backend.await(() -> text(edit, R.id.head_office_address_tv).equals("Olaya Street 12, Riyadh"));

        // the cities: the picker opens with the Jeddah branch ticked, and Dammam is added, placed
        // in Dammam; a place outside every city is refused
        edit.findViewById(R.id.city_rl).performClick();
        // Robolectric does not launch the started activity, so the city picker is built from the
        // intent the edit screen sent.
        Intent cities = shadowOf(edit).getNextStartedActivity();
        MultiSelectCityListActivity picker = Robolectric.buildActivity(MultiSelectCityListActivity.class, cities).setup().get();
        ListView cityList = picker.findViewById(R.id.city_lv);
        Backend.await(() -> cityList.getAdapter() != null);
        // Position 1 is the city of the company's existing branch: it is ticked already and is the
        // only ticked item.
        assertEquals("Jeddah", cityList.getItemAtPosition(1));
        assertTrue(cityList.isItemChecked(1));
        assertEquals(1, cityList.getCheckedItemCount());
        // Position 2 is ticked as well, and the picker's own result code and intent are handed
        // back to the edit screen.
        cityList.setItemChecked(2, true);
        picker.findViewById(R.id.continue_cardview).performClick();
        shadowOf(edit).receiveResult(cities, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Jeddah branch", text(row(edit, R.id.selected_city_rv, 0), R.id.address_tv));
        // The new city row's address is picked twice: a place outside every served city gives the
        // refusal message, and the row can then be picked again.
        row(edit, R.id.selected_city_rv, 1).findViewById(R.id.address_tv).performClick();
        pickPlace(edit, "Nowhere");
        Backend.await(() -> "We do not serve this location yet".equals(Ui.message(edit)));
        row(edit, R.id.selected_city_rv, 1).findViewById(R.id.address_tv).performClick();
        pickPlace(edit, "King Saud Street, Dammam");
        Backend.await(() -> "King Saud Street, Dammam".equals(shown(edit.findViewById(R.id.selected_city_rv), 1, R.id.address_tv)));

        // a new logo is uploaded and sent with the edited fields
        edit.onActivityResult(CompEditProfileActivity.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().putExtra("path", Ui.pickedImage()));
        edit.findViewById(R.id.continue_cardview).performClick();
        ok(edit.getString(R.string.updated_successfully));
        // On success the edit screen starts the profile again, and the test waits on that screen
        // until it shows the new company name.
        ProfileActivity updated = next(edit, ProfileActivity.class);
        Backend.await(() -> text(updated, R.id.company_name_tv).equals("Bright Home Co."));
        assertEquals("Olaya Street 12, Riyadh", text(updated, R.id.head_office_address_tv));
        // The refreshed profile lists three cities, with the added city last.
        assertEquals(3, rows(updated, R.id.selected_city_rv));
        assertEquals("Dammam", text(row(updated, R.id.selected_city_rv, 2), R.id.city_tv));
        assertEquals("Nora Al-Qahtani", text(updated, R.id.manager_name_tv));
        // The stored logo path lies under the uploads folder, so the picked image was uploaded and
        // not kept as a local path.
        assertTrue(GlobalFunctions.getProfile(updated).getLogo().contains("/uploads/"));
        // The second address keeps its landline even though the edit never touched that field.
        assertEquals("0122345678", GlobalFunctions.getProfile(updated).getAddressListModel().getAddressList().get(1).getLandline());
    }

    @Test
    public void individualEditsTheProfileAndUploadsABlockedDocumentAgain() throws Exception {
        ProfileActivity profile = openProfile("500000002");
        profile.findViewById(R.id.edit_iv).performClick();
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        Spinner city = edit.findViewById(R.id.city_spinner);
        // Three cities load into the spinner, and the first is selected.
        Backend.await(() -> city.getCount() == 3);
        assertEquals(0, city.getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.email_etv)).setText("khalid.example.com");
        edit.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.emailNotValid).equals(Ui.message(edit)));

        ((EditText) edit.findViewById(R.id.email_etv)).setText("khalid@example.com");
        ((EditText) edit.findViewById(R.id.first_name_etv)).setText("Khaled");
        ((EditText) edit.findViewById(R.id.address_etv)).setText("Al Hamra, Jeddah");
        // City index 1 and the third language checkbox are chosen; the profile then lists three
        // languages, with the new one last.
        city.setSelection(1);
        ((CheckBox) ((LinearLayout) edit.findViewById(R.id.languages_ll)).getChildAt(2)).setChecked(true);
        edit.findViewById(R.id.continue_cardview).performClick();
        ok(edit.getString(R.string.updated_successfully));
        ProfileActivity updated = next(edit, ProfileActivity.class);
        Backend.await(() -> text(updated, R.id.first_name_tv).equals("Khaled"));
        assertEquals("Khaled Salem", text(updated, R.id.vendor_name_tv));
        assertEquals("Jeddah", text(updated, R.id.city_tv));
        assertEquals("Arabic, English, Urdu", text(updated, R.id.language_known_tv));

        // the blocked certificates: none picked shows the app's message, one picked is uploaded
        updated.findViewById(R.id.edit_iv).performClick();
        EditProfileActivity again = next(updated, EditProfileActivity.class);
        again.findViewById(R.id.upload_documents_tv).performClick();
        IndividualReUploadDocActivity upload = next(again, IndividualReUploadDocActivity.class);
        // With no certificate picked, continue shows only the message asking for at least one.
        upload.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> upload.getString(R.string.select_atleast_one_certificate).equals(Ui.message(upload)));
        upload.findViewById(R.id.add_certificate_id_iv).performClick();
        // The picked image comes back through onActivityResult with the screen's REQUEST_IMAGE
        // code.
        upload.onActivityResult(IndividualReUploadDocActivity.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().putExtra("path", Ui.pickedImage()));
        upload.findViewById(R.id.continue_cardview).performClick();
        // Here success shows as a dialog message, so it is read through Ui.dialogMessage.
        Backend.await(() -> upload.getString(R.string.updated_successfully).equals(Ui.dialogMessage()));
        // The stored profile holds one replaced certificate with an uploaded path and its image
        // status reset to "0"; the dl list keeps its single entry.
        ProfileModel stored = GlobalFunctions.getProfile(upload);
        assertEquals(1, stored.getCertificatesList().getCertificateList().size());
        assertTrue(stored.getCertificatesList().getCertificateList().get(0).getImage().contains("/uploads/"));
        assertEquals("0", stored.getCertificateImgStatus());
        assertEquals(1, stored.getDlList().getCertificateList().size());
    }

    @Test
    public void companyUploadsItsBlockedVatCertificateAgain() throws Exception {
        // pickPhoto goes through the camera and storage path, so both permissions are granted
        // first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile("500000001");
        assertEquals(profile.getString(R.string.vat_blocked), text(profile, R.id.vat_certificate_header_tv));
        profile.findViewById(R.id.edit_iv).performClick();
        CompEditProfileActivity edit = next(profile, CompEditProfileActivity.class);
        edit.findViewById(R.id.upload_certificates_tv).performClick();
        CompReUploadDocumentsActivity upload = next(edit, CompReUploadDocumentsActivity.class);
        pickPhoto(upload, R.id.vat_certificate_iv);
        upload.findViewById(R.id.continue_cardview).performClick();
        ok(upload.getString(R.string.updated_successfully));

        // the new certificate waits for verification; the other documents stay
        ProfileActivity updated = next(upload, ProfileActivity.class);
        // After the upload the VAT header switches to the not-verified string, the stored image
        // path ends with the picked file name, and the two cr rows remain.
        Backend.await(() -> text(updated, R.id.vat_certificate_header_tv).equals(updated.getString(R.string.vat_not_verified)));
        assertEquals(1, rows(updated, R.id.vat_certificate_recycler_view));
        assertTrue(GlobalFunctions.getProfile(updated).getVatList().getCertificateList().get(0).getImage().endsWith("picked.jpg"));
        assertEquals(2, rows(updated, R.id.cr_recycler_view));
    }

    @Test
    public void aCompanyEditRefusedForItsSessionGoesThroughWhenSentAgainAfterLogin() throws Exception {
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.edit_iv).performClick();
        CompEditProfileActivity edit = next(profile, CompEditProfileActivity.class);
        edit.onActivityResult(CompEditProfileActivity.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().putExtra("path", Ui.pickedImage()));
        // the session ends while the new logo is picked: the logo uploads, the update is refused
        GlobalFunctions.logoutApplication(edit, false);
        edit.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> "Please login again".equals(Ui.message(edit)));

        // the city picker still opens with the Jeddah branch alone, not the head office
        edit.findViewById(R.id.city_rl).performClick();
        // After the refusal the picker still ticks only one city, so the failed send did not
        // change the edit's city list.
        MultiSelectCityListActivity picker = Robolectric.buildActivity(MultiSelectCityListActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        ListView cityList = picker.findViewById(R.id.city_lv);
        Backend.await(() -> cityList.getAdapter() != null);
        assertEquals(1, cityList.getCheckedItemCount());
        // the document page, with no stored profile, also sends its update and is refused
        edit.findViewById(R.id.upload_certificates_tv).performClick();
        CompReUploadDocumentsActivity upload = next(edit, CompReUploadDocumentsActivity.class);
        upload.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> "Please login again".equals(Ui.message(upload)));

        // logged in again, the same edit is sent with the logo uploaded anew
        Backend.login(edit, "500000001", "123456");
        edit.findViewById(R.id.continue_cardview).performClick();
        ok(edit.getString(R.string.updated_successfully));
        assertTrue(GlobalFunctions.getProfile(edit).getLogo().contains("/uploads/"));
    }

    @Test
    public void screensLeftBeforeTheirRepliesComeDoNothingWithThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.edit_iv).performClick();
        CompEditProfileActivity edit = next(profile, CompEditProfileActivity.class);
        edit.findViewById(R.id.upload_certificates_tv).performClick();
        // the document page is left while its upload runs
        ActivityController<CompReUploadDocumentsActivity> upload = Robolectric.buildActivity(CompReUploadDocumentsActivity.class, shadowOf(edit).getNextStartedActivity()).setup();
        pickPhoto(upload.get(), R.id.vat_certificate_iv);
        upload.get().findViewById(R.id.continue_cardview).performClick();
        upload.get().findViewById(R.id.back_iv).performClick();
        upload.pause().stop().destroy();
        // the profile is left before its language and city lists come back
        ActivityController<ProfileActivity> again = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newInstance(edit)).setup();
        again.get().findViewById(R.id.back_iv).performClick();
        again.pause().stop().destroy();

        // their late replies come to screens that are gone, and must not be acted on
        long late = System.currentTimeMillis() + 1500;
        Backend.await(() -> System.currentTimeMillis() > late);
    }

    @Test
    public void bankDetailsShowMaskedAndAnEditShowsAfterSaving() throws Exception {
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.bank_details_tv).performClick();
        BankDetailsActivity bank = next(profile, BankDetailsActivity.class);
        Backend.await(() -> text(bank, R.id.account_number_tv).length() > 0);
        // The account number keeps its first four characters and masks the rest, while the IBAN is
        // shown unmasked.
        assertEquals("SA03xxxxxxxxxxxxxxxxxx", text(bank, R.id.account_number_tv));
        assertEquals("SA0380000000608010167519", text(bank, R.id.iban_tv));

        bank.findViewById(R.id.edit_details_ll).performClick();
        EditBankDetailsActivity edit = next(bank, EditBankDetailsActivity.class);
        ((EditText) edit.findViewById(R.id.holder_name_etv)).setText("Bright Home Co.");
        ((EditText) edit.findViewById(R.id.account_number_etv)).setText("9876543210");
        edit.findViewById(R.id.continue_cardview).performClick();
        ok(edit.getString(R.string.updated_successfully));
        BankDetailsActivity shown = next(edit, BankDetailsActivity.class);
        // The same rule on the edited number: "9876543210" keeps "9876" and masks the remaining
        // six characters, giving "9876xxxxxx".
        Backend.await(() -> text(shown, R.id.account_number_tv).equals("9876xxxxxx"));
        assertEquals("Bright Home Co.", text(shown, R.id.holder_name_tv));
    }
}
