/*
 * Builds each row of the favourites list from a FavoritesDTO, showing a name, an age and a photo
 * on a background that alternates gray and white. The constructor keeps the context, layout id,
 * list and the app session. getView uses the session's image paths to decide whether the DTO's
 * photo id means no photo. If so it shows a gender default, and otherwise it loads the photo with
 * Picasso. The context must be an Activity, because it is cast in both the constructor and
 * getView.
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
import com.it.naijadating.dto.FavoritesDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavoritesAdapter extends ArrayAdapter<FavoritesDTO> {

	Context context;
	int resource;
	List<FavoritesDTO> list;
	
	Activity activity;
	AppSession appSession;
	
	ImageLoaderProgressBarSrc ilpbs;
	
	public FavoritesAdapter(Context context, int resource, List<FavoritesDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// Throws ClassCastException if the context is not an Activity.
		this.activity=(Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		
		ilpbs = new ImageLoaderProgressBarSrc(context, "FavoritesAdapter");
		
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
		
		// The shared row layout carries an unblock button. Here it is hidden but keeps its space,
		// and the progress bar keeps whatever visibility the layout gives it.
		holder.unblockButton.setVisibility(View.INVISIBLE);
		
		// Rows alternate by position parity: 0 is gray, 1 is white, 2 is gray again, each with a
		// matching frame.
		if(position % 2 == 0){
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.grey_freme));
		}else{
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.white_freme));
		}
		
		
		// Either session path followed by "0" stands for a user without a photo. With an image
		// path P, a photo id of "P0" takes the default branch.
		String defaultimg=this.appSession.getUserImagePathThumb()+"0";
		String defaultimg1=this.appSession.getUserImagePath()+"0";
		
		if(list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1))
		{
			
			// "1" selects the male default, and every other gender value selects the female one. A
			// null gender throws at equals.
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
			// Fetches asynchronously behind the loading placeholder, resized and center-cropped to
			// 100 by 100, then rounded.
			Picasso.with(context)
			.load(list.get(position).getPhoto_id())
			.placeholder( R.drawable.loadingimgtumb)
			.resize(100, 100).centerCrop()
			.transform(new RoundedTransformation(10, 0))
			.into(holder.iv);
		}
		
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		// For age 30 the text reads "30 years old". fromHtml decodes any HTML entities in the name
		// and age.
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));	
		
		
		return row;
	}

	/**
	 * Holds the views looked up in one inflated row.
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
