/*
 * Request subclass whose getBaseUrl supplies the fixed service root that buildUrl uses inside the
 * superclass constructor.
 */
package info.ralrovan.personalcreditreportengine.net.request;

import java.io.File;
import java.util.List;

public class RequestReport extends Request
{
	private static final int REPORT_TYPE = 1;
	/**
	 * Runs before this class's fields are initialised, so it must return a constant rather than an
	 * instance field.
	 */
	@Override
	protected String getBaseUrl()
	{
		return "https://reports.example/SDKInterface";
	}

	public RequestReport(RequestCallback callback, byte[] body,
			String method, String... params)
	{
		super(callback, body, method, params);
	}

	public RequestReport(RequestCallback callback, String method,
			String... params)
	{
		super(callback, method, params);
	}
	
	public RequestReport(RequestCallback callback, String method, List<File> files, String... params)
	{
		super(callback, files, method, params);
	}

	public int getReportType()
	{
		return REPORT_TYPE;
	}
}
