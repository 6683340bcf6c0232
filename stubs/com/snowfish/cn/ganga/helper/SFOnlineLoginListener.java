// Stand-in for the channel SDK's login listener (sign-in service, not served by any registry).
package com.snowfish.cn.ganga.helper;

public interface SFOnlineLoginListener {

	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String message, Object customParams);

	void onLogout(Object customParams);
}
