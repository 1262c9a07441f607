package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The zhuanche and zhuanxian orders from the work screen's list to the meter. */
@RunWith(RobolectricTestRunner.class)
public class LineFlowTest extends DriverRun {

    private void acceptArriveAndStart(long orderId, String type) throws Exception {
        Activity flow = openOrder(orderId);
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> DynamicOrder.findByIDAndType(orderId, type).subStatus == 0);
        assertEquals(1, backend.order(orderId).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        idleUntil(() -> DynamicOrder.findByIDAndType(orderId, type).subStatus == 1);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> backend.order(orderId).get("status").getAsInt() == 2);
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> DynamicOrder.findByIDAndType(orderId, type).subStatus == 3);
        assertEquals(3, backend.order(orderId).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void zhuancheOrderIsAcceptedArrivedAndStarted() throws Exception {
        acceptArriveAndStart(3003, "zhuanche");
    }

    @Test
    public void zhuanxianOrderIsAcceptedArrivedAndStarted() throws Exception {
        acceptArriveAndStart(3006, "zhuanxian");
    }
}
