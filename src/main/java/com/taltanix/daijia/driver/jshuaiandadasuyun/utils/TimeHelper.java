/*
 * Keeps an order's wait and drive clocks in DynamicOrder. Every entry point writes the
 * minute/second split back and saves it via updateWaitedTime and updateTravelTime. lastSwitch is
 * the shared fence: closing a segment moves it to that moment, so the other clock's open segment
 * never counts time from before the switch. subStatus 3 marks driving and 2 or 5 waiting.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.utils;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;

/**
 * 等待、行驶计时。已结束的时段计入 waitSeconds / travelSeconds，正在进行的时段从
 * max(开始时间, lastSwitch) 算到现在；waitedTime / travelTime 为整分钟，adjustRemaining* 为余下的秒数。
 */
public class TimeHelper {

    /** 重算等待时间；close 为 true 时这段等待到此结束（在开始行驶前调用） */
    public static DynamicOrder calcWaitTime(DynamicOrder order, boolean close) {
        long now = System.currentTimeMillis();
        // The open segment is measured first even if it is dropped below, because the close branch
        // adds it to the total.
        long seconds = since(order.waitTimeStamp, order, now);
        if (close) {
            order.waitSeconds += seconds;
            order.lastSwitch = now;
            seconds = 0;
        } else if (!waiting(order)) {
            seconds = 0;
        }
        setWaited(order, order.waitSeconds + seconds);
        order.updateWaitedTime();
        return order;
    }

    /** 重算行驶时间；close 为 true 时这段行驶到此结束（在开始等待前调用） */
    public static DynamicOrder calcDriveTime(DynamicOrder order, boolean close) {
        long now = System.currentTimeMillis();
        long seconds = since(order.travelTimeStamp, order, now);
        if (close) {
            order.travelSeconds += seconds;
            order.lastSwitch = now;
            seconds = 0;
        } else if (order.subStatus != 3) {
            seconds = 0;
        }
        setTravel(order, order.travelSeconds + seconds);
        order.updateTravelTime();
        return order;
    }

    /** 结算前校正：按已计入的时间重算并保存 */
    public static void adjustingTime(DynamicOrder order) {
        // Both calls pass close=false, so neither changes lastSwitch or the totals, and their
        // order doesn't matter.
        calcWaitTime(order, false);
        calcDriveTime(order, false);
    }

    /** 暂停或出发的时刻：按 subStatus 把正在计的等待或行驶计到 time */
    public static void account(DynamicOrder order, long time) {
        // Only the clock that matches the current status is charged; in any other status only
        // lastSwitch moves.
        if (order.subStatus == 3) {
            order.travelSeconds += since(order.travelTimeStamp, order, time);
        } else if (waiting(order)) {
            order.waitSeconds += since(order.waitTimeStamp, order, time);
        }
        order.lastSwitch = time;
        setWaited(order, order.waitSeconds);
        setTravel(order, order.travelSeconds);
        order.updateWaitedTime();
        order.updateTravelTime();
    }

    private static boolean waiting(DynamicOrder order) {
        return order.subStatus == 2 || order.subStatus == 5;
    }

    private static long since(long start, DynamicOrder order, long time) {
        // Example: start 10000, lastSwitch 70000, time 190000 gives (190000-70000)/1000 = 120 s. A
        // zero start yields 0, a negative span is clamped to 0, and the integer division drops
        // partial seconds.
        return start == 0 ? 0 : Math.max(0, (time - Math.max(start, order.lastSwitch)) / 1000);
    }

    private static void setWaited(DynamicOrder order, long seconds) {
        // E.g. 125 s gives waitedTime 2 and adjustRemainingWait 5.
        order.waitedTime = (int) (seconds / 60);
        order.adjustRemainingWait = (int) (seconds % 60);
    }

    private static void setTravel(DynamicOrder order, long seconds) {
        order.travelTime = (int) (seconds / 60);
        order.adjustRemainingTravel = (int) (seconds % 60);
    }
}
