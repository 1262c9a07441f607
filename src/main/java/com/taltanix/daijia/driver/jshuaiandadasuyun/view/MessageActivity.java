/*
 * Shows the driver's notices as a paged list, 10 per request. Pull-to-refresh and the read-all
 * menu reload from page 0. Scrolling to the bottom while idle asks for the next page. Each
 * successful reply either replaces (page 0) or extends noticeList, then hands the whole list to
 * the adapter. Tapping a notice marks it read on the server if it is unread, and opens its url in
 * WebBrowserActivity when it has one. The page, total and noticeList fields are shared by all of
 * these asynchronous callbacks.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.DriverApp;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.MessageAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.Notice;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.NoticeResult2;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.widget.ReadAllPopupWindow;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity{

    /**
     * Replaced with a new instance by initPop on every menu-icon click.
     */
    private ReadAllPopupWindow popupWindow;

    @Bind(R.id.message_recyclerView)
    RecyclerView messageRecyclerView;
    @Bind(R.id.message_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MessageAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    @Bind(R.id.empty_con)
    LinearLayout empty_con;
    @Bind(R.id.read_all_menu)
    ImageView readAllMenu;

    /**
     * Zero-based index of the last page requested; a page that fails is taken back, so the next
     * load-more asks for it again. It goes back to 0 whenever the list is reloaded from the top.
     */
    private int page = 0;
    /**
     * totalElements from the last successful reply; loading more stops once page * 10 is no longer
     * below it, and 0 shows the empty view.
     */
    private int total;
    /**
     * Passed to the adapter itself, so tap positions index straight into this list.
     */
    private List<Notice> noticeList;

    /**
     * Wires the refresh layout and scroll listener before the adapter, then starts the first
     * request for page 0.
     */
    protected void onInitView() {
        setRefreshLayout();
        initRecyclerView();
        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
        swipeRefreshLayout.setRefreshing(true);
        // Created after the first request is enqueued; its callback is delivered later, once this
        // list already exists.
        noticeList = new ArrayList<>();

        readAllMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup per click, with its menu listener attached, before it is anchored
                // to the tapped icon.
                initPop();
                popupWindow.show(v);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Binding must happen before onInitView, which uses the bound views at once.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void initPop(){
        popupWindow = new ReadAllPopupWindow(MessageActivity.this);
        popupWindow.setOnClickListener(new ReadAllPopupWindow.OnMenuClickListener() {
            @Override
            public void setMenuOnClickListener(View view) {
                // Only the read_all item has an action; any other menu id is ignored.
                switch (view.getId()){
                    case R.id.read_all:
                        readAll();
                        break;
                }
            }
        });
    }

    /**
     * Marks every notice read on the server, then on success reloads from page 0 so the list shows
     * the new read states. A non-200 status goes through onFailure with null arguments, which
     * shows the generic -100 message.
     */
    private void readAll(){
        RetrofitUtils.createApi(ApiService.class).readAllNotice(DriverApp.getInstance().getDriverInfo().employToken)
                .enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if(response.code() != 200){
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if(body.code == 0){
                    page = 0;
                    queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                }else{
                    // Nonzero codes are shown as the text codeString gives for that code; the list
                    // is left as it was.
                    ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, body.code));
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, -100));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initRecyclerView(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MessageAdapter(this);
        messageRecyclerView.setAdapter(adapter);
        // pos is a position in noticeList, which is the list given to the adapter.
        adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(View view, int pos) {
                Notice notice = noticeList.get(pos);
                // Only unread notices send a read request; the local flag changes when readNotice
                // gets a success reply.
                if(!notice.hasRead){
                    readNotice(DriverApp.getInstance().getDriverInfo().employToken, notice.id);
                }
                // Notices with a blank url are only marked read, and open nothing.
                if(StringUtils.isNotBlank(notice.url)) {
                    Intent intent = new Intent(MessageActivity.this, WebBrowserActivity.class);
                    intent.putExtra("url", notice.url);
                    intent.putExtra("title", getResources().getString(R.string.tongzhi));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Also attaches the load-more scroll listener, so messageRecyclerView must already be bound.
     */
    private void setRefreshLayout(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply replace the list rather than append.
                page = 0;
                queryNotice(DriverApp.getInstance().getDriverInfo().employToken,page,10);
            }
        });
        // Converts 24dp to pixels for the spinner's end offset; on a display of density 2 this is
        // 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics()));

        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling stops, so one fling to the bottom sends one request.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && page * 10 < total) {
                    if (Utils.isSlideToBottom(recyclerView)) {

                        // Advanced before the request; onFailure steps it back if the request
                        // fails.
                        page++;
                        queryNotice(DriverApp.getInstance().getDriverInfo().employToken, page, 10);
                    }
                }
            }
        });
    }

    /**
     * The page parameter hides the field; the callback uses the captured requested page to decide
     * whether to clear the list and how far to roll back. The spinner is turned on for every
     * request.
     */
    public void queryNotice(String token, final int page, int size) {
        swipeRefreshLayout.setRefreshing(true);

        RetrofitUtils.createApi(ApiService.class).queryNotice(token, page, size).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 statuses share the failure path: spinner off, page rolled back, generic
                // -100 message.
                if(response.code() != 200){
                    onFailure(null, null);
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                NormalBody body = response.body();
                if (body.code == 0) {
                    // On page 0 the list is replaced, so an error reply on reload keeps it.
                    if (page == 0) {
                        noticeList.clear();
                    }
                    Gson gson = new Gson();
                    // body.data holds the page as JSON; its content list is appended and
                    // totalElements becomes the new total.
                    NoticeResult2 result = gson.fromJson(body.data, NoticeResult2.class);
                    noticeList.addAll(result.notice.content);
                    adapter.setNotices(noticeList);
                    total = result.notice.totalElements;
                    if(total == 0) {
                        empty_con.setVisibility(View.VISIBLE);
                    }else{
                        empty_con.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, body.code));
                    // Refreshes the adapter with the unchanged list after the error toast.
                    adapter.setNotices(noticeList);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                // Computed from the requested page, not the current field; a failed request for
                // page 3 sets the field to 2. A failure on page 0 leaves it at 0.
                if (page > 0) {
                    MessageActivity.this.page = page - 1;
                }
                ToastUtil.showMessage(MessageActivity.this, RetrofitUtils.codeString(MessageActivity.this, -100));
            }
        });

    }

    /**
     * Marks one notice read on the server. Only a success reply updates the local flag and redraws
     * the list. A non-200 status reaches onFailure, which does nothing, so the notice stays unread
     * and a later tap sends the request again.
     */
    public void readNotice(String token, final long id){
        RetrofitUtils.createApi(ApiService.class).readNotice(token, id).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if(response.code() != 200){
                    onFailure(null,null);
                    return;
                }
                NormalBody body = response.body();
                if(body.code == 0){
                    for(Notice notice : noticeList){
                        if(notice.id == id){
                            notice.hasRead = true;
                            // Stops at the first notice with this id.
                            break;
                        }
                    }
                    adapter.setNotices(noticeList);
                }

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

}
