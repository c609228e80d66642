package com.iot.glb.bean;

import java.util.List;

/**
 * 历史账单
 */
public class BillHistory {

    /**
     * totalCount is an int, so it reads 0 when absent, while the String fields read null.
     */
    private List<BillHistory.ListBean> list;
    private int totalCount;
    private String username;
    private String totalAmount;

    public List<BillHistory.ListBean> getList() {
        return list;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUsername() {
        return username;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * One item of list. loanmoney and allnum are strings, not numbers.
     */
    public static class ListBean {
        private String loanmoney;
        private String loantime;
        private String allnum;

        public String getLoanmoney() {
            return loanmoney;
        }

        public String getLoantime() {
            return loantime;
        }

        public String getAllnum() {
            return allnum;
        }
    }
}
