package com.garvibex.nguphaptienganh.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a prebuilt grammar.sqlite copied from assets into the app's databases folder. Each query
 * opens the file, reads it and closes it again.
 */
public class DBHelperCipher extends SQLiteOpenHelper {
	// The Android's default system path of your application database.
	public static final String DATABASE_PATH = "/data/data/com.garvibex.nguphaptienganh/databases/";
	public static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "grammar.sqlite";
	private SQLiteDatabase myDataBase;

	private final Context myContext;
	int mPosition =0;
	
	/**
	 * Constructor Takes and keeps a reference of the passed context in order to
	 * access to the application assets and resources.
	 * 
	 * @param context
	 */
	public DBHelperCipher(Context context) {

		// onUpgrade only runs when DATABASE_VERSION is raised.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

		this.myContext = context;
	}

	/**
	 * Creates a empty database on the system and rewrites it with your own
	 * database.
	 **/
	public void createDatabase() throws IOException {

		// The check only looks for the file on disk. An existing file is never compared with the
		// asset, so it is never replaced here.
		boolean dbExist = checkDataBase();

		if (dbExist) {
			// do nothing - database already exist

		} else {

			// By calling this method and empty database will be created into
			// the default system path
			// of your application so we are gonna be able to overwrite that
			// database with our database.
			this.getReadableDatabase();

			try {
				close();
				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	private boolean checkDataBase() {

		boolean checkDB = false;

		try {
			String myPath = DATABASE_PATH + DATABASE_NAME;
			File dbfile = new File(myPath);
			checkDB = dbfile.exists();

		} catch (SQLiteException e) {
			// database doesn't exist yet.
		}

		return checkDB;
	}

	/**
	 * Copies your database from your local assets-folder to the just created
	 * empty database in the system folder, from where it can be accessed and
	 * handled. This is done by transfering bytestream.
	 */

	private void copyDataBase() throws IOException {

		try {

			String outFileName = DATABASE_PATH + DATABASE_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			InputStream myInput = myContext.getAssets().open(DATABASE_NAME);

			// Transfer bytes from the inputfile to the outputfile
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the loop.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			// Close the streams
			myInput.close();
			myOutput.flush();
			myOutput.close();

		} catch (Exception ex) {
			// A failed copy drops the partial file, so the next start copies again, and reaches
			// createDatabase as an IOException.
			Log.w("error", ex.toString());
			db_delete();
			throw new IOException(ex.toString());
		}
	}

	public void db_delete() {

		File file = new File(DATABASE_PATH + DATABASE_NAME);
		if (file.exists()) {
			file.delete();
			System.out.println("delete database file.");
		}
	}

	/**
	 * Open the database, so we can query it
	 */
	public void openDatabase() throws SQLException {
		// Open the database
		String mPath = DATABASE_PATH + DATABASE_NAME;
		myDataBase = SQLiteDatabase.openDatabase(mPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Closes both the handle from openDatabase and any handle the helper opened.
	 */
	public synchronized void closeDataBase() throws SQLException {
		if (myDataBase != null)
			myDataBase.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			Log.v("Database Upgrade", "Database version higher than old.");
			// Deleting the file makes the next createDatabase call copy a fresh one from assets.
			db_delete();

		}

	}

	public ArrayList<String> getGrammarInUse(Context context) {

		ArrayList<String> array = new ArrayList<String>();

		openDatabase();

		Cursor cur = myDataBase.query("Grammar", new String[] { "name" },
				"type = 1", null, null, null, null);

		if (cur.moveToFirst()) {
			do {
				array.add(cur.getString(0));
			} while (cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return array;
	}

	// conversation
	public ArrayList<String> getConversations(Context context) {
		
		ArrayList<String> array = new ArrayList<String>();

		openDatabase();
		
		Cursor cur = myDataBase.query("ConversationCate", new String[] {"name_en","name_vn"}, null, null, null, null, null);
		
		if (cur.moveToFirst()) {
			do {
				String en = cur.getString(0);
				String vi = cur.getString(1);
				
				// Each entry is name_en, a newline, then name_vn. For example, "Hi" and "Chào"
				// give "Hi\nChào".
				array.add(en+"\n"+vi);
				
				
			} while (cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return array;
	}
	
	public void setPosition(int position){
		mPosition = position;
	}
	
	public ArrayList<String> getConversationsContent(Context context) {

		ArrayList<String> array = new ArrayList<String>();

		openDatabase();
		
		// With the default mPosition of 0, only rows with cate_id 0 are returned.
		Cursor cur = myDataBase.query("Conversations", new String[] {"name_en","name_vn"}
			, "cate_id ="+mPosition, null, null, null, null);
		
		if (cur.moveToFirst()) {
			do {
				String en = cur.getString(0);
				String vi = cur.getString(1);
				
				array.add(en+"\n"+vi);
				
				
			} while (cur.moveToNext());
		}
		cur.close();
		closeDataBase();
		return array;
	}
	
	public List<Question> getRandomQuestion(int limit) throws Exception {
		List<Question> quesList = new ArrayList<Question>();
		// limit clause
		String query = "0, " + limit;
		openDatabase();
		// query the database
		Cursor cursor = myDataBase.query(
				"statuses",
				null, "state = 'true'",
				null, null, null,
				"random()", query);
		if (cursor.moveToFirst()) {
			do {
				Question quest = new Question();
				// All columns are read by position: id, question, four answers, results, type. A
				// non-numeric id throws NumberFormatException.
				quest._id = Integer.parseInt(cursor.getString(0));
				quest.question = cursor.getString(1);
				quest.answer_a = cursor.getString(2);
				quest.answer_b = cursor.getString(3);
				quest.answer_c = cursor.getString(4);
				quest.answer_d = cursor.getString(5);
				quest.results = cursor.getString(6);
				quest.questionType = cursor.getString(7);
				quest.answer_checked = "";
				quesList.add(quest);
			} while (cursor.moveToNext());
		}
		// return quest list
		cursor.close();
		closeDataBase();
		return quesList;
	}

}
