/* Stand-in for Google Play Billing Library (billing service: not served here, and it needs the Play Store app):
 * the ids a billing flow was given, carried by the purchase it made. */
package com.android.billingclient.api;

public final class AccountIdentifiers {
    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }
}
