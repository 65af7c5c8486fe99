package com.google.android.youtube.player;

import android.app.Activity;

/** Stand-in for the YouTube Android Player API (served by no registry): the activity its players live in. */
public class YouTubeBaseActivity extends Activity {
}
