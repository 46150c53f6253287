/*
 * Binds rated photos to rows built from the upphotoitem layout. Image loading is delegated to
 * ImageLoaderProgressBarSrc, together with the row's progress bar. The overall rating appears as
 * text, and the viewer's own rating fills the rating bar only when the photo is marked as rated.
 * Tapping "rate this" starts RatePhoto for a result with the photo's pid and URL under the
 * RATE_PHOTO request code.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.RatePhoto;
import com.it.naijadating.dto.PhotosWithRatingDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;

import java.util.List;

public class UserProfilePhotoAdapterOld extends ArrayAdapter<PhotosWithRatingDTO> implements IFSocialApp {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * This is the same list given to the superclass; getView and the click listener read items
	 * from it by position.
	 */
	List<PhotosWithRatingDTO> list;
	ImageLoaderProgressBarSrc ilpbs;

	public UserProfilePhotoAdapterOld(Context context, int resource,
                                      List<PhotosWithRatingDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The cast throws unless the context is an Activity, and both the image loader call and
		// startActivityForResult need one.
		this.activity = (Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.ilpbs = new ImageLoaderProgressBarSrc(context, "UserProfilePhotoAdapterOld");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.tv1 = (TextView) row.findViewById(R.id.upphotoitemtotalrate);
		holder.tv2 = (TextView) row.findViewById(R.id.upphotoitemratethis);
		holder.rb = (RatingBar) row.findViewById(R.id.upphotoitemratingBar);
		holder.iv = (ImageView) row.findViewById(R.id.upphotoitemimg);
		holder.pb = (ProgressBar) row.findViewById(R.id.upphotoitempb);
		holder.ll = (LinearLayout) row.findViewById(R.id.upphotoitemllmyrate);

		// Only status "1" shows the own-rating layout and parses getMyrating into the bar, so that
		// string must be numeric there. Unrated rows never parse it.
		if (list.get(position).getRatingstatus().equals("1")) {
			holder.tv2.setVisibility(View.GONE);
			holder.ll.setVisibility(View.VISIBLE);
			holder.rb.setRating(Float.parseFloat(list.get(position).getMyrating()));
		} else {
			holder.tv2.setVisibility(View.VISIBLE);
			holder.ll.setVisibility(View.GONE);
		}

		// The final position is captured, so the item is looked up when the link is tapped.
		holder.tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, RatePhoto.class);
				in.putExtra("PID", list.get(position).getPid());
				in.putExtra("USERPHOTO", list.get(position).getPhoto_id());
				((Activity) context).startActivityForResult(in, RATE_PHOTO);
			}
		});

		// The loader receives the activity, URL, image view and progress bar so that it can drive
		// both views. The numeric arguments and defaultuimg are interpreted inside that loader.
		ilpbs.DisplayImage(activity, list.get(position).getPhoto_id(),
				holder.iv, holder.pb, 5, 2, 0, R.drawable.defaultuimg, 70);

		// The overall rating string is rendered as HTML for every row, rated or not.
		holder.tv1.setText(Html.fromHtml(list.get(position).getRating()));



		return row;
	}

	public static class ViewHolder {
		TextView tv1, tv2;
		RatingBar rb;
		ImageView iv;
		LinearLayout ll;
		ProgressBar pb;
	}
}
