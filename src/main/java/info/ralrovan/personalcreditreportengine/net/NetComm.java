/*
 * Runs GET, raw-byte POST and multipart file upload over one DefaultHttpClient created in the
 * constructor. Each call returns the full response body only when the status is 200. It returns
 * null for any other status or when a caught exception occurs. Exceptions are printed and not
 * rethrown, so a caller cannot tell a network failure from a non-200 reply. The client carries
 * connect and read timeouts and the retry handler below. shutdown2 releases its connection
 * manager.
 */
package info.ralrovan.personalcreditreportengine.net;

import android.util.Log;

import info.ralrovan.personalcreditreportengine.utils.ELog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

public final class NetComm {
	private DefaultHttpClient httpClient = null;

	// Retries at most once; requests carrying a body are not retried
	private HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
		// Worked cases: executionCount is 1 after the first failure, so a NoHttpResponseException
		// is retried, and at count 2 nothing is retried. The NoHttpResponseException check runs
		// before the body check, so even a POST gets one retry for it. An SSL handshake failure is
		// never retried. Other IO errors are retried only for a GET, since HttpPost counts as
		// entity-enclosing even without a body.
		@Override
		public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {

			if (executionCount >= 2) {
				return false;
			}

			if (exception instanceof NoHttpResponseException) {
				return true;
			}

			if (exception instanceof SSLHandshakeException) {
				return false;
			}

			HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);

			if (idempotent) {
				return true;
			}
			return false;
		}
	};

	public NetComm() {
		httpClient = new DefaultHttpClient();
		httpClient.setHttpRequestRetryHandler(retryHandler);

		HttpParams params = httpClient.getParams();
		// Values are milliseconds: 15 s to establish a connection and 20 s of socket inactivity
		// while reading.
		params.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		params.setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);

	}

	public byte[] httpGet(String url) {
		byte[] data = null;
		Log.e("NetComm get", url);
		HttpGet httpPost = new HttpGet(url);
		HttpResponse httpResponse = null;
		try {
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();

		}

		// A non-200 reply returns null without reading its entity. The loop copies 2048-byte
		// chunks until read returns -1, when the stream ends.
		if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				InputStream inStream = httpResponse.getEntity().getContent();
				int i = 0;
				byte[] buffer = new byte[2048];
				while ((i = inStream.read(buffer)) != -1) {

					outStream.write(buffer, 0, i);
				}
				inStream.close();
				data = outStream.toByteArray();
				outStream.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return data;
	}

	public byte[] httpPost(String postUrl, String actionName, byte[] postData) {
		byte[] data = null;
		ELog.log("NetComm post", postUrl);
		HttpPost httpPost = new HttpPost(postUrl);
		// 头部设置
		httpPost.setHeader("pragma", actionName);
		httpPost.setHeader("Cache-Control", "no-cache");
		httpPost.setHeader("au", "android");

		// With null postData no entity is set and an empty POST is sent. The retry handler still
		// treats it as a request with a body.
		if (postData != null) {
			ByteArrayEntity be = new ByteArrayEntity(postData);
			be.setContentType("application/octet-stream");
			httpPost.setEntity(be);
		}
		HttpResponse httpResponse = null;
		try {
			// Only ClientProtocolException and IOException are caught here; other exceptions from
			// execute propagate to the caller, unlike in httpGet.
			httpResponse = httpClient.execute(httpPost);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
		if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			try {

				InputStream inStream = httpResponse.getEntity().getContent();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				int i = 0;
				byte[] buffer = new byte[2048];
				while ((i = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, i);
				}

				inStream.close();
				data = outStream.toByteArray();

				outStream.close();

			} catch (IOException e) {
				e.printStackTrace();

			}
		}
		return data;
	}

	/**
	 * files must be non-null. Parts are named by index, so two files give attachfile0 and
	 * attachfile1, followed by a text part filename set to uploadHead. An empty list sends only
	 * the filename part.
	 */
	public byte[] uploadFiles(String url, List<File> files) {
		ELog.log("NetComm fileUpload", url);
		byte[] data = null;
		try {
			HttpPost fileUploadHttpPost = new HttpPost(url);
			StringBody filename = new StringBody("uploadHead");

			MultipartEntity mpe = new MultipartEntity();
			FileBody[] fileBodys = new FileBody[files.size()];
			for (int i = 0; i < fileBodys.length; i++) {
				fileBodys[i] = new FileBody(files.get(i));
				mpe.addPart("attachfile" + i, fileBodys[i]);
			}

			mpe.addPart("filename", filename);

			fileUploadHttpPost.setEntity(mpe);
			HttpResponse response = httpClient.execute(fileUploadHttpPost);
			// The whole build, send and read sequence shares one try, so a failure at any step
			// returns null.
			if (response != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream inStream = response.getEntity().getContent();
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				int i = 0;
				byte[] buffer = new byte[2048];
				while ((i = inStream.read(buffer)) != -1) {
					outStream.write(buffer, 0, i);
				}
				inStream.close();

				data = outStream.toByteArray();
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return data;
	}

	public void shutdown2() {
		httpClient.getConnectionManager().shutdown();
	}
}
