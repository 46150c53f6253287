/*
 * Shows each UserAlbumDTO as a square image, loading its photo id with Picasso behind a loading
 * placeholder. getView inflates the layout given to the constructor, finds its SquaredImageView
 * and starts the load. The constructor casts the context to an Activity, so it must be one.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.it.naijadating.MyPreferences;
import com.it.naijadating.R;
import com.it.naijadating.dto.UserAlbumDTO;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.IFSocialApp;
import com.it.naijadating.util.SquaredImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AlbumGalleryAdapter extends ArrayAdapter<UserAlbumDTO> implements IFSocialApp{

	Context context;
	int resource;
	Activity activity;
	AppSession appSession;
	List<UserAlbumDTO> list;
	
	
	
	public AlbumGalleryAdapter(Context context, int resource, List<UserAlbumDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.activity=(Activity) context;
		this.appSession = MyPreferences.GetAppSession(context);
		this.list=list;
	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)this.context).getLayoutInflater();
		View row = inflater.inflate(this.resource, parent, false);
		
			
		
		ViewHolder holder = new ViewHolder();
	
		holder.imageview=(SquaredImageView) row.findViewById(R.id.imageview);
		
	
		
		// Any exception from reading the item or starting the load is printed, and the row is
		// still returned, just without a picture.
		try{
			
			Log.i("", "list.get(position).getPhoto_id() "+list.get(position).getPhoto_id());
			
				   // Picasso fetches in the background and replaces the placeholder once the image
				   // arrives.
				   Picasso.with(context)
						 .load(list.get(position).getPhoto_id())
						 .placeholder( R.drawable.loadingimg)
					      .into(holder.imageview);
			
			  
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		
		
		
		return row;
	}
	
	
	
	
	
	
	
	
	public static class ViewHolder
	{
		
		SquaredImageView imageview;
	
	}
	
	
	
	 
	
}
