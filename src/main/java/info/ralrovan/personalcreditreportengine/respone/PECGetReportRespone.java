package info.ralrovan.personalcreditreportengine.respone;

import info.ralrovan.personalcreditreportengine.data.AccessData;

/**
 * 查询用户报告回调函数
 */
public interface PECGetReportRespone {
	/**
	 * result 返回true或者false
	 * msg 提示信息
	 * state 报告状态
	 * reportId 报告ID
	 * 
	 * 若result为false:
	 * msg 错误信息
	 */
	public void onReport(boolean result, String msg, AccessData.ReportStatus state, String reportId);
}
