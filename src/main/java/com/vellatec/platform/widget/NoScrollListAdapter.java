/*
 * Abstract base holding a Context and an item list; it answers count and item lookups, and
 * subclasses build a View for each position.
 */
package com.vellatec.platform.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

public abstract class NoScrollListAdapter {

	public Context mContext;
	public List<? extends Object> list;

	public NoScrollListAdapter(Context context,List<? extends Object> list) {
		this.mContext = context;
		this.list = list;
	}

	public LayoutInflater getLayoutInflater() {
		return mContext == null?null:LayoutInflater.from(mContext);
	}

	public int getCount() {
		// A null list reads as empty; getItem passes positions straight to List.get.
		return list == null?0:list.size();
	}

	public Object getItem(int position) {
		return list == null?null:list.get(position);
	}

	public abstract View getView(int position);
}
