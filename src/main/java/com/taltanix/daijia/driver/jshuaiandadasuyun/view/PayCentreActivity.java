/*
 * Lets a driver top up their account balance: it shows the current balance, three preset amounts
 * from SettingInfo and a custom amount field, and keeps the chosen amount in the shared field
 * money. Tapping one of three payment rows checks the amount, confirms it in a dialog, and then
 * asks the server for a prepay order. Each prepay call sends the driver's employToken, "android"
 * and the amount, and passes the server's order data to the matching payment SDK. Results return
 * by separate routes: the PayTask result through handler message 0, the UPPayAssistEx result
 * through onActivityResult, and the balance is fetched again by getEmploy on every onResume.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import as.BaseResponse;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PayResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The three payment flows run independently, and all of them read the one amount held in money.
 */
public class PayCentreActivity extends BaseActivity {

    /**
     * Shows driverInfo.virtual as text: first from the cached driver info, then from each
     * getEmploy response.
     */
    @Bind(R.id.pay_balance)
    TextView pay_balance;

    /**
     * The listeners set in onInitView keep at most one of the three preset boxes checked, and each
     * checked box writes its preset into money.
     */
    @Bind(R.id.pay_100yuan)
    CheckBox pay_100yuan;

    @Bind(R.id.pay_300yuan)
    CheckBox pay_300yuan;

    @Bind(R.id.pay_500yuan)
    CheckBox pay_500yuan;

    /**
     * Giving this field focus unchecks every preset and resets money to 0 until a number is typed.
     */
    @Bind(R.id.pay_custom)
    EditText pay_custom;

    /**
     * Hidden at start when settingInfo.weixinPay is false, and likewise for the next two rows with
     * aliPay and unionPay.
     */
    @Bind(R.id.pay_wenXin)
    RelativeLayout pay_wenXin;

    @Bind(R.id.pay_zhiFuBao)
    RelativeLayout pay_zhiFuBao;

    /**
     * The amount the three click listeners check and pass to the prepay methods; the preset
     * listeners, the focus listener and the text watcher write it.
     */
    private double money;
    /**
     * Starts as the app's cached driver info and is replaced by the parsed response each time
     * getEmploy succeeds.
     */
    private DriverInfo driverInfo;

    @Bind(R.id.pay_union)
    RelativeLayout payUnion;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // onInitView must follow bind because it uses the bound fields.
        setContentView(R.layout.activity_pay_centre);
        ButterKnife.bind(this);
        setStateBar();

        onInitView();
    }

    protected void onInitView() {
        // The cached info fills the balance at once; getEmploy in onResume overwrites it with
        // fresh server data.
        driverInfo = DriverApp.getInstance().getDriverInfo();
        pay_balance.setText(driverInfo.virtual + "");

        // Declared final so the listeners below can capture it; they all read payCash1 from this
        // same object as the minimum amount.
        final SettingInfo settingInfo = SettingInfo.findOne();

        pay_100yuan.setText(settingInfo.payCash1 + "");
        pay_300yuan.setText(settingInfo.payCash2 + "");
        pay_500yuan.setText(settingInfo.payCash3 + "");


        // Starting at the first preset lets a payment tap pass the checks before the driver picks
        // anything.
        money = settingInfo.payCash1;

        if (!settingInfo.unionPay){
            payUnion.setVisibility(View.GONE);
        }
        if (!settingInfo.aliPay){
            pay_zhiFuBao.setVisibility(View.GONE);
        }
        if (!settingInfo.weixinPay){
            pay_wenXin.setVisibility(View.GONE);
        }
        //微信充值
        pay_wenXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero means the custom field has focus but holds no parsable amount. Anything
                // below payCash1 shows the minimum instead; for example, if payCash1 were 100,
                // typing 50 gives money 50 and the minimum message.
                if (money == 0) {
                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.recharge_sum));
                } else {
                    if (money < settingInfo.payCash1) {
                        ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.zhishaochong) + settingInfo.payCash1 + getString(R.string.yuan));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                        builder.setTitle(getString(R.string.noti));
                        builder.setMessage(getString(R.string.wx_pay) + money + getString(R.string.yuanma));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Whether the payment app is installed is checked only at
                                // confirmation, so the dialog always appears first.
                                if (!Utils.isWeixinAvilible(PayCentreActivity.this)) {
                                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.no_wx));
                                } else {
                                    // The field money is read when the button is pressed, which is
                                    // the value the dialog message showed.
                                    wxPrepay(money);
                                }
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });
        //支付宝充值
        pay_zhiFuBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two checks as the first row, so a different minimum has to be changed
                // in all three listeners.
                if (money == 0) {
                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.recharge_sum));
                } else {
                    if (money < settingInfo.payCash1) {
                        ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.zhishaochong) + settingInfo.payCash1 + getString(R.string.yuan));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                        builder.setTitle(getString(R.string.noti));
                        builder.setMessage(getString(R.string.zfb_pay) + money + getString(R.string.yuanma));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // No app-installed check happens on this path; the request goes
                                // straight to the server.
                                aliPrepay(money);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }

            }
        });

        payUnion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (money == 0) {
                    ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.recharge_sum));
                } else {
                    if (money < settingInfo.payCash1) {
                        ToastUtil.showMessage(PayCentreActivity.this, getString(R.string.zhishaochong) + settingInfo.payCash1 + getString(R.string.yuan));
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayCentreActivity.this);
                        builder.setTitle(getString(R.string.noti));
                        builder.setMessage(getString(R.string.union_pay)+ money + getString(R.string.yuanma));
                        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The result of this flow comes back through onActivityResult, not
                                // through handler.
                                yiPrePay(money);
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
            }
        });
        // Checking a preset stores its amount, clears and unfocuses the custom field and unchecks
        // the other two. A blank text leaves money alone in the watcher, so the preset survives
        // setText(""). For example, checking the middle box sets money to payCash2; this box then
        // receives false, sees the middle box checked and does nothing.
        pay_100yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    money = settingInfo.payCash1;
                    Utils.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    pay_300yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                } else if (!pay_custom.hasFocus() && !pay_300yuan.isChecked() && !pay_500yuan.isChecked()) {
                    pay_100yuan.setChecked(true);
                }
            }
        });
        pay_300yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    money = settingInfo.payCash2;
                    Utils.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    pay_100yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                } else if (!pay_custom.hasFocus() && !pay_100yuan.isChecked() && !pay_500yuan.isChecked()) {
                    pay_300yuan.setChecked(true);
                }
            }
        });
        pay_500yuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    money = settingInfo.payCash3;
                    Utils.hideKeyboard(PayCentreActivity.this);
                    pay_custom.setText("");
                    pay_custom.clearFocus();
                    pay_300yuan.setChecked(false);
                    pay_100yuan.setChecked(false);
                } else if (!pay_custom.hasFocus() && !pay_300yuan.isChecked() && !pay_100yuan.isChecked()) {
                    // Same rule as the other two boxes, which keeps exactly one preset selected
                    // whenever the custom field lacks focus.
                    pay_500yuan.setChecked(true);
                }
            }
        });
        // While the presets are unchecked here, their listeners get false, but hasFocus() is
        // already true, so none of them checks itself again.
        pay_custom.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    pay_100yuan.setChecked(false);
                    pay_300yuan.setChecked(false);
                    pay_500yuan.setChecked(false);
                    // Reset after unchecking, so a preset amount cannot linger while the custom
                    // field is in use.
                    money = 0.0;
                }
            }
        });
        pay_custom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text leaves money unchanged. Typing 3, 0, 0 gives 3, 30, 300; deleting
                // back to empty keeps 3. A lone "." is no amount yet, so money is 0.
                if (StringUtils.isNotBlank(s.toString())) {
                    try {
                        money = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        money = 0.0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks the server for a signed order string for the amount, then runs PayTask with it on a new
     * thread; the result string comes back to handler as message 0.
     */
    public void aliPrepay(double fee) {
        RetrofitUtils.createApi(ApiService.class).aliPrepay(
                DriverApp.getInstance().getDriverInfo().employToken,"android",fee)
                .enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, final Response<NormalBody> response) {
                // Any non-200 status is sent to onFailure with nulls, so it shows the same generic
                // message as a network failure.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        final String orderInfo = normalBody.data.getAsString();
                        // PayTask.pay blocks until the payment screen returns, so it runs off the
                        // main thread, and the UI work is done in handler.
                        Thread payThread = new Thread() {
                            public void run() {
                                PayTask alipay = new PayTask(PayCentreActivity.this);
                                String result = alipay.pay(orderInfo, true);

                                // The switch in handler treats what 0 as a PayTask result and
                                // parses obj as its result string.
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        payThread.start();
                    }else {
                        // A non-zero server code is turned into display text by
                        // RetrofitUtils.codeString.
                        ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, normalBody.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, -100));
            }
        });

    }

    /**
     * Asks the server for prepay fields, copies them into a PayReq and sends it through an IWXAPI
     * created with the returned appid.
     */
    public void wxPrepay(double fee) {
        RetrofitUtils.createApi(ApiService.class).wxPrepay(
                DriverApp.getInstance().getDriverInfo().employToken,"android",fee)
                .enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    Log.e("wechatPayData", normalBody.data.toString());
                    if (normalBody.code == 0) {
                        try {
                            // The data is parsed again as a JSONObject so each field can be read
                            // by its key; a missing key throws JSONException.
                            JSONObject data = new JSONObject(normalBody.data.toString());
                            // A response with retcode is an error report, and its retmsg is shown
                            // instead of starting a payment.
                            if (null != data && !data.has("retcode")) {
                                PayReq req = new PayReq();
                                req.appId = data.getString("appid");
                                req.partnerId = data.getString("partnerid");
                                req.prepayId = data.getString("prepayid");
                                req.nonceStr = data.getString("noncestr");
                                req.timeStamp = data.getString("timestamp");
                                req.packageValue = data.getString("package");
                                req.sign = data.getString("sign");
                                // A fixed string that is always attached to the request, not a
                                // value from the server.
                                req.extData = "app data";
                                Log.e("wxPay", "正常调起支付");
                                IWXAPI msgApi = WXAPIFactory.createWXAPI(PayCentreActivity.this, req.appId);
                                handler.sendEmptyMessage(12);
                                msgApi.sendReq(req);
                            } else {
                                Log.d("PAY_GET", "返回错误" + data.getString("retmsg"));
                                handler.sendEmptyMessage(12);
                                Toast.makeText(PayCentreActivity.this, getString(R.string.error) + data.getString("retmsg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else {
                        ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, normalBody.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, -100));
            }
        });

    }

    /**
     * Asks the server for an order number and starts the UPPayAssistEx payment screen with it; the
     * outcome arrives in onActivityResult.
     */
    public void yiPrePay(double fee) {
        RetrofitUtils.createApi(ApiService.class).unionPay(
                DriverApp.getInstance().getDriverInfo().employToken,"android",fee)
                .enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        // Removes every double quote from the data's text form, so a quoted JSON
                        // string becomes the bare order number.
                        String orderInfo = normalBody.data.toString().replace("\"","");
                        UPPayAssistEx.startPay(PayCentreActivity.this, null, null, orderInfo, "00");
                    }else {
                        ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, normalBody.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, -100));
            }
        });

    }

    /**
     * Runs on first display and each time the activity returns to the front, for example after a
     * payment app closes, so the balance shown is fresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getEmploy();
    }

    /**
     * Created on the main thread as a field, so messages from the pay thread are handled on the
     * main thread, where toasts and finish() can run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    //支付
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.resultStatus;

                    // 判断resultStatus 为9000则代表支付成功
                    if (resultStatus.equals("9000")) {
                        Toast.makeText(PayCentreActivity.this, getString(R.string.pay_succeed),
                                Toast.LENGTH_SHORT).show();
                        // Closes the page only on success; every other status leaves it open for
                        // another try.
                        PayCentreActivity.this.finish();
                    } else {
                        // Each known failure status gets its own string resource; a status not
                        // listed here shows nothing.
                        if(resultStatus.equals("4000")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.system_exception),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4001")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.data_format_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4003")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.can_not_use_zfb),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4004")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.remove_bind),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4005")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.bind_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4006")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.pay_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("4010")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.re_bind),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("6000")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.upgrade),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("6001")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.cancel_pay),
                                    Toast.LENGTH_SHORT).show();
                        }
                        if(resultStatus.equals("7001")){
                            Toast.makeText(PayCentreActivity.this, getString(R.string.web_pay_fail),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                // Cases 292 to 294 each treat obj as a BaseResponse and show its code and message
                // joined by a colon.
                case 292:
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    Toast.makeText(PayCentreActivity.this, baseResponse.getRes_code() + ":" + baseResponse.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
                case 293:
                    BaseResponse baseResponse2 = (BaseResponse) msg.obj;
                    Toast.makeText(PayCentreActivity.this, baseResponse2.getRes_code() + ":" + baseResponse2.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
                case 294:
                    BaseResponse baseResponse3 = (BaseResponse) msg.obj;
                    Toast.makeText(PayCentreActivity.this, baseResponse3.getRes_code() + ":" + baseResponse3.getRes_message(), Toast.LENGTH_SHORT).show();
                    break;
            }
            // Returning false passes the message on to Handler.handleMessage, which this plain
            // Handler does not override.
            return false;
        }
    });

    /**
     * Fetches the driver's record, replaces driverInfo with it, stamps the update time, calls
     * updateBasic and shows the new balance.
     */
    public void getEmploy(){
        RetrofitUtils.createApi(ApiService.class).getEmploy(
                DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new retrofit2.Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        // Gson maps the data onto a new DriverInfo, so fields missing from the
                        // response keep DriverInfo's defaults and none of the old values.
                        driverInfo = gson.fromJson(normalBody.data,DriverInfo.class);
                        // The local clock at the time the response arrives, not a time sent by the
                        // server.
                        driverInfo.updateTime = System.currentTimeMillis();
                        driverInfo.updateBasic();
                        pay_balance.setText(driverInfo.virtual+ "");
                    }else {
                        ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, normalBody.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(PayCentreActivity.this, RetrofitUtils.codeString(PayCentreActivity.this, -100));
            }
        });
    }

    /**
     * The first check returns early and the pay_result checks ignore case; any value other than
     * success, fail or cancel shows no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//银联支付结果
        if (data == null) {
            return;
        }

        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str_result = data.getExtras().getString("pay_result");
        if(str_result.equalsIgnoreCase("success")){
            ToastUtil.showMessage(this, "支付成功");
        } else if (str_result.equalsIgnoreCase("fail")) {
            ToastUtil.showMessage(this, "支付失败！");
        } else if (str_result.equalsIgnoreCase("cancel")) {
            ToastUtil.showMessage(this, "你已取消了本次订单的支付！");
        }
    }
}
