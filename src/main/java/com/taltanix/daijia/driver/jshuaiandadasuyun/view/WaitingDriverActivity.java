/*
 * Shows a pull-to-refresh list of WorkcarItemInfo entries that WaitingDriverPresenter loads, with
 * an empty-state view when the list is empty. The pull gesture calls presenter.onRefresh directly.
 * The refresh button, a Timer and the NEW_ORDER_IN broadcast instead send message 1 to MyHandler,
 * which then calls presenter.onRefresh. The presenter hands results back through showList, which
 * posts message 3 so the adapter and the empty view are updated on the main thread. onDestroy
 * cancels the timer, drops queued messages and detaches the adapter from its presenter and from
 * the list.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.DriverWaitingAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.presenter.WaitingDriverPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.IWaitingDriverView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ProgressHUD;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;


public class WaitingDriverActivity extends BaseActivity implements IWaitingDriverView {
    @Bind(R.id.empty_con)
    LinearLayout emptyCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.waiting_driver_activity);
        ButterKnife.bind(this);
        setStateBar();
        // The presenter gets this activity as its view and reports back through showList,
        // showRefreshing and getListFailed.
        presenter = new WaitingDriverPresenter(this, this);
        adapter = new DriverWaitingAdapter(this, presenter);
        setRefreshLayout();
        initRecyclerView();
        timer = new Timer();
        // The task first fires after 1 s and then every 10 s. It reads handler only when it runs,
        // so handler must be assigned before then.
        timer.schedule(task, 1000, 10000);
        handler = new MyHandler(this);

        findViewById(R.id.waiting_driver_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button goes through message 1, like the timer and the broadcast, so
                // presenter.onRefresh runs on the main thread.
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Drops queued refresh messages and the delayed stopRefresh runnable so that none of them
        // run after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            // Cancelling the timer stops any further runs, and the task itself is cancelled as
            // well.
            timer.cancel();
            task.cancel();
        }
        if (adapter != null) {
            // Clears the adapter's presenter before the list lets go of the adapter.
            adapter.setPresenter(null);
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }

        super.onDestroy();
    }

    @Override
    public void initView() {
    }

    private Timer timer;
    private MyHandler handler;
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered in onStart and unregistered in onStop, so broadcasts refresh
        // the list only while the activity is started. The timer keeps firing in between.
        receiver = new NewOrderBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(NEW_ORDER_IN);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }

    private NewOrderBroadcastReceiver receiver;

    class NewOrderBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through message 1, like the other refresh triggers.
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    public void startNav(double lat, double lng) {
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            bundle.putDouble("endLat", lat);
            bundle.putDouble("endLng", lng);
            selectDaohangDialog.setMyAddr("");
            selectDaohangDialog.setToPlace("");
            selectDaohangDialog.setContext(this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, "未获取到位置信息，不能开启导航");
        }
    }

    @Override
    public void showLoading(String msg) {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        // Dismisses progressHUD only when it exists and is on screen.
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    @Override
    public void stopRefresh() {
        // The spinner is hidden 1 s later through handler, so the removeCallbacksAndMessages call
        // in onDestroy also cancels this step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; once the activity is collected, messages are ignored. It is created in onCreate on
     * the main thread and handles its messages there.
     */
    static class MyHandler extends Handler {
        private WeakReference<WaitingDriverActivity> mOuter;

        public MyHandler(WaitingDriverActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            WaitingDriverActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 1:
                        outer.presenter.onRefresh();
                        break;
                    case 3:
                        outer.swipeRefreshLayout.setRefreshing(false);
                        List<WorkcarItemInfo> driverList = (List<WorkcarItemInfo>) msg.obj;
                        outer.adapter.setDriverLst(driverList);
                        outer.adapter.notifyDataSetChanged();

                        // An empty list shows the empty-state container; any other size hides it.
                        if(driverList.size() == 0){
                            outer.emptyCon.setVisibility(View.VISIBLE);
                        }else{
                            outer.emptyCon.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void showList(List<WorkcarItemInfo> list) {
        Message message = handler.obtainMessage();
        message.obj = list;
        message.what = 3;
        message.sendToTarget();
    }

    @Override
    public void showRefreshing() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getListFailed() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private ProgressHUD progressHUD;
    @Bind(R.id.wait_pick_swipe)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.picker_recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private WaitingDriverPresenter presenter;
    private DriverWaitingAdapter adapter;

    /**
     * Broadcast action that NewOrderBroadcastReceiver is registered for.
     */
    public static final String NEW_ORDER_IN = "com.taltanix.daijia.driver.jshuaiandadasuyun.view.WORKCAR_NEW";

    private void setRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.onRefresh();
            }
        });
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // This adapter replaces the one built in onCreate, so the field ends up holding the
        // instance that is attached to the list.
        adapter = new DriverWaitingAdapter(this, presenter);
        recyclerView.setAdapter(adapter);
    }
}
