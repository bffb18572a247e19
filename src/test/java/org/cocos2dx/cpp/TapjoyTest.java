/*
 * Drives AppActivity's Tapjoy rewarded video and its Unity Ads fallback, reading results from
 * recorded native callbacks and from the Tapjoy class's balance and received calls. Showing ready
 * Tapjoy content pays 5 through nativeTapjoyAdsComplete; when none is ready a Unity video plays in
 * its place and pays the same way. Static flags such as UnityAds.failLoads and Tapjoy.failConnect
 * are set before launch or between calls to force failures.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TapjoyTest extends LaunchedAppTest {

    /**
     * -1 stays if no balance has been answered by the time idle returns.
     */
    private static int balance() {
        int[] balance = {-1};
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            @Override
            public void onGetCurrencyBalanceResponse(String currencyName, int amount) {
                balance[0] = amount;
            }

            @Override
            public void onGetCurrencyBalanceResponseFailure(String error) {
            }
        });
        idle();
        return balance[0];
    }

    @Test
    public void startConnectsAndRequestsHeroEnergy() {
        launch();
        assertEquals("HeroEnergy", activity.tapjoyP.getName());
        assertTrue(activity.tapjoyP.isContentReady());
    }

    @Test
    public void readyVideoGivesFiveAndSpendsTheBalance() {
        launch().showTapjoyAds();
        // The show uses up the content at once; the reward is posted and arrives only after idle.
        assertFalse(activity.tapjoyP.isContentReady());
        idle();
        assertEquals(List.of(List.of(5)), calls("nativeTapjoyAdsComplete"));
        assertEquals(0, balance());
        assertTrue("the dismissal requests new content", activity.tapjoyP.isContentReady());
        assertTrue(calls("nativeUnityAdsComplete").isEmpty());
    }

    @Test
    public void notReadyShowsUnityForTapjoyOnce() {
        launch().showTapjoyAds();
        // No idle ran since the first show, so no new content is ready and Unity plays for Tapjoy,
        // paying the Tapjoy callback.
        activity.showTapjoyAds();
        idle();
        assertEquals(List.of(List.of(5), List.of(5)), calls("nativeTapjoyAdsComplete"));
        assertTrue(calls("nativeUnityAdsComplete").isEmpty());
        // A later showUnityAds is an ordinary Unity view, reported once through its own callback.
        activity.showUnityAds();
        idle();
        assertEquals(1, calls("nativeUnityAdsComplete").size());
    }

    @Test
    public void unityForTapjoyThatShowsNothingLeavesTheNextViewToUnity() {
        UnityAds.failLoads = true;
        launch().showTapjoyAds();
        activity.showTapjoyAds();
        // The flag is cleared before idle so later loads succeed.
        UnityAds.failLoads = false;
        idle();
        activity.showUnityAds();
        idle();
        assertEquals(1, calls("nativeUnityAdsComplete").size());
    }

    @Test
    public void withoutTapjoyConnectedUnityShowsForIt() {
        Tapjoy.failConnect = true;
        launch();
        assertEquals(1, activity.getTapjoyAdsEnable());
        activity.showTapjoyAds();
        idle();
        assertEquals(List.of(List.of(5)), calls("nativeTapjoyAdsComplete"));
    }

    @Test
    public void tapjoyAdsEnableFollowsBothSources() {
        UnityAds.failLoads = true;
        launch();
        assertEquals(1, activity.getTapjoyAdsEnable());
        activity.showTapjoyAds();
        // 1 while either source has a video: Tapjoy content at launch, then 0 once it is used with
        // Unity failing, then 1 after Unity loads again.
        assertEquals(0, activity.getTapjoyAdsEnable());
        UnityAds.failLoads = false;
        activity.showUnityAds();
        idle();
        assertEquals(1, activity.getTapjoyAdsEnable());
    }

    @Test
    public void zeroBalanceIsAskedAgainAtMostFiveTimes() {
        // Each zero answer asks again and counts in mTapjoyCheckCnt; the asks stop at 5 and pay
        // nothing.
        launch().onGetCurrencyBalanceResponse("Energy", 0);
        idle();
        assertEquals(5, activity.mTapjoyCheckCnt);
        assertTrue(calls("nativeTapjoyAdsComplete").isEmpty());
    }

    @Test
    public void trackingReachesTapjoy() {
        BillingClient.addProduct(AppActivity.INAPP_LIST[2], "Gem pack 3", "₩10,000");
        launch().sendTrackPurchase(2);
        activity.sendTrackPurchase(-1);
        // Indexes -1 and 10 send nothing; only index 2 is in the expected list.
        activity.sendTrackPurchase(10);
        activity.sendTrackUserTaskLv(7);
        // trackEvent gets the first two arguments swapped and the value as a long.
        activity.sendTrackEvent("open", "shop", "tab", "gems", 3);
        idle();
        assertEquals(Arrays.asList(
                Arrays.asList("trackPurchase", "Gem pack 3", "KRW", 10000.0, "Normal"),
                Arrays.asList("setUserLevel", 7),
                Arrays.asList("trackEvent", "shop", "open", "tab", "gems", 3L)), Tapjoy.received);
    }
}
