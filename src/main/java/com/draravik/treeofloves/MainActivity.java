/*
 * Home screen: onCreate loads the saved Facebook id into the static idFacebook, which other
 * screens can also change, and wires the wish, song and setting buttons to open their screens with
 * that id as the "id" extra. The login button signs in through FacebookHandle, asks the Graph
 * API's /me, then saves and publishes the returned id and registers it with the user's name at
 * Data.UrlRegister.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.auth.FacebookHandle;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draravik.treeofloves.model.Data;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends Activity {
	public static String idFacebook;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		aq=new AQuery(this);
		// Null until an id has been saved, as DataTest checks, so the buttons then pass a null
		// "id" extra.
		idFacebook=new Data().loadID(this);
		open(R.id.wish, ActivityWish.class);
		open(R.id.song, ActivitySongOfLove.class);
		open(R.id.setting, ActivitySetting.class);
		//login
		aq.id(R.id.login).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});
	}
	private void open(int button, final Class<?> screen){
		aq.id(button).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// idFacebook is read at click time, not when the button is wired, so an id set by
				// login after onCreate reaches the next screen.
				Intent in=new Intent(MainActivity.this, screen);
				in.putExtra("id", idFacebook);
				startActivity(in);
			}
		});
	}
	public void login(){
		FacebookHandle handle=new FacebookHandle(this, ActivitySetting.AppID, ActivitySetting.PERMISSIONS);
		aq.auth(handle).ajax("https://graph.facebook.com/me", JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// json is null when sign-in or the request fails; HomeTest expects code -102 here
				// when the device has no Facebook account.
				if(json != null){
					idFacebook=json.optString("id");
					new Data().saveID(MainActivity.this, idFacebook);
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("SocialID", idFacebook);
					params.put("UserName", json.optString("name"));
					// The bare callback means the register answer is never read.
					aq.ajax(Data.UrlRegister, params, JSONObject.class, new AjaxCallback<JSONObject>());
				}else{
					Toast.makeText(aq.getContext(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}
