/*
 * Lists top-up packages and starts a payment request when a row's payment control is tapped. The
 * tapped row's value and name go into Credit's static amt and credits fields. TaskForSendPayment
 * then calls CreditDAO.paymentAction with those fields plus Credit's UserId, currentCredit and
 * transactionId, and stores the reply in response. On status "1" it shows the server message and,
 * if still online, opens a fresh Credit activity and finishes the current one; on any other status
 * it shows the server message.
 */
package com.it.naijadating.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.Html;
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
import com.it.naijadating.util.IFSocialApp;

import java.util.List;

public class TopUpAdapter extends ArrayAdapter<RewardDTO> implements
		IFSocialApp {

	/**
	 * Reassigned on each getView call, so it refers only to the most recently built row.
	 */
	ViewHolder holder;
	Context context;
	Activity activity;
	ImageLoaderProgressBarSrc imageLoader;
	List<RewardDTO> list;
	int resource;
	AppSession appSession;
	/**
	 * Starts as two empty strings and is replaced by the DAO result once a request finishes.
	 */
	String[] response = { "", "" };

	public TopUpAdapter(Context context, int resource, List<RewardDTO> list) {
		super(context, resource, list);

		this.context = context;
		this.resource = resource;
		activity = (Activity) context;
		appSession = MyPreferences.GetAppSession(context);
		imageLoader = new ImageLoaderProgressBarSrc(context,
				"TopUpAdapter");
		this.list = list;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(resource, parent, false);
		holder = new ViewHolder();

		holder.tv1 = (TextView) row.findViewById(R.id.crtplistitemname);
		holder.tv2 = (TextView) row.findViewById(R.id.crtplistitemvalue);
		holder.tv3 = (TextView) row.findViewById(R.id.crtplistitempayment);

		holder.rl = (RelativeLayout) row.findViewById(R.id.crtplistitemlayout);

		if (position % 2 == 0)
			holder.rl.setBackgroundColor(context.getResources().getColor(
					R.color.lightgreen));
		else
			holder.rl
					.setBackgroundColor(context.getResources().getColor(
							R.color.white));

		// The value is written to the view with the name id, and the name to the view with the
		// value id.
		holder.tv2.setText(Html.fromHtml(list.get(position).getName()));
		holder.tv1.setText(Html.fromHtml(list.get(position).getValue()));
		holder.tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Static fields on Credit carry the selection to doInBackground, which reads them
				// back along with UserId, currentCredit and transactionId.
				Credit.amt = list.get(position).getValue();
				Credit.credits = list.get(position).getName();
				if (isNetworkAvailable())
					new TaskForSendPayment().execute();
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

	public class TaskForSendPayment extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			try {
				// A null reply, or one with fewer than two elements, throws here and is caught
				// below, which shows the generic retry message.
				if (response[0].equals("1")) {

					Toast.makeText(context, response[1], Toast.LENGTH_SHORT)
							.show();

					// The network is checked again before reopening Credit. When offline, the
					// success message is still shown but the screen is not reloaded.
					if (isNetworkAvailable()) {
						// A new Credit activity is started and this one finished, so the credit
						// screen reloads without animation.
						Intent intent = new Intent(context, Credit.class)
								.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

						context.startActivity(intent);
						activity.finish();
					} else
						Toast.makeText(context,
								"Please establish network connection",
								Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(context, response[1], Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						"Something is going wrong. Please try again after some time.",
						Toast.LENGTH_SHORT).show();
			} catch (Error e) {
				e.printStackTrace();
				Toast.makeText(
						context,
						"Something is going wrong. Please try again after some time.",
						Toast.LENGTH_SHORT).show();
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
			CreditDAO dao = new CreditDAO();
			// Runs off the main thread; the reply reaches onPostExecute through the response
			// field.
			response = dao.paymentAction(context, Credit.UserId, Credit.amt,
					Credit.credits, Credit.currentCredit, Credit.transactionId);
			return null;
		}
	}

	public static class ViewHolder {
		RelativeLayout rl;
		TextView tv1, tv2, tv3;
	}
}
