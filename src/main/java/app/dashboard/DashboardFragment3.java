/*
 * Drives a dashboard screen that shows account details, a menu row and a horizontal row of movies
 * from the local database, with a blurred backdrop behind them. onCreate caches the host
 * DashBoardActivity, and onCreateView takes the shared connection, looks up every view and then
 * runs bindData. bindData sets header visibility, then the ticker, the menu row and the movie row,
 * in that order. Selecting a movie can post a one-second delayed request for its details, and the
 * reply's first backdrop image, or a bundled placeholder, is loaded behind the row. Clicks on
 * tiles and menu items open other screens, most with the connection attached, and a favourites
 * event from EventBus reloads the movie row.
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
import app.adapters.MenuAdapter;
import app.adapters.VodListAdapter;
import app.database.DatabaseHelper;
import app.events.FavouriteChangeEvent;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.callbacks.RequestCallback;
import core.session.AppSession;
import core.tasks.ApiRequestTask;
import core.task.BackgroundTask;

import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;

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
 * Every button and icon wired in findViews sends its clicks to this fragment, so onClick
 * dispatches on the view id. Menu row items go through handleMenuClick instead, which dispatches
 * on each MenuModel's constant rather than on a view id.
 */
@SuppressWarnings({"UnnecessaryReturnStatement", "unchecked", "rawtypes"})
public class DashboardFragment3 extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "DashboardPurpleFragment";
    // Bundle keys that newInstance writes and onCreate reads back into argParam1 and argParam2.
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static CategoryAdapter sharedCategoryAdapter;
    // Dashboard tiles and header icons looked up by findViews. bindData shows or hides several of
    // them from the app type and the remote config.
    private LinearLayout liveTvButton, moviesButton, seriesButton, epgButton, vpnButton, recentButton, favouriteButton, settingsButton, catchUpButton, recordingButton, upgradePremiumButton, multiScreenButton, searchButton;
    private ImageView appListIcon, switchAccountButton, logoutButton, searchIcon, settingIcon, wifiButton, refreshButton, appLogoView, lockAppListIcon, reminderListIcon, radioIcon;
    private TextView accountNameText, expireDateText,
            searchLabel, epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel, favouriteLabel, historyLabel, catchUpLabel,
            settingsLabel, recordingLabel, multiScreenLabel;
    private ImageView backgroundImage;
    // Fetched from MyApplication in bindData and may be null. bindData checks it before reading
    // flags, and the ticker, click handlers and recording plugin read it afterwards.
    private RemoteConfigModel remoteConfig;
    // Copied from the static DashBoardActivity.connectionInfoModel at the start of onCreateView,
    // before bindData runs. It is then passed to every request, database query and launched
    // screen.
    private ConnectionInfoModel connectionInfo;
    private RelativeLayout tickerLayout;
    private TextView tickerTitleText;
    private MarqueeView tickerMarquee;
    private ModelNotifications notifications;
    // connectionsGrid carries the menu items built by buildMenuItems, and vodSeriesGrid carries
    // the movie row that populateVodGrid fills.
    private HorizontalGridView connectionsGrid, vodSeriesGrid;
    private View vodLayout;
    private View mainLayout;
    private View menuLayout;
    // Rebuilt from scratch by setupMenu and handed to the menu adapter. handleMenuClick reads it
    // again by position when an item is clicked.
    private List<MenuModel> menuList;
    public MenuAdapter menuAdapter;
    private String argParam1;
    private String argParam2;
    // Host activity, cast in onCreate. Its public fields decide auto fetching, rewarded ad
    // handling and the upgrade tile.
    private DashBoardActivity activity;
    private TextView noDataText;
    // Set to "movie" by loadMainContent. populateVodGrid compares it with "episodes" and "seasons"
    // to choose the adapter's flag, so the movie row passes false.
    private String mediaType;
    // Replaced as a whole by VodLoadTask.onPostExecute. vodInfoRunnable indexes it with
    // selectedPosition, so the position must refer to this same list.
    private List<BaseModel> vodList;
    public VodListAdapter vodAdapter;
    // Stream id of the last VodModel the runnable handled. getRequestBody and the GET retry read
    // it when they send, so they use whichever id was stored most recently.
    public String streamId;
    // Stays empty until vodInfoRunnable records the endpoint it sends to, and keeps that value for
    // later retries.
    public String apiUrl = "";
    // Adapter position of the focused movie, set by scheduleVodInfoLoad. -1 means nothing has been
    // selected yet, and the runnable then does nothing.
    public int selectedPosition = -1;
    // Bound to the main looper, so vodInfoRunnable runs on the UI thread and scheduleVodInfoLoad
    // can cancel a pending run before it fires.
    public Handler handler = new Handler(Looper.getMainLooper());
    // Runs one second after the last selection change and asks the server for details of the
    // selected movie. Its callback later replaces the backdrop.
    public Runnable vodInfoRunnable = new Runnable() {
        @Override
        public void run() {
            // Prevents a request before the movie row has loaded or while nothing is selected. An
            // empty list leaves the backdrop unchanged.
            if (vodList != null && !vodList.isEmpty() && selectedPosition != -1) {

                // Endpoint for plain logins: the connection's domain followed by /player_api.php.
                // The code-login branch sends to its own URL instead.
                String url = connectionInfo.getDomain_url() + "/player_api.php";
                BaseModel baseModel = vodList.get(selectedPosition);
                String playlistUrlnew;
                // A request follows only for VodModel entries; any other BaseModel in the row is
                // ignored here.
                if (baseModel instanceof VodModel) {
                    streamId = ((VodModel) baseModel).getStream_id();
                    // This value goes only to the log. The plain-login request is sent to url
                    // without the id suffix.
                    playlistUrlnew = url + "_" + streamId;
                    CommonUtils.log("DashboardPurpleFragmenturl", String.valueOf(playlistUrlnew));
                    // Code logins keep their server details as JSON in codelogindata. The movie
                    // block of that JSON needs a username, a password and the type "Xtream" (case
                    // ignored) before a request goes out.
                    if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                        Log.e(LOG_TAG, "bindData: ________1");
                        ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);

                        Movie movie = modelServerinfo.getServerInfo().getMovie();
                        // Missing credentials or another movie type only log and skip the request,
                        // so the backdrop stays as it was.
                        if (TextUtils.isEmpty(movie.getUsername()) ||
                                TextUtils.isEmpty(movie.getPassword())
                                || !movie.getType().equalsIgnoreCase("Xtream")) {
                            Log.e(LOG_TAG, "bindData: ________3");

                        } else {
                            Log.e(LOG_TAG, "bindData: ________2");

                            // apiUrl is stored before sending, so onError can rebuild the
                            // same endpoint as a GET request.
                            apiUrl = FetchDataActivity.getApiUrl(true, connectionInfo);

                            // Request code 11111 marks this first attempt, and vodInfoCallback
                            // handles its reply or error.
                            new ApiRequestTask(activity, 11111, FetchDataActivity.getApiUrl(true, connectionInfo), null, vodInfoCallback).execute();

                        }
                    } else {
                        // Plain logins need both a username and a password on the connection.
                        // Without them no request is sent and apiUrl keeps its previous value.
                        if (!TextUtils.isEmpty(connectionInfo.getUsername()) && !TextUtils.isEmpty(connectionInfo.getPassword())) {

                            apiUrl = url;
                            new ApiRequestTask(activity, 11111, url, null, vodInfoCallback).execute();
                        }
                    }
                }
            }
        }
    };
    // Static, so every instance of this fragment shares this flag. It is set before the GET retry
    // and cleared in onResponse, or in onError by an error that sends no retry, such as the
    // retry's own. onError retries only while it is false, so at most one retry is outstanding.
    public static boolean vodInfoLoading;
    // One instance handles both the first request and the GET retry. onStart clears mediaInfo, so
    // a request shows only what its own reply set.
    private RequestCallback vodInfoCallback = new RequestCallback() {
        // Details parsed from the latest reply. onStart clears them and onComplete reads them to
        // pick the backdrop.
        private MediaInfoModel mediaInfo;
        // Set to the generic unknown text when a reply cannot be parsed as JSON.
        private String errorMessage = null;

        @Override
        public void onError(String message, int code) {
            // Retry as a GET request with the parameters in the query string
            if (code == 5 && !vodInfoLoading) {
                // An empty apiUrl means vodInfoRunnable never sent a first request, so there
                // is nothing to retry.
                if (apiUrl != null && !apiUrl.equalsIgnoreCase("")) {
                    vodInfoLoading = true;
                    // LinkedHashMap keeps insertion order, so walking it yields username,
                    // password, action and vod_id in the order they are put. vod_id is the
                    // streamId the runnable stored.
                    HashMap<String, String> hashMap = new LinkedHashMap<>();
                    String username = FetchDataActivity.getUsername(true, connectionInfo);
                    hashMap.put("username", username);
                    String password = FetchDataActivity.getPassword(true, connectionInfo);
                    hashMap.put("password", password);
                    hashMap.put("action", "get_vod_info");
                    hashMap.put("vod_id", streamId);
                    String url = CommonUtils.buildUrl(apiUrl, hashMap);
                    // The retry uses request code 11011 rather than 11111 but reports to this same
                    // callback. If it fails, onError runs again, and vodInfoLoading, still true,
                    // stops a further retry and is cleared for the next request.
                    new ApiRequestTask(activity, 11011, url, null, vodInfoCallback).execute();
                }
            } else {
                // Any other error code, or code 5 arriving while a retry is already out, only
                // clears the flag, so a later selection may retry again.
                vodInfoLoading = false;
            }
        }

        // Multipart form with the same four values that the GET retry puts in its query string.
        // The log line for the password writes a fixed mask, not the value.
        @Override
        public RequestBody getRequestBody() {
            Log.e(LOG_TAG, "setParams: username :" + FetchDataActivity.getUsername(true, connectionInfo));
            Log.e(LOG_TAG, "setParams: password : ***");
            return new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("username", FetchDataActivity.getUsername(true, connectionInfo))
                            .addFormDataPart("password", FetchDataActivity.getPassword(true, connectionInfo))
                            .addFormDataPart("action", "get_vod_info")
                            .addFormDataPart("vod_id", streamId).build();
        }

        @Override
        public void onResponse(String result) {
            try {
                // Cleared before parsing starts, so a reply that fails to parse still ends the
                // retry guard.
                vodInfoLoading = false;
                JSONObject response = new JSONObject(result);
                // A reply without "info" leaves mediaInfo null.
                if (response.has("info")) {
                    // A fresh model for each reply, so a field missing from this reply stays unset
                    // instead of keeping a value from an earlier movie.
                    mediaInfo = new MediaInfoModel();
                    JSONObject info = response.getJSONObject("info");

                    if (info.has("o_name"))
                        mediaInfo.setName(info.getString("o_name"));

                    if (info.has("movie_image"))
                        mediaInfo.setPoster_image(info.getString("movie_image"));

                    // org.json's getJSONArray accepts only an array value, hence the instanceof
                    // test. The first element of the array becomes the backdrop URL.
                    if (info.has("backdrop_path") && info.get("backdrop_path") instanceof JSONArray) {
                        JSONArray backdrops = info.getJSONArray("backdrop_path");
                        // An empty array leaves the back image null, so onComplete falls back to
                        // the placeholder.
                        if (backdrops.length() > 0) {
                            mediaInfo.setBack_image((String) backdrops.get(0));
                        }

                        if (info.has("youtube_trailer"))
                            mediaInfo.setYoutube_id(info.getString("youtube_trailer"));

                        if (info.has("genre"))
                            mediaInfo.setGenre(info.getString("genre"));


                        if (info.has("plot"))
                            mediaInfo.setPlot(info.getString("plot"));

                        if (info.has("cast"))
                            mediaInfo.setCasts(info.getString("cast"));

                        // org.json's getDouble also converts a numeric string such as "7.5" to
                        // 7.5. For text that is not a number it throws JSONException, which ends
                        // parsing at this field.
                        if (info.has("rating"))
                            mediaInfo.setRating(info.getDouble("rating"));
                        if (info.has("director"))
                            mediaInfo.setDirector(info.getString("director"));
                        if (info.has("releasedate"))
                            mediaInfo.setRelease_date(info.getString("releasedate"));
                        if (info.has("tmdb_id"))
                            mediaInfo.setTmdb_id(info.getString("tmdb_id"));
                        // duration_secs is stored twice, once as text and once as a number, so
                        // "5400" gives the string "5400" and the long 5400.
                        if (info.has("duration_secs"))
                            mediaInfo.setDuration(info.getString("duration_secs"));
                        if (info.has("duration_secs"))
                            mediaInfo.setDuration_sec(info.getLong("duration_secs"));
                    }
                }
            } catch (JSONException e) {
                // After a parse failure, fields set before the failing key stay on mediaInfo, and
                // onComplete still passes that partial model on.
                e.printStackTrace();
                errorMessage = activity.getString(R.string.unknown);
            }
        }

        @Override
        public void onStreamResponse(InputStream inputStream) {

        }

        // Passes the parsed model to the backdrop loader, or null when the reply had no info
        // object or onStart cleared it. A null model loads the placeholder.
        @Override
        public void onComplete() {
            updateBackdropFromModel("movie", mediaInfo);
        }

        @Override
        public void onStart() {
            mediaInfo = null;
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }
    };

    // Filled on a background thread by loadRadioChannels and read in its onPostExecute on the main
    // thread.
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    // True only after the last radio query returned a non-empty list.
    public boolean radioLoaded = false;

    // The visibility rules run in sequence, and later rules overwrite earlier ones. The app type
    // sets the switch and logout icons first. With a remote config, the logout mode then resets
    // them, and multi-profile finally forces the switch icon. Example: a matching app type, logout
    // mode true and multi-profile false end with logout shown and switch hidden.
    private void bindData() {
        AppUtils.loadImage(activity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();

        String app_name = MyApplication.getInstance().getPrefManager().getAppType();

        // The comparison ignores case. A null app type falls to the else branch, which shows
        // logout.
        if (app_name != null && app_name.equalsIgnoreCase("Sample Player")) {
            switchAccountButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);

        } else {
            switchAccountButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
        }
        // The upgrade tile needs all of these: a matching app type, in-app subscription enabled on
        // the activity's config, and that config not subscribed. The remoteConfig check below can
        // still hide it again.
        if (app_name != null && activity.remoteConfigModel != null && activity.remoteConfigModel.getSub_in_app_status() && app_name.equalsIgnoreCase("Sample Player") && !activity.remoteConfigModel.isIs_subscribed()) {
            upgradePremiumButton.setVisibility(View.VISIBLE);
        } else {
            upgradePremiumButton.setVisibility(View.GONE);
        }
        if (connectionInfo != null) {
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }
        // Without a remote config, the header icons keep their layout visibility and the account
        // icons keep the app-type choice.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                upgradePremiumButton.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiButton.setVisibility(View.VISIBLE);
            }else {
                wifiButton.setVisibility(View.GONE);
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
            Log.e(LOG_TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountButton.setVisibility(View.GONE);
                logoutButton.setVisibility(View.VISIBLE);
            } else {
                switchAccountButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.GONE);
            }
            // Multi-profile is applied last, so it shows the switch icon even when logout mode
            // chose the logout icon.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountButton.setVisibility(View.VISIBLE);
                logoutButton.setVisibility(View.GONE);
            }
        }
        // How the expiry date is found depends on the login kind. A null connection leaves the
        // expiry text as the layout set it.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The stored value is seconds. Long.parseLong then multiplying by
                            // 1000L turns it into milliseconds, so "60" becomes 60000, before
                            // formatting as "dd MMM yyyy".
                            String date = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(date);
                            Log.e(LOG_TAG, "bindData: exp date: " + date);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                // Other logins read the stored user info from the database off the main thread.
                loadExpireDate();
            }
        }
        // Ticker, menu, movie row and placeholder backdrop follow. The backdrop call posts to
        // mainLayout, so it runs once the layout has a height.
        bindTicker();
        setupMenu();
        loadMainContent();
        loadBackdropDelayed(null);
    }

    // Every id must exist in fragment_fourteen_dashboard, because the calls below use the results
    // without null checks.
    @SuppressLint("StaticFieldLeak")
    private void findViews(View view) {
        
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouriteButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        upgradePremiumButton = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountButton = view.findViewById(R.id.iv_switch_account);
        logoutButton = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshButton = view.findViewById(R.id.iv_refresh);
        wifiButton = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);
        backgroundImage = view.findViewById(R.id.iv_backgroundmanager);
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
        settingsLabel = view.findViewById(R.id.txt_lable_setting);
        recordingLabel = view.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = view.findViewById(R.id.txt_lable_multiscreen);
        connectionsGrid = view.findViewById(R.id.recycler_connections);
        vodSeriesGrid = view.findViewById(R.id.vodserieshg);
        vodLayout = view.findViewById(R.id.llvod);
        mainLayout = view.findViewById(R.id.fl_mainlayout);
        menuLayout = view.findViewById(R.id.fl_menulayout);
        noDataText = view.findViewById(R.id.text_no_data_found);
        
        // TextView marquee scrolling runs only while a view is selected or focused. Selecting the
        // labels lets long names scroll without focus when the layout uses marquee ellipsizing.
        searchLabel.setSelected(true);
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        seriesLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouriteLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);
        // Each header icon gets its own FocusScaleListener with factor 1.7f, bound to that icon.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiButton.setOnFocusChangeListener(new FocusScaleListener(wifiButton, 1.7f));
        refreshButton.setOnFocusChangeListener(new FocusScaleListener(refreshButton, 1.7f));
        logoutButton.setOnFocusChangeListener(new FocusScaleListener(logoutButton, 1.7f));
        switchAccountButton.setOnFocusChangeListener(new FocusScaleListener(switchAccountButton, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        
        // Tiles and icons all report to onClick, which tells them apart by view id.
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        upgradePremiumButton.setOnClickListener(this);
        switchAccountButton.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Live TV takes the initial focus, so remote-control navigation starts from that tile.
        liveTvButton.requestFocus();

        
    }

    // Gson returns null for a null or empty stored string, which hides the ticker. Otherwise the
    // ticker shows only when the dashboard ticker flag is set, and startScroll runs after the text
    // is in place.
    private void bindTicker() {

        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    // Lists every activity that accepts ACTION_SEND for any MIME type and writes each package and
    // class name to the log. MATCH_DEFAULT_ONLY limits the query to activities that declare the
    // default category.
    private void logSendActivities() {
        PackageManager packageManager = activity.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("*/*");
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sendIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfos) {
            Log.e(LOG_TAG, "checkplugin: activities:" + resolveInfo.activityInfo.packageName);
            Log.e(LOG_TAG, "checkplugin: activityInfo:" + resolveInfo.activityInfo.name);
        }
    }

    // Returns a new ARGB_8888 bitmap the size of the source. A white rounded shape is painted on a
    // transparent canvas, then the source is drawn with SRC_IN, which keeps source pixels only
    // where the shape has alpha. The corners therefore come out transparent, and the source is
    // left unchanged.
    private static Bitmap roundCorners(@NonNull Bitmap source, float topLeft, float topRight,
                                       float bottomRight, float bottomLeft) {
        Bitmap canvasBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        Path path = new Path();
        float[] radii = new float[]{topLeft, bottomLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so everything outside the rounded shape stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        // Prepare the paint with white color.
        paint.setColor(Color.WHITE);
        path.addRoundRect(rectF, radii, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // Now set paint mode to SRC_IN to retain only the intersecting part of the white rect and
        // the bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        // Return the rounded bitmap.
        return canvasBitmap;
    }

    // The list is built at once, but the adapter is attached through menuLayout.post, which runs
    // bindMenuAdapter on the main thread after the current work.
    private void setupMenu() {
        menuList = buildMenuItems(menuList);
        menuLayout.post(this::bindMenuAdapter);
    }

    // Chooses one of three paths by login kind. Code logins check the movie block's status and the
    // stored movie count, portal logins check only the count, and other logins load the row at
    // once.
    @SuppressLint("StaticFieldLeak")
    private void loadMainContent() {
        mediaType = "movie";


        try {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(LOG_TAG, "openCategory: iscodemode:" + FetchDataActivity.isCodeLogin(connectionInfo));
                ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                // Parsed on the calling thread. The background step only reads serverInfo and
                // counts movies in the database.
                ServerInfo serverInfo = modelServerinfo.getServerInfo();
                new BackgroundTask<Void, Void>() {
                    boolean isActive = true;
                    boolean hasContent = false;

                    @Override
                    public Void doInBackground(Void... voids) {
                        if (serverInfo.getMovie() != null) {
                            // For "Xtream" the account's status flag decides whether it is active.
                            // For any other movie type the account counts as active when an M3U
                            // URL is present. Example: another type with a URL and 0 stored movies
                            // gives active with no content.
                            if (serverInfo.getMovie().getType().equalsIgnoreCase("Xtream")) {
                                isActive = serverInfo.getMovie().getStatus();
                                if (isActive) {
                                    long countMedia = DatabaseHelper.getInstance(activity).getMovieCount(connectionInfo.getUid());
                                    if (countMedia > 0) {
                                        hasContent = true;
                                    }
                                }

                            } else {
                                isActive = serverInfo.getMovie().getM3url() != null;
                                if (isActive) {
                                    long count = DatabaseHelper.getInstance(activity).getMovieCount(connectionInfo.getUid());
                                    if (count > 0) {
                                        hasContent = true;
                                    }
                                }

                            }
                        } else {
                            // With no movie block at all, the account counts as inactive and
                            // onPostExecute shows the inactive toast.
                            isActive = false;
                        }
                        return null;
                    }

                    @Override
                    public void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // Example: active with 120 stored movies starts VodLoadTask. Active with 0
                        // stored movies and autoFetchEnabled false also starts VodLoadTask, which
                        // then shows an empty row.
                        if (isActive) {
                            if (hasContent) {
                                new VodLoadTask(mediaType).execute();
                            } else {
                                // With autoFetchEnabled set, an empty database opens FetchDataActivity
                                // with the connection and media type. Otherwise the movie row
                                // loads and shows as empty.
                                if (activity.autoFetchEnabled) {
                                    Intent intent = new Intent(activity, FetchDataActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    activity.startActivity(intent);
                                } else {
                                    new VodLoadTask(mediaType).execute();
                                }
                            }
                        } else {
                            Toast.makeText(activity, "This account is no longer Active", Toast.LENGTH_SHORT).show();
                        }

                    }
                }.execute();
            } else {
                // Portal logins skip the active check and decide only by the stored movie count,
                // with the same auto-fetch choice as code logins.
                if (connectionInfo != null && connectionInfo.getType().equals("portal")) {
                    new BackgroundTask<Void, Void>() {
                        boolean hasContent = false;

                        @Override
                        public Void doInBackground(Void... voids) {
                            if (connectionInfo.getType().equals("portal")) {
                                long count = DatabaseHelper.getInstance(activity).getMovieCount(connectionInfo.getUid());
                                if (count > 0) {
                                    hasContent = true;
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Void aVoid) {
                            super.onPostExecute(aVoid);
                            if (hasContent) {
                                new VodLoadTask(mediaType).execute();
                            } else {
                                if (activity.autoFetchEnabled) {
                                    Intent intent = new Intent(activity, FetchDataActivity.class);
                                    intent.putExtra("connectionInfoModel", connectionInfo);
                                    intent.putExtra("fromMain", true);
                                    intent.putExtra("isjumptodashboard", true);
                                    intent.putExtra("media_type", mediaType);
                                    activity.startActivity(intent);
                                } else {
                                    new VodLoadTask(mediaType).execute();
                                }
                            }
                        }
                    }.execute();
                } else {
                    // Remaining logins load straight from the database without checking the count.
                    new VodLoadTask(mediaType).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads the stored user info off the main thread: from the parent profile when
    // AppUtils.useParentProfile allows it, otherwise from this connection. A missing record or an
    // empty expiry shows the unlimited text.
    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {
            private XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(activity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(activity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // A null or empty expiry reads as unlimited. Any other value is taken as
                    // seconds, multiplied by 1000L to give milliseconds and formatted as "dd MMM
                    // yyyy".
                    if (userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase(""))
                        expiryText = activity.getString(R.string.str_unlimited);
                    else
                        expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                } else {
                    expireDateText.setText(activity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    // Returns a new list on each call, in a fixed order: search, 24/7 for code logins only, live
    // TV, EPG, movies, series, VPN, favourites, recents, catch up, recording, multi-screen and
    // settings. handleMenuClick switches on each item's constant, so positions may shift without
    // breaking clicks. For example, live TV sits at position 2 with a code login and at 1
    // otherwise.
    private List<MenuModel> buildMenuItems(List<MenuModel> menus) {
        menus = new ArrayList<>();
        MenuModel menuModelSearch = new MenuModel();
        menuModelSearch.setMenuname(activity.getResources().getString(R.string.str_search));
        menuModelSearch.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_search_svg));
        menuModelSearch.setMenuconstant(1);
        menus.add(menuModelSearch);

        if (FetchDataActivity.isCodeLogin(connectionInfo)) {
            MenuModel modelXstream247 = new MenuModel();
            modelXstream247.setMenuname(activity.getResources().getString(R.string.str_dashboard_247));
            modelXstream247.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_247_video_white_24dp));
            modelXstream247.setMenuconstant(6);
            menus.add(modelXstream247);
        }

        MenuModel menuModelLiveTv = new MenuModel();
        menuModelLiveTv.setMenuname(activity.getResources().getString(R.string.str_dashboard_live_tv));
        menuModelLiveTv.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_tv));
        menuModelLiveTv.setMenuconstant(2);
        menus.add(menuModelLiveTv);

        MenuModel menuModelEPG = new MenuModel();
        menuModelEPG.setMenuname(activity.getResources().getString(R.string.str_dashboard_epg));
        menuModelEPG.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_epg));
        menuModelEPG.setMenuconstant(3);
        menus.add(menuModelEPG);

        MenuModel menuModelVoD = new MenuModel();
        menuModelVoD.setMenuname(activity.getResources().getString(R.string.str_dashboard_movie));
        menuModelVoD.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_movies));
        menuModelVoD.setMenuconstant(4);
        menus.add(menuModelVoD);

        MenuModel menuModelSeries = new MenuModel();
        menuModelSeries.setMenuname(activity.getResources().getString(R.string.str_dashboard_series));
        menuModelSeries.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_series));
        menuModelSeries.setMenuconstant(5);
        menus.add(menuModelSeries);

        MenuModel MenuModelVpn = new MenuModel();
        MenuModelVpn.setMenuname(activity.getResources().getString(R.string.str_dashboard_vpn));
        MenuModelVpn.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.ic_settings_vpn_svg));
        MenuModelVpn.setMenuconstant(7);
        menus.add(MenuModelVpn);

        MenuModel menuModelFavourite = new MenuModel();
        menuModelFavourite.setMenuname(activity.getResources().getString(R.string.str_dashboard_favourites));
        menuModelFavourite.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_favourites));
        menuModelFavourite.setMenuconstant(9);
        menus.add(menuModelFavourite);

        MenuModel menuModelRecent = new MenuModel();
        menuModelRecent.setMenuname(activity.getResources().getString(R.string.str_dashboard_recents));
        menuModelRecent.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_history));
        menuModelRecent.setMenuconstant(8);
        menus.add(menuModelRecent);

        MenuModel menuModelCathUp = new MenuModel();
        menuModelCathUp.setMenuname(activity.getResources().getString(R.string.str_dashboard_catch_up));
        menuModelCathUp.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_catch_up));
        menuModelCathUp.setMenuconstant(11);
        menus.add(menuModelCathUp);

        MenuModel menuModelRecording = new MenuModel();
        menuModelRecording.setMenuname(activity.getResources().getString(R.string.str_dashboard_recording));
        menuModelRecording.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_recording));
        menuModelRecording.setMenuconstant(12);
        menus.add(menuModelRecording);

        MenuModel menuModelMultiScreen = new MenuModel();
        menuModelMultiScreen.setMenuname(activity.getResources().getString(R.string.str_dashboard_multi_screen));
        menuModelMultiScreen.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_multi_screen));
        menuModelMultiScreen.setMenuconstant(13);
        menus.add(menuModelMultiScreen);

        MenuModel menuModelSetting = new MenuModel();
        menuModelSetting.setMenuname(activity.getResources().getString(R.string.str_dashboard_settings));
        menuModelSetting.setMenuicon(ContextCompat.getDrawable(activity, R.drawable.new_ic_settings));
        menuModelSetting.setMenuconstant(10);
        menus.add(menuModelSetting);

        return menus;
    }

    // Queries radio channels off the main thread and makes the radio icon visible when any exist.
    // An empty or null result sets radioLoaded to false and leaves the icon's visibility as it
    // was.
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = DatabaseHelper.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioLoaded = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        radioLoaded = false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    radioLoaded = false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    // Debounces selection. Each call stores the position, cancels any pending run and posts a new
    // one 1000 ms later. Moving across five items within one second therefore sends one request,
    // for the last of them.
    private void scheduleVodInfoLoad(int position) {
        selectedPosition = position;
        handler.removeCallbacks(vodInfoRunnable);
        handler.postDelayed(vodInfoRunnable, 1000);
    }

    // Dispatches on the item's menu constant, not its position. Each constant opens the same
    // screen as the matching tile in onClick, a constant with no case does nothing, and a null or
    // empty list is ignored.
    private void handleMenuClick(List<MenuModel> items, int position) {
        if (items != null && !items.isEmpty()) {
            Intent intent;
            switch (items.get(position).getMenuconstant()) {
                case 1:
                    intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "universal_search");
                    startActivity(intent);
                    break;
                case 2:
                    openMediaList("live");
                    break;
                case 3:
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "epg");
                    startActivity(intent);
                    break;
                case 4:
                    openMediaList("movie");
                    break;
                case 5:
                    openMediaList("series");
                    break;
                case 10:
                    CommonUtils.openSettings(remoteConfig, activity, connectionInfo);
                    break;
                case 11:
                    // Catch-up opens only when CommonUtils.isCatchUpAllowed accepts the remote
                    // config; otherwise a no-permission toast shows.
                    if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                        intent = new Intent(activity, CategoryListActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("media_type", "catch_up");
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }

                    break;
                case 12:
                    logSendActivities();
                    // The ACTION_SEND listing is only logged before the plugin lookup runs.
                    openRecordingPlugin();
                    break;
                case 13:
                    intent = new Intent(activity, MultiScreenActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    startActivity(intent);
                    break;
                case 6:
                    openMediaList("24_7");
                    break;
                case 7:
                    // An unsubscribed user with a ready rewarded ad and in-app subscription
                    // enabled is offered the ad first. Otherwise VPN settings open only when the
                    // remote config turns VPN on.
                    if (!remoteConfig.isIs_subscribed() && this.activity.rewardedAd != null && this.activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                        AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text)
                                , activity.rewardedAd);
                    } else {
                        if (remoteConfig != null&&remoteConfig.isIs_vpn_on() ) {
                            intent = new Intent(activity, SettingsFragmentActivity.class);
                            intent.putExtra("connectionInfoModel", connectionInfo);
                            intent.putExtra("req_name", RequestNames.VPN);
                            intent.putExtra("req_tag", 19);
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 8:
                    intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "universal_history");
                    startActivity(intent);
                    break;
                case 9:
                    intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "universal_favourite");
                    startActivity(intent);
                    break;
            }


        }
    }

    // Does nothing for a null or empty menu. On TV devices the HorizontalGridView gets one row and
    // keeps focus across layouts. On other devices a horizontal GridLayoutManager with span 1 lays
    // the items in a single row. Clicks reach handleMenuClick with menuList and the adapter
    // position.
    private void bindMenuAdapter() {
        if (menuList != null && !menuList.isEmpty()) {
            menuAdapter = new MenuAdapter(activity, menuList, new MenuAdapter.MenuItemListener() {
                @Override
                public void onMenuFocused(MenuAdapter.MenuViewHolder holder, int position) {
                }

                @Override
                public void onMenuClicked(MenuAdapter.MenuViewHolder holder, int position) {
                    handleMenuClick(menuList, position);
                }
            }, true, menuLayout);
            if (AppUtils.isTvDevice(activity)) {
                connectionsGrid.setNumRows(1);
                connectionsGrid.setPreserveFocusAfterLayout(true);
            } else {

                connectionsGrid.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));

            }
            connectionsGrid.setAdapter(menuAdapter);
        }
    }

    // Sizes the backdrop to half of mainLayout's height plus 75 px on TV or 90 px elsewhere, then
    // shows it at half opacity. For example, a 1080 px layout on TV gives 540 + 75 = 615. Before
    // layout, getHeight returns 0, which is why callers post this through loadBackdropDelayed.
    private void loadBackdrop(String url) {

        int height = mainLayout.getHeight();

        int adjust = AppUtils.isTvDevice(activity) ? 75 : 90;
        height /= 2;
        height += adjust;
        backgroundImage.getLayoutParams().height = height;
        backgroundImage.setAlpha(0.5f);


        // A null URL loads the bundled placeholder drawable instead.
        // Both transformations go into one transform call: a second call would replace the first.
        Glide.with(activity)
                .load(url != null ? url : R.drawable.testimgvod)
                .transition(DrawableTransitionOptions.withCrossFade())
                .transform(new RoundedCornersTransformation(20, 0, RoundedCornersTransformation.CornerType.ALL),
                        new BlurTransformation(7, 3))
                .into(backgroundImage);
    }

    // Scales the source to 40% with Math.round on each side, so 1000 x 500 becomes 400 x 200. It
    // then blurs the result with RenderScript's intrinsic blur at radius 5 and rounds all four
    // corners by 20 px through roundCorners.
    public static Bitmap blurBitmap(Bitmap src, Context context) {
        int blurRadius = 5;
        float scale = 0.4f;
        int scaledWidth = Math.round(src.getWidth() * scale);
        int scaledHeight = Math.round(src.getHeight() * scale);
        Bitmap photo = Bitmap.createScaledBitmap(src, scaledWidth, scaledHeight, false);
        Bitmap blurredPhoto = Bitmap.createBitmap(photo);

        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation allIn = Allocation.createFromBitmap(renderScript, photo);
        // The output allocation is backed by blurredPhoto, and copyTo writes the blurred pixels
        // back into it before the corners are rounded.
        Allocation allOut = Allocation.createFromBitmap(renderScript, blurredPhoto);
        blur.setRadius(blurRadius); //Set the radius filter
        blur.setInput(allIn);
        blur.forEach(allOut);

        allOut.copyTo(blurredPhoto);
        int radius = 20;
        return roundCorners(blurredPhoto, radius, radius, radius, radius);
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardFragment3.
     */
    public static DashboardFragment3 newInstance(String param1, String param2) {
        DashboardFragment3 fragment = new DashboardFragment3();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive fragment recreation; onCreate reads them back.
        fragment.setArguments(args);
        return fragment;
    }

    // Delegates to CommonUtils.openCategory with the connection and a media type string such as
    // "live", "movie", "series" or "24_7".
    @SuppressLint("StaticFieldLeak")
    private void openMediaList(String mediaType) {
        CommonUtils.openCategory(activity, connectionInfo, mediaType);
    }

    // When the plugin package is installed, this collects every ACTION_SEND activity whose package
    // name contains it and builds an explicit intent for each, carrying colors, remote config and
    // storage settings. Otherwise it opens the plugin's settings page. Example: two matching
    // activities give a chooser whose main target is the first and whose initial intents hold the
    // second.
    private void openRecordingPlugin() {
        Log.e(LOG_TAG, "openRecordingpluginwithlist: called");
        if (CommonUtils.isPackageInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> target;

            target = new ArrayList<>();

            PackageManager packageManager = activity.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sendIntent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            for (int j = 0; j < resInfos.size(); j++) {
                ResolveInfo resolveInfo = resInfos.get(j);

                String packageName = resolveInfo.activityInfo.packageName;
                Log.e(LOG_TAG, "Package Name:" + packageName);
                // contains rather than equals also matches packages whose names merely include the
                // plugin package name.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(LOG_TAG, "openRecordingpluginwithlist: app found");
                    Intent i = new Intent();
                    i.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    i.setAction(Intent.ACTION_SEND);
                    i.setType("*/*");
                    // The current theme colors are read from resources and sent as JSON together
                    // with the remote config.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(activity.getResources()
                            .getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(activity.getResources()
                            .getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(activity.getResources()
                            .getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(activity.getResources()
                            .getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(activity.getResources()
                            .getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(activity.getResources()
                            .getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(activity.getResources().getColor(R.color.focused_color));
                    Gson gson = new Gson();
                    String colorModelString = gson.toJson(colorModel);
                    String remoteConfigModelString = gson.toJson(remoteConfig);
                    Bundle recordingListBundle = new Bundle();
                    recordingListBundle.putString("colorModelforrecording", colorModelString);
                    recordingListBundle.putString("remoteConfigModelforrecording", remoteConfigModelString);
                    recordingListBundle.putString("reqtype", "showrecordinglist");
                    // The "showrecordinglist" bundle groups the JSON strings with the request type
                    // and the selected background image. The app package, OTG flag and storage
                    // path go as top-level extras.
                    recordingListBundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    i.putExtra("showrecordinglist", recordingListBundle);
                    i.putExtra("pkgname", activity.getPackageName());
                    i.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    i.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    i.setPackage(packageName);
                    target.add(i);

                }
            }

                // With no matching activity, only a message is printed and nothing opens.
                if (target.isEmpty()) {
                    System.out.println("Do not Have Intent");
                } else {
                    // remove(0) takes the first intent as the chooser target, so the array of
                    // initial intents holds only the rest.
                    Intent chooser = Intent.createChooser(target.remove(0), "Choose app to share");
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            target.toArray(new Parcelable[]{}));
                    activity.startActivity(chooser);
                }
        } else {
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a DashBoardActivity or this cast throws. Many paths read its fields,
        // such as remoteConfigModel, rewardedAd and autoFetchEnabled.
        activity = (DashBoardActivity) getActivity();


        // Arguments are optional; without them both fields stay null.
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    // A non-empty list shows the row and builds the adapter inside a post to vodSeriesGrid. A null
    // or empty list hides the row and the backdrop and moves focus to the no-data text.
    private void populateVodGrid(List<BaseModel> items) {
        if (items != null && items.size() > 0) {
            vodSeriesGrid.setVisibility(View.VISIBLE);
            vodSeriesGrid.post(new Runnable() {
                @Override
                public void run() {
                    noDataText.setVisibility(View.GONE);
                    // A click picks the preferred player for a movie or a series episode, or an
                    // empty string for other types, and passes it to openVodDetail along with the
                    // row and the clicked position.
                    vodAdapter = new VodListAdapter(activity, items, new VodListAdapter.VodItemListener() {
                        @Override
                        public void onItemSelected(int position) {

                        }

                        @Override
                        public void onItemClicked(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                            String preferredPlayer = "";
                            if (model instanceof VodModel) {
                                preferredPlayer = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
                            } else if (model instanceof SeriesInfoModel.Episodes) {
                                preferredPlayer = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
                            }
                            openVodDetail(activity, connectionInfo, items, position, preferredPlayer);
                        }

                        @Override
                        public void onItemLongClicked(int position) {

                        }
                    }, connectionInfo, null, mediaType.equalsIgnoreCase("episodes") || mediaType.equalsIgnoreCase("seasons") ? true : false, null, vodSeriesGrid);

                    if (AppUtils.isTvDevice(activity)) {
                        vodSeriesGrid.setNumRows(1);
                        vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    } else {

                        vodSeriesGrid.setLayoutManager(new GridLayoutManager(activity, 1, GridLayoutManager.HORIZONTAL, false));
                    }
                    vodSeriesGrid.setPreserveFocusAfterLayout(true);
                    vodSeriesGrid.setHasFixedSize(true);
                    vodSeriesGrid.setAdapter(vodAdapter);
                    // Each change of the focused child schedules a details request, which later
                    // replaces the backdrop.
                    vodSeriesGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                        @Override
                        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                            super.onChildViewHolderSelected(parent, child, position, subposition);
                            Log.e(LOG_TAG, "onChildViewHolderSelected: called:" + position);
                            scheduleVodInfoLoad(position);
                        }
                    });
                }
            });

        } else {
            vodSeriesGrid.setVisibility(View.GONE);
            backgroundImage.setVisibility(View.INVISIBLE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.requestFocus();
        }
    }

    // Takes the back image URL only when a model exists and the host activity is set; otherwise it
    // passes null, which loads the placeholder.
    private void updateBackdropFromModel(String mode, MediaInfoModel mediaInfo) {
        String imageUrl = null;
        if (mediaInfo != null && activity != null) {
            imageUrl = mediaInfo.getBack_image();
        }
        loadBackdropDelayed(imageUrl);
    }

    // Posts to mainLayout so that loadBackdrop runs after pending layout and reads a real height.
    private void loadBackdropDelayed(String imageUrl) {
        mainLayout.post(() -> loadBackdrop(imageUrl));
    }

    // A connection with both a username and a password opens the detail screen, first through the
    // parental dialog when the VodModel or SeriesModel has parental control on. Other connections
    // play the item at once, with the player chosen in preferences for movies or series, or the
    // default player for other types.
    public void openVodDetail(Context context, ConnectionInfoModel connectionInfoModel, List<BaseModel> movieList, int adapterPosition, String preferredPlayer) {
        BaseModel model = movieList.get(adapterPosition);

        if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername())
                && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            CommonUtils.log("pac123_", String.valueOf(context));
            CommonUtils.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            boolean isParentalcontrolenabled = false;
            if (model instanceof VodModel) {
                isParentalcontrolenabled = ((VodModel) model).isParental_control();
            } else if (model instanceof SeriesModel) {
                isParentalcontrolenabled = ((SeriesModel) model).isParental_control();
            }
            if (isParentalcontrolenabled) {
                DialogUtils.showParentalDialog(context, new DialogCallbacks.ParentalDialogListener() {
                    @Override
                    public void onSuccess(Dialog dialog) {
                        Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfoModel);
                        // When the dialog succeeds, the item is read again from the list at the
                        // same adapter position.
                        intent.putExtra("media_model", movieList.get(adapterPosition));
                        intent.putExtra("adapterpos", adapterPosition);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
            } else {
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", movieList.get(adapterPosition));
                intent.putExtra("adapterpos", adapterPosition);
                context.startActivity(intent);
            }
        } else {
            String player = RequestNames.DEFAULT_PLAYER;
            if (model instanceof VodModel) {
                player = MyApplication.getInstance().getPrefManager().getPlayerForMovie();
            } else if (model instanceof SeriesModel) {
                player = MyApplication.getInstance().getPrefManager().getPlayerForSeries();
            }
            AppUtils.playMedia(context, connectionInfoModel, model, player, null, false);

        }
    }

    // connectionInfo must be set first, because findViews, bindData and the later handlers read
    // it. EventBus registration pairs with onDestroyView, so updateFavorite gets events only while
    // this view exists.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        connectionInfo = DashBoardActivity.connectionInfoModel;

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_fourteen_dashboard,
                container, false);
        findViews(view);
        bindData();

        loadRadioChannels();
        // The isRegistered check keeps register from running twice for the same fragment;
        // onDestroyView reverses it with unregister under the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Dispatches on the view id. The tiles mirror the menu constants in handleMenuClick, and the
    // header icons open system settings, Wi-Fi, account actions and in-app settings pages. Both
    // search views share one case.
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                openMediaList("live");
                break;
            case R.id.ll_movies:
                openMediaList("movie");
                break;
            case R.id.ll_series:
                openMediaList("series");
                break;
            case R.id.ll_epg:
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                if (!remoteConfig.isIs_subscribed() && this.activity.rewardedAd != null && this.activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header), activity.getString(R.string.str_rewarded_unlock_vpn_text)
                            , activity.rewardedAd);
                } else {
                    if (remoteConfig != null&&remoteConfig.isIs_vpn_on() ) {
                        intent = new Intent(activity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", RequestNames.VPN);
                        intent.putExtra("req_tag", 19);
                        startActivity(intent);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, activity, connectionInfo);

                break;
            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.ll_recording:
                logSendActivities();
                openRecordingPlugin();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // On devices with the TV settings package, its main screen opens explicitly in a
                // new task. Elsewhere the generic settings action is used.
                if (CommonUtils.isPackageInstalled(activity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings",
                            "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);

                startActivity(intent);
                break;
            case R.id.iv_switch_account:
                // Switching account logs out at once, without confirmation, while the logout icon
                // asks first. Both clear AppSession.isLoggedIn before AppUtils.logout runs.
                AppSession.isLoggedIn = false;
                logout();
                break;
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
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
                });
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            // Opens live TV with the radio streams media type. loadRadioChannels makes this icon
            // visible when channels exist.
            case R.id.iv_radio:

                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(LOG_TAG, "onClick: iv_radio");
                break;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Delegates to AppUtils.logout with the current connection and remote config.
        AppUtils.logout(activity, connectionInfo, remoteConfig);
    }

    // Loads the movie row from the database off the main thread. Only the "movie" type fills the
    // list, so any other type gives an empty row and the no-data text.
    @SuppressLint("StaticFieldLeak")
    public class VodLoadTask extends BackgroundTask<Void, Void> {
        private String mediaType;
        // Filled by the background step; vodList takes it on the main thread in onPostExecute.
        private List<BaseModel> loadedList;

        public VodLoadTask(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background step fills a new list, and the
            // adapter still holding the old list is told, so the row shows it empty.
            if (vodList != null && !vodList.isEmpty()) {
                vodList.clear();
                if (vodAdapter != null) vodAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            loadedList = new ArrayList<>();
            if (mediaType.equalsIgnoreCase("movie")) {
                // When isDefaultMoviesSort is false, the plain query for category "All" runs and
                // its size is logged. When it is true, the sorted query for "All" runs.
                if (!MyApplication.getInstance().getPrefManager().isDefaultMoviesSort()) {
                    List list = DatabaseHelper.getInstance(activity).getMoviesByCategory(connectionInfo.getUid(), "All");

                    Log.e(LOG_TAG, "doInBackground: total movies:" + list.size());
                    loadedList.addAll(list);
                } else {
                    loadedList.addAll(DatabaseHelper.getInstance(activity).getSortedMoviesByCategory(connectionInfo.getUid(), "All"));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Assigned on the main thread before populateVodGrid, so vodInfoRunnable indexes the
            // same list the new adapter shows.
            vodList = loadedList;
            populateVodGrid(vodList);
        }
    }

    // EventBus delivers this event on the main thread. Unless the host activity is destroyed, the
    // whole movie row reloads through loadMainContent, which can open FetchDataActivity again when
    // the database is empty and auto fetch is on.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFavorite(FavouriteChangeEvent event) {
        if (!activity.isDestroyed()) {
            loadMainContent();
        }
    }
}
