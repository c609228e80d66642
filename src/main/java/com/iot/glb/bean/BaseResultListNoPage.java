package com.iot.glb.bean;

import java.util.List;

/**
 * 不分页的列表结果: result 加 resultList [...]
 */
public class BaseResultListNoPage<H, T> extends BaseResult<H> {

    /**
     * Unlike BaseResultList, this is a plain list with no page number or total.
     */
    private List<T> resultList;

    public List<T> getResultList() {
        return resultList;
    }
}
