package com.draravik.treeofloves.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Endpoint URLs, JSON key names and parsers for server responses.
 */
public class Data {
	public final static String UrlHeader = "http://www.app-service.example/";
	public final static String UrlWriteGet = UrlHeader + "GetWallHandler.ashx";
	public final static String UrlWritePost = UrlHeader + "WallHandler.ashx";
	public final static String UrlVideo = UrlHeader + "VideoWallHandler.ashx";
	public final static String UrlRegister = UrlHeader + "RegisterHandler.ashx";
	public final static String UrlScan = UrlHeader + "ScanHandler.ashx";
	public final static String UrlScanSend = UrlHeader + "GetVideoLink.ashx";
	
	/**
	 * Every response nests its records in an array under Response, then Data.
	 */
	private static String Response = "Response";
	private static String Data = "Data";
	
	private static String ID = "SocialID";
	/**
	 * These keys must match the server's field names exactly, including "Pheto".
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
	 * A missing key or a non-object entry throws JSONException, which is caught. The list then
	 * holds only the records parsed before the failure. A missing Response or Data yields an empty
	 * list.
	 */
	public ArrayList<WishModel> parserWish(JSONObject json) {
		ArrayList<WishModel> contactList = new ArrayList<WishModel>();
		try {
			JSONObject contacts = json.getJSONObject(Response);
			JSONArray con = contacts.getJSONArray(Data);
			// An empty array or a null first element returns an empty list, since isNull is true
			// past the end.
			if(con.isNull(0))return contactList;
			for (int i = 0; i < con.length(); i++) {
				JSONObject c = con.getJSONObject(i);
				WishModel wish = new WishModel();

				wish.ID = c.getString(ID);
				wish.UserName = c.getString(UserName);
				wish.Message = c.getString(Message);
				wish.Time = c.getString(Timestamp);
				// ImageProfile is never set by this parser.
				wish.Image = c.getString(Image);

				contactList.add(wish);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactList;
	}
	
	public ArrayList<SongModel> parserSong(JSONObject json) {
		ArrayList<SongModel> contactList = new ArrayList<SongModel>();

		try {
			JSONObject contacts = json.getJSONObject(Response);
			JSONArray con = contacts.getJSONArray(Data);
			if(con.isNull(0))return contactList;
			for (int i = 0; i < con.length(); i++) {
				JSONObject c = con.getJSONObject(i);
				SongModel song = new SongModel();

				// A song's ID comes from key "ID", not "SocialID".
				song.ID = c.getString(IDSong);
				song.Title = c.getString(Title);
				song.Des = c.getString(Description);
				song.Pubdate = c.getString(Pubdate);
				song.LinkVideo = c.getString(YoutubeLink);
				song.Image = c.getString(ImageVideo);
				song.Time = c.getString(Timestamp);

				contactList.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactList;
	}
	
	public ArrayList<ScanModel> parserScan(JSONObject json) {
		ArrayList<ScanModel> contactList = new ArrayList<ScanModel>();

		try {
			JSONObject contacts = json.getJSONObject(Response);
			JSONArray con = contacts.getJSONArray(Data);
			if(con.isNull(0))return contactList;
			for (int i = 0; i < con.length(); i++) {
				JSONObject c = con.getJSONObject(i);
				ScanModel song = new ScanModel();
				
				song.ID = c.getString(IDSong);
				song.VideoLink = c.getString(Video);
				song.Image = c.getString(ImageVideo);						
				
				contactList.add(song);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contactList;
	}
	
	/**
	 * commit writes synchronously under key "id". loadID returns null until this has run.
	 */
	public void saveID(Activity a,String id){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		SharedPreferences.Editor edit= prefs.edit();       
		edit.putString("id", id); 
		edit.commit();
	}
	
	public String loadID(Activity a){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
		String name = prefs.getString("id",null);
		return name;
	}
}
