/*
 * Fills nine text views with personal details of the profile held in the static
 * UserProfile.profileDTO, and shows "-" for any field that is null or the literal string "null".
 * The back image closes the screen. UserProfile.profileDTO must already be set when this activity
 * starts, because every lookup dereferences it.
 */
package com.it.naijadating;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserProfilePersonalInfo extends MyPreferences {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilepersonalinfo);
		forAddMob();
		TextView tvRelationship = (TextView) findViewById(R.id.uppersinforelationshipstatus);
		// Each field follows the same pattern: read the value, check it, then show "-" or the
		// value. A new field needs its own block with its own view id and getter.
		String rs = UserProfile.profileDTO.getRelationshipstatus();
		// The text "null" is treated like a missing value and shows "-". An empty string is not
		// caught and leaves the view blank.
		if ((rs == null) || (rs.equals("null"))) {
			tvRelationship.setText("-");
		} else {
			tvRelationship.setText(UserProfile.profileDTO.getRelationshipstatus());
		}

		TextView tvBodyType = (TextView) findViewById(R.id.uppersinfobodytype);
		String bt = UserProfile.profileDTO.getBodytype();
		if ((bt == null) || (bt.equals("null"))) {
			tvBodyType.setText("-");
		} else {
			tvBodyType.setText(UserProfile.profileDTO.getBodytype());
		}

		TextView tvHairColor = (TextView) findViewById(R.id.uppersinfohaircolor);
		String hc = UserProfile.profileDTO.getHaircolor();
		if ((hc == null) || (hc.equals("null"))) {
			tvHairColor.setText("-");
		} else {
			tvHairColor.setText(UserProfile.profileDTO.getHaircolor());
		}

		TextView tvEyeColor = (TextView) findViewById(R.id.uppersinfoeyecolor);
		String ec = UserProfile.profileDTO.getEyecolor();
		if ((ec == null) || (ec.equals("null"))) {
			tvEyeColor.setText("-");
		} else {
			tvEyeColor.setText(UserProfile.profileDTO.getEyecolor());
		}

		TextView tvLiving = (TextView) findViewById(R.id.uppersinfoliving);
		String ls = UserProfile.profileDTO.getLiving();
		if ((ls == null) || (ls.equals("null"))) {
			tvLiving.setText("-");
		} else {
			tvLiving.setText(UserProfile.profileDTO.getLiving());
		}

		TextView tvChildren = (TextView) findViewById(R.id.uppersinfochildren);
		String cs = UserProfile.profileDTO.getChildren();
		if ((cs == null) || (cs.equals("null"))) {
			tvChildren.setText("-");
		} else {
			tvChildren.setText(UserProfile.profileDTO.getChildren());
		}

		TextView tvSmoking = (TextView) findViewById(R.id.uppersinfosmoking);
		String ss = UserProfile.profileDTO.getSmoking();
		if ((ss == null) || (ss.equals("null"))) {
			tvSmoking.setText("-");
		} else {
			tvSmoking.setText(UserProfile.profileDTO.getSmoking());
		}

		TextView tvDrinking = (TextView) findViewById(R.id.uppersinfodrinking);
		String ds = UserProfile.profileDTO.getDrinking();
		if ((ds == null) || (ds.equals("null"))) {
			tvDrinking.setText("-");
		} else {
			tvDrinking.setText(UserProfile.profileDTO.getDrinking());
		}

		TextView tvEducation = (TextView) findViewById(R.id.uppersinfoeducation);
		String es = UserProfile.profileDTO.getEducation();
		if ((es == null) || (es.equals("null"))) {
			tvEducation.setText("-");
		} else {
			tvEducation.setText(UserProfile.profileDTO.getEducation());
		}

		// Back only finishes this activity; nothing is written back to the profile.
		ImageView backButton = (ImageView) findViewById(R.id.uppersinfoback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserProfilePersonalInfo.this.finish();
			}
		});
	}
}
