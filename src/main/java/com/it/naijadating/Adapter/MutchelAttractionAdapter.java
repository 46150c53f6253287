/*
 * Shows mutual-attraction members with a photo, name and age on rows that alternate in color. The
 * constructor gets the app session through MyPreferences. getView uses the session's two image
 * paths to decide whether a member has only the default photo. It then shows a built-in drawable
 * chosen by gender, or loads the real photo with Picasso.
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
import com.it.naijadating.dto.MutchelAtterationDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter For Mutchel Attraction Members
 */
public class MutchelAttractionAdapter extends ArrayAdapter<MutchelAtterationDTO> {

	Context context;
	int resource;
	List<MutchelAtterationDTO> list;
	ImageLoaderProgressBarSrc ilpbs;
	Activity activity;
	AppSession appSession;
	
	public MutchelAttractionAdapter(Context context, int resource, List<MutchelAtterationDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The context is cast to Activity here and again in getView, so it must be an Activity or
		// construction throws.
		this.activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		ilpbs = new ImageLoaderProgressBarSrc(context, "MutchelAttractionAdapter");
		this.list = list;
		
	}

	@Override
    public View getView(final int position, View row, ViewGroup parent) {
    	ViewHolder holder = null;
    	LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    	// Every call inflates a new row from the given layout, so the recycled view passed in is
    	// never reused.
    	row = inflater.inflate(resource, parent, false);
    	holder = new ViewHolder();
    	
    	holder.nameText= (TextView) row.findViewById(R.id.blitemname);
    	holder.ageText= (TextView) row.findViewById(R.id.blitemage);
    	holder.image= (ImageView) row.findViewById(R.id.blitemimg);
    	holder.frame= (ImageView) row.findViewById(R.id.blitemimgfrm);
    	holder.rowLayout= (RelativeLayout) row.findViewById(R.id.blitemrl);
    	holder.unblockButton= (Button) row.findViewById(R.id.blitemunblock);
    	
    	holder.progressBar= (ProgressBar) row.findViewById(R.id.blitempb);

    	// The unblock button is hidden in this list.
    	holder.unblockButton.setVisibility(View.INVISIBLE);
    	
    	if (position % 2 == 0) {
    		holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.listgray));
    		holder.frame.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_freme));
		}else{
			holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.listwhite));
			holder.frame.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_freme));
		}
    	
    	// The two values are the session's thumbnail path and full image path, each with "0"
    	// appended. For example, if the thumbnail path is P, a photo id of P0 counts as the
    	// default photo.
    	String defaultimg= appSession.getUserImagePathThumb()+"0";
    	String defaultimg1= appSession.getUserImagePath()+"0";
    	// A default photo is replaced by a bundled drawable. Otherwise Picasso loads the photo id
    	// as the image source, shows loadingimgtumb until it arrives, resizes it to 100 by 100
    	// with a center crop, and rounds it with RoundedTransformation(10, 0).
    	if(list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)){
    		// A gender of "1" picks userdefaultthumb2; any other value picks the female default
    		// drawable.
    		if(list.get(position).getGender().equals("1"))
    			holder.image.setImageResource(R.drawable.userdefaultthumb2);
    		else
    			holder.image.setImageResource(R.drawable.userdefaultthumbfemale2);
    	}else
    		Picasso
    		 .with(context)
    		 .load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimgtumb).resize(100, 100)
    			.centerCrop()
    			.transform(new RoundedTransformation(10, 0))
    	        .into(holder.image);
    		
    	    // The name is rendered through Html.fromHtml, and the age is shown with " years old"
    	    // appended, so 30 becomes "30 years old".
    	    holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
    	    holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));
        return row;
    }

    public static class ViewHolder {
    	
		TextView nameText;
    	TextView ageText;
    	ProgressBar progressBar;
        ImageView image;
        ImageView frame;
        Button unblockButton;
        RelativeLayout rowLayout;
    }

}
