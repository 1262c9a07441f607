// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
package com.baidu.location;

/**
 * Fixes come from the GPS receiver only and carry no address, POI or device heading, so only the
 * scan span changes what a LocationClient does; the other settings are accepted and have no effect.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    /**
     * Ignored: fixes keep GPS coordinates, whereas Baidu's client converts them to the type asked,
     * such as bd09ll.
     */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; 0 means one fix, then the client stops. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedPoiList) {
    }

    public void setProdName(String prodName) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
