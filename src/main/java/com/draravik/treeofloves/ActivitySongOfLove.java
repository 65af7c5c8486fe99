/*
 * Loads a paged list of songs as JSON and shows them in a list that grows as the user scrolls.
 * Tapping a row opens SongDetail with that song's link, title and description. onCreate adds a
 * loading footer and requests page 1. Each successful callback appends the parsed page to the
 * shared list, builds the adapter on the first page and only notifies it afterwards. An empty page
 * removes the footer to mark the end of the data.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draravik.treeofloves.adapter.Adapter;
import com.draravik.treeofloves.adapter.ListEndlessScrollListener;
import com.draravik.treeofloves.adapter.ListEndlessScrollListener.RefreshList;
import com.draravik.treeofloves.model.Data;
import com.draravik.treeofloves.model.SongModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivitySongOfLove extends Activity {
	private AQuery aq;
	ArrayList<SongModel> list=new ArrayList<SongModel>();
	int pageIndex=1;
	private ListView listSong;
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_of_love);
		aq=new AQuery(this);
		Typeface tf = Typeface.createFromAsset(getAssets(),"PSLxThaiCommon Bold.ttf");   
		aq.id(R.id.titleBar).typeface(tf);
		listSong=(ListView)findViewById(R.id.list);
		// The footer is added before any adapter is set, because older ListView versions accept
		// footers only before setAdapter.
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);
		listSong.addFooterView(footerView, null, false);
		
		asyncJson(pageIndex);	
	}
	//asyncJson
	public void asyncJson(int pageindex){
       String url=Data.UrlVideo;
       Map<String, Object> params = new HashMap<String, Object>();
       // Every request sends the 1-based page number with a fixed page size of 20.
       params.put("pageindex",pageindex);
       params.put("pagesize","20");
     ProgressDialog dia = new ProgressDialog(this);
       dia.setMessage("Loading...");

       // The blocking progress dialog appears only for the first page; later pages load while the
       // list stays usable.
       if(pageindex==1){aq.progress(dia);}
       aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

           @Override
           public void callback(String url, JSONObject json, AjaxStatus status) {
               if(json != null){
             	    Data d=new Data();
             	    // An empty parse result is taken as the end of the data: the footer is removed
             	    // and nothing is appended. parserSong is called again below for the items that
             	    // are actually added.
             	    if(d.parserSong(json).isEmpty()){
             	    listSong.removeFooterView(footerView);
             	    }
             	    else{
             	    	// first makes sure the adapter is created only once, around the same list
             	    	// object, so later pages need only addAll plus notifyDataSetChanged.
             	    	if(first){
	             	    list.addAll(d.parserSong(json));
	             	    adapter=new Adapter(ActivitySongOfLove.this, list);
	             	    listSong.setAdapter(adapter);
	             	    first=false;
             	    	}
             	    	else{
             	    		list.addAll(d.parserSong(json));
             	    		adapter.notifyDataSetChanged();
             	    	}
             	    	//load detail
             	    	listSong.setOnItemClickListener(new OnItemClickListener(){
             	    	
             				@Override
             				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
             					
             					Intent in=new Intent(ActivitySongOfLove.this, SongDetail.class);
             					// position indexes list directly because the only extra row is the
             					// footer, which sits after every item and was added as not
             					// selectable.
             					in.putExtra("link", list.get(position).LinkVideo);
             					in.putExtra("title", list.get(position).Title);
             					in.putExtra("des", list.get(position).Des);
             					startActivity(in);
             					
             				}
             	    		
             	    	});
             	    //load more
             	    ListEndlessScrollListener end=new ListEndlessScrollListener(listSong, new RefreshList() {
             		
             		@Override
             		public void onRefresh(int pageNumber) {
             			// The pageNumber argument is ignored. The field is pre-incremented, so
             			// after page 1 the first scroll load asks for page 2, then 3, and so on.
             			asyncJson(++pageIndex);
             			
             		}
             	});
             	    listSong.setOnScrollListener(end);
        	        
               }
               }else{
                   // A null json means the request or its parsing failed; the status code is shown
                   // and the list is left as it was.
                   Toast.makeText(aq.getContext(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
               }
           }
       });
}
	/**
	 * Created on the first non-empty page and bound to list from then on.
	 */
	private Adapter adapter;
	
	private boolean first=true;
	
	/**
	 * Loading row shown under the items until a page comes back empty.
	 */
	private View footerView;
}
