/*
 * Home screen that opens the three lesson lists, the grammar test, an options dialog, store pages
 * and a share sheet. Each list button calls StartActivity with 0, 1 or 2, and EGMainActivity reads
 * that value as its TITLE_NAME extra. The interstitial ad is shared state. LoadAd builds a fresh
 * ad and request, and the first successful load is shown at once. After that, StartActivity shows
 * the current ad on every third list opening and then calls LoadAd to replace it. Both the back
 * key and the home button show an exit dialog instead of closing.
 */
package com.garvibex.nguphaptienganh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.garvibex.nguphaptienganh.utils.MyAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class EGStartActivity extends Activity {
	InterstitialAd mInterstitial;
	/**
	 * Counts list openings since the last interstitial; it goes back to 0 each time it reaches 3.
	 */
	int count = 0;
	AdRequest adRequest;
	/**
	 * True until the first interstitial of this activity instance loads. Nothing sets it back to
	 * true, so only that first load is shown automatically.
	 */
	boolean first = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startmain);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			  Window window = getWindow();
			  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			  window.setStatusBarColor(Color.parseColor("#004D40"));
			}
		
		// Has to run before any StartActivity call, because StartActivity uses mInterstitial
		// without a null check.
		LoadAd();
		

		LinearLayout grammarbasic = (LinearLayout) findViewById(R.id.grammar_basic);
		grammarbasic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The values 0, 1 and 2 follow EGMainActivity's titlename order.
				StartActivity(0);
			}
		});
		LinearLayout grammarinuse = (LinearLayout) findViewById(R.id.grammar_in_use);
		grammarinuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity(1);
			}
		});
		LinearLayout conversations = (LinearLayout) findViewById(R.id.conversations);
		conversations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartActivity(2);
			}
		});
		
		LinearLayout grammartest = (LinearLayout) findViewById(R.id.grammar_test);
		grammartest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				Intent i = new Intent(EGStartActivity.this, GrammarTestActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			
			}
		});

		LinearLayout btnHome = (LinearLayout) findViewById(R.id.icon_home);
		btnHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed, so the home button gives the same exit dialog as the
				// back key.
				onBackPressed();
			}
		});

		// exit and share and rate app
		LinearLayout btnMenu = (LinearLayout) findViewById(R.id.icon_menu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialogsManager dg = new MyDialogsManager(EGStartActivity.this);
				dg.showCustomDialog();
			}
		});
		
		LinearLayout ratenow = (LinearLayout) findViewById(R.id.rate_now);
		ratenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the app's store page in whatever app handles ACTION_VIEW for a web
				// address.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://play.google.com/store/apps/details?id=com.garvibex.nguphaptienganh"));
						startActivity(browserIntent);
			}
		});
		
		LinearLayout moreapp = (LinearLayout) findViewById(R.id.more_app);
		moreapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
						Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
						startActivity(browserIntent);
			}
		});
		
		LinearLayout sharevia = (LinearLayout) findViewById(R.id.share_via);
		sharevia.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the store page address as plain text through a chooser, so the user picks
				// the target app.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.garvibex.nguphaptienganh");
				startActivity(Intent.createChooser(intent, "Share with"));
				
			}
		});

	}

	public void StartActivity(int id) {
		Intent i = new Intent(EGStartActivity.this, EGMainActivity.class);
		// The int passed here becomes EGMainActivity.idname.
		i.putExtra("TITLE_NAME", id);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_left);
		/*
		 * Show interstitial ad  
		 */
	    	count++;
	    	// Trace: the first and second openings leave count at 1 and 2. The third shows the
	    	// interstitial, resets count to 0 and starts a new load. The fourth and fifth openings
	    	// then show nothing, and the sixth shows an ad again.
	    	if (count==3){
	    	mInterstitial.show();
	    	count=0;
	    	// Replaces mInterstitial with a new instance. Because first is already false, the new
	    	// ad is only loaded and waits for the next third opening.
	    	LoadAd();
	    	}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onBackPressed() {
		// Back never finishes the activity directly; leaving is handled by the exit dialog.
		MyDialogsManager dg = new MyDialogsManager(EGStartActivity.this);
		dg.showExitDialog();
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/*
	 * Load advertisements
	 */
	public void LoadAd() {
		
		// Each call builds a new request and a new InterstitialAd and overwrites both fields.
		// Earlier instances keep their own listeners.
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.ad_device_id)).build();
		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_nterstitial));
		mInterstitial.setAdListener(new MyAdListener(this){
			@Override
			public void onAdLoaded() {
				if(first){
					first=false;
					// The first loaded ad shows right away. LoadAd then prepares the next one,
					// whose listener only keeps it loaded because first is now false.
					mInterstitial.show();
					LoadAd();
					}
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Retries with the same request straight away, with no count or delay.
				mInterstitial.loadAd(adRequest);
			}
		});
		mInterstitial.loadAd(adRequest);
		}
}
