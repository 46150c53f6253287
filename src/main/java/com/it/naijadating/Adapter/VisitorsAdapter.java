/*
 * Binds profile visitors to rows that reuse the block-list item layout. getView stripes each row
 * by parity and hides the progress bar and unblock button. It then shows either a bundled drawable
 * chosen by gender or a Picasso-loaded photo, followed by the visitor's name and age as HTML. A
 * photo URL equal to a session image path with "0" appended counts as having no photo. The
 * constructor casts the context to Activity, so callers must pass one.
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
import com.it.naijadating.dto.VisitorsDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VisitorsAdapter extends ArrayAdapter<VisitorsDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * This is the same list handed to the superclass; getView indexes it directly.
	 */
	List<VisitorsDTO> list;
	ImageLoaderProgressBarSrc ilpbs;

	public VisitorsAdapter(Context context, int resource,
                           List<VisitorsDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity = (Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.ilpbs = new ImageLoaderProgressBarSrc(context, "Visitor Adapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.nameText = (TextView) row.findViewById(R.id.blitemname);
		holder.ageText = (TextView) row.findViewById(R.id.blitemage);
		holder.iv = (ImageView) row.findViewById(R.id.blitemimg);
		holder.ivfrm = (ImageView) row.findViewById(R.id.blitemimgfrm);
		holder.rl = (RelativeLayout) row.findViewById(R.id.blitemrl);
		holder.unblockButton = (Button) row.findViewById(R.id.blitemunblock);
		holder.pb = (ProgressBar) row.findViewById(R.id.blitempb);
		// The progress bar is GONE on every row; loading feedback comes from Picasso's placeholder
		// drawable.
		holder.pb.setVisibility(View.GONE);
		// INVISIBLE, unlike GONE, keeps the unblock button's space in the layout, so the other
		// views stay where they would be if it were shown.
		holder.unblockButton.setVisibility(View.INVISIBLE);

		// Even positions (0, 2, 4…) get the gray background and grey frame, and odd positions get
		// the white pair.
		if (position % 2 == 0) {
			holder.rl.setBackgroundColor(context.getResources().getColor(
					R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.grey_freme));
		} else {
			holder.rl.setBackgroundColor(context.getResources().getColor(
					R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.white_freme));
		}

		// If the thumb path is P, only a photo URL exactly equal to P + "0" takes the
		// bundled-drawable branch; the full-size path is checked the same way.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";

		if (list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)) {
			// A gender of "1" picks userdefaultthumb2; any other value picks
			// userdefaultthumbfemale2, and null throws.
			if (list.get(position).getGender().equals("1")) {
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			} else {
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
		} else {
			// Picasso shows loadingimgtumb while it fetches, scales to 100x100 with a center crop,
			// then applies the rounded transformation.
			Picasso.with(context)
					.load(list.get(position).getPhoto_id())
					.placeholder(R.drawable.loadingimgtumb).resize(100, 100)
					.centerCrop()
					.transform(new RoundedTransformation(10, 0))
					.into(holder.iv);
		}

		// The name is parsed as HTML so that entities and tags render as formatted text.
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));

		// The suffix is appended before parsing, so an age of "27" displays as "27 years old", and
		// a null age shows as "null years old".
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge()
				+ " years old"));


		return row;
	}

	public static class ViewHolder {
		TextView nameText;
		TextView ageText;
		ImageView iv;
		ImageView ivfrm;
		RelativeLayout rl;
		Button unblockButton;
		ProgressBar pb;
	}
}
