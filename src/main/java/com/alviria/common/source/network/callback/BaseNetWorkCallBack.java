package com.alviria.common.source.network.callback;

import com.alviria.common.source.network.entity.FailedNetEntity;

/**
 * onBefore and onAfter do nothing. Subclasses that override onFailure should call super to get
 * these messages.
 */
public abstract class BaseNetWorkCallBack<T> extends HttpRespondResultCallBack<T> {

	@Override
	public void onBefore() {
		
	}

	@Override
	public void onAfter() {
		
	}

	@Override
	public void onFailure(Throwable e, FailedNetEntity failedNetConstant) {
		// Known codes 1000, 1001, 1007 and 2001, and any code above 10000, get a fixed user
		// message. All other codes keep their message.
		if (failedNetConstant.getCode() == 1001) {
			failedNetConstant.setMessage("解析后台数据错误");
		} else if (failedNetConstant.getCode() == 2001) {
			failedNetConstant.setMessage("解析错误，没有基类");
		} else if (failedNetConstant.getCode() == 1000) {
			failedNetConstant.setMessage("未知错误");
		} else if (failedNetConstant.getCode() == 1007) {
			failedNetConstant.setMessage("当前网络不可用，请检查你的网络设置");
		} else if (failedNetConstant.getCode() > 10000) {
			failedNetConstant.setMessage("服务异常");
		}
	}

}
