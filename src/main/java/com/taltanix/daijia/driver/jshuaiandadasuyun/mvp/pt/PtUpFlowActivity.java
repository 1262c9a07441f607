/*
 * Shows one errand order to the driver and moves its screen through the order's states, keyed by
 * the stored order's subStatus. onCreate binds the views and calls init, which loads ptOrder,
 * wires the presenter and runs showBaseInfo to fill the text, the thumbnail row and the full-size
 * image pager. onResume re-reads dynamicOrder and picks a panel set by subStatus. Button handlers
 * and the slider forward actions to the presenter, which calls back into the show and change
 * methods here. Editing the destination goes through a location-picking activity and comes back
 * through onActivityResult.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.mvp.pt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.jshuaiandadasuyun.AppManager;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.AdvAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.DynamicOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PTOrder;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WayPoint;
import com.taltanix.daijia.driver.jshuaiandadasuyun.cache.BitmapCache;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.CalcUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.OrderBaseActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.PTFlowActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ForcedTextView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.RotateImageView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

public class PtUpFlowActivity extends OrderBaseActivity implements PTContact.View, SlideView.SlideListener {

    @Bind(R.id.begin_menu)
    ImageView menu;
    @Bind(R.id.slider)
    SlideView slideView;
    @Bind(R.id.begin_title)
    TextView title;
    @Bind(R.id.to_appointment)
    Button beginGO;
    @Bind(R.id.jiedan_layout)
    LinearLayout jiedanLayout;
    @Bind(R.id.not_time_layout)
    LinearLayout notTimeLayout;
    @Bind(R.id.modify)
    TextView changeEnd;
    @Bind(R.id.detail_img_1)
    ImageView detail_img_1;
    @Bind(R.id.detail_img_2)
    ImageView detail_img_2;
    @Bind(R.id.detail_img_3)
    ImageView detail_img_3;
    @Bind(R.id.detail_img_4)
    ImageView detail_img_4;
    @Bind(R.id.detail_img_5)
    ImageView detail_img_5;
    @Bind(R.id.big_imgs_container)
    LinearLayout big_imgs_container;

    /**
     * The five thumbnail slots in order; image entry i of the order is shown in imgViews[i], so
     * the order's image list must hold at most five entries.
     */
    private ImageView[] imgViews;
    /**
     * Entries of ptOrder.images split on commas, each holding a large and a small file name joined
     * by a hyphen.
     */
    private String[] imgsUrl;
    private ImageLoader imageLoader;
    private RequestQueue mQueue;

    /**
     * Parallel lists: index i in both refers to the same image, which lets a tap on thumbnail i
     * open the pager at page i.
     */
    private List<String> smallImgUrls;
    private List<String> bigImgUrls;
    /**
     * Built in code rather than in the layout; the pager sits in a screen-width square added to
     * big_imgs_container.
     */
    private ViewPager advPager;
    private RelativeLayout advpager_container;

    @Bind(R.id.pt_type)
    TextView ptType;
    @Bind(R.id.pt_start_place)
    TextView ptStartPlace;
    @Bind(R.id.pt_end_place)
    TextView ptEndPlace;
    @Bind(R.id.pt_money_1)
    TextView ptThingMoney;
    @Bind(R.id.pt_money_2)
    TextView ptTotalMoney;
    @Bind(R.id.pt_money_3)
    TextView ptServiceMoney;
    @Bind(R.id.pt_money_4)
    ForcedTextView ptExtraMoney;
    @Bind(R.id.pt_demand)
    TextView ptDemand;
    @Bind(R.id.pt_call_start)
    Button ptCallStart;
    /**
     * Dials passengerPhone; ptOrder has been loaded by init in onCreate before any tap can reach
     * this.
     */
    @OnClick(R.id.pt_call_start)
    void callStart(){
        Utils.call(this,ptOrder.passengerPhone);
    }

    @Bind(R.id.pt_call_end)
    Button ptCallEnd;
    /**
     * Dials the order's phone; the button is hidden whenever that number is blank, in showBaseInfo
     * and showToAppointBtn.
     */
    @OnClick(R.id.pt_call_end)
    void callEnd(){
        Utils.call(this,ptOrder.phone);
    }

    @Bind(R.id.pt_weight)
    TextView ptWeight;
    @Bind(R.id.weight_con)
    LinearLayout weightCon;
    @Bind(R.id.pt_things)
    TextView ptThings;
    @Bind(R.id.pt_start_detail_place)
    TextView ptStartDetailPlace;
    @Bind(R.id.pt_end_detail_place)
    TextView ptEndDetailPlace;
    @Bind(R.id.pt_yuyue)
    TextView ptYuyue;
    @Bind(R.id.pt_yuyue_time)
    TextView ptYuyueTime;

    @Bind(R.id.ji_jia_frame)
    FrameLayout jiJiaFrame;
    @Bind(R.id.ji_jia_txt)
    TextView jiJiatxt;
    @Bind(R.id.ji_jia_ring)
    RotateImageView jiJiaRing;
    @Bind(R.id.weight_line) View weightLine;

    private PTPresenter presenter;
    private PTOrder ptOrder;
    private BeginOrderPopupWindow popupWindow;
    /**
     * Request code for the destination picker that changeEnd starts, matched again in
     * onActivityResult.
     */
    public static final int END_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // canNext comes from OrderBaseActivity; when it is false no layout is set and no view is
        // bound, so every order screen is closed instead.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
        } else {
            setContentView(R.layout.activity_pt_up);
            // Binding must follow setContentView so the required lookups find the layout's views;
            // jiJiaRing is used on the next line.
            ButterKnife.bind(this);
            jiJiaRing.setPeroid(10);
            setStateBar();
            init();
        }
    }

    private void init() {
        // ptOrder is loaded before the presenter is created and before showBaseInfo, which reads
        // it throughout.
        ptOrder = PTOrder.findByID(orderId);
        presenter = new PTPresenter(this, orderId);
        presenter.setMV(new PTModel(this), this);
        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ptStartPlace.setText(ptOrder.fromPlace);
        ptEndPlace.setText(ptOrder.toPlace);
        ptDemand.setText(ptOrder.buyNeeds);
        // The weight row and its divider are hidden both for a blank value and for the literal
        // text "null".
        if (StringUtils.isBlank(ptOrder.weight) || ptOrder.weight.equals("null")) {
            weightCon.setVisibility(View.GONE);
            weightLine.setVisibility(View.GONE);
        } else {
            ptWeight.setText("" + ptOrder.weight);
        }
        if (StringUtils.isBlank(ptOrder.phone)) {
            ptCallEnd.setVisibility(View.GONE);
        } else {
            ptCallEnd.setVisibility(View.VISIBLE);
        }
        ptThingMoney.setText("商品金额" + (ptOrder.goodsCash) + "元");
        // Only the total is computed: service fee plus goods cost plus tip, e.g. 20 + 50 + 5 gives
        // 75, passed through Utils.format; the three parts are printed as stored.
        ptTotalMoney.setText("订单总金额" + Utils.format(ptOrder.budgetPay + ptOrder.goodsCash + ptOrder.thanksCash) + "元");
        ptServiceMoney.setText("服务费" + (ptOrder.budgetPay) + "元");
        ptExtraMoney.setText("额外打赏" + (ptOrder.thanksCash) + "元");
        ptStartDetailPlace.setText(ptOrder.startDetailed);
        ptEndDetailPlace.setText(ptOrder.endDetailed);
        //订单类型
        ptType.setText(ptOrder.errandType);
        //yuYue
        if (ptOrder.ifNow) {
            // Immediate orders show no time; booked orders show the booked time after a separator.
            ptYuyue.setText("实时");
            ptYuyueTime.setVisibility(View.GONE);
        } else {
            ptYuyue.setText("预约");
            ptYuyueTime.setVisibility(View.VISIBLE);
            ptYuyueTime.setText("  |  " + Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        }

        //备注
        String remark = "";
        // remark joins three sources into one text, one item per line: comma-separated tips, then
        // content, then comma-separated addServices. For tips "a,b", content "c" and addServices
        // "d,,e" the text becomes a, b, c, d and e on five lines.
        if (StringUtils.isNotBlank(ptOrder.tips)) {
            if (ptOrder.tips.contains(",")) {
                String tips[] = ptOrder.tips.split(",");
                for (int i = 0; i < tips.length; i++) {
                    if (i != 0) {
                        remark = remark + "\n";
                    }
                    remark = remark + tips[i];
                }
            } else {
                remark = remark + ptOrder.tips;
            }
        }
        if (StringUtils.isNotBlank(ptOrder.content)) {
            if (StringUtils.isBlank(remark)) {
                remark = ptOrder.content;
            } else {
                remark = remark + "\n" + ptOrder.content;
            }
        }
        // A newline is added before an addServices item only when text already exists and the item
        // is non-blank, so an empty item between commas adds no blank line, and the first item
        // starts the text when nothing came before it.
        if (StringUtils.isNotBlank(ptOrder.addServices)) {
            if (ptOrder.addServices.contains(",")) {
                for (String str : ptOrder.addServices.split(",")) {
                    if (StringUtils.isNotBlank(remark) && StringUtils.isNotBlank(str)) {
                        remark = remark + "\n";
                    }
                    remark = remark + str;
                }
            } else {
                if (StringUtils.isNotBlank(remark)) {
                    remark = remark + "\n";
                }
                remark = remark + ptOrder.addServices;
            }
        }
        ptThings.setText(remark);
        slideView.setSlideListener(this);
        // initHideContainer must run before initAdvContainer, because it fills bigImgUrls, which
        // the pager's adapter is built from; it also creates mQueue, which onDestroy stops.
        initHideContainer();
        initAdvContainer();
        //弹出菜单
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new popup window is built on every tap of the menu icon and shown anchored to
                // it.
                popupWindow = initPopupWindow("errand");
                popupWindow.show(view);
            }
        });
    }


    /**
     * Loads the order's thumbnails and fills the full-size URL list; the request queue made here
     * lives until onDestroy stops it.
     */
    private void initHideContainer() {
        mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, new BitmapCache());

        imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        if (StringUtils.isNotBlank(ptOrder.images)) {
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[]{ptOrder.images};
            }
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                String[] sp;
                for (int i = 0; i < imgsUrl.length; i++) {
                    // Each entry is split on the hyphen into a large name (first part) and a small
                    // name (second). For example "p1.jpg-p1s.jpg" gives the thumbnail from p1s.jpg
                    // and the full image from p1.jpg, both under the same prefix.
                    sp = imgsUrl[i].split("-");
                    smallImgUrls.add("http://images.example/" + sp[1]);
                    bigImgUrls.add("http://images.example/" + sp[0]);

                }
            }
            // A slot is made visible only for each entry present; the remaining slots keep the
            // visibility the layout gives them.
            for (int i = 0; i < imgsUrl.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                // finalI captures the loop index so each tap opens the pager at its own image;
                // advPager is created afterwards by initAdvContainer, which has run before any tap
                // can arrive.
                int finalI = i;
                imgViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // Volley's ImageLoader can call onResponse first with no bitmap while the request
                // is still pending, so a null bitmap is skipped and the image is set on the later
                // call.
                imageLoader.get(smallImgUrls.get(i), new PTFlowActivity.MyImageListener(imgViews[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            bitmap = Utils.zoomBitmap(bitmap);
                            bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed load the bundled placeholder is shrunk and rounded the same
                        // way as a fetched image, so every slot looks alike.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        bitmap = Utils.zoomBitmap(bitmap);
                        bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);
                    }
                });
                // Tapping the enlarged view hides it again; the listener is set inside the loop,
                // and each pass installs the same behaviour.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    private void initAdvContainer() {
        advpager_container = new RelativeLayout(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Width and height are both the screen width, so the full-size area is a square anchored
        // to the bottom of its parent; the same params object serves both the container and the
        // pager.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(params);
        big_imgs_container.addView(advpager_container);

        advPager = new ViewPager(this);
        advPager.setLayoutParams(params);
        advpager_container.addView(advPager);

        // The adapter takes bigImgUrls as initHideContainer left it, so page i shows the large
        // version of thumbnail i.
        AdvAdapter advAdapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(advAdapter);
        advPager.setCurrentItem(0);
    }

    @Override
    public void expandOrCollsSubInfo(boolean state) {

    }

    /**
     * Offers only the go button; the fare ring stops and is hidden, the pickup call button
     * returns, and the destination call button returns only when a phone number exists.
     */
    @Override
    public void showToAppointBtn() {
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.yi_jiedan));
        jiJiaFrame.setVisibility(View.GONE);
        if (StringUtils.isBlank(ptOrder.phone)) {
            ptCallEnd.setVisibility(View.GONE);
        } else {
            ptCallEnd.setVisibility(View.VISIBLE);
        }
        ptCallStart.setVisibility(View.VISIBLE);
        jiJiaRing.pauseRotate();
    }

    /**
     * Shows the slider with its arrival text; a completed swipe reaches onDone, which reports
     * arrival to the presenter.
     */
    @Override
    public void showToAppointLayout() {
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        jiJiaRing.pauseRotate();
    }

    /**
     * Shows the not_time_layout panel, then calls jiJiaFrame to pass the current sub-status on to
     * the base screen.
     */
    @Override
    public void showRunOrWaitLayout() {
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        jiJiaFrame();
    }

    /**
     * Shows and spins the fare ring; the argument 1 is the same one jiJiaFrame passes for
     * sub-status 3.
     */
    @Override
    public void showTaxiLayout() {
        toWhatOldWithoutIsForceLand(1);
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        jiJiaRing.startRotate();
    }

    /**
     * Sub-status 2 gets the wait_user title and any other value the midway_wait title. The fare
     * label shows shouldCash, and the argument 0 is the same one jiJiaFrame passes for sub-status
     * 2 or 5.
     */
    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
        }
        toWhatOldWithoutIsForceLand(0);
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        jiJiatxt.setText("等候中\n" + dynamicOrder.shouldCash);
        jiJiaRing.startRotate();
    }

    /**
     * Re-reads the stored order so the destination saved through the presenter is what the
     * end-place text shows.
     */
    @Override
    public void changeEndSuc() {
        ptOrder = PTOrder.findByID(orderId);
        ptEndPlace.setText(ptOrder.toPlace);
    }

    /**
     * Called on each location update. CalcUtils is constructed only for its constructor's effect,
     * and dynamicOrder is read after it, so the label reflects the order as stored afterwards:
     * sub-status 3 is labelled running, any other value waiting, both with shouldCash.
     */
    @Override
    public void travelingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 3) {
            jiJiatxt.setText("执行中\n" + dynamicOrder.shouldCash);
        } else {
            jiJiatxt.setText("等候中\n" + dynamicOrder.shouldCash);
        }
    }

    /**
     * Same refresh as travelingChange, but always labelled waiting and showing waitFee rather than
     * shouldCash.
     */
    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        jiJiatxt.setText("等候中\n" + dynamicOrder.waitFee);
    }

    /**
     * This screen has no widget for these presenter callbacks, so each of them returns without
     * effect.
     */
    @Override
    public void initCheating() {

    }

    @Override
    public void showMileageTop() {

    }

    @Override
    public void showFeeTop() {

    }

    @Override
    public void sendWaitSec(int sec) {

    }

    @Override
    public void arriveJingSuc() {

    }

    /**
     * Slider completion: the driver has swiped to confirm arrival, which the presenter records.
     */
    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    /**
     * Every location update from the base screen also refreshes the fare label.
     */
    @Override
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        super.changeMapLocAndMeterMoney(location);
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick counts; a cancelled picker leaves the destination unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case END_CODE:
                    double toLat = data.getDoubleExtra("lat", 0.0);
                    double toLng = data.getDoubleExtra("lng", 0.0);
                    String toPlace = null;
                    // The business name is preferred as the destination text, with the detailed
                    // address as the fallback when it is blank; the coordinates default to 0.0
                    // when absent.
                    String business = data.getStringExtra("business");
                    if (StringUtils.isNotBlank(business)) {
                        toPlace = business;
                    } else {
                        toPlace = data.getStringExtra("detail");
                    }
                    // ptOrder is re-read before the presenter records the new end; changeEndSuc
                    // reads it once more to show the result.
                    ptOrder = PTOrder.findByID(orderId);
                    presenter.changeEnd(toPlace, toLat, toLng);
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter pauses with the screen; onResume later re-runs the presenter's wait or
        // drive start for sub-statuses 2, 3 and 5.
        presenter.onPause();
    }

    @OnClick(R.id.start_click_go)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(R.id.start_click_wait)
    void startWait() {
        presenter.runBeforeWait();
    }

    @OnClick(R.id.jiedan_btn)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(R.id.refuse_btn)
    void refuse() {
        // The refusal reason is the dialog's text at the moment OK is pressed; tapping outside
        // cancels without refusing.
        final InputRemarkDialog.Builder inputBuilder = new InputRemarkDialog.Builder(this);
        inputBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                presenter.refuseOrder(inputBuilder.getEditStr());
            }
        });
        final InputRemarkDialog remarkDialog = inputBuilder.create();
        remarkDialog.setCanceledOnTouchOutside(true);
        remarkDialog.show();
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        presenter.goToAppoint();
    }

    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        intent.putExtra("hint", this.getResources().getString(R.string.please_choice_end));
        // The picker's result comes back to onActivityResult under END_CODE.
        startActivityForResult(intent, END_CODE);
    }

    @OnClick(R.id.navigation)
    void navigation() {
        // The target is chosen by sub-status: -1, 0 and 1 lead to the start address, and 2, 3 and
        // 7 to the end. Any other value, such as 5, leaves toPlace null and shows the
        // invalid-place message. dynamicOrder is whichever copy onResume or a layout method read
        // last.
        WayPoint toPlace = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            toPlace = new WayPoint();
            toPlace.address = ptOrder.fromPlace;
            toPlace.lat = ptOrder.startLat;
            toPlace.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            toPlace = new WayPoint();
            toPlace.address = ptOrder.toPlace;
            toPlace.lat = ptOrder.endLat;
            toPlace.lng = ptOrder.endLng;
        }
        if (toPlace != null) {
            // Without a last known location nothing is opened.
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location == null) {
                return;
            }
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle args = new Bundle();
            args.putDouble("myLat", location.getLatitude());
            args.putDouble("myLng", location.getLongitude());
            args.putDouble("endLat", toPlace.lat);
            args.putDouble("endLng", toPlace.lng);
            dialog.setToPlace(toPlace.address);
            dialog.setContext(this);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    @OnClick(R.id.ji_jia_frame)
    void jiJiaFrame() {
        // Re-reads the order, then passes 1 to toWhatOldWithoutIsForceLand for sub-status 3 and 0
        // for 2 or 5; any other value does nothing.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 3) {
            toWhatOldWithoutIsForceLand(1);
        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            toWhatOldWithoutIsForceLand(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before the ring animation is destroyed and the image queue
        // stopped, all before super.onDestroy. Without the order onCreate set up none of them.
        if (presenter != null) {
            presenter.onDestroy();
            jiJiaRing.destroyRotate();
            mQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen re-reads the order and rebuilds the panels from subStatus: 0
        // runs showToAppointBtn, 1 showToAppointLayout, 2 and 5 the presenter's wait start, 3 its
        // drive start, and 7 showRunOrWaitLayout. Any other value keeps the screen as it is.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        expandOrCollsSubInfo(true);
        if (dynamicOrder.subStatus == 0) {
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            // For -1 the edit and both call buttons are hidden and the title changes; the other
            // panels keep whatever visibility the layout or earlier calls gave them.
            changeEnd.setVisibility(View.GONE);
            ptCallStart.setVisibility(View.GONE);
            ptCallEnd.setVisibility(View.GONE);
            title.setText(getString(R.string.wei_jie_dan));
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }
}
