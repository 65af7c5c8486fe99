/*
 * Ignores developerKey and reports success at once, with wasRestored false, never failure.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the YouTube Android Player API (served by no registry): no video is played; the
 * player keeps the id of the video it was given to cue and the view shows it.
 */
public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void cueVideo(String videoId) {
				setText(videoId);
			}
		}, false);
	}
}
