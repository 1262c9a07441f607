/*
 * Applies for reimbursement of one order. It shows the orderId extra in the shared order-action
 * layout, hides that layout's text input, and sends the employToken, orderId and orderType extras
 * when the apply button is pressed. The token comes from the intent, not from the logged-in driver
 * in DriverApp. A zero reply code finishes the screen; any other code or failure leaves it open
 * with a toast.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 为流水中的一张订单申请报销，extras：employToken、orderId、orderType
 */
public class ReimbursedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_action);
        // Read once and captured as final, so the click handler sends the same id that is shown on
        // screen; a missing extra gives 0.
        final long orderId = getIntent().getLongExtra("orderId", 0);
        ((TextView) findViewById(R.id.action_title)).setText(R.string.reimburse_title);
        // activity_order_action is shared by several order actions. This one needs no typed input,
        // so the field is hidden and the empty-text view is reused to show the order.
        findViewById(R.id.action_input).setVisibility(View.GONE);
        TextView order = (TextView) findViewById(R.id.action_empty);
        // orderId is passed as the format argument of reimburse_order, so the shown text is that
        // string with the id filled in.
        order.setText(getString(R.string.reimburse_order, orderId));
        order.setVisibility(View.VISIBLE);
        TextView apply = (TextView) findViewById(R.id.action_button);
        apply.setText(R.string.reimburse_apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading overlay goes up before the asynchronous call, and both callbacks
                // take it down first.
                showLoading(false);
                RetrofitUtils.createApi(ApiService.class).reimburse(getIntent().getStringExtra("employToken"), orderId,
                        getIntent().getStringExtra("orderType")).enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        // Non-200 statuses reuse onFailure with a null throwable, giving the
                        // generic -100 message.
                        if (response.code() != 200) {
                            onFailure(call, null);
                        } else if (response.body().code == 0) {
                            ToastUtil.showMessage(ReimbursedActivity.this, getString(R.string.reimburse_success));
                            finish();
                        } else {
                            // Server error codes are turned into text by RetrofitUtils.codeString,
                            // the same lookup used for -100, so the screen stays open and the user
                            // can tap apply again.
                            ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this, response.body().code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(ReimbursedActivity.this, RetrofitUtils.codeString(ReimbursedActivity.this, -100));
                    }
                });
            }
        });
    }
}
