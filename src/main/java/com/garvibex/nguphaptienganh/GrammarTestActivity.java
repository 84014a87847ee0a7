/*
 * Runs a timed 30-question grammar test, then a review pass over the same questions. onCreate
 * loads a random set of questions from the database, shows the first one and pauses its countdown
 * until the stop/play icon is pressed. The shared click listener records each chosen option and
 * the elapsed seconds on the current Question, and the Next button advances mQuestionPosition.
 * After the last question it shows the score and turns resultscheck on, so later presses step
 * through the answers read-only. Banner and interstitial ads load alongside, and opening a banner
 * ad pauses the timer.
 */
package com.garvibex.nguphaptienganh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garvibex.nguphaptienganh.utils.DBHelperCipher;
import com.garvibex.nguphaptienganh.utils.MyAdListener;
import com.garvibex.nguphaptienganh.utils.Question;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class GrammarTestActivity extends Activity {

	// ads
	AdView adView;
	InterstitialAd mInterstitial;
	FrameLayout fm;
	AdRequest adRequest;

	// variable
	DBHelperCipher db;

	Question current_question;

	List<Question> list_question;
	CountDownTimer mCountDownTimer;

	TextView questionnumber, tvQuestion, tvQuestionType, countdowntime;
	RadioGroup rdgAnswer;
	RadioButton rdAnswerA, rdAnswerB, rdAnswerC, rdAnswerD;
	LinearLayout mAnswerView, btnHome, btnShare,btnStopTest,ViewTime,iconstop;

	Button btNext;

	/**
	 * Full time per question in milliseconds. current_time holds the seconds left; it is updated
	 * on each tick and used to resume after a pause.
	 */
	int sumTime = 96 * 1000;
	int current_time = 96;
	/**
	 * Index of the question being answered or reviewed; reaching 30 brings up the summary screen.
	 */
	int mQuestionPosition = 0;
	int sumTestTime;

	/**
	 * checked lets Next advance; it is set by choosing an option or by the timer running out.
	 * resultscheck marks review mode. pause tells the stop icon and onFinish that the timer was
	 * stopped by hand. load records that an interstitial is ready to show.
	 */
	boolean checked = false, resultscheck = false, pause = false, load = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grammar_test_activity);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = this.getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#00796B"));
		}

		LoadAd();

		db = new DBHelperCipher(this);

		// Questions are read only after the database is prepared; exceptions from either step are
		// only printed.
		try {
			db.createDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			list_question = db.getRandomQuestion(30);

		} catch (Exception e) {
			e.printStackTrace();

		}

		questionnumber = (TextView) findViewById(R.id.tv_position_question);
		countdowntime = (TextView) findViewById(R.id.tv_time);
		mAnswerView = (LinearLayout) findViewById(R.id.answer_view);
		tvQuestion = (TextView) findViewById(R.id.tv_question);
		tvQuestionType = (TextView) findViewById(R.id.tv_question_type);

		rdgAnswer = (RadioGroup) findViewById(R.id.rdg_answer);

		rdAnswerA = (RadioButton) findViewById(R.id.rd_answer_a);
		rdAnswerB = (RadioButton) findViewById(R.id.rd_answer_b);
		rdAnswerC = (RadioButton) findViewById(R.id.rd_answer_c);
		rdAnswerD = (RadioButton) findViewById(R.id.rd_answer_d);

		rdAnswerA.setOnClickListener(mClickListener);
		rdAnswerB.setOnClickListener(mClickListener);
		rdAnswerC.setOnClickListener(mClickListener);
		rdAnswerD.setOnClickListener(mClickListener);
		
		btnHome = (LinearLayout) findViewById(R.id.icon_home);
		btnStopTest = (LinearLayout) findViewById(R.id.icon_stop);
		btnShare = (LinearLayout) findViewById(R.id.icon_share);
		
		btnHome.setOnClickListener(mClickListener);
		btnStopTest.setOnClickListener(mClickListener);
		btnShare.setOnClickListener(mClickListener);
		
		ViewTime = (LinearLayout) findViewById(R.id.view_time);
		iconstop= (LinearLayout) findViewById(R.id.icon_stop_image);
		btNext = (Button) findViewById(R.id.next);
		btNext.setOnClickListener(mClickListener);

		// The test dialog is shown and the first question is drawn, which starts a fresh timer.
		// The timer is then paused at once, so no time runs until the user presses the play/stop
		// icon.
		MyDialogsManager dg = new MyDialogsManager(this);
		dg.showTestDialog(this);
		ShowQuestion();
		PauseTest();

	}

	/**
	 * Fills the screen for the question at mQuestionPosition. In the test it restarts a full
	 * countdown; in review it shows time spent and the question type, locks the options and colors
	 * the correct one.
	 */
	public void ShowQuestion() {
		// Only the test restarts the countdown; review shows the stored time_test instead.
		if (!resultscheck) {
			CountTime(sumTime);

		}
		btnStopTest.setEnabled(true);
		iconstop.setBackgroundResource(R.drawable.ic_play);
		// The index is 0-based, so index 0 is labelled 1/30.
		questionnumber.setText(mQuestionPosition + 1 + "/30");
		current_question = list_question.get(mQuestionPosition);
		rdgAnswer.clearAnimation();
		rdgAnswer.clearCheck();
		rdAnswerA.setEnabled(true);
		rdAnswerB.setEnabled(true);
		rdAnswerC.setEnabled(true);
		rdAnswerD.setEnabled(true);
		tvQuestion.setVisibility(View.GONE);
		tvQuestion.setVisibility(View.VISIBLE);

		tvQuestion.setText(list_question.get(mQuestionPosition).question);

		rdAnswerA.setTextColor(Color.BLACK);
		rdAnswerB.setTextColor(Color.BLACK);
		rdAnswerC.setTextColor(Color.BLACK);
		rdAnswerD.setTextColor(Color.BLACK);

		rdAnswerA.setText(list_question.get(mQuestionPosition).answer_a);
		rdAnswerB.setText(list_question.get(mQuestionPosition).answer_b);
		rdAnswerC.setText(list_question.get(mQuestionPosition).answer_c);
		rdAnswerD.setText(list_question.get(mQuestionPosition).answer_d);

		if (resultscheck) {

			countdowntime.setText(list_question.get(mQuestionPosition).time_test + "s");
			tvQuestionType.setVisibility(View.VISIBLE);
			tvQuestionType.setText(list_question.get(mQuestionPosition).questionType);
			rdAnswerA.setEnabled(false);
			rdAnswerB.setEnabled(false);
			rdAnswerC.setEnabled(false);
			rdAnswerD.setEnabled(false);

			// Options whose text equals results, the correct answer, are colored red; if options
			// repeat, more than one can be marked.
			if (list_question.get(mQuestionPosition).results.equals(list_question.get(mQuestionPosition).answer_a)) {
				rdAnswerA.setTextColor(Color.parseColor("#FF0400"));
			}
			if (list_question.get(mQuestionPosition).results.equals(list_question.get(mQuestionPosition).answer_b)) {
				rdAnswerB.setTextColor(Color.parseColor("#FF0400"));
			}
			if (list_question.get(mQuestionPosition).results.equals(list_question.get(mQuestionPosition).answer_c)) {
				rdAnswerC.setTextColor(Color.parseColor("#FF0400"));
			}
			if (list_question.get(mQuestionPosition).results.equals(list_question.get(mQuestionPosition).answer_d)) {
				rdAnswerD.setTextColor(Color.parseColor("#FF0400"));
			}

			// The click listener stores the option's own reference in answer_checked, so == picks
			// out which radio button the learner chose.
			if (list_question.get(mQuestionPosition).answer_checked == list_question.get(mQuestionPosition).answer_a)
				rdAnswerA.setChecked(true);

			if (list_question.get(mQuestionPosition).answer_checked == list_question.get(mQuestionPosition).answer_b)
				rdAnswerB.setChecked(true);

			if (list_question.get(mQuestionPosition).answer_checked == list_question.get(mQuestionPosition).answer_c)
				rdAnswerC.setChecked(true);

			if (list_question.get(mQuestionPosition).answer_checked == list_question.get(mQuestionPosition).answer_d)
				rdAnswerD.setChecked(true);

		}

	}

	/**
	 * Builds one AdRequest shared by the banner and the interstitial. This runs again after an
	 * interstitial is shown, which reloads both ads for the next summary.
	 */
	public void LoadAd() {
		// Ads
		fm = (FrameLayout) findViewById(R.id.frame_adview);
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
			}

			// Opening the banner ad stops the countdown, so time spent outside the test is not
			// counted.
			public void onAdOpened() {
				PauseTest();
			}

			public void onAdClosed() {
				fm.setVisibility(View.GONE);
			}

		});

		adView.loadAd(adRequest);

		mInterstitial = new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_id_nterstitial));
		mInterstitial.setAdListener(new MyAdListener(this) {

			@Override
			public void onAdLoaded() {
				// The Next handler shows the interstitial only when this flag is set, and then
				// clears it.
				load = true;
			}

			@Override
			public void onAdFailedToLoad(int i) {
			}
		});
		mInterstitial.loadAd(adRequest);

	}

	/**
	 * Counts questions whose stored choice equals results. The fixed loop over indices 0 to 29
	 * relies on the list holding the 30 questions requested in onCreate.
	 */
	public int CheckResults() {
		int SumCorrect = 0;
		for (int i = 0; i < 30; i++) {

			if (list_question.get(i).results.equals(list_question.get(i).answer_checked)) {
				SumCorrect++;
			}
		}
		return SumCorrect;
	}

	/**
	 * Sums the per-question seconds and formats them as minutes and seconds; for example, a total
	 * of 125 gives 2min5s.
	 */
	public String SumTimeTest() {
		int mSumTime = 0;
		for (int i = 0; i < 30; i++) {
			mSumTime += list_question.get(i).time_test;
		}
		return mSumTime / 60 + "min" + mSumTime % 60 + "s";

	}

	/**
	 * Replaces any running timer with a new one of mSumTime milliseconds that ticks every second.
	 * Clearing pause here means a later onFinish is acted on.
	 */
	public void CountTime(int mSumTime) {
		pause = false;
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}

		rdAnswerA.setEnabled(true);
		rdAnswerB.setEnabled(true);
		rdAnswerC.setEnabled(true);
		rdAnswerD.setEnabled(true);
		mCountDownTimer = new CountDownTimer(mSumTime, 1000) {
			public void onTick(long millisUntilFinished) {
				current_time = (int) (millisUntilFinished / 1000);
				countdowntime.setText(current_time + "s");
				// The last 16 seconds are shown in red.
				if (millisUntilFinished <= 16000) {
					countdowntime.setTextColor(Color.RED);
				} else {
					countdowntime.setTextColor(Color.WHITE);
				}
			}

			public void onFinish() {
				// When time runs out, the options are locked and checked is set, so Next can
				// advance without a choice.
				if (!pause) {
					mCountDownTimer.cancel();
					countdowntime.setText("0s");
					rdAnswerA.setEnabled(false);
					rdAnswerB.setEnabled(false);
					rdAnswerC.setEnabled(false);
					rdAnswerD.setEnabled(false);
					if (!rdAnswerA.isChecked() && !rdAnswerB.isChecked() && !rdAnswerC.isChecked() && !rdAnswerD.isChecked()) {
						// A question left unanswered is recorded as 95 seconds.
						list_question.get(mQuestionPosition).time_test = 95;
					}
					checked = true;
					btnStopTest.setEnabled(false);
				}
			}
		};

		mCountDownTimer.start();
	}

	/**
	 * Resumes the countdown from the seconds left at the pause; for example, 40 seconds left
	 * restarts a 40000 ms timer. Does nothing in review mode.
	 */
	public void StartTest(){
		if (!resultscheck){
			iconstop.setBackgroundResource(R.drawable.ic_play);
			CountTime(current_time*1000);
			
		}
	}

	/**
	 * Cancels the timer and locks the options. The null check makes a second call do nothing, and
	 * setting pause lets the stop icon toggle back to StartTest.
	 */
	public void PauseTest(){
		if (mCountDownTimer != null) {
			iconstop.setBackgroundResource(R.drawable.ic_pause);
			rdAnswerA.setEnabled(false);
			rdAnswerB.setEnabled(false);
			rdAnswerC.setEnabled(false);
			rdAnswerD.setEnabled(false);
			pause = true;
			mCountDownTimer.cancel();
			mCountDownTimer = null;
		}
		
	}

	/**
	 * Shows the quit dialog and pauses, so the clock does not run while the dialog is open.
	 */
	public void onBackPressed() {

		MyDialogsManager dg = new MyDialogsManager(this);
		dg.showQuitTestDialog(this);
		PauseTest();

	}

	public void finish() {
		super.finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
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
	
	View.OnClickListener mClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {

			switch(v.getId()){
			case R.id.icon_home:
				onBackPressed();
				break;
				
			case R.id.icon_stop:
				// The pause flag decides whether the icon pauses or resumes.
				if(!pause)PauseTest();
				
				else StartTest();
				break;
				
			case R.id.icon_share:
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				String msg = "https://play.google.com/store/apps/details?id=com.garvibex.nguphaptienganh";
				sendIntent.putExtra(Intent.EXTRA_TEXT,msg);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share with"));
				break;
			// Choosing an option stores that option's reference and the seconds elapsed, computed
			// as 95 - current_time; for example, answering with 80 seconds left records 15.
			case R.id.rd_answer_a:
				checked = true;
				list_question.get(mQuestionPosition).answer_checked = list_question.get(mQuestionPosition).answer_a;
				list_question.get(mQuestionPosition).time_test = 95 - current_time;
				break;
			case R.id.rd_answer_b:
				checked = true;
				list_question.get(mQuestionPosition).answer_checked = list_question.get(mQuestionPosition).answer_b;
				list_question.get(mQuestionPosition).time_test = 95 - current_time;
				break;
			case R.id.rd_answer_c:
				checked = true;
				list_question.get(mQuestionPosition).answer_checked = list_question.get(mQuestionPosition).answer_c;
				list_question.get(mQuestionPosition).time_test = 95 - current_time;
				break;
			case R.id.rd_answer_d:
				checked = true;
				list_question.get(mQuestionPosition).answer_checked = list_question.get(mQuestionPosition).answer_d;
				list_question.get(mQuestionPosition).time_test = 95 - current_time;
				break;
				
			case R.id.next:
				// In review mode the question at mQuestionPosition is shown and the index then
				// advances, so it runs one ahead of the displayed question. The press after the
				// last question (index 30) shows the summary again and resets the index to 0.
				if (resultscheck) {

					ViewTime.setVisibility(View.VISIBLE);
					mAnswerView.setVisibility(View.VISIBLE);
					// The label is chosen before the index moves, so it reads FINISH CHECK while
					// the 30th question is displayed.
					if (mQuestionPosition == 29)
						btNext.setText("FINISH CHECK");
					else
						btNext.setText("NEXT CHECK");

					if (mQuestionPosition == 30) {
						if (load) {
							mInterstitial.show();
							load = false;
							LoadAd();
						}
						mQuestionPosition = 0;
						tvQuestionType.setVisibility(View.GONE);
						tvQuestion.setVisibility(View.VISIBLE);
						ViewTime.setVisibility(View.GONE);
						tvQuestion.setText("Your test is done!" + "\n\nYou answer correct :"
								+ CheckResults() + "/30" + "\nTime test: " + SumTimeTest()
								+ "\n\nChoose Check Results to see the correct answer");
						mAnswerView.setVisibility(View.GONE);
						btNext.setText("CHECK RESULTS AGAIN");

						return;
					}
					ShowQuestion();
					mQuestionPosition++;

				} else {
					// In test mode Next advances only once an option was picked or time ran out.
					if (checked) {
						checked = false;
						mQuestionPosition++;
						if (mQuestionPosition == 29)
							btNext.setText("FINISH");

						// Past the last question, the interstitial is shown if ready and the timer
						// is stopped. The score is then shown and the screen switches to review
						// mode, starting from index 0.
						if (mQuestionPosition == 30) {
							if (load) {
								mInterstitial.show();
								load = false;
								LoadAd();
							}
							if (mCountDownTimer != null) {
								mCountDownTimer.cancel();
								mCountDownTimer = null;
							}
							mQuestionPosition = 0;
							tvQuestion.setVisibility(View.VISIBLE);
							ViewTime.setVisibility(View.GONE);
							btnStopTest.setVisibility(View.GONE);
							tvQuestion.setText("Your test is done!" + "\n\nYou answered correct: "
									+ CheckResults() + "/30" + "\nTime of test: " + SumTimeTest()
									+ "\n\nChoose Check Results to see the correct answer !");
							mAnswerView.setVisibility(View.GONE);
							btNext.setText("CHECK RESULTS");
							resultscheck = true;
							return;
						}
						// ShowQuestion restarts the full countdown for the new question.
						ShowQuestion();

					} else {
						Toast.makeText(getApplicationContext(), "Please choose correct answer!",
								Toast.LENGTH_LONG).show();

					}
				}
				break;
			
			}
		}
		
	};
}
