// Stand-in for Meta's Audience Network SDK (not served here; an ad service is not rebuilt): it
// serves blank ads. A test may set failLoads to make its loads fail.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean failLoads;

    public static void initialize(Context context) {
    }
}
