/*
 * onCreate reads the starting AddressModel, fills the address field from it and wires the back and
 * continue buttons. Continue with a non-blank address calls searchPlace, which shows a progress
 * dialog and asks the geocoder for one match, through a callback or on a worker thread depending
 * on the API level. Both ways end on the UI thread in returnPlace, which hides the progress,
 * builds the result from the match or the fallback, sets RESULT_OK and finishes.
 */
package sa.dallevex.vendor.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.global.GlobalVariables;
import sa.dallevex.vendor.services.model.AddressModel;

/**
 * Picks a place without a map (no map SDK here): the vendor types the address, the device's
 * geocoder finds its coordinates, and the place comes back as an AddressModel under
 * BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL. When the geocoder finds nothing the typed
 * text comes back with the coordinates the screen was opened with.
 */
public class SearchPlaceOnMapActivity extends AppCompatActivity {

    public static final String TAG = "SearchPlaceOnMapActivity";
    public static final String BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL = "BundleSearchPlaceOnMapActivityAddressModel";
    Context context;
    View mainView;
    /**
     * The starting place; it is never null once onCreate has run, and its coordinates are the
     * fallback for a search that finds nothing.
     */
    AddressModel addressModel = null;
    private ImageView back_iv;
    private EditText address_etv;
    private CardView continue_cardview;

    /**
     * The place to start from (its address and coordinates); null starts empty. The location type
     * is not used.
     */
    public static Intent newInstance(Context context, AddressModel addressModel, GlobalVariables.LOCATION_TYPE locationType) {
        Intent intent = new Intent(context, SearchPlaceOnMapActivity.class);
        Bundle bundle = new Bundle();
        // A null model still puts the key, so hasExtra is true and getSerializableExtra gives
        // null; onCreate then replaces it with an empty model.
        bundle.putSerializable(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL, addressModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_place_on_map_activity);
        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor takes effect only when system bar backgrounds are drawn and the
            // translucent status flag is cleared, which is why both flags change first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        if (getIntent().hasExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL))
            addressModel = (AddressModel) getIntent().getSerializableExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL);
        if (addressModel == null)
            addressModel = new AddressModel();

        back_iv = findViewById(R.id.back_iv);
        address_etv = findViewById(R.id.address_etv);
        continue_cardview = findViewById(R.id.continue_cardview);
        // Snackbar messages are anchored to the continue button.
        mainView = continue_cardview;

        if (addressModel.getAddress() != null)
            address_etv.setText(addressModel.getAddress());

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = address_etv.getText().toString().trim();
                // The text is trimmed first, so an address of only spaces shows the message
                // instead of searching.
                if (address.isEmpty())
                    GlobalFunctions.displayMessage(context, mainView, getString(R.string.please_add_address));
                else
                    searchPlace(address);
            }
        });
    }

    /**
     * Newer systems answer through a listener; older ones answer in place, so the search runs off
     * the main thread there.
     */
    private void searchPlace(final String address) {
        GlobalFunctions.showProgress(context, getString(R.string.fetching_location));
        final Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // The listener form of getFromLocationName exists from API 33; before that only the
        // blocking call does, and it must not run on the main thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(address, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    // The listener is not bound to the main thread, so the result is posted there
                    // before views or the activity result are touched.
                    runOnUiThread(() -> returnPlace(address, addresses));
                }

                @Override
                public void onError(String errorMessage) {
                    Log.d(TAG, "Geocoder : " + errorMessage);
                    runOnUiThread(() -> returnPlace(address, null));
                }
            });
        } else {
            new Thread(() -> {
                List<Address> addresses = null;
                try {
                    // Can throw, for example with no network or no geocoder service; addresses
                    // then stays null and the fallback is used.
                    addresses = geocoder.getFromLocationName(address, 1);
                } catch (Exception e) {
                    Log.d(TAG, "Geocoder : " + e);
                }
                // A lambda may capture only effectively final locals, and addresses is reassigned
                // above.
                final List<Address> found = addresses;
                runOnUiThread(() -> returnPlace(address, found));
            }).start();
        }
    }

    private void returnPlace(String address, List<Address> addresses) {
        GlobalFunctions.hideProgress();
        AddressModel place = new AddressModel();
        place.setAddress(address);
        place.setLatitude(addressModel.getLatitude());
        place.setLongitude(addressModel.getLongitude());
        // Address.getLatitude and getLongitude throw when no value was set, so both are checked
        // first. Example: opened with 24.7, 46.7 and no match found, the result holds the typed
        // text and 24.7, 46.7; with a match, its first address line (when present) and its
        // coordinates replace them.
        if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
            Address found = addresses.get(0);
            if (found.getAddressLine(0) != null)
                place.setAddress(found.getAddressLine(0));
            place.setLatitude(found.getLatitude());
            place.setLongitude(found.getLongitude());
        }
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_SEARCH_PLACE_ON_MAP_ACTIVITY_ADDRESS_MODEL, place);
        // RESULT_OK is set on both paths, so the caller gets a place even when nothing was found.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
