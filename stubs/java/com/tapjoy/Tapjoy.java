// Stand-in for the Tapjoy SDK (not served here; an ad service is not rebuilt): it connects at once
// (a test may set failConnect to make the connection fail), keeps the user's currency balance, and keeps what trackPurchase, setUserLevel and trackEvent
// received, in order. Answers come on the main looper.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public final class Tapjoy {
    static final String CURRENCY = "Energy";
    public static final List<List<Object>> received = new ArrayList<>();
    public static boolean failConnect;
    static int balance;
    static TJVideoListener videoListener;

    public static void reset() {
        received.clear();
        failConnect = false;
        balance = 0;
        videoListener = null;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, ?> flags, TJConnectListener listener) {
        post(failConnect ? listener::onConnectFailure : listener::onConnectSuccess);
        return true;
    }

    public static String getVersion() {
        return "stand-in";
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        return new TJPlacement(name, listener);
    }

    public static void setVideoListener(TJVideoListener listener) {
        videoListener = listener;
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        post(() -> listener.onGetCurrencyBalanceResponse(CURRENCY, balance));
    }

    public static void spendCurrency(int amount, TJSpendCurrencyListener listener) {
        post(() -> {
            balance -= amount;
            listener.onSpendCurrencyResponse(CURRENCY, balance);
        });
    }

    public static void trackPurchase(String productName, String currencyCode, double price, String campaignId) {
        received.add(Arrays.asList("trackPurchase", productName, currencyCode, price, campaignId));
    }

    public static void setUserLevel(int userLevel) {
        received.add(Arrays.asList("setUserLevel", userLevel));
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        received.add(Arrays.asList("trackEvent", category, name, parameter1, parameter2, value));
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
