/*
 * Binds comment entries to list rows on a profile screen. getView inflates the row layout and
 * tints it by row parity. It then shows a bundled drawable or a Picasso-loaded photo, and fills
 * the name and message as HTML. The constructor caches the session so that getView can compare
 * each photo URL against the session's image paths with "0" appended. The rows reuse the
 * block-list item layout ids, and the unblock button in that layout is removed from view.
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
import com.it.naijadating.dto.CommentsDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserProfileCommentListAdapter extends ArrayAdapter<CommentsDTO> {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * The same list is handed to the superclass, and getView reads items from this reference by
	 * position.
	 */
	List<CommentsDTO> list;
	ImageLoaderProgressBarSrc ilpbs;

	public UserProfileCommentListAdapter(Context context, int resource,
			List<CommentsDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The cast throws ClassCastException unless the caller passes an Activity, and getView
		// depends on that to reach the layout inflater.
		this.activity = (Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.ilpbs = new ImageLoaderProgressBarSrc(context, "UserProfileCommentListAdapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.nameText = (TextView) row.findViewById(R.id.blitemname);
		holder.messageText = (TextView) row.findViewById(R.id.blitemage);
		holder.iv = (ImageView) row.findViewById(R.id.blitemimg);
		holder.ivfrm = (ImageView) row.findViewById(R.id.blitemimgfrm);
		holder.rl = (RelativeLayout) row.findViewById(R.id.blitemrl);
		holder.unblockButton = (Button) row.findViewById(R.id.blitemunblock);
		holder.pb = (ProgressBar) row.findViewById(R.id.blitempb);
		// GONE takes the unblock button out of the layout entirely, so it leaves no gap in comment
		// rows.
		holder.unblockButton.setVisibility(View.GONE);

		// Even positions (0, 2, 4…) get the gray background and grey frame, and odd positions get
		// the white pair, which gives alternating stripes down the list.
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

		// These two strings select the bundled-drawable branch: if the thumb path is P, a photo
		// URL exactly equal to P + "0" matches, and the full-size path is checked the same way.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";

		// A null photo URL throws NullPointerException here, because equals is called on it.
		if (list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)) {
			// A gender of "1" picks userdefaultthumb2; any other value picks
			// userdefaultthumbfemale2, and a null gender throws.
			if (list.get(position).getGender().equals("1")) {
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			} else {
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
		} else {
			// Picasso shows loadingimgtumb while it fetches, scales the image to 100x100 with a
			// center crop, and applies the rounded transformation before setting the result.
			Picasso.with(context)
					.load(list.get(position).getPhoto_id())
					.placeholder(R.drawable.loadingimgtumb).resize(100, 100)
					.centerCrop()
					.transform(new RoundedTransformation(1, 1))
					.into(holder.iv);
		}

		// Name and message pass through Html.fromHtml, so entities and tags in them render as
		// styled text, not literal markup.
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		// The name colour is set explicitly on every bind to appheader, overriding whatever the
		// shared layout specifies.
		holder.nameText.setTextColor(context.getResources().getColor(
				R.color.appheader));

		holder.messageText.setText(Html.fromHtml(list.get(position).getMessage()));
		return row;
	}

	public static class ViewHolder {
		TextView nameText;
		TextView messageText;
		ImageView iv;
		ImageView ivfrm;
		RelativeLayout rl;
		Button unblockButton;
		ProgressBar pb;
	}
}
