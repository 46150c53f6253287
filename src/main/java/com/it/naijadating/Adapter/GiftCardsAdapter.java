/*
 * Shows a list of gift cards, each with a user name, an icon loaded by Picasso and a delete icon,
 * and deletes a gift once the user confirms. Tapping the delete icon opens a yes/no dialog. Yes
 * checks for a network and starts TaskForDeleteGift with the gift at that row. The task calls
 * UserDAO off the main thread. On success it removes the gift from the list the adapter was built
 * on and refreshes, and it shows the server's message either way.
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
import android.widget.TextView;
import android.widget.Toast;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dao.UserDAO;
import com.it.naijadating.dto.GiftCardListDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.SquaredImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class GiftCardsAdapter extends ArrayAdapter<GiftCardListDTO> implements IFSocialApp
{
	
	Context context;
	int resource;
	List<GiftCardListDTO> list;

	Activity activity;
	AppSession appSession;
	
	public GiftCardsAdapter(Context context, int resource, List<GiftCardListDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity=(Activity) context;
		// The context is cast to Activity here and in getView, so it must be one.
		this.appSession = MyPreferences.GetAppSession(context);
		
		
		this.list=list;
	
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
		View row = inflater.inflate(R.layout.list_item_gift_cards, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.deleteIcon = (ImageView) row.findViewById(R.id.iv_deals_delete);
        holder.imageview = (SquaredImageView) row.findViewById(R.id.imageview);
        holder.tv_deal_name = (TextView) row.findViewById(R.id.tv_deal_name);

    	// Errors from setting the name or starting the icon load are printed, and the row is still
    	// returned with its delete listener.
    	try{
    		holder.tv_deal_name.setText(list.get(position).getUsername());
    		Picasso.with(context).load(list.get(position).getIcon_id())
    		.placeholder(R.drawable.loadingimg).into(holder.imageview);
    	}catch (Exception e) {
			e.printStackTrace();
		}
            
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The row position is captured here and carried through the dialog; the gift at that
				// position goes to the delete task.
				showDialog1(position, "Are you want to delete this gift?");
			}
		});
		return row;
	}
	/**
	 * Builds an untitled dialog with a white background and the given message. Because it cannot
	 * be cancelled, only its yes and no buttons close it.
	 */
	public void showDialog1(final int position, String MSG) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.white);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.dialogysesno);
		TextView tv_dialog = (TextView) dialog.findViewById(R.id.textdialogyesno);
		tv_dialog.setText(MSG);
		Button btn_yes = (Button) dialog.findViewById(R.id.btndialogyes);
		btn_yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.dismiss();
				// The dialog is already closed, so with no network the user only sees a toast and
				// has to tap delete again.
				if(isNetworkAvailable())
				{
					// getItem reads from the same list the adapter holds, and the task receives
					// that DTO object itself.
					new TaskForDeleteGift().execute(getItem(position));
				}
				else
				{
					Toast.makeText(context, "Please establish network connection", Toast.LENGTH_SHORT).show();
				}
			}
		});
		Button btn_no = (Button) dialog.findViewById(R.id.btndialogno);
		btn_no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public static class ViewHolder
	{
		SquaredImageView imageview;
		TextView tv_deal_name;
		ImageView deleteIcon;
	}
	/**
	 * Returns true only when there is an active network that reports connected. A missing network,
	 * or any exception or error, gives false.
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
	/**
	 * Takes the gift tapped as its single parameter and keeps it for onPostExecute, so an earlier
	 * delete that removed a row before it cannot make it delete or remove another gift.
	 */
	private class TaskForDeleteGift extends AsyncTask<GiftCardListDTO, Void, Void>{
		ProgressDialog pd;
		/**
		 * Stays null if deleteGift returns null, which onPostExecute reports with the server_error
		 * string.
		 */
		String res[]=null;
		GiftCardListDTO dto;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a progress dialog with a custom layout. It is made cancelable so back can
			// close it, though the task keeps running.
			pd = ProgressDialog.show(context,null,null);
			pd.setContentView(R.layout.progressloader);
			if(pd!=null && pd.isShowing())
			{
				pd.setCancelable(true);
			}
		}
		@Override
		protected Void doInBackground(GiftCardListDTO... params) {
			// Its gift id identifies what the server deletes.
			dto=params[0];
			res=new UserDAO().deleteGift(context, dto.getGiftid());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try{
				if(res != null)
				{
					// A status of "1" at index 0 means the gift was deleted. The message at index
					// 1 is shown whether the delete succeeded or not.
					if(res[0].equals("1"))
					{
						// The adapter was built on this same list, so the removal followed by
						// notifyDataSetChanged drops the row from view.
						list.remove(dto);
						notifyDataSetChanged();
					}
					Toast.makeText(context, res[1], Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				pd.dismiss();
			}catch (Exception e) {}
		}

	}
}
