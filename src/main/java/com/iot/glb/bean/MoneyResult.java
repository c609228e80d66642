package com.iot.glb.bean;

import java.util.ArrayList;

/**
 * 借款金额和期限选项
 */
public class MoneyResult extends BaseResult<MoneyResult.ResultBean> {
    /**
     * The result payload of this response. Nothing here checks that defaultmoney and
     * defaultcreditdate appear among the option lists.
     */
    public static class ResultBean {
        private ArrayList<Money> productmoney;
        private ArrayList<DefaultDate> productcreditdate;
        private String defaultmoney;
        private String defaultcreditdate;

        public ArrayList<Money> getProductmoney() {
            return productmoney;
        }

        public ArrayList<DefaultDate> getProductcreditdate() {
            return productcreditdate;
        }

        public String getDefaultmoney() {
            return defaultmoney;
        }

        public String getDefaultcreditdate() {
            return defaultcreditdate;
        }
    }
}
