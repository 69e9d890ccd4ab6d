/* Stand-in for Baidu location: one fix (see LocationClient). */
package com.baidu.location;

public class BDLocation {

    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private String city;

    public BDLocation(int locType, String city) {
        this.locType = locType;
        this.city = city;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
