package com.iot.glb.bean;

/**
 * 服务器返回的结果: {"responseCode":"0000","responseDesc":"...","result":T}
 */
public class BaseResult<T> {

    /**
     * Field names mirror the JSON keys above. No setter or constructor assigns them, so a field
     * stays null until it is filled from a response.
     */
    private String responseCode;
    private String responseDesc;
    private T result;

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public T getResult() {
        return result;
    }
}
