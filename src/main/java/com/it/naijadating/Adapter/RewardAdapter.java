/*
 * Lists reward entries as striped rows, each showing an entry's name and value rendered from HTML.
 * The rows are display only with no click handling, and each getView call builds its row from the
 * list passed to the constructor.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.RewardDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;

import java.util.List;

public class RewardAdapter extends ArrayAdapter<RewardDTO> {

	Context context;
	Activity activity;
	ImageLoaderProgressBarSrc imageLoader;
	List<RewardDTO> list;
	int resource;
	AppSession appSession;

	public RewardAdapter(Context context, int resource, List<RewardDTO> list) {
		super(context, resource, list);

		this.context = context;
		this.resource = resource;
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		imageLoader = new ImageLoaderProgressBarSrc(context,
				"RewardAdapter");
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// Inflates a fresh row every time instead of reusing convertView.
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.tv1 = (TextView) row.findViewById(R.id.crrelistitemname);
		holder.tv2 = (TextView) row.findViewById(R.id.crrelistitemvalue);
		holder.rl = (RelativeLayout) row.findViewById(R.id.crrelistitemlayout);

		// Even positions get light green and odd ones white, so rows 0, 1 and 2 come out green,
		// white, green.
		if (position % 2 == 0)
			holder.rl.setBackgroundColor(context.getResources().getColor(
					R.color.lightgreen));
		else
			holder.rl
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));

		// Name and value are parsed as HTML, so any tags in them are rendered rather than shown as
		// text.
		holder.tv1.setText(Html.fromHtml(list.get(position).getName()));
		holder.tv2.setText(Html.fromHtml(list.get(position).getValue()));
		return row;
	}

	public static class ViewHolder {
		RelativeLayout rl;
		TextView tv1, tv2;
	}
}
