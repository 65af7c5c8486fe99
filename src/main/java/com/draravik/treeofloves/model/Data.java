/*
 * Turns server JSON replies into lists of WishModel, SongModel and ScanModel, and keeps one id
 * string in the default SharedPreferences. Each parser expects an object whose Response object
 * holds a Data array, reads fixed string keys from every element and returns a new list. The
 * endpoint URL constants and the key names are static, so every instance shares them.
 */
package com.draravik.treeofloves.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Data {
	public final static String UrlHeader = "http://www.app-service.example/";
	public final static String UrlWriteGet = UrlHeader + "GetWallHandler.ashx";
	public final static String UrlWritePost = UrlHeader + "WallHandler.ashx";
	public final static String UrlVideo = UrlHeader + "VideoWallHandler.ashx";
	public final static String UrlRegister = UrlHeader + "RegisterHandler.ashx";
	public final static String UrlScan = UrlHeader + "ScanHandler.ashx";
	public final static String UrlScanSend = UrlHeader + "GetVideoLink.ashx";
	
	private static String Response = "Response";
	private static String Data = "Data";
	
	private static String ID = "SocialID";
	/**
	 * The wish's Image field is read from the Pheto key.
	 */
	private static String Image = "Pheto";
	private static String Message = "Message";
	private static String Timestamp = "Timestamp";
	private static String WallType = "WallType";
	private static String UserName = "UserName";
	
	private static String IDSong = "ID";
	private static String Title = "Title";
	private static String Description = "Description";
	private static String Pubdate = "Pubdate";
	private static String YoutubeLink = "YoutubeLink";
	private static String Status = "Status";
	private static String ImageVideo = "Image";
	
	private static String Video = "VideoLink";
	
	public static String ScanCode[] = {"MDc","MDg","MDE","MDI","MTA","MDM","MDQ","MDk","MDU","MDY"} ;
	
	/**
	 * Returns an empty list when Data is empty or its first element is JSON null. On any
	 * JSONException, such as a missing key or Response not being an object, the stack trace is
	 * printed and the records parsed before the failure are returned, so the list can be partial.
	 */
	public ArrayList<WishModel> parserWish(JSONObject json) {
		ArrayList<WishModel> wishes = new ArrayList<WishModel>();
		try {
			JSONObject response = json.getJSONObject(Response);
			JSONArray records = response.getJSONArray(Data);
			if(records.isNull(0))return wishes;
			for (int i = 0; i < records.length(); i++) {
				JSONObject c = records.getJSONObject(i);
				WishModel wish = new WishModel();

				wish.ID = c.getString(ID);
				wish.UserName = c.getString(UserName);
				wish.Message = c.getString(Message);
				wish.Time = c.getString(Timestamp);
				wish.Image = c.getString(Image);

				wishes.add(wish);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wishes;
	}
	
	public ArrayList<SongModel> parserSong(JSONObject json) {
		ArrayList<SongModel> songs = new ArrayList<SongModel>();

		try {
			JSONObject response = json.getJSONObject(Response);
			JSONArray records = response.getJSONArray(Data);
			// Follows the same empty and partial-result rules as parserWish; Timestamp goes into
			// Time, which the adapters parse as seconds.
			if(records.isNull(0))return songs;
			for (int i = 0; i < records.length(); i++) {
				JSONObject c = records.getJSONObject(i);
				SongModel song = new SongModel();

				song.ID = c.getString(IDSong);
				song.Title = c.getString(Title);
				song.Des = c.getString(Description);
				song.Pubdate = c.getString(Pubdate);
				song.LinkVideo = c.getString(YoutubeLink);
				song.Image = c.getString(ImageVideo);
				song.Time = c.getString(Timestamp);

				songs.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return songs;
	}
	
	public ArrayList<ScanModel> parserScan(JSONObject json) {
		ArrayList<ScanModel> scans = new ArrayList<ScanModel>();

		try {
			JSONObject response = json.getJSONObject(Response);
			JSONArray records = response.getJSONArray(Data);
			if(records.isNull(0))return scans;
			for (int i = 0; i < records.length(); i++) {
				JSONObject c = records.getJSONObject(i);
				ScanModel scan = new ScanModel();
				
				// Scan records reuse the song keys ID and Image and add the VideoLink key.
				scan.ID = c.getString(IDSong);
				scan.VideoLink = c.getString(Video);
				scan.Image = c.getString(ImageVideo);						
				
				scans.add(scan);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return scans;
	}
	
	public void saveID(Activity a,String id){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		SharedPreferences.Editor edit= prefs.edit();       
		edit.putString("id", id); 
		// commit writes synchronously on the calling thread.
		edit.commit();
	}
	
	public String loadID(Activity a){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		// Returns null until saveID has stored a value under the same id key.
		return prefs.getString("id",null);
	}
}
