/*
 * Runs a shared queue of Request objects served by two worker threads, each with its own NetComm.
 * Producers append to the queue or push to its front, then wake the workers through the queue's
 * monitor. A worker takes the head, times out expired requests, picks POST, file upload or GET
 * from the request's method string, and marks a null result as failed. Callbacks are posted to the
 * Handler of the thread that built the engine, so that thread needs a Looper.
 */
package info.ralrovan.personalcreditreportengine.net.request;

import android.os.Handler;

import info.ralrovan.personalcreditreportengine.net.NetComm;

import java.util.Vector;

/**
 * 请求队列的实现，加入请求队列之后，会按照顺序进行处理。
 *
 */
public class RequestEngine
{
	Vector<Request> requests;
	volatile boolean running = true;
	Handler handler;
	public RequestEngine()
	{
		requests = new Vector<Request>();
		handler = new Handler();
		startWorkers();
	}

	public boolean addRequest(Request request)
	{
		if (!running)
			return false;

		requests.add(request);
		notifyWorkers();
		return true;
	}

	public boolean enqueueFirst(Request request)
	{
		if (!running)
			return false;

		// Index 0 makes this request the next one a worker removes.
		requests.insertElementAt(request, 0);
		notifyWorkers();
		return true;
	}

	private void notifyWorkers()
	{
		synchronized (requests)
		{
			requests.notifyAll();
		}
	}
	
	private void startWorkers()
	{
		running = true;
		new Thread(workerLoop).start();
		new Thread(workerLoop).start();
	}

	/**
	 * Stopping is permanent: addRequest returns false afterwards. Requests still queued get a null
	 * response on the calling thread, not through the handler.
	 */
	public void cancelPending()
	{
		running = false;
		notifyWorkers();

		Request request = null;
		while (requests.size() > 0)
		{
			request = requests.remove(0);
			if (request.getCallback() != null)
				request.getCallback().onResponse(request, null);
		}
	}

	private Runnable workerLoop = new Runnable()
	{
		@Override
		public void run()
		{
			NetComm httpHelper = new NetComm();
			
			while (running)
			{
				synchronized (requests)
				{
					if (running && requests.size() <= 0)
					{
						try {
							requests.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}
				}

				byte[] data = null;
				Request request = null;
				synchronized (requests)
				{
					// Checked again because another worker may empty the queue between the two
					// locked blocks.
					if (requests.size() <= 0)
						continue;

					request = requests.remove(0);
				}

				if (request != null)
				{
					if (request.isExpired())
					{
						request.markTimeout();
					}
					else
					{
						if("post".compareToIgnoreCase(request.getMethod()) == 0)
							data = httpHelper.httpPost(request.getUrl(),"",request.getBody());
						else if("post_file".compareToIgnoreCase(request.getMethod()) == 0)
							data = httpHelper.uploadFiles(request.getUrl(), request.getFiles());
						else
							data = httpHelper.httpGet(request.getUrl());
						if(data == null)
							request.markFailed();
					}
					
					if (request.getCallback() != null)
					{
						// To call the callback in ui thread.
						final Request pRequest = request;
						final byte[] pData = data;
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								pRequest.getCallback().onResponse(pRequest, pData);
							}
						});
					}
				}
			}
			httpHelper.shutdown2();
		}
	};
}
