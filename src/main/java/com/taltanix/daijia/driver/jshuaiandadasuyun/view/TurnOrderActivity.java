/*
 * Hands an order over to another driver. It reuses the shared action layout, whose text input
 * takes the target driver's code. On submit it sends the logged-in driver's token, the orderId and
 * orderType extras and the typed text. The reply goes to CancelActivity.OrderActionCallback, which
 * is given this activity and the order_turned message.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;

/**
 * 把订单转给本公司的另一位司机，extras：orderId、orderType
 */
public class TurnOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_action);
        ((TextView) findViewById(R.id.action_title)).setText(R.string.turn_order_title);
        // Final so the click handler reads the text at submit time. The input is not checked in
        // this class, so whatever is typed, even nothing, is sent as is.
        final EditText employCode = (EditText) findViewById(R.id.action_input);
        employCode.setHint(R.string.turn_order_to);
        TextView submit = (TextView) findViewById(R.id.action_button);
        submit.setText(R.string.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing in this class hides the overlay again; the callback passed to enqueue is
                // the only code here that sees the reply.
                showLoading(false);
                RetrofitUtils.createApi(ApiService.class).turnOrder(DriverApp.getInstance().getDriverInfo().employToken,
                        getIntent().getLongExtra("orderId", 0), getIntent().getStringExtra("orderType"), employCode.getText().toString())
                        .enqueue(new CancelActivity.OrderActionCallback(TurnOrderActivity.this, R.string.order_turned));
            }
        });
    }
}
