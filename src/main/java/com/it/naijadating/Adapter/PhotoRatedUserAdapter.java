/*
 * Builds the rows listing users who rated a photo, each showing a name, an age line and a photo or
 * gender placeholder on alternating backgrounds. The layout comes from the constructor and must
 * hold the blitem ids; its unblock button is always hidden. A photo value equal to either of two
 * default paths built from the AppSession image paths gets a placeholder, and any other value is
 * loaded with Picasso.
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
import com.it.naijadating.dto.PhotoRatedUserDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PhotoRatedUserAdapter extends ArrayAdapter<PhotoRatedUserDTO> {

	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	ImageLoaderProgressBarSrc ilpbs;
	List<PhotoRatedUserDTO> list;

	public PhotoRatedUserAdapter(Context context, int resource, List<PhotoRatedUserDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The cast requires an Activity; getView casts the same context again to get its
		// LayoutInflater.
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		ilpbs = new ImageLoaderProgressBarSrc(context, "PhotoRatedUserAdapter");
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call, so the hidden button and chosen background never
		// leak between positions.
		View row = inflater.inflate(resource, parent, false);

		ViewHolder holder = new ViewHolder();

		holder.nameText = (TextView) row.findViewById(R.id.blitemname);
		holder.ageText = (TextView) row.findViewById(R.id.blitemage);
		holder.iv = (ImageView) row.findViewById(R.id.blitemimg);
		holder.ivfrm = (ImageView) row.findViewById(R.id.blitemimgfrm);
		holder.rl = (RelativeLayout) row.findViewById(R.id.blitemrl);
		holder.unblockButton = (Button) row.findViewById(R.id.blitemunblock);
		holder.pb = (ProgressBar) row.findViewById(R.id.blitempb);

		// INVISIBLE rather than GONE keeps the button's space in the layout, so the row's spacing
		// stays the same while the button can't be seen or tapped.
		holder.unblockButton.setVisibility(ImageView.INVISIBLE);

		// Even positions get listgray with the grey frame and odd positions get listwhite with the
		// white frame.
		if (position % 2 == 0) {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_freme));
		} else {
			holder.rl.setBackgroundColor(context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_freme));
		}

		// The defaults are the thumbnail and full image paths with "0" appended; only an exact
		// match to either shows a placeholder, the male thumb for gender "1" and the female thumb
		// otherwise.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";

		if (list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1)) {
			if (list.get(position).getGender().equals("1")) {
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			} else {
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
		} else {
			// Other photos are loaded at 100 by 100 pixels, centre-cropped, with both
			// RoundedTransformation arguments set to 0.
			Picasso.with(context).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimgtumb).resize(100, 100).centerCrop().transform(new RoundedTransformation(0, 0)).into(holder.iv);
		}

		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		// The age gets " years old" appended before HTML parsing, so an age of "24" shows "24
		// years old".
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge() + " years old"));


		return row;
	}

	public static class ViewHolder {
		TextView nameText, ageText;
		ImageView iv, ivfrm;
		ProgressBar pb;
		RelativeLayout rl;
		Button unblockButton;
	}
}
