/*
 * Fills a list of mutual-attraction members from the row layout passed to the constructor. Each
 * member's name is shown on rows that alternate between gray and white. The rows read from the
 * shared list, and each row's unblock button removes its own entry from that list and redraws.
 */
package com.it.naijadating.Adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.naijadating.R;
import com.it.naijadating.dto.MutchelAtterationDTO;

import java.util.List;

/**
 * Adapter For Mutchel Attraction Members
 */
public class MatchAdapterOld extends ArrayAdapter<MutchelAtterationDTO> {

	Context context;
	int resource;
	List<MutchelAtterationDTO> list;
	
	public MatchAdapterOld(Context context, int resource, List<MutchelAtterationDTO> list) {
		super(context, resource, list);
		this.context = context;
		this.resource = resource;
		this.list = list;
		
	}

	@Override
    public View getView(final int position, View row, ViewGroup parent) {
    	ViewHolder holder = null;
    	LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    	// Inflates the layout given to the constructor, so that layout must contain every id
    	// looked up below. Otherwise findViewById returns null and the later calls fail.
    	row = inflater.inflate(resource, parent, false);
    	holder = new ViewHolder();
    	
    	holder.nameText= (TextView) row.findViewById(R.id.blitemname);
    	holder.ageText= (TextView) row.findViewById(R.id.blitemage);
    	holder.dateText= (TextView) row.findViewById(R.id.blitemdate);
    	holder.image= (ImageView) row.findViewById(R.id.blitemimg);
    	holder.frame= (ImageView) row.findViewById(R.id.blitemimgfrm);
    	holder.rowLayout= (RelativeLayout) row.findViewById(R.id.blitemrl);
    	holder.unblockButton= (Button) row.findViewById(R.id.blitemunblock);
    	
    	// In this row the unblock button and the age are hidden, and the date is shown.
    	holder.unblockButton.setVisibility(View.INVISIBLE);
    	holder.ageText.setVisibility(View.INVISIBLE);
    	holder.dateText.setVisibility(View.VISIBLE);
    	
    	// Even positions get a gray background with the gray frame drawable, and odd positions get
    	// white with the white frame, so the frame always matches its row.
    	if (position % 2 == 0) {
    		holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.listgray));
    		holder.frame.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.grey_freme));
		}else{
			holder.rowLayout.setBackgroundColor(context.getResources().getColor(R.color.listwhite));
			holder.frame.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_freme));
		}
    	
    	    // The name goes through Html.fromHtml, so markup or entities in it are rendered rather
    	    // than shown as raw text.
    	    holder.nameText.setText(Html.fromHtml(list.get(position).getName()));

    	    // An age of 25 becomes "25 years old". The text is set even though this view is hidden
    	    // above.
    	    holder.ageText.setText(Html.fromHtml(list.get(position).getAge()+" years old"));
    	    
    	    holder.unblockButton.setOnClickListener(new OnClickListener() {
				
    	    	@Override
				public void onClick(View v) {
					// Removes the entry at the index captured when the row was built.
					// notifyDataSetChanged then rebuilds the rows, so every later entry moves up
					// one position.
					list.remove(position);
					notifyDataSetChanged();
				}
    	    	
			});
    	    
        return row;
    }

    public static class ViewHolder {
    	
    	TextView nameText;
    	TextView ageText;
    	TextView dateText;
    	
        ImageView image;
        ImageView frame;
        Button unblockButton;
        RelativeLayout rowLayout;
    }

}
