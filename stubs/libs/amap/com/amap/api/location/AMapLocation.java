// Stand-in for an AMap location fix (errorCode 0 = success), built by the stand-in AMapLocationClient.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success", address = "", province = "", city = "", district = "", street = "",
            cityCode = "", adCode = "", aoiName = "";

    AMapLocation() {
        super("gps");
    }

    static AMapLocation failed(String info) {
        AMapLocation l = new AMapLocation();
        l.errorCode = 1;
        l.errorInfo = info;
        return l;
    }

    void setAddress(String address, String province, String city, String district, String street,
                    String cityCode, String adCode, String aoiName) {
        this.address = address;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.aoiName = aoiName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 1: a satellite fix. */
    public int getLocationType() {
        // Always 1 here, whatever the source, while the real SDK reports other types for network,
        // cached or offline fixes.
        return 1;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return address.isEmpty() ? "" : "中国";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** The street address carries its number. */
    public String getStreetNum() {
        // Always empty here, while the real SDK can return the street number apart from the
        // street.
        return "";
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }
}
