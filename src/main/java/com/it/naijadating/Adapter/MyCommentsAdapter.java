/*
 * Shows the user's own comments as a list and lets the user delete them. getView builds each row
 * with the commenter's name, the comment text, a profile picture or a gender placeholder,
 * alternating backgrounds, and a delete icon. Tapping the icon opens showDialog1, a yes/no dialog.
 * Yes checks isNetworkAvailable and then runs TaskForDeleteProfileComment, which asks UserDAO to
 * delete the comment by id on a background thread. On success it removes the DTO from the shared
 * list and refreshes the adapter.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.MyCommentsListDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyCommentsAdapter extends ArrayAdapter<MyCommentsListDTO> implements IFSocialApp {
	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	/**
	 * This is the same List object that ArrayAdapter keeps as its items, so list.remove in the
	 * delete task plus notifyDataSetChanged is enough to drop the row, and getItem reads from it
	 * too.
	 */
	List<MyCommentsListDTO> list;

	public MyCommentsAdapter(Context context, int resource, List<MyCommentsListDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		// The constructor requires an Activity; passing any other Context type throws
		// ClassCastException here, and getView casts again to get the inflater.
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on every call, so nothing set for an earlier position carries
		// over; the holder is just a local bundle of view references.
		View row = inflater.inflate(R.layout.list_item_my_comments, parent, false);

		final ViewHolder holder = new ViewHolder();

		holder.iv_delete = (ImageView) row.findViewById(R.id.iv_delete);
		holder.iv_profile = (ImageView) row.findViewById(R.id.iv_profile);
		holder.tv_name = (TextView) row.findViewById(R.id.tv_name);
		holder.tv_comment = (TextView) row.findViewById(R.id.tv_comment);

		// If filling the text or picture throws, the trace is printed and the row still gets its
		// background and delete listener below.
		try {
			holder.tv_name.setText(list.get(position).getName());
			holder.tv_comment.setText(list.get(position).getMessage());

			Log.v("", "list.get(position).getPhoto_id() " + list.get(position).getPhoto_id());

			// A null, empty or "0" photo value falls back to a placeholder: gender "1" gets
			// malethumbcircle and every other value gets femalethumbcircle; anything else is
			// loaded by Picasso at 62 by 62 pixels.
			if (list.get(position).getPhoto_id() != null && !list.get(position).getPhoto_id().equals("") && !list.get(position).getPhoto_id().equals("0")) {
				Picasso.with(context).load(list.get(position).getPhoto_id()).placeholder(R.drawable.loadingimgtumb_circle).resize(62, 62).centerCrop().transform(new RoundedTransformation(31, 0)).into(holder.iv_profile);
			} else {
				if (list.get(position).getGender().equals("1")) {
					holder.iv_profile.setImageResource(R.drawable.malethumbcircle);
				} else {
					holder.iv_profile.setImageResource(R.drawable.femalethumbcircle);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Even positions get the gray background and grey frame and odd ones get white, so
		// positions 0, 1, 2 show gray, white, gray.
		if (position % 2 == 0) {
			row.setBackgroundColor(context.getResources().getColor(R.color.listgray));
			holder.iv_profile.setBackgroundResource(R.drawable.grey_freme);
		} else {
			row.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.iv_profile.setBackgroundResource(R.drawable.white_freme);
		}

		// The position is captured when the row is built and is passed to the dialog, which looks
		// up the item only when Yes is tapped.
		holder.iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDialog1(position, "Are you sure want to remove your comment from here?");

			}
		});

		return row;
	}

	public void showDialog1(final int position, String MSG) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		// The dialog can't be cancelled with back or an outside touch, so only the Yes or No
		// button closes it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogysesno);

		final TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogyesno);
		tv_dialog.setText(MSG);

		Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the network check, so with no connection the user sees
				// only the network_error toast.
				dialog.dismiss();
				if (isNetworkAvailable()) {
					// The DTO itself is handed to the task, so the task removes that object rather
					// than whatever sits at this index when it finishes.
					new TaskForDeleteProfileComment().execute(getItem(position));
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
		btn_no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Returns true only when there is an active network and it reports connected; no active
	 * network, or any Exception or Error thrown while asking, yields false.
	 */
	public boolean isNetworkAvailable() {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				status = true;
			} else {
				status = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return status;
	}

	public static class ViewHolder {
		ImageView iv_delete, iv_profile;
		TextView tv_name, tv_comment;
	}

	/**
	 * Deletes the comment passed to execute. The comment is kept so onPostExecute removes that same
	 * comment, wherever an earlier delete has moved its row.
	 */
	private class TaskForDeleteProfileComment extends AsyncTask<MyCommentsListDTO, Void, Void> {

		/**
		 * Loader shown from onPreExecute until onPostExecute dismisses it.
		 */
		ProgressDialog pd;
		/**
		 * Server reply: index 0 is compared with "1" to decide removal and index 1 is shown as a
		 * toast; it stays null when the DAO returns null.
		 */
		String res[] = null;
		MyCommentsListDTO dto;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown with no title or message, and its content is then replaced by
			// the progressloader layout.
			pd = ProgressDialog.show(context, null, null);
			pd.setContentView(R.layout.progressloader);
			if (pd != null && pd.isShowing()) {
				pd.setCancelable(true);
			}
		}

		@Override
		protected Void doInBackground(MyCommentsListDTO... params) {

			// Only the first argument is used; it is saved so onPostExecute can remove the same
			// object on the UI thread.
			dto = params[0];
			res = new UserDAO().deleteProfileComment(context, dto.getCommentid());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A null reply shows server_error; a non-null reply always toasts res[1], whether
				// or not res[0] was "1" and the row was removed.
				if (res != null) {
					if (res[0].equals("1")) {
						list.remove(dto);
						notifyDataSetChanged();
					}

					Toast.makeText(context, res[1], Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			} catch (Exception e) {

			}
		}

	}
}
