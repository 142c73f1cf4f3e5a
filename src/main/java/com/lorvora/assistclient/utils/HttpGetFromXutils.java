/*
 * Wraps an xUtils HttpUtils client so callers receive plain-string results through small listener
 * interfaces. A caller gets an instance from getNewIntence, registers a requestComplete listener
 * (or an upLoadInfo listener for uploads), then starts HttpWithPost, HttpWithGet or uploadMethod.
 * The asynchronous xUtils callbacks forward the response body or error text to whichever listener
 * is stored at that moment.
 */
package com.lorvora.assistclient.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpGetFromXutils {
	/**
	 * Holds only the most recently created instance; each getNewIntence call overwrites it.
	 */
	private static HttpGetFromXutils hrf;
	upLoadInfo uoloadinfo;
	private HttpUtils httputils;
	private requestComplete requestcomplete;

	private HttpGetFromXutils() {
		this.httputils = new HttpUtils();
	}

	/**
	 * 创建请求实例
	 *
	 * @return
	 */
	public static HttpGetFromXutils getNewIntence() {
		// A new instance per call, so each request gets its own HttpUtils and its own listener
		// fields.
		hrf = new HttpGetFromXutils();
		return hrf;

	}

	/**
	 * POST方法
	 *
	 * @param rp
	 * @param url
	 */
	public void HttpWithPost(RequestParams rp, String url) {
		Log.d("mainli","请求URL:"+url);
		// Cache expiry is given in milliseconds, so 10*1000 means 10 seconds.
		httputils.configCurrentHttpCacheExpiry(10*1000);
		httputils.send(HttpRequest.HttpMethod.POST, url, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						setRequestComplete(requestcomplete);
						Log.d("mainli", "返回参数:"+arg1+"\n--------:"+arg0);
						// The listener must already be set when the response arrives. It receives
						// only the message string, not the exception.
						requestcomplete.Failure(arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						Log.d("mainli", "返回参数:"+arg0.result);
						System.out.println(arg0.result);
						setRequestComplete(requestcomplete);
						requestcomplete.Success(arg0.result);
					}
				});

	}

	/**
	 * GET方法
	 */
	public void HttpWithGet(String getUrl) {
		// Unlike the POST path, this sets no cache expiry and logs nothing.
		httputils.send(HttpRequest.HttpMethod.GET, getUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				setRequestComplete(requestcomplete);
				requestcomplete.Failure(arg1);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				setRequestComplete(requestcomplete);
				requestcomplete.Success(arg0.result);
			}

		});

	}

	/*
	 * Get函数或者POST函数回调接口.............................Start
	 */
	public interface requestComplete {
		void Success(String get);

		void Failure(String geterror);
	}

	/**
	 * 设置请求回调
	 */
	public void setRequestComplete(requestComplete requestcomplete) {
		this.requestcomplete = requestcomplete;
	}

	/*
	 * Get函数或者POST函数回调接口...........................END
	 */

	/*
	 * 上传文件接口-----------Start
	 */
	public interface upLoadInfo {
		void onStart();

		void onLoading(long total, long current, boolean isUploading);

		void onSuccess(String string);

		void onFailure(String string);
	}

	public void setUploadListener(upLoadInfo uoloadinfo) {
		this.uoloadinfo = uoloadinfo;
	}

	/*
	 * 上传文件接口-----------End
	 */

	/**
	 * 上传文件
	 *
	 * @param rp
	 * @param url
	 */
	public void uploadMethod(RequestParams rp, String url) {
		httputils.send(HttpRequest.HttpMethod.POST,url,rp,new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// All four callbacks go to uoloadinfo, so setUploadListener has to be called
				// before uploadMethod.
				uoloadinfo.onLoading(total, current, isUploading);
			}
			@Override
			public void onStart() {
				uoloadinfo.onStart();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				System.out.println("成功__返回结果" + responseInfo.result);
				uoloadinfo.onSuccess(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println("失败__返回结果" + error.getExceptionCode() + ":"
						+ msg);
				// The failure text joins the exception code and the message: code 404 with msg Not
				// Found gives "404:Not Found".
				uoloadinfo
						.onFailure(error.getExceptionCode() + ":" + msg);
			}
		});
	}
}
