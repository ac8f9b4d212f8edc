/*
 * Stand-in for the ad service's listener, which is not rebuilt here: the callbacks that the
 * app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
