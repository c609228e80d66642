package info.ralrovan.personalcreditreportengine.respone;

/**
 * 查询用户报告回调函数
 */
public interface PECGetReportWithIdentityRespone {
	/**
	 * result 返回true或者false
	 * msg 提示信息
	 * reportId 报告ID
	 * 
	 * 若result为false:
	 * msg 错误信息
	 */
	public void onReportWithIdentity(boolean result, String msg, String reportId);
}
