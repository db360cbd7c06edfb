/*
 * Builds the dashboard screen hosted by DashBoardActivity. It shows the account name and expiry
 * date, sets header icons and the ticker from remote config, builds a horizontal menu row, and
 * loads a row of movies from the local database. onCreateView runs findViews first, because every
 * later step reads the views it assigns. bindDashboard then fills the header and starts the menu,
 * movie list and placeholder background, and fetchRadioChannels decides whether the radio icon
 * appears. When a movie stays selected for one second, a get_vod_info request fetches its
 * backdrop, which replaces the blurred background. vodSeriesItems, selectedPosition,
 * selectedStreamId and serverUrl carry state from the selection handler to that request's
 * callback.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.MediaInfoModel;
import com.purple.iptv.player.models.MenuModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.SeriesInfoModel;
import com.purple.iptv.player.models.SeriesModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.models.mode_code.Movie;
import com.purple.iptv.player.models.mode_code.ServerInfo;
import com.purple.iptv.player.views.MarqueeView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.adapters.CategoryAdapter;
import app.adapters.VodListAdapter;
import app.adapters.MenuAdapter;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import app.database.DatabaseHelper;
import app.events.FavouriteChangeEvent;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.callbacks.RequestCallback;
import core.session.AppSession;
import core.tasks.ApiRequestTask;
import core.task.BackgroundTask;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every header icon and dashboard layout that findViews
 * registers; onClick picks the action by view id, and handleMenuClick does the same for the
 * adapter-driven menu row.
 */
public class DashboardPurpleFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Bundle keys written by newInstance and read back in onCreate; both stored strings come from
     * here.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String firstArgument;
    private String secondArgument;

    /**
     * Cast from getActivity() in onCreate, so hosting this fragment in any other activity type
     * throws ClassCastException there. It serves as the Context for intents, database access,
     * resources and Glide, and it supplies autoFetchEnabled, rewardedAd and remoteConfigModel.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Taken from the static DashBoardActivity.connectionInfoModel in onCreateView, not from the
     * arguments. Expiry lookup, menu building, the movie loader, the info request and every
     * launched screen read it.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindDashboard from MyApplication.getRemoteConfig(). It is distinct from
     * dashboardActivity.remoteConfigModel, which the premium and rewarded-ad checks read instead.
     */
    private RemoteConfigModel remoteConfig;

    // Data models
    private ModelNotifications notifications;

    /**
     * Replaced on the worker thread by fetchRadioChannels. Only its emptiness matters here: it
     * decides whether the radio icon is shown.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    /**
     * The list behind the movie row. It is replaced in MovieListLoader.onPostExecute, and
     * pendingMovieInfoRunnable indexes it with selectedPosition, so the adapter and the runnable
     * see the same items.
     */
    private List<BaseModel> vodSeriesItems;

    // UI Components
    private ImageView appListIcon;
    private ImageView switchAccountIcon;
    private ImageView searchIcon;
    private LinearLayout settingsLayout;
    private LinearLayout upgradePermiumLayout;
    private ImageView settingIcon;
    private ImageView wifiIcon;
    private ImageView refreshIcon;
    private TextView accountNameText;
    private TextView expireDateText;

    private ImageView appLogo;
    private TextView tickerTitleText;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerMarquee;
    private ImageView logoutIcon;
    private LinearLayout recordingLayout, multiScreenLayout, searchLayout, recentLayout, favouriteLayout, catchUpLayout,vpnLayout;
    private View menuLayout, mainLayout;
    private List<MenuModel> menuItems;
    /**
     * Created inside the runnable posted by setupMenuAdapter and only when menuItems is non-empty,
     * so it stays null until that runnable has run.
     */
    public MenuAdapter menuAdapter;
    private LinearLayout liveTvLayout, epgLayout, moviesLayout, seriesLayout;
    private HorizontalGridView connectionsGrid, vodSeriesGrid;
    /**
     * Recreated on every populateVodSeries call; MovieListLoader.onPreExecute notifies it when the
     * old list is cleared.
     */
    public VodListAdapter vodSeriesAdapter;
    /**
     * Set to "movie" by fetchVodList before any load. populateVodSeries compares it with
     * "episodes" and "seasons", so on this path it passes false to the adapter.
     */
    private String mediaType;
    /**
     * URL used by the most recent first info request. movieInfoCallback.onError reuses it for its
     * retry, and while it is empty no retry is sent.
     */
    public String serverUrl = "";
    private TextView noDataText;
    /**
     * Static, so it is shared by every instance of this fragment. onError sets it to true before
     * sending its one retry, and onResponse sets it back to false first thing, as does an error
     * that sends no retry, such as the retry's own. While it is true, a second error cannot start
     * another retry.
     */
    public static boolean isFetchingMovieInfo = false;
    private ImageView backgroundImageMain ;
    private ImageView lockAppListIcon, reminderListIcon, radioIcon;
    private TextView searchLabel, epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel,favouriteLabel, historyLabel, catchUpLabel, settingLabel, recordingLabel, multiScreenLabel;
    public static CategoryAdapter sharedCategoryAdapter;

    /**
     * Adapter position of the last selected movie; -1 means none has been selected, and the
     * pending runnable then does nothing.
     */
    public int selectedPosition = -1;
    private View vodLayout;
    /**
     * Stream id of the VodModel picked by the pending runnable. Both the POST body and the retry
     * URL read it, so it must be set before either request is built.
     */
    public String selectedStreamId;
    /**
     * Set only by fetchRadioChannels once the database query returns.
     */
    public boolean hasRadioChannels = false;
    /**
     * Bound to the main looper, so the delayed movie-info runnable runs on the UI thread, where it
     * can read vodSeriesItems safely alongside the adapter.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Caches the host activity before any view exists, because findViews and bindDashboard use it
     * immediately.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on every view creation, so a recreated view picks up the activity's current
        // connection.
        connectionInfo = DashBoardActivity.connectionInfoModel;

        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard, container, false);
        findViews(view);
        bindDashboard();
        // Runs after bindDashboard and on its own background task; its result only toggles
        // radioIcon, so it does not depend on the movie load.
        fetchRadioChannels();

        // Registration is paired with the removal in onDestroyView, both guarded by the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    /**
     * Unregisters with the view so favourite-change events stop reloading a list whose views are
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Fills the header in a fixed order. Later writes override earlier ones, so for
     * switchAccountIcon and logoutIcon the last matching rule wins. Example: app type "Sample
     * Player" first shows the switch icon, but with a non-null remoteConfig isLogoutMode then
     * decides, and a multi-profile value forces the switch icon back on.
     */
    private void bindDashboard() {
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();

        String connectionType = MyApplication.getInstance().getPrefManager().getAppType();
        // Case-insensitive comparison with the app type string; a null type takes the else branch
        // and shows the logout icon.
        if (connectionType!=null && connectionType.equalsIgnoreCase("Sample Player")){
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        }else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // The premium layout appears only if all five checks pass on the activity's own config:
        // type present, in-app subscription status on, app type "Sample Player", and not
        // subscribed.
        if (connectionType!=null && dashboardActivity.remoteConfigModel !=null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && connectionType.equalsIgnoreCase("Sample Player") && (!dashboardActivity.remoteConfigModel.isIs_subscribed())){
            upgradePermiumLayout.setVisibility(View.VISIBLE);
        }else {
            upgradePermiumLayout.setVisibility(View.GONE);
        }

        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }

        if (remoteConfig != null) {

            // A second config can still hide the premium layout: if MyApplication's config reports
            // a subscription, the layout goes away whatever the activity's config said.
            if (remoteConfig.isIs_subscribed()){
                upgradePermiumLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {
                appListIcon.setVisibility(View.VISIBLE);
            } else {
                appListIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.getRemind_me()) {
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }

            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            // Overrides the app-type choice made above whenever remoteConfig is non-null.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Checked last, so multi-profile mode always ends with the switch icon visible and
            // logout hidden.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())){
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // Code-login accounts read the expiry from their stored JSON. Other accounts query the
        // database asynchronously, so expireDateText stays empty until that task finishes.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo countModel = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (countModel != null) {
                        if (countModel.getUserInfo() != null && countModel.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds and formatDate takes milliseconds,
                            // hence the multiplication: 1000 seconds become 1000000 ms.
                            String formattedDate = CommonUtils.formatDate(Long.parseLong(countModel.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateText.setText(formattedDate);
                            android.util.Log.e(TAG, "bindData: exp date: " + formattedDate);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                fetchExpiryDate();
            }
        }

        // bindTicker must come after remoteConfig is assigned above, since it reads the ticker
        // flag. scheduleBackgroundLoad(null) shows the placeholder image until a movie's backdrop
        // arrives.
        bindTicker();
        setupMenuAdapter();
        fetchVodList();
        scheduleBackgroundLoad(null);
    }

    /**
     * Looks up every view and wires listeners. It must run before bindDashboard, which sets
     * visibility and text on these fields.
     */
    @SuppressLint("StaticFieldLeak")
    private void findViews(View view) {
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradePermiumLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        backgroundImageMain = view.findViewById(R.id.iv_backgroundmanager);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);
        searchLabel = view.findViewById(R.id.txt_lable_search);
        epgLabel = view.findViewById(R.id.txt_lable_epg);
        liveTvLabel = view.findViewById(R.id.txt_lable_livetv);
        vodLabel = view.findViewById(R.id.txt_lable_vod);
        seriesLabel = view.findViewById(R.id.txt_lable_series);
        vpnLabel = view.findViewById(R.id.txt_lable_vpn);
        favouriteLabel = view.findViewById(R.id.txt_lable_fav);
        historyLabel = view.findViewById(R.id.txt_lable_his);
        catchUpLabel = view.findViewById(R.id.txt_lable_catchup);
        settingLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);
        noDataText = view.findViewById(R.id.text_no_data_found);
        connectionsGrid = view.findViewById(R.id.recycler_connections);
        vodSeriesGrid = view.findViewById(R.id.vodserieshg);
        vodLayout = view.findViewById(R.id.llvod);
        mainLayout = view.findViewById(R.id.fl_mainlayout);
        menuLayout = view.findViewById(R.id.fl_menulayout);

        // Each label is put in the selected state as soon as it is found.
        searchLabel.setSelected(true);
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        seriesLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouriteLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);

        // Every header icon gets a FocusScaleListener with the same 1.7f factor; the dashboard
        // layouts get none.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // All of these route to this fragment's onClick, which must have a case for each id to
        // react.
        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        upgradePermiumLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Gives the Live TV layout the initial focus, so D-pad navigation on TV starts there.
        liveTvLayout.requestFocus();
    }

    /**
     * Shows the ticker only when the stored notification JSON parses to a non-null model and the
     * config's dashboard ticker flag is on; otherwise the whole ticker layout is hidden.
     */
    private void bindTicker() {
        Gson gson = new Gson();
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the package and activity name of each activity that answers ACTION_SEND for any
     * type; it returns nothing and changes no state. Both recording entry points call it just
     * before openRecordingPlugin.
     */
    private void checkRecordingPlugin() {

        final PackageManager pm = dashboardActivity.getPackageManager();
        Intent mainShareIntent = new Intent(Intent.ACTION_SEND);
        mainShareIntent.setType("*/*");
        List<ResolveInfo> activities = pm.queryIntentActivities(mainShareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo activityInfo : activities) {
            Log.e(TAG, "checkplugin: activities:"+ activityInfo.activityInfo.packageName);
            Log.e(TAG, "checkplugin: activityInfo:"+ activityInfo.activityInfo.name);
        }
    }


    /**
     * Masks a bitmap to a rounded rectangle. It draws an opaque white rounded path on a
     * transparent bitmap of the same size, then draws the source with SRC_IN, so source pixels
     * survive only where the path was painted. Corners stay transparent, and the output is always
     * ARGB_8888.
     */
    private static Bitmap roundCorners(@NonNull Bitmap bitmap, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        Bitmap roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint p = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        Path path = new Path();
        float[] radii = {
                topLeft, bottomLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft
        };

        p.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so everything outside the path stays empty
        // after the SRC_IN draw.
        canvas.drawARGB(0, 0, 0, 0);
        p.setColor(Color.WHITE);
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, p);

        // Draw the original image on top with SRC_IN mode.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, p);

        return roundedBitmap;
    }

    /**
     * Builds the menu list synchronously, then posts adapter creation to menuLayout's queue, so it
     * runs on the UI thread after the current pass. menuLayout is also handed to the adapter.
     */
    private void setupMenuAdapter() {
        menuItems = buildMenuItems(menuItems);

        menuLayout.post(new Runnable() {
            @Override
            public void run() {
                if (menuItems != null && !menuItems.isEmpty()) {
                    menuAdapter = new MenuAdapter(dashboardActivity, menuItems, new MenuAdapter.MenuItemListener() {
                        @Override
                        public void onMenuFocused(MenuAdapter.MenuViewHolder holder, int position) {
                        }

                        @Override
                        public void onMenuClicked(MenuAdapter.MenuViewHolder holder, int position) {
                            // Clicks pass the adapter position; handleMenuClick maps it back
                            // through the same menuItems list, so list order and position must
                            // match.
                            handleMenuClick(menuItems, position);
                        }
                    }, false, menuLayout);

                    // On TV the leanback grid is set to one row. Elsewhere a one-span horizontal
                    // GridLayoutManager gives the same single scrolling row.
                    if (AppUtils.isTvDevice(dashboardActivity)) {
                        connectionsGrid.setNumRows(1);
                        connectionsGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        connectionsGrid.setLayoutManager(new GridLayoutManager(dashboardActivity, 1, LinearLayoutManager.HORIZONTAL, false));
                    }

                    connectionsGrid.setAdapter(menuAdapter);
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchVodList() {
        Log.e(TAG, "fetchvodlist: called................1");
        mediaType = "movie";
        try  {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(TAG, "openCategory: iscodemode:" + FetchDataActivity.isCodeLogin(connectionInfo));
                // The code-login JSON is parsed on the calling thread; a parse failure or missing
                // server info is caught by the outer catch, and no task starts.
                ServerInfo serverInfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo();
                new BackgroundTask<Void, Void>() {
                    public boolean hasMovieData = false;
                    public boolean isActive = true;

                    @Override
                    public Void doInBackground(Void... voids) {
                        // A missing movie section marks the account inactive, which ends in the
                        // inactive toast instead of a load.
                        final Movie m = serverInfo.getMovie();
                        if (m != null) {
                            // For the "Xtream" movie type, activity comes from the section's
                            // status flag. Any other type counts as active when an M3U URL is
                            // present. Either way, data exists only if the movie count for this
                            // connection's uid is above zero.
                            if (serverInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                isActive = serverInfo.getMovie().getStatus();
                                if (isActive && DatabaseHelper.getInstance(dashboardActivity).getMovieCount(connectionInfo.getUid()) > 0) {
                                    hasMovieData = true;
                                }
                            } else {
                                isActive = serverInfo.getMovie().getM3url() != null;
                                if (isActive && DatabaseHelper.getInstance(dashboardActivity).getMovieCount(connectionInfo.getUid()) > 0) {
                                    hasMovieData = true;
                                }
                            }
                        } else {
                            isActive = false;
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // With data the list loads. Without data, autoFetchEnabled decides between
                        // launching FetchDataActivity, which carries the connection, "movie" and
                        // return-to-dashboard flags, and loading the empty list.
                        if (isActive) {
                            if (hasMovieData) {
                                new MovieListLoader(mediaType).execute();
                            } else if (dashboardActivity.autoFetchEnabled) {
                                Intent i = new Intent(dashboardActivity, FetchDataActivity.class);
                                i.putExtra("connectionInfoModel", connectionInfo);
                                i.putExtra("fromMain", true);
                                i.putExtra("isjumptodashboard", true);
                                i.putExtra("media_type", mediaType);
                                dashboardActivity.startActivity(i);
                            } else {
                                new MovieListLoader(mediaType).execute();
                            }
                        } else {
                            Toast.makeText(dashboardActivity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }
                    }
                }.execute();
            } else {
                Log.e(TAG, "fetchvodlist: called................2");
                //because it is not in code mode
                if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                    Log.e(TAG, "fetchvodlist: called................3");
                    new BackgroundTask<Void, Void>() {
                        public boolean hasPortalData = false;

                        @Override
                        public Void doInBackground(Void... voids) {
                            if (connectionInfo.getType().equals("portal")) {
                                Log.e(TAG, "fetchvodlist: called................4");
                                //So check if movies data present in db or not so that we fetch it to local or not
                                if (DatabaseHelper.getInstance(dashboardActivity).getMovieCount(connectionInfo.getUid()) > 0) {
                                    hasPortalData = true;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (hasPortalData) {
                                Log.e(TAG, "fetchvodlist: called................5");
                                new MovieListLoader(mediaType).execute();
                            } else {
                                Log.e(TAG, "fetchvodlist: called................6" + dashboardActivity.autoFetchEnabled);

                                if (dashboardActivity.autoFetchEnabled) {
                                    Log.e(TAG, "fetchvodlist: called................7");
                                    Intent i = new Intent(dashboardActivity, FetchDataActivity.class);
                                    i.putExtra("connectionInfoModel", connectionInfo);
                                    i.putExtra("fromMain", true);
                                    i.putExtra("isjumptodashboard", true);
                                    i.putExtra("media_type", mediaType);
                                    dashboardActivity.startActivity(i);
                                } else {
                                    Log.e(TAG, "fetchvodlist: called................8");
                                    new MovieListLoader(mediaType).execute();
                                }
                            }


                        }
                    }.execute();
                } else {
                    Log.e(TAG, "fetchvodlist: called................9");
                    //as it is not portal type so now directly populate the data
                    new MovieListLoader(mediaType).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expiry = null;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiry = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                    } else {
                        expiry = dashboardActivity.getString(R.string.str_unlimited);
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiry));
                    if (!TextUtils.isEmpty(expiry)) {
                        expireDateText.setText(expiry);
                    }else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                } else {
                    expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    /**
     * Builds the menu in display order, tagging each entry with the constant that handleMenuClick
     * switches on. The 24/7 entry (6) exists only for code login, so positions shift: without it
     * position 1 is Live TV (2), with it position 1 is 24/7 and Live TV moves to 2.
     */
    private List<MenuModel> buildMenuItems(List<MenuModel> menuItems) {
        menuItems = new ArrayList<>();


        MenuModel searchMenu = new MenuModel();
        searchMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_search));
        searchMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_search_svg));
        searchMenu.setMenuconstant(1);
        menuItems.add(searchMenu);

        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            MenuModel twentyFourSevenMenu = new MenuModel();
            twentyFourSevenMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_247));
            twentyFourSevenMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_247_video_white_24dp));
            twentyFourSevenMenu.setMenuconstant(6);
            menuItems.add(twentyFourSevenMenu);
        }

        MenuModel liveTvMenu = new MenuModel();
        liveTvMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_live_tv));
        liveTvMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_tv));
        liveTvMenu.setMenuconstant(2);
        menuItems.add(liveTvMenu);

        MenuModel epgMenu = new MenuModel();
        epgMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_epg));
        epgMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_epg));
        epgMenu.setMenuconstant(3);
        menuItems.add(epgMenu);

        MenuModel movieMenu = new MenuModel();
        movieMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_movie));
        movieMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_movies));
        movieMenu.setMenuconstant(4);
        menuItems.add(movieMenu);

        MenuModel seriesMenu = new MenuModel();
        seriesMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_series));
        seriesMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_series));
        seriesMenu.setMenuconstant(5);
        menuItems.add(seriesMenu);

        MenuModel vpnMenu = new MenuModel();
        vpnMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_vpn));
        vpnMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.ic_settings_vpn_svg));
        vpnMenu.setMenuconstant(7);
        menuItems.add(vpnMenu);

        MenuModel favoritesMenu = new MenuModel();
        favoritesMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_favourites));
        favoritesMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_favourites));
        favoritesMenu.setMenuconstant(9);
        menuItems.add(favoritesMenu);

        MenuModel recentsMenu = new MenuModel();
        recentsMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_recents));
        recentsMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_history));
        recentsMenu.setMenuconstant(8);
        menuItems.add(recentsMenu);

        MenuModel catchUpMenu = new MenuModel();
        catchUpMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_catch_up));
        catchUpMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_catch_up));
        catchUpMenu.setMenuconstant(11);
        menuItems.add(catchUpMenu);

        MenuModel recordingMenu = new MenuModel();
        recordingMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_recording));
        recordingMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_recording));
        recordingMenu.setMenuconstant(12);
        menuItems.add(recordingMenu);

        MenuModel multiScreenMenu = new MenuModel();
        multiScreenMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_multi_screen));
        multiScreenMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_multi_screen));
        multiScreenMenu.setMenuconstant(13);
        menuItems.add(multiScreenMenu);

        MenuModel settingsMenu = new MenuModel();
        settingsMenu.setMenuname(dashboardActivity.getResources().getString(R.string.str_dashboard_settings));
        settingsMenu.setMenuicon(ContextCompat.getDrawable(dashboardActivity, R.drawable.new_ic_settings));
        settingsMenu.setMenuconstant(10);
        menuItems.add(settingsMenu);


        return menuItems;
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchRadioChannels() {

        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = DatabaseHelper.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadioChannels = false;
                        android.util.Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadioChannels = false;
                    android.util.Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    /**
     * Stores both strings under the ARG_PARAM keys so onCreate can read them after the fragment is
     * recreated.
     */
    public static DashboardPurpleFragment newInstance(String param1, String param2) {
        DashboardPurpleFragment fragment = new DashboardPurpleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Looks up the clicked entry by position and acts on its menu constant, not on its position,
     * so reordering buildMenuItems needs no change here. Constants with no case do nothing. Each
     * case mirrors the matching onClick branch.
     */
    private void handleMenuClick(List<MenuModel> menuItems, int position) {
        if (menuItems == null || menuItems.isEmpty()) return;
        MenuModel selectedMenu = menuItems.get(position);
        int menuConstant = selectedMenu.getMenuconstant();
        Intent intent;
        switch (menuConstant) {
            case 1: // SEARCH
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case 2: // LIVE

                openMediaCategory("live");
                break;
            case 3: // EPG

                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);

                break;
            case 4: // MOVIES
                openMediaCategory("movie");
                break;
            case 5: // SERIES
                openMediaCategory("series");
                break;
            case 6: // 24/7
                openMediaCategory("24_7");
                break;
            case 7: // VPN

                // For unsubscribed users with an in-app subscription status and a ready rewarded
                // ad, the ad dialog is shown and the method returns, so the VPN screen is not
                // opened on this click.
                if (!remoteConfig.isIs_subscribed()) {
                    if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && (AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd))) {
                        AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                                dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                        return;
                    }
                }
                // Without the ad path, the VPN screen opens only when the config has VPN on;
                // otherwise a no-permission toast appears.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case 8: // RECENT

                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case 9: // FAVOURITES
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case 10: // SETTINGS

                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            case 11: // CATCH UP

                // Catch-up opens the category list in "catch_up" mode only when CommonUtils allows
                // it for this config; otherwise a no-permission toast appears.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case 12: // RECORDING

                // Logs the share targets first, then either opens the plugin chooser or the plugin
                // settings screen.
                checkRecordingPlugin();
                openRecordingPlugin();
                break;
            case 13: // MULTI SCREEN
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);

                startActivity(intent);
                break;
        }
    }

    /**
     * One instance serves both the first request (11111) and the retry (11011). mediaInfo is a
     * field of this callback, cleared by onStart and set only when a response contains "info".
     * Otherwise onComplete passes on null.
     */
    private RequestCallback movieInfoCallback = new RequestCallback() {
        public MediaInfoModel mediaInfo;
        public String errorMessage = null;

        @Override
        public void onComplete() {
            // A null mediaInfo, left by onStart when no "info" object arrived, makes
            // updateBackgroundImage fall back to the placeholder drawable.
            updateBackgroundImage("movie", mediaInfo);
        }

        @Override
        public void onResponse(String data) {
            try {
                // Cleared before parsing, so a later error can trigger a fresh retry even if this
                // response fails to parse.
                isFetchingMovieInfo = false;
                JSONObject root = new JSONObject(data);

                // Only a response with an "info" object creates a model. Its backdrop is what the
                // background uses; the other fields are stored on the model.
                if (root.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject infoObject = root.getJSONObject("info");

                    if (infoObject.has("o_name"))
                        mediaInfo.setName(infoObject.getString("o_name"));
                    if (infoObject.has("movie_image"))
                        mediaInfo.setPoster_image(infoObject.getString("movie_image"));
                    // the remaining details are read only when backdrop_path is an array
                    if (infoObject.has("backdrop_path") && infoObject.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdropArray = infoObject.getJSONArray("backdrop_path");
                        // An empty backdrop array leaves the back image unset, so the placeholder
                        // is loaded.
                        if (backdropArray.length() > 0) {
                            mediaInfo.setBack_image((String) backdropArray.get(0));
                        }
                        if (infoObject.has("youtube_trailer"))
                            mediaInfo.setYoutube_id(infoObject.getString("youtube_trailer"));
                        if (infoObject.has("genre"))
                            mediaInfo.setGenre(infoObject.getString("genre"));
                        if (infoObject.has("plot"))
                            mediaInfo.setPlot(infoObject.getString("plot"));
                        if (infoObject.has("cast"))
                            mediaInfo.setCasts(infoObject.getString("cast"));
                        if (infoObject.has("rating"))
                            mediaInfo.setRating(infoObject.getDouble("rating"));
                        if (infoObject.has("director"))
                            mediaInfo.setDirector(infoObject.getString("director"));
                        if (infoObject.has("releasedate"))
                            mediaInfo.setRelease_date(infoObject.getString("releasedate"));
                        if (infoObject.has("tmdb_id"))
                            mediaInfo.setTmdb_id(infoObject.getString("tmdb_id"));
                        // duration_secs is stored twice, as a string duration and as a long
                        // seconds value.
                        if (infoObject.has("duration_secs"))
                            mediaInfo.setDuration(infoObject.getString("duration_secs"));
                        if (infoObject.has("duration_secs"))
                            mediaInfo.setDuration_sec(infoObject.getLong("duration_secs"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errorMessage = dashboardActivity.getString(R.string.unknown);
            }
        }

        @Override
        public void onStreamResponse(InputStream inputStream) {
        }

        @Override
        public void onStart() {
            mediaInfo = null;
        }

        @Override
        public void onError(String errorMsg, int responseCode) {

            if (responseCode == 5 && !isFetchingMovieInfo && serverUrl != null && !serverUrl.equalsIgnoreCase(""))
            {

                isFetchingMovieInfo = true;
                HashMap<String, String> params = new LinkedHashMap<>();
                params.put("username", FetchDataActivity.getUsername(true, connectionInfo));
                params.put("password", FetchDataActivity.getPassword(true, connectionInfo));
                params.put("action", "get_vod_info");
                params.put("vod_id", selectedStreamId);

                new ApiRequestTask(dashboardActivity, 11011, CommonUtils.buildUrl(serverUrl, params), null, movieInfoCallback).execute();
            } else {
                isFetchingMovieInfo = false;
            }
        }
        @Override
        public RequestBody getRequestBody() {
            Log.e(TAG, "setParams: username :" + FetchDataActivity.getUsername(true, connectionInfo));
            Log.e(TAG, "setParams: password : ***");

            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(true, connectionInfo))
                    .addFormDataPart("password", FetchDataActivity.getPassword(true, connectionInfo))
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", selectedStreamId)
                    .build();
        }
        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };


    /**
     * The mediaType argument does not affect the result. A null model or host activity gives a
     * null URL, which loads the placeholder.
     */
    private void updateBackgroundImage(String mediaType, MediaInfoModel mediaInfo) {
        String backgroundUrl = mediaInfo != null && dashboardActivity != null ? mediaInfo.getBack_image() : null;
        scheduleBackgroundLoad(backgroundUrl);
    }
    /**
     * Sizes the background to half the main layout plus 75 px on TV or 90 px elsewhere: a 1080 px
     * tall layout on TV gives 540 + 75 = 615 px. The image is drawn at 50% alpha, loaded from the
     * URL or the placeholder drawable, cross-faded in, and given rounded corners (radius 20) and a
     * blur (radius 7, sampling 3).
     */
    private void loadBackgroundImage(String imageUrl) {
        int maxHeight = mainLayout.getHeight() / 2 + (AppUtils.isTvDevice(dashboardActivity) ? 75 : 90);
        backgroundImageMain.getLayoutParams().height = maxHeight;
        backgroundImageMain.setAlpha(0.5f); // Setting opacity to 50%

        // Both transformations go into one transform call: a second call would replace the first.
        Glide.with(dashboardActivity)
                .load(imageUrl != null ? imageUrl : R.drawable.testimgvod)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL),
                        new BlurTransformation(7, 3))
                .into(backgroundImageMain);
    }

    /**
     * Deferring through mainLayout.post lets the height read in loadBackgroundImage come from a
     * laid-out view; during onCreateView, before layout, getHeight() returns 0.
     */
    private void scheduleBackgroundLoad(String imageUrl) {
        // Post the entire loading process to the main layout’s message queue
        mainLayout.post(() -> loadBackgroundImage(imageUrl));
    }
    /**
     * Returns a blurred, rounded copy scaled to 40% of the input. A 1000x500 bitmap becomes
     * 400x200, is blurred by the RenderScript intrinsic at radius 5 over four 8-bit channels, and
     * gets 20 px corners from roundCorners. Blurring the reduced image spreads the blur over a
     * wider area relative to the original content.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {

        float scaleFactor = 0.4f;
        int newWidth = Math.round(bitmap.getWidth() * scaleFactor);
        int newHeight = Math.round(bitmap.getHeight() * scaleFactor);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        int radius=5;

        Bitmap outBitmap = Bitmap.createBitmap(scaledBitmap);
        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(context);
        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));


        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // Set the radius of the blur
        blurScript.setRadius(radius);

        // Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap
        allOut.copyTo(outBitmap);

        float cornerRadius = 20f; // Set the desired corner radius here

        // All four corners receive the same 20 px radius.
        return roundCorners(outBitmap,cornerRadius,cornerRadius,cornerRadius,cornerRadius);
    }
    /**
     * Takes the item at position. With a connection that has both username and password it opens
     * MovieSeriesDetailActivity, asking for the parental dialog first when a VodModel or
     * SeriesModel is flagged. Otherwise it plays the item directly with the player preference for
     * its type. The preferredPlayer argument plays no part in either path.
     */
    public void openMovieDetail(Context c, ConnectionInfoModel connectionInfoModel, List<BaseModel> recyclerDataArrayList, int position, String preferredPlayer) {
        BaseModel detailObject = recyclerDataArrayList.get(position);
        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            Intent intent;
            CommonUtils.log("pac123_", String.valueOf(c));
            CommonUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            boolean isParentalControl = false;

            if (detailObject instanceof VodModel) isParentalControl = ((VodModel) detailObject).isParental_control();
            else if (detailObject instanceof SeriesModel) isParentalControl = ((SeriesModel) detailObject).isParental_control();

            if (isParentalControl) {
                DialogUtils.showParentalDialog(c, new DialogCallbacks.ParentalDialogListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                    }

                    @Override
                    public void onSuccess(Dialog dialog) {
                        // The item is read from the list again when the dialog succeeds, so it
                        // reflects the list at that moment, not at the click.
                        Intent intent = new Intent(c, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        intent.putExtra("media_model", recyclerDataArrayList.get(position));
                        intent.putExtra("adapterpos", position);
                        c.startActivity(intent);
                    }
                });
            } else {
                intent = new Intent(c, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", recyclerDataArrayList.get(position));
                intent.putExtra("adapterpos", position);
                c.startActivity(intent);
            }
        } else {
            // Falls back to the default player for types that are neither VodModel nor
            // SeriesModel.
            String player = RequestNames.DEFAULT_PLAYER;
            if (detailObject instanceof VodModel)
                player = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
            else if (detailObject instanceof SeriesModel)
                player = MyApplication.getInstance().getPrefManager().getPlayerForSeries();

            AppUtils.playMedia(c, connectionInfoModel, detailObject, player, null , false);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openMediaCategory(String mediaType) {

        CommonUtils.openCategory(dashboardActivity, connectionInfo, mediaType);
    }

    /**
     * When the plugin package is installed, it builds one explicit ACTION_SEND intent for each
     * share target whose package name contains the plugin package. Each intent carries the theme
     * colours, the config JSON, the request type, the background image, this app's package, the
     * OTG flag and the storage path. When it is not installed, it opens the plugin's settings
     * screen (req_tag 12).
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");
        // check by package name
        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            final PackageManager pm = dashboardActivity.getPackageManager();
            Intent mainShareIntent = new Intent(Intent.ACTION_SEND);
            mainShareIntent.setType("*/*");
            List<ResolveInfo> activities = pm.queryIntentActivities(mainShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int z = 0; z < activities.size(); z++) {
                ResolveInfo activityInfo = activities.get(z);
                String packageName = activityInfo.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packageName);
                // Matching uses contains, so any package whose name includes the plugin package
                // string qualifies.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent currentIntent = new Intent();
                    currentIntent.setComponent(new ComponentName(packageName, activityInfo.activityInfo.name));

                    currentIntent.setAction(Intent.ACTION_SEND);
                    currentIntent.setType("*/*");
                    // Resource colours are packed as JSON so the plugin can draw its list in this
                    // app's theme.
                    ColorModel colors = new ColorModel();
                    colors.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colors.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colors.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colors.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colors.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colors.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colors.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colors.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colors.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));
                    Gson gson = new Gson();
                    String jsonthemupdate = gson.toJson(colors);
                    String remoteConfigModeljson = gson.toJson(remoteConfig);
                    Bundle args = new Bundle();
                    args.putString("colorModelforrecording", jsonthemupdate);
                    args.putString("remoteConfigModelforrecording", remoteConfigModeljson);
                    args.putString("reqtype", "showrecordinglist");
                    args.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    currentIntent.putExtra("showrecordinglist",args);
                    currentIntent.putExtra("pkgname", dashboardActivity.getPackageName());
                    currentIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());

                    currentIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    currentIntent.setPackage(packageName);
                    targetShareIntents.add(currentIntent);

                }
            }
                // If the plugin is installed but exposes no matching share activity, only a
                // console message is printed and nothing opens.
                if (targetShareIntents.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // The first matching intent becomes the chooser's main target and the rest go
                    // into EXTRA_INITIAL_INTENTS. With two matches, the first is the base intent
                    // and the second is listed as an extra option.
                    Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                    dashboardActivity.startActivity(chooserIntent);
                }
        } else {
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);

        }


    }

    /**
     * Loads movies for the row on a worker thread. Only the "movie" stream type queries the
     * database; any other type yields an empty list, and populateVodSeries then shows the no-data
     * text.
     */
    @SuppressLint("StaticFieldLeak")
    public class MovieListLoader extends BackgroundTask<Void, Void> {
        private String streamType;
        private List<BaseModel> loadedItems;

        public MovieListLoader(String streamType) {
            this.streamType = streamType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The adapter still holds this list, so it is told that the list is now empty.
            if (vodSeriesItems != null && !vodSeriesItems.isEmpty()) {
                vodSeriesItems.clear();
                if (vodSeriesAdapter != null) vodSeriesAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // A new list is filled on the worker thread. It replaces the field in onPostExecute,
            // on the main thread, where the runnable that indexes vodSeriesItems runs.
            loadedItems = new ArrayList<>();
            if (streamType.equalsIgnoreCase("movie")) {
                // The sort preference picks between the database's unsorted and sorted queries,
                // both for the "All" category of this connection's uid.
                if (!MyApplication.getInstance().getPrefManager().isDefaultMoviesSort()) {
                    List<? extends BaseModel> movies = DatabaseHelper.getInstance(dashboardActivity).getMoviesByCategory(connectionInfo.getUid(), "All");
                    Log.e(TAG, "doInBackground: total movies:" + movies.size());
                    loadedItems.addAll(movies);
                } else {
                    loadedItems.addAll(DatabaseHelper.getInstance(dashboardActivity).getSortedMoviesByCategory(connectionInfo.getUid(), "All"));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            vodSeriesItems = loadedItems;
            populateVodSeries(vodSeriesItems);
        }
    }

    /**
     * A non-empty list gets a new adapter and selection listener in a runnable posted to the grid.
     * A null or empty list hides the grid and the background image, shows the no-data text and
     * moves focus to it so D-pad focus has a target.
     */
    private void populateVodSeries(List<BaseModel> list) {
        if (list != null && list.size() > 0) {
            vodSeriesGrid.post(new Runnable() {
                @Override
                public void run() {
                    vodSeriesGrid.setVisibility(View.VISIBLE);
                    noDataText.setVisibility(View.GONE);
                    vodSeriesAdapter = new VodListAdapter(dashboardActivity, list, new VodListAdapter.VodItemListener() {
                        @Override
                        public void onItemSelected(int position) {

                        }

                        @Override
                        public void onItemClicked(RecyclerView.ViewHolder holder, BaseModel model, int position) {

                            // VodModel items use the movie player preference, Episodes the series
                            // preference, and anything else an empty string.
                            String preferredPlayer = "";
                            if (model instanceof VodModel) {
                                preferredPlayer = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (model instanceof SeriesInfoModel.Episodes) {
                                preferredPlayer = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }

                            openMovieDetail(dashboardActivity, connectionInfo,list,position,preferredPlayer);
                        }

                        @Override
                        public void onItemLongClicked(int position) {

                        }
                    }, connectionInfo, null, mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons"), null, vodSeriesGrid);

                    if (AppUtils.isTvDevice(dashboardActivity)) {
                        vodSeriesGrid.setNumRows(1);
                        vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    } else {
                        vodSeriesGrid.setLayoutManager(new GridLayoutManager(dashboardActivity, 1, LinearLayoutManager.HORIZONTAL, false));
                    }

                    // Applies on phones as well as on TV, since the grid is a HorizontalGridView
                    // in both cases.
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    vodSeriesGrid.setHasFixedSize(true);
                    vodSeriesGrid.setAdapter(vodSeriesAdapter);

                    // Every selection change goes through the one-second debounce, so background
                    // requests follow focus without firing for every item passed.
                    vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            android.util.Log.e(TAG, "onChildViewHolderSelected: called:" +position);

                            scheduleMovieInfoFetch(position);

                        }
                    });
                }
            });
        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            backgroundImageMain.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }

    // waits one second after the last selection before requesting the movie info
    private void scheduleMovieInfoFetch(int position) {
        selectedPosition = position;
        handler.removeCallbacks(pendingMovieInfoRunnable);
        handler.postDelayed(pendingMovieInfoRunnable, 1000);
    }

    /**
     * Runs after the debounce and only for VodModel items. It records the stream id and sends
     * request 11111 to movieInfoCallback. Code-login accounts use the API URL from
     * FetchDataActivity, and only when the movie section has a username and password and is of
     * type "Xtream". Other accounts use the domain plus "/player_api.php", and only with a
     * username and password. serverUrl is set first so a failed request can be retried against the
     * same URL.
     */
    public Runnable pendingMovieInfoRunnable = new Runnable() {
        @Override
        public void run() {
            if (vodSeriesItems != null && !vodSeriesItems.isEmpty() && selectedPosition != -1) {
                String baseUrl = connectionInfo.getDomain_url() + "/player_api.php";

                BaseModel selectedItem = vodSeriesItems.get(selectedPosition);

                if (selectedItem instanceof VodModel) {
                    VodModel vodItem = (VodModel) selectedItem;
                    selectedStreamId = vodItem.getStream_id();
                    CommonUtils.log("DashboardPurpleFragmenturl", String.valueOf(baseUrl + "_"+selectedStreamId));

                    if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                        android.util.Log.e(TAG, "bindData: ________1");
                        Movie movieObj = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class).getServerInfo().getMovie();
                        if (!TextUtils.isEmpty(movieObj.getUsername()) && !TextUtils.isEmpty(movieObj.getPassword()) && movieObj.getType().equalsIgnoreCase("Xtream")) {
                            android.util.Log.e(TAG, "bindData: ________2");
                            serverUrl = FetchDataActivity.getApiUrl(true, connectionInfo);
                            new ApiRequestTask(dashboardActivity, 11111, FetchDataActivity.getApiUrl(true, connectionInfo), null, movieInfoCallback).execute();
                        } else {
                            android.util.Log.e(TAG, "bindData: ________3");
                        }
                    } else {

                        if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {
                            serverUrl = baseUrl;
                            new ApiRequestTask(dashboardActivity, 11111, baseUrl, null, movieInfoCallback).execute();
                        }
                    }
                }
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    public void logout() {

        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);

    }


    /**
     * Delivered on the main thread. It reloads the whole movie row, and when data is missing and
     * auto fetch is on, that reload can start FetchDataActivity again. The check skips the reload
     * once the host activity is destroyed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavouriteChangeEvent event) {

        if (dashboardActivity.isDestroyed()) return;
        fetchVodList();
    }

    @Override
    public void onClick(View v) {
        Intent iSetting;
        switch (v.getId()) {
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                iSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("req_name", RequestNames.REFRESH_DATA);
                iSetting.putExtra("req_tag", 17);
                startActivity(iSetting);
                break;
            case R.id.iv_app_list:
                iSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("req_name", RequestNames.APP_LIST);
                iSetting.putExtra("req_tag", 22);
                startActivity(iSetting);
                break;
            case R.id.iv_lock_app_list:
                iSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                iSetting.putExtra("req_tag", 23);
                startActivity(iSetting);
                break;
            // The reminder list is opened with the "catch_up" media type.
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                iSetting = new Intent(dashboardActivity, RemainderListActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("media_type", "catch_up");
                startActivity(iSetting);
                break;
            // The search icon and the search layout share one branch and open universal search.
            case R.id.iv_search:
            case R.id.ll_search:
                iSetting = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("media_type", "universal_search");
                startActivity(iSetting);
                break;

            case R.id.ll_epg:
                iSetting = new Intent(dashboardActivity, CategoryListActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("media_type", "epg");
                startActivity(iSetting);
                break;
            case R.id.ll_livetv:
                openMediaCategory("live");
                break;

            case R.id.ll_movies:
                openMediaCategory("movie");
                break;

            case R.id.ll_vpn:

                // Same rule as menu constant 7: a ready rewarded ad for an unsubscribed user takes
                // priority, and the VPN screen needs the config's VPN flag.
                if (!remoteConfig.isIs_subscribed()) {
                    if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && (AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd))) {
                        AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                                dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                        return;
                    }
                }

                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    iSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    iSetting.putExtra("connectionInfoModel", connectionInfo);
                    iSetting.putExtra("req_name", RequestNames.VPN);
                    iSetting.putExtra("req_tag", 19);
                    startActivity(iSetting);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_series:
                openMediaCategory("series");
                break;

            case R.id.ll_recent:
                iSetting = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("media_type", "universal_history");
                startActivity(iSetting);

                break;

            case R.id.ll_settings:

                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);

                break;

            case R.id.ll_favourite:

                iSetting = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("media_type", "universal_favourite");
                startActivity(iSetting);

                break;

            case R.id.ll_multi_screen:

                iSetting = new Intent(dashboardActivity, MultiScreenActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);

                startActivity(iSetting);

                break;

            case R.id.ll_recording:

                checkRecordingPlugin();
                openRecordingPlugin();

                break;

            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    iSetting = new Intent(dashboardActivity, CategoryListActivity.class);
                    iSetting.putExtra("connectionInfoModel", connectionInfo);
                    iSetting.putExtra("media_type", "catch_up");
                    startActivity(iSetting);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_upgrade_to_premium:

                iSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                iSetting.putExtra("connectionInfoModel", connectionInfo);
                iSetting.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                iSetting.putExtra("req_tag", 20);
                startActivity(iSetting);
                break;

            // Opens the system Wi-Fi settings directly, with no connection extras.
            case R.id.iv_wifi:
                iSetting = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(iSetting);
                break;

            // Opens LiveTVActivity in "radio_streams" mode; the icon itself is only made visible
            // when fetchRadioChannels found channels.
            case R.id.iv_radio:
                Intent livetv = new Intent(dashboardActivity, LiveTVActivity.class);
                livetv.putExtra("connectionInfoModel", connectionInfo);
                livetv.putExtra("media_type", "radio_streams");
                startActivity(livetv);
                Log.e(TAG, "onClick: iv_radio");
                break;

            // Targets the TV settings component explicitly when that package is installed, with
            // FLAG_ACTIVITY_NEW_TASK; otherwise it falls back to the generic settings action,
            // which sets no flags.
            case R.id.iv_setting:
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.android.tv.settings",
                            "com.android.tv.settings.MainSettings");
                    intent.setComponent(cn);
                    iSetting = intent;
                } else {
                    iSetting = new Intent(android.provider.Settings.ACTION_SETTINGS);
                }
                startActivity(iSetting);
                break;
            // Clears the session flag and logs out at once, with no confirmation, unlike the
            // logout icon.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                logout();
                break;

            case R.id.iv_logout:
                // Only the confirm button clears the session flag and logs out; cancel just
                // dismisses the dialog.
                DialogUtils.showConfirmDialog(
                        dashboardActivity,
                        dashboardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn = false;
                                logout();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }
                );
                break;
        }
    }
}
