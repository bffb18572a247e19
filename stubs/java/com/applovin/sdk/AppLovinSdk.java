// Stand-in for the AppLovin SDK (not served here; an ad service is not rebuilt): it serves blank
// ads. A test may set failLoads to make AppLovin's loads fail.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    public static boolean failLoads;

    public static void initializeSdk(Context context) {
    }
}
