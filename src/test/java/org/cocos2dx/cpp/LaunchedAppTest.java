/*
 * Base for the Robolectric tests of AppActivity: launch brings the activity up and drains its main
 * looper, and the helpers read what the code left behind, such as recorded native calls,
 * activities started for a result and the latest alert. Subclasses call launch first, as activity
 * and controller are only set there, and idle after each step whose effect is posted. After each
 * test the static state kept by the shadows and the billing, sign-in, games and ad classes is
 * cleared so it does not carry into the next test.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.games.Games;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Launches AppActivity as Android does and resets every stand-in after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedAppTest {
    ActivityController<AppActivity> controller;
    AppActivity activity;

    AppActivity launch() {
        // setup() runs create, start, postCreate, resume and visible in that order, as a real
        // launch does.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** The activity's CommonModule, as the native side reaches it. */
    CommonModule module() {
        // Read by reflection, so renaming that field breaks every test that uses this.
        return ReflectionHelpers.getField(activity, "mGameModule");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The arguments of each native call of that name, in order. */
    static List<List<Object>> calls(String name) {
        List<List<Object>> found = new ArrayList<>();
        // Each record is the native method's name followed by its arguments, so
        // [nativeTapjoyAdsComplete, 5] yields [5].
        for (List<Object> call : ShadowAppActivity.calls) {
            if (call.get(0).equals(name)) {
                found.add(call.subList(1, call.size()));
            }
        }
        return found;
    }

    /** Drains the activities started for a result; returns those started with that request code. */
    List<Intent> startedForResult(int requestCode) {
        List<Intent> found = new ArrayList<>();
        ShadowActivity.IntentForResult started;
        // Each entry is removed as it is read, so starts with other request codes are discarded
        // too.
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (started.requestCode == requestCode) {
                found.add(started.intent);
            }
        }
        return found;
    }

    /** Answers the sign-in screen that was asked for. */
    void answerSignIn(int resultCode, Intent data) {
        // Robolectric matches this intent against the one started for a result and calls
        // onActivityResult with that request code.
        shadowOf(activity).receiveResult(new Intent(GoogleSignInClient.ACTION_SIGN_IN), resultCode, data);
        idle();
    }

    void signIn() {
        answerSignIn(Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "player-1"));
    }

    static String latestAlertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @After
    public void resetStandIns() {
        ShadowAppActivity.reset();
        BillingClient.reset();
        Games.reset();
        new GoogleSignInClient().signOut();
        UnityAds.reset();
        Tapjoy.reset();
        MobileAds.failLoads = false;
        AppLovinSdk.failLoads = false;
        AudienceNetworkAds.failLoads = false;
    }
}
