/*
 * Base for the screen tests: the local Backend server starts once per test class, and its wishes
 * and names are emptied before each test, while songs and photos stay. Helpers start the launcher
 * activity, sign in, click through to the screen a button starts and post forms straight to the
 * backend. Activities are built with setup, so they reach the resumed state, and network callbacks
 * arrive only while idleUntil runs the main looper.
 */
package com.draravik.treeofloves;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Backend;

/** Runs the app under Robolectric against the backend stand-in, emptied before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startBackend() throws IOException {
		Backend.start();
	}

	@Before
	public void emptyBackend() {
		Backend.wishes.clear();
		Backend.names.clear();
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 500 rounds of 20 ms make the ten seconds; a timeout returns without failing, so callers
		// assert afterwards.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** Starts the app as the launcher does, from the manifest. */
	static MainActivity home() throws ClassNotFoundException {
		return (MainActivity) start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.draravik.treeofloves"));
	}

	/** Signs in on the home screen with the device's Facebook account of that name. */
	static void login(MainActivity home, String name) throws InterruptedException {
		// The account type matches the one FacebookHandle looks up; the account name becomes the
		// token, which /me turns into the id and name.
		shadowOf(AccountManager.get(home)).addAccount(new Account(name, "com.facebook.auth.login"));
		home.findViewById(R.id.login).performClick();
		// Registration is the last step of MainActivity.login, so a recorded name means sign-in
		// has finished.
		idleUntil(() -> !Backend.names.isEmpty());
	}

	/** Clicks the view, then starts the activity that this asked for. */
	static Activity open(Activity from, int button) throws ClassNotFoundException {
		from.findViewById(button).performClick();
		return follow(from);
	}

	/** Starts the activity that the last one asked for, with its intent. */
	static Activity follow(Activity from) throws ClassNotFoundException {
		return start(shadowOf(from).getNextStartedActivity());
	}

	static Activity start(Intent in) throws ClassNotFoundException {
		// A click that started no activity gives a null intent and so a NullPointerException here,
		// as does an intent with no component.
		Class<? extends Activity> screen = Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	/** Posts a form to the backend as another user of the app would. */
	static void post(String handler, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app-service.example/" + handler).openConnection();
		// Output turns the connection into a POST carrying the form as its body.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		// Opening the input sends the request and waits for the answer, which holds nothing the
		// tests need.
		c.getInputStream().close();
	}
}
