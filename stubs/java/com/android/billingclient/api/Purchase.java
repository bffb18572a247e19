// Stand-in for the Play Billing client (not served here): a paid purchase whose original JSON holds
// its productId and purchaseToken, signed with a digest of that JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    final String sku;
    private final String token = UUID.randomUUID().toString();
    private final String originalJson;
    private final String signature;

    Purchase(String sku) {
        this.sku = sku;
        try {
            originalJson = new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
            // Unlike Play's RSA signature over the JSON, this is just a Base64 SHA-256 digest of
            // it.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8));
            signature = Base64.getEncoder().encodeToString(digest);
        } catch (JSONException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Never PENDING here, as a Play Billing purchase can be.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getSkus() {
        return List.of(sku);
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
