/*
 * Bridges the game to Android services: app version lookup, screen-on flags, date and locale
 * helpers, share and store intents, local alarms that fire a LocalPush broadcast, runtime
 * permission prompts, and rewarded video ads from Unity Ads and the Facebook ads SDK.
 * initGameModule must run first, since most methods read mActivity, and the ad SDKs and dialog
 * theme are set up there. Many entry points hop to the UI thread with runOnUiThread before
 * touching windows, dialogs or ad SDKs. Ad readiness lives in mutable fields (the Unity loaded
 * flags, mUnityForTapjoy and facebookVideoAd) that the load and show listeners update, and
 * showOtherAds and getUnityAdsEnable read them together with ad state held by AppActivity. Rewards
 * reach the game through AppActivity's native completion calls.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Registered as the Unity Ads initialization listener in initUnityAds, so onInitializationComplete
 * is where both placements get their first load.
 */
public class CommonModule implements IUnityAdsInitializationListener {
    /**
     * Set only by initGameModule; until then any method that dereferences it fails.
     */
    public AppActivity mActivity;

    // AD
    private final String UNITY_ADS_ID = "UNITY_GAME_ID";
    /**
     * initFacebookVideoAd picks one of these three IDs by facebookAdsPlacement: 0 takes HERO, 1
     * takes STAMINA, and any other value takes BEGGAR.
     */
    private final String FACEBOOK_ADS_ID_HERO = "FACEBOOK_PLACEMENT_ID_HERO";
    private final String FACEBOOK_ADS_ID_STAMINA = "FACEBOOK_PLACEMENT_ID_STAMINA";
    private final String FACEBOOK_ADS_ID_BEGGAR = "FACEBOOK_PLACEMENT_ID_BEGGAR";
    private final String GAME_DOWN_URL = "https://download.example/game";
    /**
     * A market: URI, opened by openReviewPage and, through it, by openUpdatePage.
     */
    private final String GAME_REVIEW_URL = "market://details?id=com.developersister.BlackSmith";

    /**
     * Selects the placement for the next Facebook ad instance; showFacebookVideoAd sets it, but an
     * ad already loaded keeps the ID it was built with until initFacebookVideoAd runs again.
     */
    public int facebookAdsPlacement = 0;
    /**
     * Dialog theme resource used by alert, alertPermission and showPermissionAlertCallback; 0
     * makes the builders fall back to the default dialog theme.
     */
    public int themeType = 0;

    static final int RC_REQUEST = 10001;
    /**
     * REQUEST_PERMISSION and REQUEST_PERMISSION_ALWAYS_NO let a permission result tell whether the
     * GET_ACCOUNTS request came after the rationale dialog or was sent directly.
     */
    static final int REQUEST_PERMISSION = 10005;
    static final int REQUEST_PERMISSION_ALWAYS_NO = 10007;
    static final int REQ_CODE_REQUEST_SETTING = 10006;

    /**
     * Static, so the values filled by getPackageInfo are shared by every instance; they stay 0 and
     * empty until it runs.
     */
    public static int versionNum = 0;
    public static String versionName = "";

    public CommonModule() {
    }

    /**
     * Forwards to the activity's logger with 0 as the second argument; because it reads mActivity,
     * it fails before initGameModule.
     */
    public void printLog(String log) {
        this.mActivity.printLog(log, 0);
    }

    /**
     * Order matters: mActivity is set first because initUnityAds and the helpers read it, and
     * facebookVideoAd is cleared so initFacebookVideoAd skips its destroy step and only builds and
     * loads a new ad.
     */
    public void initGameModule(final AppActivity activity) {
        this.mActivity = activity;
        getPackageInfo(activity);

        this.facebookVideoAd = null;
        initFacebookVideoAd(activity);

        // Theme_Material_Dialog_Alert exists only from API 21, so older devices fall back to 0.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            this.themeType = android.R.style.Theme_Material_Dialog_Alert;
        } else {
            this.themeType = 0;
        }

        // Unity Ads 초기화
        initUnityAds();
    }

    /**
     * Copies versionName and versionCode of the running package into the static fields. If the
     * lookup throws, both reset to empty and 0; if no PackageManager is returned, the previous
     * values stay.
     */
    public void getPackageInfo(Activity activity) {
        final PackageManager pm = activity.getPackageManager();
        if (pm != null) {
            PackageInfo pi = null;

            try {
                pi = pm.getPackageInfo(activity.getPackageName(), 0);
                versionName = pi.versionName;
                versionNum = pi.versionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                versionName = "";
                versionNum = 0;
            }
        }
    }

    public int getAppVersionNum() {
        return versionNum;
    }

    public String getAppVersion() {
        return versionName;
    }

    /**
     * Finishes the activity, then kills the whole process at once, so nothing of the native game
     * stays in memory to be reused on the next launch.
     */
    public void gameExit(Activity activity) {
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void setScreenOn(final Activity activity)
    {
        // Window flags are view state, so both keep-screen-on methods post the change to the UI
        // thread instead of making it on the caller's thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    public void setScreenOff(final Activity activity)
    {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Window window = activity.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        });
    }

    /**
     * Formats epoch milliseconds in the device's default time zone, with a two-digit year and a
     * 12-hour clock plus AM/PM marker; a time of 14:05:09, for example, prints as 2:05:09 with the
     * PM marker.
     */
    public String getDate(long milliSeconds)
    {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(milliSeconds);
        String dateTime = DateFormat.format("yy/MM/dd h:mm:ss aa", calendar).toString();
        printLog("date : " + dateTime);
        return dateTime;
    }

    /**
     * Encodes with the platform default charset and appends each byte as lowercase hex without
     * zero padding. "A" becomes 41, but a newline byte 0x0a becomes just a, so the length is not
     * always twice the byte count. Negative bytes print unsigned: -1 becomes ff.
     */
    public String convertStringToHex(String str) {
        byte[] bytes = str.getBytes();
        StringBuilder hex = new StringBuilder();

        for (int idx = 0; idx < bytes.length; idx++) {
            hex.append(String.format("%x", bytes[idx]));
        }
        return hex.toString();
    }

    /**
     * Returns 0 when the default locale string contains zh_CN or zh_SG, 1 for any other Chinese
     * locale such as zh_TW, and 2 when the language is not Chinese, as with en_US.
     */
    public int getChineseLangType() {
        String localString = Locale.getDefault().toString();
        String language = Locale.getDefault().getLanguage();
        printLog("currentLanguage : " + language + ",defaults:" + localString);

        if (language.contains("zh")) {
            if (localString.contains("zh_CN") || localString.contains("zh_SG")) {
                return 0;
            } else
                return 1;
        } else
            return 2;
    }

    /**
     * Asks the engine helper for the current language code and treats only ko as Korean; the
     * result picks the wording of the login alert, the share text and the permission prompts.
     */
    boolean isKorean() {
        if (org.cocos2dx.lib.Cocos2dxHelper.getCurrentLanguage().equals("ko") == true)
            return true;
        return false;
    }

    void showLoginText() {
        if (isKorean() == true) {
            alert("로그인 중입니다...");
        } else {
            alert("Logging in ...");
        }
    }

    void complain(Activity activity, String message) {
        alert("Error: " + message);
    }

    /**
     * Builds on mActivity and calls show directly, so it must run on the UI thread after
     * initGameModule.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity, this.themeType);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    public void callCatLabGameList(final AppActivity activity) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse( "https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
        activity.startActivity(i);
    }

    /**
     * Converts the zone's raw offset, which leaves out daylight saving, from milliseconds to whole
     * hours. 32,400,000 ms times 2.77777778e-7 is about 9.0000000072, cast to 9. The cast
     * truncates toward zero, so a +5:30 zone (19,800,000 ms, 5.5) returns 5 and -18,000,000 ms
     * returns -5.
     */
    public int getTimeOffset () {
        TimeZone timeZone = Calendar.getInstance().getTimeZone(); // 현재 타임존 얻어오기
        int offset = timeZone.getRawOffset(); // 타임존의 offset 얻어오기
        double timeGap = offset * 2.77777778e-7; // 밀리세컨드 단위를 시간단위 변경
        return (int) timeGap;
    }

    /**
     * Returns 1 only when an active network exists and reports itself both available and
     * connected; otherwise it returns 0, including when there is no active network at all.
     */
    public int checkNetworkState() {
        // 네트워크 연결 상태「ConnectivityManager」
        ConnectivityManager connmgr = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connmgr.getActiveNetworkInfo();

        if ((info != null) && (info.isAvailable()) && (info.isConnected()))
            return 1;
        else
            return 0;
    }

    /**
     * Cancels every notification this app has posted, not only those from local pushes.
     */
    public void removeNotification() {
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Schedules a LocalPush broadcast localSec seconds ahead, carrying push_message and push_id.
     * The type doubles as the PendingIntent request code, so there is one pending alarm per type:
     * calling again with type 3 replaces the earlier type-3 alarm's message and time, while a new
     * type adds a separate alarm.
     */
    public void addLocalPush(String message, int localSec, int type) {
        Intent intent = new Intent(mActivity, LocalPush.class);
        intent.putExtra("push_message", message);
        intent.putExtra("push_id", type);

        PendingIntent sender = null;

        // From API 31 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added there.
        // FLAG_UPDATE_CURRENT puts this message into a PendingIntent still pending for the type.
        if (android.os.Build.VERSION.SDK_INT >= 31)
            sender = PendingIntent.getBroadcast(mActivity, type, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        else
            sender = PendingIntent.getBroadcast(mActivity, type, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
        // The 1000L literal makes the product long, so large delays do not overflow int; 3600
        // seconds puts the alarm 3,600,000 ms ahead. RTC_WAKEUP uses wall-clock time and wakes the
        // device, and from API 19 set lets the system deliver the alarm inexactly.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (localSec * 1000L), sender);
    }

    public void openFacebookPage() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://m.facebook.com/examplestudio"));
        mActivity.startActivity(i);
    }

    /**
     * Builds a plain-text share holding the download link and wraps it in a chooser; isKorean
     * picks Korean or English wording for both.
     */
    public void sendGame() {
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        if (isKorean() == true) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "제작왕 김포지 다운로드" + " " + GAME_DOWN_URL);
        } else {
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Warriors' Market Mayhem" + " " + GAME_DOWN_URL);
        }

        if (isKorean() == true) {
            mActivity.startActivity(Intent.createChooser(
                    sendIntent, "친구에게 게임보내기"));
        } else {
            mActivity.startActivity(Intent.createChooser(
                    sendIntent, "Send game to a friend"));
        }
    }

    public void openNaverPage() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("http://cafe.naver.com/examplecafe"));
        mActivity.startActivity(i);
    }

    /**
     * Opens the same store page as openReviewPage.
     */
    public void openUpdatePage() {
        openReviewPage();
    }

    public void openReviewPage() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(GAME_REVIEW_URL));
        mActivity.startActivity(i);
    }

    public void shareImageCallback(String fileName)
    {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "The status update text");
        mActivity.startActivity(Intent.createChooser(
                shareIntent, "Dialog title text"));
    }

    /**
     * Posts the share chooser to the UI thread, like the other runOnUiThread wrappers here, so a
     * caller on another thread can use it.
     */
    public void shareImage(final String fileName) {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                shareImageCallback(fileName);
            }
        });
    }

    public void sendTestString(final String text) {
        mActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run() {
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                mActivity.startActivity(Intent.createChooser(sendIntent, "제이슨 보내"));
            }
        });
    }

    /**
     * Runs the GET_ACCOUNTS check on the UI thread, since the callback may show a dialog.
     */
    public void checkPermissionGetAccounts() {
        mActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run() {
                checkPermissionGetAccountsCallback();
            }
        });
    }

    /**
     * Does nothing when all three permissions are granted. If any is denied and a rationale should
     * be shown for any of them, a non-cancelable dialog explains why, and its OK button requests
     * all three through callRequestPermission(1). Otherwise the request goes out at once. Both
     * paths use REQUEST_PERMISSION.
     */
    public void checkPermissionReadPhoneStateCallback() {
        //권한체크
        int permissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionResult2 = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
        int permissionResult3 = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE);

        if ((permissionResult == PackageManager.PERMISSION_DENIED)
                || (permissionResult2 == PackageManager.PERMISSION_DENIED)
                || (permissionResult3 == PackageManager.PERMISSION_DENIED)) {
            //사용자가 임의로 권한을 취소시킨 경우
            //권한 재요청
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_PHONE_STATE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                // 한국어
                if (isKorean() == true) {
                    alertPermission("동영상 광고를 정상적으로 제공하기 위해 휴대폰 상태 읽기, 저장소 읽고 쓰기의 권한을 요구합니다.", 1);
                } else {
                    alertPermission("To properly serve video ads, we require permission to read phone status, read and write storage.", 1);
                }

            } else {
                //권한 요청
                ActivityCompat.requestPermissions(mActivity, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            }
        }
    }

    public void checkPermissionReadPhoneState() {
        mActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run() {
                checkPermissionReadPhoneStateCallback();
            }
        });
    }

    /**
     * The positive button opens this app's system settings page with REQ_CODE_REQUEST_SETTING as
     * the request code, so the result can be matched when the user comes back; the negative button
     * only dismisses.
     */
    public void showPermissionAlertCallback(String title, String message, String okTitle, String cancelTitle) {
        new AlertDialog.Builder(new ContextThemeWrapper(mActivity, themeType)).setTitle(title).setMessage(message)
                .setPositiveButton(okTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 앱 설정 화면 열기
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + "com.developersister.BlackSmith"));
                        mActivity.startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
                    }
                }).setNegativeButton(cancelTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).show(); // 대화상자를 보여줌.
    }

    /**
     * Not cancelable, so the dialog can only be left with OK, which always goes on to the
     * permission request for requestType.
     */
    void alertPermission(String message, final int requestType) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mActivity, this.themeType);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {
                callRequestPermission(requestType);
            }
        });
        bld.setCancelable(false);
        bld.create().show();
    }

    /**
     * requestType 0 requests GET_ACCOUNTS and 1 requests the storage and phone-state trio, both
     * with REQUEST_PERMISSION; any other value does nothing.
     */
    public void callRequestPermission(int requestType) {
        if (requestType == 0) { // checkPermissionGetAccountsCallback
            ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_PERMISSION);
        } else
        if (requestType == 1) { // checkPermissionReadPhoneStateCallback
            ActivityCompat.requestPermissions(mActivity, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
        }
    }

    /**
     * When GET_ACCOUNTS is granted, it goes on to showNASOfferWallPermissionOK. When denied, the
     * rationale dialog leads to a request with REQUEST_PERMISSION, while a direct request uses
     * REQUEST_PERMISSION_ALWAYS_NO, so the result's code shows which path was taken.
     */
    public void checkPermissionGetAccountsCallback() {
        //권한체크
        int permissionResult = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.GET_ACCOUNTS);

        if (permissionResult == PackageManager.PERMISSION_DENIED) {
            //사용자가 임의로 권한을 취소시킨 경우
            //권한 재요청
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.GET_ACCOUNTS)) {
                if (isKorean() == true) {
                    // 한국어
                    alertPermission("설치형 광고를 정상적으로 제공하기 위해 주소록 액세스 권한을 요구 합니다.", 0);
                } else {
                    alertPermission("GET_ACCOUNTS (ID) : Request for a permission for mobile app install ads.", 0);
                }
            } else {
                //권한 요청
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.GET_ACCOUNTS}, REQUEST_PERMISSION_ALWAYS_NO);
            }
        } else {
            showNASOfferWallPermissionOK();
        }
    }

    public void openBerryMonsterStore()
    {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=catlab.berry"));
        mActivity.startActivity(i);
    }

    /**
     * Returns 1 if the gids lookup succeeds and 0 when it throws NameNotFoundException; the gids
     * themselves are unused, and the call only tests whether the package is known.
     */
    public int isInstallBerryMonster() {
        PackageManager pmgr = mActivity.getPackageManager();
        try {
            pmgr.getPackageGids("catlab.berry");
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }

        return 1;
    }

    public void openBerryMonster() {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage("catlab.berry");

                if(launchIntent != null) {
                    mActivity.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            }
        });
    }

    public void openStoreCatLabGame(String packagename) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + packagename));
        mActivity.startActivity(i);
    }

    /**
     * Same install test as isInstallBerryMonster, for any package name passed in.
     */
    public int isInstallCatLabGame(String packagename) {
        PackageManager pmgr = mActivity.getPackageManager();
        try {
            pmgr.getPackageGids(packagename);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }

        return 1;
    }

    /**
     * Launches the package's launcher activity on the UI thread; when no launch intent exists,
     * such as for a package that is not installed, nothing happens.
     */
    public void openCatLabGame(String packagename) {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(packagename);

                if(launchIntent != null) {
                    mActivity.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            }
        });
    }

    /**
     * The single Facebook rewarded ad: null before initGameModule and after facebookAdDestroy, and
     * replaced by initFacebookVideoAd each time an ad closes.
     */
    public RewardedVideoAd facebookVideoAd;

    /**
     * False when no ad object exists, so callers can test readiness without a null check of their
     * own.
     */
    public boolean checkFacebookVideoAd() {
        if (facebookVideoAd != null)
            return facebookVideoAd.isAdLoaded();

        return false;
    }

    /**
     * Calls show with no null or loaded check, so callers must check first, as showFacebookVideoAd
     * and showOtherAds do.
     */
    public void showFacebookVideoAdCallback() {
        // Fullscreen
        logForFacebookAd(0, "facebookVideoAd show");
        printLog("showfacebookVideoAd");
        facebookVideoAd.show();
    }

    /**
     * Shows the loaded Facebook ad if there is one; otherwise it hands off to showOtherAds. That
     * fallback shows a Facebook ad only when one is loaded, so the two methods cannot call each
     * other in a loop.
     */
    public void showFacebookVideoAd(int placement) {
        // Fullscreen
        facebookAdsPlacement = placement;

        if (facebookVideoAd != null && facebookVideoAd.isAdLoaded()) {
            showFacebookVideoAdCallback();
        } else {
            showOtherAds();
            logForFacebookAd(0, "facebookVideoAd not loaded");
        }
    }

    /**
     * Destroys any existing ad, creates one for the placement chosen by facebookAdsPlacement, and
     * starts loading it. Readiness is read later through isAdLoaded, since the load callback
     * itself does nothing.
     */
    void initFacebookVideoAd(final AppActivity activity) {
        if (this.facebookVideoAd != null) {
            this.facebookVideoAd.destroy();
            this.facebookVideoAd = null;
            logForFacebookAd(0, "facebookVideoAd destroy");
        }

        // Create an ad instance.
        if (facebookAdsPlacement == 0)
            this.facebookVideoAd = new RewardedVideoAd(activity, FACEBOOK_ADS_ID_HERO);
        else
        if (facebookAdsPlacement == 1)
            this.facebookVideoAd = new RewardedVideoAd(activity, FACEBOOK_ADS_ID_STAMINA);
        else
            this.facebookVideoAd = new RewardedVideoAd(activity, FACEBOOK_ADS_ID_BEGGAR);

        final RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad load callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
            // Closing rebuilds and reloads the ad through initFacebookVideoAd, which is also when
            // a changed facebookAdsPlacement takes effect.
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                initFacebookVideoAd(activity);
            }

            // A finished Facebook video triggers the same reward call as a completed Unity
            // rewarded ad.
            public void onRewardedVideoCompleted() {
                // Called after the video has completed.
                activity.nativeUnityAdsComplete();
            }
        };

        // load the ad
        facebookVideoAd.loadAd(
                facebookVideoAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }

    /**
     * Set by showUnityAdsForTapjoy so the next completed mUnityAdUnitId ad rewards through
     * nativeTapjoyAdsComplete instead of nativeUnityAdsComplete. It is cleared when that ad
     * completes, fails to show, or turns out not to be loaded.
     */
    boolean mUnityForTapjoy = false;
    public String mUnityAdUnitId = "rewardedVideo"; // "rewardedVideo"
    public String mUnityAdUnitId2 = "video"; // "video"
    /**
     * Loaded flags for the two placement IDs above; loadListener and showListener maintain them,
     * and every show reads them first.
     */
    public boolean mUnityAdsLoaded = false;
    public boolean mUnityAdsLoaded2 = false;
    /**
     * Passed as the test-mode argument of UnityAds.initialize.
     */
    public boolean mUnityTestFlag = false; // true when test, default false

    // UnityAds
    private UnityAdsShowOptions showOptions = new UnityAdsShowOptions() {
    };

    void showOnlyUnityAds() {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                showUnityAdsCallback();
            }
        });
    }

    /**
     * The flag is set before the show is posted, so onUnityAdsShowComplete sees it when the ad
     * ends.
     */
    void showUnityAdsForTapjoy() {
        mUnityForTapjoy = true;
        showOnlyUnityAds();
    }

    /**
     * Shows the mUnityAdUnitId2 placement if its flag is set and clears the flag at once.
     * Otherwise it starts a load, so a later call can succeed once onUnityAdsAdLoaded sets the
     * flag. Completion of this placement gives no reward.
     */
    public void showUnityNotRewardedAds() {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                if (mUnityAdsLoaded2 == true) {
                    printLog("rewardedVideo show");
                    UnityAds.show(mActivity, mUnityAdUnitId2, showOptions, showListener);
                    mUnityAdsLoaded2 = false;
                } else {
                    UnityAds.load(mUnityAdUnitId2, loadListener);
                    printLog("rewardedVideo not ready");
                }
            }
        });
    }

    /**
     * Returns 1 when any source can play: the Unity rewarded placement, a loaded Facebook ad, a
     * non-null AdMob rewarded ad on the activity, or the activity's myIncent reporting ready. It
     * returns 0 only when none can, and the checks stop at the first hit.
     */
    public int getUnityAdsEnable() {
        if (isUnityAdsReady() == true)
            return 1;

        if (checkFacebookVideoAd() == true)
            return 1;

        if (mActivity.mAdmobRewardedVideoAd != null)
            return 1;

        if (mActivity.myIncent.isAdReadyToDisplay() == true)
            return 1;

        return 0;
    }

    /**
     * Starts the SDK with this object as listener. Loads are queued only in
     * onInitializationComplete, so the loaded flags stay false until then.
     */
    public void initUnityAds() {
        UnityAds.initialize(mActivity, UNITY_ADS_ID, mUnityTestFlag, this);
        UnityAds.setDebugMode(false);
    }

    public void showUnityAdsCallback() {
        // The flag is cleared right after show, so a second call before the next load takes the
        // load branch instead of showing again. When not loaded, nothing is shown, a request from
        // Tapjoy is dropped, and the caller has to ask again once the load completes.
        if (this.mUnityAdsLoaded == true) {
            printLog("rewardedVideo show");
            UnityAds.show(mActivity, mUnityAdUnitId, showOptions, showListener);
            mUnityAdsLoaded = false;
        } else {
            mUnityForTapjoy = false;
            UnityAds.load(mUnityAdUnitId, loadListener);
            printLog("rewardedVideo not ready");
        }
    }

    public void showUnityVideoAds() {
        mActivity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                showUnityAdsCallback();
            }
        });
    }

    /**
     * Checks in order that the SDK is initialized, that the device is supported, and then the
     * loaded flag; each call logs which step decided.
     */
    public boolean isUnityAdsReady() {
        if (UnityAds.isInitialized() == false) {
            printLog("UnityAds not isInitialized");
            return false;
        }

        if (UnityAds.isSupported() == true) {
            printLog("UnityAds Supported");
            // Readiness covers only mUnityAdUnitId. mUnityAdUnitId2 has its own flag, used by
            // showUnityNotRewardedAds.
            return mUnityAdsLoaded;
        } else {
            printLog("UnityAds not Supported");
            return false;
        }
    }

    /**
     * Shared by every load call in this class; results for placement IDs other than the two fields
     * are only logged.
     */
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId)
        {
            if (placementId.equals(mUnityAdUnitId) == true) {
                mUnityAdsLoaded = true;
            } else if (placementId.equals(mUnityAdUnitId2) == true) {
                mUnityAdsLoaded2 = true;
            }

            printLog("UnityAds - onUnityAdsAdLoaded");
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message)
        {
            if (placementId.equals(mUnityAdUnitId) == true) {
                mUnityAdsLoaded = false;
            } else if (placementId.equals(mUnityAdUnitId2) == true) {
                mUnityAdsLoaded2 = false;
            }

        printLog("UnityAds - Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
        }
    };

    /**
     * Shared by every show call. For any error but ALREADY_SHOWING, it starts a new load of the
     * same placement so it can become ready again; ALREADY_SHOWING skips that reload.
     */
    private IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message)
        {
            // The loaded flags track placements by ID. They are set on load and cleared on show,
            // on load failure and on show failure. Only mUnityAdUnitId and mUnityAdUnitId2 change
            // a flag. A failed mUnityAdUnitId show also drops a request from Tapjoy.
            if (placementId.equals(mUnityAdUnitId) == true) {
                mUnityAdsLoaded = false;
                mUnityForTapjoy = false;
            } else if (placementId.equals(mUnityAdUnitId2) == true) {
                mUnityAdsLoaded2 = false;
            }

            printLog("UnityAds - Unity Ads failed to show ad for " + placementId + " with error: [" + error + "] " + message);


            if (error == UnityAds.UnityAdsShowError.ALREADY_SHOWING) {
                printLog("UnityAds.UnityAdsShowError.ALREADY_SHOWING !!!");
            } else
                UnityAds.load(placementId, loadListener);
        }
        @Override
        public void onUnityAdsShowStart(String placementId)
        {
            printLog("UnityAds - onUnityAdsShowStart: " + placementId);
        }
        @Override
        public void onUnityAdsShowClick(String placementId)
        {
            printLog("UnityAds - onUnityAdsShowClick: " + placementId);
        }
        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state)
        {
            printLog("UnityAds - onUnityAdsShowComplete: " + placementId);

            // Only the mUnityAdUnitId placement reports a reward, and its completion state is not
            // examined. Completion of mUnityAdUnitId2 only triggers a reload.
            if (placementId.equals(mUnityAdUnitId) == true) {
                if (mUnityForTapjoy == true) {
                    mUnityForTapjoy = false;
                    mActivity.nativeTapjoyAdsComplete(5);
                } else {
                    mActivity.nativeUnityAdsComplete();
                }
            }

            // Every completed show, rewarded or not, queues a new load of the same placement, and
            // onUnityAdsAdLoaded then sets its flag again.
            UnityAds.load(placementId, loadListener);
        }
    };

    /**
     * Queues the first load of both placements; the results arrive in loadListener.
     */
    public void onInitializationComplete() {
        printLog("UnityAds - onInitializationComplete");
        UnityAds.load(mUnityAdUnitId, loadListener);
        UnityAds.load(mUnityAdUnitId2, loadListener);
    }

    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
    }

    /**
     * Leaves facebookVideoAd null, so checkFacebookVideoAd reports false and showFacebookVideoAd
     * falls back to showOtherAds until initFacebookVideoAd runs again.
     */
    public void facebookAdDestroy() {
        if (this.facebookVideoAd != null) {
            this.facebookVideoAd.destroy();
            this.facebookVideoAd = null;
        }
    }

    /////////////////////////////
    //
    // another ads, Unity, Admod, Facebook Ads
    //
    ////////////////////////////
    public void showOtherAds()
    {
        // Picks a source on the UI thread in priority order: a non-null AdMob ad first. Next, if
        // neither Unity nor myIncent is ready, the Facebook ad if loaded. If both are ready, a
        // coin flip decides; otherwise whichever of myIncent or Unity is ready plays. If nothing
        // is ready, nothing is shown.
        mActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run() {
                if (mActivity.mAdmobRewardedVideoAd != null) {
                    printLog("showAdmobAds");
                    mActivity.showAdmobRewardAds();
                } else if ((isUnityAdsReady() == false)
                        && (mActivity.myIncent.isAdReadyToDisplay() == false)) {
                    if (checkFacebookVideoAd() == true)
                        showFacebookVideoAdCallback();
                } else if ((isUnityAdsReady() == true) && (mActivity.myIncent.isAdReadyToDisplay() == true)) {
                    // nextInt(100) gives 0 to 99, so 0 to 49 pick Unity and 50 to 99 call
                    // playRewarded, an even split: a roll of 37 shows Unity, a roll of 50 does
                    // not.
                    Random randObj = new Random();
                    if (randObj.nextInt(100) < 50) {
                        printLog("showUnityAds");
                        showUnityAdsCallback();
                    } else {
                        printLog("showAppLovinAds");
                        mActivity.playRewarded();
                    }
                } else if (mActivity.myIncent.isAdReadyToDisplay() == true) {
                    printLog("showAppLovinAds");
                    mActivity.playRewarded();
                } else if (isUnityAdsReady() == true) {
                    printLog("showUnityAds");
                    showUnityAdsCallback();
                }
            }
        });
    }

    /**
     * Same as showUnityVideoAds apart from the extra log line.
     */
    public void showUnityAds()
    {
        mActivity.runOnUiThread ( new Runnable() {
            @Override
            public void run() {
                printLog("showUnityAds");
                showUnityAdsCallback();
            }
        });
    }

    //////////////////////////
    // for checking facebook Ad
    /////////////////////////
    public void logForFacebookAd(int nType, String strLog) {
    }

    public void showNASOfferWallPermissionOK()
    {
        //  do nothing
    }
}
