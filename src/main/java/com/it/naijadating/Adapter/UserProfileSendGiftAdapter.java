/*
 * Lists gifts that can be sent. For each row, getView loads the gift's icon URL into the row image
 * through Picasso and shows its price prefixed with "Cost : ". The constructor casts the context
 * to Activity, so callers must pass one.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.SendGiftDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserProfileSendGiftAdapter extends ArrayAdapter<SendGiftDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * This is the same list passed to the superclass; getView reads it by position.
	 */
	List<SendGiftDTO> list;
	ImageLoaderProgressBarSrc ilpbs;

	public UserProfileSendGiftAdapter(Context context, int resource,
			List<SendGiftDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity = (Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.ilpbs = new ImageLoaderProgressBarSrc(context, "UserProfileSendGiftAdapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.tv1 = (TextView) row.findViewById(R.id.upsendgiftcost);
		holder.iv = (ImageView) row.findViewById(R.id.upsendgiftimg);
		holder.pb = (ProgressBar) row.findViewById(R.id.upsendgiftitempb);

		// Picasso shows loadingimg while it fetches, then resizes to 300x300 with a center crop
		// and applies the rounded transformation.
		Picasso.with(context).load(list.get(position).getIcon_id())
				.placeholder(R.drawable.loadingimg)
				.resize(300, 300)
				.centerCrop()
				.transform(new RoundedTransformation(10, 0))
				.into(holder.iv);
		
		// The price is concatenated before HTML parsing, so "500" becomes "Cost : 500", and a null
		// price displays as "Cost : null".
		holder.tv1.setText(Html.fromHtml("Cost : "+list.get(position).getPrice()));

		return row;
	}

	public static class ViewHolder {
		TextView tv1;
		ImageView iv;
		ProgressBar pb;
	}
}
