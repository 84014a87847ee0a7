/*
 * Walks the app end to end under Robolectric, driving screens the way a user would. A tap never
 * opens a new screen by itself here: the started intent is only recorded, so open and tap read it
 * with next and build that activity with start, chaining one screen into the next. idle advances
 * the main looper's fake clock, which is what runs the test countdown, posted ad loads and pending
 * clicks, so assertions on time depend on how many seconds each step idles. Every test begins with
 * installApp, so no test sees the database another one left behind.
 */
package com.garvibex.nguphaptienganh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvibex.nguphaptienganh.utils.DBHelperCipher;
import com.garvibex.nguphaptienganh.utils.Question;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Scanner;

/** Each use of the app, started from the launcher entry and the taps a user makes. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Must match the link the app shares and opens, since intents are compared against it.
	 */
	static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.garvibex.nguphaptienganh";
	/**
	 * Radio buttons in a to d order; answer picks the first one that fits.
	 */
	static final int[] ANSWERS = { R.id.rd_answer_a, R.id.rd_answer_b, R.id.rd_answer_c, R.id.rd_answer_d };

	@Before
	public void installApp() {
		// The phone's part: the data folder exists, and the asset is copied afresh.
		new File(DBHelperCipher.DATABASE_PATH).mkdirs();
		new DBHelperCipher(RuntimeEnvironment.getApplication()).db_delete();
	}

	@Test
	public void startScreenOpensItsFourEntries() {
		EGStartActivity start = launch();
		int[] lists = { R.id.grammar_basic, R.id.grammar_in_use, R.id.conversations };
		// The index pairs each button with its screen's expected title.
		for (int i = 0; i < lists.length; i++) {
			EGMainActivity list = open(start, lists[i]);
			assertEquals(new String[] { "Grammar Basic", "Grammar In Use", "Conversations" }[i], text(list, R.id.title_name));
		}
		// The test screen is opened last and apart, as it is a different activity with its own
		// question counter.
		GrammarTestActivity test = open(start, R.id.grammar_test);
		assertEquals("1/30", text(test, R.id.tv_position_question));
	}

	@Test
	public void grammarBasicListsTheLessonsAndOpensTheirPages() throws Exception {
		EGMainActivity list = open(launch(), R.id.grammar_basic);
		// The lesson names come from the string array, so the rows must follow its order and
		// count.
		String[] names = list.getResources().getStringArray(R.array.muclucontap);
		ListView lv = list.findViewById(R.id.list_view_home);
		assertEquals(names.length, lv.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(row(lv, i), R.id.item_text));
			// Lesson pages are numbered from 1, so row i shows page i + 1, and that page must
			// contain its name.
			assertTrue(page("grammarbasic/" + (i + 1) + ".htm").contains(names[i]));
		}
		ViewContentActivity lesson = tap(list, lv, 1);
		assertEquals(names[1], text(lesson, R.id.title_name));
		// The tapped row 1 loads page 2 from the asset folder.
		assertEquals("file:///android_asset/grammarbasic/2.htm", shadowOf((WebView) lesson.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void grammarInUseListsTypeOneRowsAndOpensTheirPages() throws Exception {
		// A copy that fails (here the data folder is gone) is reported, not left as an empty database.
		File folder = new File(DBHelperCipher.DATABASE_PATH);
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		DBHelperCipher db = new DBHelperCipher(RuntimeEnvironment.getApplication());
		// createDatabase fails loudly with an Error when the copy cannot be written.
		assertEquals("Error copying database", assertThrows(Error.class, db::createDatabase).getMessage());
		// The folder is restored so that opening the list can copy the database.
		folder.mkdirs();

		EGMainActivity list = open(launch(), R.id.grammar_in_use);
		ListView lv = list.findViewById(R.id.list_view_home);
		assertEquals(4, lv.getCount());
		for (int i = 0; i < lv.getCount(); i++) {
			String name = text(row(lv, i), R.id.item_text);
			assertFalse(name.startsWith("Irregular verbs"));
			assertTrue(page("grammarinuse/" + (i + 1) + ".htm").contains(name));
		}
		ViewContentActivity lesson = tap(list, lv, 2);
		// Row 2 opens page 3 and shows its full two-language title.
		assertEquals("Will and going to - Tương lai với will và going to", text(lesson, R.id.title_name));
		assertEquals("file:///android_asset/grammarinuse/3.htm", shadowOf((WebView) lesson.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void conversationCategoryOpensItsLines() {
		EGMainActivity list = open(launch(), R.id.conversations);
		ListView lv = list.findViewById(R.id.list_view_home);
		assertEquals(3, lv.getCount());
		// The category row shows each language in its own view.
		assertEquals("At the restaurant", text(row(lv, 1), R.id.item_text_en));
		assertEquals("Ở nhà hàng", text(row(lv, 1), R.id.item_text_vn));
		ViewConversationActivity lines = tap(list, lv, 1);
		// The opened screen joins the two parts with a dash for its title.
		assertEquals("At the restaurant - Ở nhà hàng", text(lines, R.id.title_name));
		ListView lineList = lines.findViewById(R.id.list_view_home);
		assertEquals(3, lineList.getCount());
		assertEquals("Can I see the menu, please?", text(row(lineList, 0), R.id.item_text_en));
		assertEquals("Cho tôi xem thực đơn được không?", text(row(lineList, 0), R.id.item_text_vn));
	}

	@Test
	public void tappingALineSpeaksItsEnglishText() {
		EGMainActivity list = open(launch(), R.id.conversations);
		ViewConversationActivity lines = tap(list, (ListView) list.findViewById(R.id.list_view_home), 0);
		// Tapping a line starts no screen, so tap's result is null and is ignored; the speech is
		// read from the last TextToSpeech created.
		tap(lines, (ListView) lines.findViewById(R.id.list_view_home), 2);
		assertEquals("Nice to meet you.", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void homeGoesBackFromListsLessonsAndConversations() {
		EGMainActivity list = open(launch(), R.id.grammar_basic);
		// A second launch gives a separate start screen from which to open the conversations.
		EGMainActivity conversations = open(launch(), R.id.conversations);
		Activity[] screens = { list, tap(list, (ListView) list.findViewById(R.id.list_view_home), 0),
				tap(conversations, (ListView) conversations.findViewById(R.id.list_view_home), 0) };
		for (Activity screen : screens) {
			// Home finishes each screen rather than starting another one.
			screen.findViewById(R.id.icon_home).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void testDrawsThirtyQuestionsTimesThemAndSumsUp() {
		GrammarTestActivity test = open(launch(), R.id.grammar_test);
		// The intro dialog shows as soon as the test screen opens.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(30, test.list_question.size());
		// Reads the copied database directly: no drawn question may have an id whose status is not
		// 'true'.
		SQLiteDatabase file = SQLiteDatabase.openDatabase(DBHelperCipher.DATABASE_PATH + "grammar.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		Cursor hidden = file.rawQuery("SELECT id FROM statuses WHERE state <> 'true'", null);
		assertTrue(hidden.getCount() > 0);
		while (hidden.moveToNext()) {
			for (Question q : test.list_question) {
				assertTrue(q._id != hidden.getInt(0));
			}
		}
		hidden.close();
		file.close();

		// Next without an answer only warns; the clock waits for play.
		click(test, R.id.next);
		assertEquals("Please choose correct answer!", ShadowToast.getTextOfLatestToast());
		assertEquals("1/30", text(test, R.id.tv_position_question));
		// Ten seconds pass before play, yet the answers stay disabled.
		idle(10);
		assertFalse(test.findViewById(R.id.rd_answer_a).isEnabled());

		click(test, R.id.icon_stop);
		idle(5);
		// Five seconds after play the clock shows 91s, yet answering records 4 seconds below; a
		// change to the countdown's start or tick moves both numbers.
		assertEquals("91s", text(test, R.id.tv_time));
		answer(test, true);
		assertEquals(4, test.list_question.get(0).time_test);
		click(test, R.id.next);
		assertEquals("2/30", text(test, R.id.tv_position_question));

		// Pause stops the clock and answering; play goes on from the same second.
		idle(3);
		click(test, R.id.icon_stop);
		String paused = text(test, R.id.tv_time);
		idle(20);
		assertEquals(paused, text(test, R.id.tv_time));
		assertFalse(test.findViewById(R.id.rd_answer_a).isEnabled());
		click(test, R.id.icon_stop);
		// 3 + 80 seconds of play put question 2 in the red zone, still before its end.
		idle(80);
		assertEquals(Color.RED, ((TextView) test.findViewById(R.id.tv_time)).getCurrentTextColor());

		// Time runs out unanswered: the question is charged 95 seconds and Next goes on.
		idle(20);
		// 20 more seconds, 103 in all, pass the end, and the clock stays at 0s.
		assertEquals("0s", text(test, R.id.tv_time));
		assertFalse(test.findViewById(R.id.rd_answer_a).isEnabled());
		assertEquals(95, test.list_question.get(1).time_test);
		click(test, R.id.next);
		assertEquals("3/30", text(test, R.id.tv_position_question));

		// Questions 3 to 30 take 3 seconds each; question 3 is answered wrong, so with the
		// timed-out question 2 the score is 28/30.
		for (int i = 2; i < 30; i++) {
			idle(3);
			answer(test, i != 2);
			click(test, R.id.next);
		}
		int seconds = 0;
		for (Question q : test.list_question) {
			seconds += q.time_test;
		}
		// Each of the 28 other questions adds at least 1 second, so the sum must exceed 95 + 4 +
		// 28.
		assertTrue(seconds > 95 + 4 + 28);
		// The summary splits the sum into minutes and seconds; for example, 187 seconds reads
		// 3min7s.
		assertTrue(text(test, R.id.tv_question).contains("You answered correct: 28/30\nTime of test: " + seconds / 60 + "min" + seconds % 60 + "s"));
		// After the last question, Next becomes the entry to the review.
		assertEquals("CHECK RESULTS", text(test, R.id.next));
	}

	@Test
	public void reviewShowsTheChosenAndTheCorrectAnswers() {
		GrammarTestActivity test = open(launch(), R.id.grammar_test);
		// Play is pressed before any answer, because answers stay disabled while the test is
		// paused.
		click(test, R.id.icon_stop);
		for (int i = 0; i < 30; i++) {
			idle(3);
			// Only question 1 is answered wrong, giving 29/30.
			answer(test, i != 0);
			click(test, R.id.next);
		}

		// CHECK RESULTS starts the review at question 1.
		click(test, R.id.next);
		Question first = test.list_question.get(0);
		assertEquals("1/30", text(test, R.id.tv_position_question));
		assertEquals(first.questionType, text(test, R.id.tv_question_type));
		// The review shows the seconds the question took, not a countdown.
		assertEquals(first.time_test + "s", text(test, R.id.tv_time));
		for (int id : ANSWERS) {
			RadioButton rb = test.findViewById(id);
			assertFalse(rb.isEnabled());
			// Only the chosen answer is checked, and only the correct one is drawn in #FF0400, so
			// a wrong choice shows the two apart.
			assertEquals(rb.getText().equals(first.answer_checked), rb.isChecked());
			assertEquals(rb.getText().equals(first.results) ? Color.parseColor("#FF0400") : Color.BLACK, rb.getCurrentTextColor());
		}
		for (int i = 1; i < 30; i++) {
			click(test, R.id.next);
		}
		assertEquals("30/30", text(test, R.id.tv_position_question));
		// At the last question, the button offers to end the review.
		assertEquals("FINISH CHECK", text(test, R.id.next));
		click(test, R.id.next);
		// This summary has its own wording, unlike the one shown at the end of the test.
		assertTrue(text(test, R.id.tv_question).contains("You answer correct :29/30"));
		assertEquals("CHECK RESULTS AGAIN", text(test, R.id.next));
		// CHECK RESULTS AGAIN restarts the review at question 1.
		click(test, R.id.next);
		assertEquals("1/30", text(test, R.id.tv_position_question));
	}

	@Test
	public void leavingTheTestPausesAndAsks() {
		GrammarTestActivity test = open(launch(), R.id.grammar_test);
		click(test, R.id.icon_stop);
		idle(2);
		// Home asks first; No keeps the test paused, so the next 10 seconds change nothing.
		click(test, R.id.icon_home);
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		String paused = text(test, R.id.tv_time);
		idle(10);
		assertFalse(test.isFinishing());
		assertEquals(paused, text(test, R.id.tv_time));
		// Back asks the same question, and Yes finishes the test screen.
		test.onBackPressed();
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(test.isFinishing());
	}

	@Test
	public void leavingTheAppAsksFirst() {
		EGStartActivity start = launch();
		// Back and the home icon on the start screen both ask before exiting.
		start.onBackPressed();
		answerDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(start.isFinishing());
		click(start, R.id.icon_home);
		answerDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(start.isFinishing());
	}

	@Test
	public void menuSharesRatesAndExitsOnEveryScreen() {
		EGStartActivity start = launch();
		EGMainActivity list = open(start, R.id.grammar_basic);
		EGMainActivity conversations = open(start, R.id.conversations);
		Activity[] screens = { start, list, tap(list, (ListView) list.findViewById(R.id.list_view_home), 0),
				tap(conversations, (ListView) conversations.findViewById(R.id.list_view_home), 0) };
		// Each screen is checked through all three menu choices, ending with Exit, which finishes
		// it.
		for (Activity screen : screens) {
			click(screen, R.id.icon_menu);
			assertArrayEquals(new CharSequence[] { "Share", "Rate app", "Exit" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			// next reads the intent this screen recorded, so each screen is checked on its own.
			assertShare(next(screen));
			click(screen, R.id.icon_menu);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertView(next(screen), APP_LINK);
			click(screen, R.id.icon_menu);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
			answerDialog(DialogInterface.BUTTON_POSITIVE);
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void startLinksAndTheTestShareSendTheirIntents() {
		EGStartActivity start = launch();
		// Each of the start screen's three links records one intent; the test screen's share icon
		// sends the same chooser as the menu.
		click(start, R.id.rate_now);
		assertView(next(start), APP_LINK);
		click(start, R.id.more_app);
		assertView(next(start), "https://play.google.com/store/apps/developer?id=ExampleDeveloper");
		click(start, R.id.share_via);
		assertShare(next(start));
		GrammarTestActivity test = open(start, R.id.grammar_test);
		click(test, R.id.icon_share);
		assertShare(next(test));
	}

	@Test
	public void adsShowWhereTheAppAsks() {
		EGStartActivity start = launch();
		// The first interstitial shows at once, then every third list opening shows the next one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		EGMainActivity list = open(start, R.id.grammar_basic);
		assertEquals(View.VISIBLE, list.findViewById(R.id.frame_adview).getVisibility());
		open(start, R.id.grammar_in_use);
		// Opening a second list shows no new interstitial.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		open(start, R.id.conversations);
		assertEquals(2, ShadowDialog.getShownDialogs().size());

		// A tap on the test's banner pauses the test; its summary shows an interstitial.
		GrammarTestActivity test = open(start, R.id.grammar_test);
		click(test, R.id.icon_stop);
		idle(2);
		// The banner's load ran during the idle, so the tap counts and reports onAdOpened, which
		// pauses the test.
		click(test, R.id.adView_mainActivity);
		String paused = text(test, R.id.tv_time);
		idle(10);
		assertEquals(paused, text(test, R.id.tv_time));
		click(test, R.id.icon_stop);
		// Dialogs are counted from here, so only the summary's interstitial is measured.
		int shown = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 30; i++) {
			idle(1);
			answer(test, true);
			click(test, R.id.next);
		}
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}

	/**
	 * Follows whatever activity the manifest marks as launcher; the cast fails if it is not
	 * EGStartActivity.
	 */
	private static EGStartActivity launch() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test instead of having to be declared by every caller.
			throw new AssertionError(e);
		}
	}

	/** Taps the view and opens the screen that the tap starts. */
	private static <T extends Activity> T open(Activity from, int id) {
		click(from, id);
		return start(next(from));
	}

	/** Taps a list row and opens the screen that the tap starts. */
	private static <T extends Activity> T tap(Activity from, ListView lv, int position) {
		// Idling first runs any pending posted work before the click.
		idle(0);
		shadowOf(lv).performItemClick(position);
		Intent intent = next(from);
		// A tap that starts no screen returns null.
		return intent == null ? null : AppTest.<T>start(intent);
	}

	private static View row(ListView lv, int position) {
		idle(0);
		// getChildAt counts only the visible children, so this index equals the adapter position
		// only while the list is scrolled to the top.
		return lv.getChildAt(position);
	}

	private static Intent next(Activity activity) {
		// Each call removes the intent it returns, so a later call gives the next one, or null
		// when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling lets any work the click posted to the main looper run before the caller checks.
		idle(0);
	}

	private static void idle(int seconds) {
		// Moves the paused main looper's clock forward, running every message that falls due, such
		// as timer ticks and posted ad loads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static String page(String path) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
			// The \\A delimiter makes the whole stream one token; an empty file throws
			// NoSuchElementException.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}

	/** Picks the correct answer of the question on screen, or a wrong one. */
	private static void answer(GrammarTestActivity test, boolean correct) {
		for (int id : ANSWERS) {
			RadioButton rb = test.findViewById(id);
			// With correct set to true, this clicks the button whose text matches results; with
			// false, it clicks the first that differs. If none fits, nothing is clicked.
			if (rb.getText().equals(test.current_question.results) == correct) {
				click(test, id);
				return;
			}
		}
	}

	private static void answerDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails unless the latest alert dialog is still showing.
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		idle(0);
	}

	private static void assertShare(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the actual send intent in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static void assertView(Intent intent, String url) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}
}
