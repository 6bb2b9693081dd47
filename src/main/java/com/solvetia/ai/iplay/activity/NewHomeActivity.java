/*
 * Home screen activity that shows a row of image tiles opening other screens, a subscription
 * expiry line, and a status bar that rotates ad text fetched from the server. Each time it becomes
 * visible, onStart calls start(), which sends the user to MainActivity when no native session
 * exists, otherwise loads home recommendations on a single-thread executor, and in both cases
 * fetches ads. A successful fetch fills adList and posts AD_MSG, after which showNextAd keeps
 * rescheduling itself on adHandler. EventBus events drive update downloads, install and state
 * dialogs, relogin and closing. Back must be pressed twice within 3 s, and onDestroy kills the
 * process unless a relogin is in progress.
 */
package com.solvetia.ai.iplay.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aitak.jni.NativeSession;
import com.aitak.model.UserInfo;
import com.aitak.model.VodHpRecmdResp;
import com.solvetia.ai.iplay.MyApplication;
import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.dialog.BaseDialog;
import com.solvetia.ai.iplay.dialog.DownloadDialog;
import com.solvetia.ai.iplay.dialog.StateDialog;
import com.solvetia.ai.iplay.util.ApkFileManager;
import com.solvetia.ai.iplay.util.AppConfig;
import com.solvetia.ai.iplay.util.DateUtil;
import com.solvetia.ai.iplay.util.FileUtil;
import com.solvetia.ai.iplay.util.Logger;
import com.solvetia.ai.iplay.util.ServerConfig;
import com.solvetia.ai.iplay.util.UserManager;
import com.solvetia.ai.iplay.model.AdInfo;
import com.solvetia.ai.iplay.model.AppInfo;
import com.solvetia.ai.iplay.model.DownloadInfo;
import com.solvetia.ai.iplay.model.FinishEvent;
import com.solvetia.ai.iplay.model.FirstPageAdInfo;
import com.solvetia.ai.iplay.model.ReLoginEvent;
import com.solvetia.ai.iplay.model.StateEvent;
import com.solvetia.ai.iplay.service.HomeWatcherReceiver;
import com.solvetia.ai.iplay.view.StatusBar;
import com.common.util.CryptUtil;
import com.gemini.play.StringUtil;
import com.google.gson.Gson;

import ev.player.MyPlayerActivity;
import ev.player.model.CloseEvent;
import ev.player.model.LatestAppEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首頁
 * 從服務器獲取廣告，順序顯示出來；退出時需要點兩次
 */
@SuppressLint("NewApi")
public class NewHomeActivity extends FragmentActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private Logger logger = Logger.getInstance();
    private Context context;
    private StatusBar statusBar;
    RelativeLayout rootLayout;
    ImageView categoryView;// 電影
    ImageView secondCategoryView;//兒童
    ImageView aboutView;// 關於
    ImageView favoriteView;// 收藏
    ImageView localPlayerView;// 本地播放

    ImageView historyView;// 歷史
    ImageView exitView;// 退出

    TextView expireText;

    protected String title = "";

    private UserInfo userInfo;
    /**
     * Single worker thread, so RecommendTask runs started by repeated onStart calls execute one
     * after another, never in parallel.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Position of the next ad to show. It is not reset when adList is replaced; showNextAd wraps
     * it back to 0 once it reaches the list size.
     */
    private int adIndex = 0;
    private List<AdInfo> adList = new ArrayList<AdInfo>();
    /**
     * Fallback ad lists keyed by an integer; showNextAd only reads the entry under key 1, and only
     * when adList is empty.
     */
    private Map<Integer, List<AdInfo>> adCache = new HashMap<Integer, List<AdInfo>>();

    /**
     * Message codes handled by adHandler; the two values must stay distinct because both kinds of
     * message are posted to the same handler.
     */
    private final int AD_MSG = 1004;//廣告
    private final int EXIT_RESET_MSG = 1005;//退出

    /**
     * Type tags given to dialogs so DismissListener can tell a download dialog from a state dialog
     * after it closes.
     */
    private final int DOWNLOAD_DIALOG_TYPE = 101;
    private final int STATE_DIALOG_TYPE = 102;

    /**
     * True for 3 s after the first back press; a second press in that window exits.
     */
    private boolean exitPending = false;

    /**
     * Set in onDestroy so clicks or focus changes that arrive while the activity is being torn
     * down start no new screens.
     */
    private boolean destroyed = false;

    /**
     * Set only by a ReLoginEvent; tells onDestroy not to kill the process, because MainActivity
     * has just been opened in the same process.
     */
    private boolean reLoginFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews, since initViews looks the tiles up by id, and
        // the EventBus registration here is balanced by the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        context = NewHomeActivity.this;
        reLoginFlag = false;
        setContentView(R.layout.new_home);
        EventBus.getDefault().register(this);
        initViews();
        registerHomeWatcher(NewHomeActivity.this);
    }

    /**
     * 處理月份
     *
     * @param monthStr 月份字符串
     * @return 英文月份
     */
    private String monthName(String monthStr) {
        // Maps a two-digit month such as "03" to "MARCH"; any other input, for example "3" or
        // "13", returns an empty string.
        String month = "";
        switch (monthStr) {
            case "01":
                month = "JANUARY";
                break;
            case "02":
                month = "FEBRUARY";
                break;
            case "03":
                month = "MARCH";
                break;
            case "04":
                month = "APRIL";
                break;
            case "05":
                month = "MAY";
                break;
            case "06":
                month = "JUNE";
                break;
            case "07":
                month = "JULY";
                break;
            case "08":
                month = "AUGUST";
                break;
            case "09":
                month = "SEPTEMBER";
                break;
            case "10":
                month = "OCTOBER";
                break;
            case "11":
                month = "NOVEMBER";
                break;
            case "12":
                month = "DECEMBER";
                break;
            default:
                break;
        }
        return month;
    }

    /**
     * Hosts that have failed in the current round of attempts; its size is the index of the next
     * host in ServerConfig.HOSTS to try.
     */
    private Set<String> failedAdUrls = new HashSet<String>();
    /**
     * False from a request's onStart until it succeeds or fails, so only one ad request is in
     * flight at a time.
     */
    private boolean adReady = true;
    // 從服務器獲取廣告
    private void fetchAds() {
        // Skips the call while a request is still pending, for example when onStart fires again
        // before the previous fetch returned.
        if (!adReady) {
            return;
        }
        CryptUtil cryptUtil = new CryptUtil();
        // The host is HOSTS[failedAdUrls.size()]: HOSTS[0] on the first try, HOSTS[1] after one
        // failure, and so on.
        String adUrl = String.format(Locale.US, ServerConfig.adApi.urlFormat, ServerConfig.HOSTS[failedAdUrls.size()], UserManager.getInstance().getUserId(), AppConfig.getDeviceId(), "com.play.livetv", 20220401, AppConfig.getChannelId());
        logger.debug("adUrl =" + adUrl);
        FinalHttp fh = new FinalHttp();
        fh.configTimeout(30 * 1000);
        fh.configRequestExecutionRetryCount(0);
        // Single attempt with a 30 s timeout and no library retries; moving to another host is
        // done by hand in onFailure instead.
        fh.post(adUrl, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                logger.debug("get ad onSuccess =" + t);
                // A success ends the current round, so the next fetch starts again from HOSTS[0].
                adReady = true;
                failedAdUrls.clear();
                try {
                    JSONObject obj = new JSONObject(t);
                    // Only a response with code 0 is used; any other code leaves adList untouched
                    // and posts no AD_MSG, so the rotation is not started from here.
                    if (0 == obj.getInt("code")) {
                        String content = cryptUtil.ifc_decrypt(obj.getString("content"));
                        logger.debug("ad content =" + content);
                        FirstPageAdInfo firstPageAdInfo = new Gson().fromJson(content, FirstPageAdInfo.class);
                        // A missing body or a missing list both become an empty list, which
                        // showNextAd treats as "no ads" and retries after 10 s.
                        if (firstPageAdInfo == null) {
                            adList = new ArrayList<AdInfo>();
                        } else {
                            logger.debug("ad content =" + firstPageAdInfo.getAccountId());
                            AppConfig.setAccountId(firstPageAdInfo.getAccountId());
                            adList = firstPageAdInfo.getList() == null ? new ArrayList<AdInfo>() : firstPageAdInfo.getList();
                        }
                        // Starts or restarts the rotation at once; showNextAd first removes any
                        // pending AD_MSG, so this does not create a second timer chain.
                        adHandler.sendEmptyMessage(AD_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                logger.debug("get ad errorNo =" + errorNo + ",strMsg =" + strMsg);
                // adReady is set back to true before the retry, otherwise the recursive fetchAds
                // call would return at its guard.
                adReady = true;
                // 失敗時換下一個服務器重試
                failedAdUrls.add(ServerConfig.HOSTS[failedAdUrls.size()]);
                if (failedAdUrls.size() < ServerConfig.HOSTS.length) {
                    fetchAds();
                } else {
                    failedAdUrls.clear();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Marks the request as in flight; the success and failure callbacks clear the flag
                // again.
                adReady = false;
            }
        });
    }

    private HomeWatcherReceiver mHomeKeyReceiver = null;

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS; the receiver stored here is unregistered in
     * onDestroy, so this must run once per onCreate.
     */
    private void registerHomeWatcher(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    /**
     * Created on the main thread, so showNextAd and the exit reset run on the UI thread and may
     * touch views directly.
     */
    private Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 顯示廣告
                case AD_MSG:
                    showNextAd();
                    break;
                // 退出
                case EXIT_RESET_MSG:
                    // Posted 3 s after the first back press; once it runs, the next press only
                    // shows the hint again.
                    exitPending = false;
                    break;
                default:
                    break;
            }
        }
    };

    // 處理點擊和聚焦
    private void handleClick(View v) {
        // NEW_TASK is needed because the screens are started through the context field rather than
        // the activity's own startActivity.
        Intent categoryIntent = new Intent();
        categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (destroyed) {
            return;
        }

        // The "videoType" extra tells the target screen what to show: 0 for the local player, 1
        // for the movie tile and 2 for the kids tile, with the first two sharing CategoryActivity.
        switch (v.getId()) {
            // 本地播放
            case R.id.local:
                title = getResources().getString(R.string.local);
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                categoryIntent.putExtra("title", title);
                categoryIntent.putExtra("videoType", 0);
                categoryIntent.setClass(context, MyPlayerActivity.class);
                context.startActivity(categoryIntent);
                break;
            // 關於
            case R.id.about:
                categoryIntent.setClass(context, AboutActivity.class);
                context.startActivity(categoryIntent);
                break;
            // 電影
            case R.id.category:
                title = getResources().getString(R.string.movie);
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                categoryIntent.putExtra("title", title);
                categoryIntent.putExtra("videoType", 1);
                categoryIntent.setClass(context, CategoryActivity.class);
                context.startActivity(categoryIntent);
                break;
            // 歷史
            case R.id.history:
                System.out.println("history");
                categoryIntent.putExtra("title", getResources().getString(R.string.history));
                categoryIntent.setClass(context, HistoryActivity.class);
                context.startActivity(categoryIntent);
                break;
            // 收藏
            case R.id.favorite:
                System.out.println("favorite");
                categoryIntent.putExtra("title", getResources().getString(R.string.favorite));
                categoryIntent.setClass(context, FavoriteActivity.class);
                context.startActivity(categoryIntent);
                break;
            // 退出
            case R.id.exit:
                // Leaves the app right away, without the two-press check used by the back key.
                MyApplication.getInstance().exitApp();
                break;
            // 兒童
            case R.id.kids:
                title = getResources().getString(R.string.kids);
                categoryIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                categoryIntent.putExtra("title", title);
                categoryIntent.putExtra("videoType", 2);
                categoryIntent.setClass(context, CategoryActivity.class);
                context.startActivity(categoryIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on every onStart, so returning from a child screen clears a pending back press, retries
     * missing recommendations and fetches ads again.
     */
    private void start() {
        exitPending = false;
        // An empty native session id means the user is not logged in, so MainActivity is opened
        // and no recommendations are requested.
        if (TextUtils.isEmpty(NativeSession.sessionId)) {
            openMainActivity();
        } else if (MyApplication.getInstance().getRecommendData() == null) {
            new RecommendTask().executeOnExecutor(executor);
        }
        // Runs in both branches; the adReady guard in fetchAds keeps overlapping calls from
        // starting a second request.
        fetchAds();
    }

    /**
     * @param filePath 根據路徑安裝apk
     */
    private void installApk(String filePath) {
        // Empty paths are ignored; otherwise the system package installer is opened on the file
        // through an ACTION_VIEW intent with the package-archive MIME type.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkfile = new File(filePath);
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        startActivity(i);
    }

    // 初始化view
    private void initViews() {
        categoryView = findViewById(R.id.category);
        aboutView = findViewById(R.id.about);
        favoriteView = findViewById(R.id.favorite);
        localPlayerView = findViewById(R.id.local);
        historyView = findViewById(R.id.history);
        exitView = findViewById(R.id.exit);
        secondCategoryView = findViewById(R.id.kids);
        expireText = findViewById(R.id.expireTxt);

        categoryView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        favoriteView.setOnClickListener(this);
        localPlayerView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        secondCategoryView.setOnClickListener(this);
        userInfo = MyApplication.getInstance().getUserInfo();

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/trajanpro.otf");
        expireText.setTypeface(typeFace);
        // The expiry text is built from a yyyyMMdd-shaped string: characters 0–4 are the year, 4–6
        // the month (passed to monthName) and 6–8 the day, giving "Expire: MONTH DD, YYYY".
        if (!StringUtil.isEmpty(userInfo.getVdays())) {
            String dateStr = DateUtil.getDate(-userInfo.getVdays(), 2);
            String month = monthName(dateStr.substring(4, 6));
            expireText.setText("Expire: " + month + " " + dateStr.substring(6, 8) + ", " + dateStr.substring(0, 4));
        }

        // The status bar is kept out of the focus order so remote-control navigation moves only
        // between the tiles.
        statusBar = findViewById(R.id.statusBar);
        statusBar.setFocusable(false);
        statusBar.init(null);
    }

    // 啟動MainActivity
    private void openMainActivity() {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 顯示廣告
    private void showNextAd() {
        // Drops any queued AD_MSG first, so a direct call from fetchAds and a scheduled one never
        // leave two rotation timers running.
        adHandler.removeMessages(AD_MSG);
        // With no ads, the list under key 1 of adCache is copied in if present; if it is still
        // empty, the bar is cleared and the check repeats in 10 s.
        if (adList.size() == 0) {
            if (adCache != null) {
                if (adCache.get(1) != null) {
                    adList.clear();
                    adList.addAll(adCache.get(1));
                }
            }
            if (adList.size() == 0) {
                if (statusBar != null) {
                    statusBar.setMessage("");
                }
                adHandler.sendEmptyMessageDelayed(AD_MSG, 10000);
                return;
            }
        }

        // Wraps the index, for example after a new, shorter list replaced adList.
        if (adIndex >= adList.size()) {
            adIndex = 0;
        }

        try {
            AdInfo adInfo = adList.get(adIndex);
            String ad = adInfo.getText();

            if (!TextUtils.isEmpty(ad) && statusBar != null) {
                statusBar.showMessage(ad, adInfo.getDuration());
            }

            // The next ad waits at least 12 s: a duration of 5000 becomes 12000, and 15000 becomes
            // 17000, giving the bar 2 s beyond the ad's own duration.
            int duration = adInfo.getDuration();
            if (duration < 10000) {
                duration = 12000;
            } else {
                duration += 2000;
            }
            adHandler.sendEmptyMessageDelayed(AD_MSG, duration);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Advances even when showing failed, so one bad entry is skipped on the next turn rather
        // than retried forever.
        adIndex++;
    }

    @Override
    public void onBackPressed() {
        // Second press within 3 s: tells the VOD client to quit, waits 500 ms on the UI thread
        // before finishing, and onDestroy then ends the process.
        if (exitPending) {
            MyApplication.getInstance().getVodClient().quit();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finish();
        } else {
            // First press: arms the exit, schedules EXIT_RESET_MSG after 3000 ms to disarm it, and
            // shows the hint.
            exitPending = true;
            adHandler.sendEmptyMessageDelayed(EXIT_RESET_MSG, 3000);
            Toast.makeText(this, getResources().getString(R.string.txt_exit_hint), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    @Override
    protected void onDestroy() {
        logger.debug("onDestroy.....");
        // Blocks further clicks before teardown and removes every pending ad or exit message, so
        // handlers do not run against released views.
        destroyed = true;
        adHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(mHomeKeyReceiver);
        EventBus.getDefault().unregister(this);
        if (statusBar != null) {
            statusBar.release();
        }
        // Unless a relogin is underway, other screens are told to finish and the whole process is
        // killed, so super.onDestroy is reached only when the process survives.
        if (!reLoginFlag) {
            EventBus.getDefault().post(new FinishEvent());
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadInfo downloadInfo) {
        logger.debug("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
        logger.debug("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
        // Status 0 hides the progress indicator, status 2 updates it, and status 1 means finished
        // and leads to checking the file and offering to install it.
        if (downloadInfo.getDownloadStatus() == 0) {
            MyApplication.getInstance().hideProgress();
        } else if (downloadInfo.getDownloadStatus() == 1) {
            // Shows 100% and hides it right away, so the finished state is not left on screen.
            MyApplication.getInstance().showProgress(this, "100%");
            MyApplication.getInstance().hideProgress();
            if (TextUtils.isEmpty(downloadInfo.getFilePath())) {
                logger.debug("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }
            File file = new File(downloadInfo.getFilePath());
            if (!file.exists() || file.length() == 0) {
                logger.debug("onEvent...downloadInfo file.length() == 0!");
                return;
            }
            // The install is offered only if the two md5 values match or the first is empty; on a
            // mismatch the stored apk for that package is deleted and an empty AppInfo is posted.
            String md5 = FileUtil.md5OfPath(downloadInfo.getFilePath());
            if (!TextUtils.isEmpty(md5)) {
                String newMd5 = FileUtil.md5OfFile(file);
                logger.debug("md5=" + md5 + ", newMd5=" + newMd5);
                if (!newMd5.equals(md5)) {
                    FileUtil.delete(ApkFileManager.getInstance().getApkPath(downloadInfo.getPkgName()));
                    EventBus.getDefault().post(new AppInfo());
                    return;
                }
            }
            // Shows the progress indicator with empty text, then opens the install dialog, whose
            // dismissal is handled by DismissListener.
            MyApplication.getInstance().showProgress(this, "");
            DownloadDialog dialog = new DownloadDialog(this, DOWNLOAD_DIALOG_TYPE);
            dialog.setOnDismissListener(new DismissListener());
            dialog.showDownload(downloadInfo);
        } else if (downloadInfo.getDownloadStatus() == 2) {
            // The progress value is cast to int, so 42.7 is shown as "42%".
            MyApplication.getInstance().showProgress(this, (int) downloadInfo.getProgress() + "%");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReLoginEvent event) {
        // The flag must be set before finish(), because onDestroy reads it to decide whether to
        // kill the process.
        reLoginFlag = true;
        MyApplication.getInstance().resetLogin();
        openMainActivity();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent event) {
        // The dialog cannot be cancelled by back or an outside touch; its dismissal always
        // finishes this activity through DismissListener.
        StateDialog dialog = new StateDialog(this, STATE_DIALOG_TYPE, event);
        dialog.setOnDismissListener(new DismissListener());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.showState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LatestAppEvent event) {
        Toast.makeText(context, "Already the latest App", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String filePath) {
        installApk(filePath);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (destroyed) {
            return;
        }
        // Gaining focus goes through the same path as a click, so moving focus onto a tile opens
        // its screen.
        if (hasFocus) {
            handleClick(v);
        } else {
            TextView tv = (TextView) v;
            tv.setSelected(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start() runs after super.onStart so that the setup done in onCreate is complete before
        // routing and ad loading begin.
        start();
    }

    class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // The cast assumes every dialog using this listener extends BaseDialog; the type tag
            // chooses between installing an apk and closing this screen.
            if (dialog == null) {
                return;
            }
            BaseDialog baseDialog = (BaseDialog) dialog;
            // An install starts only if the user chose it in the dialog; dismissing it any other
            // way leaves the file in place.
            if (baseDialog.getType() == DOWNLOAD_DIALOG_TYPE) {
                DownloadDialog downloadDialog = (DownloadDialog) dialog;
                if (downloadDialog.isInstallSelected()) {
                    String filePath = downloadDialog.getDownloadInfo().getFilePath();
                    installApk(filePath);
                }
            } else if (baseDialog.getType() == STATE_DIALOG_TYPE) {
                // Closing a state dialog ends the home screen, which in turn kills the process in
                // onDestroy unless a relogin is pending.
                finish();
            }
        }
    }

    //獲取recommend
    class RecommendTask extends AsyncTask<Void, Void, VodHpRecmdResp> {
        @Override
        protected VodHpRecmdResp doInBackground(Void... arg0) {
            // Runs on the executor thread; a null response sends code 302 and a non-zero ret_code
            // sends that code to videoHandler, and the latter returns null.
            VodHpRecmdResp resp = MyApplication.getInstance().getVodClient().getHomeRecommend();
            if (resp == null) {
                videoHandler.sendEmptyMessage(302);
            } else {
                if (resp.getRet_code() != 0) {
                    videoHandler.sendEmptyMessage(resp.getRet_code());
                    return null;
                }
            }
            return resp;
        }

        @Override
        protected void onPostExecute(VodHpRecmdResp resp) {
            // Every failure path reaches here with null, so failures show the timeout toast in
            // addition to the error toast from videoHandler.
            if (resp == null) {
                Toast.makeText(context, context.getResources().getString(R.string.server_timeout), Toast.LENGTH_LONG)
                        .show();
                return;
            }
            // The data is cached on the application, so later start() calls skip the request, and
            // it is also posted on EventBus for subscribers.
            MyApplication.getInstance().setRecommendData(resp.getData());
            EventBus.getDefault().post(resp.getData());
            super.onPostExecute(resp);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    private Handler videoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.debug("videoResultHandler what=" + msg.what);
            // Code 107 is dropped without a message; every other code, including 302 from
            // RecommendTask, shows the text that NativeSession gives for it.
            if (videoHandler == null) {
                return;
            }
            switch (msg.what) {
                case 107:
                    return;
                case 101:
                    Toast.makeText(context, NativeSession.getErrorMessage(context, 101), Toast.LENGTH_LONG).show();
                    break;
                default:
                    Toast.makeText(context, NativeSession.getErrorMessage(context, msg.what), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

}
