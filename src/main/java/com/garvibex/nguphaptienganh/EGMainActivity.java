/*
 * Shows one of three lesson lists, picked by the integer extra "TITLE_NAME" that
 * EGStartActivity.StartActivity sends. For 0 the list comes from a string-array resource; for 1
 * and 2 it comes from DBHelperCipher, after createDatabase has run. Tapping a row opens
 * ViewContentActivity for the two grammar lists, or ViewConversationActivity for conversations.
 * Either way it passes a 1-based position and the row text. A banner ad is requested first in
 * onCreate, and it is paused, resumed and destroyed along with the activity lifecycle.
 */
package com.garvibex.nguphaptienganh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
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

public class EGMainActivity extends Activity {

	/**
	 * Indexed by idname, so it needs an entry for each value 0 to 2 that the start screen sends;
	 * any other extra throws at the setText call below.
	 */
	String[] titlename = {"Grammar Basic","Grammar In Use","Conversations"};
	/**
	 * Only two entries, because it is read only in the non-conversation branch of the click
	 * handler, where idname is 0 or 1.
	 */
	String[] subfolder = { "grammarbasic", "grammarinuse"};
	
	ListView mListview;
	private ArrayList<String> lv_arr;
	DBHelperCipher db;
	/**
	 * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 when the key is
	 * absent, so the first list is the fallback.
	 */
	int idname = 0;

	 AdView adView;
	 AdRequest adRequest;
	 FrameLayout fm;
	 
	 MyAdapterConversation mAdapterConversation ;
	 MyAdapterGrammar mAdapterGrammar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_egmain);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			  Window window = getWindow();
			  window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			  window.setStatusBarColor(Color.parseColor("#004D40"));
			}
		// Sets fm and adView before anything else, and the lifecycle methods below rely on those
		// fields.
		LoadAd();

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			idname = extras.getInt("TITLE_NAME");
		}

		TextView tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(titlename[idname]);
		
		db = new DBHelperCipher(this);
		try {
			// createDatabase has to run before getGrammarInUse or getConversations. An IOException
			// is only printed, and the queries below still run.
			db.createDatabase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		mListview = (ListView) findViewById(R.id.list_view_home);
		

		// There is no default case, so an idname above 2 would leave the list without an adapter;
		// titlename would already have thrown by then.
		switch (idname) {
		case 0:
			String[] list = getResources().getStringArray(R.array.muclucontap);
		      // Copies the resource array into an ArrayList, so every branch hands the same list
		      // type to its adapter.
		      lv_arr= new ArrayList<String>(list.length);
		      for(String file: list){
		         lv_arr.add(file);
		      }
			mAdapterGrammar = new MyAdapterGrammar(getApplicationContext(),
					R.layout.list_item, lv_arr);
			mListview.setAdapter(mAdapterGrammar);
			break;
		case 1:
			lv_arr = db.getGrammarInUse(this);
			mAdapterGrammar = new MyAdapterGrammar(getApplicationContext(),
					R.layout.list_item, lv_arr);
			mListview.setAdapter(mAdapterGrammar);
			break;
		case 2:
			lv_arr = db.getConversations(this);
			mAdapterConversation = new MyAdapterConversation(
					getApplicationContext(), R.layout.list_item_conversation, lv_arr);
			mListview.setAdapter(mAdapterConversation);
			break;

		}

		// The branch is chosen by idname, not by the adapter, and text is read from the tapped
		// row's own views, so the ids looked up must exist in the layout that the matching adapter
		// inflates.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				if (idname==2){
					// Joins the item_text_en and item_text_vn texts with " - " to form the title
					// shown on the next screen.
					String select = ((TextView) v.findViewById(R.id.item_text_en)).getText()
							.toString()+" - "+
							((TextView) v.findViewById(R.id.item_text_vn)).getText().toString();
					
					Intent i = new Intent(EGMainActivity.this, ViewConversationActivity.class);
					
					// Positions are sent 1-based: tapping the first row sends 1, and the tenth
					// sends 10.
					i.putExtra("POSITION", position+1);
					i.putExtra("NAME_TITLE", select);
					
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}
				else {
				String select = ((TextView) v.findViewById(R.id.item_text))
						.getText().toString();
				
				Intent i = new Intent(EGMainActivity.this, ViewContentActivity.class);
				
				i.putExtra("POSITION", position+1);
				i.putExtra("NAME_TITLE", select);
				// Gives the content folder: grammarbasic when idname is 0 and grammarinuse when it
				// is 1.
				i.putExtra("SUB_FOLDER", subfolder[idname]);

				
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
				}
			}

		});

		//---- Footer ----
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
				MyDialogsManager dg = new MyDialogsManager(EGMainActivity.this);
				dg.showCustomDialog();
			}
		});
	}
	/*
	 * Load advertisements
	 */
	public void LoadAd() {
		fm = (FrameLayout) findViewById(R.id.frame_adview);
		adView = (AdView) findViewById(R.id.adView_mainActivity);
		adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(getString(R.string.ad_device_id)).build();
		// The ad frame becomes visible, with a slide-in from the bottom, only once an ad has
		// loaded, and it is hidden again when the ad is closed.
		adView.setAdListener(new MyAdListener(this){
			@Override
			public void onAdLoaded() {
				fm.setVisibility(View.VISIBLE);
				fm.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView
						.getContext()));
			}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load starts the same request again at once, with no count or delay.
				adView.loadAd(adRequest);
			}
			@Override
			public void onAdClosed() {
				fm.setVisibility(View.GONE);
			}
			
		});
		adView.loadAd(adRequest);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	@Override
	public void finish() {
		super.finish();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover an adView that findViewById did not find in the layout.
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
