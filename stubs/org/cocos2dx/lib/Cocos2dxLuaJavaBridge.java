// Stand-in for the cocos2d-x Lua bridge: it stands for the game's Lua side and logs
// each callback id with the value Lua gets, under the tag "Lua".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i("Lua", luaFunctionId + " " + value);
		// Always 0 here; in cocos2d-x this call is native and returns the Lua function's result.
		return 0;
	}
}
