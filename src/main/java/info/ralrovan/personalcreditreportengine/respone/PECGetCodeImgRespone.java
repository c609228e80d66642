package info.ralrovan.personalcreditreportengine.respone;

import android.graphics.Bitmap;

/**
 * 请求验证码图片回调函数
 */
public interface PECGetCodeImgRespone {
	/**
	 * result 返回true或者false
	 * msg 提示信息
	 * data 验证码图片，类型是android的图形类 Bitmap
	 * 
	 * 若result为false:
	 * msg 错误信息 
	 */
	public void onCodeImage(boolean result, String msg, Bitmap data);	
}
