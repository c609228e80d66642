/*
 * Lazily creates one process-wide NetManager holding at most one RequestEngine. release cancels
 * that engine's pending work and drops it, so the next getRequestEngine call builds a fresh
 * engine.
 */
package info.ralrovan.personalcreditreportengine.net;

import info.ralrovan.personalcreditreportengine.net.request.RequestEngine;

public class NetManager {
	private static NetManager instance = null;
	private RequestEngine requestEngine = null;

	public static NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	public RequestEngine getRequestEngine() {
		if (requestEngine == null) {
			requestEngine = new RequestEngine();
		}
		return requestEngine;
	}

	public  void release() {
		if (requestEngine != null) {
			requestEngine.cancelPending();
			requestEngine = null;
		}
	}
}
