/*
 * Runs one HTTP request off the main thread with the Apache client and reports a numeric result
 * code to a TaskCallBack. onPreExecute may show a cancellable loading dialog and then calls
 * beforeTask. doInBackground sends a GET or a form POST, hands a 200 body to excueHttpResponse,
 * and maps every other outcome to a fixed code. onPostExecute passes that code to afterTask and
 * then closes the dialog. The cookie store is shared through MyApplication, so it is reused across
 * requests and replaced after each successful one.
 */
package com.jalrarix.decoration.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalrarix.decoration.R;
import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.dialog.MyLoadingDialog;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.utils.LogUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpAsyncTask extends AsyncTask<HttpDatas,Void,Integer> {
	
	private TaskCallBack callback;
	private Context context;
	private MyLoadingDialog dialog;
	private String dialogStr;
	private String tag="HttpAsyncTask";
	
	
	public HttpAsyncTask(TaskCallBack callback,Context context) {
		this.callback = callback;
		this.context = context;
	}
	public HttpAsyncTask(TaskCallBack callback,Context context,String dialogStr) {
		this.callback = callback;
		this.context = context;
		this.dialogStr = dialogStr;
	}
	
	@Override
	protected Integer doInBackground(HttpDatas... params) {
		// Result codes used here: 103 no parameters, 101 connect timeout, 102 no network, 400 and
		// 500 for error status ranges, 160 for anything else; on a 200 the code is whatever the
		// callback returns.
		Integer resultCode;
		if (params == null) {
			resultCode = 103;
			return resultCode;
		}
		HttpDatas httpDatas = params[0];
		HttpResponse responese;
		DefaultHttpClient client = new DefaultHttpClient();
		HttpParams httParams = client.getParams();
		// Both the connect and the read timeout are 20000 ms, so a silent server fails after 20 s.
		HttpConnectionParams.setConnectionTimeout(httParams, 20000);
		HttpConnectionParams.setSoTimeout(httParams, 20000);
		HttpProtocolParams.setContentCharset(httParams, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(httParams, false);
		
		//利用Cookstore管理cookie
		if(MyApplication.cookieStore!=null){
			client.setCookieStore(MyApplication.cookieStore);
		}
		
		try {
			if (httpDatas.isPost()) {
				responese = doPost(httpDatas, client);
			} else {
				responese = doGet(httpDatas, client);
			}

			// Status is mapped by range: 404 gives 400, 503 gives 500, and a 302 falls to the last
			// branch and gives 160.
			int responeseCode = responese.getStatusLine().getStatusCode();
			if (responeseCode == 200) {
				String result = EntityUtils.toString(responese
						.getEntity(), "UTF-8");
				LogUtil.i(tag, result);
				// The cookie store is saved back only on a 200, so cookies set by failed responses
				// are not kept.
				MyApplication.cookieStore = client.getCookieStore();// 利用cookiestore管理cookie
				// The body is parsed on the background thread, and the callback's return value
				// becomes the code that afterTask receives.
				resultCode = callback.excueHttpResponse(result);
			} else if(399 < responeseCode && responeseCode < 500){
				resultCode = 400;
			} else if(500 <= responeseCode && responeseCode < 600){
				resultCode = 500;
			} else {
				LogUtil.e(tag, String.valueOf(responeseCode));
				resultCode = 160;
			}
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			resultCode = 101;
		} catch (UnknownHostException e) {
			// A host lookup failure counts as "no network" (102) only when NetUtils reports no
			// connection; otherwise it is a generic 160.
			if(!NetUtils.isHasNet(context)){
				resultCode = 102;
			}else{
				e.printStackTrace();
				resultCode = 160;
			}
		} catch (IOException e) {
			// ClientProtocolException is a subclass of IOException, so protocol errors also end
			// here with 160.
			e.printStackTrace();
			resultCode = 160;
		}
		return resultCode;
	}
	
	@Override
	protected void onPreExecute() {
		// The dialog is shown only for a non-empty dialogStr; the two-argument constructor leaves
		// it null, so no dialog appears.
		if(dialogStr!=null&&!"".equals(dialogStr)){
			dialog = MyLoadingDialog.createDialog(context);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

				@Override
				public void onCancel(DialogInterface dialog) {
					// Backing out of the dialog cancels the task; a cancelled AsyncTask skips
					// onPostExecute, so afterTask is not called in that case.
					if(!isCancelled()){
						cancel(true);
					}
					Toast.makeText(context, context.getString(R.string.cancelrequest), Toast.LENGTH_SHORT).show();
				}
				
			});
			dialog.setMessage(dialogStr);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		// beforeTask runs after the dialog is shown, on the main thread.
		callback.beforeTask();
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		// afterTask runs before the dialog is dismissed.
		callback.afterTask(result);
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * Pairs are appended with their values URL-encoded in UTF-8. For example, [a=1, b=2] gives
	 * url?a=1&b=2.
	 */
	private HttpResponse doGet(HttpDatas httpDatas, DefaultHttpClient client)
			throws ClientProtocolException, IOException {
		LogUtil.i(tag, "get method");
		StringBuffer paramBuffer;
		List<BasicNameValuePair> list = httpDatas.getParamList();
		String url = httpDatas.getUrl();
		// Only values are encoded, not names; an empty or null list leaves the URL unchanged.
		if(list!=null && list.size()>0){
			paramBuffer = new StringBuffer("?");
			BasicNameValuePair firstPair = list.get(0);
			paramBuffer.append(firstPair.getName() + "="
					+ URLEncoder.encode(String.valueOf(firstPair.getValue()), "UTF-8"));
			if (list.size() > 1) {
				for (int i = 1; i < list.size(); i++) {
					BasicNameValuePair temp = list.get(i);
					paramBuffer.append("&" + temp.getName() + "=" + URLEncoder.encode(String.valueOf(temp.getValue()), "UTF-8"));
				}
			}
			url += paramBuffer.toString();
		}
		LogUtil.i(tag, url);
		HttpGet get = new HttpGet(url);
		return client.execute(get);
	}

	private HttpResponse doPost(HttpDatas httpDatas, DefaultHttpClient client)
			throws ClientProtocolException, IOException {
		String url = httpDatas.getUrl();
		List<BasicNameValuePair> list = httpDatas.getParamList();
		HttpResponse responese;
		// A POST with no parameters is sent as a plain GET.
		if (list == null || list.size() == 0) {
			responese = doGet(httpDatas, client);
		} else {
			LogUtil.i(tag, "post method");
			// This buffer is used only for the log line: its values are not encoded, and the
			// trailing "&" is cut off by the substring below.
			StringBuffer paramBuffer = new StringBuffer("?");
			for (int i = 0; i < list.size(); i++) {
				BasicNameValuePair temp = list.get(i);
				paramBuffer.append(temp.getName() + "=" + temp.getValue() + "&");
			}
			LogUtil.i(tag, url + paramBuffer.toString().substring(0,
					paramBuffer.toString().length() - 1));
			HttpPost post = new HttpPost(url);
			// The real body is the list sent as a UTF-8 form-encoded entity.
			HttpEntity entity = new UrlEncodedFormEntity(list,"UTF-8");
			post.setEntity(entity);
			responese = client.execute(post);
		}
		return responese;
	}
	
	/**
	 * excueHttpResponse runs on the worker thread; beforeTask and afterTask run on the main
	 * thread.
	 */
	public interface TaskCallBack{
		public void afterTask(int resultCode);
		public void beforeTask();
		public int excueHttpResponse(String result);
	}
}
