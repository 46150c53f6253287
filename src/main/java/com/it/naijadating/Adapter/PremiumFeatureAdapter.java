/*
 * Shows premium-feature rows, each with a name, a value and a buy control. Tapping buy sends a
 * credit request in the background and, on success, restarts the hosting activity. getView stores
 * the tapped row's name and value, plus the session user id, in adapter fields.
 * TaskForPremiumFeature reads those fields in doInBackground, writes the server reply into
 * responce, and onPostExecute branches on that reply. Row 2 is special: while
 * Credit.SuperPowerDaysLeft holds a value other than "" or "0", it shows a days-left message
 * instead of the buy control.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.Credit;
import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dao.CreditDAO;
import com.it.naijadating.dto.RewardDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;

import java.util.List;

public class PremiumFeatureAdapter extends ArrayAdapter<RewardDTO> {

	Context context;
	Activity activity;
	ImageLoaderProgressBarSrc imageLoader;
	List<RewardDTO> list;
	int resource;
	AppSession appSession;
	/**
	 * Set by the buy click and read later by the background task, so they hold the values of the
	 * latest click.
	 */
	String name, amt, userid;
	/**
	 * Reply from CreditDAO.creditAction. Element 0 is a status code, where "1" means success;
	 * element 1 is the message shown to the user otherwise.
	 */
	String[] responce;

	public PremiumFeatureAdapter(Context context, int resource,
			List<RewardDTO> list) {
		super(context, resource, list);

		this.context = context;
		this.resource = resource;
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		imageLoader = new ImageLoaderProgressBarSrc(context,
				"PremiumFeatureAdapter");
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		// A new row is inflated on each call and convertView is not reused, so the holder is
		// rebuilt every time rather than read from a tag.
		View row = inflater.inflate(resource, parent, false);
		ViewHolder holder = new ViewHolder();

		holder.tv1 = (TextView) row.findViewById(R.id.crpflistitemname);
		holder.tv2 = (TextView) row.findViewById(R.id.crpflistitemvalue);
		holder.buy = (TextView) row.findViewById(R.id.crtplistitempayment);
		holder.tvc = (TextView) row.findViewById(R.id.crtplistitempaymenttext);

		holder.rl = (RelativeLayout) row.findViewById(R.id.crpflistitemlayout);

		// Stripes the rows: even positions such as 0 and 2 get light green, odd ones white.
		if (position % 2 == 0)
			holder.rl.setBackgroundColor(context.getResources().getColor(
					R.color.lightgreen));
		else
			holder.rl
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));

		// At position 2, a days-left value such as "5" hides the buy control and shows "Your
		// superpower feature will expire in 5 days". A value of "" or "0" leaves the row buyable
		// like the others.
		if (position == 2) {
			if (Credit.SuperPowerDaysLeft.equals("")
					|| Credit.SuperPowerDaysLeft.equals("0")) {
				Log.i("POS 2+=====>", "POS ==> " + position);
				holder.tv1.setText(Html.fromHtml(list.get(position).getName()));
				holder.tv2
						.setText(Html.fromHtml(list.get(position).getValue()));
				holder.buy.setVisibility(View.VISIBLE);
				holder.tvc.setVisibility(View.GONE);
			} else {
				holder.tv1.setText(Html.fromHtml(list.get(position).getName()));
				holder.tv2
						.setText(Html.fromHtml(list.get(position).getValue()));
				holder.buy.setVisibility(View.GONE);
				holder.tvc.setVisibility(View.VISIBLE);
				holder.tvc
						.setText("Your superpower feature will expire in "
								+ Credit.SuperPowerDaysLeft + " days");
			}
		} else {
			holder.tv1.setText(Html.fromHtml(list.get(position).getName()));
			holder.tv2.setText(Html.fromHtml(list.get(position).getValue()));
			holder.buy.setVisibility(View.VISIBLE);
			holder.tvc.setVisibility(View.GONE);
		}

		holder.buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The final position captured by the listener selects the data of the row that was
				// tapped.
				name = list.get(position).getName();
				amt = list.get(position).getValue();
				userid = appSession.getUserId();

				// Without a connection only a toast is shown and no request is made.
				if (isNetworkAvailable())
					new TaskForPremiumFeature().execute();
				else
					Toast.makeText(context,
							"Please establish network connection",
							Toast.LENGTH_SHORT).show();
			}
		});
		return row;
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

	public class TaskForPremiumFeature extends
			AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			// A null reply or an empty status both fall through to the generic retry message.
			// Status "1" restarts the screen; any other status shows the server's message from
			// element 1.
			if (responce != null) {
				if (!responce[0].equals("")) {
					if (responce[0].equals("1")) {
						updateActivity();
					} else {
						Toast.makeText(context, responce[1], Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(
							context,
							"Something is going wrong. Please try again after some time.",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(
						context,
						"Something is going wrong. Please try again after some time.",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown before the request starts and dismissed first thing in
			// onPostExecute.
			mProgressDialog = ProgressDialog.show(context, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			CreditDAO buddyDAO = new CreditDAO();
			// Runs off the main thread. The result reaches onPostExecute through the shared
			// responce field rather than through the return value.
			responce = buddyDAO.creditAction(context, name, amt, userid);
			return null;
		}
	}

	/**
	 * Restarts the current activity with its own intent and no animation. The intent carries extras,
	 * so the new Credit opens on the premium features tab.
	 */
	public void updateActivity() {
		Intent intent = activity.getIntent();
		// Adds an empty "From" extra only when it is absent, so an existing value is carried to
		// the restarted activity.
		if (!intent.hasExtra("From")) intent.putExtra("From", "");
		// Calling overridePendingTransition(0, 0) before finish and again before startActivity,
		// together with FLAG_ACTIVITY_NO_ANIMATION, suppresses the transition animations for the
		// restart.
		activity.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		activity.overridePendingTransition(0, 0);
		activity.startActivity(intent);
		// Credit.TAB is a static field on Credit; it is set to 2 right after the restart is
		// requested.
		Credit.TAB = 2;
	}

	public static class ViewHolder {
		RelativeLayout rl;
		TextView tv1, tv2, buy, tvc;
	}
}
