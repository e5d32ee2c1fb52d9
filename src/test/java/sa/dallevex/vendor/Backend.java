package sa.dallevex.vendor;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import sa.dallevex.vendor.flows.home.activities.MainActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.ServerResponseInterface;
import sa.dallevex.vendor.services.ServicesMethodsManager;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test side of the backend stand-in: starts it once per JVM on the port the app's base_url names,
 * reseeds it for each test, waits for the app's background calls, and logs a vendor in.
 */
public class Backend {

    /**
     * Starts the stand-in if no test started it yet (each Robolectric sandbox loads this class
     * anew, so a bound port means it runs already), then reloads its seed.
     */
    public static void fresh() throws Exception {
        try {
            new StubServer(StubServer.PORT, new File("stubs/server/seed.json")).start();
        } catch (BindException alreadyRunning) {
            // started by an earlier test
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + StubServer.PORT + "/reset").openConnection();
        connection.setRequestMethod("POST");
        assertTrue(connection.getResponseCode() == 200);
        connection.disconnect();
    }

    /**
     * Runs the main looper until the condition holds, for up to 30 seconds; the app's clock moves
     * on with the wait (animations end, a message's time runs out), as on a device.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * Logs the vendor in through the app's own login call and stores the profile, as LoginActivity does.
     */
    public static ProfileModel login(Context context, String mobile, String password) throws Exception {
        RegisterModel registerModel = new RegisterModel();
        registerModel.setCountryCode("966");
        registerModel.setMobileNumber(mobile);
        registerModel.setPassword(GlobalFunctions.md5(password));
        final Object[] result = new Object[1];
        new ServicesMethodsManager().login(context, registerModel, new ServerResponseInterface() {
            @Override
            public void OnSuccessFromServer(Object arg0) {
                result[0] = arg0;
            }

            @Override
            public void OnFailureFromServer(String msg) {
                result[0] = msg;
            }

            @Override
            public void OnError(String msg) {
                result[0] = msg;
            }
        }, "Login");
        await(() -> result[0] != null);
        ProfileModel profileModel = (ProfileModel) result[0];
        GlobalFunctions.setProfile(context, profileModel);
        return profileModel;
    }

    /**
     * Logs the vendor in (seed password) and opens the home, as the start does for a logged-in vendor.
     */
    public static MainActivity home(String mobile) throws Exception {
        login(RuntimeEnvironment.getApplication(), mobile, "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
