/*
 * Receives either the raw response text of a request or an error notice.
 */
package com.iot.glb.net;

/**
 * 网络请求回调接口
 *
 */
public interface IHandlerState {

	void onError(String error);

	void onSuccess(String data);

}
