/*
 * Turns a list of match entries (single users and groups) into chat-list rows. getItemViewType
 * classifies each entry by its userType string, and getView builds a row for that type. Every row
 * is colored by position parity. User rows show the unread count, name, thumbnail, online dot and
 * a preview of the last message; group rows show only the group name. The adapter reads the list
 * passed to its constructor directly, so changes to that list appear on the next getView call.
 */
package com.it.naijadating.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.R;
import com.it.naijadating.util.AppSession;
import com.it.naijadating.util.RoundedTransformation;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MatchesAdapter extends ArrayAdapter<MatchesDTO>
{
	/**
	 * Row type codes returned by getItemViewType; each must stay below the value of
	 * getViewTypeCount, because the list widget keeps a separate recycle bin per type index.
	 */
	private static final int SIMPLE = 1;
	private static final int GROUP = 2;
	
	List<MatchesDTO> list = null;
	/**
	 * Static, so it is shared by every adapter instance and replaced by whichever constructor ran
	 * last.
	 */
	private static LayoutInflater inflater = null;
	Context context;
	AppSession appSession;
	
	public MatchesAdapter(Context context, int resource, List<MatchesDTO> list) 
	{
		super(context, resource, list);
		this.list = list;
		this.context = context;
		appSession = new AppSession(context);
		
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		inflater = ((Activity) context).getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) 
	{
		// a fresh row is inflated every time; the recycled view is not reused
		View vi = null;
		// Chosen from the entry's userType, so the binding step below knows which fields to fill.
		final int type = getItemViewType(position);
		ViewHolder holder;
		
		if(vi == null)
		{
			holder = new ViewHolder();
			
			switch (type)
			{
			case SIMPLE:
				// Both types inflate the same layout and look up the same ids; they differ only in
				// how the row is bound further down.
				vi = inflater.inflate(R.layout.list_item_matches, null);
				holder.rl_profile_image = (RelativeLayout) vi.findViewById(R.id.rl_profile_image);
				holder.ll_chat_name = (LinearLayout) vi.findViewById(R.id.ll_chat_name);
				holder.ivImage = (ImageView) vi.findViewById(R.id.iv_profile_img_friend);
				holder.tvName = (TextView) vi.findViewById(R.id.tv_name_friend);
				holder.tvLastMessage = (TextView) vi.findViewById(R.id.tv_age_friend);
				holder.tvLastTime = (TextView) vi.findViewById(R.id.tv_last_time);
				holder.pbProfileImage = (ProgressBar) vi.findViewById(R.id.pb_profile_image);
				holder.tvMsgCount = (TextView) vi.findViewById(R.id.tv_msg_count);
				
				break;
			case GROUP:
				vi = inflater.inflate(R.layout.list_item_matches, null);
				holder.rl_profile_image = (RelativeLayout) vi.findViewById(R.id.rl_profile_image);
				holder.ll_chat_name = (LinearLayout) vi.findViewById(R.id.ll_chat_name);
				holder.ivImage = (ImageView) vi.findViewById(R.id.iv_profile_img_friend);
				holder.tvName = (TextView) vi.findViewById(R.id.tv_name_friend);
				holder.tvLastMessage = (TextView) vi.findViewById(R.id.tv_age_friend);
				holder.tvLastTime = (TextView) vi.findViewById(R.id.tv_last_time);
				holder.pbProfileImage = (ProgressBar) vi.findViewById(R.id.pb_profile_image);
				holder.tvMsgCount = (TextView) vi.findViewById(R.id.tv_msg_count);
				
				break;

			default:
				
				break;
			}
			
			// The holder is stored on the row so its child views can be reached later without
			// repeated findViewById calls.
			vi.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) vi.getTag();
		}
		
		// Striped rows: position 0 gets listgray, position 1 gets listwhite, position 2 gets
		// listgray again, and so on.
		if (position % 2 == 0) 
			vi.setBackgroundColor(context.getResources().getColor(R.color.listgray));
		else  
			vi.setBackgroundColor(context.getResources().getColor(R.color.listwhite)); 
		
		if(type == SIMPLE)
		{
			// A zero count clears the badge text; a count of 3 shows "3 " followed by the
			// localized message string.
			if(list.get(position).getCount() == 0)
			{
				holder.tvMsgCount.setText("");
			}
			else
			{
				holder.tvMsgCount.setText((list.get(position).getCount()) + " " + context.getResources().getString(R.string.message));
			}
			
			holder.tvName.setText(list.get(position).getUserName());
			
			// A thumbnail URL that is present and non-empty is loaded through Picasso as a 60x60
			// center-cropped image rounded by RoundedTransformation(30, 0). Otherwise the default
			// drawable is set as both background and image.
			if(list.get(position).getUserProfileThumbnail() != null && !list.get(position).getUserProfileThumbnail().equals(""))
			{
				
				Picasso
				.with(context)
				.load(list.get(position).getUserProfileThumbnail())
				.placeholder(R.drawable.loadingimgtumb_circle)
				.resize(60, 60)  
				.centerCrop()
				.transform(new RoundedTransformation(30, 0))
				.into(holder.ivImage);
			}
			else
			{
				holder.ivImage.setBackgroundResource(R.drawable.defaulttumbuimg);
				holder.ivImage.setImageResource(R.drawable.defaulttumbuimg);
			}
			
			// A login status of "1" puts a green dot to the right of the name; any other value
			// shows a gray dot. The status must be non-null here.
			if(list.get(position).getUserLoginStatus().equals("1"))
			{
				holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_dot, 0);
			}
			else
			{
				holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.gray_dot, 0);
			}
		
			// Type "1" shows the stored text; "2", "3" and "4" show fixed labels. Any other type
			// sets nothing, so the layout's default text stays.
			if(list.get(position).getUserLastMessageType().equals("1"))
			{
				holder.tvLastMessage.setText(list.get(position).getUserLastMessage());
			}
			else if(list.get(position).getUserLastMessageType().equals("2"))
			{
				holder.tvLastMessage.setText("Image");
			}
			else if(list.get(position).getUserLastMessageType().equals("3"))
			{
				holder.tvLastMessage.setText("Audio");
			}
			else if(list.get(position).getUserLastMessageType().equals("4"))
			{
				holder.tvLastMessage.setText("Video");
			}
			
			
		}
		else if(type == GROUP)
		{
			// Group rows set only the name; the other views keep whatever the layout defines.
			holder.tvName.setText(list.get(position).getGroupName());
		}
		 	return vi;
	}
	
	// return type of view (single or group)
	@Override
	public int getItemViewType(int position)
	{
		// Only "Simple", in any letter case, gives SIMPLE; every other value, including the
		// "Group" set by parseLogin, gives GROUP. The userType must be non-null.
		return list.get(position).getUserType().equalsIgnoreCase("Simple") ? SIMPLE : GROUP;
	}

	//return / tell number of the view type
	@Override
	public int getViewTypeCount() 
	{
		// Three types fit the codes 1 and 2 above, because valid type indexes run from 0 to count
		// - 1.
		return 3;
	}
	
	@Override
	public int getCount() 
	{
		return list.size();
	}

	@Override
	public MatchesDTO getItem(int postition) 
	{
		return list.get(postition);
	}

	@Override
	public long getItemId(int position) 
	{
		// The row position doubles as the item id, so ids shift whenever entries are inserted or
		// removed.
		return position;
	}
	
	/**
	 * Caches the child views of one inflated row; both row types fill the same fields.
	 */
	static class ViewHolder
	{
		LinearLayout ll_chat_name;
		RelativeLayout rl_profile_image;
		ImageView ivImage;
        TextView tvName;
        TextView tvLastMessage;
        TextView tvLastTime;
        ProgressBar pbProfileImage;
        TextView tvMsgCount;
	}

}
