/*
 * Shows a paged, pull-to-refresh list of wishes fetched as JSON, with a button that opens
 * ActivityWishWrite for the id passed in the starting intent. refreshList resets the list, the
 * first flag and pageIndex, then requests page 1. It runs at start and on every pull. Each
 * callback ends the pull animation and appends the page, building a new adapter when first is set
 * and otherwise notifying the current one. The scroll listener requests later pages, and an empty
 * page removes the loading footer.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.markupartist.android.widget.PullToRefreshListView;
import com.markupartist.android.widget.PullToRefreshListView.OnRefreshListener;
import com.draravik.treeofloves.adapter.AdapterWish;
import com.draravik.treeofloves.adapter.ListEndlessScrollListener;
import com.draravik.treeofloves.adapter.ListEndlessScrollListener.RefreshList;
import com.draravik.treeofloves.model.Data;
import com.draravik.treeofloves.model.WishModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityWish extends Activity {
	private AQuery aq;
	int pageIndex=1;
	ArrayList<WishModel> list=new ArrayList<WishModel>();
	private PullToRefreshListView listWish;

	private View footerView;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish);
		aq=new AQuery(this);
		listWish=(PullToRefreshListView)findViewById(R.id.list);
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer, null, false);
		listWish.addFooterView(footerView, null, false);
		// id is null when the caller passed no "id" extra; the send button checks it before
		// allowing a post.
		id=getIntent().getStringExtra("id");
		Typeface tf = Typeface.createFromAsset(getAssets(),"PSLxThaiCommon Bold.ttf");   
		aq.id(R.id.titleBar).typeface(tf);
		
		
		//send wish
		aq.id(R.id.sendWish).clicked(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A wish can be written only with an id. Without one, a dialog whose OK button
				// just cancels it is shown instead.
				if(id!=null){
				Intent in=new Intent(getApplicationContext(), ActivityWishWrite.class);
				in.putExtra("id", id);
				startActivity(in);
				}
				else{
					AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityWish.this);
					builder1.setTitle("\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e42\u0e1e\u0e2a\u0e44\u0e14\u0e49");
					builder1.setMessage("\u0e01\u0e23\u0e38\u0e13\u0e32 Login Facebook \u0e01\u0e48\u0e2d\u0e19\u0e16\u0e36\u0e07\u0e08\u0e30\u0e25\u0e07\u0e19\u0e32\u0e21\u0e16\u0e27\u0e32\u0e22\u0e1e\u0e23\u0e30\u0e1e\u0e23\u0e44\u0e14\u0e49");
					builder1.setCancelable(true);

					builder1.setPositiveButton(
							"OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			
			}
		});
		refreshList();
		listWish.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				   refreshList();
				   
			}
			});
		
	}
	//asyncJson
	public void asyncJson(int pageindex){
       String url=Data.UrlWriteGet;
       Map<String, Object> params = new HashMap<String, Object>();
       params.put("pageindex",pageindex);
       params.put("pagesize","20");
     ProgressDialog dia = new ProgressDialog(this);
       dia.setMessage("Loading...");
         
       // The blocking dialog appears only for page 1, which covers both the first load and every
       // pull refresh.
       if(pageindex==1){aq.progress(dia);}
       aq.ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>() {

           @Override
           public void callback(String url, JSONObject json, AjaxStatus status) {
               // Called before the result is checked, so the pull-to-refresh header resets after a
               // failure as well as after a success.
               listWish.onRefreshComplete();
               if(json != null){
             	    Data d=new Data();
             	    // An empty page means there is nothing more to load, so the footer is removed
             	    // and the list stays as it is.
             	    if(d.parserWish(json).isEmpty()){
             	    	listWish.removeFooterView(footerView);
             	    }
             	    else{
             	    	// After refreshList, first is true again and list is a new object. A new
             	    	// adapter must therefore be built, because notifying the old one would
             	    	// leave it showing the old list.
             	    	if(first){
	             	    list.addAll(d.parserWish(json));
	             	   adapter=new AdapterWish(ActivityWish.this, list);
	             	    listWish.setAdapter(adapter);
	             	    first=false;
             	    	}
             	    	else{
             	    		list.addAll(d.parserWish(json));
	             	    	adapter.notifyDataSetChanged();
             	    	}
             	    	listWish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
								// position counts the leading refresh row of the pull-to-refresh
								// list, so one is subtracted: tapping the first wish gives
								// position 1 and list index 0. Rows whose Image is empty ignore
								// taps.
								if(!list.get(position-1).Image.isEmpty()){
									Intent in=new Intent(getApplicationContext(), WebImage.class);
									in.putExtra("link", list.get(position-1).Image);
									startActivity(in);
								}
							}
						});
						ListEndlessScrollListener end=new ListEndlessScrollListener(listWish, new RefreshList() {

							@Override
							public void onRefresh(int pageNumber) {
								// pageNumber is ignored and the field is pre-incremented instead.
								// Because refreshList resets it to 1, the first scroll load after
								// a refresh asks for page 2 again.
								asyncJson(++pageIndex);
								System.out.println(pageIndex);
							}
						});
						listWish.setOnScrollListener(end);
        }
               }else{
                   Toast.makeText(aq.getContext(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
               }
           }
       });
}
	private AdapterWish adapter;
	
	private boolean first=true;
	/**
	 * Replacing the list and setting first makes the next successful callback build a fresh
	 * adapter. Resetting pageIndex to 1 restarts endless loading from the top.
	 */
	void refreshList()
	{
	  list = new ArrayList<WishModel>();
	  first=true;
	  pageIndex=1;
	  asyncJson(1);
	}
}
