// Stand-in for the Baidu location SDK: one location fix with its address.
package com.baidu.location;

public class BDLocation {

    double latitude;
    double longitude;
    String addrStr;
    String province;
    String city;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
