/*
 * Lists blocked users, with a name, age, photo or gender default and an unblock button on each
 * row, and unblocks a user on tap. A tap stores the row position, the session user id, the row's
 * user id and the action type in adapter fields. It then starts TaskForUserAction if a network is
 * up. The task sends those fields through UserActionDAO off the main thread and keeps the reply in
 * a field. Back on the main thread it removes the row when the status is "1". The click handler
 * must therefore fill the fields before the task runs, because the task takes no parameters.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dao.UserActionDAO;
import com.it.naijadating.dto.BlockedDTO;
import com.it.naijadating.lazyloader.ImageLoaderProgressBarSrc;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BlockListAdapter extends ArrayAdapter<BlockedDTO> implements IFSocialApp{

	Context context;
	int resource;
	List<BlockedDTO> list;
	
	Activity activity;
	AppSession appSession;
	
	ImageLoaderProgressBarSrc ilpbs;
	
	/**
	 * Row index recorded by the last unblock tap; onPostExecute removes the item at this index.
	 */
	int pos;
	
	/**
	 * Request values that the click handler sets and doInBackground reads: the acting user, the
	 * target user and the action name.
	 */
	String fromid, toid, type;
	
	/**
	 * Reply from UserActionDAO. Index 0 is the status, where "1" means success, and index 1 is the
	 * message shown when the status is anything else.
	 */
	String responce[];
	
	public BlockListAdapter(Context context, int resource, List<BlockedDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity=(Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		
		ilpbs = new ImageLoaderProgressBarSrc(context, "BlockListAdapter");
		
		this.list=list;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
		View row = inflater.inflate(this.resource, parent, false);
		
		
		
		
		
		
		ViewHolder holder = new ViewHolder();
		holder.nameText = (TextView)row.findViewById(R.id.blitemname1);
		holder.ageText = (TextView)row.findViewById(R.id.blitemage1);
		holder.iv = (ImageView)row.findViewById(R.id.blitemimg1);
		holder.ivfrm = (ImageView)row.findViewById(R.id.blitemimgfrm1);
		holder.rl = (RelativeLayout)row.findViewById(R.id.blitemrl1);
		holder.unblockButton = (Button)row.findViewById(R.id.blitemunblock1);
		holder.pb = (ProgressBar)row.findViewById(R.id.blitempb1);
		
		// This list shows the unblock button, while the progress bar stays gone.
		holder.unblockButton.setVisibility(View.VISIBLE);
		holder.pb.setVisibility(View.GONE);
		
		// Even positions are gray and odd positions are white, with a frame drawable to match.
		if(position % 2 == 0){
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listgray));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.grey_freme));
		}else{
			holder.rl.setBackgroundColor(this.context.getResources().getColor(R.color.listwhite));
			holder.ivfrm.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.white_freme));
		}
		
		String defaultimg=this.appSession.getUserImagePathThumb()+"0";
		String defaultimg1=this.appSession.getUserImagePath()+"0";
		
		// A photo id equal to either session path plus "0" means no photo, so a gender default is
		// shown instead of a download. Gender "1" gets the male image.
		if(list.get(position).getPhoto_id().equals(defaultimg) || list.get(position).getPhoto_id().equals(defaultimg1))
		{
			
			if(list.get(position).getGender().equals("1"))
			{
				holder.iv.setImageResource(R.drawable.userdefaultthumb2);
			}
			else
			{
				holder.iv.setImageResource(R.drawable.userdefaultthumbfemale2);
			}
			
		}
		else
		{
			// Loads the photo in the background, cropped to 100 by 100 and rounded by
			// RoundedTransformation.
			Picasso.with(context)
			.load(list.get(position).getPhoto_id())
			.placeholder( R.drawable.loadingimgtumb)
			.resize(100, 100).centerCrop()
			.transform(new RoundedTransformation(10, 0))
			.into(holder.iv);
		}
		
		holder.nameText.setText(Html.fromHtml(list.get(position).getName()));
		holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));	
		
		holder.unblockButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// position is final, so each row's listener holds its own index, which is copied
				// into pos for onPostExecute.
				pos = position;
				fromid = appSession.getUserId();
				toid = list.get(position).getId();
				type = "UNBLOCK";
				// Without a network only a toast appears and no request is sent.
				if (isNetworkAvailable()) {	
					new TaskForUserAction().execute();
				}else {
					Toast.makeText(context, "Please establish network connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		return row;
	}

	public static class ViewHolder
	{
		ImageView iv,ivfrm;
		TextView nameText, ageText;
		RelativeLayout rl;
		Button unblockButton;
		ProgressBar pb;
	}
	
	
	/**
	 * Returns true only when an active network exists and reports connected. A null network info,
	 * or any exception or error thrown on the way, gives false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return false;
	}

	public class TaskForUserAction extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog mProgressDialog;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The progress dialog closes before any result is handled.
			mProgressDialog.dismiss();
			// A null reply or an empty status shows the generic error. Status "1" removes the row,
			// and any other status shows the server's message from index 1.
			if (responce != null) {
				if (!responce[0].equals("")) {
					if (responce[0].equals("1")) {
						// The adapter was built on this same list, so removing from it and
						// notifying redraws the list without that row.
						list.remove(pos);
						notifyDataSetChanged();
					}else {
						Toast.makeText(context, responce[1], Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(context, "Something is going wrong. Please try again after some time.", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(context, "Something is going wrong. Please try again after some time.", Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a progress dialog with a custom layout while the request runs.
			mProgressDialog = ProgressDialog.show(context, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// Runs on a background thread and reads the request fields that the tap filled in.
			responce = new UserActionDAO().userAction(context, fromid, toid, type);
			
			return null;
		}
		
	}
	
}
