/*
 * Shows every interest with a checkbox and keeps two records of the checked state in step. One is
 * each item's status ("1" for checked, "0" for not). The other is the static
 * InterestPreferances.hitList, indexed the same way as the list. The constructor resets hitList,
 * getView copies each item's status into its checkbox and hitList slot, and a tap on a checkbox
 * writes the new state to both.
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

import com.it.naijadating.InterestPreferances;
import com.it.naijadating.R;
import com.it.naijadating.dto.InterestsListDTO;

import java.util.ArrayList;
import java.util.List;

public class InterestPreferancesAdapter extends ArrayAdapter<InterestsListDTO>{

	Context mContext;
	int layoutResourceId;
	List<InterestsListDTO> list;
	
	public InterestPreferancesAdapter(Context mContext, int layoutResourceId, List<InterestsListDTO> list) {
		super(mContext, layoutResourceId, list);
		
		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.list = list;
		
		// hitList is replaced with one false entry per item, so the later set(position, ...) calls
		// stay in range as long as the list does not grow. For three items it becomes [false,
		// false, false].
		InterestPreferances.hitList = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			InterestPreferances.hitList.add(i, false);
		}
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent){
		
		View row = view;
		ViewHolder holder = null;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
    	row = inflater.inflate(R.layout.list_item_interest_preferances, parent, false);
    	holder = new ViewHolder();
    	
    	holder.interestName = (TextView) row.findViewById(R.id.tv_interest);
    	holder.checkBox = (CheckBox) row.findViewById(R.id.cb_interest_name);
    	holder.interestName.setText(list.get(position).getName());
    	
    	// Only the exact string "1" checks the box; any other status leaves it unchecked. Because
    	// the state is read back from the item, a row rebuilt after scrolling shows the last state
    	// the user tapped.
    	if(list.get(position).getStatus().equals("1")){
    		holder.checkBox.setChecked(true);
    		InterestPreferances.hitList.set(position, true);
    	}else{
    		holder.checkBox.setChecked(false);
    		InterestPreferances.hitList.set(position, false);
    	}
    	
    	if (position % 2 == 0) {
    		row.setBackgroundColor(mContext.getResources().getColor(R.color.listgray));
		}else{
			row.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
    	
    	holder.checkBox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
 				// The click arrives after the box has toggled, so isChecked already gives the new
 				// state.
 				if(((CheckBox) v).isChecked()){
					InterestPreferances.hitList.set(position, true);
					list.get(position).setStatus("1");
                 }else{
                	 InterestPreferances.hitList.set(position, false);
                	 list.get(position).setStatus("0");
                 }
			}
		});
    	return row;
	}
	
	public static class ViewHolder{
		TextView interestName;
		CheckBox checkBox;
	}

}
