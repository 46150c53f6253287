/*
 * Fills each row of a favourites list from an AddToFavoriteDTO with a name, an age, a photo and a
 * row background that alternates between gray and white. The constructor stores the context,
 * layout id, list and app session. getView reads the DTO at the given position. It compares the
 * photo id with the session's image paths: a match shows a default image chosen by gender, and
 * anything else is downloaded with Picasso. The context must be an Activity, because both the
 * constructor and getView cast it.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.AddToFavoriteDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddToFavoriteAdapter extends ArrayAdapter<AddToFavoriteDTO> {

	Context context;
	int resource;
	List<AddToFavoriteDTO> list;
	
	Activity activity;
	AppSession appSession;
	
	ImageLoaderProgressBarSrc ilpbs;
	
	public AddToFavoriteAdapter(Context context, int resource, List<AddToFavoriteDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// Throws ClassCastException when the context passed in is not an Activity.
		this.activity=(Activity) context;
		// The session supplies the two user image paths that getView compares photo ids against.
		this.appSession = MyPreferences.GetAppSession(context);
		
		ilpbs = new ImageLoaderProgressBarSrc(context, "AddToFavoriteAdapter");
		
		this.list=list;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
		View row = inflater.inflate(this.resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.nameText = (TextView)row.findViewById(R.id.blitemname);
		holder.ageText = (TextView)row.findViewById(R.id.blitemage);
		holder.iv = (ImageView)row.findViewById(R.id.blitemimg);
		holder.ivfrm = (ImageView)row.findViewById(R.id.blitemimgfrm);
		holder.rl = (RelativeLayout)row.findViewById(R.id.blitemrl);
		holder.unblockButton = (Button)row.findViewById(R.id.blitemunblock);
		holder.pb = (ProgressBar)row.findViewById(R.id.blitempb);
		
		// The row layout also has an unblock button and a progress bar. This list hides the button
		// but keeps its space, and removes the progress bar from the layout.
		holder.unblockButton.setVisibility(View.INVISIBLE);
		holder.pb.setVisibility(View.GONE);
		
		// Even positions get gray and odd positions get white, so rows 0, 1 and 2 show gray, white
		// and gray.
		if(position % 2 == 0){
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.grey_freme));
		}else{
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.white_freme));
		}
		// A photo id equal to either session path followed by "0" marks a user with no photo. With
		// a thumb path P, the id "P0" matches.
		String defaultimg=this.appSession.getUserImagePathThumb()+"0";
		String defaultimg1=this.appSession.getUserImagePath()+"0";
		
		if(list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1))
		{
			
			// Gender "1" gets the male default image, and any other value, including an empty
			// string, gets the female one. A null gender throws at equals.
			if(list.get(position).getGender().equals("1"))
			{
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			}
			else
			{
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
			
		}
		else
		{
			// Loads the photo in the background and shows the loading placeholder meanwhile. The
			// image is resized and center-cropped to 100 by 100, then rounded by
			// RoundedTransformation.
			Picasso.with(context)
			.load(list.get(position).getPhoto_id())
			.placeholder( R.drawable.loadingimgtumb)
			.resize(100, 100).centerCrop()
			.transform(new RoundedTransformation(10, 0))
			.into(holder.iv);
		}
		
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		// An age of 25 shows as "25 years old". fromHtml decodes any HTML markup or entities in
		// the name and age.
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));	
		
		
		return row;
	}

	/**
	 * Groups the views found in one inflated row so getView can set them up.
	 */
	public static class ViewHolder
	{
		ImageView iv,ivfrm;
		TextView nameText, ageText;
		RelativeLayout rl;
		Button unblockButton;
		ProgressBar pb;
	}
	
}
