/*
 * Builds each row of a checkbox list from a list of interest DTOs and writes every tick or untick
 * back into that same DTO's status, so the caller reads the choices from the list it passed in.
 * Rows alternate gray and white by position.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.it.naijadating.R;
import com.it.naijadating.dto.InterestsListDTO;

import java.util.List;

/**
 * Checkbox list of interests to add. Ticking a row sets its status to "1", unticking to "0".
 */
public class AddInterestAdapter extends ArrayAdapter<InterestsListDTO> {

	Context mContext;
	int layoutResourceId;
	List<InterestsListDTO> list;

	public AddInterestAdapter(Context mContext, int layoutResourceId, List<InterestsListDTO> list) {
		super(mContext, layoutResourceId, list);

		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.list = list;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A new row is inflated on every call and the recycled view is ignored, so each row gets
		// its own listener bound to its own final position. mContext must be an Activity for this
		// cast to succeed.
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		View row = inflater.inflate(layoutResourceId, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.interestName = (TextView) row.findViewById(R.id.tv_interest);
		holder.checkBox = (CheckBox) row.findViewById(R.id.cb_interest_name);
		holder.interestName.setText(list.get(position).getName());
		// Any status other than "1", such as "0" or "", shows unticked.
		holder.checkBox.setChecked(list.get(position).getStatus().equals("1"));

		if (position % 2 == 0) {
			row.setBackgroundColor(mContext.getResources().getColor(R.color.listgray));
		} else {
			row.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the click listener runs, isChecked already reports the new state.
				if (((CheckBox) v).isChecked()) {
					list.get(position).setStatus("1");
				} else {
					list.get(position).setStatus("0");
				}
			}
		});
		return row;
	}

	/**
	 * The holder only groups the two views inside getView and is never attached to the row.
	 */
	public static class ViewHolder {
		TextView interestName;
		CheckBox checkBox;
	}

}
