package com.taltanix.daijia.driver.jshuaiandadasuyun;

import static com.taltanix.daijia.driver.jshuaiandadasuyun.AppRun.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.PTFlowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The seeded errand order 3004 from the work screen's list through the errand flow screen. */
@RunWith(RobolectricTestRunner.class)
public class ErrandFlowTest extends DriverRun {

    private static DynamicOrder errand() {
        return DynamicOrder.findByIDAndType(3004, "errand");
    }

    @Test
    public void acceptGoToPickupWaitThenMeter() throws Exception {
        PTFlowActivity flow = openOrder(3004);
        assertEquals("买两杯咖啡送到软件园", text(flow, R.id.order_remark));
        click(flow.findViewById(R.id.jiedan_btn));
        idleUntil(() -> errand().subStatus == 0);
        assertEquals(1, backend.order(3004).get("status").getAsInt());
        click(flow.findViewById(R.id.to_appointment));
        assertEquals(1, errand().subStatus);
        slide(flow.findViewById(R.id.slider));
        idleUntil(() -> errand().subStatus == 7);
        // an errand has no arrival call: only the phone records it
        assertEquals(1, backend.order(3004).get("status").getAsInt());
        assertEquals(View.VISIBLE, flow.findViewById(R.id.not_time_layout).getVisibility());
        // the booked time has passed, so the driver may wait at the pickup
        click(flow.findViewById(R.id.start_click_wait));
        assertEquals(2, errand().subStatus);
        click(flow.findViewById(R.id.wait_layout_btn));
        idleUntil(() -> errand().subStatus == 3);
        assertEquals(3, backend.order(3004).get("status").getAsInt());
        idleUntil(() -> flow.findViewById(R.id.go_layout).getVisibility() == View.VISIBLE);
        assertEquals(app().getString(R.string.zhi_xing_zhong), text(flow, R.id.begin_title));
        fix(30.6670, 104.0660);
        fix(30.7040, 104.0660);
        idleUntil(() -> errand().mileage > 4000);
        assertEquals(Utils.format(errand().mileage / 1000), text(flow, R.id.go_run_mileage));
    }

    @Test
    public void photosShowAsThumbnailsAndOpenLarge() throws Exception {
        PTOrder order = PTOrder.findByID(3004);
        order.images = "a.jpg-a_s.jpg,b.jpg-b_s.jpg";
        order.saveOrder();
        PTFlowActivity flow = openOrder(3004);
        ImageView first = (ImageView) flow.findViewById(R.id.detail_img_1);
        assertEquals(View.VISIBLE, flow.findViewById(R.id.detail_img_2).getVisibility());
        assertEquals(View.GONE, flow.findViewById(R.id.detail_img_3).getVisibility());
        // no image host answers here: the placeholder is shown, zoomed like a photo (Volley hands over answers 100 ms late)
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return first.getDrawable() != null;
        });
        assertEquals(160, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
        click(flow.findViewById(R.id.detail_img_2));
        ViewGroup big = (ViewGroup) flow.findViewById(R.id.big_imgs_container);
        assertEquals(View.VISIBLE, big.getVisibility());
        assertEquals(1, ((ViewPager) ((ViewGroup) big.getChildAt(0)).getChildAt(0)).getCurrentItem());
        click(big);
        assertEquals(View.GONE, big.getVisibility());
    }
}
