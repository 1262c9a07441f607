/*
 * Runs one chauffeur order through its on-screen stages: accepting, heading to the pickup point,
 * waiting for the passenger, driving with the meter running, waiting midway, and confirming
 * arrival before settlement. The stage is the stored DynamicOrder's subStatus. showWhatBySubStatus
 * reads it on every resume and picks the layout, map markers and route. Click handlers and
 * FlowPresenter callbacks write the next subStatus together with isCheck and save it. Every dial
 * refresh reloads the order and builds a new CalcUtils to read the fare and waiting cost.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.baidu.android.common.logging.Log;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.PlanNode;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.QDAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DJOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.LocationInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.presenter.FlowPresenter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.service.LocService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.EMCoordinateConvert;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.TimeHelper;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.viewinterface.DJFlowView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 代驾 订单流程
 */
public class DJFlowActivity extends OrderBaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener,
		DJFlowView,SlideView.SlideListener {

	@Bind(R.id.begin_map)
	MapView map;

	@Bind(R.id.begin_title)
	TextView title;

	@Bind(R.id.begin_menu)
	ImageView menu;

	@Bind(R.id.slider)
	SlideView slideView;

	// 前往上车点
	@Bind(R.id.to_appointment)
	Button beginGO;

	// 行驶中
	@Bind(R.id.go_layout)
	RelativeLayout timeberLayout;

	@Bind(R.id.settle_layout)
	RelativeLayout settleLayout;

	// 预约时间
	@Bind(R.id.appoint_time)
	TextView appoint_time;

	// 起点
	@Bind(R.id.from_place)
	TextView from_place;

	// 终点
	@Bind(R.id.to_place)
	TextView to_place;

	// 订单类型
	@Bind(R.id.begin_type)
	TextView begin_type;

	// 呼叫乘客
	@Bind(R.id.call_client)
	ImageView call_client;

	// 等待时间
	@Bind(R.id.wait_time)
	TextView wait_time;

	// 等待费用
	@Bind(R.id.wait_money)
	TextView wait_money;

	// 点击GO 行程、中途等待 状态转换按钮
	@Bind(R.id.wait_layout_btn)
	Button wait_layout_btn;

	@Bind(R.id.expand_btn)
	ImageView xiaLaImv;//下拉

	@Bind(R.id.collapse_btn)
	ImageView shouqiImv;//收起

	// 行驶时间
	@Bind(R.id.go_run_time)
	TextView go_run_time;

	// 等待时间
	@Bind(R.id.go_wait_time)
	TextView go_wait_time;

	// 计费金额
	@Bind(R.id.go_service_money)
	TextView go_service_money;

	// 行驶里程
	@Bind(R.id.go_run_mileage)
	TextView go_run_mileage;

	// 接单布局
	@Bind(R.id.jiedan_layout)
	LinearLayout jiedanLayout;

	// 备注
	@Bind(R.id.order_remark)
	TextView order_remark;

	// 公司简称
	@Bind(R.id.order_company)
	TextView order_company;

	// 乘客姓名
	@Bind(R.id.order_name)
	TextView orderName;

	// 订单号
	@Bind(R.id.order_number)
	TextView order_number;

	// 终点标记
	@Bind(R.id.b_location)
	ImageView endIcon;

	// 不满足时间 无法出发的布局
	@Bind(R.id.not_time_layout)
	LinearLayout notTimeLayout;

	@Bind(R.id.expandable_layout_0)
	ExpandableLayout expandableLayout;

	@Bind(R.id.modify)
	ImageView changeEnd;

	@Bind(R.id.mileage_edit)
	EditText mileageEdit;

	@Bind(R.id.fee_edit)
	EditText feeEdit;

	@Bind(R.id.current_mileage)
	TextView currentMileage;

	@Bind(R.id.current_fee)
	TextView currentFee;

	@Bind(R.id.cheating_layout)
	LinearLayout cheatingLayout;

	@Bind(R.id.mileage_top)
	View mileageTop;

	@Bind(R.id.fee_top)
	View feeTop;

	/**
	 * 百度地图
	 */
	private BaiduMap baiduMap;
	// 弹出窗
	private BeginOrderPopupWindow popupWindow;


	/**
	 * 底图标记 ： 是否需要画 起点和终点
	 */
	private boolean needVisionStart = true;
	/**
	 * These three flags are passed to QDAdapter.addSomeMarkerToMap. Each stage method sets all
	 * three before it redraws, and the map-loaded callback and changeEndSuccess reuse whatever
	 * values the current stage left.
	 */
	private boolean needVisionEnd = true;
	private boolean startCanShow = true;

	/**
	 * presenter is created in onInitView; onPause, onResume and the meter handlers all assume it
	 * exists.
	 */
	private FlowPresenter presenter;

	/**
	 * calcUtils is replaced by a new instance at each refresh, so it reflects the order as last
	 * saved.
	 */
	private CalcUtils calcUtils;

	/**
	 * djOrder is loaded by id in onInitView and loaded again after a new destination is chosen;
	 * changeEndSuccess writes the new end into it.
	 */
	public DJOrder djOrder;
	/**
	 * END_CODE is the request code for the destination picker; onActivityResult only handles this
	 * code.
	 */
	public static final int END_CODE = 1;

	/**
	 * lastLocation holds the latest location fix, converted in changeMapLocAndMeterMoney;
	 * taximeter uses it to seed the location table.
	 */
	private Location lastLocation;

	/**
	 * myLat and myLng start from the app's last known fix in onCreate and are updated on each
	 * location callback. They stay 0 if no fix has arrived, and navigation passes them to the
	 * navigation dialog.
	 */
	private double myLat, myLng;
	/**
	 * toLat, toLng and toPlace are set from the picker result and read later by changeEndSuccess
	 * when the presenter reports that the change was saved.
	 */
	private Double toLat, toLng;//终点坐标
	private String toPlace;
	/**
	 * The mileage and fee overlay handlers share one timer and task, and each tap cancels the
	 * pending one, so only the latest tap's delayed restore runs.
	 */
	private Timer timer;
	private TimerTask timerTask;

	@OnClick(R.id.start_click_go)
	void startGo() {
		// Nothing happens when checkGps returns false. Otherwise the start is uploaded together
		// with the time already waited.
		if (checkGps()) {
			presenter.uploadStartDrive(orderId, dynamicOrder.waitedTime);
		}
	}

	@OnClick(R.id.start_click_wait)
	void startWait() {
		// djOrder.time is compared with System.currentTimeMillis, so it is the appointment time in
		// epoch milliseconds. Before that moment waiting is refused.
		if (System.currentTimeMillis() < djOrder.time) {
			//小于开始时间不允许点击等待
			ToastUtil.showMessage(this, getString(R.string.not_time_cant_wait));
		} else {
			// Passing true here asks the presenter to start the wait time fresh; the resume path
			// passes false instead.
			beforeOutWait(true);
		}
	}

	@OnClick(R.id.jiedan_btn)
	void jiedan() {
		// The loading indicator is shown before the accept request, and both callbacks hide it
		// again.
		showLoading(false);
		WorkActivity.doAccept(orderId, orderType, new Callback<NormalBody>() {
			@Override
			public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
				hideLoading();
				if (response.code() != 200) {
					// A non-200 HTTP status goes to onFailure with nulls, so it shows the same
					// generic message (code -100) as a network error.
					onFailure(null, null);
				} else {
					NormalBody body = response.body();
					// On body.code 0 the local order becomes subStatus 0 with isCheck 1 and the
					// screen switches to the go-to-pickup button. Any other code is turned into a
					// message by RetrofitUtils.codeString.
					if (body.code == 0) {
						DynamicOrder order = DynamicOrder.findByIDAndType(orderId,orderType);
						order.subStatus = 0;
						order.isCheck = 1;
						order.updateSubStatusAndCheck();
						showToAppointBtn();
					} else {
						ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, body.code));
					}
				}
			}

			@Override
			public void onFailure(Call<NormalBody> call, Throwable t) {
				hideLoading();
				ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, -100));
			}
		});
	}

	@OnClick(R.id.refuse_btn)
	void refuse() {
		// The remark dialog collects the refusal reason. Only the positive button sends the
		// refusal, using the text typed at that moment.
		final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
		inputBuilder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						WorkActivity.doRefuse(orderId,orderType,inputBuilder.getEditStr(),new Callback<NormalBody>() {
							@Override
							public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
								hideLoading();
								if (response.code() != 200) {
									onFailure(null, null);
								} else {
									NormalBody body = response.body();
									if (body.code == 0) {
										// A successful refusal closes every order screen through
										// AppManager, including this one.
										AppManager.getAppManager().finishAllOrderActivity();
									} else {
										ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, body.code));
									}
								}
							}

							@Override
							public void onFailure(Call<NormalBody> call, Throwable t) {
								hideLoading();
								ToastUtil.showMessage(DJFlowActivity.this, RetrofitUtils.codeString(DJFlowActivity.this, -100));
							}
						});
					}
				});
		InputRemarkDialog dialog = inputBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * isHide is true when the sub-menu should be collapsed. It starts true, so the first resume
	 * expands the menu after a 2-second delay.
	 */
	private boolean isHide = true;

	@OnClick(R.id.expand_btn)
	void beginXiaLa() {
		// Flipping the flag before calling setSubMenuDisplay means each press swaps between
		// collapsed and expanded.
		isHide = !isHide;
		setSubMenuDisplay(isHide);

	}

	@OnClick(R.id.collapse_btn)
	void collapse() {
		// collapse does the same toggle as beginXiaLa; whichever of the two buttons is visible
		// starts it.
		isHide = !isHide;
		setSubMenuDisplay(isHide);
	}

	@OnClick(R.id.go_settle)
	void arrive() {
		// Arrival asks for confirmation first, so a stray tap on the settle button does not end
		// the trip.
		showConfirmDialog();
	}

	/**
	 * 确认到达目的地 - 显示确认对话框
	 */
	private void showConfirmDialog() {
		AlertDialog dialog = new AlertDialog.Builder(DJFlowActivity.this).setTitle(getResources().getString(R.string.hint))
				.setMessage(getResources().getString(R.string.settle_hint)).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Order of steps: the pause time and subStatus 4 with isCheck 2 are saved
						// first, then presenter.onPause stops tracking, TimeHelper adjusts the
						// stored times, and only then does SettleActivity start with the order id
						// and type.
						long currentTime = System.currentTimeMillis();
						dynamicOrder.addPauseTime(currentTime);
						dynamicOrder.subStatus = 4;
						dynamicOrder.isCheck = 2;
						dynamicOrder.updateSubStatusAndCheck();
						//停止定位，计价,计算定位信息是否正确
						presenter.onPause();
						TimeHelper.adjustingTime(dynamicOrder);
						new CalcUtils(dynamicOrder.orderId,dynamicOrder.orderType);
						Intent intent = new Intent(DJFlowActivity.this, SettleActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("orderType", orderType);
						startActivity(intent);
						//语音提示
						if (Utils.canVoice()) {
							DriverApp.getInstance().syntheticVoice("完成服务");
						}
						// finish removes this screen, so going back from settlement does not
						// return to the meter.
						finish();
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}


	@OnClick(R.id.go_wait)
	void go_wait() {
		// The button text is set to click_go because waitOrSettle only acts when the text equals
		// that string.
		toWhatOld(0);
		beginGO.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.GONE);
		settleLayout.setVisibility(View.VISIBLE);
		wait_layout_btn.setText(getString(R.string.click_go));
		//更新订单状态 - 开始等待状态
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		dynamicOrder.subStatus = 5;
		dynamicOrder.isCheck = 1;
		dynamicOrder.updateSubStatusAndCheck();
		dynamicOrder.waitTimeStamp = System.currentTimeMillis();
		dynamicOrder.updateWaitTimestamp();
		//开启定位，开启计时，计价
		presenter.startWait(orderId,orderType,true);
	}

	@OnClick(R.id.to_appointment)
	void toAppoint() {
		// The layout is redrawn first, then subStatus 1 is saved. onDone only accepts the
		// slide-to-arrive gesture in subStatus 1.
		toAppointment();
		dynamicOrder.subStatus = 1;
		dynamicOrder.isCheck = 1;
		dynamicOrder.updateSubStatusAndCheck();
	}

	@OnClick(R.id.wait_layout_btn)
	void waitOrSettle() {
		// The button's text chooses the action. Any text other than click_go does nothing.
		String waitBtn = wait_layout_btn.getText().toString();
		dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);//更新状态
		if (waitBtn.equals(getString(R.string.click_go))) {//中途等待
			// The travel timestamp is saved before branching, so both branches resume travel from
			// this moment.
			dynamicOrder.travelTimeStamp = System.currentTimeMillis();
			dynamicOrder.updateTravelTimestamp();
			// From waiting before departure (2), the start must pass the GPS check and be
			// uploaded. From any other stage, such as the midway wait, driving resumes locally
			// through startDriveSuccess.
			if (dynamicOrder.subStatus == 2) {//订单状态 - 等待乘客
				if (checkGps()) {
					//开启定位，开启计时，计价
					presenter.uploadStartDrive(orderId,dynamicOrder.waitedTime);
				}
			} else {
				startDriveSuccess();
			}
		}
	}

	@OnClick(R.id.modify)
	void changeEnd() {
		// The picker's result comes back through onActivityResult under END_CODE.
		Intent intent = new Intent(this, ManuallyLocateActivity.class);
		intent.putExtra("hint",getResources().getString(R.string.please_choice_end));
		startActivityForResult(intent, END_CODE);
	}

	@OnClick(R.id.navigation)
	void navigation() {
		WayPoint wayPoint = null;
		// subStatus -1, 0 or 1 navigates to the pickup point, and 2, 3 or 7 to the destination.
		// Any other stage, for example 5, leaves wayPoint null and shows the invalid-place
		// message.
		if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {//司机在前往起点
			wayPoint = new WayPoint();
			wayPoint.address = djOrder.fromPlace;
			wayPoint.lat = djOrder.startLat;
			wayPoint.lng = djOrder.startLng;
		} else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {//司机在前往终点
			wayPoint = new WayPoint();
			wayPoint.address = djOrder.toPlace;
			wayPoint.lat = djOrder.endLat;
			wayPoint.lng = djOrder.endLng;
		}
		if (wayPoint != null) {
			SelectDaohangDialog dialog = new SelectDaohangDialog();
			Bundle bundle = new Bundle();
			// The dialog gets the driver's position and the target as arguments; myLat and myLng
			// are 0 if no fix has arrived yet.
			bundle.putDouble("myLat", myLat);
			bundle.putDouble("myLng", myLng);
			bundle.putDouble("endLat", wayPoint.lat);
			bundle.putDouble("endLng", wayPoint.lng);
			dialog.setToPlace(wayPoint.address);
			dialog.setContext(this);
			dialog.setArguments(bundle);
			dialog.show(getFragmentManager(), "snai");
		} else {
			ToastUtil.showMessage(this, getString(R.string.invalid_place));
		}
	}

	/**
	 * This must run after ButterKnife.bind, because it writes to the bound views.
	 * FLAG_KEEP_SCREEN_ON stops the screen from sleeping while this screen is open.
	 */
	protected void onInitView() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		djOrder = DJOrder.findByID(orderId);
		presenter = new FlowPresenter(this, this);
		appoint_time.setText(Utils.DateFormatUtils.format(djOrder.getTime(), "yyyy-MM-dd HH:mm"));
		from_place.setText(djOrder.fromPlace);
		to_place.setText(djOrder.toPlace);
		begin_type.setText(djOrder.getOrderType(this));
		order_remark.setText(djOrder.memo);
		order_company.setText(djOrder.companyAbbreviation);
		order_number.setText(djOrder.orderNumber);
		orderName.setText(djOrder.passengerName);
		call_client.setOnClickListener(this);
		slideView.setSlideListener(this);
		map.showZoomControls(false);//地图缩放控件不显示
		loadTextFont();
		initBaiduMap();
		// With no destination name, the destination text and icon are made INVISIBLE rather than
		// GONE, so the layout keeps their space.
		if (StringUtils.isBlank(djOrder.toPlace)) {
			to_place.setVisibility(View.INVISIBLE);
			endIcon.setVisibility(View.INVISIBLE);
		} else {
			to_place.setVisibility(View.VISIBLE);
			endIcon.setVisibility(View.VISIBLE);
		}
		menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is rebuilt on every tap, so it is created with the subStatus the order
				// has at that moment.
				initPopupWindow();
				popupWindow.show(v);
			}
		});
		initEdit();
	}

	/**
	 * 百度地图初始化
	 */
	private void initBaiduMap(){
		// The my-location layer is enabled here, so the fixes passed to setMyLocationData in
		// changeMapLocAndMeterMoney show on the map.
		baiduMap = map.getMap();
		baiduMap.setOnMarkerClickListener(this);
		baiduMap.setBuildingsEnabled(true);
		baiduMap.setMyLocationEnabled(true);//显示自己位置图标
	}

	/**
	 * 添加标记
	 */
	private void addOverlyToMap() {
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When canNext is false the screen closes all order activities and returns before
		// setContentView, so no view is ever bound.
		if (!canNext) {
			ToastUtil.showMessage(this, getString(R.string.not_exist_order));
			AppManager.getAppManager().finishAllOrderActivity();
			finish();
			return;
		}
		// The order matters: the layout is inflated, then the views are bound, then onInitView
		// fills them.
		setContentView(R.layout.activity_new_flow);
		ButterKnife.bind(this);
		setStateBar();
		onInitView();
		// Seeding myLat and myLng from the app's last fix gives navigation a starting point before
		// the first location callback arrives.
		BDLocation lastBDLocation = DriverApp.getInstance().getmLastBDLocation();
		if (lastBDLocation != null) {
			myLat = lastBDLocation.getLatitude();
			myLng = lastBDLocation.getLongitude();
		}
	}

	/**
	 * 设置字体
	 */
	private void loadTextFont() {
		//设置字体
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ds_digbig.ttf");
		// The digital font is applied to the six meter and wait readouts only.
		go_run_time.setTypeface(font);
		go_wait_time.setTypeface(font);
		go_service_money.setTypeface(font);
		go_run_mileage.setTypeface(font);
		wait_time.setTypeface(font);
		wait_money.setTypeface(font);
	}

	/**
	 * 初始化popupWindow
	 */
	private void initPopupWindow() {
		// The popup receives the current subStatus; its menu items are handled by resource id in
		// the listener below.
		popupWindow = new BeginOrderPopupWindow(DJFlowActivity.this, "daijia",dynamicOrder.subStatus);
		popupWindow.setOnClickListener(new BeginOrderPopupWindow.OnMenuClickListener() {

			@Override
			public void setMenuOnClickListener(View v) {
				switch (v.getId()) {
					case R.id.begin_contact:
						// The contact item calls the company telephone from the driver info, not
						// the passenger.
						Utils.call(DJFlowActivity.this, DriverApp.getInstance().getDriverInfo().companyTelephone);
						break;
					case R.id.begin_cancel_order:
						Intent intent = new Intent(DJFlowActivity.this, CancelActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("orderType",orderType);
						startActivity(intent);
						break;
					case R.id.begin_same_driver:
						Intent intentSame = new Intent(DJFlowActivity.this, SameOrderDriverActivity.class);
						intentSame.putExtra("orderId", orderId);
						startActivity(intentSame);
						break;
					case R.id.begin_assignment_order:
						Intent intentTurn = new Intent(DJFlowActivity.this, TurnOrderActivity.class);
						intentTurn.putExtra("orderId", orderId);
						intentTurn.putExtra("orderType",orderType);
						startActivity(intentTurn);
						break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.call_client://呼叫乘客
				// The passenger call button is wired through this class's own onClick, not through
				// a bound handler.
				Utils.call(this, djOrder.passengerPhone);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only RESULT_OK is handled, so cancelling the picker leaves the destination unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case END_CODE:
					// getDoubleExtra gives 0 when the picker sent no coordinate.
					toLat = intent.getDoubleExtra("lat", 0d);
					toLng = intent.getDoubleExtra("lng", 0d);
					String business = intent.getStringExtra("business");
					String detail = intent.getStringExtra("detail");
					toPlace="";
					// The business name is preferred; the detail address is used only when the
					// business name is blank.
					if (StringUtils.isNotBlank(business)) {
						toPlace = business;
					} else {
						toPlace = detail;
					}
					//更改终点  页面默认显示终点信息
					presenter.DJchangeEnd(orderId, toPlace, toLng, toLat);
					to_place.setVisibility(View.VISIBLE);
					endIcon.setVisibility(View.VISIBLE);
					djOrder = DJOrder.findByID(orderId);
					break;
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false means the marker click is not treated as handled by this screen.
		return false;
	}

	/**
	 * 状态：代驾已接单
	 * 前往上车点
	 */
	@Override
	public void toAppointment() {
		// Heading to the pickup point: the destination marker is off and only the route from the
		// driver to the pickup point is drawn.
		needVisionStart = true;
		needVisionEnd = false;
		startCanShow = true;
		changeEnd.setVisibility(View.VISIBLE);//出发前可以更改终点
		title.setText(getString(R.string.go_place));
		slideView.setText(getString(R.string.huadongdaoda));
		beginGO.setVisibility(View.GONE);
		slideView.setVisibility(View.VISIBLE);
		timeberLayout.setVisibility(View.GONE);
		settleLayout.setVisibility(View.GONE);
		jiedanLayout.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.GONE);
		// The map is cleared before redrawing, so markers and routes from the previous stage do
		// not pile up.
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		routeLineToStart();
	}

	/**
	 * 开始行车 -更新行车
	 */
	@Override
	public void startDriveSuccess() {
		// The order is reloaded after presenter.startDrive, so the checks below see the stored
		// timestamps.
		presenter.startDrive(orderId, orderType);
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		// The wait start and its pause entry are written only when none has been recorded yet.
		if (dynamicOrder.waitTimeStamp == 0) {//还没有等待开始时间
			long startWaitTime = System.currentTimeMillis();
			//记录开始等待时间
			dynamicOrder.waitTimeStamp = startWaitTime;
			dynamicOrder.updateWaitTimestamp();
			dynamicOrder.addPauseTime(startWaitTime);
		}
		// outsetTime is set only the first time. Resuming from a midway wait keeps the original
		// departure time.
		if (0 == dynamicOrder.outsetTime) {
			//更新出发时间
			dynamicOrder.outsetTime = System.currentTimeMillis();
			dynamicOrder.updateOutSetTime();
		}
		calcUtils = new CalcUtils(orderId,orderType);

		go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		// currentFee subtracts the manual fee adjustment from the fare: shouldCash 120 with
		// changedFee 20 shows 100.
		currentFee.setText(String.valueOf(calcUtils.shouldCash-dynamicOrder.changedFee));
		//更新打表过程中显示的数值
		go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
		go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));//已等待时间
		go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
		// taximeter switches to the meter layout after the dials are filled.
		taximeter();
	}

	/**
	 * 中途等待
	 */
	public void showMidWait() {
		// Midway wait saves subStatus 5 with a new wait timestamp and calls startWait with false,
		// whereas go_wait passes true.
		toWhatOld(0);
		needVisionStart = false;
		needVisionEnd = true;
		startCanShow = true;
		dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
		dynamicOrder.subStatus = 5;
		dynamicOrder.isCheck = 1;
		dynamicOrder.updateSubStatusAndCheck();
		dynamicOrder.waitTimeStamp = System.currentTimeMillis();
		dynamicOrder.updateWaitTimestamp();
		//开启定位，开启计时，计价
		presenter.startWait(orderId,orderType,false);

		title.setText(getString(R.string.midway_wait));
		changeEnd.setVisibility(View.VISIBLE);
		wait_layout_btn.setText(getString(R.string.click_go));
		beginGO.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.GONE);
		settleLayout.setVisibility(View.VISIBLE);
		jiedanLayout.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.GONE);
		// The stage shows the destination marker and the route to the destination, without the
		// pickup point.
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		routeLineToEnd();
	}

	@Override
	public void actShowLoading() {
		showLoading(false);
	}

	@Override
	public void actHideLoading() {
		hideLoading();
	}

	@Override
	public void arriveFailed() {
		// A failed arrival resets the slider so the driver can slide again.
		slideView.reset();
	}

	@Override
	public void startDriveFailed() {
		// 未开始行驶
	}

	@Override
	public void showWaitSec(long waitSec) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The presenter is paused with the activity; onResume restarts it for the same order.
		presenter.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The overlays' timer thread would otherwise outlive the screen.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The layout is chosen from the stored subStatus before the presenter resumes its work for
		// the order.
		showWhatBySubStatus();
		presenter.onResume(orderId, orderType);
		//百度地图加载完成后添加标签
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Markers and route are drawn only once the map reports it has loaded, using the
				// flags the stage left.
				addOverlyToMap();
				routeLine();
			}
		});
		if (isHide) {
			//2秒以后出现下拉
			new Handler().postDelayed(new Runnable() {//默认下拉展开
				@Override
				public void run() {
					beginXiaLa();
				}
			}, 2000);
		}
		// The call-passenger button is hidden only for subStatus -1.
		if(dynamicOrder.subStatus==-1){
			call_client.setVisibility(View.GONE);
		}else{
			call_client.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 画对应线路
	 */
	private void routeLine() {
		// Routes by stage: 0 and -1 go through the pickup point to the destination, 1 goes to the
		// pickup point only, and 3 and 5 go to the destination. Status 2 and any other value draw
		// nothing.
		if (dynamicOrder.subStatus == 0) {//代驾前往中
			routeLineToEndPassStart();
		} else if (dynamicOrder.subStatus == 1) {//代驾 等待中 未出发。加载一段路线
			routeLineToStart();
		} else if (dynamicOrder.subStatus == 2) {//等待乘客 -不需要加载路线
		} else if (dynamicOrder.subStatus == 3) {//代驾已出发 加载路线
			routeLineToEnd();
		} else if (dynamicOrder.subStatus == 5) {
			routeLineToEnd();
		} else if (dynamicOrder.subStatus == -1) {
			routeLineToEndPassStart();
		}
	}

	/**
	 * 状态：代驾已出发 行驶中
	 * 才触发计费 调用计费方法
	 */
	private void taximeter() {
		// Meter stage: the start marker is off, the destination is shown, and the popup is rebuilt
		// for the driving subStatus.
		toWhatOld(1);
		needVisionStart = false;
		needVisionEnd = true;
		startCanShow = true;
		changeEnd.setVisibility(View.VISIBLE);
		beginGO.setVisibility(View.GONE);
		settleLayout.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.VISIBLE);
		jiedanLayout.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.GONE);
		title.setText(getString(R.string.zhi_xing_zhong));
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		routeLineToEnd();
		initPopupWindow();
		// The latest fix is written to the location table only when there is no row for this
		// driver, order and type. If no fix has arrived yet (lastLocation null), nothing is
		// written.
		LocationInfo location = LocationInfo.findLastByDriverIdAndOrderIdAndOrderType(DriverApp.getInstance().getDriverId(),orderId,orderType);
		//如果没有数据就插入
		if (location == null && lastLocation != null) {
			LocService.insertLocationToDB(lastLocation, dynamicOrder);
		}
	}

	private void showWhatBySubStatus() {
		//依照当前的订单状态更新设置
		dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
		//更新表盘显示
		calcUtils = new CalcUtils(orderId,orderType);
		go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
		go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
		go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
		wait_money.setText(String.valueOf(calcUtils.waitCost));
		wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
		// The current mileage subtracts the manual adjustment: (15000 - 3000) / 1000.0 = 12.0
		// before formatting.
		currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000.0));
		currentFee.setText(String.valueOf(calcUtils.shouldCash-dynamicOrder.changedFee));
		// subStatus 4, and any value not listed, leaves the layout as the previous state set it.
		if (dynamicOrder.subStatus == 0) {//前往上车点中
			showToAppointBtn();
		} else if (dynamicOrder.subStatus == 1) {//未出发 显示出发布局
			toAppointment();
		} else if (dynamicOrder.subStatus == 2) {//等待乘客
			beforeOutWait(false);
		} else if (dynamicOrder.subStatus == 3) {//行车中
			taximeter();
		} else if (dynamicOrder.subStatus == 5) {//中途等待中
			showMidWait();
		} else if (dynamicOrder.subStatus == -1) {//未接单
			// For the not-yet-accepted stage (-1) markers are added without clearing the map
			// first.
			changeEnd.setVisibility(View.GONE);
			routeLineToEndPassStart();
			title.setText(getString(R.string.wei_jie_dan));
			needVisionStart = true;
			needVisionEnd = true;
			startCanShow = true;
			QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		} else if (dynamicOrder.subStatus == 7) {
			showOutOrWait();
		}
	}

	/**
	 * 还未出发情况下的状态布局
	 */
	private void showToAppointBtn() {
		// After acceptance the button to head to the pickup point is shown, and the route goes
		// from the driver through the pickup point to the destination.
		needVisionStart = true;
		needVisionEnd = true;
		startCanShow = true;
		changeEnd.setVisibility(View.VISIBLE);
		beginGO.setVisibility(View.VISIBLE);
		settleLayout.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.GONE);
		jiedanLayout.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.GONE);
		call_client.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.yi_jiedan));
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		routeLineToEndPassStart();
	}

	/**
	 * 中途等待的布局改变
	 *
	 * @param waitTime
	 */
	@Override
	public void changeWaitTimeAndFee(int waitTime) {
		//中途等待的时候改变
		wait_time.setText(String.valueOf(waitTime));
		// waitTime is shown as given, while the fee comes from a new CalcUtils over the stored
		// order.
		calcUtils = new CalcUtils(orderId,orderType);
		wait_money.setText(String.valueOf(calcUtils.waitCost));
	}

	@Override
	public void showTravelTimeAndFee(int travelTime) {
		// The order is reloaded so the waiting time shown in the meter view matches what is
		// stored.
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		calcUtils = new CalcUtils(orderId,orderType);
		go_run_time.setText(String.valueOf(travelTime));
		go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		currentFee.setText(String.valueOf(calcUtils.shouldCash-dynamicOrder.changedFee));
		go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));//显示中途的等待时间
	}

	@Override
	public void changeEndSuccess() {
		// The picked coordinates and name are copied into djOrder and saved before redrawing.
		// routeLine then picks the route for the current stage.
		djOrder.endLat = toLat;
		djOrder.endLng = toLng;
		djOrder.toPlace = toPlace;
		djOrder.updateEndAddr();
		to_place.setText(toPlace);
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
		routeLine();
	}

	@Override
	public void changeEndFailed() {

	}

	/**
	 * 滑动到达上车点
	 */
	@Override
	public void onDone() {
		// The slide counts only in subStatus 1, heading to the pickup point. In any other stage
		// the gesture sends nothing.
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		if(dynamicOrder.subStatus==1){
			presenter.arrivePlace(orderId);
		}
	}

	private void setSubMenuDisplay(boolean isHide) {
		if (isHide) {
			// When collapsing, the icons swap only when the expansion fraction reaches 0, so the
			// expand icon appears after the animation ends.
			expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
				@Override
				public void onExpansionUpdate(float expansionFraction) {
					Log.e("expansionFraction", "expansionFraction 1 -->" + expansionFraction);
					if (expansionFraction == 0.0f) {
						Log.e("expansionFraction", "expansionFraction a -->" + expansionFraction);
						xiaLaImv.setVisibility(View.VISIBLE);
						shouqiImv.setVisibility(View.GONE);
					}
				}
			});
			// The collapse icon turns back from 180 to 0 degrees.
			rotateView(shouqiImv, 180, 0);
			expandableLayout.collapse();
		} else {
			// When expanding, the icons swap at once, and the listener is replaced by a no-op so
			// the collapse listener cannot swap them back.
			xiaLaImv.setVisibility(View.GONE);
			shouqiImv.setVisibility(View.VISIBLE);
			rotateView(shouqiImv, 0, 180);
			expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
				@Override
				public void onExpansionUpdate(float expansionFraction) {
				}
			});
			expandableLayout.expand();
		}
	}

	private void rotateView(View view, int fromDegrees, int toDegrees) {
		if (view != null) {
			// The rotation pivots on the view's centre and lasts 100 ms. setFillAfter keeps the
			// final angle after the animation ends.
			RotateAnimation mRotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF,
					0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setDuration(100);
			mRotateAnimation.setFillAfter(true);
			view.startAnimation(mRotateAnimation);
		}
	}


	/**
	 * 定位回调
	 *
	 * @param bdLocation
	 */
	@Override
	protected void changeMapLocAndMeterMoney(BDLocation bdLocation) {
		// The superclass handles the fix first. The order is then reloaded so the subStatus check
		// and the dials use stored values.
		super.changeMapLocAndMeterMoney(bdLocation);
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		lastLocation = EMCoordinateConvert.formatToLocation(bdLocation);
		if (baiduMap != null) {
			myLat = bdLocation.getLatitude();
			myLng = bdLocation.getLongitude();
			MyLocationData locData = new MyLocationData.Builder()
					.latitude(bdLocation.getLatitude())
					.longitude(bdLocation.getLongitude()).direction(bdLocation.getDirection()).build();
			//普通定位模式, 显示方向, 使用自定义图标
			MyLocationConfiguration myLocationConfiguration = new MyLocationConfiguration
					(MyLocationConfiguration.LocationMode.NORMAL,true,
							BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
			baiduMap.setMyLocationData(locData);
			baiduMap.setMyLocationConfigeration(myLocationConfiguration);
			// The map follows the driver only while driving (3) or waiting midway (5). In other
			// stages the user's pan is kept.
			if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
				//行车中或中途等待 中心点需要改变
				LatLng ll = new LatLng(myLat, myLng);
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newLatLng(ll);
				baiduMap.animateMapStatus(mMapStatusUpdate);
			}
		}

		//更新表盘显示
		calcUtils = new CalcUtils(orderId,orderType);
		go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
		go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage)/1000.0));
		currentFee.setText(String.valueOf(calcUtils.shouldCash-dynamicOrder.changedFee));
	}

	/**
	 * 矫正完数据之后回调到这里更新 布局
	 *
	 * @param dynamicOrder
	 */
	@Override
	public void adjustComplete(DynamicOrder dynamicOrder) {
		// The corrected order passed in replaces the field, but CalcUtils still reads the stored
		// order by id.
		this.dynamicOrder = dynamicOrder;
		calcUtils = new CalcUtils(orderId,orderType);
		go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		currentFee.setText(String.valueOf(calcUtils.shouldCash-dynamicOrder.changedFee));
		go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
		go_wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
		go_run_time.setText(String.valueOf(dynamicOrder.travelTime));
		wait_money.setText(String.valueOf(calcUtils.waitCost));
		wait_time.setText(String.valueOf(dynamicOrder.waitedTime));
	}

	@Override
	public void showOutOrWait() {
		// showOutOrWait is for an accepted order that cannot start yet: notTimeLayout is shown and
		// no route is drawn.
		needVisionStart = true;
		needVisionEnd = true;
		startCanShow = true;
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		// subStatus 7 is written only when it differs, so repeated resumes do not save it again.
		if (dynamicOrder.subStatus != 7) {
			dynamicOrder.subStatus = 7;
			dynamicOrder.isCheck = 1;
			dynamicOrder.updateSubStatusAndCheck();
		}
		changeEnd.setVisibility(View.VISIBLE);
		beginGO.setVisibility(View.GONE);
		settleLayout.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.GONE);
		jiedanLayout.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.yi_jiedan));
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
	}

	@Override
	public void beforeOutWait(boolean initWaitTime) {//出发前等待乘客
		needVisionStart = true;
		needVisionEnd = true;
		startCanShow = true;
		// The wait is started before the status is checked. initWaitTime is true when the driver
		// taps to wait and false when the screen restores this stage on resume.
		presenter.startWait(orderId,orderType,initWaitTime);
		dynamicOrder = DynamicOrder.findByIDAndType(orderId,orderType);
		if (dynamicOrder.subStatus != 2) {
			dynamicOrder.subStatus = 2;
			dynamicOrder.isCheck = 1;
			dynamicOrder.updateSubStatusAndCheck();
		}
		changeEnd.setVisibility(View.VISIBLE);
		title.setText(getString(R.string.wait_user));
		wait_layout_btn.setText(getString(R.string.click_go));
		beginGO.setVisibility(View.GONE);
		slideView.setVisibility(View.GONE);
		timeberLayout.setVisibility(View.GONE);
		settleLayout.setVisibility(View.VISIBLE);
		jiedanLayout.setVisibility(View.GONE);
		notTimeLayout.setVisibility(View.GONE);
		baiduMap.clear();
		QDAdapter.addSomeMarkerToMap(this, djOrder, map, needVisionStart, needVisionEnd, startCanShow);
	}

	/**
	 * 司机位置经起点到终点，没有终点时只到起点
	 */
	private void routeLineToEndPassStart() {
		// Without a last known fix no route is drawn. An endLat or endLng of 0 means there is no
		// destination, so the route then ends at the pickup point.
		BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
		if (bdLocation != null) {
			LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
			drivingRoutePlanOption.from(PlanNode.withLocation(latLng));
			if(djOrder.endLat!=0&&djOrder.endLng!=0){
				List<PlanNode> planNodeList = new ArrayList<>();
				planNodeList.add(PlanNode.withLocation(new LatLng(djOrder.startLat,djOrder.startLng)));
				drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));
				drivingRoutePlanOption.passBy(planNodeList);
			}else{
				drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
			}
			searchLine(drivingRoutePlanOption, baiduMap);
		}
	}

	/**
	 * 司机来点
	 */
	private void routeLineToStart() {//司机来点
		// The route goes straight from the driver's last fix to the pickup point; without a fix
		// nothing is drawn.
		BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
		if (bdLocation != null) {
			LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
			drivingRoutePlanOption.from(PlanNode.withLocation(latLng));
			drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(djOrder.startLat, djOrder.startLng)));
			searchLine(drivingRoutePlanOption, baiduMap);
		}
	}

	/**
	 * 点来目的点
	 */
	private void routeLineToEnd() {//司机来目的地
		// A route is searched only when both destination coordinates are non-zero.
		BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
		if (bdLocation != null) {
			LatLng locLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
			DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
			drivingRoutePlanOption.from(PlanNode.withLocation(locLatLng));
			//有终点才画路线
			if(djOrder.endLat!=0&&djOrder.endLng!=0){
				drivingRoutePlanOption.to(PlanNode.withLocation(new LatLng(djOrder.endLat, djOrder.endLng)));

				List<PlanNode> planNodeList = new ArrayList<>();
				planNodeList.add(PlanNode.withLocation(new LatLng(djOrder.startLat,djOrder.startLng)));
				searchLine(drivingRoutePlanOption, baiduMap);
			}
		}
	}

	@OnClick(R.id.mileage_add)
	void mileageAdd(){
		// The typed value is read first, so the button steps from what is in the box: "7" becomes
		// 8, and an empty box becomes 0 and then 1.
		getChangedMileage();
		changedMileage++;
		mileageEdit.setText(String.valueOf(changedMileage));
	}

	@OnClick(R.id.mileage_sub)
	void mileageSub(){
		getChangedMileage();
		changedMileage--;
		mileageEdit.setText(String.valueOf(changedMileage));
	}

	@OnClick(R.id.fee_add)
	void feeAdd(){
		getChangedFee();
		// The fee moves in steps of 10: a box showing 30 becomes 40.
		changedFee+=10;
		feeEdit.setText(String.valueOf(changedFee));
	}

	@OnClick(R.id.fee_sub)
	void feeSub(){
		getChangedFee();
		changedFee-=10;
		feeEdit.setText(String.valueOf(changedFee));
	}

	@OnClick(R.id.sure_change)
	void sureChange(){
		// Both boxes are read again, so typed values that were never stepped are still used.
		getChangedFee();
		getChangedMileage();
		// The previous change is swapped for the new one before checking: mileage 4000 m with
		// changedMileage 0 and an entered -5 gives 4000 - 5000 = -1000, which is refused.
		if (dynamicOrder.mileage-dynamicOrder.changedMileage+changedMileage*1000<0){
			ToastUtil.showMessage(this,getString(R.string.mileage_too_small));
		}else if(dynamicOrder.shouldCash+changedFee<0){
			ToastUtil.showMessage(this,getString(R.string.fee_too_small));
		}else {
			// Entered kilometres are stored as metres: 5 becomes 5000. The previous mileage change
			// is taken out of mileage before the new one goes in, so the meter charges it once.
			dynamicOrder.mileage -= dynamicOrder.changedMileage;
			dynamicOrder.changedMileage = changedMileage*1000;
			dynamicOrder.mileage += dynamicOrder.changedMileage;
			// The previous fee change is taken out of shouldCash before the new one goes in, so
			// confirming the same change again leaves the total as it is.
			dynamicOrder.shouldCash -= dynamicOrder.changedFee;
			dynamicOrder.changedFee = changedFee;
			dynamicOrder.shouldCash += changedFee;
			// Three separate saves persist the adjustments, the mileage and the fare.
			dynamicOrder.updateChangedMileageAndFee();
			dynamicOrder.updateMileage();
			dynamicOrder.updateFee();
			// Closing the panel shows the two overlays again, and the dials are refreshed from a
			// new CalcUtils.
			cheatingLayout.setVisibility(View.GONE);
			mileageTop.setVisibility(View.VISIBLE);
			feeTop.setVisibility(View.VISIBLE);
			calcUtils = new CalcUtils(orderId,orderType);
			go_run_mileage.setText(Utils.format(dynamicOrder.mileage / 1000.0));
			go_service_money.setText(String.valueOf(calcUtils.shouldCash));
		}
	}

	@OnClick(R.id.cancel_change)
	void cancelChange(){
		// Cancelling saves nothing. The boxes keep their text until the next long press refills
		// them.
		cheatingLayout.setVisibility(View.GONE);
		mileageTop.setVisibility(View.VISIBLE);
		feeTop.setVisibility(View.VISIBLE);
	}

	@OnLongClick(R.id.to_cheating)
	boolean toCheating(){
		// The panel opens only for orders without a fixed price when the stored setting justPrice
		// is on.
		if(!djOrder.fixPrice&&SettingInfo.findOne().justPrice){
			// Stored metres become whole kilometres by integer division: 2500 becomes 2.
			mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage/1000));
			feeEdit.setText(String.valueOf(dynamicOrder.changedFee));
			cheatingLayout.setVisibility(View.VISIBLE);
		}
		return true;
	}

	/**
	 * changedMileage is in kilometres and changedFee in the fare's units; both hold the last
	 * values parsed from the boxes.
	 */
	private int changedMileage,changedFee;//调整的里程(公里)和费用

	private void getChangedMileage(){
		// An empty or non-numeric box makes the value 0.
		try{
			changedMileage = Integer.parseInt(mileageEdit.getText().toString());
		}catch (Exception e){
			changedMileage = 0;
		}
	}

	private void getChangedFee(){
		try{
			changedFee = Integer.parseInt(feeEdit.getText().toString());
		}catch (Exception e){
			changedFee = 0;
		}
	}

	/**
	 * 初始化EDIT 输入监听
	 * 下拉展开收起
	 */
	private void initEdit(){

		// Each setText inside afterTextChanged runs the watcher again with the new text, which
		// then passes the checks.
		mileageEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (StringUtils.isNotBlank(s.toString())){//判断输入内容
					int i = Integer.parseInt(s.toString());
					// A leading zero is removed: "05" is rewritten as "5".
					if (s.toString().startsWith("0")&&s.toString().length()>1){
						mileageEdit.setText(String.valueOf(i));
					}
					// Mileage is capped at 1000: typing 1500 sets the box to 1000.
					if (i>1000){
						mileageEdit.setText(String.valueOf(1000));
					}

					if (i<0){
						mileageEdit.setText(String.valueOf(0));
					}
					// The cursor is moved to the end; an out-of-range index is ignored.
					try{
						mileageEdit.setSelection(s.toString().length()); //设置光标
					}catch (IndexOutOfBoundsException e){

					}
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
				if (StringUtils.isNotBlank(s.toString())){//判断输入内容
					int i = Integer.parseInt(s.toString());
					if (s.toString().startsWith("0")&&s.toString().length()>1){
						feeEdit.setText(String.valueOf(i));
					}
					// The fee is capped at 10000: typing 12000 sets the box to 10000.
					if (i>10000){
						feeEdit.setText(String.valueOf(10000));
					}

					if (i<0){
						feeEdit.setText(String.valueOf(0));
					}
					try{
						feeEdit.setSelection(s.toString().length()); //设置光标
					}catch (IndexOutOfBoundsException e){

					}
				}
			}
		});

		// Tapping the mileage overlay hides it. After 500 ms the sub-menu is collapsed and the
		// overlay is shown again.
		mileageTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timer!=null||timerTask!=null){
					timer.cancel();
					timerTask.cancel();
				}
				mileageTop.setVisibility(View.GONE);
				timer = new Timer();
				timerTask = new TimerTask() {
					@Override
					public void run() {
						// TimerTask runs on the timer's own thread, so the view changes are posted
						// to the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isHide = true;
								setSubMenuDisplay(true);
								mileageTop.setVisibility(View.VISIBLE);
							}
						});
					}
				};
				// A new Timer is created for each tap because the previous one was cancelled
				// above.
				timer.schedule(timerTask,500);
			}
		});

		// The fee overlay works like the mileage one and shares the same timer fields, so a tap on
		// either cancels the other's pending restore.
		feeTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (timer!=null||timerTask!=null){
					timer.cancel();
					timerTask.cancel();
				}
				feeTop.setVisibility(View.GONE);
				timer = new Timer();
				timerTask = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								isHide = true;
								setSubMenuDisplay(true);
								feeTop.setVisibility(View.VISIBLE);
							}
						});
					}
				};
				timer.schedule(timerTask,500);
			}
		});

	}

}
