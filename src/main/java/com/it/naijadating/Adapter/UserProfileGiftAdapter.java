/*
 * Shows received gifts as list rows. On each call, getView inflates the row layout, loads the
 * gift's icon URL into the row image through Picasso, and writes the sender's username as HTML
 * text. The constructor casts the context to Activity, so callers must pass one.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.GiftDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserProfileGiftAdapter extends ArrayAdapter<GiftDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * The same list is passed to the superclass; getView indexes it directly.
	 */
	List<GiftDTO> list;
	ImageLoaderProgressBarSrc ilpbs;

	public UserProfileGiftAdapter(Context context, int resource,
			List<GiftDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity = (Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.ilpbs = new ImageLoaderProgressBarSrc(context, "UserProfileGiftAdapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.tv1 = (TextView) row.findViewById(R.id.upgiftitemfrom);
		holder.iv = (ImageView) row.findViewById(R.id.upgiftitemimg);
		holder.pb = (ProgressBar) row.findViewById(R.id.upgiftitempb);

        // Every bind writes the icon URL to the info log, so scrolling produces one log line per
        // row shown.
        Log.i("Adapter iconid","iconid ==> "+list.get(position).getIcon_id());

		// Picasso shows loadingimg until the icon arrives, then resizes it to 300x300. The center
		// crop fills the square for icons of any aspect ratio before the rounded transformation is
		// applied.
		Picasso.with(context).load(list.get(position).getIcon_id())
				.placeholder(R.drawable.loadingimg)
				.resize(300, 300)
				.centerCrop()
				.transform(new RoundedTransformation(10, 0))
				.into(holder.iv);

		// The username is parsed as HTML so that markup or entities in it display as formatted
		// text.
		holder.tv1.setText(Html.fromHtml(list.get(position).getUsername()));

		return row;
	}

	public static class ViewHolder {
		TextView tv1;
		ImageView iv;
		ProgressBar pb;
	}

}
