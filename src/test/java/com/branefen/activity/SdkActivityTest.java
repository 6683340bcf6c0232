/*
 * Robolectric tests that drive SdkActivity through its static onLuaModel entry, with a LoginServer
 * on loopback answering its login checks. Results are read from logs (SFOnlineHelper's under
 * SFOnlineHelper, Cocos2dxLuaJavaBridge's under Lua, the activity's under ganga) and from toasts,
 * dialogs and started intents. LoginHelper and SFOnlineHelper keep static state between tests, so
 * launch resets it before building a fresh activity. Login tests wait for the server check before
 * asserting.
 */
package com.branefen.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.net.Uri;

import com.branefen.server.LoginServer;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineUser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkActivityTest {

	/**
	 * HELD and NOT_HELD differ only in their token, and HELD's pair u1/good is the session
	 * startServer gives the server, so the token alone decides the two login outcomes.
	 */
	private static final SFOnlineUser HELD = new SFOnlineUser("game", "ch", "u1", "alice", "good");
	private static final SFOnlineUser NOT_HELD = new SFOnlineUser("game", "ch", "u1", "alice", "stale");
	/**
	 * Left without its closing brace: a role report appends }, and a payment appends a price field
	 * and then }.
	 */
	private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"level\":5,\"zoneid\":\"2\",\"zonename\":\"S2\","
			+ "\"roleBalance\":40,\"vipLv\":1,\"roleUserparty\":\"Guild\",\"roleLevelTime\":\"1510241381\"";
	private static HttpServer server;
	private ActivityController<SdkActivity> controller;
	private SdkActivity activity;

	/**
	 * Started once per class because it binds a fixed loopback port, which a second bind would
	 * fail on; stopServer frees it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		server = LoginServer.start("u1", "good");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Before
	public void launch() {
		// These flags, account and paid state are static, so without this reset one test's login
		// or payment would carry into the next.
		LoginHelper.instance().setLogin(false);
		LoginHelper.instance().setOnlineUser(null);
		SFOnlineHelper.putAccount(null);
		SFOnlineHelper.setPaid(false);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.branefen.activity");
		controller = Robolectric.buildActivity(SdkActivity.class, launch).setup();
		activity = controller.get();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Polls up to 200 times 25 ms, about five seconds, idling the main looper each round so posted
	 * work such as toasts runs; on timeout it returns quietly and the caller's asserts report the
	 * failure.
	 */
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
	}

	/**
	 * Puts the account SFOnlineHelper will sign in and asks for login as Lua would. It then waits
	 * for the activity's LoginCheck result log, since that check may end after onLogin returns.
	 */
	private void logIn(SFOnlineUser account, int callback) throws InterruptedException {
		SFOnlineHelper.putAccount(account);
		SdkActivity.onLuaModel("onLogin", "{}", callback);
		shadowOf(getMainLooper()).idle();
		await(() -> logs("ganga").stream().anyMatch(msg -> msg.startsWith("LoginCheck result:")));
	}

	@Test
	public void startShowsTheEngineViewAndRegistersTheReceiverUntilDestroyed() throws Exception {
		assertEquals(Cocos2dxGLSurfaceView.getInstance().getContext(), activity);
		for (String action : new String[] {SdkActivity.ACTION_LOGIN_SDK_SUCCESS, SdkActivity.ACTION_TO_START_LOGIN,
				SdkActivity.ACTION_TO_EXIT_GAME, SdkActivity.ACTION_CHARGE_SUCCESS}) {
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).isEmpty());
		}
		// Every registered receiver must be guarded by a permission of signature level, so only
		// apps signed with the same key can send it these actions.
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			String permission = registered.broadcastPermission;
			assertEquals(PermissionInfo.PROTECTION_SIGNATURE, activity.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
		}
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}

	@Test
	public void unknownLuaMethodPrintsAnErrorAndReturns() {
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setErr(new PrintStream(printed));
		try {
			SdkActivity.onLuaModel("noSuchMethod", "{}", 1);
		} finally {
			System.setErr(err);
		}
		assertTrue(printed.toString().contains("noSuchMethod"));
	}

	@Test
	public void loginWithAHeldSessionKeepsThePlayerAndTellsLua() throws Exception {
		logIn(HELD, 11);
		assertTrue(LoginHelper.instance().isLogin());
		// Each Lua log line is the callback id followed by the value that callback receives, here
		// the user name and token.
		assertTrue(logs("Lua").contains("11 {\"userId\":\"alice\",\"token\":\"good\"}"));
	}

	@Test
	public void loginWithASessionTheServerDoesNotHoldLeavesThePlayerLoggedOutAndPayCallsNoSdk() throws Exception {
		logIn(NOT_HELD, 12);
		// Waiting for the failed check's toast also lets its UI work finish before the login flag
		// is read.
		await(() -> "未登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(LoginHelper.instance().isLogin());
		SdkActivity.onLuaModel("onPay", ROLE + ",\"price\":6}", 13);
		shadowOf(getMainLooper()).idle();
		// With no login, onPay shows this toast and stops before SFOnlineHelper.pay, which would
		// log a line starting with pay.
		assertEquals("用户未登陆", ShadowToast.getTextOfLatestToast());
		assertFalse(logs("SFOnlineHelper").stream().anyMatch(msg -> msg.startsWith("pay ")));
	}

	@Test
	public void failedSdkLoginShowsAMessage() {
		// No account is put, so SFOnlineHelper fails the login within this call and the toast
		// exists without idling the looper.
		SdkActivity.onLuaModel("onLogin", "{}", 14);
		assertEquals("账户登陆失败", ShadowToast.getTextOfLatestToast());
		assertFalse(LoginHelper.instance().isLogin());
	}

	@Test
	public void logoutTellsTheLogoutListenerAndRelaunches() {
		// onLoginOut stores callback 21 for a later logout; onlogout makes SFOnlineHelper call
		// onLogout, after which 21 gets {} and SdkActivity is started anew.
		SdkActivity.onLuaModel("onLoginOut", "", 21);
		SdkActivity.onLuaModel("onlogout", "{}", 22);
		shadowOf(getMainLooper()).idle();
		assertTrue(logs("Lua").contains("21 {}"));
		Intent relaunch = shadowOf(activity).getNextStartedActivity();
		assertEquals(SdkActivity.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void payReportsTheRoleThenChargesAndTellsLuaWhenPaid() throws Exception {
		logIn(HELD, 30);
		SFOnlineHelper.setPaid(true);
		SdkActivity.onLuaModel("onPay", ROLE + ",\"price\":6}", 31);
		shadowOf(getMainLooper()).idle();
		List<String> sdk = logs("SFOnlineHelper");
		assertTrue(sdk.get(0).startsWith("setRoleData r1 Hero 5 2 S2"));
		// Index 4 because entries 1 to 3 are the role report's three setData events. A price of 6
		// reaches pay as 600, and the extra is percent-encoded JSON, hence its leading %7B.
		String pay = sdk.get(4);
		assertTrue(pay, pay.startsWith("pay 600 元宝 1 %7B") && pay.endsWith(" http://pay.example/pay_v12/notify.php"));
		assertTrue(logs("ganga").stream().anyMatch(msg -> msg.startsWith("orderNo:")));
		assertTrue(logs("Lua").contains("31 {}"));
	}

	@Test
	public void unpaidPurchaseIsLoggedAndNotToldToLua() throws Exception {
		logIn(HELD, 32);
		SdkActivity.onLuaModel("onPay", ROLE + ",\"price\":6}", 33);
		shadowOf(getMainLooper()).idle();
		// SFOnlineHelper, left unpaid, calls onFailed, which logs this line; callback 33 is never
		// called.
		assertTrue(logs("ganga").contains("pay failed！！！"));
		assertFalse(logs("Lua").stream().anyMatch(msg -> msg.startsWith("33 ")));
	}

	@Test
	public void roleReportSetsRoleDataAndThreeEventsWithVipAtLeastThree() {
		SdkActivity.onLuaModel("onUpdateRole", ROLE + "}", 40);
		List<String> sdk = logs("SFOnlineHelper");
		assertEquals("setRoleData r1 Hero 5 2 S2", sdk.get(0));
		// The expected payload shows the renames: level becomes the string roleLevel 5,
		// roleBalance becomes balance, vipLv 1 is raised to vip 3, and roleLevelTime fills both
		// time fields.
		String data = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"5\",\"zoneId\":\"2\",\"zoneName\":\"S2\",\"balance\":\"40\","
				+ "\"vip\":\"3\",\"partyName\":\"Guild\",\"roleCTime\":\"1510241381\",\"roleLevelMTime\":\"1510241381\"}";
		assertEquals(List.of("setData createrole " + data, "setData levelup " + data, "setData enterServer " + data),
				sdk.subList(1, 4));
	}

	@Test
	public void roleReportWithAMissingFieldReportsNothing() {
		SdkActivity.onLuaModel("onUpdateRole", "{\"roleId\":\"r1\",\"roleName\":\"Hero\"}", 41);
		// With level and other fields missing, not even setRoleData is logged, so all fields are
		// read before any SDK call.
		assertTrue(logs("SFOnlineHelper").isEmpty());
	}

	@Test
	public void installApkStartsTheInstallerEndsTheProcessAndTellsLua() {
		SdkActivity.onLuaModel("onInstallApk", "{\"apkPath\":\"/sdcard/game.apk\"}", 50);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/game.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertTrue(logs("Lua").contains("50 abc"));
	}

	@Test
	public void exitWithoutAnSdkDialogShowsTheBackDialog() {
		// SFOnlineHelper.exit answers onNoExiterProvide, so the activity falls back to its own
		// dialog.
		activity.onExitGame();
		assertEquals("确认退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void backDialogConfirmEndsTheGameAndReturnStays() {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void exitBroadcastEndsTheGame() {
		activity.sendBroadcast(new Intent(SdkActivity.ACTION_TO_EXIT_GAME));
		shadowOf(getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void userInfoGoesToTheLoginCallback() {
		SdkActivity.onLuaModel("onLogin", "{}", 60);
		// The user id goes to callback 60 from the last onLogin, even though that login failed for
		// lack of an account.
		activity.onGotUserInfoSdkIn("bob");
		assertTrue(logs("Lua").contains("60 {\"userId\":\"bob\"}"));
	}

	@Test
	public void deleteDirRemovesATreeAndFailsOnWhatItCannotDelete() throws Exception {
		// The nested directory and file check that deleteDir removes a whole tree; a second call
		// on the removed root returns false.
		File root = Files.createTempDirectory("tree").toFile();
		new File(root, "a/b").mkdirs();
		new File(root, "a/b/c.txt").createNewFile();
		assertTrue(SdkActivity.deleteDir(root));
		assertFalse(root.exists());
		assertFalse(SdkActivity.deleteDir(root));
	}
}
