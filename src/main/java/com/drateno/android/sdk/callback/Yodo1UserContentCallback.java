/*
 * Receives the consent settings that Yodo1UIHelper.getOnlineUserConsent reads from the server's
 * answer.
 */
package com.drateno.android.sdk.callback;

public interface Yodo1UserContentCallback {

    void onResult(boolean ignoreDialog, int age, int adultAge, String termsLink, String termsVersion, String privacyLink, String privacyVersion);
}
