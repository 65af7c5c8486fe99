/*
 * Tests of the parts that need no server: Data's three JSON parsers and its saved id,
 * Adapter.getPrettyTime and ActivityWishWrite.downSampling. response wraps records the way the
 * backend wraps a page, a Data array inside Response.
 */
package com.draravik.treeofloves;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.draravik.treeofloves.adapter.Adapter;
import com.draravik.treeofloves.model.Data;
import com.draravik.treeofloves.model.ScanModel;
import com.draravik.treeofloves.model.SongModel;
import com.draravik.treeofloves.model.WishModel;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	static JSONObject response(String records) throws Exception {
		return new JSONObject("{\"Response\":{\"Data\":[" + records + "]}}");
	}

	@Test
	public void parsersReadRecordsUpToABrokenOne() throws Exception {
		Data d = new Data();
		// The second record lacks Message, Timestamp and Pheto; the test expects parsing to stop
		// there and keep only the record before it.
		List<WishModel> wishes = d.parserWish(response(
				"{\"SocialID\":\"7\",\"UserName\":\"Ann\",\"Message\":\"Hi\",\"Timestamp\":\"100\",\"Pheto\":\"\"},"
				+ "{\"SocialID\":\"8\",\"UserName\":\"Bo\"}"));
		assertEquals(1, wishes.size());
		// An empty Pheto becomes an empty Image, which leaves the trailing space.
		assertEquals("7 Ann Hi 100 ", wishes.get(0).ID + " " + wishes.get(0).UserName + " " + wishes.get(0).Message
				+ " " + wishes.get(0).Time + " " + wishes.get(0).Image);

		SongModel song = d.parserSong(response("{\"ID\":\"1\",\"Title\":\"T\",\"Description\":\"D\",\"Pubdate\":\"P\","
				+ "\"YoutubeLink\":\"Y\",\"Image\":\"I\",\"Timestamp\":\"5\"}")).get(0);
		// Description is read into Des, YoutubeLink into LinkVideo and Timestamp into Time.
		assertEquals("1 T D P Y I 5", song.ID + " " + song.Title + " " + song.Des + " " + song.Pubdate + " "
				+ song.LinkVideo + " " + song.Image + " " + song.Time);

		ScanModel scan = d.parserScan(response("{\"ID\":\"2\",\"VideoLink\":\"V\",\"Image\":\"I\"}")).get(0);
		assertEquals("2 V I", scan.ID + " " + scan.VideoLink + " " + scan.Image);

		// An empty Data array and an object with no Response both give an empty list, not null or
		// an exception.
		assertTrue(d.parserWish(response("")).isEmpty());
		assertTrue(d.parserSong(new JSONObject("{}")).isEmpty());
	}

	@Test
	public void idIsSavedAndCleared() {
		Activity a = Robolectric.buildActivity(Activity.class).get();
		Data d = new Data();
		assertNull(d.loadID(a));
		d.saveID(a, "42");
		assertEquals("42", d.loadID(a));
		// Saving null clears the id, so loading gives null as before any save.
		d.saveID(a, null);
		assertNull(d.loadID(a));
	}

	@Test
	public void prettyTimeNamesEachSpan() {
		// getPrettyTime takes Unix seconds, so now and the spans are in seconds.
		long now = System.currentTimeMillis() / 1000, hour = 3600, day = 24 * hour;
		// A time an hour in the future still counts as just now.
		assertEquals("just now", Adapter.getPrettyTime(now + hour));
		assertEquals("just now", Adapter.getPrettyTime(now - 30));
		assertEquals("1 minute ago", Adapter.getPrettyTime(now - 90));
		assertEquals("10 minutes ago", Adapter.getPrettyTime(now - 600));
		// 90 minutes rounds down to 1 hour, as 90 seconds gave 1 minute.
		assertEquals("1 hour ago", Adapter.getPrettyTime(now - 90 * 60));
		assertEquals("5 hours ago", Adapter.getPrettyTime(now - 5 * hour));
		assertEquals("Yesterday", Adapter.getPrettyTime(now - 30 * hour));
		assertEquals("3 days ago", Adapter.getPrettyTime(now - 3 * day));
		// Nine days gives 1 week and twenty days 2 weeks; only after that does the text change
		// form.
		assertEquals("1 week ago", Adapter.getPrettyTime(now - 9 * day));
		assertEquals("2 weeks ago", Adapter.getPrettyTime(now - 20 * day));
		// Forty days gives a text split over two lines rather than a count.
		assertTrue(Adapter.getPrettyTime(now - 40 * day).contains("\n "));
	}

	@Test
	public void downSamplingStepsTheWidthAndKeepsTheRatio() {
		// Each pair is a source width and the width expected back; heights are half the width both
		// ways, so the ratio holds. 100 giving 80 is what WishTest finds in the uploaded photo.
		int[][] widths = { { 1000, 640 }, { 500, 400 }, { 350, 320 }, { 300, 240 }, { 200, 160 }, { 100, 80 } };
		for (int[] w : widths) {
			Bitmap b = Bitmap.createBitmap(w[0], w[0] / 2, Bitmap.Config.ARGB_8888);
			assertArrayEquals(new int[] { w[1], w[1] / 2 }, ActivityWishWrite.downSampling(b));
		}
	}
}
