/*
 * Builds the rows of a nearby-people list. Each row is inflated from the layout passed to the
 * constructor and shows a name, a city, a relationship label, and either a Picasso-loaded photo or
 * a gender placeholder. The placeholder is chosen by comparing the photo value with two default
 * paths built from the AppSession image paths. Rows alternate between gray and white backgrounds.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.PeopleNearByDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PeopleNearByAdapter extends ArrayAdapter<PeopleNearByDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	ImageLoaderProgressBarSrc ilpbs;
	List<PeopleNearByDTO> list;

	public PeopleNearByAdapter(Context context, int resource, List<PeopleNearByDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The context must be an Activity or this cast throws ClassCastException; getView also
		// casts it to get the inflater.
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		ilpbs = new ImageLoaderProgressBarSrc(context, "Adapter");
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// Uses the resource given to the constructor, so that layout must contain every pplitem id
		// looked up below.
		View row = inflater.inflate(resource, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.tv1 = (TextView) row.findViewById(R.id.pplitemname);
		holder.tv2 = (TextView) row.findViewById(R.id.pplitemcity);
		holder.tv3 = (TextView) row.findViewById(R.id.pplitemrelstatus);
		holder.iv = (ImageView) row.findViewById(R.id.pplitemimg);
		holder.ivfrm = (ImageView) row.findViewById(R.id.pplitemimgfrm);
		holder.rl = (RelativeLayout) row.findViewById(R.id.pplitemrl);
		holder.pb = (ProgressBar) row.findViewById(R.id.pplitemimgpb);

		// Even positions are gray with a grey frame and odd positions use listwhite, so the list
		// alternates starting with gray at position 0.
		if (position % 2 == 0) {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_freme));
		} else {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_freme));
		}

		// Default paths are the session thumbnail and full image paths with "0" appended; if the
		// thumb path is P, a photo value of exactly P + "0" counts as the default.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";

		// Only an exact match to either default path shows a placeholder, male thumb for gender
		// "1" and female thumb otherwise; any other value is loaded by Picasso at 100 by 100
		// pixels.
		if (list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)) {
			if (list.get(position).getGender().equals("1")) {
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			} else {
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
		} else {
			Picasso.with(context).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimgtumb).resize(100, 100).centerCrop().transform(new RoundedTransformation(10, 0)).into(holder.iv);
		}

		holder.tv1.setText(Html.fromHtml(list.get(position).getName()));
		// The city is shown through Html.fromHtml with one leading space.
		holder.tv2.setText(" " + Html.fromHtml(list.get(position).getCity()));

		// Codes "1", "2" and "3" map to Single, Taken and Open; any other code leaves tv3 showing
		// whatever the freshly inflated layout holds.
		if (list.get(position).getRelationshipstatus().equals("1")) {
			holder.tv3.setText("Single");
		} else if (list.get(position).getRelationshipstatus().equals("2")) {
			holder.tv3.setText("Taken");
		} else if (list.get(position).getRelationshipstatus().equals("3")) {
			holder.tv3.setText("Open");
		}
		return row;
	}

	public static class ViewHolder {
		TextView tv1, tv2, tv3;
		ImageView iv, ivfrm, spareImage;
		ProgressBar pb;
		RelativeLayout rl;
	}

}
