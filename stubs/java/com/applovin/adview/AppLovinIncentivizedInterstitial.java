// Stand-in for the AppLovin SDK (not served here): a blank rewarded ad, loaded on the main looper
// and played through at once when shown. The listeners that the code passes as null are untyped.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private boolean ready;

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(Object loadListener) {
        new Handler(Looper.getMainLooper()).post(() -> ready = !AppLovinSdk.failLoads);
    }

    public boolean isAdReadyToDisplay() {
        return ready;
    }

    public void show(Context context, Object rewardListener, Object playbackListener, AppLovinAdDisplayListener displayListener) {
        if (!ready) {
            return;
        }
        ready = false;
        AppLovinAd ad = new AppLovinAd() {
        };
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
    }
}
