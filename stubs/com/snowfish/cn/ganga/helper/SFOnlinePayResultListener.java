// Stand-in for the channel SDK's payment listener (billing service, not served by any registry).
package com.snowfish.cn.ganga.helper;

public interface SFOnlinePayResultListener {

	void onSuccess(String msg);

	void onFailed(String msg);

	void onOderNo(String orderNo);
}
