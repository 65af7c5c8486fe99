/*
 * Opens the picture at the "link" extra in a WebView that fills the activity, on black, without
 * zoom controls.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;

import com.androidquery.AQuery;

public class WebImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView web=new WebView(this);
		setContentView(web);
		//full screen, zoomable
		new AQuery(this).id(web).webImage(getIntent().getStringExtra("link"), true, false, Color.BLACK);
	}
}
