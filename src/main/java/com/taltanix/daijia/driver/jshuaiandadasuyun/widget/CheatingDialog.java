/*
 * Lets the user adjust an order's mileage and fee by deltas, then writes the new totals back into
 * the order. The caller supplies the context, the DynamicOrder and an OnDialogDismiss before the
 * dialog is shown. onCreateView binds the views, installs clamping text watchers, and shows the
 * order's base values (totals minus existing deltas) next to the current deltas. The +/- buttons
 * and the edit fields both feed changedMileage and changedFee. sure() validates the results, swaps
 * the old deltas in the order for the new ones, dismisses and notifies the listener. The two
 * overlay views hide on tap and reappear after 500 ms through a shared Timer that posts to
 * handler.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改费用、里程
 */
public class CheatingDialog extends DialogFragment {
    @Bind(R.id.current_mileage)
    TextView currentMileage;
    @Bind(R.id.mileage_edit)
    EditText mileageEdit;
    @Bind(R.id.cheating_layout)
    LinearLayout cheating_layout;
    @Bind(R.id.current_fee)
    TextView currentFee;
    @Bind(R.id.fee_edit)
    EditText feeEdit;
    @Bind(R.id.mileage_top)
    View mileageTop;
    @Bind(R.id.fee_top)
    View feeTop;

    /**
     * The order's mileage and shouldCash already include its changedMileage and changedFee.
     * Mileage values in the order are 1000 times the number typed in mileageEdit.
     */
    private DynamicOrder dynamicOrder;
    public Context context;

    /**
     * Invoked after a confirmed change. sure() calls it without a null check, so setOnDismiss must
     * be called before the user can confirm.
     */
    private OnDialogDismiss onDismiss;
    /**
     * Mileage delta in the units typed into mileageEdit. sure() multiplies it by 1000 before
     * storing it in the order.
     */
    private int changedMileage;
    /**
     * Fee delta as typed in feeEdit. It is stored in the order unscaled.
     */
    private int changedFee;

    /**
     * Handler built with a callback, bound to the Looper of the thread that constructs the
     * fragment. Timer tasks post what 0 or 1 here so the overlay views are made visible on that
     * thread instead of on the Timer's own thread.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mileageTop.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    feeTop.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });
    /**
     * A single timer and task are shared by both overlays, so tapping one cancels a pending
     * reappearance of the other.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * The field is re-read first so hand-typed text is the starting point. A result below zero is
     * written out and then reset to 0 by the watcher, e.g. "0" becomes "-1" and then "0".
     */
    @OnClick(R.id.mileage_sub)
    void mileage_sub() {
        getChangedMileage();
        changedMileage--;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_add)
    void mileage_add() {
        getChangedMileage();
        changedMileage++;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    /**
     * Fee steps are 10. The watcher caps the result, so 9995 plus 10 gives "10005", which is
     * rewritten as "10000".
     */
    @OnClick(R.id.fee_add)
    void fee_add() {
        getChangedFee();
        changedFee = changedFee + 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void fee_sub() {
        getChangedFee();
        changedFee = changedFee - 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.sure_change)
    void sure() {
        // Without an order, the dialog only shows a toast and closes. onDismiss is not called in
        // this case.
        if (dynamicOrder == null) {
            ToastUtil.showMessage(context, getString(R.string.not_exist_order));
            this.dismiss();
        } else {
            // Both fields are parsed again here, so values typed without pressing +/- are used
            // too. Blank or unparsable text counts as 0.
            getChangedFee();
            getChangedMileage();
            if (dynamicOrder.mileage - dynamicOrder.changedMileage + changedMileage * 1000 < 0) {
                ToastUtil.showMessage(context, getString(R.string.mileage_too_small));
            } else if (dynamicOrder.shouldCash + changedFee < 0) {
                ToastUtil.showMessage(context, getString(R.string.fee_too_small));
            } else {
                // The old delta is replaced rather than added to. Example: mileage 12500 with
                // changedMileage 2000 and a typed 3 gives 10500 + 3000 = 13500, and changedMileage
                // becomes 3000.
                dynamicOrder.mileage = dynamicOrder.mileage - dynamicOrder.changedMileage;
                dynamicOrder.changedMileage = changedMileage * 1000;
                dynamicOrder.mileage = dynamicOrder.mileage + dynamicOrder.changedMileage;

                // The fee delta is replaced the same way, with no scaling.
                dynamicOrder.shouldCash = dynamicOrder.shouldCash - dynamicOrder.changedFee;
                dynamicOrder.changedFee = changedFee;
                dynamicOrder.shouldCash = dynamicOrder.shouldCash + changedFee;

                // These run only after both the mileage and fee fields of the order hold their
                // final values.
                dynamicOrder.updateChangedMileageAndFee();
                dynamicOrder.updateFee();
                dynamicOrder.updateMileage();

                // The dialog is dismissed before the listener runs. The listener is not called on
                // cancel or on a failed validation.
                this.dismiss();
                onDismiss.onDismiss();
            }
        }
    }

    public interface OnDialogDismiss {
        void onDismiss();
    }

    public void setOnDismiss(OnDialogDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }

    /**
     * Closes without touching the order or calling onDismiss.
     */
    @OnClick(R.id.cancel_change)
    void cancel() {
        this.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cheating_layout, null);
        ButterKnife.bind(this, view);

        // initEdit runs before the fields are filled, so the initial delta values also pass
        // through the clamping watchers.
        cheating_layout.setVisibility(View.VISIBLE);
        initEdit();
        // Called again now that currentFee and currentMileage are bound. An earlier call made
        // before the view existed only stored the order. dynamicOrder must already be set, because
        // it is dereferenced without a check.
        setDynamicOrder(dynamicOrder);
        // Integer division drops the fraction, e.g. a stored delta of 2500 shows as "2".
        mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
        feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
        // requestFeature is accepted here because DialogFragment sets the dialog's content only
        // after onCreateView returns. A colour of 0 makes the window background transparent.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The overlays' timer thread would otherwise outlive the dialog.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void setArguments(Bundle args) {
        // Only delegates. The order arrives through setDynamicOrder, not through arguments.
        super.setArguments(args);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The fee shown comes from CalcUtils built from orderId and orderType, not from
     * dynamicOrder.shouldCash. The mileage shown is the base without the delta, e.g. (13500 -
     * 3000) / 1000.0 = 10.5, passed to Utils.format. The null checks skip the text when the view
     * is not yet bound.
     */
    public void setDynamicOrder(DynamicOrder dynamicOrder) {
        this.dynamicOrder = dynamicOrder;
        if (currentFee != null) {
            CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId,
                    dynamicOrder.orderType);
            currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        }
        if (currentMileage != null) {
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
        }
    }

    private void initEdit() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text is left alone so the field can be cleared. getChangedMileage then
                // treats it as 0.
                if (StringUtils.isNotBlank(s.toString())) {
                    int mileage = Integer.parseInt(s.toString());
                    // A leading zero is stripped, so "05" is rewritten as "5". Each setText fires
                    // this watcher again, and the rewritten value passes every check, so the
                    // re-entry stops there.
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(mileage));
                    }
                    // The mileage delta is clamped to the range 0 to 1000.
                    if (mileage > 1000) {
                        mileageEdit.setText(String.valueOf(1000));
                    }
                    if (mileage < 0) {
                        mileageEdit.setText(String.valueOf(0));
                    }
                    // s is the buffer this call received, and an inner setText may have replaced
                    // it with shorter text. For example, "05" becomes "5", so setSelection(2) is
                    // out of range, and the catch swallows that.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    }catch (Exception e){}
                }
            }
        });

        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    // Same normalisation as mileage, but the limit is 10000. Only
                    // IndexOutOfBoundsException is caught around setSelection here.
                    int fee = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(fee));
                    }
                    if (fee > 10000) {
                        feeEdit.setText(String.valueOf(10000));
                    }
                    if (fee < 0) {
                        feeEdit.setText(String.valueOf(0));
                    }
                    try {
                        feeEdit.setSelection(s.toString().length());
                    }catch (IndexOutOfBoundsException e){}
                }
            }
        });

        // Tapping the overlay hides it and schedules it to reappear 500 ms later. A tap while a
        // task is pending cancels it first, which restarts the delay.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // timer and timerTask are only ever assigned as a pair, so they are either both
                // null or both set when this test passes.
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                // A new Timer is created each time because a cancelled java.util.Timer cannot
                // schedule further tasks.
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }

    /**
     * An empty or non-numeric field yields 0 instead of an exception.
     */
    private void getChangedMileage() {
        try {
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            changedMileage = 0;
        }
    }

    /**
     * Same fallback for the fee: unparsable text gives 0.
     */
    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            changedFee = 0;
        }
    }
}
