package com.it.naijadating.lazyloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.it.naijadating.MyPreferences;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

/**
 * Loads images by URL off the main thread through Picasso, which keeps them in its cache. The
 * ProgressBar shows while an image loads; an empty or failed URL shows the placeholder.
 */
public class ImageLoaderProgressBarSrc {

	Context context;
	String tag;

	public ImageLoaderProgressBarSrc(Context context, String tag) {
		this.context = context;
		this.tag = tag;
	}

	/**
	 * cornerDips, borderDips and borderColor round the image as MyPreferences.getRoundedCornerBitmap
	 * does. The image is scaled down to fit requiredSize x requiredSize pixels.
	 */
	public void DisplayImage(final Activity activity, String url, ImageView imageView,
			final ProgressBar pb, final int cornerDips, final int borderDips, final int borderColor,
			int placeholderRes, int requiredSize) {

		if (url == null || url.trim().equals("")) {
			pb.setVisibility(View.GONE);
			imageView.setImageResource(placeholderRes);
			return;
		}

		pb.setVisibility(View.VISIBLE);
		Picasso.with(activity).load(url).error(placeholderRes)
				.resize(requiredSize, requiredSize).centerInside().onlyScaleDown()
				.transform(new Transformation() {

					@Override
					public Bitmap transform(Bitmap source) {
						Bitmap output = MyPreferences.getRoundedCornerBitmap(activity, source,
								cornerDips, borderDips, borderColor);
						if (output != source) {
							source.recycle();
						}
						return output;
					}

					@Override
					public String key() {
						return "corner(" + cornerDips + "," + borderDips + "," + borderColor + ")";
					}
				}).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						pb.setVisibility(View.GONE);
					}

					@Override
					public void onError() {
						pb.setVisibility(View.GONE);
					}
				});
	}
}
