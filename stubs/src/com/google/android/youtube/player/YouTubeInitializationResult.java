/*
 * Only SERVICE_MISSING exists here; the library's enum has more results.
 */
package com.google.android.youtube.player;

/** Stand-in for the YouTube Android Player API (served by no registry): why a player did not start. */
public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
