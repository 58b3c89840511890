/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): the callback of a shown ad.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }
}
