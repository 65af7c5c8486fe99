/*
 * Only cueVideo exists here; the library's player also loads, plays and pauses.
 */
package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API (served by no registry): a player that cues a video. */
public interface YouTubePlayer {
	void cueVideo(String videoId);

	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
