/*
 * Stand-in for the ad service's full-screen ad, which is not rebuilt here. loadAd makes the ad
 * loaded at once and tells the listener onAdLoaded; show() of a loaded ad shows nothing, makes
 * it unloaded and tells the listener onAdClosed, so the app's flows after an ad go on.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		listener.onAdLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			listener.onAdClosed();
		}
	}
}
