/*
 * Robolectric tests of the account flows: changing the password, logging out and deleting the
 * account. They run against the stub server, which is reseeded before each test. Each test clicks
 * through the real screens and idles the main looper, then checks the result, mostly by trying a
 * login on a fresh LoginActivity.
 */
package sa.dallevex.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.flows.profile.activities.ProfileActivity;
import sa.dallevex.vendor.flows.reset_password.activities.PasswordResetSuccessActivity;
import sa.dallevex.vendor.flows.reset_password.activities.ResetPasswordActivity;
import sa.dallevex.vendor.global.GlobalFunctions;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() throws Exception {
        // Reseeding matters because a changed password or a deleted account would otherwise carry
        // over into the next test.
        Backend.fresh();
    }

    /**
     * What a new login screen answers for the number and password: null when it opens the home.
     */
    private static String login(String mobile, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so its form exists before
        // Ui.login fills it in.
        return Ui.login(Robolectric.buildActivity(LoginActivity.class).setup().get(), mobile, password);
    }

    /**
     * Only one idle of the main looper happens here, so only work posted by the click runs.
     * Callers use Backend.await to wait for server replies.
     */
    static void changePassword(ResetPasswordActivity screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password_etv)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_etv)).setText(password);
        ((EditText) screen.findViewById(R.id.confirm_new_password_etv)).setText(confirm);
        screen.findViewById(R.id.submit_tv).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePasswordChangesAndTheNewOneLogsIn() throws Exception {
        // This vendor is logged in with the seed password 123456, which the later logins depend
        // on.
        MainActivity home = Backend.home("500000002");
        home.findViewById(R.id.change_password_tv).performClick();
        ResetPasswordActivity reset = Ui.next(home, ResetPasswordActivity.class);

        // The two new passwords differ, so this attempt ends with the app's passwordNotMatched
        // text.
        changePassword(reset, "123456", "newsecret1", "newsecret2");
        Backend.await(() -> reset.getString(R.string.passwordNotMatched).equals(Ui.message(reset)));
        // The old password is wrong, so the server's refusal message must show.
        changePassword(reset, "654321", "newsecret1", "newsecret1");
        Backend.await(() -> "The old password is not correct".equals(Ui.message(reset)));
        changePassword(reset, "123456", "newsecret1", "newsecret1");
        Ui.ok("Your password has been changed");
        // A successful change opens PasswordResetSuccessActivity.
        assertEquals(PasswordResetSuccessActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());

        // After the change, the old password gets the same refusal as any bad login. A null result
        // means the new password reached the home.
        assertEquals("Invalid mobile number or password", login("500000002", "123456"));
        assertNull(login("500000002", "newsecret1"));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        MainActivity home = Backend.home("500000001");
        home.findViewById(R.id.logout_tv).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Logout must start LoginActivity, finish the home and clear the stored profile.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertNull(GlobalFunctions.getProfile(home));
    }

    @Test
    public void aDeletedAccountCanNoLongerLogIn() throws Exception {
        MainActivity home = Backend.home("500000002");
        home.findViewById(R.id.profile_tv).performClick();
        ProfileActivity profile = Ui.next(home, ProfileActivity.class);
        profile.findViewById(R.id.delete_Account_tv).performClick();
        // The confirmation dialog must show the app's delete_account text before anything is sent.
        assertEquals(profile.getString(R.string.delete_account), Ui.dialogMessage());
        Ui.clickDialog(R.id.positive_tv);
        // its OK restarts the whole app (System.exit), so the test stops at the dialog
        Backend.await(() -> "Your account has been deleted".equals(Ui.dialogMessage()));
        // A deleted account gets the same refusal text as a wrong password.
        assertEquals("Invalid mobile number or password", login("500000002", "123456"));
    }
}
