/*
 * Checks AppActivity's device-facing methods on a launched activity by reading back what
 * Robolectric records: started intents, window flags, focus, dialogs, shared preferences and
 * process kills. Work the activity posts to the UI thread becomes visible only after idle().
 * Started intents are drained one at a time through getNextStartedActivity, so assertViewStarted
 * and sharedText each consume the next recorded intent in order. The class runs with
 * InstalledPackagesShadow. install() adds a launcher activity to Robolectric's package manager so
 * the installed-game checks can find a package.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.util.Locale;
import java.util.TimeZone;

@Config(shadows = InstalledPackagesShadow.class)
public class AppActivityTest extends LaunchedAppTest {

    @Test
    public void startSetsEveryPartUpAndAsksForSignIn() {
        launch();
        // cppCall hands back the very instance that launch() created.
        assertSame(activity, AppActivity.cppCall());
        assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());
        assertNotNull(activity.mAdmobBannerView);
        assertNotNull(activity.mAdmobInterstitialAd);
        assertNotNull(activity.mAdmobRewardedVideoAd);
        assertTrue(activity.myIncent.isAdReadyToDisplay());
        assertTrue(module().mUnityAdsLoaded);
        assertTrue(module().checkFacebookVideoAd());
        assertTrue(activity.tapjoyP.isContentReady());
        // Startup asks for the sign-in screen at once, under request code 9001.
        assertEquals(GoogleSignInClient.ACTION_SIGN_IN, startedForResult(9001).get(0).getAction());
    }

    @Test
    public void versionComesFromTheManifest() {
        launch();
        assertEquals(1, activity.getAppVersionNum());
        assertEquals("1.0", activity.getAppVersion());
    }

    @Test
    public void gameExitFinishesAndKillsTheProcess() {
        launch().gameExit();
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of the current pid instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void screenOnSetsAndScreenOffClearsKeepScreenOn() {
        launch().setScreenOn();
        // The flag change is posted, so idle() must run before the window attributes show it.
        idle();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        activity.setScreenOff();
        idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void backKeyReturnsFocusToTheGameViewOnlyWhenItLacksFocus() {
        launch();
        View other = new View(activity);
        // A second focusable view takes focus first, so the test can see whether a key moves focus
        // back to the game view.
        other.setFocusableInTouchMode(true);
        activity.addContentView(other, new android.view.ViewGroup.LayoutParams(10, 10));
        other.requestFocus();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // MENU leaves focus where it is; both keys return false, so neither is consumed and the
        // system still handles it.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        assertTrue(other.hasFocus());
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(Cocos2dxGLSurfaceView.getInstance().hasFocus());
    }

    @Test
    public void networkStateIsOneOnlyWhenConnected() {
        launch();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default active network counts as connected. A network reported as disconnected, or
        // no active network at all, must both give 0.
        assertEquals(1, activity.checkNetworkState());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, activity.checkNetworkState());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(0, activity.checkNetworkState());
    }

    /**
     * Consumes the next recorded intent, so calls must follow the order of the actions that
     * started them.
     */
    private void assertViewStarted(String address) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(address, intent.getDataString());
    }

    @Test
    public void linksStartViewIntents() {
        launch().openFacebookPage();
        assertViewStarted("https://m.facebook.com/examplestudio");
        activity.openNaverPage();
        assertViewStarted("http://cafe.naver.com/examplecafe");
        activity.openUpdatePage();
        assertViewStarted("market://details?id=com.developersister.BlackSmith");
        // Update and review both lead to the same store page for this package.
        activity.openReviewPage();
        assertViewStarted("market://details?id=com.developersister.BlackSmith");
        activity.openURL("https://example.org/news");
        assertViewStarted("https://example.org/news");
        activity.callCatLabGameList();
        assertViewStarted("https://play.google.com/store/apps/dev?id=DEVELOPER_ID");
    }

    private String sharedText() {
        // Share actions wrap an ACTION_SEND intent inside a chooser; this unwraps it and returns
        // its text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareOpensAChooserOverSendText() {
        launch().sendGame();
        // sendGame starts its chooser at once, while sendTestString and shareImage post their work
        // and need idle() first.
        assertEquals("Download Warriors' Market Mayhem https://download.example/game", sharedText());
        activity.sendTestString("{\"gem\":1}");
        idle();
        assertEquals("{\"gem\":1}", sharedText());
        module().shareImage("shot.png");
        idle();
        // The shared text does not include the image name passed in.
        assertEquals("The status update text", sharedText());
    }

    @Test
    @Config(qualifiers = "ko")
    public void sendGameFollowsTheLanguage() {
        launch().sendGame();
        assertEquals("제작왕 김포지 다운로드 https://download.example/game", sharedText());
    }

    private void install(String packageName) {
        // The component gets a MAIN/LAUNCHER filter, so the package counts as installed and
        // openable, as the checks after the loop expect.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    @Test
    public void otherGamesAnswerByInstalledPackage() {
        launch();
        // Clears the intents launch() started, so the null check below sees only the open calls.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(0, activity.isInstallBerryMonster());
        assertEquals(0, activity.isInstallCooking());
        assertEquals(0, activity.isInstallCookingGlobal());
        assertEquals(0, activity.isInstallCatLabGame("com.example.other"));
        activity.openBerryMonster();
        activity.openCooking();
        activity.openCookingGlobal();
        activity.openCatLabGame("com.example.other");
        // None of the four open calls start anything while their package is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Store calls open the package's market page even while the game is missing.
        activity.openBerryMonsterStore();
        assertViewStarted("market://details?id=catlab.berry");
        activity.openCookingStore();
        assertViewStarted("market://details?id=com.catlab.cooking");
        activity.openCookingStoreGlobal();
        assertViewStarted("market://details?id=com.catlab.cookglobal");
        activity.openStoreCatLabGame("com.example.other");
        assertViewStarted("market://details?id=com.example.other");

        // Installing all four turns each check to 1 and makes each open call start an intent aimed
        // at its own package.
        for (String game : new String[]{"catlab.berry", "com.catlab.cooking", "com.catlab.cookglobal", "com.example.other"}) {
            install(game);
        }
        assertEquals(1, activity.isInstallBerryMonster());
        assertEquals(1, activity.isInstallCooking());
        assertEquals(1, activity.isInstallCookingGlobal());
        assertEquals(1, activity.isInstallCatLabGame("com.example.other"));
        activity.openBerryMonster();
        assertEquals("catlab.berry", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.openCooking();
        assertEquals("com.catlab.cooking", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.openCookingGlobal();
        assertEquals("com.catlab.cookglobal", shadowOf(activity).getNextStartedActivity().getPackage());
        activity.openCatLabGame("com.example.other");
        assertEquals("com.example.other", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void chineseLanguageTypes() {
        launch();
        // getChineseLangType reads the default locale when called: simplified Chinese and
        // Singapore Chinese give 0, traditional Chinese gives 1, and a non-Chinese locale gives 2.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(0, activity.getChineseLangType());
        Locale.setDefault(new Locale("zh", "SG"));
        assertEquals(0, activity.getChineseLangType());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        assertEquals(1, activity.getChineseLangType());
        Locale.setDefault(Locale.KOREA);
        assertEquals(2, activity.getChineseLangType());
    }

    @Test
    public void progressDialogShowsItsTextThenCloses() {
        launch().addProgressCheckNetwork();
        idle();
        // The dialog is captured once; its message changing after addProgress shows that the same
        // dialog gets new text, which destroyProgress then dismisses.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Checking Network...", shadowOf(dialog).getMessage().toString());
        activity.addProgress();
        idle();
        assertEquals("Connecting...", shadowOf(dialog).getMessage().toString());
        activity.destroyProgress();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void storedIntsAreReadAndConverted() {
        launch();
        // Each value type is written once under its own key so that every conversion rule of
        // getIntegerForKey is checked.
        SharedPreferences preferences = activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        preferences.edit().putInt("int", 7).putString("text", "12").putFloat("up", 2.9f).putFloat("down", -2.9f)
                .putBoolean("yes", true).putBoolean("no", false).putLong("long", 5L).putString("word", "abc").commit();
        // Expected rules: ints as they are, numeric strings parsed, floats cut toward zero (2.9 →
        // 2, -2.9 → -2), true → 1, while false, longs and missing keys give the default and a
        // non-numeric string throws.
        assertEquals(7, activity.getIntegerForKey("int", -1));
        assertEquals(-1, activity.getIntegerForKey("missing", -1));
        assertEquals(12, activity.getIntegerForKey("text", -1));
        assertEquals(2, activity.getIntegerForKey("up", -1));
        assertEquals(-2, activity.getIntegerForKey("down", -1));
        assertEquals(1, activity.getIntegerForKey("yes", -1));
        assertEquals(-1, activity.getIntegerForKey("no", -1));
        assertEquals(-1, activity.getIntegerForKey("long", -1));
        assertThrows(NumberFormatException.class, () -> activity.getIntegerForKey("word", -1));
    }

    @Test
    public void timeOffsetIsTheZonesWholeRawHours() {
        launch();
        TimeZone zone = TimeZone.getDefault();
        // The default zone is JVM-wide, so finally restores it for later tests even when an
        // assertion fails.
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
            // getTimeOffset is the raw offset in whole hours, without daylight time and with
            // fractions dropped: New York is -5 whatever the season, and Kolkata's +5:30 becomes
            // 5.
            assertEquals(9, module().getTimeOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals(-5, module().getTimeOffset());
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            assertEquals(5, module().getTimeOffset());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bundleIdIsThePackageName() {
        assertEquals("com.developersister.BlackSmith", launch().getBundleId());
    }
}
