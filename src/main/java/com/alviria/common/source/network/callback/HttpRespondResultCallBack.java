/*
 * Base for result callbacks: subclasses implement onBefore, onAfter, onFailure and onSuccess. The
 * request and response fields are plain holders, read and written through getters and setters by
 * whoever runs the call.
 */
package com.alviria.common.source.network.callback;

import com.alviria.common.source.network.entity.FailedNetEntity;

import okhttp3.Request;
import okhttp3.Response;

public abstract class HttpRespondResultCallBack<T> {
	
	private Response mResponse;
	
	private Request mRequest;

	public Response getResponse() {
		return mResponse;
	}

	public void setResponse(Response mResponse) {
		this.mResponse = mResponse;
	}

	public Request getRequest() {
		return mRequest;
	}

	public void setRequest(Request request) {
		this.mRequest = request;
	}

	public abstract void onBefore();

	public abstract void onAfter();

	public abstract void onFailure(Throwable e, FailedNetEntity failedNetEntity);

	public abstract void onSuccess(T t);

}
