/*
 * Checks the fare CalcUtils computes for a running order. running() saves a Gson-built order
 * carrying the price rule RULE, then writes the order's stored running state field by field. A new
 * CalcUtils for the same id and type then exposes each fee part and the total. The total is also
 * written back to the stored DynamicOrder, as the first and fourth tests show.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.BaseOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.exception.DataNotExistExc;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The fare of a stored running order, as CalcUtils computes it. */
@RunWith(RobolectricTestRunner.class)
public class FareTest {
    /** All day: start fee 20; wait: 10 free, then 2 per 5 (a rest of 3 counts) plus 1 at once; travel: 30 free,
     *  then 3 per 10 (a rest of 5 counts); mileage tiers 0-3 km free, 3-5 km 5, above 5 km 2.5 per km (0.5 counts). */
    private static final String RULE = "[{id:7,startHour:0,startMinute:0,endHour:0,endMinute:0,cost:20,"
            + "mfdhsj:10,dhsjUnit:5,dhsjThresholdt:3,dhsjCost:2,dhsjAtonceCost:1,qbsj:30,djsjUnit:10,djsjThresholdt:5,djsjCost:3,"
            + "qblc:5,djglUnit:1,djglThresholdt:0.5,djglCost:2.5,distancePrices:[{startdistance:0,distance:3,money:0},{startdistance:3,distance:5,money:5}]}]";

    /**
     * Each update call persists one field, so CalcUtils, which loads by id and type, sees every
     * value. subStatus 3 is the driving state, and travelTimeStamp is set to now.
     */
    private static DynamicOrder running(BaseOrder order, String type, int waited, int travel, double metres, int changedFee) {
        order.saveOrder();
        DynamicOrder dynamic = DynamicOrder.findByIDAndType(order.id, type);
        dynamic.subStatus = 3;
        dynamic.waitedTime = waited;
        dynamic.travelTime = travel;
        dynamic.mileage = metres;
        dynamic.changedFee = changedFee;
        dynamic.travelTimeStamp = System.currentTimeMillis();
        dynamic.updateSubStatusAndCheck();
        dynamic.updateWaitedTime();
        dynamic.updateTravelTime();
        dynamic.updateMileage();
        dynamic.updateChangedMileageAndFee();
        dynamic.updateTravelTimestamp();
        return dynamic;
    }

    private static DJOrder dj(long id, boolean fixPrice, String rule) {
        // Gson reads the unquoted keys leniently, and budgetPay 66 is the price a fixed-price
        // order keeps. The rule text is spliced in raw, so passing "null" leaves the order with no
        // rule.
        return new Gson().fromJson("{id:" + id + ",fixPrice:" + fixPrice + ",budgetPay:66,chargeStartTimes:" + rule + "}", DJOrder.class);
    }

    @Test
    public void meteredFareAddsStartWaitTravelMileageAndChangedFee() {
        // Wait 22 is 12 over the 10 free: 2 units of 5, and the rest of 2 (under 3) is ignored, so
        // 2×2+1 = 5. Travel 47 is 17 over 30: 1 unit of 10 plus a counted rest of 7, so 2×3 = 6.
        // At 8.3 km the 3–5 km tier adds 5, and the 3.3 km above 5 km gives 3 units (rest 0.3 <
        // 0.5), so 7.5. Total: 20+5+6+12.5+10 = 53.5.
        running(dj(1, false, RULE), "daijia", 22, 47, 8300, 10);
        CalcUtils calc = new CalcUtils(1L, "daijia");
        assertEquals(20, calc.qbCost, 1e-9);
        assertEquals(2 * 2 + 1, calc.waitCost, 1e-9);
        assertEquals(2 * 3, calc.travalTimeCost, 1e-9);
        assertEquals(3 * 2.5 + 5, calc.disCost, 1e-9);
        assertEquals(53.5, calc.shouldCash, 1e-9);
        assertEquals(53.5, DynamicOrder.findByIDAndType(1, "daijia").shouldCash, 1e-9);
    }

    @Test
    public void mileageTierAndFreeWaitLimit() {
        // At exactly the free limits, wait and travel add no units, yet the at-once wait charge of
        // 1 remains. 4 km falls in the 3–5 km tier, so 20+1+0+5 = 26.
        running(dj(2, false, RULE), "daijia", 10, 30, 4000, 0);
        CalcUtils calc = new CalcUtils(2L, "daijia");
        assertEquals(1, calc.waitCost, 1e-9);
        assertEquals(0, calc.travalTimeCost, 1e-9);
        assertEquals(5, calc.disCost, 1e-9);
        assertEquals(26, calc.shouldCash, 1e-9);
    }

    @Test
    public void zhuanxianCarpoolPaysPerPerson() {
        ZXOrder zx = new Gson().fromJson("{id:3,zxOrderType:0,peopleNumber:3,chargeStartTimes:" + RULE + "}", ZXOrder.class);
        // With three people, 1 km and no waiting, the fare is 60, three times the start fee of 20.
        running(zx, "zhuanxian", 0, 0, 1000, 0);
        assertEquals(60, new CalcUtils(3L, "zhuanxian").shouldCash, 1e-9);
    }

    @Test
    public void fixedPriceKeepsTheOrdersPrice() {
        // Despite long waiting, long travel and 20 km, the total stays at budgetPay 66, which is
        // also stored as qbFee.
        running(dj(4, true, RULE), "daijia", 40, 90, 20000, 0);
        CalcUtils calc = new CalcUtils(4L, "daijia");
        assertTrue(calc.fixPrice);
        assertEquals(66, calc.shouldCash, 1e-9);
        assertEquals(66, DynamicOrder.findByIDAndType(4, "daijia").qbFee, 1e-9);
    }

    @Test(expected = DataNotExistExc.class)
    public void missingPriceRuleRaises() {
        // The order is saved without any price rule, so constructing CalcUtils throws
        // DataNotExistExc.
        running(dj(5, false, "null"), "daijia", 0, 0, 0, 0);
        new CalcUtils(5L, "daijia");
    }

    @Test
    public void missingOrderIsReported() {
        // Order 6 was never saved, so CalcUtils reports it by toast rather than throwing.
        new CalcUtils(6L, "daijia");
        assertEquals("当前订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
