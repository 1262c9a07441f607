/*
 * Lists the other drivers on the same order. On creation it hides the input and button of the
 * shared action layout, then immediately requests the drivers with the logged-in driver's token
 * and the orderId extra. It fills the list with one text row per driver and shows the no-driver
 * text only when the reply holds none. There is no loading overlay, and an error leaves the list
 * empty with just a toast.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 同一单的其他司机，extra：orderId
 */
public class SameOrderDriverActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_action);
        ((TextView) findViewById(R.id.action_title)).setText(R.string.same_order_driver);
        findViewById(R.id.action_input).setVisibility(View.GONE);
        findViewById(R.id.action_button).setVisibility(View.GONE);
        // DriverApp must already hold driver info, because the token is read straight from it. A
        // missing orderId extra sends 0.
        RetrofitUtils.createApi(ApiService.class).sameOrderDrivers(DriverApp.getInstance().getDriverInfo().employToken,
                getIntent().getLongExtra("orderId", 0)).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // HTTP statuses other than 200 reuse onFailure with a null throwable, giving the
                // generic -100 text, and return before the list is touched.
                if (response.code() != 200) {
                    onFailure(call, null);
                    return;
                }
                // A nonzero body code also returns before the adapter is set, so the list and the
                // empty text stay in the layout's initial state.
                if (response.body().code != 0) {
                    ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this, response.body().code));
                    return;
                }
                List<String> drivers = new ArrayList<>();
                // data is read as a JSON array of objects, each with realName and phone. Each
                // becomes one row: the name, two spaces, then the phone.
                for (JsonElement element : response.body().data.getAsJsonArray()) {
                    JsonObject driver = element.getAsJsonObject();
                    drivers.add(driver.get("realName").getAsString() + "  " + driver.get("phone").getAsString());
                }
                ((ListView) findViewById(R.id.action_list)).setAdapter(
                        new ArrayAdapter<>(SameOrderDriverActivity.this, android.R.layout.simple_list_item_1, drivers));
                // The empty-text view is configured only after a successful reply. It is visible
                // exactly when the array had no entries.
                TextView empty = (TextView) findViewById(R.id.action_empty);
                empty.setText(R.string.no_same_order_driver);
                empty.setVisibility(drivers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(SameOrderDriverActivity.this, RetrofitUtils.codeString(SameOrderDriverActivity.this, -100));
            }
        });
    }
}
