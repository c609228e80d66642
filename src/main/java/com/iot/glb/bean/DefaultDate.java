package com.iot.glb.bean;

public class DefaultDate {

    /**
     * One entry of MoneyResult productcreditdate, held as a string.
     */
    private String creditdate;

    public String getCreditdate() {
        return creditdate;
    }

    public void setCreditdate(String creditdate) {
        this.creditdate = creditdate;
    }
}
