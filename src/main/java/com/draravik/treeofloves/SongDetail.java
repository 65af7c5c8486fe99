/*
 * Shows one song: the "title" and "des" extras fill two text views, and the YouTube player view,
 * once initialized with the developer key, calls back here to cue the video whose id came as the
 * "link" extra. A player that fails to start is reported in a long toast showing the result.
 */
package com.draravik.treeofloves;

import android.os.Bundle;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.draravik.tvthaionline.playvdo.DeveloperKey;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.Provider;
import com.google.android.youtube.player.YouTubePlayerView;

public class SongDetail extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.song_detail);
		aq=new AQuery(this);
		aq.id(R.id.title).text(getIntent().getStringExtra("title"));
		aq.id(R.id.detail).text(getIntent().getStringExtra("des"));
		((YouTubePlayerView)findViewById(R.id.youtube)).initialize(DeveloperKey.DEVELOPER_KEY, this);
	}

	@Override
	public void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored) {
		// A player restored from saved state is not cued again, so only a fresh start loads the
		// video from the intent.
		if(!wasRestored){
			player.cueVideo(getIntent().getStringExtra("link"));
		}
	}

	@Override
	public void onInitializationFailure(Provider provider, YouTubeInitializationResult result) {
		Toast.makeText(this, "Error:" + result, Toast.LENGTH_LONG).show();
	}
}
