/*
 * Tests of the home screen through its buttons: each opens its screen, login goes through the
 * device's Facebook account and the backend, login fails without an account, and the setting
 * screen logs out and rates the app.
 */
package com.draravik.treeofloves;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.draravik.treeofloves.model.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Backend;

public class HomeTest extends AppTest {

	@Test
	public void entriesOpenTheirScreensWithTheSavedId() throws Exception {
		// The id is saved through one home activity and read by a second, whose onCreate loads it,
		// so the extra comes from storage.
		new Data().saveID(home(), "42");
		MainActivity home = home();
		assertEquals("42", open(home, R.id.wish).getIntent().getStringExtra("id"));
		assertEquals(ActivitySongOfLove.class, open(home, R.id.song).getClass());
		assertEquals(ActivitySetting.class, open(home, R.id.setting).getClass());
	}

	@Test
	public void loginSavesTheIdAndRegistersTheName() throws Exception {
		MainActivity home = home();
		login(home, "Ann Lee");
		// The id is whatever /me derived from the account name, so it is read back from idFacebook
		// rather than fixed.
		assertEquals("Ann Lee", Backend.names.get(MainActivity.idFacebook));
		assertEquals(MainActivity.idFacebook, new Data().loadID(home));
	}

	@Test
	public void loginWithoutAFacebookAccountFails() throws Exception {
		MainActivity home = home();
		home.findViewById(R.id.login).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// The status code of the failed sign-in is shown, and no id is saved.
		assertEquals("Error:-102", ShadowToast.getTextOfLatestToast());
		assertNull(new Data().loadID(home));
	}

	@Test
	public void settingLogsOutAndRatesTheApp() throws Exception {
		new Data().saveID(home(), "42");
		Activity setting = open(home(), R.id.setting);
		setting.findViewById(R.id.logout).performClick();
		// Confirms the logout dialog; both idFacebook and the saved id must then be null.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleUntil(() -> MainActivity.idFacebook == null);
		assertNull(MainActivity.idFacebook);
		assertNull(new Data().loadID(setting));

		setting.findViewById(R.id.rateme).performClick();
		// Rating opens a view intent on the market page of the app's own package.
		Intent market = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.draravik.treeofloves", market.getDataString());
	}
}
