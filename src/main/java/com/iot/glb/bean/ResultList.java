package com.iot.glb.bean;

import java.util.List;

/**
 * 一页数据
 */
public class ResultList<T> {

    /**
     * The getters only read. The fields are filled from outside, and rows stays null if nothing
     * fills it.
     */
    private List<T> rows;
    private int pageNumber;
    private int totalPage;

    public List<T> getRows() {
        return rows;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * 是否还有下一页
     */
    public boolean hasNaxt() {
        // Example: page 2 of 3 gives true, page 3 of 3 gives false. With pageNumber 0 and
        // totalPage 0 there is no next page.
        return pageNumber < totalPage;
    }
}
