// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A banner: a plain box with the word "Ad". A load reports onAdLoaded from the main looper, never
 * inside loadAd. A tap on a loaded banner reports onAdOpened, and the next resume() onAdClosed,
 * as when the user comes back from the ad.
 */
public class AdView extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded, opened;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loaded && listener != null) {
					opened = true;
					listener.onAdOpened();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ignores the request and always succeeds; the SDK fetches an ad and can report
	 * onAdFailedToLoad.
	 */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	/**
	 * Empty here; the SDK's banner pauses.
	 */
	public void pause() {
	}

	public void resume() {
		if (opened) {
			opened = false;
			if (listener != null) {
				listener.onAdClosed();
			}
		}
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		loaded = false;
	}
}
