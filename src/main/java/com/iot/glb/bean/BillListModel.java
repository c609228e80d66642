package com.iot.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的账单
 */
public class BillListModel {

    /**
     * list and listExample share the BillBean type. Nothing here distinguishes them beyond the
     * field name.
     */
    private List<BillListModel.BillBean> list;
    private List<BillListModel.BillBean> listExample;
    private String totalAmount;
    private String monthAmount;
    private String orgsum;
    private String accumulativeTotal;
    private String showtime;

    public List<BillListModel.BillBean> getList() {
        return list;
    }

    public List<BillListModel.BillBean> getListExample() {
        return listExample;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public String getOrgsum() {
        return orgsum;
    }

    public String getAccumulativeTotal() {
        return accumulativeTotal;
    }

    public String getShowtime() {
        return showtime;
    }

    /**
     * BillBean is Serializable but the outer model is not. A single bill can be serialized on its
     * own, but the whole model cannot.
     */
    public static class BillBean implements Serializable {
        private String billid;
        private String orgid;
        private String orgname;
        private String date;
        private String singleamount;
        private String amount;
        private String imagepath;
        private String ishander;
        private String state;
        private String username;
        /**
         * updatetime is a long and reads 0 when absent. The String fields read null instead.
         */
        private long updatetime;

        public String getBillid() {
            return billid;
        }

        public String getOrgid() {
            return orgid;
        }

        public String getOrgname() {
            return orgname;
        }

        public String getDate() {
            return date;
        }

        /**
         * date is the only field with a setter, so it can be rewritten after the object is filled.
         */
        public void setDate(String date) {
            this.date = date;
        }

        public String getSingleamount() {
            return singleamount;
        }

        public String getAmount() {
            return amount;
        }

        public String getImagepath() {
            return imagepath;
        }

        public String getIshander() {
            return ishander;
        }

        public String getState() {
            return state;
        }

        public String getUsername() {
            return username;
        }

        public long getUpdatetime() {
            return updatetime;
        }
    }
}
