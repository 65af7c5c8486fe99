/*
 * Shows SongModel records as list rows, each with its title, a relative age from its Time string
 * (seconds since the epoch) and a 16:9 video thumbnail loaded through AQuery. getView reads the
 * model by position from the list given to the constructor, and getPrettyTime is static so the
 * wish adapter can format its times too.
 */
package com.draravik.treeofloves.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.draravik.treeofloves.R;
import com.draravik.treeofloves.model.SongModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Adapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SongModel> data;
	private LayoutInflater inflater = null;
	/**
	 * Decoded once in the constructor and used as every thumbnail's placeholder while that
	 * thumbnail loads.
	 */
	private Bitmap splashBitmap;

	public Adapter(Activity a, ArrayList<SongModel> songs) {
		activity = a;
		data = songs;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		splashBitmap = BitmapFactory.decodeResource(activity.getResources(),
				R.drawable.splashscreen);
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
		// Reuses a recycled row when one is given and inflates row_song only otherwise;
		// Long.parseLong throws NumberFormatException if Time is not a whole number.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.row_song, null);

		AQuery aq = new AQuery(activity, vi);
		aq.id(R.id.title).text(data.get(position).Title);
		aq.id(R.id.time).text(
				getPrettyTime(Long.parseLong(data.get(position).Time)));

		ImageOptions imageOptions = new ImageOptions();
		// Height is 0.5625 (9/16) of the width, a 16:9 frame; LinkVideo supplies the YouTube video
		// id in the thumbnail path.
		imageOptions.ratio = 0.5625f;
		imageOptions.animation = -1;
		imageOptions.preset = splashBitmap;
		imageOptions.fileCache = true;
		imageOptions.memCache = true;
		aq.id(R.id.image).image(
				"http://i1.ytimg.com/vi/" + data.get(position).LinkVideo
						+ "/hqdefault.jpg", imageOptions);

		return vi;
	}

	public static String getPrettyTime(long timeOffset) {
		String timestamp = "";
		// Converts seconds to milliseconds. The gap then picks the first matching band: 150 s
		// gives 150/60 = 2 minutes ago, 20 days gives 20/7 = 2 weeks ago, and 31 days or more
		// prints the date, a newline and the 1-24 hour time. A time in the future gives a negative
		// gap and so reads just now.
		timeOffset *= 1000;
		DateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		DateFormat f = new SimpleDateFormat("kk:mm:ss");
		Date past = new Date(timeOffset);
		Date now = new Date();
		long seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past.getTime());
		long days = TimeUnit.MILLISECONDS.toDays(now.getTime() - past.getTime());

		if (seconds < 60) {
			timestamp = "just now";
		} else {
			if (seconds < 120) {
				timestamp = "1 minute ago";
			} else {
				if (seconds < 60 * 60) {
					timestamp = "" + (seconds / 60) + " " + "minutes ago";
				} else {
					if (seconds < 60 * 120) {
						timestamp = "1 hour ago";
					} else {
						if (seconds < 60 * 60 * 24) {
							timestamp = "" + (seconds / 60 / 60) + " "
									+ "hours ago";
						} else {
							// Reached only after 24 hours have passed, so a gap of 24 to 48 hours
							// reads Yesterday.
							if (days < 2) {
								timestamp = "Yesterday";
							} else {
								if (days < 7) {
									timestamp = "" + days + " " + "days ago";
								} else {
									if (days < 14) {
										timestamp = "1 week ago";
									} else {
										if (days < 31) {
											timestamp = "" + (days / 7) + " "
													+ "weeks ago";
										} else {
											timestamp = "" + sdf.format(past)
													+ "\n " + f.format(past);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return timestamp;
	}
}
