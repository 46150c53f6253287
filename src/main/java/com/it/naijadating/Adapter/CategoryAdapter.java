/*
 * Shows each category's name in a row, reusing the recycled row when the list passes one and
 * inflating a new one only when it is null.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.it.naijadating.R;
import com.it.naijadating.dto.CategoryListDTO;

import java.util.List;

/**
 * List of interest category names. Rows hold no clickable views, so the list's item click
 * listener receives the taps.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryListDTO> {

	Context mContext;
	int layoutResourceId;
	List<CategoryListDTO> list;

	public CategoryAdapter(Context mContext, int layoutResourceId, List<CategoryListDTO> list) {
		super(mContext, layoutResourceId, list);

		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.list = list;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		View row = view;
		if (row == null) {
			// mContext must be an Activity for this cast to succeed.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}
		// No holder is kept, so the view is looked up on every call. The row layout must contain
		// tv_title.
		TextView name = (TextView) row.findViewById(R.id.tv_title);
		name.setText(list.get(position).getName());
		return row;
	}

}
