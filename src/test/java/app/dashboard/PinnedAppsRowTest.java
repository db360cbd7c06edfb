/*
 * Robolectric tests for the pinned-apps row of theme L9. Fake launcher apps are registered in the
 * shadow package manager, then checked and unchecked through the picker dialog. Each test then
 * inspects the row, the entries stored in the database, what a tap launches, and where D-pad focus
 * goes. installApp makes an app visible to the picker, item finds a laid-out grid entry by its
 * label, and toggleInPicker drives the dialog with both of them. Both tests run toggleInPicker
 * before they look at the row.
 */
package app.dashboard;

import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.models.ExternalAppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;

import app.database.DatabaseHelper;

/** The pinned-apps row of the L9 theme (DashboardNineFragment) and its app picker. */
@RunWith(RobolectricTestRunner.class)
public class PinnedAppsRowTest {
    /**
     * Kept so a test can read back what the picker stored, through getAddedExternalApps.
     */
    private DatabaseHelper db;

    @Before
    public void setUp() {
        db = newDatabase();
        // The empty lambda changes nothing, so a config is stored with its own values before each
        // test.
        storeConfig(config -> { });
    }

    /**
     * Registers a main activity with a MAIN/LAUNCHER intent filter, so the app counts as
     * launchable under the given label. Calling it again after removeActivity puts the app back.
     */
    private static void installApp(DashBoardActivity activity, String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // addActivityIfNotPresent returns the ActivityInfo, and setting nonLocalizedLabel on it
        // gives the app the label the picker and row show.
        packageManager.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
    }

    /** The laid-out item of the grid that shows the label. */
    private static View item(RecyclerView grid, String label) {
        // A RecyclerView creates no children until it is measured and laid out, so this runs on
        // every lookup at a fixed 800x2000 to pick up any newly bound data.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 2000);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // An entry is either a TextView itself, as the picker's CheckedTextView entries are,
            // or a layout that holds its label under app_name.
            TextView text = child instanceof TextView ? (TextView) child : child.findViewById(R.id.app_name);
            if (label.equals(text.getText().toString())) return child;
        }
        // Null means the label is not laid out yet, so callers poll through idleUntil.
        return null;
    }

    /** Opens the app picker, clicks the app's entry, waits for its checked state, and presses OK. */
    private static void toggleInPicker(DashBoardActivity activity, String label, boolean checked) {
        click(activity, R.id.ll_addapps1);
        // The add-apps tile opens the picker, which is the most recent dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.rv_appsdialog);
        // The grid may fill after the dialog shows, so the test waits for the entry before
        // clicking it.
        idleUntil(() -> item(grid, label) != null);
        item(grid, label).performClick();
        // The entry is looked up again on each poll because rebinding may replace the view. The
        // poll ends once its checked state matches the expected value.
        idleUntil(() -> ((CheckedTextView) item(grid, label)).isChecked() == checked);
        dialog.findViewById(R.id.btn_ok).performClick();
        // OK must close the dialog, and the choice only reaches the row after that.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addingAnAppShowsItInTheRowAndLaunchesItAndRemovingItTakesItOut() {
        DashBoardActivity activity = startDashboard("L9", connection());
        installApp(activity, "com.example.tube", "Tube");
        installApp(activity, "com.example.music", "Music");
        // With no pinned apps, the empty view shows and the row stays hidden.
        assertTrue(visible(activity, R.id.viewnotfound));
        assertFalse(visible(activity, R.id.rv_apps));

        toggleInPicker(activity, "Tube", true);
        RecyclerView row = activity.findViewById(R.id.rv_apps);
        // The row gets its adapter only after the picker closes, so the test waits for both the
        // adapter and the Tube item.
        idleUntil(() -> row.getAdapter() != null && item(row, "Tube") != null);
        assertTrue(visible(activity, R.id.rv_apps));
        assertFalse(visible(activity, R.id.viewnotfound));
        // Only the checked app is stored, under its package name and label; the unchecked Music
        // app is not.
        List<ExternalAppModel> stored = db.getAddedExternalApps();
        assertEquals(1, stored.size());
        assertEquals("com.example.tube", stored.get(0).getPlayer_package_name());
        assertEquals("Tube", stored.get(0).getPlayer_name());

        item(row, "Tube").performClick();
        // A tap on a pinned item starts the launcher activity registered for its package.
        Intent launched = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.tube", "com.example.tube.Main"), launched.getComponent());
        // An app uninstalled since it was pinned has nothing to launch.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.example.tube", "com.example.tube.Main"));
        item(row, "Tube").performClick();
        // With the activity removed, the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Reinstalled so the picker lists Tube again and it can be unchecked.
        installApp(activity, "com.example.tube", "Tube");

        toggleInPicker(activity, "Tube", false);
        idleUntil(() -> visible(activity, R.id.viewnotfound));
        assertFalse(visible(activity, R.id.rv_apps));
        // Unchecking removes the stored entry, and the empty view comes back.
        assertTrue(db.getAddedExternalApps().isEmpty());
    }

    @Test
    public void leftFromTheFirstPinnedAppReachesTheAddAppsTile() {
        DashBoardActivity activity = startDashboard("L9", connection());
        installApp(activity, "com.example.tube", "Tube");
        toggleInPicker(activity, "Tube", true);
        RecyclerView row = activity.findViewById(R.id.rv_apps);
        idleUntil(() -> row.getAdapter() != null && item(row, "Tube") != null);
        View tube = item(row, "Tube");
        tube.requestFocus();
        // Both calls are needed: the view takes focus, and the shadow activity reports it as the
        // current focus to dispatchKeyEvent.
        shadowOf(activity).setCurrentFocus(tube);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Pressing D-pad left on the first pinned item moves focus to the add-apps tile.
        assertTrue(activity.findViewById(R.id.ll_addapps1).isFocused());
    }
}
