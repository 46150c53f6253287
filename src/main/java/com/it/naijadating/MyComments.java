/*
 * Fetches the signed-in user's profile comments on a background thread and shows them in a list,
 * or a message in tvMsg when there are none or the call fails. The back button only finishes the
 * screen. Without a network connection no request is made and the network error string is shown.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.it.naijadating.Adapter.MyCommentsAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.MyCommentsDTO;
import com.it.naijadating.util.AppSession;

public class MyComments extends MyPreferences {

	ListView lv;
	MyCommentsAdapter adapter=null;
	
	MyCommentsDTO dto;
	AppSession appSession = null;
	Context mContext = this;
	TextView tvMsg;
	ImageButton menuButtonbackedit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comments);
		forAddMob();
		
		// The session is built directly from this context rather than through GetAppSession.
		appSession = new AppSession(mContext);
		lv = (ListView) findViewById(R.id.lv_comments);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		
		menuButtonbackedit = (ImageButton)findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		
		if(isNetworkAvailable()){
			new TaskForGetProfileComment().execute();
		}else{
			toastMessage(MyComments.this, "Please establish network connection");
			tvMsg.setText(getResources().getString(R.string.network_error));
		}
	}

	public class TaskForGetProfileComment extends AsyncTask<Void, Void, Void>{

		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog.show(MyComments.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Appending "" passes the user id as a String, and a null id becomes the text "null".
			dto = new UserDAO().getProfileComment(MyComments.this, appSession.getUserId()+"");
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			mProgressDialog.dismiss();
		// The empty catch swallows any exception here, such as a null success flag, and leaves
		// tvMsg unchanged.
		try {
			
			if(dto != null){
				if(dto.getSuccess().equals("1")){
					
					// A success with a null or empty comment list still shows the server's message
					// instead of an empty list.
					if(dto.getCommentsListDTOs() == null || dto.getCommentsListDTOs().size() == 0){
						tvMsg.setText(dto.getMessage());
					}else{
						adapter = new MyCommentsAdapter(MyComments.this, R.layout.list_item_gift_cards, dto.getCommentsListDTOs());
						lv.setAdapter(adapter);
						// tvMsg is hidden only when a non-empty list is shown; in every other case
						// it carries an explanation.
						tvMsg.setVisibility(View.GONE);
					}
					
				}else{
					tvMsg.setText(dto.getMessage());
				}
			}else{
				// A null dto means the DAO returned nothing, so a generic server error string is
				// shown.
				tvMsg.setText(getResources().getString(R.string.server_error));
			}
		} catch (Exception e) {
		}	
		}
	}
}
