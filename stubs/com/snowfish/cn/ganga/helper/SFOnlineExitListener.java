// Stand-in for the channel SDK's exit listener (not served by any registry).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {

	void onSDKExit(boolean needExitLoading);

	void onNoExiterProvide();
}
