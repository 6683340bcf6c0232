// Stand-in for the channel SDK (a sign-in and billing service that no registry serves).
// It signs in the account put into it, has no exit dialog of its own, and leaves every
// purchase unpaid unless a test's own call sets it paid. What it is given is logged
// under the tag "SFOnlineHelper".
package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class SFOnlineHelper {

	private static final String TAG = "SFOnlineHelper";
	private static SFOnlineLoginListener loginListener;
	private static SFOnlineUser account;
	private static boolean paid;

	/** The account that the next login signs in; null for none. */
	public static void putAccount(SFOnlineUser user) {
		account = user;
	}

	/** For tests only: whether purchases from now on are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
		loginListener = listener;
	}

	public static void login(Activity activity, Object customParams) {
		if (account == null) {
			loginListener.onLoginFailed("no account to sign in", customParams);
		} else {
			loginListener.onLoginSuccess(account, customParams);
		}
	}

	public static void logout(Activity activity, Object customParams) {
		loginListener.onLogout(customParams);
	}

	public static void exit(Activity activity, SFOnlineExitListener listener) {
		if (listener != null) {
			listener.onNoExiterProvide();
		}
	}

	public static void pay(Context context, int price, String itemName, int count, String payExtra,
			String notifyUrl, SFOnlinePayResultListener listener) {
		Log.i(TAG, "pay " + price + " " + itemName + " " + count + " " + payExtra + " " + notifyUrl);
		String orderNo = UUID.randomUUID().toString();
		listener.onOderNo(orderNo);
		if (paid) {
			listener.onSuccess(orderNo);
		} else {
			listener.onFailed("unpaid");
		}
	}

	public static void setRoleData(Context context, String roleId, String roleName, String roleLevel,
			String zoneId, String zoneName) {
		Log.i(TAG, "setRoleData " + roleId + " " + roleName + " " + roleLevel + " " + zoneId + " " + zoneName);
	}

	public static void setData(Context context, String key, String value) {
		Log.i(TAG, "setData " + key + " " + value);
	}
}
