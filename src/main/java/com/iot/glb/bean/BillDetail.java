package com.iot.glb.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 账单详情
 */
public class BillDetail implements Serializable {

    /**
     * Amounts are typed as String, so any arithmetic on them needs parsing first, and a null or
     * non-numeric value has to be handled there.
     */
    private String billid;
    private String orgid;
    private String billamount;
    private String payedamount;
    private String unpayamount;
    private String currentamount;
    /**
     * Nothing initialises these, so they are null when the key is absent. Because this class is
     * Serializable, the List implementations and their elements must also be serializable.
     */
    private List<BillDetail.BilllistBean> billlist;
    private List<BillDetail.BilldetailBean> billdetail;
    private BillDetail.BillBean bill;

    public String getBillid() {
        return billid;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getBillamount() {
        return billamount;
    }

    public String getPayedamount() {
        return payedamount;
    }

    public String getUnpayamount() {
        return unpayamount;
    }

    public String getCurrentamount() {
        return currentamount;
    }

    public List<BillDetail.BilllistBean> getBilllist() {
        return billlist;
    }

    public List<BillDetail.BilldetailBean> getBilldetail() {
        return billdetail;
    }

    public BillDetail.BillBean getBill() {
        return bill;
    }

    /**
     * Serializable because BillDetail holds one in bill. Without it, serializing a BillDetail
     * would throw NotSerializableException.
     */
    public static class BillBean implements Serializable {
        private String billname;
        private String billtype;
        private String loanmoney;
        private String loantime;
        private String allnum;
        private String num;
        private String repaymentday;
        private String repaymentmoney;
        private String repaymentmonthday;

        public String getBillname() {
            return billname;
        }

        public String getBilltype() {
            return billtype;
        }

        public String getLoanmoney() {
            return loanmoney;
        }

        public String getLoantime() {
            return loantime;
        }

        public String getAllnum() {
            return allnum;
        }

        public String getNum() {
            return num;
        }

        public String getRepaymentday() {
            return repaymentday;
        }

        public String getRepaymentmoney() {
            return repaymentmoney;
        }

        public String getRepaymentmonthday() {
            return repaymentmonthday;
        }
    }

    /**
     * Serializable for the same reason as BillBean. It shares the allnum, num, loanmoney and
     * repaymentday names with BillBean, and state is left as an uninterpreted string.
     */
    public static class BilllistBean implements Serializable {
        private String allnum;
        private String num;
        private String loanmoney;
        private String state;
        private String repaymentday;

        public String getAllnum() {
            return allnum;
        }

        public String getNum() {
            return num;
        }

        public String getLoanmoney() {
            return loanmoney;
        }

        public String getState() {
            return state;
        }

        public String getRepaymentday() {
            return repaymentday;
        }
    }

    /**
     * A generic key/value row, Serializable because billdetail holds a list of these. The class
     * gives neither side a meaning.
     */
    public static class BilldetailBean implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
