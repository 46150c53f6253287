/*
 * Renders YouWantToMeetDTO entries as list rows, inflating a new row for every position. Rows
 * alternate gray and white. Each row shows either a rounded Picasso-loaded photo or a default
 * thumbnail picked by gender, together with HTML-decoded name and age. An entry counts as having
 * no photo when its id matches either session image path followed by "0".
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
import com.it.naijadating.dto.YouWantToMeetDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class YouWantToMeetAdapter extends ArrayAdapter<YouWantToMeetDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	ImageLoaderProgressBarSrc ilpbs;
	
	/**
	 * This is the list also handed to the ArrayAdapter superclass. getView indexes it directly by
	 * position.
	 */
	List<YouWantToMeetDTO> list;

	public YouWantToMeetAdapter(Context context, int resource,List<YouWantToMeetDTO> list) {
		super(context, resource,list);
		this.context = context;
		this.resource = resource;
		this.activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		ilpbs = new ImageLoaderProgressBarSrc(context, "YouWantToMeetAdapter");

		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View view = inflater.inflate(resource, parent, false);

		final ViewHolder holder = new ViewHolder();
		holder.nameText = (TextView) view.findViewById(R.id.blitemname);
		holder.ageText = (TextView) view.findViewById(R.id.blitemage);
		holder.iv = (ImageView) view.findViewById(R.id.blitemimg);
		holder.ivfrm = (ImageView) view.findViewById(R.id.blitemimgfrm);
		holder.rl = (RelativeLayout) view.findViewById(R.id.blitemrl);
		holder.unblockButton = (Button) view.findViewById(R.id.blitemunblock);
		holder.pb = (ProgressBar) view.findViewById(R.id.blitempb);
		holder.unblockButton.setVisibility(View.INVISIBLE);
		
		
		// Position parity picks the stripe: 0 and 2 are gray with the grey frame, while 1 and 3
		// are white with the white frame.
		if (position % 2 == 0) {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_freme));
		} else {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_freme));
		}
		

		// Both the thumb and the full image path followed by "0" mark a missing photo. With a full
		// path of "F/", the id "F/0" shows a default image instead of loading.
		String defaultimg = appSession.getUserImagePathThumb() +"0";
		String defaultimg1 = appSession.getUserImagePath() +"0";

		if(!list.get(position).getPhoto_id().equals(defaultimg) && !list.get(position).getPhoto_id().equals(defaultimg1)){
			
			// Loading is asynchronous behind a placeholder, and the image is cropped to a 100x100
			// square with rounded corners.
			Picasso
				  .with(context)
				  .load(list.get(position).getPhoto_id())
				  .placeholder(R.drawable.loadingimgtumb)
				  .resize(100, 100)
				  .centerCrop()
				  .transform(new RoundedTransformation(10, 0))
				  .into(holder.iv);
			
		} else if(list.get(position).getGender().equals("1")){
			// Only gender "1" uses this thumbnail; every other gender value falls to the female
			// default.
			holder.iv.setImageResource(R.drawable.userdefaultthumb2);
		} else {
			holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
		}
		
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		// The age is suffixed, so 30 shows as "30 years old". Name and age are HTML-decoded before
		// display.
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));
		

		return view;
	}

	/**
	 * Holds one row's views for the duration of a getView call. It is not stored on the row, so
	 * each call looks the views up again.
	 */
	public static class ViewHolder {
		TextView nameText, ageText;
		ImageView iv,ivfrm;
		RelativeLayout rl;
		Button unblockButton;
		ProgressBar pb;
	}

}
