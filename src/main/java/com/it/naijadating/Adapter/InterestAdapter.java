/*
 * Shows the user's saved interests as a list with a delete icon on each row, and deletes an
 * interest on the server once the user confirms. getView builds each row and wires its icon to
 * showDialog1. The dialog's yes button checks connectivity with isNetworkAvailable and then starts
 * TaskForDeleteInterest with the tapped item. The task calls UserDAO.deleteIntrest off the main
 * thread, passing the session's user id and the item's id. Back on the main thread it removes the
 * item from the shared list and redraws, but only when the reply's first field is "1".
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.R;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.InterestsListDTO;
import com.it.naijadating.util.AppSession;

import java.util.List;

public class InterestAdapter extends ArrayAdapter<InterestsListDTO>{

	Context mContext;
	int layoutResourceId;
	List<InterestsListDTO> list;
	AppSession appSession = null;
	
	public InterestAdapter(Context mContext, int layoutResourceId, List<InterestsListDTO> list) {
		super(mContext, layoutResourceId, list);
		
		this.mContext = mContext;
		this.layoutResourceId = layoutResourceId;
		this.list = list;
		appSession = new AppSession(mContext);
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent){
		
		View row = view;
		ViewHolder holder = null;
		LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
    	// Every call inflates a new row, so the recycled view passed in is replaced and never
    	// reused.
    	row = inflater.inflate(R.layout.list_item_interest, parent, false);
    	holder = new ViewHolder();
    	
    	holder.interestName = (TextView) row.findViewById(R.id.tv_interest);
    	holder.deleteIcon = (ImageView) row.findViewById(R.id.iv_interest_delete);
    	holder.interestName.setText(list.get(position).getName());
    	
    	// Even positions get the gray background and odd ones get white, so rows alternate:
    	// position 0 is gray, 1 is white, 2 is gray.
    	if (position % 2 == 0) {
    		row.setBackgroundColor(mContext.getResources().getColor(R.color.listgray));
		}else{
			row.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
    	
    	// The final position is fixed into the listener, so it is the index the item had when this
    	// row was built.
    	holder.deleteIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog1(position, "Are you sure want to remove your interest from here?");
				
			}
		});
    	
    	return row;
	}
	
	public static class ViewHolder{
		TextView interestName;
		ImageView deleteIcon;
	}
	public void showDialog1(final int position, String MSG) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);

		// The dialog cannot be cancelled, so the back key and taps outside it do nothing; only the
		// yes and no buttons close it.
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogysesno);

		TextView tv_dialog = (TextView) dialog
				.findViewById(R.id.textdialogyesno);
		tv_dialog.setText(MSG);

		Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
		btn_yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(isNetworkAvailable()){
					// getItem(position) is looked up when yes is tapped, so it reads the list as
					// it stands at that moment.
					new TaskForDeleteInterest().execute(getItem(position));
				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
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
	 * Returns true only when there is an active network that reports itself connected. No active
	 * network, or any Exception or Error thrown while asking, gives false.
	 */
	public boolean isNetworkAvailable() {
		try {
			ConnectivityManager conMgr = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isConnected())
				return true;
			else
				return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return false;
	}
	
	private class TaskForDeleteInterest extends AsyncTask<InterestsListDTO, Void, Void>{
		String[] res = null;
		ProgressDialog pd;
		InterestsListDTO listDTO;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader is shown before the background work starts and is dismissed in
			// onPostExecute.
			pd = ProgressDialog.show(mContext, null, null);
			pd.setContentView(R.layout.progressloader);
			if (pd != null && pd.isShowing())
				pd.setCancelable(true);
		}

		@Override
		protected Void doInBackground(InterestsListDTO... params) {
			
			// The item tapped is kept in a field so onPostExecute removes that item, wherever an
			// earlier delete has moved its row.
			listDTO = params[0];
			res = new UserDAO().deleteIntrest(mContext, appSession.getUserId(), listDTO.getId());
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// A null reply means no usable response, and the generic server error is shown.
				// Otherwise the reply's second field is shown as the message whether or not the
				// deletion succeeded.
				if(res != null){
					if(res[0].equals("1")){
						// The item is removed by object rather than by index, so the right entry
						// goes even if other rows have shifted.
						list.remove(listDTO);
						notifyDataSetChanged();
					}
					Toast.makeText(mContext, res[1], Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, mContext.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			} catch (Exception e) {}
		}
	}

}
