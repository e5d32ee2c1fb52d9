package sa.dallevex.vendor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sa.dallevex.vendor.flows.edit_services.EditServicesActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.my_services.activities.MyServicesActivity;
import sa.dallevex.vendor.flows.schedule_date.TechListActivity;
import sa.dallevex.vendor.flows.service_price.ServicePriceActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static sa.dallevex.vendor.TechniciansTest.row;
import static sa.dallevex.vendor.TechniciansTest.shown;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    private MyServicesActivity myServices(String mobile) throws Exception {
        Backend.login(context, mobile, "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.my_services_tv).performClick();
        Intent entry = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MyServicesActivity.class, entry).setup().get();
    }

    /**
     * Picks the technician in the given row of the picker the screen's tech_rl opens.
     */
    private static void pickTechnician(Activity activity, int position) throws Exception {
        activity.findViewById(R.id.tech_rl).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        TechListActivity techList = Robolectric.buildActivity(TechListActivity.class, pick).setup().get();
        row(techList.findViewById(R.id.recycler_view), position).performClick();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(techList).getResultIntent());
    }

    private static EditServicesActivity editServices(MyServicesActivity myServices) {
        myServices.findViewById(R.id.edit_iv).performClick();
        return Robolectric.buildActivity(EditServicesActivity.class, shadowOf(myServices).getNextStartedActivity()).setup().get();
    }

    /**
     * The sub category checkbox in the given row of a category row.
     */
    private static View checkbox(RecyclerView categories, int category, int position) throws Exception {
        return row(row(categories, category).findViewById(R.id.services_recycler_view), position);
    }

    @Test
    public void individualSeesItsServicesAndTheirPrices() throws Exception {
        MyServicesActivity myServices = myServices("500000002");
        assertEquals(View.GONE, myServices.findViewById(R.id.edit_iv).getVisibility());
        RecyclerView categories = myServices.findViewById(R.id.category_recycler_view);
        Backend.await(() -> "Plumbing".equals(shown(categories, 0, R.id.category_name_tv)));
        assertEquals("Leak repair", shown(categories, 0, R.id.services_tv));
        assertEquals("Air conditioning", shown(categories, 1, R.id.category_name_tv));
        assertEquals(2, categories.getAdapter().getItemCount());

        row(categories, 0).performClick();
        ServicePriceActivity prices = Robolectric.buildActivity(ServicePriceActivity.class, shadowOf(myServices).getNextStartedActivity()).setup().get();
        RecyclerView subCategories = prices.findViewById(R.id.services_recycler_view);
        assertEquals("Leak repair", shown(subCategories, 0, R.id.title_tv));
        RecyclerView services = row(subCategories, 0).findViewById(R.id.services_recycler_view);
        assertEquals("Pipe leak", shown(services, 0, R.id.title_tv));
        assertEquals("SAR 120", shown(services, 0, R.id.price_tv));
    }

    @Test
    public void companyEditsATechniciansServices() throws Exception {
        MyServicesActivity myServices = myServices("500000001");
        pickTechnician(myServices, 1);
        RecyclerView shownCategories = myServices.findViewById(R.id.category_recycler_view);
        Backend.await(() -> "Wiring".equals(shown(shownCategories, 0, R.id.services_tv)));

        EditServicesActivity edit = editServices(myServices);
        pickTechnician(edit, 1);
        RecyclerView categories = edit.findViewById(R.id.category_recycler_view);
        row(categories, 0).findViewById(R.id.select_all_tv).performClick();
        checkbox(categories, 1, 0).performClick();
        edit.findViewById(R.id.update_cardview).performClick();
        Backend.await(() -> "Services updated successfully".equals(Ui.dialogMessage()));
        Ui.clickDialog(R.id.positive_tv);

        MyServicesActivity reopened = Robolectric.buildActivity(MyServicesActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        pickTechnician(reopened, 1);
        RecyclerView saved = reopened.findViewById(R.id.category_recycler_view);
        Backend.await(() -> "Leak repair, Water heater".equals(shown(saved, 0, R.id.services_tv)));
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    @Test
    public void savingWithoutATechnicianOrAServiceShowsTheAppsMessage() throws Exception {
        MyServicesActivity myServices = myServices("500000001");
        pickTechnician(myServices, 2);
        row(myServices.findViewById(R.id.category_recycler_view), 0);
        EditServicesActivity edit = editServices(myServices);
        edit.findViewById(R.id.update_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.select_tech).equals(Ui.message(edit)));

        pickTechnician(edit, 2);
        checkbox(edit.findViewById(R.id.category_recycler_view), 0, 0).performClick();
        edit.findViewById(R.id.update_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.select_atleast_one_service).equals(Ui.message(edit)));
    }
}
