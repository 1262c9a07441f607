/*
 * Shows a map centred on the driver's last known location, with a paged list of nearby places that
 * the Baidu Place search web API returns for a fixed keyword. loadDataFromBaidu builds a GET query
 * from the manifest API key, the saved city, the last location and the current page, then sends it
 * asynchronously. The OkHttp callback turns the reply into message 0 (results) or message 1
 * (failure) for handler, which updates infos, the adapter and the map markers on the main thread.
 * The page and total fields drive paging: pull-to-refresh resets page to 0, an idle scroll at the
 * bottom raises it, and a failure steps it back. Tapping an item zooms the map to it, and the
 * navigation action opens SelectDaohangDialog with start and end coordinates.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;

import butterknife.Bind;
import butterknife.ButterKnife;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.PlaceAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.PlaceResult;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.WcInfo;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.DriverOverlay;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.SelectDaohangDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;


public class WCActivity extends BaseActivity implements PlaceAdapter.NavLinsenter{
    @Bind(R.id.map_wc)
    MapView map_wc;
    @Bind(R.id.place_recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.place_refreshLayout)
    SwipeRefreshLayout placeRefresh;

    private PlaceAdapter adapter;
    private BaiduMap baiduMap;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Results of every page loaded since the last page-0 search, in list order. Each marker's
     * z-index is its position in this list.
     */
    private List<WcInfo> infos;
    /**
     * Total match count from the latest parsed response. It is compared with page to decide
     * whether another page exists.
     */
    private int total;
    /**
     * Zero-based page index, sent as page_num with a page size of 10.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_wc);
        setStateBar();
        ButterKnife.bind(this);

        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        map_wc.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_wc.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view follows the activity lifecycle: it gets onResume, onPause and onDestroy
        // from the methods above. The my-location layer is switched off before the map view is
        // destroyed.
        baiduMap.setMyLocationEnabled(false);
        map_wc.onDestroy();
    }

    private void onInitView() {
        initMap();
        setRefreshLayout();
        initRecyclerView();

        // The result comes back through handler on the main thread, so it is handled only after
        // this method returns. That is why infos already exists when the first message 0 needs it.
        loadDataFromBaidu();
        placeRefresh.setRefreshing(true);
        infos = new ArrayList<>();
    }

    /**
     * Without a last known fix, the map keeps its default view and draws no my-location point.
     */
    private void initMap(){
        baiduMap = map_wc.getMap();
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        map_wc.showZoomControls(false);
        MyLocationData.Builder builder = new MyLocationData.Builder();
        BDLocation mylocation = DriverApp.getInstance().getmLastBDLocation();
        if(mylocation != null){
            MyLocationData locData = builder
                    .direction(mylocation.getDirection())
                    .accuracy(mylocation.getRadius()).latitude(mylocation.getLatitude())
                    .longitude(mylocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            // The update is built once to test for null and built again to animate, both times
            // from the same coordinates.
            if (MapStatusUpdateFactory.newLatLng(new LatLng(mylocation.getLatitude(), mylocation.getLongitude())) != null) {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(mylocation.getLatitude(),mylocation.getLongitude())));
            }
        }
    }

    private void setRefreshLayout() {
        placeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull goes back to the first page, so the handler replaces the list instead of
                // appending to it.
                page = 0;
                loadDataFromBaidu();
            }
        });
        // The spinner's end offset is 24 dp, converted to pixels for the current screen density.
        placeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A page holds 10 results, so more remain while the results covered by pages 0
                    // through page are fewer than total. With total 25, page 1 covers 20 < 25, so
                    // page 2 is loaded; page 2 covers 30, which is not < 25, so loading stops.
                    boolean hasMore = (page + 1) * 10 < total;
                    // The next page is requested only once scrolling has stopped and
                    // Utils.isSlideToBottom reports the list at its end.
                    if (hasMore && Utils.isSlideToBottom(recyclerView)) {
                        placeRefresh.setRefreshing(true);
                        page++;
                        loadDataFromBaidu();
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity acts as the adapter's NavLinsenter and receives onNavClick and onItemClick.
        adapter = new PlaceAdapter(this,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNavClick(WcInfo wcInfo) {
        SelectDaohangDialog selectDaohangDialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        BDLocation mylocation = DriverApp.getInstance().getmLastBDLocation();
        if(mylocation != null){
            bundle.putDouble("myLat", mylocation.getLatitude());
            bundle.putDouble("myLng", mylocation.getLongitude());
            bundle.putDouble("endLat", wcInfo.location.lat);
            bundle.putDouble("endLng", wcInfo.location.lng);
            selectDaohangDialog.setToPlace(wcInfo.address);
            selectDaohangDialog.setContext(this);
            selectDaohangDialog.setArguments(bundle);
            selectDaohangDialog.show(getFragmentManager(), "snai");
        }else{
            ToastUtil.showMessage(this,getString(R.string.no_position));
        }
    }

    @Override
    public void onItemClick(WcInfo wcInfo,int position) {
        // Centres the map on the tapped place at zoom level 18.
        MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(wcInfo.location.lat,wcInfo.location.lng)).zoom(18).build());
        if(status != null){
            baiduMap.animateMapStatus(status);
        }
    }

    /**
     * index becomes the marker's z-index; addAllOverlay passes each result's list position.
     */
    public void addOverlay(double latitude , double longitude,int index){

        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.overly_icon);
        MarkerOptions option = new MarkerOptions().position(new LatLng(latitude,longitude))
                .icon(mCurrentMarker).zIndex(index);

        baiduMap.addOverlay(option);
    }

    public void loadDataFromBaidu(){
        // A new client with a 20-second connect timeout is built for every request.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(20L, TimeUnit.SECONDS).build();
        String ak="";
        String packageName="";
        // The API key is read from the manifest meta-data. If the package lookup fails, ak and
        // packageName stay empty and the request is still sent.
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            ak = bundle.getString("com.baidu.lbsapi.API_KEY");
            packageName = applicationInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        BDLocation mylocation = DriverApp.getInstance().getmLastBDLocation();
        SharedPreferences sp = App.me().getSharedPreferences();
        // A LinkedHashMap keeps the parameters in insertion order when Utils.hashToGetParam turns
        // them into the query string.
        Map<String,String> params = new LinkedHashMap<>();
        params.put("query","厕所");
        // The search is limited to the city saved under "city", or to a fixed city name when none
        // is stored.
        params.put("region",sp.getString("city","成都市"));
        params.put("scope",String.valueOf(1));
        params.put("ak",ak);
        params.put("output","json");
        // The location is written as latitude then longitude. Without a last fix, this parameter
        // is left out.
        if(mylocation != null){
            params.put("location",mylocation.getLatitude()+","+mylocation.getLongitude());
        }
        params.put("radius","2000");
        params.put("page_num",String.valueOf(page));
        params.put("page_size","10");
        // mcode joins a fixed prefix with the package name read above.
        params.put("mcode","YOUR_MCODE_PLACEHOLDER;"+packageName);
        Request repuest = new Request.Builder()
                .url("http://api.map.baidu.com/place/v2/search?"+ Utils.hashToGetParam(params))
                .get().build();
        // enqueue runs these callbacks on an OkHttp worker thread, so results reach the views only
        // through handler.
        client.newCall(repuest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 carries no search result and is handled as a failure.
                if (response.code() != 200) {
                    response.close();
                    // Passing a null exception reuses the failure path, which only sends message
                    // 1.
                    onFailure(call, null);
                    return;
                }
                String responseString = response.body().string();
                Log.e("datadata","placeResult--"+responseString);
                PlaceResult placeResult = new Gson().fromJson(responseString,PlaceResult.class);
                // total is taken from every parsed response before status is checked.
                total = placeResult.total;
                // Status 0 sends the result list as message 0; any other status is reported as
                // message 1.
                if(placeResult.status==0){
                    Message message = new Message();
                    message.what = 0;
                    message.obj = placeResult.results;
                    handler.sendMessage(message);
                }else{
                    handler.sendEmptyMessage(1);
                }
            }
        });

    }
    /**
     * This handler is created while the activity is constructed on the main thread, so both
     * messages are handled there, where the views and infos may be touched.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
               case 0:
                   placeRefresh.setRefreshing(false);
                   List<WcInfo> tmp = (List<WcInfo>) msg.obj;
                   // Page 0 means a fresh search, so old results are dropped. The markers of all
                   // results are drawn again below, so the old ones are dropped every time.
                   if (page == 0){
                       infos.clear();
                   }
                   baiduMap.clear();
                   infos.addAll(tmp);
                   // The adapter receives the same infos list instance on every update.
                   adapter.setList(infos);
                   addAllOverlay();
                   break;
                case 1:
                    placeRefresh.setRefreshing(false);
                    // The failed page is asked for again on the next scroll.
                    if (page > 0) {
                        page--;
                    }
                    break;
                default:
                    break;
            }
            // Returning false lets Handler also run its own handleMessage, which does nothing by
            // default.
            return false;
        }
    });


    /**
     * Draws one marker per result in list order. When the driver's position is known, it then
     * animates the map to the bounds that DriverOverlay.getBoundsLatLng computes from all result
     * points plus that position.
     */
    public void addAllOverlay(){
        List<LatLng> points = new ArrayList<>();
        for(int i=0;i<this.infos.size();i++) {
            WcInfo wcInfo = infos.get(i);


            addOverlay(wcInfo.location.lat,wcInfo.location.lng,i);

            LatLng point = new LatLng(wcInfo.location.lat,wcInfo.location.lng);
            points.add(point);
        }
        BDLocation mylocation = DriverApp.getInstance().getmLastBDLocation();
        if(mylocation != null){
            MapStatusUpdate baoliu = MapStatusUpdateFactory.newLatLngBounds(DriverOverlay.getBoundsLatLng(points,
                    new LatLng(mylocation.getLatitude(),mylocation.getLongitude())));
            if(baoliu!=null)
                baiduMap.animateMapStatus(baoliu);
        }
    }
}
