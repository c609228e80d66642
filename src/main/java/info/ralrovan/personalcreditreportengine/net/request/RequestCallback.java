/*
 * Receives a finished request with the response bytes, or null.
 */
package info.ralrovan.personalcreditreportengine.net.request;

public interface RequestCallback
{
	public void onResponse(Request request, byte[] response);
}
