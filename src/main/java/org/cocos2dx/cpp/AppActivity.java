/*
 * Hosts the game engine and connects it to Android-side services: banner, interstitial and
 * rewarded ads, Tapjoy currency rewards, Play Billing purchases, Google sign-in, achievements,
 * leaderboards and a single cloud save snapshot. Native code gets the instance through the static
 * mActivity returned by cppCall and calls the public methods, many of which post their work to the
 * UI thread with runOnUiThread. Results go back through the static native methods. A purchase goes
 * from onPurchasesUpdated through handlePurchase and sendInappReceipt to nativeBillingReponse, and
 * a later consumePurchase call ends in nativeShowInappCompletePopup. A load reports the save's
 * description through nativeLoadFile first, and loadGamesTimeStampOk then hands over the bytes
 * that loadSnapshot stored.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.TJVideoListener;
import com.tapjoy.Tapjoy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements TJGetCurrencyBalanceListener, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, PurchasesResponseListener {
	static final String TAPJOY_APP_ID = "YOUR_TAPJOY_APP_ID";

	static final String ADMOB_ID = "YOUR_ADMOB_APP_ID";
	static final String ADMOB_EXIT_ID = "YOUR_ADMOB_EXIT_ID";
	static final String ADMOB_VIDEO_ID = "YOUR_ADMOB_VIDEO_ID";
	static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
	static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";


	/**
	 * Request code passed with the sign-in intent; onActivityResult matches it to read the sign-in
	 * outcome.
	 */
	private static final int RC_SIGN_IN = 9001;
	private static final int RC_ACHIEVEMENT_UI = 9003;
	private static final int RC_LEADERBOARD_UI = 9004;
	private static final int RC_SAVE_SNAPSHOT = 9005;
	private static final int RC_LOAD_SNAPSHOT = 9006;
	private static final int RC_SAVED_GAMES = 9009;

	String CAT_TAG = "cocos";
	/**
	 * Holds the shared helpers this activity forwards to: version info, screen flags,
	 * notifications, other ad networks, alerts, hex encoding and the progress dialog theme.
	 */
	private CommonModule mGameModule = new CommonModule();

	/**
	 * Static so native code can reach the live activity through cppCall; it is set in onCreate,
	 * and only on the task-root path.
	 */
	public static Object mActivity;

	/**
	 * Every save and load uses this one snapshot name, so the player has a single cloud slot.
	 */
	private String mCurrentSaveName = "BlackSmithKing";

	/**
	 * Bytes from the last successful loadSnapshot; loadGamesTimeStampOk passes them to native
	 * code, so that call must follow a completed load.
	 */
	byte[] mSaveData;
	byte[] mSaveData2;
	/**
	 * Metadata of the snapshot most recently read by loadSnapshot; its description or its
	 * last-modified time becomes the text sent to nativeLoadFile.
	 */
	SnapshotMetadata mSnapshotMetadata;
	int mCheckSnapshotCnt = 0;

	/**
	 * Conflict policy used when opening the snapshot for a save; loads open it with
	 * RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED instead.
	 */
	int snapShotPolicy = SnapshotsClient.RESOLUTION_POLICY_LAST_KNOWN_GOOD;

	/**
	 * Tapjoy placement, null until Tapjoy connects and initTapjoyAds runs.
	 */
	TJPlacement tapjoyP  = null;

	/**
	 * Counts repeated balance queries after a Tapjoy video; onVideoComplete resets it to 0 and
	 * onGetCurrencyBalanceResponse stops re-querying once it reaches 5.
	 */
	public int mTapjoyCheckCnt;

	String mSaveLogMessage = "";

	/**
	 * Banner height as a fraction of screen height, computed once in initAdmob and read by
	 * getBannerHPercent.
	 */
	float mAdmobBannerHPercent;
	AdView mAdmobExitView		= null;
	RelativeLayout mAdmobExitViewLayout;

	AdView mAdmobBannerView		= null;
	RelativeLayout mAdmobBannerViewLayout;

	/**
	 * Null while no interstitial is loaded; set on load, and cleared again as soon as one is shown
	 * so the same ad is never shown twice.
	 */
	InterstitialAd mAdmobInterstitialAd;
	int mAdmobViewLoadCnt;

	/**
	 * Null until a rewarded ad has loaded and again after one is dismissed;
	 * showAdmobRewardAdsCallback does nothing while it is null.
	 */
	public RewardedAd mAdmobRewardedVideoAd;
	public AppLovinIncentivizedInterstitial myIncent;
	/**
	 * Counts failed silent sign-ins; onStart tries silent sign-in only while this is below 2, and
	 * some failures set it straight to 5 to stop further automatic attempts.
	 */
	public int mSignInFailCnt;

	private BillingClient billingClient;
	String mPurchaseToken;
	/**
	 * Maps each sku to the token of its latest PURCHASED purchase; consumeInappCallback looks the
	 * token up here, so a sku can be consumed only after handlePurchase has seen it.
	 */
	Hashtable<String, String> mPurchaseTokens = new Hashtable<String, String>();
	/**
	 * A product's position in this array is the index used in every native call (nativeSetPrice,
	 * nativeBillingReponse, nativeShowInappCompletePopup) and in buyInapp, consumePurchase and
	 * sendTrackPurchase.
	 */
	static final String[] INAPP_LIST = new String[]{
			"com.catlab.blacksmith.inapp.gem1",
			"com.catlab.blacksmith.inapp.gem2",
			"com.catlab.blacksmith.inapp.gem3",
			"com.catlab.blacksmith.inapp.gem4",
			"com.catlab.blacksmith.inapp.gem5",
			"com.catlab.blacksmith.inapp.rmadd",
			"com.catlab.blacksmith.inapp.donation",
			"com.catlab.blacksmith.inapp.starter",
			"com.catlab.blacksmith.inapp.xmas",
			"com.catlab.blacksmith.inapp.magic",
	};

	/**
	 * Title and price per INAPP_LIST index; they hold empty strings until onSkuDetailsResponse
	 * fills in the matching entries.
	 */
	String[] mInappTitle = {"", "", "", "", "", "", "", "", "", ""};
	String[] mInappPrice = {"", "", "", "", "", "", "", "", "", ""};
	/**
	 * Details returned by Play, in Play's order rather than INAPP_LIST order, which is why
	 * getSkuIndex searches it; it stays null until the first successful details query.
	 */
	List<SkuDetails> inappList = null;

	/**
	 * Static receipt object that sendInappReceipt overwrites for each purchase before
	 * purchaseFinished hex-encodes it.
	 */
	public static JSONObject mInappResponseJson;
	private GoogleSignInClient mGoogleSignInClient;
	/**
	 * Created lazily by showProgressDialog and reused for every later message.
	 */
	private ProgressDialog mProgressDialog;

	public void printLog(String text){
		printLog(text, 0);

	}

	public void printLog(String text, int type){
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.setEnableVirtualButton(false);

        super.onCreate(savedInstanceState);

        // Skip initialization when the activity is not the task root
        if (!isTaskRoot()) {
            // Returning here leaves mActivity, billing, ads, Tapjoy and the sign-in client unset
            // for this instance; only a task-root instance runs the setup below.
            return;
        }

		// StrictMode exists from API 9 on; permitAll lets the main thread do disk and network
		// work, such as the file read in savedGamesUpdate's success listener.
		if (Build.VERSION.SDK_INT > 8)
		{
			StrictMode.ThreadPolicy policy = new
					StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		mActivity = this;
		// Both counters start at 0 so that onStart's silent sign-in check and the Tapjoy balance
		// retries begin fresh.
		mSignInFailCnt = 0;
		mTapjoyCheckCnt = 0;

		AudienceNetworkAds.initialize(this);

		// The game module is initialised before the other setup; showProgressDialog later reads
		// its themeType.
		mGameModule.initGameModule(this);
		initGoogleClient();

		// Billing connects here, and prices reach native code only after onBillingSetupFinished
		// and onSkuDetailsResponse complete asynchronously.
		initInapp();
		initTapjoy();

		// The initialisation listener is empty, so initAdmob's load requests are issued without
		// waiting for MobileAds to finish initialising.
		MobileAds.initialize(this, new OnInitializationCompleteListener(){
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		initAdmob();

		AppLovinSdk.initializeSdk(this);
		// A first rewarded ad is preloaded at once so playRewardedCallback can find one ready;
		// after each ad is hidden the next one is preloaded.
		myIncent = AppLovinIncentivizedInterstitial.create(this);
		myIncent.preload(null);
	}

	/**
	 * Static accessor for native code; it returns null until a task-root onCreate has stored the
	 * activity.
	 */
	public static Object cppCall()
	{
		return mActivity;
	}


	/**
	 * When Back is pressed while another view has focus, focus returns to the GL view and the base
	 * handling is skipped, so that press does not reach the engine or close the activity.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
			Cocos2dxGLSurfaceView.getInstance().requestFocus();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public int getAppVersionNum() 
	{
		return mGameModule.getAppVersionNum();
	}
	
	public String getAppVersion() 
	{
		return mGameModule.getAppVersion();
	}

	public void gameExit() 
	{
		mGameModule.gameExit(this);
	}
	public void setScreenOn()
	{
		mGameModule.setScreenOn(this);
	}

	public void setScreenOff()
	{
		mGameModule.setScreenOff(this);
	}

	/**
	 * Implemented in native code and bound through JNI; the callbacks in this class use them to
	 * report exits, purchases, ad rewards, prices and save data.
	 */
	public native static void nativeExit();
	public native static void nativeInappCallback(int inappIndex, int type);
	public native static void nativeInappCancel();
	public native static void nativeLoadComplete(byte[] bytes);
	public native static void nativeLoadFile(String fileName);
	public native static void nativeTapjoyAdsComplete(int amount);
	public native static void nativeUnityAdsComplete();
	public native static void nativeSetNetworkState(int state);
	public native static void nativeAddUserGem(int amount);
	public native static void nativeSetPrice(String price, String title, int inappPrice);
	public native static void nativeShowInappCompletePopup(int inappIndex);
	public native static void nativeBillingReponse(int index, String data, String packageName);


	/**
	 * The public methods from here down to getChineseLangType forward straight to mGameModule and
	 * keep no state of their own.
	 */
	public void showFacebookVideoAd(int rewardType) {
		mGameModule.showFacebookVideoAd(rewardType);
	}

	public int checkNetworkState()
	{
		return mGameModule.checkNetworkState();
	}

	public void openFacebookPage()
	{
		mGameModule.openFacebookPage();
	}

	public void sendGame()
	{mGameModule.sendGame();}
	public void openNaverPage()
	{mGameModule.openNaverPage();}

	public void openUpdatePage()
	{
		mGameModule.openUpdatePage();
	}

	public void openReviewPage()
	{
		mGameModule.openReviewPage();
	}

	public void openBerryMonsterStore()
	{mGameModule.openBerryMonsterStore();}

	public int isInstallBerryMonster()
	{
		return mGameModule.isInstallBerryMonster();
	}

	public void openBerryMonster()
	{mGameModule.openBerryMonster();}

	public void showOtherAds()
	{mGameModule.showOtherAds();}



	public void showUnityAds()
	{mGameModule.showUnityAds();}


	public int getChineseLangType()
	{
		return mGameModule.getChineseLangType();

	}



	/**
	 * Must run on the UI thread, which showAdmobRewardAds ensures. If no rewarded ad is loaded
	 * nothing is shown and native code gets no callback; a reward earned during the ad triggers
	 * nativeUnityAdsComplete.
	 */
	public void showAdmobRewardAdsCallback(){
		if(mAdmobRewardedVideoAd != null) {
			mAdmobRewardedVideoAd.show(this, new OnUserEarnedRewardListener() {
				@Override
				public void onUserEarnedReward(RewardItem rewardItem) {
					int rewardAmount = rewardItem.getAmount();
					String rewardType = rewardItem.getType();
					printLog("rewardType:" + rewardType +",rewardAmount" + rewardAmount);
					nativeUnityAdsComplete();
				}
			});
		}
	}

	/**
	 * Native calls arrive off the UI thread, so showing the ad is posted with runOnUiThread.
	 */
	public void showAdmobRewardAds(){
		printLog("showAdmobRewardAds");
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				showAdmobRewardAdsCallback();
			}
		});


	}

	public int getUnityAdsEnable()
	{
		return mGameModule.getUnityAdsEnable();
	}

	public void playRewarded(){
		printLog("playRewarded");
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				playRewardedCallback();
			}
		});
	}

	/**
	 * Uses the AppLovin incentivized ad. When none is ready only a log line results; otherwise
	 * completion is reported from adHidden, and null listeners are passed for the other events.
	 */
	public void playRewardedCallback() {
		if (myIncent.isAdReadyToDisplay()) {
			myIncent.show(this, null, null, new AppLovinAdDisplayListener() {
				@Override
				public void adHidden(AppLovinAd appLovinAd) {
					// The next ad is preloaded before the reward is reported, so a later call can
					// find one ready.
					myIncent.preload(null);
					nativeUnityAdsComplete();
				}

				@Override
				public void adDisplayed(AppLovinAd appLovinAd) {

				}
			});
			printLog("playRewarded loaded");
		} else {
			printLog("playRewarded not loaded");
		}
	}

	
	public void sendTestString(final String test)
	{	
		mGameModule.sendTestString(test);		
	}

	/**
	 * These three wrappers post to the UI thread because ProgressDialog must be touched there;
	 * they share one dialog, so a later message replaces an earlier one.
	 */
	public void addProgressCheckNetwork()
	{
		runOnUiThread(new Runnable() 
		{		    
		      public void run() 
		      {
		    	  showProgressDialog("Checking Network...");
		      }
	   	});
	}

	public void addProgress()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				showProgressDialog("Connecting...");
			}
		});	
	}

	public void destroyProgress()
	{
		runOnUiThread(new Runnable() 
		{		    
		      public void run() 
		      {
		    	  dismissProgressDialog();
		      }
	   	});	
	}

	/**
	 * Builds the dialog once with the module's theme as indeterminate and not cancellable by the
	 * user; only dismissProgressDialog closes it, so each show needs a matching dismiss.
	 */
	private void showProgressDialog(String message)
	{
		if (mProgressDialog == null)
		{
			mProgressDialog = new ProgressDialog(this, mGameModule.themeType);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
		}
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	private void dismissProgressDialog()
	{
		// The isShowing check makes extra dismiss calls harmless, which loadSnapshot relies on
		// when both its failure listener and its completion listener dismiss.
		if (mProgressDialog != null && mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
	}	

	public void removeNotification()
	{
		mGameModule.removeNotification();		
	}
	
	public void addLocalPush(String message, int time, int type)
	{
		mGameModule.addLocalPush(message, time, type);		
	}	

	public void callCatLabGameList()
	{
		mGameModule.callCatLabGameList(this);
	}

	/**
	 * Creates the banner and the exit ad inside full-screen RelativeLayouts added on top of the
	 * engine view, starts loading both while they are hidden, then starts the interstitial and
	 * rewarded loads.
	 */
	void initAdmob(){
		mAdmobBannerView = new AdView(this);
		mAdmobBannerView.setAdUnitId(ADMOB_BANNER_ID);
		mAdmobBannerView.setAdSize(AdSize.BANNER);

		mAdmobBannerViewLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mAdmobBannerViewLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
		// The wrapper layout fills the screen so that its gravity, which the show callbacks set,
		// places the banner at the top or bottom.
		addContentView(mAdmobBannerViewLayout,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mAdmobBannerViewLayout.addView(mAdmobBannerView);

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdmobBannerView.loadAd(adRequest);
		// The banner loads while GONE so showAdmobBanner can make it visible later without waiting
		// for a load.
		mAdmobBannerView.setVisibility(View.GONE);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		int bannerHeight 	= AdSize.BANNER.getHeightInPixels(this);
		int bannerWidth		= AdSize.BANNER.getWidthInPixels(this);
		printLog("widthPixels:"+bannerWidth);

		// Centres the banner horizontally; for example, on a 1080 px wide screen where the banner
		// is 960 px wide, x is (1080 - 960) / 2 = 60.
		int bannerX = (outMetrics.widthPixels - bannerWidth) / 2;
		mAdmobBannerView.setX(bannerX);

		// For example, a 150 px banner on a 1920 px tall screen gives 150 / 1920 ≈ 0.078, so
		// native code can size its layout as a fraction of the screen.
		mAdmobBannerHPercent = (float)bannerHeight / outMetrics.heightPixels;

		requestNewInterstitial();
		// The exit ad uses the medium rectangle size and is set up the same way as the banner: its
		// own full-screen layout, loaded while GONE.
		mAdmobExitView	= new AdView(this);
		mAdmobExitView.setAdUnitId(ADMOB_EXIT_ID);
		mAdmobExitView.setAdSize(AdSize.MEDIUM_RECTANGLE);

		mAdmobExitViewLayout	= new RelativeLayout(this);
		RelativeLayout.LayoutParams params3 =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addContentView(mAdmobExitViewLayout,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		mAdmobExitViewLayout.addView(mAdmobExitView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		mAdmobExitView.loadAd(adRequest2);
		mAdmobExitView.setVisibility(View.GONE);

		loadRewardedVideoAd();
	}

	void hideAdmobEixtCallback(){
		if(mAdmobExitView != null)
		{
			mAdmobExitView.setVisibility(View.GONE);
		}
	}

	public void hideAdmobEixt(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideAdmobEixtCallback();
			}
		});
	}

	/**
	 * type 0 places the exit ad at the bottom and any other value at the top; nothing happens if
	 * initAdmob has not run.
	 */
	void showAdmobExitCallback(int type){
		if(mAdmobExitView != null)
		{
			mAdmobExitView.setVisibility(View.VISIBLE);
			if(type == 0)
				mAdmobExitViewLayout.setGravity(Gravity.BOTTOM);
			else
				mAdmobExitViewLayout.setGravity(Gravity.TOP);
		}
	}
	public void showAdmobExit(final int type){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdmobExitCallback(type);
			}
		});
	}

	/**
	 * Same placement rule as the exit ad: type 0 is bottom, anything else is top.
	 */
	void showAdmobBannerCallback(int type){
		if(mAdmobBannerView != null)
		{
			mAdmobBannerView.setVisibility(View.VISIBLE);
			if(type == 0)
				mAdmobBannerViewLayout.setGravity(Gravity.BOTTOM);
			else
				mAdmobBannerViewLayout.setGravity(Gravity.TOP);
		}
	}

	/**
	 * Returns 0 until initAdmob has computed the ratio.
	 */
	public float getBannerHPercent(){
		return mAdmobBannerHPercent;
	}


	public void showAdmobBanner(final int type){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAdmobBannerCallback(type);
			}
		});
	}

	void hideAdmobBannerCallback(){
		if(mAdmobBannerView != null)
		{
			mAdmobBannerView.setVisibility(View.GONE);
		}
	}

	public void hideAdmobBanner(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideAdmobBannerCallback();
			}
		});
	}

	/***
	 * FullScreen Ads
	 */
	private void requestNewInterstitial() {

		// Loads one interstitial into mAdmobInterstitialAd. The next load starts only when one is
		// shown; after a failed load the field stays null and no retry is made here.
		InterstitialAd.load(this,ADMOB_INTERSTITIAL_ID, new AdRequest.Builder().build(),
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mAdmobInterstitialAd = interstitialAd;
						printLog("onAdLoaded");

						mAdmobInterstitialAd.setFullScreenContentCallback(
								new FullScreenContentCallback(){
									@Override
									public void onAdDismissedFullScreenContent() {
										// Called when fullscreen content is dismissed.
										printLog("The ad was dismissed.");
									}

									@Override
									public void onAdFailedToShowFullScreenContent(AdError adError) {
										// Called when fullscreen content failed to show.
										printLog("The ad failed to show.");
									}

									@Override
									public void onAdShowedFullScreenContent() {
										// Called when fullscreen content is shown.
										// Make sure to set your reference to null so you don't
										// show it a second time.
										mAdmobInterstitialAd = null;
										requestNewInterstitial();
										printLog("The ad was shown.");
									}
								});

					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						// Handle the error
						printLog(loadAdError.getMessage());
						// Leaving the field null makes showAdmobInterstitialCallback use the game
						// module's fallback ad.
						mAdmobInterstitialAd = null;
					}
				});
	}


	/**
	 * Must run on the UI thread; with no loaded interstitial, mGameModule.showUnityNotRewardedAds
	 * is shown instead.
	 */
	public void showAdmobInterstitialCallback(){
		if(mAdmobInterstitialAd!=null)
		{
			mAdmobInterstitialAd.show(this);
		}
		else
		{
			mGameModule.showUnityNotRewardedAds();
		}
	}

	public void showAdmobInterstitial(){
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showAdmobInterstitialCallback();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		mGameModule.facebookAdDestroy();
		super.onDestroy();
	}

	/*
	애드몹 리워드용 광고
	 */
	private void loadRewardedVideoAd() {
		AdRequest adRequest = new AdRequest.Builder().build();
		// Loads one rewarded ad. The reference is cleared and a fresh load started only when an ad
		// is dismissed; a failed load leaves it null with no retry here.
		RewardedAd.load(this,ADMOB_VIDEO_ID, adRequest, new RewardedAdLoadCallback() {
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {
				printLog(loadAdError.getMessage());
				mAdmobRewardedVideoAd = null;
			}

			@Override
			public void onAdLoaded(RewardedAd rewardedAd) {
				mAdmobRewardedVideoAd = rewardedAd;
				mAdmobRewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Called when ad is dismissed.
						printLog("Ad was dismissed.");
						// The field is cleared before reloading so a dismissed ad is not shown
						// again while the new one is loading.
						mAdmobRewardedVideoAd = null;
						loadRewardedVideoAd();
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Called when ad fails to show.
						printLog("Ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Called when ad is shown.
						printLog("Ad was shown.");
					}
				});
				printLog("Ad was loaded.");
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// Tapjoy is told of every start and, in onStop, of every stop, so the two calls stay
		// paired with the activity lifecycle.
		Tapjoy.onActivityStart(this);

		// Silent sign-in is tried while fewer than two silent attempts have failed, and never
		// after a failure has set the count to 5.
		if(mSignInFailCnt < 2)
			signInSilently();

	}

	@Override
	protected void onStop() 
	{
		Tapjoy.onActivityStop( this );
		super.onStop();
	}



	@Override
	protected void onPause() 
	{
		// The banner is paused with the activity and resumed in onResume; the null check covers a
		// non-root instance where initAdmob never ran.
		if (null != mAdmobBannerView) {
			mAdmobBannerView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		

		if (null != mAdmobBannerView) {
			mAdmobBannerView.resume();
		}
		printLog("onResume mSignInFailCnt : " + mSignInFailCnt);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		printLog("requestCode:" + requestCode+",resultCode:"+resultCode);
		if (requestCode == 1001)
		{

		} else if (requestCode == RC_SIGN_IN) {
			// getResult throws ApiException on failure; on success the account is not kept here,
			// because later calls read it back through GoogleSignIn.getLastSignedInAccount.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			try {
				task.getResult(ApiException.class);
			} catch (ApiException apiException) {
				String message = apiException.getMessage();
				if (message == null || message.isEmpty()) {
					// Substitutes a fixed text so the contains check below never runs on a null or
					// empty message.
					message = "signin_other_error";
				}
				// Setting the count to 5 keeps onStart from trying silent sign-in again, since it
				// tries only while the count is below 2.
				if (message.contains("12501")) {
					mSignInFailCnt = 5;
				}
				printLog("ApiException getMessage:" + message);
				printLog("ApiException StatusCode:" + apiException.getStatusCode());
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(
			final int requestCode,
			final String[] permissions,
			final int[] grantResults) {
		switch (requestCode) {
			case CommonModule.REQUEST_PERMISSION_ALWAYS_NO: {
				// For REQUEST_PERMISSION_ALWAYS_NO, a denial of GET_ACCOUNTS shows an alert offering
				// the app settings screen, in Korean or English. For REQUEST_PERMISSION a denial is
				// ignored.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (permissions[0].equals(Manifest.permission.GET_ACCOUNTS)) {
						mGameModule.showNASOfferWallPermissionOK();
					}
				} else {
					if(permissions.length > 0)
					{
						if (permissions[0].equals(Manifest.permission.GET_ACCOUNTS)) {
							if(mGameModule.isKorean())
								mGameModule.showPermissionAlertCallback("", "설치형 광고를 정상적으로 제공하기 위해 주소록 액세스 권한을 요구 합니다. 앱 설정 화면으로 가시겠습니까?", "예", "아니오");
							else
								mGameModule.showPermissionAlertCallback("", "Require address book access in order to properly serve install ads. Go to the app settings screen?", "Yes", "No");
						}
					}
				}
				break;
			}

			// For this request code only a grant of GET_ACCOUNTS has an effect; a denial does
			// nothing.
			case CommonModule.REQUEST_PERMISSION	:{
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						if (permissions[0].equals(Manifest.permission.GET_ACCOUNTS)) {
							mGameModule.showNASOfferWallPermissionOK();
						}
					}
				}
				break;
			}
		}
	}

	//TAPJOY
	void initTapjoy()
	{
		// Tapjoy is connected with no extra flags.
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();

		Tapjoy.connect(getApplicationContext(),TAPJOY_APP_ID, connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				printLog("Tapjoy connect Succeeded ver:"  + Tapjoy.getVersion());
				// The placement can only be created after a successful connect; on failure tapjoyP
				// stays null and showTapjoyAds falls back to the game module's ad.
				initTapjoyAds();
			}
			@Override
			public void onConnectFailure() {
				printLog("Tapjoy connect Failed");
			}
		});
	}

	/**
	 * Reports a purchase to Tapjoy using a fixed local price table in KRW instead of the store
	 * price. productID must be 0 to 9; other values are ignored.
	 */
	public void sendTrackPurchase(final int productID) {
		printLog("sendTrackPurchase : " + productID);

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(productID > -1 && productID < 10) {
					// The title comes from onSkuDetailsResponse, so it is an empty string if
					// product details have not arrived yet.
					String productName = mInappTitle[productID];
					double price_tj = 0.0;

					double price_tbl[] = new double[10];
					price_tbl[0] = 3000;
					price_tbl[1] = 5000;
					price_tbl[2] = 10000;
					price_tbl[3] = 20000;
					price_tbl[4] = 50000;
					price_tbl[5] = 2000;
					price_tbl[6] = 1000;
					price_tbl[7] = 30000;
					price_tbl[8] = 10000;
					price_tbl[9] = 10000;

					// For example, productID 2 sends price 10000 with currency KRW and the store
					// title stored at index 2.
					price_tj = price_tbl[productID];

					String currencyCode = "KRW";

					String productType = "Normal";
					Tapjoy.trackPurchase(productName, currencyCode, price_tj, productType);
				}
			}
		});


	}
	public void sendTrackUserTaskLv(final int lv) {
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Tapjoy.setUserLevel(lv);
			}
		});
	}

	public void sendTrackEvent(final String action, final String cat, final String label, final String label2, final int value)
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The category goes to Tapjoy.trackEvent first, although this method takes the
				// action as its first argument.
				Tapjoy.trackEvent(cat, action, label, label2, value);
			}
		});
	}


	public void showTapjoyAdsCallback(){
		// Needs a non-null tapjoyP; showTapjoyAds calls this only after checking that the
		// placement exists and its content is ready.
		tapjoyP.showContent();
		
	}

	/**
	 * When tapjoyP is not set yet or its content is not ready, the game module's ad is shown
	 * instead.
	 */
	public void showTapjoyAds()
	{
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				mGameModule.checkPermissionReadPhoneState();

				if(tapjoyP != null && tapjoyP.isContentReady())
				{
					showTapjoyAdsCallback();
				}
				else
				{
					mGameModule.showUnityAdsForTapjoy();
				}
			}
		});

	}

	/**
	 * Returns 1 when either the game module's ad is loaded or the Tapjoy placement has content
	 * ready, and 0 otherwise, matching the two branches showTapjoyAds can take.
	 */
	public int getTapjoyAdsEnable()
	{
		if(mGameModule.mUnityAdsLoaded)
		{
			return 1;
		}
		else
		{
			if(tapjoyP != null && tapjoyP.isContentReady())
			{
				return  1;
			}
			else
			{
				return  0;
			}
		}
	}
	
	
	/**
	 * tapjoyP is null until Tapjoy connects and this runs. getTapjoyAdsEnable and showTapjoyAds
	 * check for null; showTapjoyAdsCallback requires it to be set.
	 */
	public void initTapjoyAds()
	{
		// The placement name is fixed; the listener's only action besides logging is to request
		// new content when the shown content is dismissed.
		tapjoyP =  Tapjoy.getPlacement("HeroEnergy", new TJPlacementListener() {
			@Override
			public void onClick(TJPlacement placement) {

			}
			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
	            printLog("tapjoy onRequestFailure");
	            printLog("placement : " + placement.getName());
	            printLog("error : " + error.message);
			}
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				printLog("tapjoy onRequestSuccess");
			}
			@Override
			public void onPurchaseRequest(TJPlacement placement,
					TJActionRequest request, String productId) {
                printLog("tapjoy onPurchaseRequest");
			}
			@Override
			public void onRewardRequest(TJPlacement placement,
					TJActionRequest request, String itemId, int quantity) {
                printLog("tapjoy onRewardRequest");
			}
			
			@Override
			public void onContentDismiss(TJPlacement placement) {
				printLog("tapjoy onContentDismiss");
				// Requesting again after a dismiss keeps a placement ready for the next
				// showTapjoyAds call.
				tapjoyP.requestContent();
			}
			
			@Override
			public void onContentReady(TJPlacement placement) {
				printLog("tapjoy onContentReady");
			}
			
			@Override
			public void onContentShow(TJPlacement placement) {
				printLog("tapjoy onContentShow");
			}
		});
		// The first content request starts right after the placement is created.
		tapjoyP.requestContent();
		
		Tapjoy.setVideoListener(new TJVideoListener() {
			
			@Override
			public void onVideoStart() {
				
			}
			
			@Override
			public void onVideoError(int statusCode) {


			}
			
			@Override
			public void onVideoComplete() {
				// A completed video resets the retry counter and starts a balance query, whose
				// answer arrives in onGetCurrencyBalanceResponse on this activity.
				mTapjoyCheckCnt = 0;
				Tapjoy.getCurrencyBalance(AppActivity.this);
			}
		});
	}
	
	/**
	 * A positive balance grants the reward once and spends the whole balance so the next check
	 * starts from zero. A zero balance is queried again, at most 5 more times after a video, which
	 * gives 6 queries in all.
	 */
	@Override
	public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
		if(balance > 0) 
		{
			// The native reward amount is always 5, whatever the balance is.
			nativeTapjoyAdsComplete(5);
			// Spending exactly the balance returned brings it back to zero; success and failure of
			// the spend are both ignored.
			Tapjoy.spendCurrency(balance, new TJSpendCurrencyListener() { 
	            
	            public void onSpendCurrencyResponse(String currencyName, int balance) { 
				}
	            public void onSpendCurrencyResponseFailure(String error) { 

				} 
			});
		}
		else
		{
			if(mTapjoyCheckCnt < 5)
			{
				mTapjoyCheckCnt++;
				Tapjoy.getCurrencyBalance(this);
			}

		}
			
	}


	@Override
	public void onGetCurrencyBalanceResponseFailure(String error) {
		printLog("onGetCurrencyBalanceResponseFailure");
	}
	
	
	/**
	 * Sends a "Bug" event: label becomes the action, the API level becomes a label such as
	 * "SDK_30", and the device model, or "none" when it is null, becomes the second label.
	 */
	void sndTrackEventBug(String label){
		if(Build.MODEL != null) {
			sendTrackEvent(label, "Bug", "SDK_" + Build.VERSION.SDK_INT, Build.MODEL, 1);
		}else
			sendTrackEvent(label, "Bug", "SDK_" + Build.VERSION.SDK_INT, "none", 1);
	}


	/**
	 * Reads an int from the "Cocos2dxPrefsFile" preferences and tolerates a value stored under
	 * another type.
	 */
	public int getIntegerForKey (String key , int defaultValue){

		SharedPreferences preferences = getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		try
		{
			// getInt throws when the stored value has another type; the catch then converts it.
			return preferences.getInt(key, defaultValue);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
			// String values go through parseInt, a Float is truncated (2.9f gives 2), true gives
			// 1; false, other types and a missing key give defaultValue.
			Object obj = preferences.getAll().get(key);
			if (obj instanceof String) {
				return  Integer.parseInt( obj.toString() );
			}
			else if (obj instanceof Float) {
				return ((Float) obj).intValue();
			}
			else if (obj instanceof Boolean) {
				if((Boolean)obj)
					return 1;
			}

			return defaultValue;
		}
	}

	public void openCatLabGame(final String id) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = getPackageManager().getLaunchIntentForPackage(id);
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * getPackageGids throws NameNotFoundException for a package that is not installed, which
	 * becomes 0; any installed package gives 1.
	 */
	public int isInstallCatLabGame(final String id) {
		PackageManager pkManager = this.getPackageManager();
		try {
			pkManager.getPackageGids(id);
			return 1;
		} catch(PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public void openStoreCatLabGame(final String id) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+id));
		startActivity(intent);
	}

	public void openCookingStore() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+ "com.catlab.cooking"));
		startActivity(intent);
	}

	public int isInstallCooking()
	{
		PackageManager pkManager = this.getPackageManager();
		try{
			pkManager.getPackageGids("com.catlab.cooking");
			return 1;
		} catch(PackageManager.NameNotFoundException e){
			return 0;
		}
	}

	public void openCooking()
	{
		runOnUiThread(new Runnable()
		{		    
		      public void run() 
		      {
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.catlab.cooking");
					if (intent != null) {
						startActivity(intent);
					}
		      }
	   	});
	}

	public void showOnlyUnityAds()
	{
		mGameModule.showOnlyUnityAds();
	}

	public void openCookingStoreGlobal() {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+ "com.catlab.cookglobal"));
		startActivity(intent);
	}

	public int isInstallCookingGlobal()
	{
		PackageManager pkManager = this.getPackageManager();
		try{
			pkManager.getPackageGids("com.catlab.cookglobal");
			return 1;
		} catch(PackageManager.NameNotFoundException e){
			return 0;
		}
	}

	public void openCookingGlobal()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				Intent intent = getPackageManager().getLaunchIntentForPackage("com.catlab.cookglobal");
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * The url is passed unchanged to an ACTION_VIEW intent.
	 */
	public void openURL(final String url)
	{
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		startActivity(intent);
	}



	/**
	 * Creates the billing client, starts its connection, and prepares the receipt object; prices
	 * arrive later through onBillingSetupFinished and onSkuDetailsResponse.
	 */
	void initInapp()
	{
		printLog("INAPP_LIST.length:" + INAPP_LIST.length);
		// The arrays are rebuilt at INAPP_LIST's length so that title and price indexes always
		// line up with product indexes.
		mInappTitle = new String[INAPP_LIST.length];
		mInappPrice = new String[INAPP_LIST.length];

		for(int i=0; i<INAPP_LIST.length; i++)
		{
			mInappTitle[i] = "";
			mInappPrice[i] = "";
		}

		// Pending purchases are allowed; handlePurchase acts only on PURCHASED ones.
		billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

		// The listener for the connection result is this activity, through onBillingSetupFinished.
		if (!billingClient.isReady()) {
			printLog("BillingClient: Start connection...");
			billingClient.startConnection(this);
		}
		mInappResponseJson = new JSONObject();
	}

	/**
	 * Linear search that returns the product's INAPP_LIST index, or -1 for a sku not in the list;
	 * purchaseFinished passes that -1 on to native code unchanged.
	 */
	int getInappIndex(String sku)
	{
		for(int i=0; i< INAPP_LIST.length; i++)
		{
			if(sku.equals(INAPP_LIST[i]))
			{
				return i;
			}

		}
		return -1;
	}

	/**
	 * Returns the position in inappList, not in INAPP_LIST, because Play may return details in any
	 * order or leave some out. It returns -1 before details arrive, for a null sku, or for a sku
	 * Play did not return.
	 */
	public int getSkuIndex(String sku) {
		if(inappList == null) {
			return -1;
		}
		int ret = -1;
		if(sku == null) {
			return ret;
		}
		for(SkuDetails inappSku : inappList) {
			printLog("inappSku.getSku():" + inappSku.getSku());

			if(inappSku.getSku().equals(sku)) {
				ret = inappList.indexOf(inappSku);
				return ret;
			}

		}
		return ret;
	}
	
	public void buyInapp(final int productID)
	{
		printLog("buyInapp type:" +productID);
		// productID is an INAPP_LIST index; values out of range and products without loaded
		// details are ignored silently.
		if(productID > -1 && productID < INAPP_LIST.length) {
			int skuIndex = getSkuIndex(INAPP_LIST[productID]);
			if(skuIndex < 0) {
				return;
			}
			// The response code is only logged; the purchase outcome arrives later in
			// onPurchasesUpdated.
			int returnType = purchase(inappList.get(skuIndex));
			printLog("buyInapp returnType:" + returnType);
		}
	}

	/**
	 * Launches the Play purchase screen and returns its immediate response code, which only says
	 * whether the flow started.
	 */
	public int purchase(SkuDetails skuDetails) {

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
				.setSkuDetails(skuDetails)
				.build();

		BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

		return billingResult.getResponseCode();
	}

	public void queryPurchases() {
		printLog("queryPurchases");
		// Lists the in-app purchases the account already owns and passes each to handlePurchase,
		// so their receipts are sent to native code again and become consumable.
		billingClient.queryPurchasesAsync("inapp", new PurchasesResponseListener() {
			@Override public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
				printLog("purchases :" + purchases);
				for(Purchase purchase : purchases) {
					printLog("handlePurchase purchase:" + purchase);
					handlePurchase(purchase);
				}
			}
		});
	}

	/**
	 * A disconnect is only logged; no reconnect is started here.
	 */
	@Override
	public void onBillingServiceDisconnected() {
		printLog("BillingClient: onBillingServiceDisconnected");
	}

	/**
	 * On success every INAPP_LIST id is sent in one details query whose answer goes to
	 * onSkuDetailsResponse; on failure prices are never loaded.
	 */
	@Override
	public void onBillingSetupFinished(BillingResult billingResult) {
		printLog("BillingClient: onBillingSetupFinished");
		if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
			printLog("BillingClient is ready!");

			List<String> skuList = new ArrayList<>();
			for(int i=0; i<INAPP_LIST.length; ++i)
			{
				skuList.add(INAPP_LIST[i]);
			}

			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

			billingClient.querySkuDetailsAsync(params.build(), this);

		}
	}

	/**
	 * Only PURCHASED purchases are forwarded; pending ones are ignored until they change state.
	 * The token is kept under each of its skus so a later consumePurchase call can consume this
	 * purchase.
	 */
	void handlePurchase(Purchase purchase) {
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {


			// Only the newest token is kept in this field; consumption reads the per-sku tokens
			// map below.
			mPurchaseToken = "";
			mPurchaseToken = purchase.getPurchaseToken();
			for (String sku : purchase.getSkus()) {
				mPurchaseTokens.put(sku, mPurchaseToken);
			}

			String originalJson = purchase.getOriginalJson();
			String signature = purchase.getSignature();

			// Native code gets the receipt before any consume happens; consumption waits for a
			// later consumePurchase call.
			sendInappReceipt(originalJson,signature);
		}
	}


	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		printLog("BillingClient: onPurchasesUpdated");
		// Google Play에 의한 업데이트
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
			printLog("onPurchasesUpdated: ok");
			for (Purchase purchase : purchases) {
				handlePurchase(purchase);
			}
		} else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			printLog("onPurchasesUpdated: user canceled");
			// Cancellation is the only failure reported to native code; other errors are only
			// logged.
			nativeInappCancel();
		} else {
			printLog("onPurchasesUpdated: other error: " + billingResult.getResponseCode());
			// An already-owned item means an earlier purchase was never consumed, so owned
			// purchases are queried and handled again.
			if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
				queryPurchases();
			}
		}
	}

	/**
	 * For each returned detail whose sku matches an INAPP_LIST entry, stores its title and price
	 * at that index and calls nativeSetPrice with the same index.
	 */
	@Override
	public void onSkuDetailsResponse(BillingResult billingResult,
									 List<SkuDetails> list) {
		printLog("BillingClient: onSkuDetailsResponse");
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			printLog("BillingClient: onSkuDetailsResponse ok");
			if(list == null)
			{
				printLog("(인앱) 상품 정보가 존재하지 않습니다.");
				return;
			}
			else
			{
				// Kept so getSkuIndex and buyInapp can find the SkuDetails object that
				// launchBillingFlow needs.
				inappList = list;
				printLog("list size: " + list.size());
				for(SkuDetails skuDetails : list)
				{
					for(int i=0; i<INAPP_LIST.length; ++i)
					{
						if(skuDetails.getSku().equals(INAPP_LIST[i]))
						{
							printLog("temp:"+i+", sku: " + skuDetails.getSku());
							printLog("price:"+skuDetails.getPrice()+", title: " + skuDetails.getTitle());
							mInappPrice[i] = skuDetails.getPrice();
							mInappTitle[i] = skuDetails.getTitle();
							// The third argument is the INAPP_LIST index; for example, details for
							// the fourth id in the list arrive as index 3.
							nativeSetPrice(skuDetails.getPrice(),skuDetails.getTitle(),i);

						}
					}
				}

			}

		}
		else
		{
			printLog("BillingClient: onSkuDetailsResponse not ok");
		}
	}

	@Override
	public void onQueryPurchasesResponse(BillingResult billingResult,
			List<Purchase> list) {
		printLog("BillingClient: onQueryPurchasesResponse");
	}
	

	/**
	 * Reads the productId from the purchase JSON, replaces the three receipt fields in
	 * mInappResponseJson, and reports the sku. JSON that cannot be parsed or has no productId is
	 * reported to native code as a cancel.
	 */
	void sendInappReceipt(String data, String signature)
	{
		try {

			JSONObject jo = new JSONObject(data);
			String sku = jo.getString("productId");
			// The old keys are removed first so that only the current purchase's data is in the
			// shared object.
			mInappResponseJson.remove("publicKey");
			mInappResponseJson.remove("signedData");
			mInappResponseJson.remove("signature");


			try {
				mInappResponseJson.put("publicKey", "YOUR_LICENSE_PUBLIC_KEY");
				mInappResponseJson.put("signedData", data);
				mInappResponseJson.put("signature", signature);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			printLog("sku:" + sku + ",getInappIndex(sku):" + getInappIndex(sku));
			// purchaseFinished sends the whole receipt object, hex-encoded, together with the
			// product index.
			purchaseFinished(sku);

		} catch (JSONException e) {
			nativeInappCancel();
			e.printStackTrace();
		}
	}

	//결재성공
	void purchaseFinished(String sku)
	{
		// The receipt JSON is hex-encoded by the game module and sent with the INAPP_LIST index
		// (-1 for an unknown sku) and the package name.
		String hex = mGameModule.convertStringToHex(mInappResponseJson.toString());
		nativeBillingReponse(getInappIndex(sku), hex, getPackageName());
	}

	/**
	 * index must be a valid INAPP_LIST index; it is turned into a sku on the UI thread and
	 * consumed with the token handlePurchase stored for it.
	 */
	public void consumePurchase(int index)
	{
		final int inappIndex = index;
		printLog("inappIndex:" + inappIndex);
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				consumeInappCallback(INAPP_LIST[inappIndex]);
			}
		});
	}

	/**
	 * Same as the index form, but takes the sku directly.
	 */
	public void consumePurchase(String consumeSku)
	{
		final String sku = consumeSku;
		printLog("consumeSku:" + consumeSku);
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				consumeInappCallback(sku);
			}
		});
	}

	/**
	 * The token consumed is the one handlePurchase kept for consumeSku. consumeSku also chooses the
	 * index reported to nativeShowInappCompletePopup after a successful consume.
	 */
	public void consumeInappCallback(final String consumeSku){
		printLog("consumeInapp 0");
		// The token comes from mPurchaseTokens, so a sku that handlePurchase has never seen has no
		// token here.
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
				.setPurchaseToken(mPurchaseTokens.get(consumeSku))
				.build();
		ConsumeResponseListener listener = new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
					// Handle the success of the consume operation.
					nativeShowInappCompletePopup(getInappIndex(consumeSku));
				}
			}
		};
		// Success shows the native completion popup for the sku's index; a failed consume produces
		// no callback.
		billingClient.consumeAsync(consumeParams, listener);
	}

	public void signIn()
	{
		signInSilently();
	}

	/**
	 * Does nothing when no account is signed in; the outcome of the sign-out task is not used.
	 */
	public void signOut(){
		if (!isSignedIn()) {
			return;
		}
		mGoogleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(Task<Void> task) {
				task.isSuccessful();
			}
		});
	}

	/**
	 * Signed-in means Google sign-in still holds a last signed-in account; no server check is
	 * made.
	 */
	private boolean isSignedIn() {
		return GoogleSignIn.getLastSignedInAccount(this) != null;
	}

	/**
	 * The interactive result returns to onActivityResult under RC_SIGN_IN.
	 */
	private void startSignInIntent() {
		startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * Tries sign-in with no UI; any failure counts against mSignInFailCnt and then opens the
	 * interactive sign-in screen.
	 */
	private void signInSilently() {

		mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
				new OnCompleteListener<GoogleSignInAccount>() {
					@Override
					public void onComplete(Task<GoogleSignInAccount> task) {
						if (task.isSuccessful()) {
							task.getResult();
						} else {
							// Counting each failure limits automatic attempts: from 0, two
							// failures reach 2 and onStart stops trying.
							mSignInFailCnt++;
							String errorMsg = task.getException().getMessage();
							// A message containing "17" sets the count to 5, which stops automatic
							// silent sign-in at once.
							if(errorMsg.contains("17"))
							{
								printLog("contain 17");
								mSignInFailCnt = 5;
							}
							printLog("mSignInFailCnt : " + mSignInFailCnt);
							printLog("signInSilently(): failure: " + task.getException().getMessage());
							startSignInIntent();
						}
					}
				});
	}


	/**
	 * When not signed in, this starts sign-in instead, and the caller must ask again afterwards to
	 * see the leaderboards.
	 */
	public void showLeaderBoard() {
		if (isSignedIn()) {
			Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
					.getAllLeaderboardsIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							startActivityForResult(intent, RC_LEADERBOARD_UI);
						}
					});
		} else {
			signIn();
		}
	}

	public void showAchievement() {
		if (isSignedIn()) {
			Games.getAchievementsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this))
					.getAchievementsIntent()
					.addOnSuccessListener(new OnSuccessListener<Intent>() {
						@Override
						public void onSuccess(Intent intent) {
							startActivityForResult(intent, RC_ACHIEVEMENT_UI);
						}
					});
		} else {
			signIn();
		}
	}

	/**
	 * Requests games sign-in with the account id and the Drive app-folder scope, which the
	 * saved-games calls below rely on.
	 */
	public void initGoogleClient() {
		mGoogleSignInClient = GoogleSignIn.getClient(this,
				new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
						.requestId()
						.requestScopes(Drive.SCOPE_APPFOLDER)
						.build());
	}

	/**
	 * idx selects one of 22 achievement ids from 0; an index out of range, or a failure from the
	 * games client, is caught and only printed.
	 */
	public void postAchievement(int idx){
		String[] id = new String[]{
				"YOUR_ACHIEVEMENT_ID_01" ,
				"YOUR_ACHIEVEMENT_ID_02",
				"YOUR_ACHIEVEMENT_ID_03",
				"YOUR_ACHIEVEMENT_ID_04",
				"YOUR_ACHIEVEMENT_ID_05",
				"YOUR_ACHIEVEMENT_ID_06",
				"YOUR_ACHIEVEMENT_ID_07",
				"YOUR_ACHIEVEMENT_ID_08",
				"YOUR_ACHIEVEMENT_ID_09",
				"YOUR_ACHIEVEMENT_ID_10",
				"YOUR_ACHIEVEMENT_ID_11",
				"YOUR_ACHIEVEMENT_ID_12",
				"YOUR_ACHIEVEMENT_ID_13",
				"YOUR_ACHIEVEMENT_ID_14",
				"YOUR_ACHIEVEMENT_ID_15",
				"YOUR_ACHIEVEMENT_ID_16",
				"YOUR_ACHIEVEMENT_ID_17",
				"YOUR_ACHIEVEMENT_ID_18",
				"YOUR_ACHIEVEMENT_ID_19",
				"YOUR_ACHIEVEMENT_ID_20",
				"YOUR_ACHIEVEMENT_ID_21",
				"YOUR_ACHIEVEMENT_ID_22",

		};
		try{
			Games.getAchievementsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).unlock(id[idx]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	static final String LEADERBOARD_ID_MAKE_CNT = "YOUR_LEADERBOARD_ID_MAKE_CNT";
	static final String LEADERBOARD_ID_QUEST_CNT = "YOUR_LEADERBOARD_ID_QUEST_CNT";
	static final String LEADERBOARD_ID_FAME = "YOUR_LEADERBOARD_ID_FAME";
	static final String LEADERBOARD_ID_RAID = "YOUR_LEADERBOARD_ID_RAID";
	static final String LEADERBOARD_ID_GOLD_BAR = "YOUR_LEADERBOARD_ID_GOLD_BAR";
	/**
	 * idx 0 to 4 chooses one of five leaderboards and value is submitted as the score; any other
	 * idx submits nothing, and exceptions are caught and printed.
	 */
	public void reportScore(int idx, int value){
		try{
			if(idx ==0 )
			{
				Games.getLeaderboardsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID_MAKE_CNT, value);
			}
			else if(idx ==1 )
			{
				Games.getLeaderboardsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID_QUEST_CNT, value);
			}
			else if(idx ==2 )
			{
				Games.getLeaderboardsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID_FAME, value);
			}
			else if(idx ==3 )
			{
				Games.getLeaderboardsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID_RAID, value);
			}
			else if(idx ==4 )
			{
				Games.getLeaderboardsClient(AppActivity.this, GoogleSignIn.getLastSignedInAccount(this)).submitScore(LEADERBOARD_ID_GOLD_BAR, value);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns the signed-in account's id; it expects a signed-in account, since it reads getId
	 * straight from getLastSignedInAccount.
	 */
	public String getUserAccount(){
		GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
		printLog("getId:" + signedInAccount.getId());
		return signedInAccount.getId();
	}

	/**
	 * Returns 1 when an account is signed in and 0 otherwise.
	 */
	public int getAndroidLogin(){

		if(isSignedIn())
		{

			return 1;
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Saves only when signed in; otherwise it starts sign-in, and the save is not repeated
	 * afterwards.
	 */
	public void saveGames(final String fileName, final int showProgress, int snapShotOpt) {
		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (isSignedIn()) {
					savedGamesUpdate(fileName, showProgress);
				} else {
					signIn();
				}
			}
		});
	}

	/**
	 * Opens the fixed snapshot (creating it if missing) with snapShotPolicy, reads the file at
	 * fileName in full, and writes the bytes with the current time as the description.
	 * showProgress 1 adds the dialog and the result alerts.
	 */
	private void savedGamesUpdate(final String fileName, final int showProgress)
	{
		final String saveName = mCurrentSaveName;
		if(showProgress == 1)
			showProgressDialog("Updating Saved Game");

		printLog("savedGamesUpdate 0");

		final SnapshotsClient snapshotsClient =
				Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

		// The true argument creates the snapshot when none exists yet, so a first save works.
		final Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask =


				snapshotsClient.open(saveName, true, snapShotPolicy);

		// Without progress mode, a failed open is silent.
		openTask.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				if(showProgress == 1) {
					dismissProgressDialog();
					mGameModule.alert("Failed save.\n" + e.getMessage());
				}
			}
		});

		openTask.addOnSuccessListener(new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>()
		{
			@Override
			public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> result) {
				// The file is read on the main thread inside the listener; an unreadable file is
				// only printed and leaves the zero-filled buffer in place.
				File file = new File(fileName);
				int totalLength = ( int )file.length();
				byte[] bytes = new byte[totalLength];
				try
				{
					BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
					buf.read(bytes, 0, bytes.length);
					buf.close();
					printLog("0 save bytes.length : " + bytes.length);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// This local-time text becomes the snapshot description, which loadSnapshot later
				// sends to native code through nativeLoadFile.
				CharSequence now = DateFormat.format("yy/MM/dd h:mm:ss aa", Calendar.getInstance(Locale.getDefault()));
				String ymdStr = now.toString();

				if (result.isConflict()) {
					SnapshotsClient.SnapshotConflict conflict = result.getConflict();
					conflict.getSnapshot();
					conflict.getConflictingSnapshot();
					printLog("savedGamesUpdate 1");

				} else {

					// Only the branch without a conflict calls writeSnapshot.
					Snapshot drvSnapshot = result.getData();
					printLog("savedGamesUpdate 2");
					writeSnapshot(drvSnapshot, bytes, ymdStr);
				}
				// The commit task from writeSnapshot is not awaited, so "Completed save." appears
				// once the write has been started.
				if(showProgress == 1) {
					dismissProgressDialog();
					mGameModule.alert("Completed save.");
				}
			}
		});
	}


	/**
	 * Loads only when signed in; otherwise it starts sign-in, and the load is not repeated
	 * afterwards.
	 */
	public void loadGames(final String fileName){

		runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				if (isSignedIn()) {
					savedGamesLoad(mCurrentSaveName, fileName);
				} else {
					signIn();
				}
			}
		});
	}

	/**
	 * The snapshot read is always the one loadSnapshot opens under mCurrentSaveName; both
	 * arguments only appear in the log line.
	 */
	private void savedGamesLoad(String snapshotName, final String fileName)
	{
		printLog("savedGamesLoad snapshotName:"+snapshotName +",fileName:"+fileName);
		loadSnapshot();
	}



	/**
	 * Writes the bytes into the open snapshot and commits it with time as its description; the
	 * returned task completes when the commit finishes.
	 */
	private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data, String time) {
		// Set the data payload for the snapshot
		snapshot.getSnapshotContents().writeBytes(data);

		// Create the change operation
		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
				.setDescription(time)
				.build();

		// Commit the operation
		return Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this))
				.commitAndClose(snapshot, metadataChange);
	}

	/**
	 * Caps how many conflict resolutions processSnapshotOpenResult chains together.
	 */
	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 10;

    /**
     * Returns a task for the snapshot itself: at once when there is no conflict, otherwise after
     * resolving toward the newer copy and checking the result again. Starting from 1, as
     * loadSnapshot passes it, at most ten resolveConflict calls are made, and the continuation
     * after the one at count 10 throws.
     */
    Task<Snapshot> processSnapshotOpenResult(SnapshotsClient.DataOrConflict<Snapshot> result,
                                             final int retryCount) {
        if (!result.isConflict()) {
            // There was no conflict, so return the result of the source.
            TaskCompletionSource<Snapshot> source = new TaskCompletionSource<>();
            source.setResult(result.getData());
            return source.getTask();
        }

        // There was a conflict.  Try resolving it.
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        final Snapshot snapshot = conflict.getSnapshot();
        final Snapshot conflictSnapshot = conflict.getConflictingSnapshot();

        // Resolve between conflicts by selecting the newest of the conflicting snapshots.
        Snapshot resolvedSnapshot = snapshot;
        // The copy with the later last-modified timestamp wins; on equal timestamps the first
        // snapshot is kept.
        if (snapshot.getMetadata().getLastModifiedTimestamp()
                < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
            resolvedSnapshot = conflictSnapshot;
        }

        return Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>,
                        Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            // Recursively attempt again
                            return processSnapshotOpenResult(task.getResult(), retryCount + 1);
                        } else {
                            throw new Exception("Could not resolve snapshot conflicts");
                        }
                    }
                });
    }

    /**
     * Shows the loading dialog, opens the save, resolves conflicts, and reads the bytes into
     * mSaveData with the metadata in mSnapshotMetadata. It then sends native code the description,
     * or the formatted timestamp when the description is null or empty; a failed open, null result
     * or empty data each produce "Save file not found."
     */
    Task<byte[]> loadSnapshot() {

        showProgressDialog("Loading Saved Game");

        final SnapshotsClient snapshotsClient =
                Games.getSnapshotsClient(this, GoogleSignIn.getLastSignedInAccount(this));

        // Open also creates the snapshot when it is missing, so a player with no save gets an
        // empty snapshot and reaches the empty-data alert.
        final Task<SnapshotsClient.DataOrConflict<Snapshot>> openTask = snapshotsClient.open(mCurrentSaveName, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);

        // continueWithTask runs even when the open failed, and that case yields a null result, so
        // the completion listener handles every outcome in one place.
        final Task<byte[]> joinedTask = openTask
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        dismissProgressDialog();
                    }
                })
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<byte[]>>() {
                    @Override
                    public Task<byte[]> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        if (task == null)
                            return Tasks.forResult(null);
                        if (task.isSuccessful()) {
                            mGameModule.printLog("conflict 01");
                            // The conflict loop starts at count 1; its failure and success
                            // listeners below only log.
                            Task<Snapshot> conflictTask = processSnapshotOpenResult(task.getResult(), 1);
                            conflictTask.addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    mGameModule.printLog("conflict 02");
                                }
                            });
                            conflictTask.addOnSuccessListener(new OnSuccessListener<Snapshot>() {
                                @Override
                                public void onSuccess(Snapshot conflictT) {
                                    mGameModule.printLog("conflict 03");
                                }
                            });
                            mGameModule.printLog("conflict 04");
                            // A resolved conflict completes later, so the bytes follow conflictTask.
                            return conflictTask.continueWith(new Continuation<Snapshot, byte[]>() {
                                @Override
                                public byte[] then(Task<Snapshot> conflictT) throws Exception {
                                    // The metadata is stored before the bytes are returned so the
                                    // completion listener can read it as soon as the data arrives.
                                    mSnapshotMetadata = conflictT.getResult().getMetadata();
                                    return conflictT.getResult().getSnapshotContents().readFully();
                                }
                            });
                        }

                        return Tasks.forResult(null);
                    }
                });

        joinedTask.addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
                dismissProgressDialog();
                if(task == null)
                {
                    mGameModule.alert("Save file not found.");
                }
                else if(task.isSuccessful()) {
                    if(task.getResult() == null)
                    {
                        mGameModule.alert("Save file not found.");
                    }
                    else
                    {
                        mSaveData = task.getResult();
                        // A snapshot created by the open has no data, so it counts as not found.
                        if(mSaveData.length == 0) {
                            mGameModule.alert("Save file not found.");
                        }
                        else
                        {
                            // A null or empty description falls back to the last-modified time
                            // formatted by the game module.
                            if(mSnapshotMetadata.getDescription() == null)
                            {
                                nativeLoadFile(mGameModule.getDate(mSnapshotMetadata.getLastModifiedTimestamp()));
                            }
                            else
                            {
                                if(mSnapshotMetadata.getDescription().length() == 0)
                                {
                                    nativeLoadFile(mGameModule.getDate(mSnapshotMetadata.getLastModifiedTimestamp()));
                                }
                                else
                                {
                                    nativeLoadFile(mSnapshotMetadata.getDescription());
                                }
                            }
                        }
                    }

                }
                else {
                    mGameModule.alert("Save file not found.");
                }
            }
        });
        return joinedTask;
    }

    /**
     * Sends mSaveData to native code on the UI thread; it must follow a successful loadSnapshot,
     * since before that mSaveData is null.
     */
    public void loadGamesTimeStampOk()
    {
        this.runOnUiThread(new Runnable()
        {
            public void run()
            {
                nativeLoadComplete(mSaveData);
            }
        });
    }


    /**
     * Shows a toast for three ApiException status codes, using the messages given in each branch;
     * any other status, and any exception that is not an ApiException (status 0), shows nothing.
     */
    private void handleException(Exception e, String details) {
        int status = 0;

        if (e instanceof ApiException) {
            status = ((ApiException) e).getStatusCode();
        }

        if (status==26570) {
            printLog("Error: Snapshot not found");
            Toast.makeText(getBaseContext(), "Error: Snapshot not found", Toast.LENGTH_SHORT).show();
        } else if (status==26572) {
            printLog("Error: Snapshot contents unavailable");
            Toast.makeText(getBaseContext(), "Error: Snapshot contents unavailable", Toast.LENGTH_SHORT).show();
        } else if (status==26575) {
            printLog("Error: Snapshot folder unavailable");
            Toast.makeText(getBaseContext(), "Error: Snapshot folder unavailable.", Toast.LENGTH_SHORT).show();
        }
    }





    void checkSnapshotConflict(Snapshots.OpenSnapshotResult openResult, String fileName){

    }

    void deleteConflictSnapshot(Snapshots.OpenSnapshotResult openResult, String fileName){

    }

	/**
	 * Returns the application's package name.
	 */
	public String getBundleId()
	{
		return getPackageName();
	}

}
