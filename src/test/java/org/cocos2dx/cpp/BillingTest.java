/*
 * Checks the in-app purchase flow against BillingClient's product list. Products added before
 * launch reach native through nativeSetPrice, purchases end in nativeBillingReponse or
 * nativeInappCancel, and consumes end in nativeShowInappCompletePopup. BillingClient.setPaid must
 * come before buyInapp for a purchase to send a receipt. receipt() turns the hex text sent to
 * native back into JSON so its fields can be checked.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BillingTest extends LaunchedAppTest {

    private AppActivity launchWithProducts() {
        // Index 3 is added before index 0, with an unlisted product between them, so both the
        // order of the details and the filtering to INAPP_LIST are tested.
        BillingClient.addProduct(AppActivity.INAPP_LIST[3], "Gem pack 4", "₩20,000");
        BillingClient.addProduct("com.example.not.listed", "Other", "₩1");
        BillingClient.addProduct(AppActivity.INAPP_LIST[0], "Gem pack 1", "₩3,000");
        return launch();
    }

    /** Decodes the receipt that reached the native side; its JSON is ASCII, two hex digits a byte. */
    private static JSONObject receipt(List<Object> billingResponse) throws Exception {
        // The hex text is argument 1; e.g. the pair "41" parses to 65, appended as 'A'.
        String hex = (String) billingResponse.get(1);
        StringBuilder json = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            json.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return new JSONObject(json.toString());
    }

    @Test
    public void pricesReachNativeUnderTheirInappIndex() {
        launchWithProducts();
        // Each call carries price, title and INAPP_LIST index, in the order the details arrived;
        // the unlisted product sends nothing.
        assertEquals(Arrays.asList(
                Arrays.asList("₩20,000", "Gem pack 4", 3),
                Arrays.asList("₩3,000", "Gem pack 1", 0)), calls("nativeSetPrice"));
        // getSkuIndex is the position in the details as they came.
        assertEquals(0, activity.getSkuIndex(AppActivity.INAPP_LIST[3]));
        assertEquals(1, activity.getSkuIndex(AppActivity.INAPP_LIST[0]));
    }

    @Test
    public void unpaidPurchaseIsCancelled() {
        // Without setPaid the purchase is cancelled and no receipt goes to native.
        launchWithProducts().buyInapp(0);
        idle();
        assertEquals(1, calls("nativeInappCancel").size());
        assertTrue(calls("nativeBillingReponse").isEmpty());
    }

    @Test
    public void paidPurchaseSendsTheReceipt() throws Exception {
        launchWithProducts();
        BillingClient.setPaid(AppActivity.INAPP_LIST[3]);
        activity.buyInapp(3);
        idle();
        List<Object> response = calls("nativeBillingReponse").get(0);
        // Argument 0 is the INAPP_LIST index and argument 2 the package name; signedData is itself
        // a JSON string, holding the token the activity keeps in mPurchaseToken.
        assertEquals(3, response.get(0));
        assertEquals("com.developersister.BlackSmith", response.get(2));
        JSONObject receipt = receipt(response);
        assertEquals("YOUR_LICENSE_PUBLIC_KEY", receipt.getString("publicKey"));
        JSONObject signedData = new JSONObject(receipt.getString("signedData"));
        assertEquals(AppActivity.INAPP_LIST[3], signedData.getString("productId"));
        assertEquals(activity.mPurchaseToken, signedData.getString("purchaseToken"));
        assertTrue(receipt.getString("signature").length() > 0);
    }

    @Test
    public void ownedPurchaseIsSentAgain() throws Exception {
        launchWithProducts();
        BillingClient.setPaid(AppActivity.INAPP_LIST[0]);
        activity.buyInapp(0);
        idle();
        // Buying an owned product that was never consumed sends the same signed data again instead
        // of cancelling.
        activity.buyInapp(0);
        idle();
        List<List<Object>> responses = calls("nativeBillingReponse");
        assertEquals(2, responses.size());
        assertEquals(receipt(responses.get(0)).getString("signedData"), receipt(responses.get(1)).getString("signedData"));
        assertTrue(calls("nativeInappCancel").isEmpty());
    }

    @Test
    public void buyDoesNothingBeforeDetailsOrOutOfRange() {
        launch();
        // Without products the details are empty, so every sku gives -1 and buyInapp(0) reports
        // nothing.
        assertEquals(-1, activity.getSkuIndex(AppActivity.INAPP_LIST[0]));
        activity.buyInapp(0);
        BillingClient.addProduct(AppActivity.INAPP_LIST[0], "Gem pack 1", "₩3,000");
        launch();
        assertEquals(-1, activity.getSkuIndex(null));
        assertEquals(-1, activity.getSkuIndex(AppActivity.INAPP_LIST[1]));
        // Index -1, the list length, and an index whose product is not in the details must all be
        // ignored without a cancel.
        activity.buyInapp(-1);
        activity.buyInapp(AppActivity.INAPP_LIST.length);
        activity.buyInapp(1);
        idle();
        assertEquals(Collections.emptyList(), calls("nativeInappCancel"));
    }

    @Test
    public void consumeByIndexOrSkuShowsTheCompletePopup() {
        launchWithProducts();
        BillingClient.setPaid(AppActivity.INAPP_LIST[0]);
        BillingClient.setPaid(AppActivity.INAPP_LIST[3]);
        activity.buyInapp(0);
        idle();
        // consumePurchase takes an index or a sku string; each successful consume shows the popup
        // with the product's INAPP_LIST index.
        activity.consumePurchase(0);
        idle();
        activity.buyInapp(3);
        idle();
        activity.consumePurchase(AppActivity.INAPP_LIST[3]);
        idle();
        assertEquals(Arrays.asList(Arrays.asList(0), Arrays.asList(3)), calls("nativeShowInappCompletePopup"));
        // Both tokens were consumed, so the first product can be bought anew.
        activity.buyInapp(0);
        idle();
        // Three receipts: the two first buys plus the new buy after consumption.
        assertEquals(3, calls("nativeBillingReponse").size());
    }

    @Test
    public void consumeOfAnUnknownTokenShowsNoPopup() {
        // Consuming before any purchase, and consuming the same token a second time, both show no
        // popup; only the consume after a paid buy does.
        launchWithProducts().consumePurchase(0);
        idle();
        BillingClient.setPaid(AppActivity.INAPP_LIST[0]);
        activity.buyInapp(0);
        idle();
        activity.consumePurchase(0);
        idle();
        activity.consumePurchase(0);
        idle();
        assertEquals(1, calls("nativeShowInappCompletePopup").size());
    }
}
