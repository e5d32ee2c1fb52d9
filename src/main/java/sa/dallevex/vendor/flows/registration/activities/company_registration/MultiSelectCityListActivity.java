/*
 * getCityList fetches the cities, and setCityList fills a multiple-choice list, ticking each city
 * that selectedRow finds in the opening model. On continue, returnSelectedCities walks the checked
 * positions in the server's order, reuses each matching opening row or makes a new one, and
 * returns the new list as the result. The back arrow closes the screen with no result, so the
 * caller keeps its own list. cityList and the list view must stay in the same order, because
 * checked positions are mapped back through cityList.
 */
package sa.dallevex.vendor.flows.registration.activities.company_registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.MyCityListModel;
import sa.dallevex.vendor.services.model.MyCityModel;
import sa.dallevex.vendor.services.model.RegistrationAddressListModel;
import sa.dallevex.vendor.services.model.RegistrationAddressModel;

/**
 * Picks the cities a company works in from the server's city list. The cities of the model it is
 * opened with start ticked, and keep their addresses when they stay ticked. The ticked cities come
 * back under BUNDLE_MY_CITY_MODEL, a new one as a branch row ("2") with no address yet.
 */
public class MultiSelectCityListActivity extends AppCompatActivity {

    public static final String TAG = "MultiSelectCityListActivity";
    /**
     * The same key carries the input model and the returned one.
     */
    public static final String BUNDLE_MY_CITY_MODEL = "BundleMyCityModel";
    Context context;
    View mainView;
    /**
     * Never null after onCreate; an empty model is used when none is given.
     */
    RegistrationAddressListModel selectedListModel = null;
    /**
     * Row i of the list view shows cityList entry i.
     */
    List<MyCityModel> cityList = new ArrayList<>();
    private ImageView back_iv;
    private ListView city_lv;
    private CardView continue_cardview;

    public static Intent newInstance(Activity activity, RegistrationAddressListModel registrationAddressListModel) {
        Intent intent = new Intent(activity, MultiSelectCityListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MY_CITY_MODEL, registrationAddressListModel);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_select_city_list_activity);
        context = this;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        if (getIntent().hasExtra(BUNDLE_MY_CITY_MODEL))
            selectedListModel = (RegistrationAddressListModel) getIntent().getSerializableExtra(BUNDLE_MY_CITY_MODEL);
        if (selectedListModel == null)
            selectedListModel = new RegistrationAddressListModel();

        back_iv = findViewById(R.id.back_iv);
        city_lv = findViewById(R.id.city_lv);
        continue_cardview = findViewById(R.id.continue_cardview);
        mainView = continue_cardview;

        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        continue_cardview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                returnSelectedCities();
            }
        });

        // Ticks appear only once the reply arrives. Continue before then returns an empty list,
        // because cityList is still empty.
        getCityList();
    }

    private void getCityList() {
        GlobalFunctions.showProgress(context, getString(R.string.loading));
        new ServicesMethodsManager().getCityList(context, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object responseObject) {
                GlobalFunctions.hideProgress();
                Log.d(TAG, "Response : " + responseObject.toString());
                if (responseObject instanceof MyCityListModel)
                    setCityList((MyCityListModel) responseObject);
            }

            @Override
            public void OnFailureFromServer(String failureMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, failureMsg);
                Log.d(TAG, "Failure : " + failureMsg);
            }

            @Override
            public void OnError(String errorMsg) {
                GlobalFunctions.hideProgress();
                GlobalFunctions.displayMessage(context, mainView, errorMsg);
                Log.d(TAG, "Error : " + errorMsg);
            }
        }, "GetCityList");
    }

    private void setCityList(MyCityListModel myCityListModel) {
        cityList.clear();
        cityList.addAll(myCityListModel.getCityList());
        List<String> titles = new ArrayList<>();
        for (MyCityModel city : cityList)
            titles.add(city.getTitle());
        city_lv.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, titles));
        // For example, with opening rows for cities "5" and "9", the two server cities with those
        // ids start ticked and all others unticked.
        for (int i = 0; i < cityList.size(); i++)
            city_lv.setItemChecked(i, selectedRow(cityList.get(i)) != null);
    }

    /**
     * The row of the opening model for this city, or null.
     */
    private RegistrationAddressModel selectedRow(MyCityModel city) {
        for (RegistrationAddressModel row : selectedListModel.getAddressList()) {
            // The first matching row wins. A city with a null id never matches, so it is never
            // pre-ticked and always gets a new row.
            if (city.getId() != null && city.getId().equals(row.getCity()))
                return row;
        }
        return null;
    }

    private void returnSelectedCities() {
        List<RegistrationAddressModel> selected = new ArrayList<>();
        for (int i = 0; i < cityList.size(); i++) {
            if (city_lv.isItemChecked(i)) {
                MyCityModel city = cityList.get(i);
                RegistrationAddressModel row = selectedRow(city);
                if (row == null) {
                    // A new row gets only the city id and the type.
                    row = new RegistrationAddressModel();
                    row.setCity(city.getId());
                    row.setType("2");
                }
                // The name is refreshed from the server's title for reused rows and new rows
                // alike.
                row.setCityName(city.getTitle());
                selected.add(row);
            }
        }
        // Opening rows whose city is now unticked, or is not in the server's list, are left out of
        // the result.
        RegistrationAddressListModel registrationAddressListModel = new RegistrationAddressListModel();
        registrationAddressListModel.setAddressList(selected);
        Intent intent = new Intent();
        intent.putExtra(BUNDLE_MY_CITY_MODEL, registrationAddressListModel);
        // Only this path sets RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
