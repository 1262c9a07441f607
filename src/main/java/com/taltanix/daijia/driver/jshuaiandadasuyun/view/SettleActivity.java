/*
 * Runs the end-of-trip settlement screen for a driver order of one of five types (daijia,
 * zhuanche, errand, freight, zhuanxian), chosen by the orderType intent extra. onCreate loads the
 * local order records, and onStart asks the server for the passenger's settlement info, which
 * completeTaskCallBack passes to Handler message 0 to fill the fee views. The driver adjusts three
 * whole-number extras (guoluFee, yuancFee, otherFee); showCash turns them into the post_paid
 * figure. btn_settle first confirms the fees through confirmTask_n, and once the server answers
 * waitfinish it offers payment methods that go to finishTask. While the order sits at subStatus 6,
 * checkTask and message 2 poll every 10 to 20 seconds until the server reports payment, and then
 * the local order is deleted and every order screen closes.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.CompleteTaskInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.HYOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.UploadBean;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZCOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.ZXOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.push.GDetailService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtilsWx;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ActionSheet;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.CusDetailDialog;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * orderId, orderType, baseOrder, dynamicOrder and canNext come from OrderBaseActivity and are
 * shared state for every method here. The activity is its own click listener for the plus/minus
 * icons, the customer row and btn_settle.
 */
public class SettleActivity extends OrderBaseActivity implements View.OnClickListener {

    public static int QR_WIDTH = 200;
    public static int QR_HEIGHT = 200;

    @Bind(R.id.customer_detail)
    RelativeLayout customer_detail;
    @Bind(R.id.customer_name)
    TextView customer_name;
    @Bind(R.id.customer_type)
    TextView customer_type;
    @Bind(R.id.pre_money)
    TextView pre_money;
    @Bind(R.id.post_paid)
    TextView post_paid;
    @Bind(R.id.qb_money)
    TextView qb_money;
    @Bind(R.id.lc_money)
    TextView lc_money;
    @Bind(R.id.travel_time_money)
    TextView travel_time_money;
    @Bind(R.id.coupon_money)
    TextView coupon_money;
    @Bind(R.id.guolu_fee)
    EditText guolu_fee;
    @Bind(R.id.yuanc_fee)
    EditText yuanc_fee;
    @Bind(R.id.other_fee)
    EditText other_fee;
    @Bind(R.id.guolu_sub)
    ImageView guolu_sub;
    @Bind(R.id.guolu_add)
    ImageView guolu_add;
    @Bind(R.id.yuanc_sub)
    ImageView yuanc_sub;
    @Bind(R.id.yuanc_add)
    ImageView yuanc_add;
    @Bind(R.id.other_sub)
    ImageView other_sub;
    @Bind(R.id.other_add)
    ImageView other_add;
    @Bind(R.id.drive_dis)
    TextView drive_dis;
    @Bind(R.id.drive_time)
    TextView drive_time;
    @Bind(R.id.qr_img)
    ImageView qr_img;
    @Bind(R.id.hint_qr)
    TextView hint_qr;
    @Bind(R.id.btn_settle)
    Button btn_settle;
    @Bind(R.id.wait_time)
    TextView wait_time;
    @Bind(R.id.wait_time_money)
    TextView wait_time_money;
    @Bind(R.id.edit_remark)
    EditText edit_remark;
    @Bind(R.id.coupon_container)
    RelativeLayout couponContainer;

    @Bind(R.id.goods_con)
    RelativeLayout goodsCon;
    @Bind(R.id.goods_fee)
    TextView goodsFeeTxt;
    @Bind(R.id.thanks_con)
    RelativeLayout thanksCon;
    @Bind(R.id.thanks_fee)
    TextView thanksFeeTxt;

    /**
     * The pattern ######0.0 prints at least one integer digit and exactly one decimal, so 12.345
     * shows as 12.3 and 0.04 as 0.0. showCash parses this formatter's output back into a number,
     * so changing the pattern also changes the discount arithmetic.
     */
    DecimalFormat df;
    /**
     * The driver's extras in whole units. The minus icons stop them at 0, the plus icons and
     * MyWatcher set them, and confirmTask_n adds all three to shouldCash for realCash.
     */
    private int yuancFee;
    private int guoluFee;
    private int otherFee;
    /**
     * Starts as an empty instance so that showCash and the dialog have an object before the server
     * answers. completeTaskCallBack replaces it with the parsed response.
     */
    private CompleteTaskInfo completeTaskInfo;
    /**
     * Created once in initCallBack during onCreate and reused for every request of their kind. Any
     * code that enqueues a request must run after that point.
     */
    private Callback<NormalBody> completeTaskCallBack;
    private Callback<NormalBody> confirmTaskCallBack;
    private Callback<NormalBody> finishTaskCallBack;
    private Callback<NormalBody> checkTaskCallBack;

    /**
     * This Handler is built as a field while the activity is constructed on the main thread, so
     * its messages run there and may touch views. Message 0 fills the screen, 1 reveals hint_qr
     * and 2 schedules the next payment poll. Returning false also lets Handler's own handleMessage
     * run, which does nothing for a plain Handler.
     */
    Handler hanler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    /** 赋值 */
                    customer_name.setText(baseOrder.passengerName);
                    // pro is the prepaid amount. For errand orders whose goods and thanks money is
                    // already paid (payed true), that money is shown as part of it: preyMoney 20
                    // with goodsCash 30 and thanksCash 5 displays 55.0 followed by the yuan
                    // string.
                    double pro = completeTaskInfo.preyMoney;
                    if (orderType.equals("errand")){
                        goodsCon.setVisibility(View.VISIBLE);
                        thanksCon.setVisibility(View.VISIBLE);

                        PTOrder ptOrder = PTOrder.findByID(orderId);
                        goodsFeeTxt.setText(ptOrder.goodsCash + getString(R.string.yuan));
                        thanksFeeTxt.setText(ptOrder.thanksCash+getString(R.string.yuan));

                        if (completeTaskInfo.payed){
                            pro+=ptOrder.goodsCash;
                            pro+=ptOrder.thanksCash;
                        }
                    }
                    pre_money.setText(pro + getString(R.string.yuan));
                    // At this point the three extras are usually still 0, so this shows the
                    // balance before any driver change.
                    post_paid.setText(df.format(showCash()));
                    qb_money.setText(df.format(dynamicOrder.qbFee) + getString(R.string.yuan));
                    // The mileage line adds changedFee to disFee. confirmTask_n sends changedFee
                    // again on its own as justMoney.
                    lc_money.setText(df.format(dynamicOrder.disFee + dynamicOrder.changedFee) + getString(R.string.yuan));
                    travel_time_money.setText(df.format(dynamicOrder.travalTimeCost)
                            + getString(R.string.yuan));
                    customer_type.setText(completeTaskInfo.passengerType);
                    // mileage is in metres: 12345 becomes 12.345 and shows as (12.3 followed by
                    // the gongli2 string).
                    drive_dis.setText("(" + df.format(dynamicOrder.mileage / 1000.0) + getString(R.string.gongli2) + ")");
                    drive_time.setText("(" + dynamicOrder.travelTime + getString(R.string.minute) + ")");

                    wait_time.setText("(" + dynamicOrder.waitedTime + getString(R.string.minute) + ")");
                    wait_time_money.setText(df.format(dynamicOrder.waitFee) + getString(R.string.yuan));


                    // A coupon amount takes precedence over a discount. Only when both are 0 does
                    // the no_coupon text appear; a discount of 8 shows as 8 plus the zhe string.
                    if (completeTaskInfo.couponMoney == 0 && completeTaskInfo.discount == 0) {
                        coupon_money.setText(getString(R.string.no_coupon));
                    } else if (completeTaskInfo.couponMoney != 0) {
                        coupon_money.setText(completeTaskInfo.couponMoney + getString(R.string.yuan));
                    } else if (completeTaskInfo.discount != 0) {
                        coupon_money.setText(completeTaskInfo.discount + getString(R.string.zhe));

                    }
                    // Restores what was stored when the server answered waitfinish. Each setText
                    // on a fee field fires MyWatcher, which resets that fee to 0 because subStatus
                    // is not 4 and rewrites post_paid. post_paid must therefore be set after the
                    // three fee fields, or the stored amount would be overwritten.
                    if (dynamicOrder.subStatus == 6) {//收了一半钱
                        guolu_fee.setText(String.valueOf(dynamicOrder.guoluFee));
                        yuanc_fee.setText(String.valueOf(dynamicOrder.yuancFee));
                        other_fee.setText(String.valueOf(dynamicOrder.otherFee));
                        post_paid.setText(String.valueOf(dynamicOrder.postPaid));
                        edit_remark.setText(dynamicOrder.memo);
                    }
                }
                break;

                case 1: {
                    /** 显示标题 */
                    hint_qr.setVisibility(View.VISIBLE);
                }
                break;
                case 2: {
                    /** 10到20秒 请求一次 */
                    // Only one poll is pending: the one this replaces is cancelled.
                    if (runnable != null) {
                        hanler.removeCallbacks(runnable);
                    }
                    // Each tick dispatches on the order's type to checkTask. An unrecognised type
                    // sends no request, so nothing triggers the next message 2 and polling ends.
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            if (dynamicOrder.orderType.equals("daijia")) {
                                //代驾订单
                                checkTask(orderId, "daijia");
                            } else if (dynamicOrder.orderType.equals("zhuanche")) {
                                //专车订单
                                checkTask(orderId, "zhuanche");
                            } else if (dynamicOrder.orderType.equals("freight")) {
                                //货运订单
                                checkTask(orderId, "freight");
                            } else if (dynamicOrder.orderType.equals("errand")) {
                                //跑腿订单
                                checkTask(orderId, "errand");
                            } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                            //专线订单
                            checkTask(orderId, "zhuanxian");
                        }
                        }
                    };
                    // While the screen is stopped no poll is posted, so polling pauses. onStart
                    // calls initView, which calls checkTask again for subStatus 6 orders and
                    // restarts the loop.
                    if (actIsShowing) {
                        // nextInt(20) gives 0 to 19, and % 11 folds that to 0 to 10, so the delay
                        // is 10 to 20 seconds. For example, a draw of 15 gives 15 % 11 = 4, so the
                        // next poll runs after 14000 ms.
                        hanler.postDelayed(runnable, (10 + new Random().nextInt(20) % 11) * 1000);
                    }
                }

                break;
                default:
                    break;
            }

            return false;
        }
    });
    Runnable runnable;
    /**
     * True between onStart and onStop. It decides whether message 2 may post a delayed poll.
     */
    private boolean actIsShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base class reports the order cannot continue, the activity closes every order
        // screen and finishes itself without inflating the layout. None of the fields below are
        // set in that case.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        } else {
            setContentView(R.layout.activity_settle);
            setStateBar();
            ButterKnife.bind(this);
            // A missing orderId extra yields 0. The order record, base order and callbacks must
            // all exist before onStart, because initView then reads dynamicOrder and enqueues
            // against completeTaskCallBack.
            orderId = getIntent().getLongExtra("orderId", 0L);
            orderType = getIntent().getStringExtra("orderType");
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            completeTaskInfo = new CompleteTaskInfo();
            getBaseOrder();
            initCallBack();
            df = new DecimalFormat("######0.0");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Set before initView so that a poll started by its checkTask call is allowed to
        // reschedule itself.
        actIsShowing = true;
        initView();
    }

    private void initCallBack() {
        // Answers the fee confirmation. When code is 0, data holds a result string: hasfinished
        // means the order is done, and waitfinish means it now waits for the passenger's payment.
        // Code -2 means the server removed the order, any other code is shown through codeString,
        // and a non-200 status or a failure shows the -100 message.
        confirmTaskCallBack = new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, retrofit2.Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        /**结算结束 结算躺窗*/
                        String result = normalBody.data.getAsString();
                        // Raising shouldCash and saving it happens before the result is examined,
                        // so both outcomes, the later balance check in onClick and a restarted
                        // screen all see the total that includes the three extras.
                        dynamicOrder.shouldCash += guoluFee + yuancFee + otherFee;//预计用户付费增加
                        dynamicOrder.updateFee();
                        if (result.equals("hasfinished")) {
                            ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                            // Re-reads the order from storage before deleting it. If it is already
                            // gone, nothing is deleted but the order screens still close.
                            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                            if (dynamicOrder != null) {
                                //删除订单
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                            AppManager.getAppManager().finishAllOrderActivity();
                        } else if (result.equals("waitfinish")) {//收了一半钱

                            // Saving subStatus 6 with isCheck 2 is what makes initView show this
                            // locked state and restart polling when the screen opens again.
                            dynamicOrder.subStatus = 6;
                            dynamicOrder.isCheck = 2;
                            dynamicOrder.updateSubStatusAndCheck();
                            btn_settle.setText(getString(R.string.pay2));
                            guolu_fee.setEnabled(false);
                            yuanc_fee.setEnabled(false);
                            other_fee.setEnabled(false);
                            edit_remark.setEnabled(false);
                            guolu_fee.setFocusable(false);
                            yuanc_fee.setFocusable(false);
                            other_fee.setFocusable(false);
                            edit_remark.setFocusable(false);
                            guolu_add.setVisibility(View.GONE);
                            guolu_sub.setVisibility(View.GONE);
                            yuanc_sub.setVisibility(View.GONE);
                            yuanc_add.setVisibility(View.GONE);
                            other_sub.setVisibility(View.GONE);
                            other_add.setVisibility(View.GONE);
                            dynamicOrder.guoluFee = guoluFee;
                            dynamicOrder.yuancFee = yuancFee;
                            dynamicOrder.otherFee = otherFee;
                            // post_paid holds df output such as 35.0, so it parses back into a
                            // double. The stored value is what message 0 later shows for a
                            // subStatus 6 order.
                            dynamicOrder.postPaid = Double.parseDouble(post_paid.getText().toString());
                            dynamicOrder.memo = edit_remark.getText().toString();
                            dynamicOrder.updateConfirm();
                            // Polls once right away; from then on checkTaskCallBack keeps
                            // rescheduling through message 2.
                            if (dynamicOrder.orderType.equals("daijia")) {
                                //代驾订单
                                checkTask(orderId, "daijia");
                            } else if (dynamicOrder.orderType.equals("zhuanche")) {
                                //专车订单
                                checkTask(orderId, "zhuanche");
                            } else if (dynamicOrder.orderType.equals("errand")) {
                                //跑腿订单
                                checkTask(orderId, "errand");
                            } else if (dynamicOrder.orderType.equals("freight")) {
                                //货运订单
                                checkTask(orderId, "freight");
                            } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                                //专线订单
                                checkTask(orderId, "zhuanxian");
                            }
                        }
                    } else if (normalBody.code == -2) {
                        ToastUtil.showMessage(SettleActivity.this, getString(R.string.order_remove));
                        AppManager.getAppManager().finishAllOrderActivity();
                    } else {
                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, normalBody.code));
                    }
                } else {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
            }
        };

        // Loads the settlement info for the screen. Any error, non-200 status or failure closes
        // every order screen, since the fee views cannot be filled without this data.
        completeTaskCallBack = new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, retrofit2.Response<NormalBody> response) {

                if (response.code() == 200) {
                    NormalBody normalBody = response.body();
                    hideLoading();
                    if (normalBody.code == 0) {
                        Gson gson = new Gson();
                        // The data element is mapped onto CompleteTaskInfo by field name. Message
                        // 0 then reads it on the Handler.
                        completeTaskInfo = gson.fromJson(normalBody.data, CompleteTaskInfo.class);
                        hanler.sendEmptyMessage(0);
                    } else {

                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, normalBody.code));
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                } else {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                    AppManager.getAppManager().finishAllOrderActivity();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                AppManager.getAppManager().finishAllOrderActivity();
            }
        };
        // Polls whether the passenger has paid. Only a 200 status with code 0 and a true data
        // value ends the loop. A false value, another code, another status or a failure each send
        // message 2 to schedule the next poll, so polling continues until payment or until the
        // screen stops.
        checkTaskCallBack = new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, retrofit2.Response<NormalBody> response) {
                if (response.code() == 200) {
                    Log.e("checkTaskCallBack", "checkTaskCallBack");
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        Boolean result = normalBody.data.getAsBoolean();
                        if (result) {
                            ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                            if (dynamicOrder != null) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                            AppManager.getAppManager().finishAllOrderActivity();
                        } else {
                            hanler.sendEmptyMessage(2);
                        }

                    } else {
                        hanler.sendEmptyMessage(2);//继续等待订单支付
                    }
                } else {
                    hanler.sendEmptyMessage(2);//继续等待订单支付
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hanler.sendEmptyMessage(2);//继续等待订单支付
            }
        };
        // Completes payment with the chosen method. On code 0 the pending poll is cancelled before
        // the order is deleted, so a poll cannot fire for an order that no longer exists. Code -59
        // shows its message and also opens PayCentreActivity.
        finishTaskCallBack = new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, retrofit2.Response<NormalBody> response) {
                hideLoading();
                if (response.code() == 200) {
                    NormalBody normalBody = response.body();
                    if (normalBody.code == 0) {
                        if (runnable != null) {
                            hanler.removeCallbacks(runnable);
                        }
                        ToastUtil.showMessage(SettleActivity.this, getString(R.string.jiesuan_complete));
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        if (dynamicOrder != null) {
                            dynamicOrder.delete();
                            OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                        }
                        // Tells GDetailService listeners that order lists have changed. This is
                        // only done on this path; the other completion paths delete and close
                        // without broadcasting.
                        sendBroadcast(new Intent(GDetailService.ORDER_REFRESH));
                        AppManager.getAppManager().finishAllOrderActivity();
                    } else {

                        ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, normalBody.code));
                        if (normalBody.code == -59) {
                            Intent intent = new Intent(SettleActivity.this, PayCentreActivity.class);
                            startActivity(intent);
                        }

                    }
                } else {
                    ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

                ToastUtil.showMessage(SettleActivity.this, RetrofitUtils.codeString(SettleActivity.this, -100));
                hideLoading();
            }
        };

    }

    /**
     * Runs on every onStart: it refetches the settlement info, applies the setting and subStatus
     * locks, then attaches listeners. The first branch tests the orderType field and the others
     * test dynamicOrder.orderType; both come from the same extra.
     */
    private void initView() {

        if (orderType.equals("daijia")) {
            getMemberInfo(orderId, "daijia");
        } else if (dynamicOrder.orderType.equals("zhuanche")) {
            //专车订单
            getMemberInfo(orderId, "zhuanche");
        } else if (dynamicOrder.orderType.equals("freight")) {
            //货运订单
            getMemberInfo(orderId, "freight");
        } else if (dynamicOrder.orderType.equals("errand")) {
            //跑腿订单
            getMemberInfo(orderId, "errand");
        }else if (dynamicOrder.orderType.equals("zhuanxian")) {
            //专线订单
            getMemberInfo(orderId, "zhuanxian");
        }

        // When the settings forbid changing the cash, the three fee inputs and their icons are
        // disabled, but edit_remark stays editable.
        if (!SettingInfo.findOne().allowModifyCash) {
            yuanc_add.setEnabled(false);
            yuanc_sub.setEnabled(false);
            guolu_add.setEnabled(false);
            guolu_sub.setEnabled(false);
            other_add.setEnabled(false);
            other_sub.setEnabled(false);
            guolu_fee.setEnabled(false);
            guolu_fee.setFocusable(false);
            yuanc_fee.setEnabled(false);
            yuanc_fee.setFocusable(false);
            other_fee.setEnabled(false);
            other_fee.setFocusable(false);
        }
        // Same lock as the waitfinish branch of confirmTaskCallBack: fee inputs and remark are
        // frozen, the icons hidden, btn_settle shows pay2, and polling restarts.
        if (dynamicOrder.subStatus == 6) {//设置收了一半钱的效果
            btn_settle.setText(getString(R.string.pay2));
            guolu_fee.setEnabled(false);
            yuanc_fee.setEnabled(false);
            other_fee.setEnabled(false);
            edit_remark.setEnabled(false);
            guolu_fee.setFocusable(false);
            yuanc_fee.setFocusable(false);
            other_fee.setFocusable(false);
            edit_remark.setFocusable(false);
            guolu_add.setVisibility(View.GONE);
            guolu_sub.setVisibility(View.GONE);
            yuanc_sub.setVisibility(View.GONE);
            yuanc_add.setVisibility(View.GONE);
            other_sub.setVisibility(View.GONE);
            other_add.setVisibility(View.GONE);

            if (dynamicOrder.orderType.equals("daijia")) {
                //代驾订单
                checkTask(orderId, "daijia");
            } else if (dynamicOrder.orderType.equals("zhuanche")) {
                //专车订单
                checkTask(orderId, "zhuanche");
            } else if (dynamicOrder.orderType.equals("freight")) {
                //货运订单
                checkTask(orderId, "freight");
            } else if (dynamicOrder.orderType.equals("errand")) {
                //跑腿订单
                checkTask(orderId, "errand");
            } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                //专线订单
                checkTask(orderId, "zhuanxian");
            }
        }
        guolu_sub.setOnClickListener(this);
        guolu_add.setOnClickListener(this);
        yuanc_sub.setOnClickListener(this);
        yuanc_add.setOnClickListener(this);
        other_sub.setOnClickListener(this);
        other_add.setOnClickListener(this);
        customer_detail.setOnClickListener(this);
        // The watcher index selects which extra it writes: 0 guoluFee, 1 yuancFee, 2 otherFee.
        guolu_fee.addTextChangedListener(new MyWatcher(0));
        yuanc_fee.addTextChangedListener(new MyWatcher(1));
        other_fee.addTextChangedListener(new MyWatcher(2));
        guolu_fee.setOnFocusChangeListener(new MyFocusLinstener());
        yuanc_fee.setOnFocusChangeListener(new MyFocusLinstener());
        other_fee.setOnFocusChangeListener(new MyFocusLinstener());
        btn_settle.setOnClickListener(this);
    }

    /**
     * Returns the amount shown in post_paid. Example with no discount or coupon: shouldCash 100,
     * yuancFee 0, otherFee 0, preyMoney 50, guoluFee 5. Then returnMoney = 0 + 50 - 100 = -50 and
     * fl = -50 - 5 = -55, so the method returns 55. An unpaid errand order subtracts goodsCash and
     * thanksCash from fl, which raises the result by those amounts.
     */
    private double showCash() {

        long dazheMoney = 0;
        //计算大折后的钱数
        if (completeTaskInfo.discount != 0) {
            // dazheMoney is the part removed by the discount, where discount is in tenths. For a
            // total of 100 with discount 8: 100 * 8 * 0.1 = 80.0, formatted as 80.0, so dazheMoney
            // = (long)(100 - 80) = 20. Rounding through df means a fractional total loses
            // precision before the cast to long.
            dazheMoney = (long) (SuanChuLaiMoney() - Double.parseDouble(df.format(SuanChuLaiMoney() * completeTaskInfo.discount * 0.1)));
            Log.e("dazheMoney", String.valueOf(dazheMoney));
        }
        double returnMoney = dazheMoney + (completeTaskInfo.preyMoney + completeTaskInfo.couponMoney) - SuanChuLaiMoney();
        // Caps a positive surplus at preyMoney. preyMoney 50, couponMoney 80 and a total of 60
        // give 70, which is cut to 50; with couponMoney 30 the result is 20 and stays.
        if (returnMoney > 0 && returnMoney > completeTaskInfo.preyMoney) {
            returnMoney = completeTaskInfo.preyMoney;
        }
        Log.e("returnMoney", String.valueOf(returnMoney));
        double fl = returnMoney - guoluFee;
        if (orderType.equals("errand")){
            PTOrder ptOrder = PTOrder.findByID(orderId);
            if (!completeTaskInfo.payed){
                fl-=ptOrder.goodsCash;
                fl-=ptOrder.thanksCash;
            }
        }
        // Negates so that a shortfall shows as positive. A zero result is returned as is, so it is
        // not turned into -0.0, which df would print with a minus sign.
        if (fl != 0) {
            return -fl;
        } else {
            return fl;
        }

    }

    /**
     * Total before the road fee: shouldCash plus the other and yuanc extras. guoluFee is left out
     * here and subtracted on its own in showCash.
     */
    private double SuanChuLaiMoney() {
        return dynamicOrder.shouldCash + otherFee + yuancFee;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.customer_detail: {
                CusDetailDialog dialog = new CusDetailDialog();
                Bundle param = new Bundle();
                param.putSerializable("completeTaskInfo", completeTaskInfo);
                dialog.setArguments(param);
                dialog.show(getSupportFragmentManager(), "cus");
            }
            break;
            case R.id.guolu_sub:
                // The minus icons stop at 0. The plus icons have no limit of their own; the limits
                // are checked when btn_settle confirms.
                if (guoluFee > 0) {
                    guoluFee--;
                } else {
                    guoluFee = 0;
                }
                guolu_fee.setText("" + guoluFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.guolu_add:
                guoluFee++;
                guolu_fee.setText("" + guoluFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.yuanc_sub:
                if (yuancFee > 0) {
                    yuancFee--;
                } else {
                    yuancFee = 0;
                }

                yuanc_fee.setText("" + yuancFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.yuanc_add:
                yuancFee++;
                yuanc_fee.setText("" + yuancFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.other_sub:
                if (otherFee > 0) {
                    otherFee--;
                } else {
                    otherFee = 0;
                }
                other_fee.setText("" + otherFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.other_add:
                otherFee++;
                other_fee.setText("" + otherFee);
                post_paid.setText(df.format(showCash()));
                break;
            case R.id.btn_settle: {
                // The button's label selects the step. ensure_fee means the fees are not yet
                // confirmed; any other label, such as pay2 after waitfinish, opens the payment
                // sheet.
                if (btn_settle.getText().toString().equals(getString(R.string.ensure_fee))) {
                    SettingInfo settingInfo = SettingInfo.findOne();
                    // When settings require a memo, a blank or whitespace-only remark blocks
                    // confirmation.
                    if (settingInfo != null && settingInfo.mustMemberInfo && StringUtils.isBlank(edit_remark.getText().toString())) {
                        ToastUtil.showMessage(SettleActivity.this, getString(R.string.apply_memo));
                    } else {
                        // Rejects a road fee larger than shouldCash, e.g. shouldCash 40 with
                        // guoluFee 41. The next test caps shouldCash plus all three extras at
                        // 10000, so exactly 10000 is still accepted.
                        if (guoluFee > dynamicOrder.shouldCash) {
                            ToastUtil.showMessage(this, getString(R.string.max_50));
                        } else if (dynamicOrder.shouldCash + guoluFee + yuancFee + otherFee > 10000) {
                            /** 如果超过 10000 */
                            ToastUtil.showMessage(this, getString(R.string.max_10000));
                        } else {
                            confirmTask_n();
                        }
                    }
                    return;
                }
                List<String> titles = new ArrayList<String>();
                // Balance payment is offered only when the balance is strictly greater than the
                // total, so an exact match does not qualify. Confirming the fees already added the
                // extras to shouldCash.
                if (completeTaskInfo.virtual > dynamicOrder.shouldCash) {
                    /**显示余额支付按钮 */
                    titles.add(getString(R.string.user_yu_e));
                }
                // Each option is added only when its condition holds. If none apply, the sheet
                // shows only the cancel button.
                if (completeTaskInfo.overdraw) {
                    /** 显示欠单按钮 */
                    titles.add(getString(R.string.qiandan));
                }

                if (SettingInfo.findOne().openHelpPay){//商户代缴功能开关
                    titles.add(getString(R.string.driver_pay));
                }
                // The array keeps the order of titles, because MyActionSheetlinsenter maps the
                // tapped index back through this same array.
                String[] pays = new String[titles.size()];

                for (int i = 0; i < titles.size(); i++) {

                    pays[i] = titles.get(i);
                }
                ActionSheet.createBuilder(this, getSupportFragmentManager())
                        .setCancelButtonTitle(getString(R.string.cancel))
                        .setOtherButtonTitles(pays).setCancelableOnTouchOutside(true).setListener(new MyActionSheetlinsenter(pays)).show();


            }
            break;
            default:
                break;
        }

    }

    /**
     * Loads the order record from the table for its type. An unrecognised type leaves baseOrder as
     * it was.
     */
    public void getBaseOrder() {
        if (orderType.equals("daijia")) {
            baseOrder = DJOrder.findByID(orderId);
        } else if (orderType.equals("zhuanche")) {
            baseOrder = ZCOrder.findByID(orderId);
        } else if (orderType.equals("errand")) {
            baseOrder = PTOrder.findByID(orderId);
        } else if (orderType.equals("freight")) {
            baseOrder = HYOrder.findByID(orderId);
        } else if (orderType.equals("zhuanxian")) {
            baseOrder = ZXOrder.findByID(orderId);
        }
    }

    /**
     * Shows the loading view, which completeTaskCallBack hides on a 200 response. The sign is
     * computed from the map while it holds appKey then orderId; appId is added afterwards, so it
     * is not among the signed entries. The zhuanxian branch uses RetrofitUtils and sends only the
     * orderId.
     */
    private void getMemberInfo(long orderId, String orderType) {
        showLoading(false);
        //调乘客信息api
        LinkedHashMap<String, String> ps = new LinkedHashMap<>();
        ps.put("appKey", "YOUR_APP_KEY");
        ps.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(ps);
        ps.put("sign", sign);
        ps.put("appId", "YOUR_APP_ID");
        if (orderType.equals("daijia")){
            //代驾
            RetrofitUtilsWx.createApi(ApiService.class).completeTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(completeTaskCallBack);
        }else if (orderType.equals("zhuanche")){
            //专车
            RetrofitUtilsWx.createApi(ApiService.class).zcCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(completeTaskCallBack);
        }else if (orderType.equals("errand")){
            //跑腿
            RetrofitUtilsWx.createApi(ApiService.class).ptCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(completeTaskCallBack);
        }else if (orderType.equals("freight")){
            //货运
            RetrofitUtilsWx.createApi(ApiService.class).hyCompleteTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(completeTaskCallBack);
        }else if (orderType.equals("zhuanxian")){
            //专线
            RetrofitUtils.createApi(ApiService.class).zxCompleteTask(orderId)
                    .enqueue(completeTaskCallBack);
        }

    }


    /**
     * Shows no loading view, because it runs repeatedly in the background during polling. It signs
     * the same appKey and orderId pair as getMemberInfo, and zhuanxian again sends only the
     * orderId.
     */
    private void checkTask(long orderId, String orderType) {
        LinkedHashMap<String, String> ps = new LinkedHashMap<>();
        ps.put("appKey", "YOUR_APP_KEY");
        ps.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(ps);
        ps.put("sign", sign);
        ps.put("appId", "YOUR_APP_ID");
        if (orderType.equals("daijia")) {

            RetrofitUtilsWx.createApi(ApiService.class).checkTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(checkTaskCallBack);
        } else if (orderType.equals("zhuanche")) {

            RetrofitUtilsWx.createApi(ApiService.class).zcCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(checkTaskCallBack);
        } else if (orderType.equals("errand")) {

            RetrofitUtilsWx.createApi(ApiService.class).ptCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(checkTaskCallBack);
        }else if (orderType.equals("zhuanxian")) {

            RetrofitUtils.createApi(ApiService.class).zxCheckTask(orderId)
                    .enqueue(checkTaskCallBack);
        }else if (orderType.equals("freight")) {

            RetrofitUtilsWx.createApi(ApiService.class).hyCheckTask(orderId, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(checkTaskCallBack);
        }

    }

    /**
     * @param orderId
     * @param payType balance, sign or helppay
     */
    private void finishTask(long orderId, String payType, String orderType) {
        // payType sits between appKey and orderId in the signed map. Because LinkedHashMap keeps
        // insertion order, moving these puts would change the input to Utils.getMapKV.
        showLoading(false);
        LinkedHashMap<String, String> ps = new LinkedHashMap<>();
        ps.put("appKey", "YOUR_APP_KEY");
        ps.put("payType", payType);
        ps.put("orderId", String.valueOf(orderId));
        String sign = Utils.getMapKV(ps);
        ps.put("sign", sign);
        ps.put("appId", "YOUR_APP_ID");
        if (orderType.equals("daijia")) {
            RetrofitUtilsWx.createApi(ApiService.class).finishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(finishTaskCallBack);
        } else if (orderType.equals("zhuanche")) {
            RetrofitUtilsWx.createApi(ApiService.class).zcFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(finishTaskCallBack);
        } else if (orderType.equals("errand")) {
            RetrofitUtilsWx.createApi(ApiService.class).ptFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(finishTaskCallBack);
        } else if (orderType.equals("freight")) {
            RetrofitUtilsWx.createApi(ApiService.class).hyFinishTask(orderId, payType, "YOUR_APP_KEY", sign, "YOUR_APP_ID")
                    .enqueue(finishTaskCallBack);
        }else if (orderType.equals("zhuanxian")){
            RetrofitUtils.createApi(ApiService.class).zxFinishTask(orderId,payType)
                    .enqueue(finishTaskCallBack);
        }

    }


    @Override
    protected void onStop() {
        // Cleared before super.onStop, so a message 2 arriving after this point no longer posts a
        // poll.
        actIsShowing = false;
        super.onStop();
    }


    /**
     * Turns the tapped sheet entry into a payment code and calls finishTask for the order's type.
     */
    class MyActionSheetlinsenter implements ActionSheet.ActionSheetListener {
        String[] titles;

        public MyActionSheetlinsenter(String[] otherTitles) {
            titles = otherTitles;
        }

        @Override
        public void onDismiss(com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ActionSheet actionSheet, boolean isCancel) {

        }

        @Override
        public void onOtherButtonClick(com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ActionSheet actionSheet, int index) {
            // The titles can only be the three strings added in onClick, so each one maps to
            // balance, sign or helppay. The comparison uses the localized text, so the labels must
            // stay distinct.
            String selectTitle = titles[index];
            if (selectTitle.equals(getString(R.string.user_yu_e))) {
                selectTitle = "balance";
            } else if (selectTitle.equals(getString(R.string.qiandan))) {
                selectTitle = "sign";
            } else if (selectTitle.equals(getString(R.string.driver_pay))){
                selectTitle = "helppay";
            }
            if (dynamicOrder.orderType.equals("daijia")) {
                //代驾订单

                finishTask(orderId, selectTitle, "daijia");
            } else if (dynamicOrder.orderType.equals("zhuanche")) {
                //专车订单

                finishTask(orderId, selectTitle, "zhuanche");
            } else if (dynamicOrder.orderType.equals("freight")) {
                //货运订单

                finishTask(orderId, selectTitle, "freight");
            } else if (dynamicOrder.orderType.equals("errand")) {
                //跑腿订单

                finishTask(orderId, selectTitle, "errand");
            } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                //专线订单

                finishTask(orderId, selectTitle, "zhuanxian");
            }
        }
    }

    /**
     * Keeps one extra in sync with its EditText and recomputes post_paid after every edit.
     */
    class MyWatcher implements TextWatcher {

        private int type;

        public MyWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Parses only while subStatus is 4. In any other state, and for blank text, the extra
            // becomes 0. This is why the restore step in message 0 has to write post_paid last.
            if (StringUtils.isNotBlank(s.toString()) && dynamicOrder.subStatus == 4) {
                if (type == 0) {
                    guoluFee = Integer.parseInt(s.toString());
                } else if (type == 1) {
                    yuancFee = Integer.parseInt(s.toString());
                } else if (type == 2) {
                    otherFee = Integer.parseInt(s.toString());
                }
                post_paid.setText(df.format(showCash()));
            } else {
                if (type == 0) {
                    guoluFee = 0;
                } else if (type == 1) {
                    yuancFee = 0;
                } else if (type == 2) {
                    otherFee = 0;
                }
            }
            post_paid.setText(df.format(showCash()));
        }
    }

    /**
     * On focus it moves the cursor to the end of the text. When a blank fee field loses focus it
     * is filled with 0, which fires MyWatcher and recomputes post_paid.
     */
    class MyFocusLinstener implements View.OnFocusChangeListener {


        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.guolu_fee) {
                if (hasFocus) {
                    guolu_fee.setSelection(guolu_fee.getText().length());
                } else if (StringUtils.isBlank(guolu_fee.getText().toString())) {
                    guolu_fee.setText("0");
                }
            } else if (v.getId() == R.id.yuanc_fee) {
                if (hasFocus) {
                    yuanc_fee.setSelection(yuanc_fee.getText().length());
                } else if (StringUtils.isBlank(yuanc_fee.getText().toString())) {
                    yuanc_fee.setText("0");
                }
            } else if (v.getId() == R.id.other_fee) {
                if (hasFocus) {
                    other_fee.setSelection(other_fee.getText().length());
                } else if (StringUtils.isBlank(other_fee.getText().toString())) {
                    other_fee.setText("0");
                }
            }
        }
    }

    /**
     * Builds the JSON array of this order's location fixes not yet uploaded for the current
     * driver. It is called from the worker thread in confirmTask_n, so the database query does not
     * run on the main thread.
     */
    public String getOrderLocJson() {

        List<UploadBean> list = new LinkedList<UploadBean>();
        List<LocationInfo> locations = new LinkedList<>();

        List<LocationInfo> haveNotUploadLocations = LocationInfo
                .queryNotUploadedByDriverIdOrderId(DriverApp.getInstance().getDriverId(), dynamicOrder.orderId, dynamicOrder.orderType);
        locations.addAll(haveNotUploadLocations);
        for (LocationInfo locationInfo : haveNotUploadLocations) {
            UploadBean bean = new UploadBean();
            bean.direction = locationInfo.direction;
            bean.id = locationInfo.locationID;
            bean.latitude = locationInfo.latitude;
            bean.longitude = locationInfo.longitude;
            bean.locDate = locationInfo.locDate;
            bean.locType = locationInfo.locType;
            bean.orderIds = String.valueOf(locationInfo.orderId);
            bean.radius = locationInfo.radius;
            bean.orderType = locationInfo.orderType;
            // run records whether the fix was marked as needing upload: 1 if so, otherwise 0.
            if (locationInfo.isNeedUpload) {
                bean.run = 1;
            } else {
                bean.run = 0;
            }
            list.add(bean);
        }

        Gson gson = new Gson();

        String jsonZip = gson.toJson(list);
        Log.e("uploadPositionData", "压缩前的字符串为：" + jsonZip);
        return jsonZip;

    }

    /**
     * Dispatches by the order's type. An unrecognised type sends nothing and leaves btn_settle as
     * it is.
     */
    public void confirmTask_n() {
        if (dynamicOrder.orderType.equals("daijia")) {
            //代驾订单
            confirmTask_n(orderId,"daijia");
        } else if (dynamicOrder.orderType.equals("zhuanche")) {
            //专车订单
            confirmTask_n(orderId,"zhuanche");
        } else if (dynamicOrder.orderType.equals("freight")) {
            //货运订单
            confirmTask_n(orderId,"freight");
        }else if (dynamicOrder.orderType.equals("errand")) {
            //跑腿订单
            confirmTask_n(orderId,"errand");
        }else if (dynamicOrder.orderType.equals("zhuanxian")) {
            //专线订单
            confirmTask_n(orderId,"zhuanxian");
        }
    }

    /**
     * Shows the loading view, which confirmTaskCallBack hides. All values are read here on the
     * main thread, including edit_remark, so the worker thread below only queries locations and
     * sends the request.
     */
    private void confirmTask_n(long orderId,String orderType) {
        showLoading(false);
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("orderId", String.valueOf(orderId));                            //订单ID
        // realCash is shouldCash plus the three extras, e.g. 100 + 5 + 3 + 2 = 110.
        // confirmTaskCallBack adds the same extras to the stored shouldCash only after the server
        // accepts them.
        params.put("realCash", String.valueOf(dynamicOrder.shouldCash + guoluFee + yuancFee + otherFee));    //总费用
        params.put("guoluMoney", String.valueOf(guoluFee));      //过路费
        params.put("yuanchengMoney", String.valueOf(yuancFee));     //远程费
        params.put("otherMoney", String.valueOf(otherFee));         //其它费用

        // Metres minus the adjusted distance, converted to kilometres: mileage 12500 and
        // changedMileage 500 give 12.0 before Utils.format.
        params.put("mileage", Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));   //里程
        params.put("waitedTime", String.valueOf(dynamicOrder.waitedTime));   //等待时间(分钟)
        params.put("travelTime", String.valueOf(dynamicOrder.travelTime));       //行车时间(分钟)

        /** 取得当前到达地点地址 */
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            double longitude = DriverApp.getInstance().getmLastBDLocation().getLongitude();
            double latitude = DriverApp.getInstance().getmLastBDLocation().getLatitude();
            String addrStr = DriverApp.getInstance().getmLastBDLocation().getStreet();
            params.put("toPlaceLng", String.valueOf(longitude));
            params.put("toPlaceLat", String.valueOf(latitude));
            params.put("toPlace", addrStr);
        } else {
            /** 如果未获取GPS信息 */
            params.put("toPlaceLng", "");
            params.put("toPlaceLat", "");
            params.put("toPlace", "");
        }

        params.put("waitPrice", String.valueOf(dynamicOrder.waitFee));  //等待费
        params.put("startPrice", String.valueOf(dynamicOrder.qbFee)); //起步费
        params.put("mileagePrice", String.valueOf(dynamicOrder.disFee)); //里程费
        params.put("runTimePrice", String.valueOf(dynamicOrder.travalTimeCost));  //行车费
        params.put("appKey", "YOUR_APP_KEY");

        // Signs the entries put so far, from orderId through appKey, in insertion order. appId,
        // justMoney, justKilometres, memo and the location file are not part of the signed map.
        String sign = Utils.getMapKV(params);
        params.put("sign", sign);
        params.put("appId", "YOUR_APP_ID");

        MultipartBody.Part orderId_b = MultipartBody.Part.createFormData("orderId", params.get("orderId"));
        MultipartBody.Part realCash_b = MultipartBody.Part.createFormData("realCash", params.get("realCash"));
        MultipartBody.Part guoluMoney_b = MultipartBody.Part.createFormData("guoluMoney", params.get("guoluMoney"));
        MultipartBody.Part yuanchengMoney_b = MultipartBody.Part.createFormData("yuanchengMoney", params.get("yuanchengMoney"));
        MultipartBody.Part otherMoney_b = MultipartBody.Part.createFormData("otherMoney", params.get("otherMoney"));
        MultipartBody.Part mileage_b = MultipartBody.Part.createFormData("mileage", params.get("mileage"));
        MultipartBody.Part waitedTime_b = MultipartBody.Part.createFormData("waitedTime", params.get("waitedTime"));
        MultipartBody.Part travelTime_b = MultipartBody.Part.createFormData("travelTime", params.get("travelTime"));
        MultipartBody.Part toPlaceLng_b = MultipartBody.Part.createFormData("toPlaceLng", params.get("toPlaceLng"));
        MultipartBody.Part toPlaceLat_b = MultipartBody.Part.createFormData("toPlaceLat", params.get("toPlaceLat"));
        MultipartBody.Part toPlace_b = MultipartBody.Part.createFormData("toPlace", params.get("toPlace"));
        MultipartBody.Part waitPrice_b = MultipartBody.Part.createFormData("waitPrice", params.get("waitPrice"));
        MultipartBody.Part startPrice_b = MultipartBody.Part.createFormData("startPrice", params.get("startPrice"));
        MultipartBody.Part mileagePrice_b = MultipartBody.Part.createFormData("mileagePrice", params.get("mileagePrice"));
        MultipartBody.Part runTimePrice_b = MultipartBody.Part.createFormData("runTimePrice", params.get("runTimePrice"));
        MultipartBody.Part appKey_b = MultipartBody.Part.createFormData("appKey", params.get("appKey"));
        MultipartBody.Part sign_b = MultipartBody.Part.createFormData("sign", params.get("sign"));
        MultipartBody.Part app_id = MultipartBody.Part.createFormData("appId", params.get("appId"));
        MultipartBody.Part justMoney = MultipartBody.Part.createFormData("justMoney",String.valueOf(dynamicOrder.changedFee));
        MultipartBody.Part justKilometres = MultipartBody.Part.createFormData("justKilometres",String.valueOf(dynamicOrder.changedMileage/1000));
        MultipartBody.Part memo = MultipartBody.Part.createFormData("memo",edit_remark.getText().toString());

        /**开一个线程 上传定位文件 */
        new Thread(new Runnable() {
            @Override
            public void run() {
                MultipartBody.Part body = MultipartBody.Part.createFormData("jsonLocFile", "jsonLocFile.json", RequestBody.create(MediaType.parse("text/plain"), getOrderLocJson()));
                if (orderType.equals("daijia")) {
                    RetrofitUtils.createApi(ApiService.class).confirmTask(orderId_b, realCash_b, guoluMoney_b, yuanchengMoney_b, otherMoney_b,
                            mileage_b, waitedTime_b, travelTime_b, toPlace_b, toPlaceLng_b, toPlaceLat_b, startPrice_b,
                            mileagePrice_b, runTimePrice_b, waitPrice_b, memo, appKey_b, sign_b, app_id, body, justKilometres,justMoney)
                            .enqueue(confirmTaskCallBack);
                }else if (orderType.equals("zhuanche")){
                    RetrofitUtils.createApi(ApiService.class).zcConfirmTask(orderId_b, realCash_b, guoluMoney_b, yuanchengMoney_b, otherMoney_b,
                            mileage_b, waitedTime_b, travelTime_b, toPlace_b, toPlaceLng_b, toPlaceLat_b, startPrice_b,
                            mileagePrice_b, runTimePrice_b, waitPrice_b, memo, appKey_b, sign_b, app_id, body, justKilometres,justMoney)
                            .enqueue(confirmTaskCallBack);
                } else if (orderType.equals("errand")){
                    // Errand orders also send the goods and thanks money read from the local
                    // PTOrder.
                    PTOrder ptOrder = PTOrder.findByID(orderId);
                    MultipartBody.Part goodCash = MultipartBody.Part.createFormData("goodsCash",String.valueOf(ptOrder.goodsCash));
                    MultipartBody.Part thanksCash = MultipartBody.Part.createFormData("thanksCash",String.valueOf(ptOrder.thanksCash));
                    RetrofitUtils.createApi(ApiService.class).ptConfirmTask(orderId_b, realCash_b, guoluMoney_b, yuanchengMoney_b, otherMoney_b,
                            mileage_b, waitedTime_b, travelTime_b, toPlace_b, toPlaceLng_b, toPlaceLat_b, startPrice_b,
                            mileagePrice_b, runTimePrice_b, waitPrice_b, memo, appKey_b, sign_b, app_id, body, justKilometres,justMoney,goodCash,thanksCash)
                            .enqueue(confirmTaskCallBack);
                }else if (orderType.equals("zhuanxian")){
                    // zhuanxian confirmation omits the appKey, sign and appId parts, matching the
                    // unsigned zhuanxian calls elsewhere.
                    RetrofitUtils.createApi(ApiService.class).zxConfirmTask(orderId_b, realCash_b, guoluMoney_b, yuanchengMoney_b, otherMoney_b,
                            mileage_b, waitedTime_b, travelTime_b, toPlace_b, toPlaceLng_b, toPlaceLat_b, startPrice_b,
                            mileagePrice_b, runTimePrice_b, waitPrice_b, memo,body,justKilometres,justMoney)
                            .enqueue(confirmTaskCallBack);
                }else if (orderType.equals("freight")){
                    RetrofitUtils.createApi(ApiService.class).hyConfirmTask(orderId_b, realCash_b, guoluMoney_b, yuanchengMoney_b, otherMoney_b,
                            mileage_b, waitedTime_b, travelTime_b, toPlace_b, toPlaceLng_b, toPlaceLat_b, startPrice_b,
                            mileagePrice_b, runTimePrice_b, waitPrice_b, memo, appKey_b, sign_b, app_id, body, justKilometres,justMoney)
                            .enqueue(confirmTaskCallBack);
                }

            }
        }).start();
    }

}
