/*
 * Shows a user's album photos, each with a rating, and lets the user delete one after confirming.
 * getView loads each photo with Picasso, or shows a gender-based default image when the photo id
 * matches the session's default path, and then sets the rating bar. A delete tap records the row's
 * position, the user id, the photo id and the pid in adapter fields, then opens a yes/no dialog.
 * Choosing yes runs TaskForDeleteImageInAlbum, which calls UserDAO.deleteImageFromAlbum with those
 * fields; on status "1" it removes the row from the list and refreshes the adapter.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserAlbumAdapter extends ArrayAdapter<UserAlbumDTO> implements
		IFSocialApp {

	Context context;
	Activity activity;
	ImageLoaderProgressBarSrc imageLoader;
	List<UserAlbumDTO> list;
	int resource, pos;
	AppSession appSession;
	/**
	 * Reply from the delete call. Element 0 is the status, "1" for success; element 1 is the
	 * message shown otherwise.
	 */
	String[] responce = { "", "" };
	/**
	 * Written by the delete click and read by the background task.
	 */
	String photoid, pid, UserId;

	public UserAlbumAdapter(Context context, int resource,
			List<UserAlbumDTO> list) {
		super(context, resource, list);

		this.context = context;
		this.resource = resource;
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		imageLoader = new ImageLoaderProgressBarSrc(context,
				"UserAlbumAdapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.deleteText = (TextView) row.findViewById(R.id.uaitemdelete);
		holder.rb = (RatingBar) row.findViewById(R.id.uaitemratingBar);
		holder.iv = (ImageView) row.findViewById(R.id.uaitemiv);
		holder.pb = (ProgressBar) row.findViewById(R.id.uaitempb);

		// A photo id equal to either session base path followed by "0" marks a user without an
		// uploaded photo.
		String defaultimg = appSession.getUserImagePathThumb() + "0";
		String defaultimg1 = appSession.getUserImagePath() + "0";

		if (list.get(position).getPhoto_id().equals(defaultimg)
				|| list.get(position).getPhoto_id().equals(defaultimg1)) {

			// Gender "1" gets the male default image; any other value gets the female one.
			if (list.get(position).getGender().equals("1"))
				holder.iv.setImageResource(R.drawable.userdefaultmale2);
			else
				holder.iv.setImageResource(R.drawable.userdefaultfemale2);
		} else
			Picasso.with(context).load(list.get(position).getPhoto_id())
					.placeholder(R.drawable.loadingimg).resize(300, 300)
					.centerCrop()
					.transform(new RoundedTransformation(10, 0))
					.into(holder.iv);

		// The rating arrives as a string, so a non-numeric value makes Float.parseFloat throw
		// NumberFormatException.
		holder.rb.setRating(Float.parseFloat(list.get(position).getRating()));

		holder.deleteText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				pos = position;
				UserId = appSession.getUserId();
				// the photo id is the last path segment of the photo URL
				String[] arr = list.get(position).getPhoto_id().split("/");
				// For example, "a/b/c.jpg" splits into three parts and the loop leaves "c.jpg" in
				// photoid.
				for (int i = 0; i < arr.length; i++)
					photoid = arr[i];

				pid = list.get(position).getPid();

				showDialog1("Are you sure you want to delete this photo?");
			}
		});

		return row;
	}

	public void showDialog1(String MSG) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		// The dialog is not cancelable, so it closes only through yes or no.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogysesno);
		TextView tv_dialog = (TextView) dialog
				.findViewById(R.id.textdialogyesno);
		tv_dialog.setText(MSG);

		Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// The dialog is dismissed before the network check, so when offline the user sees
				// only a toast.
				if (isNetworkAvailable())
					new TaskForDeleteImageInAlbum().execute();
				else
					Toast.makeText(context,
							"Please establish network connection",
							Toast.LENGTH_SHORT).show();
			}
		});

		Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	public class TaskForDeleteImageInAlbum extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				// pos is the position recorded at the delete tap. list is the list given to the
				// ArrayAdapter constructor, so removing from it and calling notifyDataSetChanged
				// drops the row from the view.
				if (responce[0].equals("1")) {
					list.remove(pos);
					notifyDataSetChanged();
				} else {

					Toast.makeText(context, responce[1], Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				// Failures are only printed; no message is shown to the user.
				e.printStackTrace();

			} catch (Error e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(context, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread; the reply reaches onPostExecute through responce.
			responce = new UserDAO().deleteImageFromAlbum(context, UserId, photoid,
					pid);
			return null;
		}

	}

	// check whether network available or not
	public boolean isNetworkAvailable() {
		// Stays false unless an active network exists and reports itself connected. Any exception
		// or error while querying is printed and also yields false.
		boolean connected = false;

		try {

			ConnectivityManager conMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				connected = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return connected;
	}

	public static class ViewHolder {
		ImageView iv;
		TextView deleteText;
		ProgressBar pb;
		RatingBar rb;
	}
}
