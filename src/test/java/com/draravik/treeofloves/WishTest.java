/*
 * Wish wall tests: paging and pull to refresh over wishes posted straight to the backend, the
 * login check before writing, and a wish written with a camera picture that shows with its name
 * and a downsampled photo.
 */
package com.draravik.treeofloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.draravik.treeofloves.model.Data;

import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WishTest extends AppTest {

	static ListView list(Activity wall) {
		return (ListView) wall.findViewById(R.id.list);
	}

	/** Rows of the list, with its header and footer. */
	static int rows(ListView list) {
		// The adapter counts the pull header and the loading footer, so 20 wishes show as 22 rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static String firstMessage(ListView list) {
		// Position 1 skips the pull header.
		return ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.detail)).getText().toString();
	}

	@Test
	public void wallPagesRefreshesAndEndsWithoutFooter() throws Exception {
		// Each post is added at the front, so wish 21 comes first and wish 1 falls on page 2.
		for (int i = 1; i <= 21; i++) post("WallHandler.ashx", "SocialID=1&Message=wish+" + i);
		Activity wall = open(home(), R.id.wish);
		ListView list = list(wall);
		idleUntil(() -> rows(list) == 22);
		assertEquals("wish 21", firstMessage(list));
		assertEquals(1, list.getFooterViewsCount());
		// Position 21 is the footer: header at 0, wishes at 1 to 20.
		assertFalse("the loading row takes no tap", list.getAdapter().isEnabled(21));
		// A wish without a photo has an empty Pheto, so tapping it opens nothing.
		list.performItemClick(null, 1, 1);
		assertNull(shadowOf(wall).getNextStartedActivity());

		// Scrolling to the end brings the footer into view, which asks for page 2: one wish,
		// making 23 rows.
		list.setSelection(list.getCount() - 2);
		idleUntil(() -> rows(list) == 23);
		// Page 3 is empty, after which the footer goes and the header plus 21 wishes remain.
		list.setSelection(list.getCount() - 2);
		idleUntil(() -> list.getFooterViewsCount() == 0);
		assertEquals(1 + 21, rows(list));
		// One more idle shows that no fourth page is asked for: pages 1, 2 and 3.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pages asked for", 3, ((ActivityWish) wall).pageIndex);

		post("WallHandler.ashx", "SocialID=1&Message=new+wish");
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 400 at the top moves further than the pull header is tall, so
		// letting go reloads the wall.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
		idleUntil(() -> "new wish".equals(firstMessage(list)));
		assertEquals("new wish", firstMessage(list));
	}

	@Test
	public void sendWishNeedsALogin() throws Exception {
		Activity wall = open(home(), R.id.wish);
		wall.findViewById(R.id.sendWish).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(wall).getNextStartedActivity());

		new Data().saveID(wall, "42");
		assertEquals("42", open(open(home(), R.id.wish), R.id.sendWish).getIntent().getStringExtra("id"));
	}

	@Test
	public void writtenWishShowsWithNameAndPicture() throws Exception {
		MainActivity home = home();
		login(home, "Ann Lee");
		Activity write = open(open(home, R.id.wish), R.id.sendWish);
		write.findViewById(R.id.buttonSend).performClick();
		// Sending before any text is typed gives only the toast checked here.
		assertEquals("\u0e01\u0e23\u0e38\u0e13\u0e32\u0e1e\u0e34\u0e21\u0e1e\u0e4c\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21", ShadowToast.getTextOfLatestToast());

		write.findViewById(R.id.camera).performClick();
		// RESULT_OK without a data intent counts as no picture, like a cancelled album pick.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals("Picture Not taken", ShadowToast.getTextOfLatestToast());
		// Reset, so the second check cannot pass on the first toast.
		ShadowToast.reset();
		write.findViewById(R.id.album).performClick();
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals("Picture Not taken", ShadowToast.getTextOfLatestToast());

		write.findViewById(R.id.camera).performClick();
		// A 100 by 50 bitmap in the "data" extra, as a camera thumbnail comes back.
		shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)));
		((EditText) write.findViewById(R.id.editText)).setText("Be happy");
		write.findViewById(R.id.buttonSend).performClick();
		// The write screen finishes once the upload has succeeded.
		idleUntil(write::isFinishing);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		Activity wall = open(home, R.id.wish);
		ListView list = list(wall);
		// More than one row means at least one wish besides the header.
		idleUntil(() -> rows(list) > 1);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("Be happy", firstMessage(list));
		// Tapping a wish with a photo opens WebImage on the photo's URL from the backend.
		list.performItemClick(row, 1, 1);
		Activity picture = follow(wall);
		String link = picture.getIntent().getStringExtra("link");
		// WebImage's content view is its only child, the WebView.
		WebView web = (WebView) ((ViewGroup) picture.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(web.getSettings().supportZoom());
		// A width of 80 shows the 100-wide picture was downsampled before upload.
		assertEquals(80, BitmapFactory.decodeStream(new URL(link).openStream()).getWidth());
	}
}
