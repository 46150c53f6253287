/*
 * Binds a user's photos and their ratings to rows. Each row shows the photo and a rating bar, plus
 * either the viewer's own rating or a "rate this" link, depending on the item's rating status.
 * Tapping the link starts RatePhoto for a result with the photo's pid, URL and gender. The
 * RATE_PHOTO request code lets the hosting activity recognise the outcome in onActivityResult.
 * Photos whose URL equals a session image path with "0" appended show a bundled drawable chosen by
 * gender; all others load through Picasso.
 */
package com.it.naijadating.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.RatePhoto;
import com.it.naijadating.dto.PhotosWithRatingDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserProfilePhotoAdapter extends ArrayAdapter<PhotosWithRatingDTO> implements IFSocialApp {
    Context context;
    int resource;
    Activity activity;
    AppSession appSession;
    /**
     * The same list is given to the superclass; getView and the click listener both read items
     * from it by position.
     */
    List<PhotosWithRatingDTO> list;
    ImageLoaderProgressBarSrc ilpbs;

    public UserProfilePhotoAdapter(Context context, int resource,
                                   List<PhotosWithRatingDTO> list) {
        super(context, resource, list);
        this.context = context;
        this.resource = resource;
        // The cast throws unless the context is an Activity, and startActivityForResult below
        // relies on that.
        this.activity = (Activity) context;
        this.appSession = MyPreferences.GetAppSession(context);
        this.ilpbs = new ImageLoaderProgressBarSrc(context, "UserProfilePhotoAdapter");
        this.list = list;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View row = inflater.inflate(resource, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.myRatingText = (TextView) row.findViewById(R.id.uppimyrate);
        holder.rateThisText = (TextView) row.findViewById(R.id.uppiratethis);
        holder.rb = (RatingBar) row.findViewById(R.id.uppiratingBar);
        holder.iv = (ImageView) row.findViewById(R.id.uppiiv);
        holder.pb = (ProgressBar) row.findViewById(R.id.uppipb);
        holder.myRatingLayout = (RelativeLayout) row.findViewById(R.id.uppillmyrate);

        // Status "1" marks a photo already rated by the viewer: the rate link is hidden and the
        // own-rating layout is shown. Any other value does the reverse, and a null status throws
        // NullPointerException.
        if (list.get(position).getRatingstatus().equals("1")) {
            holder.rateThisText.setVisibility(View.GONE);
            holder.myRatingLayout.setVisibility(View.VISIBLE);
        } else {
            holder.rateThisText.setVisibility(View.VISIBLE);
            holder.myRatingLayout.setVisibility(View.GONE);
        }

        // The rating bar is filled for every row from the overall rating string, which must parse
        // as a float. For example, "3.5" sets 3.5; a non-numeric string throws
        // NumberFormatException and null throws NullPointerException.
        holder.rb.setRating(Float.parseFloat(list.get(position).getRating()));

        // The listener is attached even when the link is hidden. It captures the final position,
        // so it reads the list item at click time, not at bind time.
        holder.rateThisText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, RatePhoto.class);
                in.putExtra("PID", list.get(position).getPid());
                in.putExtra("USERPHOTO", list.get(position).getPhoto_id());
                in.putExtra("GENDER", list.get(position).getGender());
                ((Activity) context).startActivityForResult(in, RATE_PHOTO);
            }
        });

        // If the thumb path is P, only a photo URL exactly equal to P + "0" counts as the default;
        // the full-size path is checked the same way.
        String defaultimg = appSession.getUserImagePathThumb() + "0";
        String defaultimg1 = appSession.getUserImagePath() + "0";


        // The network load runs only when the URL matches neither default path.
        if (!list.get(position).getPhoto_id()
                .equals(defaultimg) && !list.get(position).getPhoto_id()
                .equals(defaultimg1)) {
            // Picasso shows loadingimg while it fetches, then resizes to 300x300 with a center
            // crop and applies the rounded transformation.
            Picasso.with(context).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimg)
                    .resize(300, 300)
                    .centerCrop()
                    .transform(new RoundedTransformation(10, 0))
                    .into(holder.iv);
        } else {
            // A gender of "1" picks userdefaultmale2; any other value picks userdefaultfemale2.
            if (list.get(position).getGender().equals("1")) {
                holder.iv.setImageResource(R.drawable.userdefaultmale2);
            } else {
                holder.iv.setImageResource(R.drawable.userdefaultfemale2);
            }
        }

        // The viewer's own rating is set as HTML on every row, but it is visible only where the
        // layout above was made VISIBLE.
        holder.myRatingText.setText(Html.fromHtml(list.get(position).getMyrating()));

        return row;
    }

    public static class ViewHolder {
        TextView myRatingText, rateThisText;
        RatingBar rb;
        ImageView iv;
        RelativeLayout myRatingLayout;
        ProgressBar pb;
    }
}
