/*
 * Runs the vendor home screen: onCreate fills the header from the stored profile, wires the three
 * tab titles to swap a list fragment into main_container and links the other screens. A static
 * reference to the open instance lets other screens refresh the header, set the upcoming badge or
 * finish the home through static methods, and each of these does nothing when no instance is open.
 * Each list fragment calls setSelectionTabIcons when it resumes, so the highlighted tab follows
 * whatever fragment is shown. A local broadcast reloads the shown fragment, and onDestroy
 * unregisters it and clears the static reference only when it still points to this instance.
 */
package sa.dallevex.vendor.flows.home.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import sa.dallevex.vendor.R;
import sa.dallevex.vendor.flows.home.fragments.RequestListFragment;
import sa.dallevex.vendor.flows.home.fragments.UpcomingRequestListFragment;
import sa.dallevex.vendor.flows.schedule_date.CompScheduleDateActivity;
import sa.dallevex.vendor.flows.schedule_date.ScheduleDateActivity;
import sa.dallevex.vendor.flows.login.activities.LoginActivity;
import sa.dallevex.vendor.flows.my_services.activities.MyServicesActivity;
import sa.dallevex.vendor.flows.notification.activities.NotificationListActivity;
import sa.dallevex.vendor.flows.profile.activities.ProfileActivity;
import sa.dallevex.vendor.flows.reset_password.activities.ResetPasswordActivity;
import sa.dallevex.vendor.flows.wallet.activities.WalletActivity;
import sa.dallevex.vendor.global.GlobalFunctions;
import sa.dallevex.vendor.services.model.ProfileModel;
import sa.dallevex.vendor.services.model.RegisterModel;
import sa.dallevex.vendor.view.SeparateProgress;

/**
 * The home: the vendor's header, the order tabs (new, upcoming, active) and the entries to the
 * other screens.
 */
public class MainActivity extends AppCompatActivity {

    public static final String TAG = "MainActivity";
    public static final String BUNDLE_FROM_PAGE = "BundleFromPage";

    /**
     * The open home, for the static members that other screens call.
     */
    private static MainActivity activity;
    /**
     * Set to this in onCreate; the click lambdas use it to build intents and to read the stored
     * profile.
     */
    Context context;
    private ImageView profile_iv;
    private TextView name_tv, new_tab_tv, upcoming_tab_tv, active_tab_tv, upcoming_count_tv;
    /**
     * A push message (the messaging service's local broadcast) reloads the list of the tab shown.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof SwipeRefreshLayout.OnRefreshListener)
                ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
        }
    };

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing home in the task instead
     * of stacking a second home on top of them.
     */
    public static Intent newInstance(Activity activity, String fromPage) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_FROM_PAGE, fromPage);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Must be set before setProfileImage below, which reads the static field and skips
        // everything while it is null.
        activity = this;
        context = this;

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.ColorStatusBar));
        }

        profile_iv = findViewById(R.id.profile_iv);
        name_tv = findViewById(R.id.name_tv);
        new_tab_tv = findViewById(R.id.new_tab_tv);
        upcoming_tab_tv = findViewById(R.id.upcoming_tab_tv);
        active_tab_tv = findViewById(R.id.active_tab_tv);
        upcoming_count_tv = findViewById(R.id.upcoming_count_tv);

        // Needs both the static activity and name_tv and profile_iv, which are assigned just
        // above.
        setProfileImage();

        // Each tab puts its list in main_container; the new orders show first.
        new_tab_tv.setOnClickListener(view -> showTab(RequestListFragment.newInstance(RequestListFragment.STATUS_NEW)));
        upcoming_tab_tv.setOnClickListener(view -> showTab(new UpcomingRequestListFragment()));
        active_tab_tv.setOnClickListener(view -> showTab(RequestListFragment.newInstance(RequestListFragment.STATUS_ACTIVE)));
        // On recreation the fragment manager restores the tab that was shown, so the new-orders
        // tab is added only on a first start and does not overwrite the restored one.
        if (savedInstanceState == null)
            showTab(RequestListFragment.newInstance(RequestListFragment.STATUS_NEW));
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, new IntentFilter("NotificationLocalBroadcastKey"));

        // A company keeps its technicians' schedules, an individual its own.
        findViewById(R.id.schedule_tv).setOnClickListener(view -> {
            ProfileModel profileModel = GlobalFunctions.getProfile(context);
            // Only the value "1" counts as a company; a missing profile opens the individual
            // schedule.
            boolean isCompany = profileModel != null && "1".equals(profileModel.getIs_company());
            startActivity(new Intent(context, isCompany ? CompScheduleDateActivity.class : ScheduleDateActivity.class));
        });
        findViewById(R.id.profile_tv).setOnClickListener(view -> startActivity(ProfileActivity.newInstance(context, "111")));
        findViewById(R.id.my_services_tv).setOnClickListener(view -> startActivity(MyServicesActivity.newInstance(MainActivity.this, null)));
        findViewById(R.id.notifications_tv).setOnClickListener(view -> startActivity(new Intent(context, NotificationListActivity.class)));
        findViewById(R.id.wallet_tv).setOnClickListener(view -> startActivity(new Intent(context, WalletActivity.class)));
        findViewById(R.id.change_password_tv).setOnClickListener(view -> changePassword());
        findViewById(R.id.logout_tv).setOnClickListener(view -> logout());
    }

    /**
     * replace removes whatever list is in main_container, so only one tab's fragment lives at a
     * time. The commit runs later, and the new fragment marks its tab in its own onResume.
     */
    private void showTab(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }

    /**
     * The change is made for the logged-in vendor's mobile number.
     */
    private void changePassword() {
        // Without a stored profile the RegisterModel goes out with no country code or mobile
        // number.
        ProfileModel profileModel = GlobalFunctions.getProfile(context);
        RegisterModel registerModel = new RegisterModel();
        if (profileModel != null) {
            registerModel.setCountryCode(profileModel.getCountryCode());
            registerModel.setMobileNumber(profileModel.getMobileNumber());
        }
        startActivity(ResetPasswordActivity.newInstance(context, registerModel));
    }

    /**
     * Login is started before GlobalFunctions.closeAllActivities is called.
     */
    private void logout() {
        GlobalFunctions.logoutApplication(context, false);
        startActivity(new Intent(context, LoginActivity.class));
        GlobalFunctions.closeAllActivities();
    }

    /**
     * Highlights the tab whose title is given.
     */
    public void setSelectionTabIcons(String tabTitle) {
        // Matches the tab's displayed text, ignoring case, so the caller must pass the same string
        // the layout shows. For example, getString(R.string.active) selects active_tab_tv and
        // resets the other two. A title that matches no tab leaves all three unselected.
        for (TextView tab : new TextView[]{new_tab_tv, upcoming_tab_tv, active_tab_tv}) {
            boolean selected = tab.getText().toString().equalsIgnoreCase(tabTitle);
            tab.setSelected(selected);
            tab.setTextColor(GlobalFunctions.getColor(this, selected ? R.color.white : R.color.app_fontBlackColor));
            tab.setBackgroundColor(GlobalFunctions.getColor(this, selected ? R.color.ColorPrimary : R.color.white));
        }
    }

    /**
     * Shows the number of upcoming orders on their tab; none hides the badge.
     */
    public static void setUpcomingRequestCount(int count) {
        // Called from other screens, which may run while no home is open; the null check makes
        // that a no-op.
        if (activity != null) {
            activity.upcoming_count_tv.setText(String.valueOf(count));
            // A count of 0 still sets the text "0", but the badge is hidden, and so is any
            // negative count.
            activity.upcoming_count_tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Refreshes the header from the stored profile.
     */
    public static void setProfileImage() {
        if (activity != null) {
            ProfileModel profileModel = GlobalFunctions.getProfile(activity);
            if (profileModel != null) {
                // A company name wins over the full name. A missing image URL leaves whatever
                // picture profile_iv already shows.
                String name = GlobalFunctions.isNotNullValue(profileModel.getCompanyName()) ? profileModel.getCompanyName()
                        : profileModel.getFullName();
                activity.name_tv.setText(name);
                if (GlobalFunctions.isNotNullValue(profileModel.getProfileImage())) {
                    SeparateProgress.loadImage(activity.profile_iv, profileModel.getProfileImage(), SeparateProgress.setProgress(activity));
                }
            }
        }
    }

    public static void closeThisActivity() {
        // Does nothing when no home is open.
        if (activity != null)
            activity.finish();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        // A newer home may already have replaced the static field in its onCreate. Clearing it
        // unconditionally here would cut that newer instance off from the static methods.
        if (activity == this)
            activity = null;
        super.onDestroy();
    }
}
