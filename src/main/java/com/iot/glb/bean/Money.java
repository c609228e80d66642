package com.iot.glb.bean;

public class Money {

    /**
     * One entry of MoneyResult productmoney, held as a string rather than a number.
     */
    private String money;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
