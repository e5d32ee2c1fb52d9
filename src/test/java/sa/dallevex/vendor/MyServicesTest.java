/*
 * Robolectric tests of the vendor's service screens reached from the home, run against the stub
 * server reseeded before each test. An individual vendor views its categories and the prices of a
 * category. A company or its supervisor picks a technician and edits that technician's services.
 * Other tests cover row recycling in the edit list and the app's validation messages. Nested
 * RecyclerViews are read row by row through Ui.row and Ui.shown.
 */
package sa.dallevex.vendor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sa.dallevex.vendor.flows.edit_services.EditServicesActivity;
import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.my_services.activities.MyServicesActivity;
import sa.dallevex.vendor.flows.service_price.ServicePriceActivity;

import static org.junit.Assert.assertEquals;
import static sa.dallevex.vendor.Ui.row;
import static sa.dallevex.vendor.Ui.shown;

@RunWith(RobolectricTestRunner.class)
public class MyServicesTest {

    @Before
    public void setUp() throws Exception {
        // Reseeding keeps services saved by one test out of the next.
        Backend.fresh();
    }

    /**
     * The vendor's services, opened from the home's entry.
     */
    private static MyServicesActivity myServices(String mobile) throws Exception {
        MainActivity home = Backend.home(mobile);
        home.findViewById(R.id.my_services_tv).performClick();
        // The home's my_services entry must open MyServicesActivity.
        return Ui.next(home, MyServicesActivity.class);
    }

    private static EditServicesActivity editServices(MyServicesActivity myServices) {
        myServices.findViewById(R.id.edit_iv).performClick();
        // The edit icon opens EditServicesActivity for the same vendor.
        return Ui.next(myServices, EditServicesActivity.class);
    }

    /**
     * The sub category checkbox in the given row of a category row.
     */
    private static View checkbox(RecyclerView categories, int category, int position) throws Exception {
        // Each category row holds its own services list. The checkbox is the view at that position
        // inside it.
        return row(row(categories, category).findViewById(R.id.services_recycler_view), position);
    }

    @Test
    public void individualSeesItsServicesAndTheirPrices() throws Exception {
        MyServicesActivity myServices = myServices("500000002");
        // An individual vendor gets no edit icon.
        assertEquals(View.GONE, myServices.findViewById(R.id.edit_iv).getVisibility());
        RecyclerView categories = myServices.findViewById(R.id.category_recycler_view);
        // The categories arrive from the server, so the first one is awaited. The individual has
        // exactly two: Plumbing with Leak repair, and Air conditioning.
        Backend.await(() -> "Plumbing".equals(shown(categories, 0, R.id.category_name_tv)));
        assertEquals("Leak repair", shown(categories, 0, R.id.services_tv));
        assertEquals("Air conditioning", shown(categories, 1, R.id.category_name_tv));
        assertEquals(2, categories.getAdapter().getItemCount());

        // Tapping a category opens its prices, down to the service Pipe leak at SAR 120.
        row(categories, 0).performClick();
        ServicePriceActivity prices = Ui.next(myServices, ServicePriceActivity.class);
        RecyclerView subCategories = prices.findViewById(R.id.services_recycler_view);
        assertEquals("Leak repair", shown(subCategories, 0, R.id.title_tv));
        RecyclerView services = row(subCategories, 0).findViewById(R.id.services_recycler_view);
        assertEquals("Pipe leak", shown(services, 0, R.id.title_tv));
        assertEquals("SAR 120", shown(services, 0, R.id.price_tv));
    }

    @Test
    public void companyAndItsSupervisorSeeAndEditACompanyTechniciansServices() throws Exception {
        MyServicesActivity myServices = myServices("500000001");
        // The technician at index 1 in the company's picker has Wiring in the first category
        // shown.
        Ui.pickTechnician(myServices, R.id.tech_rl, 1);
        RecyclerView shownCategories = myServices.findViewById(R.id.category_recycler_view);
        Backend.await(() -> "Wiring".equals(shown(shownCategories, 0, R.id.services_tv)));

        // the supervisor works with its company's technicians
        MyServicesActivity supervisors = myServices("500000003");
        Ui.pickTechnician(supervisors, R.id.tech_rl, 1);
        RecyclerView supervisorsCategories = supervisors.findViewById(R.id.category_recycler_view);
        Backend.await(() -> "Wiring".equals(shown(supervisorsCategories, 0, R.id.services_tv)));
        EditServicesActivity edit = editServices(supervisors);
        Ui.pickTechnician(edit, R.id.tech_rl, 1);
        RecyclerView categories = edit.findViewById(R.id.category_recycler_view);
        // Select all in the first category, then a click on the first service row of the second
        // category.
        row(categories, 0).findViewById(R.id.select_all_tv).performClick();
        checkbox(categories, 1, 0).performClick();
        edit.findViewById(R.id.update_cardview).performClick();
        // After the save, the app's success text must show and a new MyServicesActivity must open.
        Ui.ok("Services updated successfully");

        MyServicesActivity reopened = Ui.next(edit, MyServicesActivity.class);
        Ui.pickTechnician(reopened, R.id.tech_rl, 1);
        RecyclerView saved = reopened.findViewById(R.id.category_recycler_view);
        // The reopened screen shows one category holding Leak repair and Water heater. Nothing
        // from the clicked second category remains.
        Backend.await(() -> "Leak repair, Water heater".equals(shown(saved, 0, R.id.services_tv)));
        assertEquals(1, saved.getAdapter().getItemCount());

        // the screen closed by the save goes only now, and the one opened stays usable
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(supervisors);
        editServices(reopened);
    }

    @Test
    public void aRecycledEditRowShowsOnlyItsOwnControlsAndKeepsTheOtherRowsSelection() throws Exception {
        MyServicesActivity myServices = myServices("500000001");
        // Technician index 2 has only Leak repair, as the comment below relies on.
        Ui.pickTechnician(myServices, R.id.tech_rl, 2);
        row(myServices.findViewById(R.id.category_recycler_view), 0);
        EditServicesActivity edit = editServices(myServices);
        Ui.pickTechnician(edit, R.id.tech_rl, 2);
        RecyclerView categories = edit.findViewById(R.id.category_recycler_view);
        RecyclerView plumbing = row(categories, 0).findViewById(R.id.services_recycler_view);
        // Plumbing, then Housekeeping, which has no sub categories
        View housekeeping = Ui.rebound(categories.getAdapter(), categories, 0, categories.getAdapter().getItemCount() - 1);
        assertEquals("Housekeeping", Ui.text(housekeeping, R.id.category_name_tv));
        assertEquals(View.GONE, housekeeping.findViewById(R.id.select_all_tv).getVisibility());
        assertEquals(View.GONE, housekeeping.findViewById(R.id.unselect_all_tv).getVisibility());
        // the technician's only service, Leak repair, then Water heater
        Ui.rebound(plumbing.getAdapter(), plumbing, 0, 1);
        edit.findViewById(R.id.update_cardview).performClick();
        Ui.ok("Services updated successfully");
    }

    @Test
    public void savingWithoutATechnicianOrAServiceShowsTheAppsMessage() throws Exception {
        MyServicesActivity myServices = myServices("500000001");
        Ui.pickTechnician(myServices, R.id.tech_rl, 2);
        row(myServices.findViewById(R.id.category_recycler_view), 0);
        EditServicesActivity edit = editServices(myServices);
        // With no technician picked, the save stops with the app's select_tech text.
        edit.findViewById(R.id.update_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.select_tech).equals(Ui.message(edit)));

        Ui.pickTechnician(edit, R.id.tech_rl, 2);
        // Clicking the technician's only service clears it, so the second save stops with
        // select_atleast_one_service.
        checkbox(edit.findViewById(R.id.category_recycler_view), 0, 0).performClick();
        edit.findViewById(R.id.update_cardview).performClick();
        Backend.await(() -> edit.getString(R.string.select_atleast_one_service).equals(Ui.message(edit)));
    }
}
