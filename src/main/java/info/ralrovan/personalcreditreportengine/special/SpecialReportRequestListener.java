package info.ralrovan.personalcreditreportengine.special;

/**
 * @Description:该接口类请求结果的回调接口
 */
public interface SpecialReportRequestListener {

    /**
     * @Description:请求成功后返回的字符串
     */
    public void onSuccess(String urlOrHtml);

    /**
     * @Description:请求失败回调错误信息
     */
    public void onError(String msg);

}
