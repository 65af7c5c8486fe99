/*
 * Shows a settings screen. The logout row asks for confirmation and, on YES, signs out of Facebook
 * and clears the stored Facebook id, both in memory and through Data. The rate row opens the app's
 * store page. The version and website rows have click handlers that do nothing.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.androidquery.AQuery;
import com.androidquery.auth.FacebookHandle;
import com.draravik.treeofloves.model.Data;

public class ActivitySetting extends Activity {
	private AQuery aq;

	static String AppID="YOUR_FACEBOOK_APP_ID";

	static final String PERMISSIONS = "email";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		aq=new AQuery(this);
		//logout
		aq.id(R.id.logout).checked(true).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySetting.this);
				builder.setTitle("Logout");
				builder.setMessage("Are you sure you want to logout?");


				builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// A new handle is built with the same app id and permissions just to call
						// unauth, so the activity keeps no Facebook state of its own.
						FacebookHandle handle=new FacebookHandle(ActivitySetting.this, AppID, PERMISSIONS);
						handle.unauth();
						// Clearing the static id and saving null through Data resets both the
						// in-memory and the persisted copy, so the two stay in step.
						MainActivity.idFacebook=null;
						Data data=new Data();
						data.saveID(ActivitySetting.this, null);

					}
				});
				// NO only dismisses the dialog and leaves the login state as it was.
				builder.setNeutralButton("NO", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
				builder.show();

			}
		});

		//version
		aq.id(R.id.version).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
			
			}
		});
		
		aq.id(R.id.website).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		//rateus
		aq.id(R.id.rateme).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchMarket();
			}
		});
		
	}
	//rateus
	public  void launchMarket() {
		// The market scheme with this app's own package name points at its store listing. If no
		// app can handle it, startActivity throws, and the empty catch leaves the screen
		// unchanged.
		Uri uri = Uri.parse("market://details?id="+getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (Exception e) {
		}
	}
}
