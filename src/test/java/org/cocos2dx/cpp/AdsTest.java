/*
 * Checks how AppActivity and its module show and reload ads from AdMob, Unity, AppLovin and
 * Facebook. The failLoads switches set before launch() decide which sources end up loaded. Each
 * test then reads a source's ready state straight after a show call, while the source is still
 * used up, and again after idle() lets the reloads finish. Rewarded shows are counted through the
 * nativeUnityAdsComplete calls recorded for the native side, so tests can tell which source ran
 * and how often.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

public class AdsTest extends LaunchedAppTest {

    /**
     * The int given to show picks the edge: 0 puts the layout at the bottom and 1 at the top. Only
     * the vertical bits of the gravity are compared, so any horizontal gravity passes.
     */
    private static void assertShownAtBottomOrTopThenHidden(View ad, RelativeLayout layout, IntConsumer show, Runnable hide) {
        assertEquals(View.GONE, ad.getVisibility());
        show.accept(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(Gravity.BOTTOM, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        show.accept(1);
        assertEquals(Gravity.TOP, layout.getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
        hide.run();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void bannerShowsAtBottomOrTopAndHides() {
        launch();
        assertShownAtBottomOrTopThenHidden(activity.mAdmobBannerView, activity.mAdmobBannerViewLayout,
                activity::showAdmobBanner, activity::hideAdmobBanner);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The banner is 50 dp rounded to whole pixels, over the screen height; e.g. density 2.0 on
        // a 1920 px screen gives 100 / 1920 ≈ 0.0521.
        assertEquals(Math.round(50 * metrics.density) / (float) metrics.heightPixels, activity.getBannerHPercent(), 1e-6);
    }

    @Test
    public void exitAdShowsAtBottomOrTopAndHides() {
        launch();
        assertShownAtBottomOrTopThenHidden(activity.mAdmobExitView, activity.mAdmobExitViewLayout,
                activity::showAdmobExit, activity::hideAdmobEixt);
    }

    @Test
    public void interstitialShowsAndTheNextOneLoads() {
        launch();
        InterstitialAd first = activity.mAdmobInterstitialAd;
        assertEquals(AppActivity.ADMOB_INTERSTITIAL_ID, first.getAdUnitId());
        activity.showAdmobInterstitial();
        // Showing uses up the loaded ad, so the field stays null until the replacement load
        // completes during idle().
        assertNull(activity.mAdmobInterstitialAd);
        idle();
        assertNotNull(activity.mAdmobInterstitialAd);
        assertNotSame(first, activity.mAdmobInterstitialAd);
        // Unity's non-rewarded placement is still loaded because AdMob's interstitial was shown
        // instead of it.
        assertTrue(module().mUnityAdsLoaded2);
    }

    @Test
    public void withoutInterstitialUnitysNonRewardedPlacementShows() {
        // Set before launch so no interstitial loads; the show call is then expected to fall back
        // to Unity's non-rewarded placement, whose flag drops while showing and returns after the
        // reload.
        MobileAds.failLoads = true;
        launch();
        assertTrue(module().mUnityAdsLoaded2);
        activity.showAdmobInterstitial();
        assertFalse(module().mUnityAdsLoaded2);
        idle();
        assertTrue(module().mUnityAdsLoaded2);
        // A non-rewarded show sends no completion to the native side.
        assertTrue(calls("nativeUnityAdsComplete").isEmpty());
    }

    /** Launches with the given sources loading, calls showOtherAds and names the sources it showed. */
    private List<String> shownByShowOtherAds(boolean admob, boolean unity, boolean appLovin, boolean facebook) {
        // Reset first so that the completion count compared at the end belongs to this run alone.
        ShadowAppActivity.reset();
        MobileAds.failLoads = !admob;
        UnityAds.failLoads = !unity;
        AppLovinSdk.failLoads = !appLovin;
        AudienceNetworkAds.failLoads = !facebook;
        launch();
        // getUnityAdsEnable is expected to be 1 when at least one of the four sources loaded and 0
        // when none did.
        assertEquals(admob || unity || appLovin || facebook ? 1 : 0, activity.getUnityAdsEnable());
        RewardedVideoAd facebookAd = module().facebookVideoAd;
        activity.showOtherAds();
        List<String> shown = new ArrayList<>();
        // A source counts as shown when its ready state was used up: AdMob's rewarded ad is null,
        // Unity's flag is cleared, AppLovin is not ready, or Facebook's ad object differs from the
        // one captured before the call.
        if (admob && activity.mAdmobRewardedVideoAd == null) shown.add("AdMob");
        if (unity && !module().mUnityAdsLoaded) shown.add("Unity");
        if (appLovin && !activity.myIncent.isAdReadyToDisplay()) shown.add("AppLovin");
        if (facebookAd != module().facebookVideoAd) shown.add("Facebook");
        // All four checks run before idle(), because the reloads during idle would restore these
        // states.
        idle();
        // Each rewarded source that showed must report exactly one completion.
        assertEquals(shown.size(), calls("nativeUnityAdsComplete").size());
        return shown;
    }

    @Test
    public void showOtherAdsFollowsItsOrder() {
        // Expected order: AdMob whenever it loaded, then Unity or AppLovin, then Facebook last;
        // with nothing loaded nothing shows.
        assertEquals(List.of("AdMob"), shownByShowOtherAds(true, true, true, true));
        assertEquals(List.of("AdMob"), shownByShowOtherAds(true, false, false, false));
        List<String> split = shownByShowOtherAds(false, true, true, true);
        // Either Unity or AppLovin is accepted here, so which of the two wins when both are loaded
        // is not fixed.
        assertTrue(split.equals(List.of("Unity")) || split.equals(List.of("AppLovin")));
        assertEquals(List.of("AppLovin"), shownByShowOtherAds(false, false, true, true));
        assertEquals(List.of("Unity"), shownByShowOtherAds(false, true, false, true));
        assertEquals(List.of("Facebook"), shownByShowOtherAds(false, false, false, true));
        assertEquals(List.of(), shownByShowOtherAds(false, false, false, false));
    }

    @Test
    public void eachRewardedCallShowsItsOwnSource() {
        launch();
        activity.showAdmobRewardAds();
        assertNull(activity.mAdmobRewardedVideoAd);
        idle();
        assertNotNull(activity.mAdmobRewardedVideoAd);
        activity.playRewarded();
        assertFalse(activity.myIncent.isAdReadyToDisplay());
        idle();
        assertTrue(activity.myIncent.isAdReadyToDisplay());
        activity.showUnityAds();
        assertFalse(module().mUnityAdsLoaded);
        idle();
        // showOnlyUnityAds and the module's showUnityVideoAds each use Unity too, and each waits
        // for the reload before the next show.
        activity.showOnlyUnityAds();
        assertFalse(module().mUnityAdsLoaded);
        idle();
        module().showUnityVideoAds();
        assertFalse(module().mUnityAdsLoaded);
        idle();
        assertTrue(module().mUnityAdsLoaded);
        RewardedVideoAd facebookAd = module().facebookVideoAd;
        activity.showFacebookVideoAd(1);
        // Facebook's ad object is replaced on show rather than cleared, so comparing references
        // tells that it was shown.
        assertNotSame(facebookAd, module().facebookVideoAd);
        idle();
        assertTrue(module().checkFacebookVideoAd());
        // Six completions: AdMob, AppLovin, three Unity shows and Facebook.
        assertEquals(6, calls("nativeUnityAdsComplete").size());
    }

    @Test
    public void facebookNotLoadedFallsBackToShowOtherAds() {
        // With Facebook not loaded, showFacebookVideoAd(0) is expected to hand over to
        // showOtherAds, which picks AdMob first.
        AudienceNetworkAds.failLoads = true;
        launch().showFacebookVideoAd(0);
        assertNull(activity.mAdmobRewardedVideoAd);
        idle();
        assertEquals(1, calls("nativeUnityAdsComplete").size());
    }

    @Test
    public void unityFlagStaysClearedWhenTheReloadFails() {
        launch();
        // Set after launch, so the first show works but its reload fails; the flag stays false and
        // the second show reports nothing, leaving one completion.
        UnityAds.failLoads = true;
        activity.showUnityAds();
        idle();
        assertFalse(module().mUnityAdsLoaded);
        activity.showUnityAds();
        idle();
        assertFalse(module().mUnityAdsLoaded);
        assertEquals(1, calls("nativeUnityAdsComplete").size());
    }

    @Test
    public void rewardedCallsWithNothingLoadedShowNothing() {
        // With AdMob and AppLovin not loaded, their direct calls must not fall back to any other
        // source, so no completion arrives.
        MobileAds.failLoads = true;
        AppLovinSdk.failLoads = true;
        launch().showAdmobRewardAds();
        activity.playRewarded();
        idle();
        assertTrue(calls("nativeUnityAdsComplete").isEmpty());
    }
}
