/*
 * Robolectric tests of the start and login flow. The splash screen, after its delay, opens login
 * while no profile is stored and opens home once one is. Login either opens the home and stores
 * the vendor's profile, or stays open showing a message. Ui.login fills both fields, taps login,
 * and returns null when the screen finishes, else the message it shows.
 */
package sa.dallevex.vendor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.ProfileModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
    }

    @Test
    public void splashOpensLoginAndLoginOpensHomeWithTheVendorsProfile() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the main looper just past SPLASH_TIME so the splash's delayed start has run
        // before the started intent is read.
        ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        LoginActivity login = Ui.next(splash, LoginActivity.class);
        assertNull(Ui.login(login, "500000001", "123456"));

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The profile stored by a successful login is what lets the second splash run skip login.
        ProfileModel stored = GlobalFunctions.getProfile(login);
        assertEquals("Bright Home Services", stored.getCompanyName());

        // logged in, the start goes straight to the home
        SplashScreen again = Robolectric.buildActivity(SplashScreen.class).setup().get();
        ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrWrongPasswordShowsTheMessageAndStaysOnLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in this order. An empty mobile is reported before the password, an empty
        // password next, and with both filled a wrong password yields the rejection text.
        assertEquals(login.getString(R.string.please_enter_mobile_number), Ui.login(login, "", ""));
        assertEquals(login.getString(R.string.please_enter_password), Ui.login(login, "500000001", ""));
        assertEquals("Invalid mobile number or password", Ui.login(login, "500000001", "wrong"));
        assertFalse(login.isFinishing());
        // No failed attempt may store a profile.
        assertNull(GlobalFunctions.getProfile(login));
    }
}
