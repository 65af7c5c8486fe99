/*
 * Lets the user type a wish, optionally attach a photo from the camera or the gallery, and post it
 * with the id received in the starting intent. A chosen image is kept in bit and shown as a
 * preview. On send, the text must not be empty. async_post shrinks the bitmap with downSampling
 * and resizeBitmap, encodes it as PNG and uploads it with the id and message. A successful
 * response closes the activity.
 */
package com.draravik.treeofloves;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.draravik.treeofloves.model.Data;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivityWishWrite extends Activity {
	private AQuery aq;
	/**
	 * Request code for the camera intent. The gallery uses 1, and onActivityResult tells the two
	 * apart by comparing against this value.
	 */
	int CAMERA_PIC_REQUEST = 1337;
	Bitmap bit;
	private ListView listSong;
	private String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_wish);
		// This local id, not the field, is the one the send button's listener captures and passes
		// to async_post.
		String id=getIntent().getStringExtra("id");
		aq=new AQuery(this);
		Typeface tf = Typeface.createFromAsset(getAssets(),"PSLxThaiCommon Bold.ttf");   
		aq.id(R.id.titleBar).typeface(tf);
		
		//CAMERA
		aq.id(R.id.camera).clicked(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);

			}
		});
		//album
		aq.id(R.id.album).clicked(new OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				    Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			        photoPickerIntent.setType("image/*");
			        startActivityForResult(photoPickerIntent, 1);
			}
		});
		aq.id(R.id.buttonSend).clicked(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text is rejected with a toast. Text made only of spaces is not empty, so
				// it passes.
				if(aq.id(R.id.editText).getEditable().toString().equals("")){
					Toast.makeText(ActivityWishWrite.this, "กรุณาพิมพ์ข้อความ",Toast.LENGTH_LONG).show();
				}
				else
				{
					async_post(id, aq.id(R.id.editText).getEditable().toString(), bit);
				}
				
				
			}
		});
	}
	public void async_post(String id,String text,Bitmap b) {
		  String url=Data.UrlWritePost;
		  
		  Map<String, Object> params = new HashMap<String, Object>();
		// Without a picture only SocialID and Message are sent. With one, Photo carries the PNG
		// bytes as a third parameter.
		if(b==null)
		{
			 params.put("SocialID", id);
			  params.put("Message", text);
			
		}else
		{
			// downSampling is called once for the width and once for the height. Both calls return
			// the same pair, because they depend only on b.
			Bitmap b1 = resizeBitmap(b, downSampling(b)[0],downSampling(b)[1]);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value 100 does not change the encoded bytes.
			b1.compress(Bitmap.CompressFormat.PNG, 100, stream);
		    byte[] byteArray = stream.toByteArray();	
			 params.put("SocialID", id);
			  params.put("Message", text);
			  params.put("Photo", byteArray);
		}
		    ProgressDialog dia = new ProgressDialog(this);
		    // The dialog cannot be cancelled, so it stays up until the upload callback runs.
		    dia.setCancelable(false);
		    dia.setMessage("Loading...");
		    aq.progress(dia).ajax(url, params, JSONObject.class, new AjaxCallback<JSONObject>(){
		    	 @Override
		    	 public void callback(String url, JSONObject json, AjaxStatus status) {
		    		 if(json != null){
		    			 Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_LONG).show();
		                 finish();
		                 }else{
		                     Toast.makeText(aq.getContext(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
		                 }
		    	 }
		    });

		    
		}
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	    // The camera branch does not check resultCode. It reads the small bitmap the camera
	    // returns in the "data" extra, and a missing extras bundle ends in the
	    // NullPointerException catch.
	    if (requestCode == CAMERA_PIC_REQUEST&&data!=null) {

	try{
	    Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
	    aq.id(R.id.imageView).image(thumbnail);
	    bit=thumbnail;
	}
	catch(NullPointerException e){}
	    }
	    else if(resultCode == Activity.RESULT_OK&&data!=null){
	    	Uri chosenImageUri = data.getData();
	        Bitmap mBitmap = null;
	        try {
	                mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), chosenImageUri);
	                bit=mBitmap;
	                 aq.id(R.id.imageView).image(mBitmap);

	        } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        } catch (IOException e) {
	                e.printStackTrace();
	        }
	        }
	    else
	    {
	    	// Reached whenever no image came back, for example when the gallery pick is cancelled.
	    	Toast.makeText(this, "Picture Not taken", Toast.LENGTH_LONG).show();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	  }
	/**
	 * Picks a target width from fixed steps based on the source width, then derives the height
	 * from the source aspect ratio. A width of 640 or more becomes 640; lower ranges map to 400,
	 * 320, 240 and 160; anything under 160 becomes 80. For example, 1000×500 gives ratio 2 and
	 * returns {640, 320}, and 300×600 gives ratio 0.5 and returns {240, 480}. The int cast
	 * truncates fractions toward zero.
	 */
	public static int[] downSampling(Bitmap image) {
		float ratio = (1.0f * image.getWidth()) / (1.0f * image.getHeight());
		float set = image.getWidth();
		float setw = set;
		float setH = set / ratio;
		if (set >= 640) {
			setw = 640;
			setH = setw / ratio;
		} else if (set < 640 && set >= 400) {
			setw = 400;
			setH = setw / ratio;
		} else if (set < 400 && set >= 320) {
			setw = 320;
			setH = setw / ratio;
		} else if (set < 320 && set >= 240) {
			setw = 240;
			setH = setw / ratio;
		} else if (set < 240 && set >= 160) {
			setw = 160;
			setH = setw / ratio;
		} else if (set < 160 && set >= 0) {
			setw = 80;
			setH = setw / ratio;
		}
		return new int[] { (int) setw, (int) setH };
	}
	public static Bitmap resizeBitmap(Bitmap source, int width, int height) {
		// Requests collection and finalization before the scaled copy is allocated, since that
		// copy needs room for a second bitmap while the source is still held.
		freeGC();
		return Bitmap.createScaledBitmap(source, width, height, true);
	}

	private static void freeGC() {
		System.gc();
		System.runFinalization();
		System.gc();
	}

}
