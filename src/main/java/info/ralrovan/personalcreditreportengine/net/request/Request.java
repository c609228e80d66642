/*
 * Describes one queued HTTP call: its endpoint URL, a mode string that picks GET, body POST or
 * file upload, an optional body or file list, a callback and a status. The constructors that take
 * an endpoint name and key/value parameters build the full URL at once through buildUrl, which
 * joins the pairs, encrypts the query and puts the base URL from getBaseUrl in front. A creation
 * timestamp and a 30-second window drive isExpired, and a worker moves the state from OK to
 * timeout or failed.
 */
package info.ralrovan.personalcreditreportengine.net.request;

import com.talk.personalcreditreport.utils.Encrypt;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class Request
{
	public static final int STATE_OK = 0;
	public static final int STATE_FAILED = 1;
	public static final int STATE_TIMEOUT = 2;
	
	public static final String METHOD_POST = "post";
	public static final String METHOD_POST_HEADER = "post_header";
	public static final String METHOD_POST_FILE = "post_file";
	public static final String METHOD_GET = "get";
	public static final String METHOD_GET_HEADER = "get_header";
	
	/**
	 * Shared counter for request ids; each constructor except the no-argument one takes its
	 * current value and advances it, so ids start at 1.
	 */
	private static int nextId = 1;
	private RequestCallback callback;
	private String url;
	private int requestId;
	private String method;
	private byte[] body;
	private int code;
	private List<File> files;
	public Object tag;//user defined tag


	private long timestamp;

	/**
	 * Expiry window used by isExpired; a request whose timestamp is more than 30000 ms old counts
	 * as expired.
	 */
	private long timeoutSeconds = 30;

	private int state;

	/**
	 * Leaves the id at 0 and the timestamp at 0, so isExpired reports true for such a request
	 * unless refreshTimestamp is called first.
	 */
	public Request()
	{
		this.callback = null;
		this.url = null;
		this.requestId = 0;
		this.method = null;
		body = null;
		files = null;
		tag = null;
		timestamp = 0;
		state = STATE_OK;
	}

	public Request(RequestCallback callback, String url)
	{
		this.url = url;
		this.callback = callback;
		this.requestId = nextId++;
		this.method = Request.METHOD_GET;
		tag = null;
		this.timestamp = System.currentTimeMillis();
		state = STATE_OK;
	}

	/**
	 * Here method is the endpoint path segment, while the method field is set to GET.
	 */
	public Request(RequestCallback callback, String method, String... params)
	{
		url = buildUrl(method, params);
		this.callback = callback;
		this.requestId = nextId++;
		this.method = Request.METHOD_GET;
		tag = null;
		this.timestamp =  System.currentTimeMillis();
		state = STATE_OK;
	}
	
	public Request(RequestCallback callback, List<File> files, String method, String... params)
	{
		url = buildUrl(method, params);
		this.callback = callback;
		this.requestId = nextId++;
		this.method = Request.METHOD_POST_FILE;
		tag = null;
		this.files = files;
		this.timestamp =  System.currentTimeMillis();
		state = STATE_OK;
	}
	
	public Request(RequestCallback callback, byte[] body,String method, String... params)
	{
		url = buildUrl(method, params);
		this.callback = callback;
		this.requestId = nextId++;
		this.method = Request.METHOD_POST;
		tag = null;
		this.body = body;
		this.timestamp =  System.currentTimeMillis();
		state = STATE_OK;
	}
	
	protected String getBaseUrl()
	{
		return null;
	}
	
	public void appendParam(String key, String value)
	{
		url += "&" + key + "=" + value;
	}
	
	/**
	 * Example: params a,1,b,x y give a=1&b=x+y before encryption; even positions are keys, odd
	 * positions are URL-encoded values, a null becomes empty, and an odd count ends with a bare
	 * key=.
	 */
	private String buildUrl(String method, String[] params) 
	{
		String url = "";
		if(params != null)
		{
			int count = 0;		
			for(String param : params)
			{
				if(param == null)
					param = "";
				if(count == 0)
					url += param+"=";
				else if(count % 2 == 0 && count != 0 )
					url += "&" + param + "=";
				else
					try {
						url += URLEncoder.encode(param, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				count++;
			}
		}
		try {
			// If encryption throws, url keeps the plain joined query without the platform prefix.
			url = "platform=android&param=" + Encrypt.getInstance().encryptParams(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//提交加密
		return getBaseUrl() + "/" + method + "?" + url;
	}

	public String getUrl()
	{
		return url;
	}

	public int getRequestId()
	{
		return requestId;
	}

	public RequestCallback getCallback()
	{
		return callback;
	}

	public String getMethod()
	{
		return method;
	}

	public int getCode()
	{
		return code;
	}

	public byte[] getBody()
	{
		return body;
	}

	public boolean isExpired()
	{
		return (System.currentTimeMillis() - timestamp) > (timeoutSeconds * 1000);
	}

	public void refreshTimestamp()
	{
		this.timestamp = System.currentTimeMillis();
	}

	public void markTimeout()
	{
		state = STATE_TIMEOUT;
	}

	public void markFailed()
	{
		state = STATE_FAILED;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}

	public boolean isOk()
	{
		return (state == STATE_OK);
	}

	public List<File> getFiles() {
		return files;
	}
	
	
}
