package info.ralrovan.personalcreditreportengine.respone;

import java.util.List;
import java.util.Map;

/**
 * 请求问题回调函数
 */
public interface PECGetQuestionRespone {
	/**
	 * result 返回true或者false
	 * msg 提示信息
	 * data 问题列表
	 * 
	 * 若result为false:
	 * msg 错误信息
	 */
	public void onQuestions(boolean result, String msg, List<Map<String, Object>> data);
}
