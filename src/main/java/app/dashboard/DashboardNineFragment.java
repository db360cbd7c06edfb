/*
 * Builds a dashboard screen with three parts: tiles and header icons that open other screens or
 * system settings, a live channel preview in a TextureView, and a row of launcher apps the user
 * has pinned. onCreateView binds the views, applies account and remote-config state, and starts
 * background loads of radio channels and pinned apps; onResume starts the preview through
 * playChannelAt and playStream, and a playback error calls back into playChannelAt with the next
 * channel position. Pinning runs from showAppsDialog to populateAppsGrid and loadInstalledApps,
 * toggleAppAt writes the database, and closing the dialog reloads the row through loadAddedApps
 * and setupAppsOnMainScreen. The host activity forwards keys to handleKeyDown, which uses the
 * app-row focus state recorded by the grid's selection listener.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.LiveHorizontalGridView;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.SevenDashboardTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.player.core.base.adapters.InstalledAppsAdapter;
import app.player.core.base.adapters.MainAppsAdapter;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import app.database.DatabaseHelper;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.session.AppSession;
import core.task.BackgroundTask;

/**
 * The fragment is its own click listener, so every tile and icon goes to one onClick that switches
 * on the view id. onCreate casts the host to DashBoardActivity, so it must be hosted there.
 */
public class DashboardNineFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardnineFragment";
    public View appsNotFoundView;
    public MainAppsAdapter mainAppsAdapter;
    public Dialog appListDialog;
    public InstalledAppsAdapter installedAppsAdapter;
    public VerticalGridView appsDialogGrid;
    public LiveHorizontalGridView appsGrid;
    public SevenDashboardTextView addAppsButton;
    /**
     * Stays -1 until the pinned-app row reports a selection. handleKeyLeft treats any value below
     * 1 (no selection, or the first item) as the left edge of the row.
     */
    public int selectedAppPosition = -1;
    /**
     * Set by switchAccount before logging out. The playback error listener checks it so that
     * errors during the switch do not start new preview attempts.
     */
    public boolean switchingAccount = false;
    /**
     * Written only by loadRadioChannels once its query finishes; stays false until then.
     */
    public boolean hasRadioChannels = false;
    private String mParam1;
    private String mParam2;
    private SevenDashboardTextView liveTvButton;
    private SevenDashboardTextView moviesButton;
    private SevenDashboardTextView seriesButton;
    private SevenDashboardTextView epgButton;
    private SevenDashboardTextView vpnButton;
    private SevenDashboardTextView recentButton;
    private SevenDashboardTextView favouritesButton;
    private SevenDashboardTextView settingsButton;
    private SevenDashboardTextView catchUpButton;
    private SevenDashboardTextView recordingButton;
    private SevenDashboardTextView multiScreenButton;
    private SevenDashboardTextView searchButton;
    private SevenDashboardTextView appListButton;
    private SevenDashboardTextView refreshButton;
    private LinearLayout accountLayout;
    private LinearLayout playlistLayout;
    private RelativeLayout tickerLayout;
    private ImageView lockAppListIcon;
    private ImageView switchAccountIcon;
    private ImageView logoutIcon;
    private ImageView reminderIcon;
    private ImageView radioIcon;
    private ImageView appListIcon;
    private ImageView settingsIcon;
    private ImageView wifiIcon;
    private ImageView refreshIcon;
    private ImageView searchIcon;
    private ImageView appLogoView;
    private TextView accountNameText;
    private TextView tickerTitleText;
    private TextView expireDateText;
    private MarqueeView tickerText;
    private DashBoardActivity dashboardActivity;
    private ConnectionInfoModel connectionInfo;
    private ProgressBar playerProgressBar;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private LiveChannelWithEpgModel currentChannel;
    private Surface previewSurface;
    private ModelNotifications notifications;
    /**
     * Cleared in playChannelAt's onPreExecute before each attempt, and set only when onPrepared
     * actually starts playback.
     */
    private boolean playerStarted = false;
    /**
     * True between onPause and onResume. onPrepared checks it so that a stream finishing
     * preparation while the screen is paused is not started.
     */
    private boolean isPaused = false;
    /**
     * Counts playback errors for the life of the fragment and also serves as the channel position
     * for the next attempt. onResume passes it in as well, so a resumed preview keeps the position
     * the errors reached.
     */
    private int playerErrorCount = 0;
    private List<ExternalAppModel> installedApps;
    private List<ExternalAppModel> addedApps;
    private RemoteConfigModel remoteConfig;
    /**
     * Replaced by the database result in loadRadioChannels; onPostExecute null-checks the
     * replacement.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Only ever assigned null or "apps", and only in the app row's selection listener, so once any
     * pinned app has been selected it stays "apps". handleKeyLeft reads it.
     */
    private String currentFocusArea = null;

    public DashboardNineFragment() {
        // Required empty public constructor
    }

    /**
     * Shows the pinned-app row or the empty view, depending on addedApps. The grid setup runs
     * inside post so that it happens after layout, and getHeight and getWidth then give real sizes
     * for the adapter rather than the zeros of an unmeasured view.
     */
    private void setupAppsOnMainScreen() {
        if (addedApps != null && !addedApps.isEmpty()) {
            appsGrid.setVisibility(View.VISIBLE);
            appsNotFoundView.setVisibility(View.GONE);
            appsGrid.post(() -> {
                Log.e(TAG, "setupappliastonmainscreen: alreadyaddedlist is not null:" + addedApps.size());
                appsGrid.setNumRows(1);
                appsGrid.setLoop(false);
                appsGrid.setPreserveFocusAfterLayout(true);
                // Reverses addedApps in place, so the row shows the database order backwards and
                // click positions index the same reversed list. For example [A, B, C] becomes [C,
                // B, A], and a click at position 0 launches C.
                Collections.reverse(addedApps);
                // The adapter is given the grid's measured height and width as its last two
                // arguments.
                mainAppsAdapter = new MainAppsAdapter(dashboardActivity, addedApps, new MainAppsAdapter.MainAppsListener() {
                    @Override
                    public void onItemClick(MainAppsAdapter.MainAppViewHolder holder, int position) {
                        ExternalAppModel externalAppModel = addedApps.get(position);
                        // getLaunchIntentForPackage resolves the package's launcher activity at
                        // click time rather than using a stored component.
                        Intent launchIntent = dashboardActivity.getPackageManager().getLaunchIntentForPackage(externalAppModel.getPlayer_package_name());
                        // An app that was uninstalled since it was pinned has no launch intent.
                        if (launchIntent != null)
                            dashboardActivity.startActivity(launchIntent);
                    }

                    @Override
                    public void onItemLongClick(MainAppsAdapter.MainAppViewHolder holder, int position) {

                    }

                    @Override
                    public void onFocused(MainAppsAdapter.MainAppViewHolder holder, int position) {
                        Log.e(TAG, "onFocused: position:" + position);
                    }
                }, appsGrid.getHeight(), appsGrid.getWidth());
                appsGrid.setAdapter(mainAppsAdapter);
                // A one-element array lets the anonymous listener below replace the last selected
                // view, because locals captured by an inner class must be effectively final.
                final View[] lastSelectedView = {null};
                appsGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        // Each selection clears the selected state of the previous item view and
                        // sets it on the new one, so only one pinned app looks selected. The
                        // position is stored for handleKeyLeft.
                        if (currentFocusArea != null) {
                            currentFocusArea = null;
                        }
                        currentFocusArea = "apps";
                        if (lastSelectedView[0] != null) {
                            lastSelectedView[0].setSelected(false);
                        }
                        lastSelectedView[0] = child.itemView;
                        lastSelectedView[0].setSelected(true);
                        selectedAppPosition = position;
                        Log.e(TAG, "onChildViewHolderSelected: currentlySelectedPosition:" + selectedAppPosition);
                    }
                });
                // The adapter was only just attached with the list, so this refresh makes the grid
                // bind the current contents.
                mainAppsAdapter.notifyDataSetChanged();

            });
        } else {
            // A null or empty pinned list hides the grid and shows the placeholder view instead.
            appsGrid.setVisibility(View.GONE);
            appsNotFoundView.setVisibility(View.VISIBLE);
            Log.e(TAG, "setupappliastonmainscreen: alreadyaddedlist is null or empty");
        }
    }

    /**
     * Opens a full-screen dialog that lists every installed launcher app so the user can pin or
     * unpin them. A new Dialog is built on each call. Both the back key and the OK button dismiss
     * it and call loadAddedApps, so changes made in the dialog reach the dashboard row only when
     * it closes.
     */
    private void showAppsDialog() {
        appListDialog = new Dialog(dashboardActivity, R.style.ThemeDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                Log.e(TAG, "onBackPressed: called from dialog");
                appListDialog.dismiss();
                loadAddedApps();
            }
        };
        appListDialog.setContentView(R.layout.dialog_app_list);
        TextView okButton = appListDialog.findViewById(R.id.btn_ok);
        appsDialogGrid = appListDialog.findViewById(R.id.rv_appsdialog);
        // The dialog opens with the first installed app selected.
        populateAppsGrid(appsDialogGrid, 0);
        okButton.setOnClickListener(v -> {
            appListDialog.dismiss();
            loadAddedApps();

        });
        // setLayout comes after setContentView and before show, so the dialog window fills the
        // screen instead of wrapping its content.
        Window window = appListDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        appListDialog.show();
    }

    // Adds the selected installed app to the dashboard shortcuts, or removes it if already added
    @SuppressLint("StaticFieldLeak")
    private void toggleAppAt(int position) {
        // The database write runs off the main thread. An app whose isadded flag is "true" is
        // unpinned, and any other is pinned. onPostExecute then rebuilds the dialog list from the
        // database with the same position selected, so focus stays on the item just toggled.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                // position comes from the installed-apps adapter, so it indexes installedApps, the
                // list bound to that adapter.
                ExternalAppModel externalAppModel = installedApps.get(position);
                if (externalAppModel.getIsadded().equalsIgnoreCase("true")) {
                    for (ExternalAppModel addedAppModel : addedApps) {
                        // Package names are compared ignoring case and the loop does not break, so
                        // every pinned row for that package is deleted, duplicates included.
                        if (addedAppModel.getPlayer_package_name().equalsIgnoreCase(externalAppModel.getPlayer_package_name())) {
                            DatabaseHelper.getInstance(dashboardActivity).deleteExternalApp(addedAppModel.getUid());
                        }
                    }
                } else {
                    // Pins the model built by loadInstalledApps, which carries the app's label and
                    // package name.
                    DatabaseHelper.getInstance(dashboardActivity).addExternalApp(externalAppModel);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Repopulating reloads addedApps and recomputes every isadded flag, so the next
                // click on this item toggles the other way.
                populateAppsGrid(appsDialogGrid, position);
            }
        }.execute();
    }

    /**
     * Applies account and remote-config state to the header: logo, account name, which icons show,
     * expiry date and ticker. The switch-account and logout visibility is set up to four times,
     * and the last rule that applies wins. With logout mode and multi-profile both on, the logout
     * branch first shows logout, then the multi-profile check shows switch-account and hides
     * logout.
     */
    private void bindData() {
        AppUtils.loadImage(
                dashboardActivity,
                "app_logo",
                appLogoView,
                R.drawable.logo_wide
        );
        // The remoteConfig field is assigned here, and bindTicker, loadExpireDate and onClick read
        // it later, so bindData must run before any of them.
        remoteConfig = MyApplication.getRemoteConfig();
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        // The app type string from preferences gives the default choice between the switch-account
        // and logout icons. When remote config is present, the checks below replace that choice.
        if (appType != null && appType.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // The name comes from the host activity's static connection model, and the unknown string
        // is shown when there is none.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {
            // Each remote-config flag simply shows or hides its header icon, with no other effect
            // here.
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }
            remoteConfig.isShowAppList();
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Logout mode replaces the choice made from the app type.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // A multi-profile setting overrides logout mode and always leaves switch-account
            // visible.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }

        // Code-login accounts read the expiry from the JSON stored on the connection, on the main
        // thread. Other accounts load stored user info in the background through loadExpireDate.
        // Without connection info the expiry text keeps its layout value.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null && modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                        // The expiry is stored in seconds since the epoch and formatDate takes
                        // milliseconds, so "86400" becomes 86400000.
                        long expTimestamp = Long.parseLong(modelServerinfo.getUserInfo().getExpDate());
                        long expTimestampInMillis = expTimestamp * 1000L;
                        String expTime = CommonUtils.formatDate(expTimestampInMillis, "dd MMM yyyy");
                        expireDateText.setText(expTime);
                        Log.e(TAG, "bindData: exp date: " + expTime);
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                loadExpireDate();
            }
        }


        // The ticker is bound last because it reads the remoteConfig assigned above.
        bindTicker();
    }

    /**
     * Finds every view, creates a fresh MediaPlayer and attaches it to the TextureView's surface
     * when that is ready, fills each tile's label and icon, and registers the focus and click
     * listeners. It must run before bindData, which writes into these views. It ends by focusing
     * the Live TV tile so that D-pad navigation has a starting point.
     */
    private void bindViews(View view) {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouritesButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        refreshButton = view.findViewById(R.id.ll_refreshdata);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerText = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        playerProgressBar = view.findViewById(R.id.progressBar_player);
        appsGrid = view.findViewById(R.id.rv_apps);
        addAppsButton = view.findViewById(R.id.ll_addapps1);
        appsNotFoundView = view.findViewById(R.id.viewnotfound);
        // The placeholder stays visible and the grid hidden until loadAddedApps has read the
        // database.
        appsNotFoundView.setVisibility(View.VISIBLE);
        appsGrid.setVisibility(View.GONE);
        // A player of an earlier view of this fragment is released before the new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();


        // The player needs a Surface to draw video, and one exists only once the TextureView's
        // SurfaceTexture is available. The listener attaches it then, whether or not playback has
        // already started.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // The Surface is kept in a field so that onSurfaceTextureDestroyed can release
                    // it.
                    previewSurface = new Surface(surface);
                    mediaPlayer.setSurface(previewSurface);

                }

            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface is released here, and returning true lets TextureView release the
                // SurfaceTexture.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // Every header icon gets the same FocusScaleListener with the same factor, 1.7f.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));


        // All tiles use centred content and the same dimension resource for the icon size. Only
        // the label and the drawable differ.
        liveTvButton.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnButton.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListButton.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshButton.setContent(dashboardActivity.getString(R.string.str_refresh), Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        addAppsButton.setContent(dashboardActivity.getString(R.string.appsortcut), Gravity.CENTER, R.drawable.ic_round_apps_24, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgButton.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouritesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(dashboardActivity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));


        appListButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouritesButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // A click on the preview frame opens full-screen playback. playStream removes this
        // listener again when no stream URL could be found.
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        addAppsButton.setOnClickListener(this);
        liveTvButton.requestFocus();

    }

    /**
     * Reads the notification model as JSON from preferences. The ticker is shown only when that
     * parses to a non-null model and the remote-config ticker flag is on. The marquee starts
     * scrolling after its text has been set; otherwise the whole ticker row is hidden.
     */
    private void bindTicker() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerText.setText(notifications.getMsg());
            tickerText.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a channel for the preview on a background thread, builds its stream URL, then plays it
     * on the main thread. onPreExecute shows the spinner and clears playerStarted before the
     * database query starts.
     */
    @SuppressLint("StaticFieldLeak")
    private void playChannelAt(int position) {
        new BackgroundTask<Void, Void>() {
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                playerProgressBar.setVisibility(View.VISIBLE);
                playerStarted = false;
            }

            @Override
            public Void doInBackground(Void... params) {
                // With no saved channel, or on a retry after an error, the category of the first
                // live channel decides which list the position indexes into. If the position is
                // past the end of that list, there is no channel and the retries end.
                List<LiveChannelModel> liveCategoryList = DatabaseHelper.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel liveChannelWithEpgModel;
                liveChannelWithEpgModel = DatabaseHelper.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());

                // Cleared before the choice, so when no channel qualifies it stays null, and
                // onClick's fl_player case then does nothing.
                currentChannel = null;
                // With a saved channel and position 0, the saved channel plays. With no saved
                // channel, position 0 takes the first channel of the first live category. Position
                // 2 (after two errors) takes the third channel of that list, and if the list has
                // only 3 entries, position 3 gives null. If the live list is empty, a saved
                // channel plays only at position 0.
                if ((liveChannelWithEpgModel == null || position > 0) && !liveCategoryList.isEmpty()) {
                    // Only the category of the first entry in the live list is used, so retries
                    // walk through the channels of that one category.
                    List<LiveChannelWithEpgModel> liveChannelList = DatabaseHelper.getInstance(dashboardActivity).getChannelsWithEpg(connectionInfo.getUid(), liveCategoryList.get(0).getCategory_name());
                    CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                    if (liveChannelList != null && liveChannelList.size() > position) {
                        currentChannel = liveChannelList.get(position);
                    }
                } else if (liveChannelWithEpgModel != null && position == 0) {
                    currentChannel = liveChannelWithEpgModel;
                }
                if (currentChannel != null) {
                    LiveChannelModel liveChannelModel = currentChannel.getLiveTVModel();

                    if (liveChannelModel != null) {
                        String streamId = liveChannelModel.getStream_id();
                        // A stream id that already contains "http" is used as the full URL. Any
                        // other id is turned into a URL from the connection with the "live" type
                        // and the "ts" extension.
                        if (streamId.contains("http")) {
                            streamUrl = streamId;
                        } else {
                            streamUrl = AppUtils.buildStreamUrl(dashboardActivity, connectionInfo, "live", liveChannelModel.getStream_id(), "ts");
                        }


                    }
                }
                return null;
            }


            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // streamUrl is still null when no channel or live model was found. playStream then
                // hides the progress bar and stops the preview from opening full screen.
                playStream(streamUrl);

            }
        }.execute();

    }

    /**
     * Loads the stored user info in the background and formats the expiry on the main thread. When
     * remote config says to use the parent profile, the lookup uses the parent profile id instead
     * of the connection's own uid. Null user info leaves the text as it was, and a null or empty
     * expiry shows the unlimited string.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {

            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... params) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Same conversion as for code logins: seconds are multiplied by 1000 to
                        // get the milliseconds formatDate expects.
                        long expTimestamp = Long.parseLong(userInfo.getExpiry_date());
                        long expTimestampInMillis = expTimestamp * 1000L;
                        expiryText = CommonUtils.formatDate(expTimestampInMillis, "dd MMM yyyy");
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // The unlimited string is also the fallback when formatting yields an empty
                    // string.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }

            }
        }.execute();

    }

    /**
     * Reads the pinned apps from the database on a background thread and then rebuilds the
     * dashboard row on the main thread. addedApps is shared with populateAppsGrid, which replaces
     * it the same way. The empty lists made before the query are always replaced by the database
     * result in doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadAddedApps() {
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null) {
                    addedApps.clear();
                }
                addedApps = new ArrayList<>();
            }

            @Override
            public Void doInBackground(ExternalAppModel... model) {
                // This reassignment is what setupAppsOnMainScreen sees in onPostExecute.
                addedApps = DatabaseHelper.getInstance(dashboardActivity).getAddedExternalApps();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                setupAppsOnMainScreen();
            }
        }.execute();
    }

    /**
     * Checks in the background whether any radio channels are stored. The radio icon is only ever
     * made visible here, never hidden, so with no channels it keeps its layout visibility.
     * hasRadioChannels records the result either way.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                radioChannels = DatabaseHelper.getInstance(dashboardActivity).getRadioChannels();

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioChannels = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }

                } else {
                    hasRadioChannels = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }

            }
        }.execute();
    }


    /**
     * Rebuilds the installed-apps list in the dialog grid. The pinned list is read in the
     * background first, and then loadInstalledApps runs on the main thread, so each app's isadded
     * flag matches the database. TV devices set one column on the leanback grid, while other
     * devices install a one-column GridLayoutManager. The given position is selected at the end.
     */
    @SuppressLint("StaticFieldLeak")
    private void populateAppsGrid(VerticalGridView grid, int selectedPosition) {
        addedApps = new ArrayList<>();
        new AsyncTask<ExternalAppModel, Void, Void>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                if (addedApps != null) {
                    addedApps.clear();
                }
                addedApps = new ArrayList<>();
            }

            @Override
            public Void doInBackground(ExternalAppModel... model) {
                addedApps = DatabaseHelper.getInstance(dashboardActivity).getAddedExternalApps();

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                Log.e(TAG, "onPostExecute: alreadyaddedlist:" + addedApps.size());
                // This must run after doInBackground has refreshed addedApps, because
                // loadInstalledApps marks apps as pinned by comparing against that list.
                installedApps = loadInstalledApps();
                installedAppsAdapter = new InstalledAppsAdapter(dashboardActivity, installedApps, new InstalledAppsAdapter.InstalledAppClickListener() {
                    @Override
                    public void onClick(InstalledAppsAdapter.InstalledAppViewHolder viewHolder, int position) {
                        Log.e(TAG, "onClick: position" + position);
                        // Each click toggles the app at that position; toggleAppAt calls back into
                        // this method when its write is done.
                        toggleAppAt(position);
                    }

                    @Override
                    public void onLongClick(InstalledAppsAdapter.InstalledAppViewHolder viewHolder, int position) {
                    }
                }, selectedPosition);
                if (AppUtils.isTvDevice(dashboardActivity)) {
                    grid.setNumColumns(1);
                } else {
                    grid.setLayoutManager(new GridLayoutManager(dashboardActivity, 1));
                }
                grid.setAdapter(installedAppsAdapter);
                installedAppsAdapter.notifyDataSetChanged();
                // The selection is applied after the adapter is set, so the grid can scroll to and
                // focus the toggled item again.
                grid.setSelectedPosition(selectedPosition);
            }
        }.execute();
    }

    /**
     * Lists every activity that answers the launcher intent, sorted by its display label, and
     * builds one model per activity with its label, package name and isadded flag. A package with
     * several launcher activities gives several entries. The result is also stored in
     * installedApps, which toggleAppAt indexes by adapter position.
     */
    private List<ExternalAppModel> loadInstalledApps() {
        installedApps = new ArrayList<>();
        PackageManager packageManager = dashboardActivity.getPackageManager();
        Intent appIntent = new Intent(Intent.ACTION_MAIN, null);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> allApps = packageManager.queryIntentActivities(appIntent, 0);
        // DisplayNameComparator orders entries by the label the PackageManager loads for each one.
        Collections.sort(allApps, new ResolveInfo.DisplayNameComparator(packageManager));
        for (int i = 0; i < allApps.size(); i++) {
            ResolveInfo ri = allApps.get(i);
            CommonUtils.log("field1234_", String.valueOf(ri.activityInfo.packageName));
            ExternalAppModel externalAppModel = new ExternalAppModel();
            externalAppModel.setPlayer_name(ri.loadLabel(packageManager).toString());
            externalAppModel.setPlayer_package_name(ri.activityInfo.packageName);
            // Mark apps that are already pinned to the dashboard
            if (addedApps != null && !addedApps.isEmpty()) {
                Log.e(TAG, "loadinstalledapps: alreadyaddedlist not null");
                for (ExternalAppModel addedAppModel : addedApps) {
                    if (addedAppModel.getPlayer_package_name().equalsIgnoreCase(ri.activityInfo.packageName)) {
                        Log.e(TAG, "loadinstalledapps: found matched to added");
                        externalAppModel.setIsadded("true");
                        break;
                    } else {
                        externalAppModel.setIsadded("false");
                    }
                }

            } else {
                Log.e(TAG, "loadinstalledapps: alreadyaddedlist  null");
                externalAppModel.setIsadded("false");
            }
            installedApps.add(externalAppModel);
        }

        return installedApps;
    }


    /**
     * Stores both parameters in the arguments bundle, which the platform keeps when it recreates
     * the fragment; onCreate reads them back.
     */
    public static DashboardNineFragment newInstance(String param1, String param2) {
        DashboardNineFragment fragment = new DashboardNineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Handles D-pad left only at the start of the pinned-app row. When the row was the last focus
     * area, the focused view has the parent_app_list id and the selected position is below 1,
     * focus jumps to the add-apps button and the key is consumed. For example, position 0 moves to
     * the button, while position 2 returns false and the grid moves left by itself.
     */
    private boolean handleKeyLeft() {


        if (currentFocusArea != null && currentFocusArea.equals("apps")) {
            if (dashboardActivity.getCurrentFocus() != null && dashboardActivity.getCurrentFocus().getId() == R.id.parent_app_list && selectedAppPosition < 1) {
                Log.e(TAG, "onKeyLeft: matched ");
                addAppsButton.requestFocus();
                return true;
            } else {
                Log.e(TAG, "onKeyLeft:mContext.getCurrentFocus() is null or not matched ");
            }
        } else {
            Log.e(TAG, "onKeyLeft: _currentfocus null or not set");
        }

        return false;
    }

    /**
     * The category screen for the media type is opened by CommonUtils with this fragment's
     * connection.
     */
    @SuppressLint("StaticFieldLeak")
    private void openCategory(final String mediaType) {
        CommonUtils.openCategory(dashboardActivity, connectionInfo, mediaType);

    }



    /**
     * If the recording plugin is installed, builds one explicit ACTION_SEND intent for each of the
     * plugin's share targets and opens a chooser over them. Each intent carries theme colors,
     * remote config as JSON, the current background image, the storage path and whether the
     * external storage path is selected. Without the plugin, the settings screen is opened with
     * the recording-plugin request.
     */
    private void shareRecordingList() {
        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            List<ResolveInfo> resInfos = pm.queryIntentActivities(
                    shareIntent, 0);
            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo resInfo = resInfos.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // Matches by substring on the package name, so any share target whose package
                // contains the plugin package name is included.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    // Remote config travels to the plugin as a Gson JSON string rather than as a
                    // Parcelable.
                    String remoteConfigModelString = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    // The colors are read from this app's resources and sent as JSON, presumably
                    // so the plugin can match the dashboard theme.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));
                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelString);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                {
                    // The first intent is removed from the list to become the chooser's target,
                    // and the rest are added as EXTRA_INITIAL_INTENTS. With a single match the
                    // extra array is empty.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    dashboardActivity.startActivity(chooserIntent);
                }
            }


        } else {
            // The request name, tag and connection tell SettingsFragmentActivity which page to
            // show.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);
        }
    }


    /**
     * The flag is set before logout starts, so playback errors raised while the screen is being
     * left no longer start new preview attempts.
     */
    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        switchingAccount = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    /**
     * A null URL only hides the progress bar and detaches the full-screen click. Setup failures
     * such as a bad data source are caught and logged, and hide the progress bar, with no retry.
     */
    private void playStream(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));
        if (url != null) {
            try {
                // reset puts the player back to idle, which setDataSource requires, so each retry
                // can reuse the same player after a failed or playing stream. prepareAsync returns
                // at once, and the listeners set just after it are in place before the main-thread
                // callbacks can run.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                playerProgressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        // If the fragment was paused during preparation, the player is not started
                        // and the spinner stays; the next onResume calls playChannelAt again,
                        // which resets it.
                        if (!isPaused) {
                            playerProgressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playerStarted = true;
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // On error, move on to the next channel position
                        playerErrorCount++;
                        if (!switchingAccount) {
                            // Each playback error raises the counter and retries with it as the
                            // channel position, so the first error asks for position 1, the next
                            // for position 2, and so on. The counter is never reset here. A saved
                            // channel is played only at position 0. Once switchingAccount is set,
                            // errors stop starting new attempts.
                            playChannelAt(playerErrorCount);
                        }
                        // Returning true marks the error as handled, so the player does not go on
                        // to call a completion listener.
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Buffering start and end show and hide the spinner. Returning false
                        // leaves other info events unhandled.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            playerProgressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            playerProgressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

            } catch (Exception ex) {
                // A failed setDataSource or a prepare called in the wrong state lands here. The
                // spinner is hidden and no retry is made.
                ex.printStackTrace();
                playerProgressBar.setVisibility(View.GONE);
            }
        } else {
            playerProgressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);
        }
    }

    /**
     * Stores the host as DashBoardActivity, which the rest of the fragment uses as its context.
     * The cast throws if any other activity hosts it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }

    /**
     * The connection is copied from the host's static field first, because bindData,
     * loadExpireDate and playChannelAt read the field. bindViews must come before bindData, which
     * fills those views, and the two background loads start last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_dashboard_nine, container, false);
        bindViews(view);
        bindData();
        loadRadioChannels();
        loadAddedApps();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is created in bindViews, which releases the one of an earlier view, and the
        // last one is released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * isPaused is set before pausing so that a stream finishing preparation after this point is
     * not started by onPrepared.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview starts here, and restarts after a pause, at the current error index.
        isPaused = false;
        Log.e(TAG, "onResume: called");
        // Without connection info there is no preview, since playChannelAt looks up channels by
        // the connection's uid.
        if (connectionInfo != null)
            playChannelAt(playerErrorCount);
    }


    /**
     * One switch handles every registered view id, and some cases cover two ids, such as a tile
     * and its matching header icon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.fl_player: {
                // Until the preview has loaded a channel there is none to open.
                if (currentChannel == null) {
                    break;
                }
                // The full-screen player gets the channel now in the preview and its category
                // name, so it can open on the same channel and group.
                Intent intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentPlayingChannel", currentChannel);
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());

                dashboardActivity.startActivity(intent);
                break;

            }
            // Logout asks for confirmation first. On confirm it dismisses the dialog, clears the
            // session's logged-in flag and runs the same switchAccount path as the other logout
            // entries.
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashboardActivity,
                        dashboardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn = false;
                                switchAccount();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();

                            }
                        });

                break;
            // The app-list tile and icon share one case and open the same settings request.
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                Intent applistIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                applistIntent.putExtra("connectionInfoModel", connectionInfo);
                applistIntent.putExtra("req_name", RequestNames.APP_LIST);
                applistIntent.putExtra("req_tag", 22);
                startActivity(applistIntent);
                break;
            // The lock icon opens the locked-app list, a separate settings request from the plain
            // app list.
            case R.id.iv_lock_app_list:
                Intent protectappIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                protectappIntent.putExtra("connectionInfoModel", connectionInfo);
                protectappIntent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                protectappIntent.putExtra("req_tag", 23);
                startActivity(protectappIntent);
                break;
            // Unlike the logout icon and the playlist row, this icon switches accounts without
            // asking for confirmation.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                switchAccount();
                break;
            case R.id.iv_wifi:
                Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
                break;
            case R.id.iv_setting:
                // When the package com.android.tv.settings is installed, its main settings
                // activity is opened directly in a new task. Otherwise the generic system settings
                // action is used.
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    Intent newsettingsIntent = new Intent();
                    newsettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                    newsettingsIntent.setComponent(cn);
                    startActivity(newsettingsIntent);
                } else {
                    Intent defaultSettingsIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(defaultSettingsIntent);
                }
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                Intent searchIntent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                searchIntent.putExtra("connectionInfoModel", connectionInfo);
                searchIntent.putExtra("media_type", "universal_search");
                startActivity(searchIntent);
                break;
            case R.id.iv_refresh:
            case R.id.ll_refreshdata:
                Intent refreshDataIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                refreshDataIntent.putExtra("req_name", RequestNames.REFRESH_DATA);
                refreshDataIntent.putExtra("req_tag", 17);
                refreshDataIntent.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(refreshDataIntent);
                break;

            // Live TV, movies and series share openCategory and differ only in the media type
            // string.
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            // The guide opens the category list with the "epg" media type rather than going
            // through openCategory.
            case R.id.ll_epg:
                Intent guideIntent = new Intent(dashboardActivity, CategoryListActivity.class);
                guideIntent.putExtra("connectionInfoModel", connectionInfo);
                guideIntent.putExtra("media_type", "epg");
                startActivity(guideIntent);
                break;
            case R.id.ll_addapps1:
                showAppsDialog();
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                Intent reminderListIntent = new Intent(dashboardActivity, RemainderListActivity.class);
                reminderListIntent.putExtra("connectionInfoModel", connectionInfo);
                // The reminder list is started with the "catch_up" media type.
                reminderListIntent.putExtra("media_type", "catch_up");
                startActivity(reminderListIntent);
                break;
            case R.id.ll_recent:
                Intent recentListIntent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);

                recentListIntent.putExtra("connectionInfoModel", connectionInfo);

                recentListIntent.putExtra("media_type", "universal_history");
                startActivity(recentListIntent);
                break;
            case R.id.ll_favourite:
                Intent favouriteListIntent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);

                favouriteListIntent.putExtra("connectionInfoModel", connectionInfo);

                favouriteListIntent.putExtra("media_type", "universal_favourite");
                startActivity(favouriteListIntent);
                break;
            case R.id.ll_recording:
                shareRecordingList();
                break;
            case R.id.ll_multi_screen:
                Intent multiScreenIntent = new Intent(dashboardActivity, MultiScreenActivity.class);
                multiScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(multiScreenIntent);
                break;
            // Opens the live TV screen in radio mode; the radio icon becomes visible only after
            // loadRadioChannels finds channels.
            case R.id.iv_radio:
                Intent radioIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                radioIntent.putExtra("connectionInfoModel", connectionInfo);
                radioIntent.putExtra("media_type", "radio_streams");
                startActivity(radioIntent);
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case R.id.ll_catch_up:
                // When remote config does not allow catch-up, a no-permission toast is shown
                // instead.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    Intent catchUpIntent = new Intent(dashboardActivity, CategoryListActivity.class);
                    catchUpIntent.putExtra("connectionInfoModel", connectionInfo);
                    catchUpIntent.putExtra("media_type", "catch_up");
                    startActivity(catchUpIntent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_vpn:
                // Unsubscribed users with a ready rewarded ad must watch it to unlock the VPN
                if (remoteConfig.isIs_subscribed() || (dashboardActivity.rewardedAd == null || !dashboardActivity.remoteConfigModel.getSub_in_app_status() || !AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd))) {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        Intent vpnSettingsIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        vpnSettingsIntent.putExtra("connectionInfoModel", connectionInfo);
                        vpnSettingsIntent.putExtra("req_name", RequestNames.VPN);
                        vpnSettingsIntent.putExtra("req_tag", 19);
                        startActivity(vpnSettingsIntent);
                    } else {

                        Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                } else {
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);

                }
                break;
            case R.id.ll_account:
                Intent accountIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                accountIntent.putExtra("connectionInfoModel", connectionInfo);
                accountIntent.putExtra("req_name", RequestNames.ACCOUNT);
                accountIntent.putExtra("req_tag", 1);
                startActivity(accountIntent);
                break;
            case R.id.llplaylist:
                // The prompt text depends on logout mode. Unlike the logout icon's callback, this
                // onConfirm does not dismiss the dialog itself.
                DialogUtils.showConfirmDialog(dashboardActivity, CommonUtils.isLogoutMode(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        AppSession.isLoggedIn = false;
                        switchAccount();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                break;
            // Opens the upgrade page through the same settings activity and request-name pattern
            // as the other settings entries.
            case R.id.ll_upgrade_to_premium:
                Intent upgradePremiumIntent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                upgradePremiumIntent.putExtra("connectionInfoModel", connectionInfo);
                upgradePremiumIntent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                upgradePremiumIntent.putExtra("req_tag", 20);
                startActivity(upgradePremiumIntent);
                break;
        }
    }

    /**
     * Called by the host activity for key events. Only the key-down of D-pad left is examined, and
     * it returns true only when handleKeyLeft has moved focus. Key-up events and all other keys
     * return false, so the activity's normal handling goes on.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean shouldConsume = false;
            switch (keyCode) {

                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    shouldConsume = handleKeyLeft();
                    break;
                }

            }
            if (shouldConsume) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }
}
