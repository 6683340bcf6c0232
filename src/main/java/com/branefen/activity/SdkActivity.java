/*
 * Connects a Cocos2d-x Lua game to the SFOnlineHelper channel SDK. Lua calls the static entry
 * points, often through onLuaModel, with a JSON string and a Lua callback id; the id is kept in a
 * static field and later used to call back into Lua on the GL thread. SDK callbacks for login,
 * logout and payment become broadcasts, which the inner receiver registered in onCreate turns into
 * Lua callbacks, a relaunch or an exit. Login state lives in LoginHelper: it is set on SDK login
 * and then re-set by a background server check. Every static entry point uses the static instance,
 * so none may run before onCreate.
 */
package com.branefen.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;


public class SdkActivity extends Cocos2dxActivity implements SFOnlineLoginListener {

	/**
	 * Callback ids handed in from Lua, where 0 means none has been registered yet. Some of the
	 * doLua helpers check for 0 before calling; doLuaLogin and doLuaPay do not.
	 */
	private static int loginFunctionId = 0;
	private static int loginOutFunctionId = 0;
	private static int createRoleFunctionId = 0;
	private static int showHideBarFunctionId = 0;
	private static int updateRoleFunctionId = 0;
	private static int accountSwitchFunctionId = 0;
	private static int payFunctionId = 0;
	private static int logoutFunctionId = 0;
	private static int installApkFunctionId = 0;
	/**
	 * Assigned in onCreate and read by every static method and by the SDK calls that need a
	 * Context.
	 */
	private static SdkActivity instance;
	static LoginHelper helper = LoginHelper.instance();
	private SDKResultReceiver mReceiver;
	
	/**
	 * These action strings both send and filter broadcasts; the receiver only accepts them under
	 * the package-scoped permission given in initSDKCallbackReceiver.
	 */
	public final static String ACTION_LOGIN_SDK_SUCCESS = "ACTION_LOGIN_SDK_SUCCESS";
	public final static String ACTION_TO_START_LOGIN = "ACTION_TO_START_LOGIN";
	public final static String ACTION_TO_EXIT_GAME = "ACTION_TO_EXIT";
	public final static String ACTION_CHARGE_SUCCESS = "ACTION_CHARGE_SUCCESS";

	
	/**
	 * Stores the user before calling LoginCheck because createLoginURL reads it back from the
	 * helper. LoginCheck runs asynchronously, so the broadcast goes out before server verification
	 * ends, and the login flag set here can later be cleared.
	 */
	@Override
	public void onLoginSuccess(SFOnlineUser user, Object customParams) {
		LoginHelper.instance().setLogin(true);
		LoginHelper.instance().setOnlineUser(user);
		LoginCheck(user);
		Log.e("ganga", "demo onLoginSuccess");
		sendBroadcast(new Intent(ACTION_LOGIN_SDK_SUCCESS));
	}

	@Override
	public void onLoginFailed(String message, Object customParams) {
		Log.e("ganga", "demo onLoginFailed:" + message + ", " + customParams);
		Toast.makeText(instance, "账户登陆失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onLogout(Object customParams) {
		Log.e("ganga", "demo onLogout:" + customParams);
		// SDK logout is routed through the receiver to showStartLoginView, which notifies Lua and
		// relaunches the app.
		sendBroadcast(new Intent(ACTION_TO_START_LOGIN));
	}


	public void LoginCheck(final SFOnlineUser onlineUser){
		Log.e("ganga", "LoginCheck user:" + onlineUser.toString());
		// The HTTP check runs on a worker thread because Android forbids network I/O on the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://login.example:5555/cp/user/paylog/checkLoginP" + createLoginURL();
					if(url!=null){
						// The "\\A" delimiter makes Scanner return the whole response body as one
						// token. An empty body throws NoSuchElementException, which lands in the
						// catch below and leaves the flag unchanged.
						String result = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
						Log.e("ganga", "LoginCheck result:" + result);
						// Only a body equal to "SUCCESS" ignoring case keeps the flag. For example
						// "success" passes, but "SUCCESS\n" fails and clears it.
						if(result!=null&&"SUCCESS".equalsIgnoreCase(result)){
							if(helper!=null){
								helper.setLogin(true);
							}
						}else{
							if(helper!=null){
								helper.setLogin(false);
							}
							LoginHelper.showMessage("未登录", instance);
						}
					}	
				} catch (Exception e) {
					// Any failure, whether encoding, network or reading, is only logged, and the
					// login flag stays as onLoginSuccess left it.
					Log.e("ganga", "LoginCheck ERROR:" + e.toString());
				}
			}
		}).start();
		
	}
    
	/**
	 * Builds "?app=..&sdk=..&uin=..&sess=.." from the stored user, with each value UTF-8
	 * form-encoded, so a token "a b" becomes "a+b". When no user is stored it shows a toast and
	 * returns null.
	 */
	private String createLoginURL() throws UnsupportedEncodingException {
		String urlStr = null;
		if(helper!=null&&helper.getOnlineUser()!=null){
			SFOnlineUser user = helper.getOnlineUser();
			urlStr = "?app=" + URLEncoder.encode(user.getProductCode(), "utf-8") + "&sdk=" + URLEncoder.encode(user.getChannelId(), "utf-8") + "&uin=" + URLEncoder.encode(user.getChannelUserId(),"utf-8") +"&sess="+URLEncoder.encode(user.getToken(),"utf-8"); 
		}else{
			Toast.makeText(instance, "未登录", Toast.LENGTH_SHORT).show();
		}
		return urlStr;
	}

	
	/**
	 * Dispatches by action. Login success sends userId and token to the Lua login callback. Charge
	 * success sends the Lua pay callback an empty "{}", so Lua learns only that a payment
	 * succeeded. Start-login sends logout and relaunches. Exit kills the process.
	 */
	class SDKResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_LOGIN_SDK_SUCCESS.equals(action)){
				showLoginView();
				// The user was stored in onLoginSuccess before this broadcast was sent.
				SFOnlineUser user = LoginHelper.instance().getOnlineUser();
				JSONObject json = new JSONObject();
				try {
					json.put("userId",user.getUserName());
					json.put("token",user.getToken());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				doLuaLogin(json);
			}else if(ACTION_CHARGE_SUCCESS.equals(action)){
				JSONObject json = new JSONObject();
				doLuaPay(json);
			}else if(ACTION_TO_START_LOGIN.equals(action)){
				showStartLoginView();
				
			}else if(ACTION_TO_EXIT_GAME.equals(action)){
				exit();
			}
			
		}
		
	}
	
	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance must be assigned before setLoginListener, which passes it to the SDK.
		instance = this;
		setLoginListener();
		initSDKCallbackReceiver();
		
	}
	
	private void initSDKCallbackReceiver() {
		mReceiver = new SDKResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_LOGIN_SDK_SUCCESS);
		intentFilter.addAction(ACTION_TO_START_LOGIN);
		intentFilter.addAction(ACTION_TO_EXIT_GAME);
		intentFilter.addAction(ACTION_CHARGE_SUCCESS);
		// Broadcasts arrive only from senders that hold the permission named by the package name
		// plus ".permission.SDK_RESULT". This includes the app's own sendBroadcast calls.
		registerReceiver(mReceiver, intentFilter, getPackageName() + ".permission.SDK_RESULT", null);
		
	}

	/**
	 * hideFloatView has an empty body. The Lua loginOut callback is queued only if Lua registered
	 * one, and then the launcher activity is started again.
	 */
	private void showStartLoginView() {
		hideFloatView();
		doLoginOut(new JSONObject());
		restartApplication();
	}

	private void showLoginView() {
		showFloatView();
	}

	private void showFloatView() {
		SFOnlineUser onlineUser = LoginHelper.instance().getOnlineUser();
	}

	private void hideFloatView() {

	}
	
	private void restartApplication(){
		final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName()); 
		// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing launcher activity in the
		// task instead of stacking a new copy on top of them.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(intent);
	}


	protected void onDestroy() {
		super.onDestroy();
		// The null check pairs this with registration in onCreate.
		if(mReceiver!=null){
			unregisterReceiver(mReceiver);
		}
	}

	public void onExitGame() {
		// The SDK chooses the exit UI. If it reports needExitLoading the process is killed. If the
		// channel provides no exit UI, the app falls back to its own confirm dialog in
		// onBackPressed.
		SFOnlineHelper.exit(instance, new SFOnlineExitListener() {
			@Override
			public void onSDKExit(boolean needExitLoading) {
				if (needExitLoading) {
					exit();
				}
			}
			
			@Override
			public void onNoExiterProvide() {
				onBackPressed();
			}
		});
		
	}

	private void exit() {
		finish();
		// killProcess ends the process right after finish, without waiting for normal teardown, so
		// any events still queued on the GL thread are dropped.
		android.os.Process.killProcess(android.os.Process.myPid());
	}


	/**
	 * Replaces default back handling with a confirm dialog. Confirming tells the SDK with no
	 * listener and then kills the process; the negative button only dismisses the dialog.
	 */
	public void onBackPressed() {
			new AlertDialog.Builder(this)
            .setTitle("确认退出吗？")
            .setIcon(android.R.drawable.ic_dialog_info)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int i) {                               
            	   SFOnlineHelper.exit(instance, null);
            	    exit();
                }
            })  
            .setNegativeButton("返回",new DialogInterface.OnClickListener() {  
               public void onClick(DialogInterface dialog, int i) {                               
               }   
            }).show();
	}

	private void setLoginListener() {
		SFOnlineHelper.setLoginListener(instance, this);
	}

	public static void onLoginOut(String loginOutString,
			int loginOutFunctionId) {
		System.out.println("onLoginOutFun========================================1");
		// Only the id is kept, for doLoginOut; the string argument is ignored.
		SdkActivity.loginOutFunctionId = loginOutFunctionId;
	}

	/**
	 * Expects {"apkPath": "..."}, opens the package installer on that file, then kills this
	 * process. When parsing succeeds the process ends before the Lua callback below is queued, so
	 * that callback runs only after a JSONException.
	 */
	public static void onInstallApk(String pram,int callfunc) {
		System.out.println("[sdkActivity.onInstallApk]");
		installApkFunctionId = callfunc;
		try {
			JSONObject json = new JSONObject(pram);
			String path = json.getString("apkPath");
			System.out.println("[sdkActivity.onInstallApk]"+path);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			instance.startActivity(intent);
			
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(installApkFunctionId,"abc");
				
			}
		});
		return;
	}
	
	public static void onLogin(String pram,int callfunc) {
		System.out.println("onLogin========================================ddddddd");
		// The id is used later by doLuaLogin when the receiver sees login success. The SDK login
		// itself is started on the UI thread, and its result comes back through onLoginSuccess or
		// onLoginFailed.
		loginFunctionId = callfunc;
		
		instance.runOnUiThread(new Runnable() {
		public void run() {
			SFOnlineHelper.login(instance, "Login");
			System.out.println("onLogin========================================2");
			
			
			
		}
		
		});
		
		
		return;
		
	}

	public static void onlogout(String pram,int callfunc) {
		logoutFunctionId = callfunc;
		try {
			// The JSON is parsed only to check it; malformed input skips the SDK logout, whose
			// result arrives in onLogout.
			JSONObject json = new JSONObject(pram);
			SFOnlineHelper.logout(instance, "LoginOut");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	/**
	 * Reports role data built from the pay request through onUpdateRole2 first, then starts
	 * payment on the UI thread. A missing level, vipLv, roleBalance, zonename, roleName, zoneid,
	 * roleId or roleUserparty throws before pay is scheduled.
	 */
	public static void onPay(String pram,int callfunc) {
		payFunctionId = callfunc;

		try {
			final JSONObject json = new JSONObject(pram);
			int level = json.getInt("level");
			int vipLv = json.getInt("vipLv");
			int roleBalance = json.getInt("roleBalance");
			String zonename = json.getString("zonename");
			String roleName = json.getString("roleName");
			String zoneid = json.getString("zoneid");
			String roleId = json.getString("roleId");

			// JSONObject.quote escapes the string fields, so a role name containing quotes still
			// gives valid JSON; the numeric fields are inserted raw. roleLevelTime is written as a
			// number, and onUpdateRole2 reads it with getString, which org.json accepts for
			// numbers.
			String para = "{\"level\":"+level+",\"fightScore\":919,\"zonename\":"+JSONObject.quote(zonename)+",\"roleLevelTime\":1510241381,\"upType\":\"levelUp\",\"roleBalance\":"+roleBalance+",\"roleName\":"+JSONObject.quote(roleName)+",\"vipLv\":"+vipLv+",\"roleUserparty\":"+JSONObject.quote(json.getString("roleUserparty"))+",\"gender\":1,\"professionroleid\":0,\"zoneid\":"+JSONObject.quote(zoneid)+",\"professionid\":1,\"profession\":\"战士\",\"roleId\":"+JSONObject.quote(roleId)+"}";
			onUpdateRole2(para);

			instance.runOnUiThread(new Runnable() {
			public void run() {
				try{
				pay(json);
					}catch(JSONException e){
					e.printStackTrace();}
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	public static void onCreateRole(String pram,int callfunc) {
		createRoleFunctionId = callfunc;
		try {
			JSONObject json = new JSONObject(pram);
			

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	public static void onUpdateRole(String pram,int callfunc) {

		// Stores the id and forwards the data; onUpdateRole2 does not use the id.
		updateRoleFunctionId = callfunc;
	    onUpdateRole2(pram);
		return;
	}

	public static void onUpdateRole2(String pram) {

		try {
			JSONObject json = new JSONObject(pram);
			String roleId = json.getString("roleId");
			String roleName = json.getString("roleName");
			String roleLevel = json.getInt("level")+"";
			String zoneId = json.getString("zoneid");
			String zoneName = json.getString("zonename");
			String balance = json.getInt("roleBalance")+"";
			// For example, a vipLv of 1 is sent as "3", while a vipLv of 5 stays "5".
			int vipLv = json.getInt("vipLv");
			// VIP level is reported as at least 3
			if (vipLv<=3){
				vipLv = 3;
			}
			String vip= vipLv+"";
			String partyName = json.getString("roleUserparty");
			String roleCTime =  json.getString("roleLevelTime");
			// Both the creation time and the level-change time take the same roleLevelTime value.
			String roleLevelMTime = json.getString("roleLevelTime");

			SFOnlineHelper.setRoleData(instance, roleId, roleName, roleLevel, zoneId,  zoneName);

			JSONObject roleData = new JSONObject();
			roleData.put("roleId", roleId);
			roleData.put("roleName", roleName);
			roleData.put("roleLevel", roleLevel);
			roleData.put("zoneId", zoneId);
			roleData.put("zoneName", zoneName);
			roleData.put("balance", balance);
			roleData.put("vip", vip);
			roleData.put("partyName", partyName);
			roleData.put("roleCTime", roleCTime);
			roleData.put("roleLevelMTime", roleLevelMTime);

			// Each call sends the same payload under all three event keys, so every role update
			// also reports role creation and server entry.
			SFOnlineHelper.setData(instance, "createrole", roleData.toString());
			SFOnlineHelper.setData(instance, "levelup", roleData.toString());
			SFOnlineHelper.setData(instance, "enterServer", roleData.toString());

		} catch (JSONException e) {
			System.out.println("======================================");
			e.printStackTrace();
			System.out.println("======================================");

		}
		catch(Exception e) {
			System.out.println("======================================");
			e.printStackTrace();
			System.out.println("======================================");

		}
		return;
	}

	public static void onAccountSwitch(String pram,int callfunc) {
		accountSwitchFunctionId = callfunc;
		try {
			JSONObject json = new JSONObject(pram);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	public static void onshowHideToolBar(String pram,int callfunc) {
		showHideBarFunctionId = callfunc;
		try {
			JSONObject json = new JSONObject(pram);
			boolean isShow = json.getBoolean("isShow");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return;
	}

	private static void pay(JSONObject json) throws JSONException {
		// The flag may have been cleared by LoginCheck, so payment can be refused even after a
		// successful SDK login.
		if(!LoginHelper.instance().isLogin()){
			Toast.makeText(instance, "用户未登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		Log.e("ganga", "start pay！！！");
		
		// Multiplies the request price by 100 before passing it to the SDK; for example, 6 becomes
		// 600. The item count is fixed at 1.
		int price = json.getInt("price") * 100;
		
		// The whole request JSON is passed along as the extra payload, form-encoded with the
		// platform default charset by the one-argument encode.
		String payExtra = URLEncoder.encode(json.toString());
		
		SFOnlineHelper.pay(instance, price, "元宝", 1, payExtra, "http://pay.example/pay_v12/notify.php", new SFOnlinePayResultListener() {
			
			@Override
			public void onSuccess(String msg) {
				Log.e("ganga", "pay success！！！");
				// Only success reaches Lua, through the broadcast, the receiver and doLuaPay.
				// Failure and the order number are only logged.
				instance.sendBroadcast(new Intent(ACTION_CHARGE_SUCCESS));
			}
			
			@Override
			public void onFailed(String msg) {
				Log.e("ganga", "pay failed！！！");
			}

            @Override
            public void onOderNo(String orderNo) {
                Log.e("ganga", "orderNo:" + orderNo);
            }
		});
	}

	/**
	 * A missing key stops filling at that key and returns the entries added so far. Price is read
	 * as a string and then parsed, so a JSON 6 becomes "6" and then 6.
	 */
	private Map<String, Object> getHashMap(JSONObject json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("productName", json.getString("productName"));
			map.put("price", Integer.parseInt(json.getString("price")));
			map.put("productId", json.getString("productId"));
			map.put("orderId", json.getString("orderId"));
			map.put("payExtra", getOrderExtraParams(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * The keys are added in order, so a missing or non-integer key returns the object with only
	 * the keys added before it.
	 */
	private String getOrderExtraParams(JSONObject json) {
		JSONObject extra = new JSONObject();
		try {
			extra.put("zoneid", json.getInt("zoneid"));
			extra.put("price", json.getInt("price"));
			extra.put("channel", json.getInt("channel"));
			extra.put("roleId", json.getString("roleId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra.toString();
	}


	// Invokes the static method named methodName with the given string and Lua callback id.
	public static void onLuaModel(String methodName,String str,int callfunc) {
		
		try {
			// getMethod finds only public methods with exactly a (String, int) signature. For
			// example, "onPay" resolves, but "pay" and "onUpdateRole2" do not. An exception thrown
			// inside the target arrives wrapped in InvocationTargetException and lands in the same
			// catch. For a static method the first argument to invoke is ignored.
			Method method = SdkActivity.class.getMethod(methodName, String.class,int.class);
			method.invoke(SdkActivity.class, str,callfunc);
		} catch (Exception e) {
			
			System.err.print("========================================");
			System.err.print(methodName);
			System.err.print(e.toString());
			System.err.print(e.getStackTrace());
			System.err.print("========================================");
			
			return;
		}
	}
	
	/**
	 * Sends only a userId, with no token, to the Lua login callback.
	 */
	public void onGotUserInfoSdkIn( String userName){
		final JSONObject json = new JSONObject();
		try {
			json.put("userId", userName + "");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		doLuaLogin(json);
	}
	
	private void doLuaLogin(final JSONObject jo) {
		// Lua runs on the GL thread, so every Lua callback is queued there through queueEvent.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFunctionId, jo.toString());
			}
		});
		return;
	}

	private void doLuaPay(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payFunctionId, jo.toString());
			}
		});
		return;
	}

	private void doLuaCreateRole(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(createRoleFunctionId, jo.toString());
			}
		});
		return;
	}

	private void doLuaUpdateRole(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if (updateRoleFunctionId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							updateRoleFunctionId, jo.toString());
				}
			}
		});
		return;
	}

	private void doLogout(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if (loginFunctionId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
							logoutFunctionId, jo.toString());
				}
			}
		});
		return;
	}

	private void doLoginOut(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if (loginOutFunctionId != 0) {
					System.out.println("onLoginOutFun========================================2");
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginOutFunctionId, jo.toString());
				}
			}
		});
		return;
	}

	private void doLuaShowHideToolBar(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if (showHideBarFunctionId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(showHideBarFunctionId, jo.toString());
				}
			}
		});
		return;
	}

	private void doLuaAccountSwitch(final JSONObject jo) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			public void run() {
				if (accountSwitchFunctionId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(accountSwitchFunctionId, jo.toString());
				}
			}
		});
		return;
	}
	
	 /**
	  * Deletes depth-first. For a directory a holding b/c.txt it removes c.txt, then b, then a. It
	  * stops at the first child that fails, leaving the rest in place, and returns the result of
	  * deleting dir itself. A plain file is deleted directly.
	  */
	 public static boolean  deleteDir(File dir) {
	        if (dir.isDirectory()) {
	            String[] children = dir.list();
	            for (int i=0; i<children.length; i++) {
	                boolean success = deleteDir(new File(dir, children[i]));
	                if (!success) {
	                	return  false;
	                }
	            }
	        }
	        return dir.delete();
	    }

}
