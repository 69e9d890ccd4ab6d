/* Stand-in for Baidu location: receives fixes (see LocationClient). */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
