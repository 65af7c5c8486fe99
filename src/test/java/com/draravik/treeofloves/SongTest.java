/*
 * Checks that the song list fills from the backend's songs.tsv and that a tapped song opens
 * SongDetail with its title, description and YouTube id. Here the player view is a text view that
 * shows the cued id.
 */
package com.draravik.treeofloves;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class SongTest extends AppTest {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void songsOpenTheirVideoOnceEach() throws Exception {
		MainActivity home = home();
		open(home, R.id.song);
		Activity songs = open(home, R.id.song);
		ListView list = (ListView) songs.findViewById(R.id.list);
		// The loading footer is gone once the list has finished loading.
		idleUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(3, list.getCount());
		// Row 0 is a song, since this list has no header, unlike the wish wall.
		assertEquals("Wish Upon the Tree", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title)).getText().toString());

		list.performItemClick(null, 0, 0);
		Activity detail = follow(songs);
		assertEquals("Wish Upon the Tree", text(detail, R.id.title));
		assertEquals("A song for every wish tied to the tree.", text(detail, R.id.detail));
		assertEquals("q3Xk9TbL2wA", text(detail, R.id.youtube));
	}
}
