/*
 * Driver profile stored under its id in driver_info. saveOrUpdate writes the whole object. The two
 * update methods merge it with the stored copy, so stored fields that a fresh response does not
 * carry are kept.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 司机信息（getEmploy 返回，本地保存）
 */
public class DriverInfo {
    public long id;
    public String employCode;
    public String realName;
    public String phone;
    public String companyName;
    public String companyTelephone;
    public String carName;
    public String carType;
    public String carNo;
    /** 余额 */
    public String virtual;
    /** 0 下班，1 上班 */
    public int status;
    public String employToken;
    public int refreshTokenTime;
    public long updateTime;
    public boolean workCar;
    public String driverJobType;
    /** 提现用的银行卡：开户行、卡号、持卡人 */
    public String bankName;
    public String bankNo;
    public String skrName;
    /** 提现规则的说明 */
    public String remarks;
    /** 司机的推广链接，二维码和分享用它 */
    public String shareUrl;

    public static DriverInfo findByID(long id) {
        return DBHelper.find("driver_info", id, DriverInfo.class);
    }

    public void saveOrUpdate() {
        DBHelper.save("driver_info", id, this);
    }

    /**
     * Loads the stored record and copies only workCar and driverJobType onto it before saving it.
     * No other field of this object is written, and nothing is saved when no record exists for id.
     */
    public void updateWorkTypeWorkCar() {
        DriverInfo stored = findByID(id);
        if (stored != null) {
            stored.workCar = workCar;
            stored.driverJobType = driverJobType;
            stored.saveOrUpdate();
        }
    }

    /** 保存 getEmploy 刚返回的基本信息（余额等）；返回里没有 token，沿用本地的 token 和刷新时间 */
    public void updateBasic() {
        DriverInfo stored = findByID(id);
        if (stored != null) {
            employToken = stored.employToken;
            refreshTokenTime = stored.refreshTokenTime;
        }
        // When no stored record exists, this object is saved as it is, with whatever token fields
        // it already holds.
        saveOrUpdate();
    }
}
