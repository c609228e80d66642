package info.ralrovan.personalcreditreportengine.respone;

/**
 * 通用回调函数
 */
public interface PECRespone {
	/**
	 * result 返回true或者false
	 * msg 提示信息
	 */
	public void onResult(boolean result, String msg);
}
