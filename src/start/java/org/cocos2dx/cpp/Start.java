package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The start, not one of the tests: Robolectric, the host here, launches AppActivity as Android
 * does, with the store console offering the game's products. Prints what reached the native side
 * and whether the sign-in screen was asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        for (String sku : AppActivity.INAPP_LIST) {
            BillingClient.addProduct(sku, sku.substring(sku.lastIndexOf('.') + 1), "₩1,000");
        }
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Native calls:");
        for (List<Object> call : ShadowAppActivity.calls) {
            System.out.println("  " + call.get(0) + call.subList(1, call.size()));
        }
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        boolean signInAsked = started != null && GoogleSignInClient.ACTION_SIGN_IN.equals(started.intent.getAction());
        System.out.println("Sign-in screen asked for: " + (signInAsked ? "yes" : "no"));
    }
}
