package com.alviria.common.source.network.callback;

import com.alviria.common.source.network.ExceptionHandle;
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
	public void onFailure(Throwable e, FailedNetEntity failedNetEntity) {
		// Known codes PARSE_ERROR, NOT_FONUD_BASE_CLASS, UNKNOWN and NOT_NET_WORK, and any code
		// above 10000, get a fixed user message. All other codes keep their message.
		if (failedNetEntity.getCode() == ExceptionHandle.Error.PARSE_ERROR) {
			failedNetEntity.setMessage("解析后台数据错误");
		} else if (failedNetEntity.getCode() == ExceptionHandle.Error.NOT_FONUD_BASE_CLASS) {
			failedNetEntity.setMessage("解析错误，没有基类");
		} else if (failedNetEntity.getCode() == ExceptionHandle.Error.UNKNOWN) {
			failedNetEntity.setMessage("未知错误");
		} else if (failedNetEntity.getCode() == ExceptionHandle.Error.NOT_NET_WORK) {
			failedNetEntity.setMessage("当前网络不可用，请检查你的网络设置");
		} else if (failedNetEntity.getCode() > 10000) {
			failedNetEntity.setMessage("服务异常");
		}
	}

}
