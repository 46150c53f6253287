package com.it.naijadating;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Read-only view of UserProfile.profileDTO, which must already be set when onCreate runs because
 * every field is read from it at once.
 */
public class UserProfilePersonalInfo extends MyPreferences {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userprofilepersonalinfo);
		forAddMob();
		TextView tv1 = (TextView) findViewById(R.id.uppersinforelationshipstatus);
		String rs = UserProfile.profileDTO.getRelationshipstatus();
		// A real null and the literal text "null" are both shown as "-". Every field below follows
		// the same rule, so a new field should use this check too.
		if ((rs == null) || (rs.equals("null"))) {
			tv1.setText("-");
		} else {
			tv1.setText(UserProfile.profileDTO.getRelationshipstatus());
		}

		TextView tv2 = (TextView) findViewById(R.id.uppersinfobodytype);
		String bt = UserProfile.profileDTO.getBodytype();
		if ((bt == null) || (bt.equals("null"))) {
			tv2.setText("-");
		} else {
			tv2.setText(UserProfile.profileDTO.getBodytype());
		}

		TextView tv3 = (TextView) findViewById(R.id.uppersinfohaircolor);
		String hc = UserProfile.profileDTO.getHaircolor();
		if ((hc == null) || (hc.equals("null"))) {
			tv3.setText("-");
		} else {
			tv3.setText(UserProfile.profileDTO.getHaircolor());
		}

		TextView tv4 = (TextView) findViewById(R.id.uppersinfoeyecolor);
		String ec = UserProfile.profileDTO.getEyecolor();
		if ((ec == null) || (ec.equals("null"))) {
			tv4.setText("-");
		} else {
			tv4.setText(UserProfile.profileDTO.getEyecolor());
		}

		TextView tv5 = (TextView) findViewById(R.id.uppersinfoliving);
		String ls = UserProfile.profileDTO.getLiving();
		if ((ls == null) || (ls.equals("null"))) {
			tv5.setText("-");
		} else {
			tv5.setText(UserProfile.profileDTO.getLiving());
		}

		TextView tv6 = (TextView) findViewById(R.id.uppersinfochildren);
		String cs = UserProfile.profileDTO.getChildren();
		if ((cs == null) || (cs.equals("null"))) {
			tv6.setText("-");
		} else {
			tv6.setText(UserProfile.profileDTO.getChildren());
		}

		TextView tv7 = (TextView) findViewById(R.id.uppersinfosmoking);
		String ss = UserProfile.profileDTO.getSmoking();
		if ((ss == null) || (ss.equals("null"))) {
			tv7.setText("-");
		} else {
			tv7.setText(UserProfile.profileDTO.getSmoking());
		}

		TextView tv8 = (TextView) findViewById(R.id.uppersinfodrinking);
		String ds = UserProfile.profileDTO.getDrinking();
		if ((ds == null) || (ds.equals("null"))) {
			tv8.setText("-");
		} else {
			tv8.setText(UserProfile.profileDTO.getDrinking());
		}

		TextView tv9 = (TextView) findViewById(R.id.uppersinfoeducation);
		String es = UserProfile.profileDTO.getEducation();
		if ((es == null) || (es.equals("null"))) {
			tv9.setText("-");
		} else {
			tv9.setText(UserProfile.profileDTO.getEducation());
		}

		ImageView backButton = (ImageView) findViewById(R.id.uppersinfoback);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserProfilePersonalInfo.this.finish();
			}
		});
	}
}
