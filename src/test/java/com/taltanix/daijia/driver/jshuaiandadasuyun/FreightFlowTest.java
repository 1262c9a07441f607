package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.HYFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The freight order 3005 (start, one way point, end) from the work screen's list through its points. */
@RunWith(RobolectricTestRunner.class)
public class FreightFlowTest extends DriverRun {

    private static DynamicOrder freight() {
        return DynamicOrder.findByIDAndType(3005, "freight");
    }

    private JsonObject wayPoint(int index) {
        return backend.order(3005).getAsJsonArray("wayPoints").get(index).getAsJsonObject();
    }

    /** Accepted, at the pickup, started, and arrived at the way point. */
    private HYFlowActivity atWayPoint() throws Exception {
        HYFlowActivity flow = openOrder(3005);
        assertEquals("成都东站", text(flow, R.id.to_place));
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> freight().subStatus == 0);
        assertEquals(1, backend.order(3005).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        assertEquals(1, freight().subStatus);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> freight().subStatus == 7);
        assertEquals(2, backend.order(3005).get("status").getAsInt());
        click(flow.findViewById(R.id.start_click_go));
        idleUntil(() -> freight().subStatus == 3);
        assertEquals(3, backend.order(3005).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.arrive_way_point) + 1, text(flow, R.id.go_wait));
        assertEquals("九眼桥", text(flow, R.id.to_place));
        assertEquals("周先生", text(flow, R.id.cus_name));

        click(flow.findViewById(R.id.go_wait));
        idleUntil(() -> freight().pointNo == 1);
        assertTrue(wayPoint(1).get("reached").getAsBoolean());
        assertFalse(wayPoint(2).has("reached"));
        assertEquals(5, freight().subStatus);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.settle_layout).getVisibility());
        return flow;
    }

    @Test
    public void acceptStartAndReachTheWayPoint() throws Exception {
        HYFlowActivity flow = atWayPoint();
        assertEquals(app().getString(R.string.click_go), text(flow, R.id.wait_layout_btn));
    }

    @Test
    public void afterTheLastPointTheButtonSettles() throws Exception {
        HYFlowActivity flow = atWayPoint();
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> freight().subStatus == 3);
        assertEquals(app().getString(R.string.arrive_end), text(flow, R.id.go_wait));
        assertEquals("武侯祠", text(flow, R.id.to_place));
        click(flow.findViewById(R.id.go_wait));
        assertEquals(2, freight().pointNo);
        assertEquals(app().getString(R.string.jiesuan), text(flow, R.id.wait_layout_btn));
    }
}
