/*
 * Shows the gift cards the signed-in user has received, in a grid. onCreate wires the back button
 * and starts TaskForGiftCards only when the network is available; otherwise it shows a toast and
 * puts the network error text in tvMsg. The task fetches the cards off the UI thread and stores
 * them in cardDTO. Back on the UI thread it either fills the grid through GiftCardsAdapter or puts
 * the server's message or a server error into tvMsg.
 */
package com.it.naijadating;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.it.naijadating.Adapter.GiftCardsAdapter;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.GiftCardDTO;
import com.it.naijadating.util.AppSession;

public class GiftCards extends MyPreferences  implements AdapterView.OnItemClickListener{

	

	ImageButton menuButtonbackedit;
	GridView gv_gift_cards;
	/**
	 * Written by doInBackground on a worker thread and read in onPostExecute, which AsyncTask runs
	 * only after doInBackground returns.
	 */
	GiftCardDTO cardDTO;
	GiftCardsAdapter adapter = null;
	AppSession appSession=null;
	
	TextView tvMsg;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_cards);
		  forAddMob();
		  appSession=new AppSession(this);
		  tvMsg=(TextView) findViewById(R.id.tv_msg);
		
		gv_gift_cards=(GridView) findViewById(R.id.gv_gift_cards);
		gv_gift_cards.setOnItemClickListener(this);
		menuButtonbackedit = (ImageButton) findViewById(R.id.menuButtonbackedit);
		menuButtonbackedit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
		
		if (isNetworkAvailable()) {
			new TaskForGiftCards().execute();

		} else {
			toastMessage(this,
					"Please establish network connection");
			// tvMsg stays visible here because only a successful, non-empty load hides it.
			tvMsg.setText("" + getResources().getString(R.string.network_error));

		}

	      
		}
	
	public class TaskForGiftCards extends AsyncTask<Void, Void, Void> {
		ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = ProgressDialog
					.show(GiftCards.this, null, null);
			mProgressDialog.setContentView(R.layout.progressloader);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The user id is passed as a String by joining it to an empty string.
			cardDTO = new UserDAO().giftReceived(GiftCards.this,""+appSession.getUserId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
		
			try {	
				
				// There are four outcomes. A null result shows the server_error string. A success
				// flag other than "1" shows the server's message. "1" with a null or empty list
				// also shows the message. Otherwise the grid is filled and tvMsg is hidden.
				if(cardDTO!=null)
				{
					if(cardDTO.getSuccess().equals("1"))
				{
					if(cardDTO.getGiftCardListDTOs()==null || cardDTO.getGiftCardListDTOs().size()==0){
						tvMsg.setText(cardDTO.getMessage());
					}else{
						adapter=new GiftCardsAdapter(GiftCards.this, R.layout.list_item_gift_cards, cardDTO.getGiftCardListDTOs());
						gv_gift_cards.setAdapter(adapter);
						tvMsg.setVisibility(View.GONE);
						// Both callbacks are empty, so scrolling never asks for more cards.
						gv_gift_cards.setOnScrollListener(new AbsListView.OnScrollListener() {
							
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {

							}
						});
					}
					
				}else{
					tvMsg.setText(cardDTO.getMessage());
				}
				}else{
					tvMsg.setText(getResources().getString(R.string.server_error));
				}
				
				
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Taps on a grid item are received but lead to no action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View arg1, int pos, long position) {
		
		
		 }
	
}
