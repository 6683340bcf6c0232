/*
 * Keeps the login flag and the signed-in user in one process-wide instance. The fields are
 * volatile, so a write on one thread is seen on others. They are set by separate calls, so a
 * reader may see one changed before the other.
 */
package com.branefen.activity;

import android.app.Activity;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineUser;

/** Whether the player is logged in, and the signed-in user: one instance, shared. */
public class LoginHelper {

	private static final LoginHelper INSTANCE = new LoginHelper();
	private volatile boolean login;
	private volatile SFOnlineUser onlineUser;

	public static LoginHelper instance() {
		return INSTANCE;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public SFOnlineUser getOnlineUser() {
		return onlineUser;
	}

	public void setOnlineUser(SFOnlineUser onlineUser) {
		this.onlineUser = onlineUser;
	}

	/** Shows a short toast of the message on the activity's UI thread, from any thread. */
	public static void showMessage(final String message, final Activity activity) {
		// runOnUiThread runs the toast at once when already on the UI thread and posts it
		// otherwise.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
