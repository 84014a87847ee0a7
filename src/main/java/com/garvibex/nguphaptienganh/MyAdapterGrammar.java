/*
 * Lists lesson names using ArrayAdapter's own row binding.
 */
package com.garvibex.nguphaptienganh;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Adapter of the two grammar lists: each row shows one lesson name in item_text.
 */
public class MyAdapterGrammar extends ArrayAdapter<String> {

	public MyAdapterGrammar(Context context, int layout, ArrayList<String> list) {
		// Giving the text view id lets the row layout hold more than a bare TextView.
		super(context, layout, R.id.item_text, list);
	}
}
