/*
 * Lists the interests picked for nearby-encounter filtering and lets the user remove one after
 * confirming. Removal happens only on the device. The yes button drops the item from the shared
 * list and writes the remaining items into the session as a JSON array through
 * setInterestPreferances. It also shows or hides NearbyEncounterSettings' static empty-state
 * label.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.it.naijadating.NearbyEncounterSettings;
import com.it.naijadating.R;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestSessionAdapter extends ArrayAdapter<InterestsListDTO> {

	Context mContext;
	int layoutResourceId;
	List<InterestsListDTO> list;

	AppSession appSession = null;

	public InterestSessionAdapter(Context mContext, int layoutResourceId,
			List<InterestsListDTO> list) {
		super(mContext, layoutResourceId, list);

		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.list = list;
		appSession = new AppSession(mContext);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		View row = view;
		ViewHolder holder = null;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
		// Every call inflates a new row, so the recycled view passed in is never reused.
		row = inflater.inflate(R.layout.list_item_session_interest, parent,
				false);
		holder = new ViewHolder();

		holder.interestName = (TextView) row.findViewById(R.id.tv_interest);
		holder.deleteIcon = (ImageView) row
				.findViewById(R.id.iv_interest_delete);
		holder.interestName.setText(list.get(position).getName());

		holder.deleteIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog1(position,
						"Are you sure want to remove your intrest from here?");
			}
		});

		return row;
	}

	public static class ViewHolder {
		TextView interestName;
		ImageView deleteIcon;
	}

	public void showDialog1(final int position, String MSG) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);

		// The dialog cannot be cancelled, so only the yes and no buttons close it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogysesno);

		TextView tv_dialog = (TextView) dialog
				.findViewById(R.id.textdialogyesno);
		tv_dialog.setText(MSG);

		Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The item is removed at the index captured when its row was built. The list
				// shrinks before the JSON is rebuilt, so the saved value reflects only the items
				// that remain.
				list.remove(position);
				if (list != null) {
					// While items remain, the empty-state label is hidden and each item becomes an
					// object with "id" and "name". For example, removing the first of two
					// interests saves an array holding one object with the second interest's id
					// and name.
					if (list.size() > 0) {
						NearbyEncounterSettings.tv_no_interests
								.setVisibility(View.GONE);
						Boolean isInterestSelect = false;
						JSONArray jsonArray = new JSONArray();
						for (int i = 0; i < list.size(); i++) {
							JSONObject jsonObject = new JSONObject();
							try {
								jsonObject.put("id", list.get(i).getId());
								jsonObject.put("name", list.get(i).getName());
								jsonArray.put(jsonObject);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							isInterestSelect = true;
						}

						if (isInterestSelect) {
							appSession.setInterestPreferances(jsonArray
									.toString());
							Log.v("",
									"jsonArray.toString() "
											+ jsonArray.toString());
						} else {
							appSession.setInterestPreferances("");
							NearbyEncounterSettings.tv_no_interests
									.setVisibility(View.VISIBLE);
						}
					} else {
						// An empty list is stored as an empty string rather than "[]", and the
						// empty-state label is shown.
						appSession.setInterestPreferances("");
						NearbyEncounterSettings.tv_no_interests
								.setVisibility(View.VISIBLE);
					}
				}
				// Redraws the rows so that the positions captured by each listener match the
				// shortened list.
				notifyDataSetChanged();
			}
		});

		Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

}
