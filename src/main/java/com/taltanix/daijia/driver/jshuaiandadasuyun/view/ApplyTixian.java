/*
 * Lets a driver withdraw virtual income to a bank account. onCreate shows the cached balance and
 * account details, then getEmployBefore reloads the driver record from the server and redraws
 * both, closing the screen if that fails. While the amount is typed, a watcher checks it with
 * moneyLegal and caps it at the balance. The submit button repeats the check, validates the
 * account fields when the edit block is showing, asks for confirmation when the remaining balance
 * would fall below the configured minimum, and passes the amount to apply. driverInfo, the three
 * account strings and isEditConShow are the state these steps share.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DriverInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.AddSpaceTextWatcher;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class ApplyTixian extends BaseActivity {

    /**
     * 当前可用的虚拟收入
     */
    @Bind(R.id.pay_balance)
    TextView payBalance;
    @Bind(R.id.edit_money)
    EditText editMoney;
    @Bind(R.id.btn_tixian)
    Button btnTixian;

    @Bind(R.id.edit_con)
    LinearLayout editCon;// 账户信息编辑模块
    @Bind(R.id.edit_bank)
    EditText editBank;
    @Bind(R.id.edit_card_no)
    EditText editCardNo;
    @Bind(R.id.edit_card_name)
    EditText editCusName;

    @Bind(R.id.txt_con)
    LinearLayout txtCon;// 账户信息文本模块
    @Bind(R.id.bank_txt)
    TextView bankTxt;
    @Bind(R.id.card_no_txt)
    TextView cardTxNo;
    @Bind(R.id.cus_name)
    TextView cusNameTxt;

    @Bind(R.id.tixian_hint)
    TextView tixianHint;// 提现提示，未输入金额时显示
    @Bind(R.id.illegal_hint)
    TextView illegalHint;// 用于表示输入的金额不符合规则分配要求

    /**
     * Account details sent with the withdrawal request. initCusInfo loads them from the stored
     * driver record, and the submit handler overwrites them from the edit fields whenever the edit
     * block is showing.
     */
    private String bankName;
    private String cardNo;
    private String cusName;

    /**
     * Source of the balance read by the amount watcher and the submit handler; it starts as the
     * app's cached record and getEmployBefore replaces it with the server copy.
     */
    DriverInfo driverInfo;

    /**
     * True when the editable account block is showing, which makes submit read and require all
     * three edit fields. change() sets it, and so does initCusInfo when the stored details are
     * incomplete; nothing here sets it back to false.
     */
    private boolean isEditConShow = false;

    /**
     * Switches from the read-only account summary to the edit fields, which initCusInfo has
     * already filled when the stored values were complete.
     */
    @OnClick(R.id.change_info)
    void change() {
        txtCon.setVisibility(View.GONE);
        editCon.setVisibility(View.VISIBLE);
        isEditConShow = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        setStateBar();
        ButterKnife.bind(this);
        // Uses the app's cached driver record so the balance shows at once; getEmployBefore below
        // replaces it with fresh data.
        driverInfo = DriverApp.getInstance().getDriverInfo();
        payBalance.setText(driverInfo.virtual);

        initCusInfo();

        getEmployBefore();

        // 输入金额超过可用余额时，回填为可用余额（余额为负时回填0）
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tempStr = s.toString();
                // A non-empty amount hides the general hint and shows or hides the rule warning;
                // an empty field does the reverse.
                if (StringUtils.isNotBlank(tempStr)) {
                    if (moneyLegal()) {
                        illegalHint.setVisibility(View.GONE);
                    } else {
                        illegalHint.setVisibility(View.VISIBLE);
                    }
                    tixianHint.setVisibility(View.GONE);
                    // Unparsable input such as a lone "." leaves givenMoney at 0, and a blank or
                    // unparsable balance counts as 0, so neither case triggers the cap below.
                    Double givenMoney = 0d;
                    try {
                        givenMoney = Double.parseDouble(tempStr);
                    } catch (Exception e) {

                    }

                    double virtual = 0;
                    if (StringUtils.isNotBlank(driverInfo.virtual)) {
                        try {
                            virtual = Double.parseDouble(driverInfo.virtual);
                        } catch (Exception e) {
                        }
                    }

                    if (givenMoney > virtual) {
                        // setText runs this watcher again, and the givenMoney != 0 check stops
                        // that loop: after "0" is written, 0 still exceeds a negative balance, but
                        // the field is not reset again. A zero balance matches neither branch, so
                        // the amount is left as typed.
                        if (virtual < 0 && givenMoney != 0) {
                            editMoney.setText("0");
                        } else if (virtual > 0) {
                            // Example: with balance "80" and input 100, the field becomes "80.0";
                            // the nested watcher call finds 80 not greater than 80 and stops. The
                            // cursor is then moved to the end.
                            editMoney.setText(String.valueOf(virtual));
                            editMoney.setSelection(String.valueOf(virtual).length());
                        }

                    }
                } else {
                    tixianHint.setVisibility(View.VISIBLE);
                    illegalHint.setVisibility(View.GONE);
                }
            }
        });

        btnTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = "";
                try {
                    money = editMoney.getText().toString();
                } catch (Exception e) {

                }
                // moneyLegal also recolours the amount, so an invalid amount stops here before any
                // account checks.
                if (!moneyLegal()) {//检查输入的金额是否符合要求
                    illegalHint.setVisibility(View.VISIBLE);
                } else {
                    if (isEditConShow) {
                        bankName = editBank.getText().toString();
                        cusName = editCusName.getText().toString();
                        cardNo = editCardNo.getText().toString();
                        // Checks run in the order bank, name, card number, and only the first
                        // blank field is reported.
                        if (StringUtils.isBlank(bankName)) {
                            ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_bank));
                            return;
                        }
                        if (StringUtils.isBlank(cusName)) {
                            ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_card_name));
                            return;
                        }
                        if (StringUtils.isBlank(cardNo)) {
                            ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_card_no));
                            return;
                        }
                    }
                    if (StringUtils.isNotBlank(money)) {
                        // moneyLegal has already parsed this same text successfully, so this parse
                        // does not throw.
                        final Double money_d = Double.parseDouble(money);
                        // A blank or missing cached balance counts as 0, as in the watcher.
                        double virtual = 0;
                        try {
                            virtual = Double.parseDouble(driverInfo.virtual);
                        } catch (Exception e) {
                        }
                        if (money_d <= 0) {
                            ToastUtil.showMessage(ApplyTixian.this, getResources().getString(R.string.apply_hint_0));
                        } else if (virtual - money_d < SettingInfo.findOne().lowestWorkVirtual) {
                            new AlertDialog.Builder(ApplyTixian.this)
                                    .setTitle(getString(R.string.hint))
                                    .setMessage(getString(R.string.lowest_money))
                                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            apply(money_d);
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        } else {
                            apply(money_d);
                        }
                    } else {
                        ToastUtil.showMessage(ApplyTixian.this, getString(R.string.apply_hint));
                    }
                }
            }
        });
    }

    /**
     * 初始化账户信息
     */
    private void initCusInfo() {
        //卡号、开户行、姓名
        bankName = DriverApp.getInstance().getDriverInfo().bankName;
        // Account details are read through DriverApp, while the hint text below comes from the
        // driverInfo field.
        cardNo = DriverApp.getInstance().getDriverInfo().bankNo;
        cusName = DriverApp.getInstance().getDriverInfo().skrName;
        tixianHint.setText(driverInfo.remarks);

        // The summary is shown only when all three details are present. Both the text views and
        // the edit fields are filled so that change() opens with the same values; otherwise the
        // edit block is shown and submit will require the fields.
        if (StringUtils.isNotBlank(bankName) &&
                StringUtils.isNotBlank(cardNo) && StringUtils.isNotBlank(cusName)) {
            txtCon.setVisibility(View.VISIBLE);
            editCon.setVisibility(View.GONE);
            bankTxt.setText(bankName);
            editBank.setText(bankName);

            cardTxNo.setText(cardNo);
            editCardNo.setText(cardNo);

            cusNameTxt.setText(cusName);
            editCusName.setText(cusName);
        } else {
            txtCon.setVisibility(View.GONE);
            editCon.setVisibility(View.VISIBLE);
            isEditConShow = true;
        }

        // Watches the card-number field; each value the watcher reports through onChanged replaces
        // the bank field's text.
        new AddSpaceTextWatcher(this, editCardNo, 48).setBinChangedListener(new AddSpaceTextWatcher.onBinChangedListener() {
            @Override
            public void onChanged(String bin) {
                editBank.setText(bin);
            }
        });
    }

    /**
     * 判断输入的金额是否符合业务逻辑（金额区间、金额基数）
     *
     * @return 返回真则允许提现，返回假，不允许提现
     */
    private boolean moneyLegal() {
        // A valid amount is non-blank, lies within startQuota..endQuota inclusive and is an exact
        // multiple of moneyBase. Example with range 100..1000 and base 50: 150 turns white and
        // passes, while 125 leaves remainder 25 and turns orange. Blank or unparsable text returns
        // false without changing the colour.
        String str = editMoney.getText().toString();
        SettingInfo settingInfo = SettingInfo.findOne();
        boolean notEmpty = StringUtils.isNotBlank(str);
        try {
            if (notEmpty) {
                //检查输入金额是否在金额约束区间内且为金额基数的整数倍
                double money = Double.parseDouble(str);
                if (money >= settingInfo.startQuota && money <= settingInfo.endQuota && money % settingInfo.moneyBase == 0) {
                    editMoney.setTextColor(getResources().getColor(R.color.white));
                    return true;
                } else {
                    editMoney.setTextColor(getResources().getColor(R.color.orange));
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 提现
     *
     * @param money 需要提现的金额
     */
    private void apply(Double money) {
        // The loading indicator stays up until a callback hides it. A non-200 status is routed to
        // onFailure, which hides it and reports the generic code -100.
        showLoading(false);
        RetrofitUtils.createApi(ApiService.class)
                .applyEnchashment(DriverApp.getInstance().getDriverInfo().employToken, money, bankName, cardNo, cusName)
                .enqueue(new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        hideLoading();
                        NormalBody body = response.body();
                        // Code 0 means success: the driver record is refreshed in the background
                        // and the screen closes at once. Any other code is shown via codeString,
                        // and the screen stays open for another try.
                        if (body.code == 0) {
                            ToastUtil.showMessage(ApplyTixian.this, getResources().getString(R.string.apply_success));
                            getEmploy();
                            finish();
                        } else {
                            ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, body.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, -100));
                    }
                });
    }

    /**
     * Refreshes the stored driver record after a withdrawal without touching any view, which
     * matters because apply finishes the activity right after calling it; failures are ignored.
     */
    public void getEmploy() {
        RetrofitUtils.createApi(ApiService.class)
                .getEmploy(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            Gson gson = new Gson();
                            DriverInfo info = gson.fromJson(body.data, DriverInfo.class);
                            info.updateTime = System.currentTimeMillis();
                            info.updateBasic();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {

                    }
                });
    }

    /**
     * Unlike getEmploy, this result replaces the driverInfo field and redraws the balance and
     * account details through initCusInfo. Any error code or network failure closes the screen,
     * since the amount checks depend on this balance.
     */
    public void getEmployBefore() {
        showLoading(false);
        RetrofitUtils.createApi(ApiService.class)
                .getEmploy(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new retrofit2.Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // A non-200 status takes the failure path, which hides the loading
                        // indicator and finishes the activity.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        hideLoading();
                        NormalBody body = response.body();
                        if (body.code == 0) {
                            Gson gson = new Gson();
                            driverInfo = gson.fromJson(body.data, DriverInfo.class);
                            driverInfo.updateTime = System.currentTimeMillis();
                            driverInfo.updateBasic();
                            payBalance.setText(driverInfo.virtual);
                            initCusInfo();
                        } else {
                            ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, body.code));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        hideLoading();
                        ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, -100));
                        finish();
                    }
                });
    }

}
