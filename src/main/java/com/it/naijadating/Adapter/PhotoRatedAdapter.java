/*
 * Shows the user's rated photos, each with the picture, a raters count and a RatingBar filled from
 * the DTO's rating string. The photo is loaded with Picasso unless it equals one of two default
 * paths built from the AppSession image paths; in that case a gender placeholder is shown. Tapping
 * the raters text opens PhotoRatedUser with the photo's pid, unless the count is empty or "0",
 * which gives a toast instead.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.PhotoRatedUser;
import com.it.naijadating.R;
import com.it.naijadating.dto.PhotosRatedDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoRatedAdapter extends ArrayAdapter<PhotosRatedDTO> implements IFSocialApp {

	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	ImageLoaderProgressBarSrc ilpbs;
	List<PhotosRatedDTO> list;

	
	public PhotoRatedAdapter(Context context, int resource, List<PhotosRatedDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The context must be an Activity: the cast fails otherwise, and the same activity starts
		// PhotoRatedUser on click.
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		ilpbs = new ImageLoaderProgressBarSrc(context, "PhotoRatedAdapter");
		this.list = list;

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.ratersText = (TextView) row.findViewById(R.id.pritotaluser);
		holder.rb = (RatingBar) row.findViewById(R.id.priratingBar);
		holder.iv = (ImageView) row.findViewById(R.id.priiv);
		holder.pb = (ProgressBar) row.findViewById(R.id.pripb);

		// The defaults are the session thumbnail and full image paths with "0" appended; with a
		// thumb path P, only a photo value equal to P + "0", or to the full path plus "0", selects
		// a placeholder.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";
		
		if (list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)) {
			if (list.get(position).getGender().equals("1")) {
				holder.iv.setImageResource(R.drawable.userdefaultmale2);
			} else {
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
		} else {
			// Non-default photos are loaded at 300 by 300 pixels, centre-cropped, with the
			// loadingimg placeholder shown while loading.
			Picasso.with(context).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimg).resize(300, 300).centerCrop().transform(new RoundedTransformation(5, 5)).into(holder.iv);
		}
		
		holder.ratersText.setText(Html.fromHtml(list.get(position).getRaters()));
		// The rating string is parsed as a float, so "3.5" sets a rating of 3.5 and a non-numeric
		// string throws NumberFormatException out of getView.
		holder.rb.setRating(Float.parseFloat(list.get(position).getRating()));
		
		// position is final so the listener can read the list entry when it is clicked rather than
		// when the row was built.
		holder.ratersText.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				
				// An empty or "0" raters value means there are no raters to list, so a toast is
				// shown and PhotoRatedUser is not started.
				if (list.get(position).getRaters().equals("") || list.get(position).getRaters().equals("0")) {
					Toast.makeText(context, "No User rate on this photo", Toast.LENGTH_SHORT).show();
				}
				else {
					Intent intent = new Intent(activity, PhotoRatedUser.class);
					// PhotoRatedUser receives the photo id under the "pid" extra key.
					intent.putExtra("pid", list.get(position).getPid());
					activity.startActivity(intent);
				}
				
			}
			
		});

		return row;
	}

	public static class ViewHolder {
		TextView ratersText;
		ImageView iv;
		RatingBar rb;
		ProgressBar pb;
	}

}
