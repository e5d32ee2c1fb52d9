/*
 * Runs the app under Robolectric as a launcher that prints what the screens show. It starts or
 * reuses the stub server, opens SplashScreen and follows the intent the splash starts. When that
 * intent leads to login, it logs in with the mobile and password system properties. It then opens
 * the home and prints every tab. The 2000dp height lets lists bind all their rows, so the printed
 * text covers the whole list.
 */
package sa.dallevex.vendor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.BindException;
import java.util.concurrent.TimeUnit;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README: the start command): SplashScreen under Robolectric against the backend
 * stand-in (the one already running, else its own), logs in with a seeded vendor (-Dmobile,
 * -Dpassword) and prints what each screen shows. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        try {
            // A BindException means the port is already taken, and the launcher then uses whatever
            // server is listening there. The seed path is resolved against the working directory.
            new StubServer(StubServer.PORT, new File("stubs/server/seed.json")).start();
            System.out.println("Started the backend stand-in on port " + StubServer.PORT);
        } catch (BindException alreadyRunning) {
            System.out.println("Using the backend stand-in already on port " + StubServer.PORT);
        }

        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        print("SplashScreen", splash);
        // Idling 10 ms past SPLASH_TIME lets the splash's delayed start of the next screen fire
        // before it is read.
        ShadowLooper.idleMainLooper(SplashScreen.SPLASH_TIME + 10, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();

        // Only a LoginActivity target leads to a login. Any other intent from the splash is opened
        // directly as MainActivity.
        if (next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            // Without -Dmobile and -Dpassword, the seeded vendor 500000001 with password 123456 is
            // used.
            String refused = Ui.login(login, System.getProperty("mobile", "500000001"), System.getProperty("password", "123456"));
            print("LoginActivity", login);
            // Ui.login returns null when the login reached the home. Anything else is the refusal
            // text, and the launcher stops there.
            if (refused != null) {
                System.out.println("Login refused: " + refused);
                return;
            }
            // This is the intent that the successful login started, which the home is built from.
            next = shadowOf(login).getNextStartedActivity();
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int tab : new int[]{R.id.new_tab_tv, R.id.upcoming_tab_tv, R.id.active_tab_tv}) {
            Ui.tab(home, tab);
            // The whole window is printed once, on the first tab. Later tabs print only
            // main_container, which is the part that changes.
            if (tab == R.id.new_tab_tv)
                print("MainActivity", home);
            System.out.println("=== Tab " + ((TextView) home.findViewById(tab)).getText());
            // Starting at depth 1 indents the list under its tab heading.
            print(home.findViewById(R.id.main_container), 1);
        }
    }

    /**
     * The texts of the screen's visible views, one per line, indented by depth.
     */
    static void print(String title, Activity activity) {
        System.out.println("=== " + title);
        print(activity.getWindow().getDecorView(), 0);
    }

    private static void print(View view, int depth) {
        // An invisible or gone view hides its whole subtree, so hidden rows and empty-state texts
        // are skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts and fields masked by PasswordTransformationMethod are not printed, so the
        // typed password never appears in the output.
        if (view instanceof TextView && ((TextView) view).length() > 0
                && !(((TextView) view).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod))
            System.out.println("  ".repeat(depth) + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                print(group.getChildAt(i), depth + 1);
        }
    }
}
