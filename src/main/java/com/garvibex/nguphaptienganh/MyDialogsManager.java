/*
 * Builds the app's alert dialogs on demand and keeps none, so each call shows a fresh one. The
 * menu and exit dialogs use the activity passed at construction, while the two test dialogs use
 * the activity given to each call. Choosing Exit in the menu chains into the exit question.
 */
package com.garvibex.nguphaptienganh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The dialogs of every screen: the footer menu, the exit question and the test's dialogs.
 */
public class MyDialogsManager {

	/**
	 * Sent as the shared text and opened by the rate choice.
	 */
	static final String APP_LINK = "https://play.google.com/store/apps/details?id=com.garvibex.nguphaptienganh";

	Activity mActivity;

	public MyDialogsManager(Activity activity) {
		mActivity = activity;
	}

	/**
	 * The footer menu: share the app, rate it, or exit.
	 */
	public void showCustomDialog() {
		String[] items = { "Share", "Rate app", "Exit" };
		new AlertDialog.Builder(mActivity).setTitle("Menu")
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items, so the cases must follow that array's
						// order.
						switch (which) {
						case 0:
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.putExtra(Intent.EXTRA_TEXT, APP_LINK);
							// The chooser asks the user to pick the sharing app each time rather
							// than using a remembered default.
							mActivity.startActivity(Intent.createChooser(intent, "Share with"));
							break;
						case 1:
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(APP_LINK)));
							break;
						case 2:
							showExitDialog();
							break;
						}
					}
				}).show();
	}

	/**
	 * Yes closes every screen of the app; no keeps it.
	 */
	public void showExitDialog() {
		new AlertDialog.Builder(mActivity).setTitle("Exit")
				.setMessage("Do you want to exit the app?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// finishAffinity finishes this activity and the ones below it in the task
						// that share its affinity.
						mActivity.finishAffinity();
					}
				}).setNegativeButton("No", null).show();
	}

	/**
	 * Says what the test is; the first question waits for the play button after it closes.
	 */
	public void showTestDialog(Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Grammar Test")
				.setMessage("The test has 30 questions. Each question has its own countdown; "
						+ "when the time runs out you can only go on to the next one.\n\n"
						+ "Press play to start.")
				.setPositiveButton("OK", null).show();
	}

	/**
	 * Yes leaves the test; no keeps it paused until play is pressed.
	 */
	public void showQuitTestDialog(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("Grammar Test")
				.setMessage("Do you want to quit the test?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the test screen is finished, unlike the exit dialog, which closes
						// every screen.
						activity.finish();
					}
				}).setNegativeButton("No", null).show();
	}
}
