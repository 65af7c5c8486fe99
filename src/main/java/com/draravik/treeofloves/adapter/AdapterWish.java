/*
 * Shows WishModel records as list rows: the sender's name, a relative time from
 * Adapter.getPrettyTime, the message text, an optional attached image and the sender's Facebook
 * profile picture looked up by ID, all loaded through AQuery.
 */
package com.draravik.treeofloves.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.draravik.treeofloves.R;
import com.draravik.treeofloves.model.WishModel;

import java.util.ArrayList;

public class AdapterWish extends BaseAdapter {

	private Activity activity;
	private ArrayList<WishModel> data;
	private LayoutInflater inflater = null;

	public AdapterWish(Activity a, ArrayList<WishModel> wishes) {
		activity = a;
		data = wishes;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_wish, null);
				
		AQuery aq = new AQuery(activity, vi);
		aq.id(R.id.name).text(data.get(position).UserName);
		aq.id(R.id.time).text(Adapter.getPrettyTime(Long.parseLong(data.get(position).Time)));
		// The rela view gets a top margin of a third of the profileSize dimension, e.g. 90 gives
		// 30.
		float dimen = activity.getResources().getDimension(R.dimen.profileSize);
		aq.id(R.id.rela).margin(0, (dimen/3), 0, 0);		
		
		aq.id(R.id.detail).text(data.get(position).Message);				
		// An empty Image string hides the attachment view; otherwise the image loads into a 16:9
		// frame (height = 0.5625 × width) with file and memory caching.
		if(data.get(position).Image.equals("")) aq.id(R.id.imageWish).gone();
		else{
			ImageOptions imageOptions = new ImageOptions();
			imageOptions.ratio = 0.5625f;
			imageOptions.fileCache = true;
			imageOptions.memCache = true;	
			aq.id(R.id.imageWish).image(data.get(position).Image,imageOptions);
		}
				
		ImageOptions imageProfileOptions = new ImageOptions();		
		// Rounds the profile picture with a corner radius of 90 and scales it to a target width of
		// 60 before it is shown.
		imageProfileOptions.round = 90;
		imageProfileOptions.targetWidth = 60;
		imageProfileOptions.fileCache = true;
		imageProfileOptions.memCache = true;
		aq.id(R.id.imageProfile).image("https://graph.facebook.com/"+data.get(position).ID+"/picture?width=100&height=100", imageProfileOptions);										
		return vi;
	}	
}
