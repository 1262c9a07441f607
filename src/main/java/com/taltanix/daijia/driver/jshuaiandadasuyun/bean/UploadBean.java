/*
 * Plain fields for one uploaded point. run is an int flag with the same meaning LocationInfo gives
 * the boolean isNeedUpload.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 上传给服务器的一个轨迹点（jsonLocFile 里的一项）
 */
public class UploadBean {
    public long id;
    public double latitude;
    public double longitude;
    public double direction;
    public double radius;
    public int locType;
    /** 定位时间（毫秒） */
    public long locDate;
    public String orderIds;
    public String orderType;
    /** 1 计价行驶中的点，0 其它 */
    public int run;
}
