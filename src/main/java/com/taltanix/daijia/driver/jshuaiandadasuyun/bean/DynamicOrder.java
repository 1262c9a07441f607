/*
 * Per-order running state in dynamic_order, with one row for each orderId and orderType pair.
 * create() inserts the first row. Callers then change fields in memory and persist them through
 * the narrow update methods, each of which writes only its listed columns with an UPDATE keyed on
 * orderId and orderType. Those updates change nothing until the row exists. A field that is
 * changed without calling its update method is gone the next time the row is read.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;

/**
 * 本地运行中的订单（按 orderId + orderType 一行），每个 update 方法只写自己的列
 */
public class DynamicOrder {
    private static final String TABLE = "dynamic_order";

    public long orderId;
    /** daijia / zhuanche / errand / freight / zhuanxian */
    public String orderType;
    /** -1 待接单，0 已接单，1 前往预约地，2 等待，3 行驶，4 结算，5 中途等待，6 已收部分款，7 待出发 */
    public int subStatus = -1;
    /** 1 执行中，2 结算 */
    public int isCheck;
    public long waitTimeStamp;
    public long travelTimeStamp;
    /** 出发时间 */
    public long outsetTime;
    /** 分钟 */
    public int waitedTime;
    /** 分钟 */
    public int travelTime;
    /** 当前这一分钟内已过的秒数 */
    public int adjustRemainingWait;
    public int adjustRemainingTravel;
    /** 已计入的等待、行驶秒数，及最近一次计入的时刻（TimeHelper 用） */
    public long waitSeconds;
    public long travelSeconds;
    /**
     * Shared by both time counters: updateWaitedTime and updateTravelTime both write this column.
     */
    public long lastSwitch;
    /** 米 */
    public double mileage;
    /** 米 */
    public int changedMileage;
    public int changedFee;
    public double shouldCash;
    public double qbFee;
    public double waitFee;
    public double disFee;
    public double travalTimeCost;
    public int guoluFee;
    public int yuancFee;
    public int otherFee;
    public double postPaid;
    public String memo;
    /** 货运：最后到达的途经点序号 */
    public int pointNo;

    /**
     * Returns the first matching row, or null when there is none. The cursor is closed in finally
     * even if reading the row throws.
     */
    public static DynamicOrder findByIDAndType(long orderId, String orderType) {
        Cursor cursor = DBHelper.db().query(TABLE, null, "orderId = ? AND orderType = ?",
                new String[]{String.valueOf(orderId), orderType}, null, null, null);
        try {
            return cursor.moveToFirst() ? DBHelper.read(cursor, DynamicOrder.class) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns every row in that state; for example, findBySubStatus(3) gives all orders that are
     * currently driving. The list is empty when no row matches.
     */
    public static List<DynamicOrder> findBySubStatus(int subStatus) {
        Cursor cursor = DBHelper.db().query(TABLE, null, "subStatus = ?", new String[]{String.valueOf(subStatus)}, null, null, null);
        List<DynamicOrder> orders = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                orders.add(DBHelper.read(cursor, DynamicOrder.class));
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    /** 订单保存时建一条待接单记录，已有则不动 */
    static void create(long orderId, String orderType, double shouldCash) {
        // subStatus keeps its field default of -1, so the new row starts in the
        // waiting-for-acceptance state.
        DynamicOrder order = new DynamicOrder();
        order.orderId = orderId;
        order.orderType = orderType;
        order.shouldCash = shouldCash;
        // With CONFLICT_IGNORE, a constraint clash skips the insert and returns -1 instead of
        // throwing. Only the four listed columns are written; the rest take the table's defaults.
        DBHelper.db().insertWithOnConflict(TABLE, null, DBHelper.values(order, "orderId", "orderType", "subStatus", "shouldCash"),
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Writes the named fields of this object into its own row. When no row exists it affects zero
     * rows and raises no error.
     */
    private void update(String... columns) {
        DBHelper.db().update(TABLE, DBHelper.values(this, columns), "orderId = ? AND orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
    }

    public void updateSubStatusAndCheck() {
        update("subStatus", "isCheck");
    }

    public void updateSubstatus() {
        update("subStatus");
    }

    public void updateWaitTimestamp() {
        update("waitTimeStamp");
    }

    public void updateTravelTimestamp() {
        update("travelTimeStamp");
    }

    public void updateOutSetTime() {
        update("outsetTime");
    }

    public void updateWaitedTime() {
        // Writes waitSeconds and lastSwitch, the fields TimeHelper works with, together with the
        // minute count, so the stored counters stay consistent with one another.
        update("waitedTime", "adjustRemainingWait", "waitSeconds", "lastSwitch");
    }

    public void updateTravelTime() {
        // The travel counterpart of updateWaitedTime. Both methods write lastSwitch, so the column
        // holds the value from whichever call ran last.
        update("travelTime", "adjustRemainingTravel", "travelSeconds", "lastSwitch");
    }

    public void updateMileage() {
        update("mileage");
    }

    public void updateChangedMileageAndFee() {
        update("changedMileage", "changedFee");
    }

    public void updateFee() {
        // shouldCash is rewritten here along with the fee parts, which replaces the value that
        // create() stored.
        update("qbFee", "waitFee", "disFee", "travalTimeCost", "shouldCash");
    }

    public void updatePointNo() {
        update("pointNo");
    }

    /** 结算时确认的过路费、远程费、其它费用、代付和备注 */
    public void updateConfirm() {
        update("guoluFee", "yuancFee", "otherFee", "postPaid", "memo");
    }

    /** 暂停（到达途经点、结算）：正在计的时间计到此刻 */
    public void addPauseTime(long time) {
        // Identical to addOutTime: both pass this object and the given moment to
        // TimeHelper.account.
        TimeHelper.account(this, time);
    }

    /** 中途等待结束：正在计的时间计到此刻 */
    public void addOutTime(long time) {
        TimeHelper.account(this, time);
    }

    public void delete() {
        // Removes only the dynamic_order row for this orderId and orderType.
        DBHelper.db().delete(TABLE, "orderId = ? AND orderType = ?", new String[]{String.valueOf(orderId), orderType});
    }
}
