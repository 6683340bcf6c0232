/*
 * Runs the game once by hand. It starts LoginServer and SFOnlineHelper with the same account and a
 * fresh random token so the login check can pass, launches the activity the manifest names, and
 * makes the first Lua calls. It then waits for the check, idles the main looper and prints whether
 * the player ended logged in.
 */
package com.branefen.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branefen.server.LoginServer;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not run by the test command: Android launches the game, which signs in the
 * account named by -Daccount and makes a game's first Lua calls.
 * mvn -B -ntp -q test -Dtest=Start -Daccount=NAME
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends Robolectric log lines to standard output so the run can be followed.
		ShadowLog.stream = System.out;
		String account = System.getProperty("account", "player");
		String token = UUID.randomUUID().toString();
		HttpServer server = LoginServer.start(account, token);
		SFOnlineHelper.putAccount(new SFOnlineUser("game", "channel", account, account, token));

		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();

		SdkActivity.onLuaModel("onLoginOut", "{}", 1);
		SdkActivity.onLuaModel("onLogin", "{}", 2);
		SdkActivity.onLuaModel("onUpdateRole", "{\"roleId\":\"1001\",\"roleName\":\"" + account + "\",\"level\":1,\"zoneid\":\"1\","
				+ "\"zonename\":\"S1\",\"roleBalance\":0,\"vipLv\":0,\"roleUserparty\":\"\",\"roleLevelTime\":\"0\"}", 3);
		// Polls up to 100 times 50 ms, about five seconds, and also stops on ERROR, so a failed
		// check does not wait out the limit.
		for (int i = 0; i < 100 && ShadowLog.getLogsForTag("ganga").stream().noneMatch(item -> item.msg.matches("LoginCheck (result|ERROR).*")); i++) {
			Thread.sleep(50);
		}
		shadowOf(getMainLooper()).idle();
		System.out.println("logged in: " + LoginHelper.instance().isLogin());
		server.stop(0);
	}
}
