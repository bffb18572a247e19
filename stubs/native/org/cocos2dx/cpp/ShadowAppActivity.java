// Stand-in for the game's C++ side (a game engine plus game, not rebuilt): a Robolectric shadow of
// AppActivity that receives its native calls and records each one, name then arguments, in order.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each native method here only appends its name and arguments to calls; none of the C++ side's
 * work happens.
 */
@Implements(AppActivity.class)
public class ShadowAppActivity extends ShadowActivity {
    /**
     * Static, so entries from every activity and run pile up until reset clears them.
     */
    public static final List<List<Object>> calls = new ArrayList<>();

    private static void record(Object... call) {
        calls.add(Arrays.asList(call));
    }

    public static void reset() {
        calls.clear();
    }

    @Implementation
    protected static void nativeExit() {
        record("nativeExit");
    }

    @Implementation
    protected static void nativeInappCallback(int inappIndex, int type) {
        record("nativeInappCallback", inappIndex, type);
    }

    @Implementation
    protected static void nativeInappCancel() {
        record("nativeInappCancel");
    }

    @Implementation
    protected static void nativeLoadComplete(byte[] bytes) {
        record("nativeLoadComplete", bytes);
    }

    @Implementation
    protected static void nativeLoadFile(String fileName) {
        record("nativeLoadFile", fileName);
    }

    @Implementation
    protected static void nativeTapjoyAdsComplete(int amount) {
        record("nativeTapjoyAdsComplete", amount);
    }

    @Implementation
    protected static void nativeUnityAdsComplete() {
        record("nativeUnityAdsComplete");
    }

    @Implementation
    protected static void nativeSetNetworkState(int state) {
        record("nativeSetNetworkState", state);
    }

    @Implementation
    protected static void nativeAddUserGem(int amount) {
        record("nativeAddUserGem", amount);
    }

    @Implementation
    protected static void nativeSetPrice(String price, String title, int inappPrice) {
        record("nativeSetPrice", price, title, inappPrice);
    }

    @Implementation
    protected static void nativeShowInappCompletePopup(int inappIndex) {
        record("nativeShowInappCompletePopup", inappIndex);
    }

    @Implementation
    protected static void nativeBillingReponse(int index, String data, String packageName) {
        record("nativeBillingReponse", index, data, packageName);
    }
}
