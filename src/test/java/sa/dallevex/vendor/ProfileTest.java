package sa.dallevex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.location.Address;
import android.location.Geocoder;
import android.provider.Settings;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Locale;

import sa.dallevex.vendor.flows.bank_details.activities.BankDetailsActivity;
import sa.dallevex.vendor.flows.bank_details.activities.EditBankDetailsActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.profile.activities.CompEditProfileActivity;
import sa.dallevex.vendor.flows.profile.activities.EditProfileActivity;
import sa.dallevex.vendor.flows.profile.activities.IndividualReUploadDocActivity;
import sa.dallevex.vendor.flows.profile.activities.ProfileActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.flows.registration.activities.company_registration.MultiSelectCityListActivity;
import sa.dallevex.vendor.map.SearchPlaceOnMapActivity;
import sa.dallevex.vendor.services.model.ProfileModel;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    /**
     * Logs the vendor in and opens the profile from the home's entry, once it shows the profile.
     */
    static ProfileActivity openProfile(String mobile) throws Exception {
        Backend.login(RuntimeEnvironment.getApplication(), mobile, "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.profile_tv).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        Backend.await(() -> ((TextView) profile.findViewById(R.id.vendor_name_tv)).length() > 0);
        return profile;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The shown row of a list, laid out first.
     */
    static android.view.View row(Activity activity, int id, int index) {
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.measure(0, 0);
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView.getChildAt(index);
    }

    /**
     * A picture as ImagePickerActivity hands it back: a JPEG file's Uri.
     */
    static Uri pickedImage() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    static int rows(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        return recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Test
    public void companyAndIndividualEachSeeTheirOwnProfileAndDocuments() throws Exception {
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
        assertEquals(individual.getString(R.string.certificates_blocked), text(individual, R.id.certificate_header_tv));
    }

    /**
     * A geocoder that knows a few places by a word in their name; any other name is at 0, 0.
     */
    @Implements(Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, name);
            address.setLatitude(name.contains("Dammam") ? 26.43 : name.contains("Riyadh") ? 24.70 : 0);
            address.setLongitude(name.contains("Dammam") ? 50.10 : name.contains("Riyadh") ? 46.68 : 0);
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    /**
     * Opens the map picker the screen started, types the place and hands its result back.
     */
    static void pickPlace(Activity screen, int requestCode, String place) throws Exception {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        SearchPlaceOnMapActivity map = Robolectric.buildActivity(SearchPlaceOnMapActivity.class, intent).setup().get();
        ((EditText) map.findViewById(R.id.address_etv)).setText(place);
        map.findViewById(R.id.continue_cardview).performClick();
        Backend.await(map::isFinishing);
        shadowOf(screen).receiveResult(intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    @Config(shadows = KnownPlaces.class)
    public void companyEditsNameCitiesAndHeadOfficeAndTheProfileShowsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.edit_iv).performClick();
        CompEditProfileActivity edit = Robolectric.buildActivity(CompEditProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.company_name_etv)).setText("Bright Home Co.");

        edit.findViewById(R.id.head_office_address_tv).performClick();
        pickPlace(edit, 233, "Olaya Street 12, Riyadh");
        Backend.await(() -> text(edit, R.id.head_office_address_tv).equals("Olaya Street 12, Riyadh"));

        // the cities: Dammam only, placed in Dammam; a place outside every city is refused
        edit.findViewById(R.id.city_rl).performClick();
        Intent cities = shadowOf(edit).getNextStartedActivity();
        MultiSelectCityListActivity picker = Robolectric.buildActivity(MultiSelectCityListActivity.class, cities).setup().get();
        ListView cityList = picker.findViewById(R.id.city_lv);
        Backend.await(() -> cityList.getAdapter() != null);
        cityList.setItemChecked(2, true);
        picker.findViewById(R.id.continue_cardview).performClick();
        shadowOf(edit).receiveResult(cities, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        row(edit, R.id.selected_city_rv, 0).findViewById(R.id.address_tv).performClick();
        pickPlace(edit, 234, "Nowhere");
        Backend.await(() -> "We do not serve this location yet".equals(Ui.message(edit)));
        row(edit, R.id.selected_city_rv, 0).findViewById(R.id.address_tv).performClick();
        pickPlace(edit, 234, "King Saud Street, Dammam");
        Backend.await(() -> text(row(edit, R.id.selected_city_rv, 0), R.id.address_tv).equals("King Saud Street, Dammam"));

        // a new logo is uploaded and sent with the edited fields
        edit.onActivityResult(CompEditProfileActivity.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().putExtra("path", pickedImage()));
        edit.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.updated_successfully).equals(Ui.dialogMessage()));
        Ui.clickDialog(R.id.positive_tv);
        ProfileActivity updated = Robolectric.buildActivity(ProfileActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(updated, R.id.company_name_tv).equals("Bright Home Co."));
        assertEquals("Olaya Street 12, Riyadh", text(updated, R.id.head_office_address_tv));
        assertEquals(2, rows(updated, R.id.selected_city_rv));
        assertEquals("Dammam", text(row(updated, R.id.selected_city_rv, 1), R.id.city_tv));
        assertEquals("Nora Al-Qahtani", text(updated, R.id.manager_name_tv));
        assertTrue(GlobalFunctions.getProfile(updated).getLogo().contains("/uploads/"));
    }

    @Test
    public void individualEditsTheProfileAndUploadsABlockedDocumentAgain() throws Exception {
        ProfileActivity profile = openProfile("500000002");
        profile.findViewById(R.id.edit_iv).performClick();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Spinner city = edit.findViewById(R.id.city_spinner);
        Backend.await(() -> city.getCount() == 3);
        assertEquals(0, city.getSelectedItemPosition());
        ((EditText) edit.findViewById(R.id.email_etv)).setText("khalid.example.com");
        edit.findViewById(R.id.continue_cardview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(edit.getString(R.string.emailNotValid), Ui.message(edit));

        ((EditText) edit.findViewById(R.id.email_etv)).setText("khalid@example.com");
        ((EditText) edit.findViewById(R.id.first_name_etv)).setText("Khaled");
        ((EditText) edit.findViewById(R.id.address_etv)).setText("Al Hamra, Jeddah");
        city.setSelection(1);
        ((CheckBox) ((LinearLayout) edit.findViewById(R.id.languages_ll)).getChildAt(2)).setChecked(true);
        edit.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.updated_successfully).equals(Ui.dialogMessage()));
        Ui.clickDialog(R.id.positive_tv);
        ProfileActivity updated = Robolectric.buildActivity(ProfileActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(updated, R.id.first_name_tv).equals("Khaled"));
        assertEquals("Khaled Salem", text(updated, R.id.vendor_name_tv));
        assertEquals("Jeddah", text(updated, R.id.city_tv));
        assertEquals("Arabic, English, Urdu", text(updated, R.id.language_known_tv));

        // the blocked certificates: none picked shows the app's message, one picked is uploaded
        updated.findViewById(R.id.edit_iv).performClick();
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(updated).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.upload_documents_tv).performClick();
        IndividualReUploadDocActivity upload = Robolectric.buildActivity(IndividualReUploadDocActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        upload.findViewById(R.id.continue_cardview).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(upload.getString(R.string.select_atleast_one_certificate), Ui.message(upload));
        upload.findViewById(R.id.add_certificate_id_iv).performClick();
        upload.onActivityResult(IndividualReUploadDocActivity.REQUEST_IMAGE, Activity.RESULT_OK, new Intent().putExtra("path", pickedImage()));
        upload.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> upload.getString(R.string.updated_successfully).equals(Ui.dialogMessage()));
        ProfileModel stored = GlobalFunctions.getProfile(upload);
        assertEquals(1, stored.getCertificatesList().getCertificateList().size());
        assertTrue(stored.getCertificatesList().getCertificateList().get(0).getImage().contains("/uploads/"));
        assertEquals("0", stored.getCertificateImgStatus());
        assertEquals(1, stored.getDlList().getCertificateList().size());
    }

    @Test
    public void bankDetailsShowMaskedAndAnEditShowsAfterSaving() throws Exception {
        ProfileActivity profile = openProfile("500000001");
        profile.findViewById(R.id.bank_details_tv).performClick();
        BankDetailsActivity bank = Robolectric.buildActivity(BankDetailsActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(bank, R.id.account_number_tv).length() > 0);
        assertEquals("SA03xxxxxxxxxxxxxxxxxx", text(bank, R.id.account_number_tv));
        assertEquals("SA0380000000608010167519", text(bank, R.id.iban_tv));

        bank.findViewById(R.id.edit_details_ll).performClick();
        EditBankDetailsActivity edit = Robolectric.buildActivity(EditBankDetailsActivity.class, shadowOf(bank).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.holder_name_etv)).setText("Bright Home Co.");
        ((EditText) edit.findViewById(R.id.account_number_etv)).setText("9876543210");
        edit.findViewById(R.id.continue_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.updated_successfully).equals(Ui.dialogMessage()));
        Ui.clickDialog(R.id.positive_tv);
        BankDetailsActivity shown = Robolectric.buildActivity(BankDetailsActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        Backend.await(() -> text(shown, R.id.account_number_tv).equals("9876xxxxxx"));
        assertEquals("Bright Home Co.", text(shown, R.id.holder_name_tv));
    }
}
