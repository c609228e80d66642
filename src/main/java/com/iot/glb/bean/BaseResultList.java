package com.iot.glb.bean;

/**
 * 分页列表结果: result 加 resultList {"rows":[...],"pageNumber":n,"totalPage":t}
 */
public class BaseResultList<H, T> extends BaseResult<H> {

    /**
     * Holds the paged rows. The inherited result field carries the H payload alongside them.
     */
    private ResultList<T> resultList;

    public ResultList<T> getResultList() {
        return resultList;
    }
}
