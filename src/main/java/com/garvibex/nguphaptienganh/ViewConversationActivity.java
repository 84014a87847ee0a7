/*
 * Shows the English and Vietnamese lines of one conversation category, and reads a line's English
 * text aloud when it is tapped. onCreate takes the category position and title from the intent
 * extras and makes sure the database file exists. It then hands the position to the helper and
 * loads the matching rows into the list adapter. A TextToSpeech engine is created afterwards. The
 * banner ad is requested first, its frame is shown once an ad arrives, and the lifecycle callbacks
 * pause, resume and release the ad view and the speech engine.
 */
package com.garvibex.nguphaptienganh;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvibex.nguphaptienganh.utils.DBHelperCipher;
import com.garvibex.nguphaptienganh.utils.MyAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class ViewConversationActivity extends Activity {

	
    AdView adView;
	FrameLayout fm;
	AdRequest adRequest;
    
	DBHelperCipher db;
	MyAdapterConversation  mAdapter;
	ListView mListview;
	private ArrayList<String> lv_arr;
	
	 TextToSpeech ttobj;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egconversation);
		
		// Setting the status bar colour needs API 21, so older devices keep the theme's default
		// colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    Window window = getWindow();
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(Color.parseColor("#004D40"));
		}
		
		LoadAd();
	
		// These defaults apply when the activity starts without extras: position 0 queries cate_id
		// 0, and the title stays null.
		int position = 0;
		String titlename = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			position = extras.getInt("POSITION");
			titlename = extras.getString("NAME_TITLE");
		}
		
		TextView tv_title = (TextView) findViewById(R.id.title_name);

		tv_title.setText(titlename);
		tv_title.setSelected(true);
		
		db = new DBHelperCipher(this);
		try {
			db.createDatabase();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// The position must be set before getConversationsContent, because its query filters on
		// cate_id equal to the stored value and returns each row as "english\nvietnamese".
		db.setPosition(position);
		
		lv_arr = db.getConversationsContent(this);
		mAdapter = new MyAdapterConversation(getApplicationContext(), R.layout.list_item_conversation, lv_arr);
		mListview = (ListView) findViewById(R.id.list_view_home);
		mListview.setAdapter(mAdapter);

		
		// The engine initialises asynchronously, so the UK locale is applied inside the callback,
		// and only when the status is not ERROR.
		ttobj = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					ttobj.setLanguage(Locale.UK);
				}
			}
		});
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// The text comes from the row's item_text_en view rather than from lv_arr, so only
				// the English part is spoken, and QUEUE_FLUSH cuts off any speech still playing.
				String select = ((TextView) v.findViewById(R.id.item_text_en)).getText().toString();
				ttobj.speak(select, TextToSpeech.QUEUE_FLUSH, null);
			}

		});
		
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

				MyDialogsManager dg = new MyDialogsManager(ViewConversationActivity.this);
				dg.showCustomDialog();
			}
		});
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void LoadAd()
	{
		
	    adView = (AdView)findViewById(R.id.adView_mainActivity);
		// One request is built and reused for every load, and the emulator and the device id from
		// resources are marked as test devices.
		adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice(getString(R.string.ad_device_id))
		.build();
	
	    // Set an AdListener.
		adView.setAdListener(new MyAdListener(this) {
			
			@Override
			public void onAdLoaded() {
				// The ad frame is looked up only here, when an ad loads, and it slides in from the
				// bottom.
				fm = (FrameLayout) findViewById(R.id.frame_adview);
				fm.setVisibility(View.VISIBLE);
		        fm.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load is retried at once with the same request.
				adView.loadAd(adRequest);
			}
			@Override
		      public void onAdClosed() {
				// This hides the frame that was found in onAdLoaded.
				fm.setVisibility(View.GONE);
				 
		      }
		    });
		
		adView.loadAd(adRequest);
		
    }
	

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
    public void onDestroy() {
        // The ad view and the speech engine are released here, and both are null-checked in case
        // creation stopped early.
        super.onDestroy();
        
        if (adView != null) {
            adView.destroy();
        }
        if (ttobj != null) {
            ttobj.shutdown();
        }
    }
	 
	
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming in onResume keeps the ad inactive while the activity is
        // hidden.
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
