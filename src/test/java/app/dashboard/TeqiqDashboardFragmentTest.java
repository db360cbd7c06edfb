/*
 * Robolectric tests for theme L10. They check stored data on the home screen and that catch-up is
 * refused when turned off. They check each tile's label, top icon resource and icon size. They
 * also cover the launches of the system-settings and on-demand tiles, and the routes of the other
 * tiles and icons.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertCommonRoutes;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertOpens;
import static app.TestSupport.assertRecordingChooser;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.newDatabase;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndChannel;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Theme L10: TeqiqDashboardFragment, whose tiles carry their own label and icon. */
@RunWith(RobolectricTestRunner.class)
public class TeqiqDashboardFragmentTest {

    @Before
    public void setUp() {
        // Each test starts from a new database.
        newDatabase();
    }

    @Test
    public void showsStoredDataAndRefusesCatchUpWithoutPermission() {
        storeConfig(config -> {
            // The app list and catch-up are turned off, so the on-demand tile hides and catch-up
            // is refused.
            config.setShowAppList(false);
            config.setCloudcatchup(false);
        });
        storeNoticeUserInfoAndChannel(7, "live");

        DashBoardActivity activity = startDashboard("L10", connection());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof TeqiqDashboardFragment);
        // User info is stored here, so the expiry shows the stored value instead of unlimited.
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);
        // Here the app list setting shows or hides the on-demand tile.
        assertFalse(visible(activity, R.id.ll_app_list));
        assertTrue(visible(activity, R.id.iv_wifi));
        // The lock icon for the app list still shows while the app list is off.
        assertTrue(visible(activity, R.id.iv_lock_app_list));
        assertNoPermission(activity, R.id.ll_catch_up);
    }

    @Test
    public void eachTileShowsItsLabelAndIconAndTheSystemAndAppTilesOpenTheirApps() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L10", connection());
        // Each row gives a tile's view id, its label string and its top icon drawable.
        int[][] tiles = {
                {R.id.ll_livetv, R.string.live_tv, R.drawable.new_ic_tv},
                {R.id.ll_movies, R.string.movies, R.drawable.new_ic_movies},
                {R.id.ll_series, R.string.str_dashboard_tvshows, R.drawable.new_ic_series},
                {R.id.ll_app_list, R.string.str_teqiq_on_demand, R.drawable.ic_settings_app},
                {R.id.ll_epg, R.string.epg, R.drawable.new_ic_epg},
                {R.id.ll_settings, R.string.str_teqiq_app_setting, R.drawable.new_ic_settings},
                {R.id.ll_catch_up, R.string.catch_up, R.drawable.new_ic_catch_up},
                {R.id.ll_recording, R.string.recording, R.drawable.new_ic_recording},
                {R.id.ll_multi_screen, R.string.multi_screen, R.drawable.new_ic_multi_screen},
                {R.id.ll_search, R.string.search, R.drawable.ic_search_svg},
                {R.id.ll_wifi_setting, R.string.str_teqiq_wifi_setting, R.drawable.ic_search_svg},
                {R.id.ll_android_setting, R.string.str_teqiq_android_setting, R.drawable.ic_search_svg},
        };
        // Every tile icon must be sized to this dimension. getDimension returns a float, which is
        // truncated to whole pixels.
        int iconSize = (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30);
        for (int[] tile : tiles) {
            TextView view = activity.findViewById(tile[0]);
            assertEquals(activity.getString(tile[1]), view.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, and the shadow reports which
            // resource it was created from.
            assertEquals(tile[2], shadowOf(view.getCompoundDrawables()[1]).getCreatedFromResId());
            assertEquals(iconSize, view.getCompoundDrawables()[1].getBounds().width());
        }
        // click returns the intent the tap started, so the test can check its action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.ll_wifi_setting).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.ll_android_setting).getAction());

        // Without the on-demand app installed, the tap starts nothing and shows the not-installed
        // toast.
        assertNull(click(activity, R.id.ll_app_list));
        assertEquals(activity.getString(R.string.str_error_app_not_installed), ShadowToast.getTextOfLatestToast());
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo onDemand = new PackageInfo();
        onDemand.packageName = "com.example.ondemand";
        // Both the installed package and a launchable main activity are registered, so the package
        // resolves to a launch intent.
        packageManager.installPackage(onDemand);
        ComponentName main = new ComponentName(onDemand.packageName, onDemand.packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        // Once the package has a launcher activity, the tile starts exactly that activity.
        assertEquals(main, click(activity, R.id.ll_app_list).getComponent());
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L10", connection());
        assertCommonRoutes(activity);
        // The search tile and the search icon both open universal search with the same extra.
        assertOpens(activity, R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.ll_catch_up, CategoryListActivity.class, "catch_up");
        assertRecordingChooser(activity);
        assertLogoutAndSwitchAccount(activity);
    }
}
