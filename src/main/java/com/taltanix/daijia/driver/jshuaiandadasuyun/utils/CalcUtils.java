/*
 * Works out an order's fare from a price table split by time of day: a start fee, a wait fee, a
 * distance fee and a travel-time fee, each rounded to one decimal. The first constructor loads a
 * stored order and its prices. It picks the period that covers the order's time with selectPrice,
 * fills the public cost fields and saves the fees on the order with updateFee. Fixed-price orders
 * skip the table and keep their stored total. The second constructor estimates a fare from given
 * prices, time, distance and minutes, without a stored order. selectPrice must run before the fee
 * methods, because all of them read the static price it sets.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import android.util.Log;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PriceInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.exception.DataNotExistExc;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单计算
 */

public class CalcUtils {
    private List<PriceInfo> prices;                 //不同时间段价格
    /**
     * Static, so every CalcUtils instance shares it, and each constructor's selectPrice overwrites
     * it; calcuteDrive and calcuteJsTimeCost called later use the last selection.
     */
    public static PriceInfo price;                  //当前选出的收费项内容
    private DynamicOrder order;                     //动态订单
    public double qbCost;                           //起步价
    public double disCost;                          //里程费
    public double waitCost;                         //等候费
    public double travalTimeCost;                   //行驶时间费
    public double shouldCash;                       //应收现金
    /**
     * Rounds to one decimal; each fee is formatted and parsed back, so totals are built from
     * rounded parts.
     */
    private DecimalFormat df = new DecimalFormat("0.0");
    /**
     * Holds the DataNotExistExc that the first constructor throws when no price table exists.
     */
    public DataNotExistExc exception;
    public double kilometer;                        //当前行驶里程 单位：公里
    public long travelSeconds;                      //当前行驶时间 单位：秒
    /**
     * When true, the order's stored total is kept instead of being computed from the price table.
     */
    public boolean fixPrice = false;

    public CalcUtils(Long orderId, String orderType) {
        Log.e("orderMsg", "orderId:" + orderId + "\norderType:" + orderType);
        order = DynamicOrder.findByIDAndType(orderId, orderType);
        // When no order is found, a toast is shown and the order screens close, and every cost
        // stays at zero.
        if (order == null) {
            ToastUtil.showMessage(DriverApp.getInstance(), "当前订单不存在");
            AppManager.getAppManager().finishAllOrderActivity();
        } else {
            // Orders whose subStatus is 1, -1 or 0 get no fees computed and keep fixPrice false.
            if (order.subStatus == 1 || order.subStatus == -1 || order.subStatus == 0 || order.subStatus == 0) return;
            if (order.orderType.equals("daijia")) {
                DJOrder djOrder = DJOrder.findByID(orderId);
                fixPrice = djOrder.fixPrice;
            } else if (order.orderType.equals("zhuanche")) {
                ZCOrder zcOrder = ZCOrder.findByID(orderId);
                fixPrice = zcOrder.fixPrice;
            } else if (order.orderType.equals("errand")) {
                PTOrder ptOrder = PTOrder.findByID(orderId);
                // For errands the flag is inverted: a false errandValuationMethod means a fixed
                // price.
                fixPrice = !ptOrder.errandValuationMethod;
            } else if (order.orderType.equals("freight")) {
                HYOrder hyOrder = HYOrder.findByID(orderId);
                fixPrice = hyOrder.fixPrice;
            } else if (order.orderType.equals("zhuanxian")) {
                ZXOrder zxOrder = ZXOrder.findByID(orderId);
                fixPrice = zxOrder.fixPrice;
            }
            if (fixPrice) {
                // The stored shouldCash becomes the start fee and the other fees are set to zero,
                // so the total is unchanged.
                order.qbFee = order.shouldCash;
                order.waitFee = 0;
                order.disFee = 0;
                order.travalTimeCost = 0;
                shouldCash = order.shouldCash;
                order.updateFee();
            } else {
                prices = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
                // A null table throws at once; an empty table leads to a null price and all-zero
                // fees.
                if (prices == null) {
                    exception = new DataNotExistExc("收费信息不存在");
                    throw exception;
                }
                // Must run before the fee calls below, which read the static price.
                price = selectPrice();
                if (price != null) {
                    qbCost = Double.parseDouble(df.format(qbFee()));                //起步价
                    waitCost = Double.parseDouble(df.format(calcuteWait()));        //等候
                    // travelTime is passed straight through as the value compared against qbsj.
                    travalTimeCost = Double.parseDouble(df.format(calcuteJsTimeCost(order.travelTime)));    //行驶时间
                    // mileage is divided by 1000, so for example 7600 becomes 7.6 for the distance
                    // tiers.
                    disCost = Double.parseDouble(df.format(calcuteDrive(order.mileage / 1000d)));            //里程
                    if (orderType.equals("zhuanxian")) {
                        ZXOrder zxOrder = ZXOrder.findByID(orderId);
                        // For zhuanxian orders of type 0, each rounded fee is multiplied by
                        // peopleNumber; for example, a start fee of 12.5 for 3 people gives 37.5.
                        if (zxOrder.zxOrderType == 0) {
                            qbCost = qbCost * zxOrder.peopleNumber;
                            waitCost = waitCost * zxOrder.peopleNumber;
                            travalTimeCost = travalTimeCost * zxOrder.peopleNumber;
                            disCost = disCost * zxOrder.peopleNumber;
                        }
                    }
                } else {
                    qbCost = 0;
                    waitCost = 0;
                    travalTimeCost = 0;
                    disCost = 0;
                }
                order.qbFee = qbCost;
                order.waitFee = waitCost;
                order.disFee = disCost;
                order.travalTimeCost = travalTimeCost;
                // changedFee is added before rounding; for example, fees of 10.0, 2.5, 6.0 and 1.5
                // with changedFee 0 give shouldCash 20.0.
                order.shouldCash = Double.parseDouble(df.format(qbCost + waitCost + disCost + travalTimeCost + order.changedFee));
                shouldCash = order.shouldCash;
                order.updateFee();
            }
        }
    }

    /**
     * 补单预估：收费标准里 time 所在时段的起步费、kilometres 公里的里程费和 minutes 分钟的行驶时间费，专线拼车各项乘以人数 people
     */
    public CalcUtils(List<PriceInfo> prices, long time, double kilometres, int minutes, int people) {
        this.prices = prices;
        // A blank order that carries only travelTimeStamp lets selectPrice choose the period for
        // time; no wait fee is added to this estimate.
        order = new DynamicOrder();
        order.travelTimeStamp = time;
        price = selectPrice();
        if (price != null) {
            double qb = Double.parseDouble(df.format(qbFee()));
            double travel = Double.parseDouble(df.format(calcuteJsTimeCost(minutes)));
            double dis = Double.parseDouble(df.format(calcuteDrive(kilometres)));
            qbCost = qb * people;
            travalTimeCost = travel * people;
            disCost = dis * people;
        }
        // When no period matches, the costs stay zero and the estimate is 0.0.
        shouldCash = Double.parseDouble(df.format(qbCost + disCost + travalTimeCost));
    }

    /**
     * 起步价
     */
    private double qbFee() {
        // Both call sites run only after price is found non-null, so the start fee is the selected
        // period's cost.
        return prices == null || prices.size() == 0 ? 0 : price.cost;
    }

    /**
     * 当前时间所在时段的收费项
     */
    private PriceInfo selectPrice() {
        Date date;
        // travelTimeStamp is used when it is set; otherwise waitTimeStamp chooses the period.
        if (order.travelTimeStamp != 0) {
            date = new Date(order.travelTimeStamp);
        } else {
            date = new Date(order.waitTimeStamp);
        }
        // Hour and minute are taken in the device's default time zone.
        Calendar calendar = Calendar.getInstance(Locale.CHINESE);
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Periods are tested in list order and the first match wins; both ends are inclusive to
        // the minute, so 22:00 fits a 06:00–22:00 period and a 22:00–06:00 period, and the one
        // listed first is used.
        for (PriceInfo priceInfo : prices) {
            int startHour = priceInfo.startHour;
            int startMinute = priceInfo.startMinute;
            int endHour = priceInfo.endHour;
            int endMinute = priceInfo.endMinute;
            // A period that runs past midnight: for example, 22:00–06:00 matches 23:10, 22:00,
            // 05:59 and 06:00, but not 12:00.
            if (startHour > endHour) {
                if (hour > startHour) {
                    return priceInfo;
                } else if (hour == startHour && minute >= startMinute) {
                    return priceInfo;
                } else if (hour < startHour && (hour < endHour || (hour == endHour && minute <= endMinute))) {
                    return priceInfo;
                }
            } else if (startHour == endHour) {
                // Equal start and end times make the period cover the whole day; a start minute
                // after the end minute within the same hour never matches.
                if (startMinute == endMinute) {
                    return priceInfo;
                }
                if (startMinute < endMinute && (hour == startHour && minute >= startMinute && minute <= endMinute)) {
                    return priceInfo;
                }
            } else {
                // A period within one day: for example, 06:00–22:00 matches 06:00 and 22:00 but
                // not 22:01.
                if (hour > startHour && (hour < endHour || (hour == endHour && minute <= endMinute))) {
                    return priceInfo;
                }
                if (hour == startHour && (minute >= startMinute && (hour < endHour || (hour == endHour && minute <= endMinute)))) {
                    return priceInfo;
                }
            }
        }
        return null;
    }

    /**
     * 等候费
     */
    private double calcuteWait() {
        double waitFee = 0;
        // waitedTime is compared directly with the free allowance mfdhsj, so both are in the same
        // unit.
        long waitSeconds = order.waitedTime;
        if (waitSeconds >= 0) {
            // Waiting up to the free time costs nothing, except that waiting exactly the free time
            // charges dhsjAtonceCost.
            if (waitSeconds <= price.mfdhsj) {
                if (waitSeconds == price.mfdhsj) {
                    waitFee = price.dhsjAtonceCost;
                }
            } else {
                // Beyond the free time, whole dhsjUnit blocks are counted, and a partial block
                // counts once it reaches dhsjThresholdt; the fee is blocks times dhsjCost plus
                // dhsjAtonceCost. For example, with free time 600, unit 60, threshold 30, cost 1,
                // one-off charge 2 and a wait of 700: 100 over gives 1 block, the remainder of 40
                // adds one more, and the fee is 4. A zero unit gives 0.
                long unit = price.dhsjUnit;
                if (unit != 0) {
                    long secondsUse = waitSeconds - price.mfdhsj;
                    long count = secondsUse / unit;
                    long remain = secondsUse % unit;
                    if (remain != 0) {
                        if (remain >= price.dhsjThresholdt) {
                            count++;
                        }
                    }
                    waitFee = count * price.dhsjCost;
                    if (waitSeconds >= price.mfdhsj) {
                        waitFee += price.dhsjAtonceCost;
                    }
                }
            }
        }
        return waitFee;
    }

    /**
     * 行驶里程费
     */
    public double calcuteDrive(double distance) {
        // Records the last distance priced, in the unit the caller passed.
        kilometer = distance;
        double disFee = 0d;
        if (price != null) {
            // The first tier whose range holds the distance returns its money as the whole
            // distance fee; a tier starting above 0 excludes its start, so 3 falls in a 0–3 tier
            // and not in a 3–10 tier.
            List<DistancePriceInfo> info = price.distancePrices != null ? price.distancePrices : new ArrayList<DistancePriceInfo>();
            for (DistancePriceInfo distancePriceInfo : info) {
                if (distancePriceInfo.startdistance > 0) {
                    if (distance > distancePriceInfo.startdistance && distance <= distancePriceInfo.distance) {
                        return distancePriceInfo.money;
                    }
                } else {
                    if (distance >= distancePriceInfo.startdistance && distance <= distancePriceInfo.distance) {
                        return distancePriceInfo.money;
                    }
                }
            }
            // When no tier matches and the distance passes qblc, the extra is charged in djglUnit
            // blocks, a partial block counting once it reaches djglThresholdt, plus the last
            // tier's money. For example, with qblc 5, unit 1, threshold 0.5, cost 2, last tier 10
            // and distance 7.6: 2 blocks, the remainder of about 0.6 adds one, and the fee is
            // 3*2+10 = 16.
            double qblc = price.qblc;
            if (distance > qblc) {
                double dljl = distance - qblc;
                double djglUnit = price.djglUnit;
                if (djglUnit != 0) {
                    long dcdlc = (long) (dljl / djglUnit);
                    double sydlc = Double.parseDouble(Utils.format(dljl % djglUnit));
                    if (sydlc != 0.0) {
                        if (sydlc >= price.djglThresholdt) {
                            dcdlc++;
                        }
                    }
                    double djglCost = price.djglCost;
                    disFee = dcdlc * djglCost;
                    if (info.size() > 0) {
                        disFee = disFee + info.get(info.size() - 1).money;
                    }
                    // Also stores the result in the disCost field; paths that never reach this
                    // line leave disCost unchanged.
                    disCost = disFee;
                }
            }
        }
        // Returns 0 when no tier matches and either the distance is within qblc or djglUnit is 0.
        return disFee;
    }

    /**
     * 行驶时间费
     */
    public double calcuteJsTimeCost(long ts) {
        double costTime = 0d;
        // Records the last duration priced.
        travelSeconds = ts;
        if (price != null) {
            long seconds = ts;
            double qbsj = price.qbsj;
            double djsjUnit = price.djsjUnit;
            double djsjThresholdt = price.djsjThresholdt;
            double djsjCost = price.djsjCost;
            // Time up to qbsj is free; beyond it, whole djsjUnit blocks are counted, a partial
            // block counting once it reaches djsjThresholdt, and each block costs djsjCost. For
            // example, with qbsj 1800, unit 60, threshold 30, cost 0.5 and ts 1900: 1 block plus a
            // remainder of 40 gives 2, and the fee is 1.0.
            if (seconds <= qbsj) {
                travalTimeCost = 0;
                costTime = travalTimeCost;
            } else {
                if (djsjUnit > 0) {
                    long sy = seconds - (long) qbsj;
                    int cs = (int) (sy / djsjUnit);
                    int yus = (int) (sy % djsjUnit);
                    if (yus != 0) {
                        if (yus >= djsjThresholdt) {
                            cs++;
                        }
                    }
                    // Also overwrites the travalTimeCost field, which the first constructor then
                    // replaces with the rounded value.
                    travalTimeCost = cs * djsjCost;
                } else {
                    travalTimeCost = 0;
                }
                costTime = travalTimeCost;
            }
        }
        return costTime;
    }

}
