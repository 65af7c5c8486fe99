/*
 * Ignores appId and permissions, which AQuery's own FacebookHandle uses to ask Facebook for
 * sign-in, and rewrites Graph URLs from https to http.
 */
package com.androidquery.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;

/**
 * Stand-in for AQuery's Facebook sign-in, which the served AQuery jar lacks and whose service can't
 * be reached here. It signs in with the Facebook account on the device (AccountManager, type
 * com.facebook.auth.login), keeps that account's name as its token until unauth(), and sends Graph
 * calls with the token over plain http to the backend stand-in (stubs/server).
 */
public class FacebookHandle extends AccountHandle {
	private static final String ACCOUNT_TYPE = "com.facebook.auth.login";
	private static final String TOKEN = "facebook_token";

	private final Activity act;
	private final SharedPreferences prefs;

	public FacebookHandle(Activity act, String appId, String permissions) {
		this.act = act;
		prefs = PreferenceManager.getDefaultSharedPreferences(act);
	}

	@Override
	public boolean authenticated() {
		return prefs.getString(TOKEN, null) != null;
	}

	@Override
	protected void auth() {
		Account[] accounts = AccountManager.get(act).getAccountsByType(ACCOUNT_TYPE);
		if (accounts.length == 0) {
			failure(act, AjaxStatus.AUTH_ERROR, "No Facebook account on this device");
			return;
		}
		prefs.edit().putString(TOKEN, accounts[0].name).commit();
		success(act);
	}

	@Override
	public boolean expired(AbstractAjaxCallback<?, ?> cb, AjaxStatus status) {
		return false;
	}

	@Override
	public boolean reauth(AbstractAjaxCallback<?, ?> cb) {
		return false;
	}

	@Override
	public String getNetworkUrl(String url) {
		return url.replaceFirst("^https:", "http:") + (url.contains("?") ? "&" : "?")
				+ "access_token=" + Uri.encode(prefs.getString(TOKEN, ""));
	}

	@Override
	public void unauth() {
		prefs.edit().remove(TOKEN).commit();
	}
}
