/*
 * Shows a registration form with three text fields. When the button is pressed, it checks that
 * none is blank, sends them with the latitude and longitude from the launching intent to the
 * register endpoint, and closes the screen on success. The request runs asynchronously. A loading
 * indicator is shown just before the call and hidden first thing in both callbacks, so it is
 * always dismissed by a reply or a failure.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 司机注册，extras：lat、lng
 */
public class RegisterActivityRetrofit extends BaseActivity {
    private EditText name;
    private EditText phone;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The three fields are looked up once here, after setContentView, and register reads their
        // text at each click, so the values sent are whatever is typed when the button is pressed.
        name = (EditText) findViewById(R.id.register_name);
        phone = (EditText) findViewById(R.id.register_phone);
        password = (EditText) findViewById(R.id.register_password);
        findViewById(R.id.register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // If StringUtils.isBlank reports any of the three fields, no request is made and only the
        // fill-all toast appears; the loading indicator is never shown in that case.
        if (StringUtils.isBlank(name.getText().toString()) || StringUtils.isBlank(phone.getText().toString())
                || StringUtils.isBlank(password.getText().toString())) {
            ToastUtil.showMessage(this, getString(R.string.register_fill_all));
            return;
        }
        showLoading(false);
        // Missing lat or lng extras default to 0, so a screen started without them sends 0.0 for
        // both rather than failing.
        RetrofitUtils.createApi(ApiService.class).register(name.getText().toString(), phone.getText().toString(),
                password.getText().toString(), getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0))
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        hideLoading();
                        // Any HTTP status other than 200 is routed into onFailure with a null
                        // throwable, so it shows the same generic text as a network error,
                        // RetrofitUtils.codeString for -100.
                        if (response.code() != 200) {
                            onFailure(call, null);
                        } else if (response.body().code == 0) {
                            ToastUtil.showMessage(RegisterActivityRetrofit.this, getString(R.string.register_success));
                            finish();
                        } else {
                            // Other codes show the server's own message text, unlike the sibling
                            // screens, which turn the code into text with codeString.
                            ToastUtil.showMessage(RegisterActivityRetrofit.this, response.body().message);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(RegisterActivityRetrofit.this, RetrofitUtils.codeString(RegisterActivityRetrofit.this, -100));
                    }
                });
    }
}
