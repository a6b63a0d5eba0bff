// Stand-in for the Baidu location SDK callback (the SDK is not available to this build).
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
