package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 里程段价格：startdistance 到 distance 公里收 money
 */
public class DistancePriceInfo {
    public double startdistance;
    public double distance;
    public double money;

    /** 没有时返回空表 */
    public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(long orderId, long priceId, String orderType) {
        List<PriceInfo> prices = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
        if (prices != null) {
            for (PriceInfo price : prices) {
                if (price.id == priceId && price.distancePrices != null) {
                    return price.distancePrices;
                }
            }
        }
        return new ArrayList<>();
    }
}
