/*
 * Fills each list row from one string entry, inflating a row from the given layout only when the
 * list has no recycled row to hand back.
 */
package com.garvibex.nguphaptienganh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of the conversation lists. Each entry is "English\nVietnamese", as DBHelperCipher builds
 * it; the row shows the English part in item_text_en and the Vietnamese part in item_text_vn.
 */
public class MyAdapterConversation extends ArrayAdapter<String> {

	int mLayout;

	public MyAdapterConversation(Context context, int layout, ArrayList<String> list) {
		super(context, layout, list);
		mLayout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(mLayout, parent, false);
		}
		// The limit 2 splits only at the first newline, so later newlines stay in the Vietnamese
		// part; an entry with no newline yields one element and text[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] text = getItem(position).split("\n", 2);
		((TextView) v.findViewById(R.id.item_text_en)).setText(text[0]);
		((TextView) v.findViewById(R.id.item_text_vn)).setText(text[1]);
		return v;
	}
}
