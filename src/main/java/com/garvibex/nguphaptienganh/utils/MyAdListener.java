/*
 * Adapts the ads library's listener to take a Context and overrides five of its callbacks with
 * empty bodies.
 */
package com.garvibex.nguphaptienganh.utils;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/**
 * Every callback is empty, so subclasses override only the events they handle.
 */
public class MyAdListener extends AdListener {

	private Context mContext;

	public MyAdListener(Context context) {
		mContext = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdClosed() {
	}
}
