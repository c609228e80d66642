/*
 * Starts network requests, each labelled with a tag, for the general and the bill endpoints.
 */
package com.iot.glb.net;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求接口
 *
 */
public interface ILoadData {

    void loadData(HashMap<String, String> param, String c_TAG);


    void loadRequestBill(Map<String, String> mapParams, String tag);

}
