/*
 * Delivers whether the user agreement has an update, along with the adult age and both agreement
 * links.
 */
package com.drateno.android.sdk.callback;

public interface Yodo1QueryUserAgreementCallback {

    void onResult(boolean hasUpdate, int adultAge, String termsLink, String privacyLink);
}
