/*
 * Company settings kept as a single row with the fixed key 1 in setting_info. save() overwrites
 * that row and findOne() reads it back.
 */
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
    /** 结算时可改过路费、远程费、其它费用 */
    public boolean allowModifyCash;
    /** 结算时必须填备注 */
    public boolean mustMemberInfo;
    /** 司机代付（helppay） */
    public boolean openHelpPay;

    /** 充值的三档金额，第一档也是最低充值额 */
    public double payCash1;
    public double payCash2;
    public double payCash3;
    /** 各充值渠道是否开放 */
    public boolean unionPay;
    public boolean aliPay;
    public boolean weixinPay;
    /** 提现：单笔金额范围、须为 moneyBase 的整数倍，提现后余额不宜低于 lowestWorkVirtual */
    public double startQuota;
    public double endQuota;
    public double moneyBase;
    public double lowestWorkVirtual;
    /** 我的二维码：界面上的说明，分享的标题和内容 */
    public String showContent;
    public String shareTitle;
    public String shareContent;

    public void save() {
        DBHelper.save("setting_info", 1, this);
    }

    public static SettingInfo findOne() {
        // Never returns null. Before the first save, callers get defaults: every flag false, every
        // amount 0.0 and every string null, so payCash1 reads 0.0 and every payment channel is
        // closed.
        SettingInfo info = DBHelper.find("setting_info", 1, SettingInfo.class);
        return info != null ? info : new SettingInfo();
    }
}
