/*
 * Shows one grammar lesson from the app's bundled HTML assets in a WebView. The screen has a title
 * bar, a home button that closes the screen and a menu button that opens a dialog. Intent extras
 * choose the lesson, and a banner ad is loaded and retried whenever loading fails.
 */
package com.garvibex.nguphaptienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvibex.nguphaptienganh.utils.MyAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ViewContentActivity extends Activity {

	// ads
	AdView adView;
	FrameLayout fm;

	AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_content);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#004D40"));
		}

		LoadAd();

		Bundle extras = getIntent().getExtras();
		int position = 0;
		String titleName = null;
		String subFolder = null;
		if (extras != null) {
			position = extras.getInt("POSITION");
			titleName = extras.getString("NAME_TITLE");
			subFolder = extras.getString("SUB_FOLDER");
		}

		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(titleName);
		tv_title.setSelected(true);

		WebView wv = (WebView) findViewById(R.id.webview);
		wv.loadUrl("file:///android_asset/" + subFolder + "/" + position + ".htm");

		LinearLayout btnHome = (LinearLayout) findViewById(R.id.icon_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		LinearLayout btnMenu = (LinearLayout) findViewById(R.id.icon_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialogsManager dg = new MyDialogsManager(ViewContentActivity.this);
				dg.showCustomDialog();

			}
		});

	}

	public void finish() {
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The banner frame is revealed with a slide-in animation once an ad loads.
	 */
	public void LoadAd() {
		// Ads
		adView = (AdView) findViewById(R.id.adView_mainActivity);

		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.ad_device_id)).build();

		adView.setAdListener(new MyAdListener(this) {

			@SuppressLint("NewApi")
			public void onAdLoaded() {
				fm = (FrameLayout) findViewById(R.id.frame_adview);
				fm.setVisibility(View.VISIBLE);
				fm.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
			}

			public void onAdFailedToLoad(int errorCode) {
				// A failed load at once requests another ad with the same request.
				adView.loadAd(adRequest);
			}

			public void onAdClosed() {
				fm.setVisibility(View.GONE);
			}

		});

		adView.loadAd(adRequest);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}


}
