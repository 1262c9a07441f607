package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

/**
 * 公司设置（getSetting 返回，本地只存一条）
 */
public class SettingInfo {
    public boolean workCar;
    public String driverJobType;
    public boolean insurancesShow;
    public boolean allowPayRule;
    public boolean justPrice;

    public void save() {
        DBHelper.save("setting_info", 1, this);
    }

    public static SettingInfo findOne() {
        SettingInfo info = DBHelper.find("setting_info", 1, SettingInfo.class);
        return info != null ? info : new SettingInfo();
    }
}
