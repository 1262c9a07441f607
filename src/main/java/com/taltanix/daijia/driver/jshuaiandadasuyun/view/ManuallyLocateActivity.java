/*
 * Search screen for picking a place. The driver types a keyword, and search() asks the server for
 * matching places in the given or saved city. The returned JSON array is kept in places and shown
 * as name/address rows. Tapping a row returns that place's coordinates and texts as the result.
 * places is shared by the search callback that fills it and the click listener that reads it, and
 * list positions index straight into it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.jshuaiandadasuyun.App;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.ApiService;
import com.taltanix.daijia.driver.jshuaiandadasuyun.http.NormalBody;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.RetrofitUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 搜索并选择地点，extras：hint，city（不给时为当前城市）；返回 lat、lng、business（地点名）、detail（地址）
 */
public class ManuallyLocateActivity extends BaseActivity {
    private EditText keyword;
    private ListView list;
    /**
     * Starts empty so nothing can be read before the first search; each successful search replaces
     * it completely.
     */
    private JsonArray places = new JsonArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_action);
        ((TextView) findViewById(R.id.action_title)).setText(getIntent().getStringExtra("hint"));
        keyword = (EditText) findViewById(R.id.action_input);
        keyword.setHint(getIntent().getStringExtra("hint"));
        TextView search = (TextView) findViewById(R.id.action_button);
        search.setText(R.string.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        list = (ListView) findViewById(R.id.action_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the array index because the adapter rows are built from
                // places in the same order.
                JsonObject place = places.get(position).getAsJsonObject();
                Intent data = new Intent();
                data.putExtra("lat", place.get("lat").getAsDouble());
                data.putExtra("lng", place.get("lng").getAsDouble());
                data.putExtra("business", place.get("name").getAsString());
                data.putExtra("detail", place.get("address").getAsString());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void search() {
        String city = getIntent().getStringExtra("city");
        if (city == null) {
            // With no city extra, the saved "city" preference is used, and a fixed default city
            // when that is unset too.
            city = App.me().getSharedPreferences().getString("city", "成都");
        }
        // The keyword is sent as typed, even when empty; each tap starts a new request.
        RetrofitUtils.createApi(ApiService.class).searchPlaces(keyword.getText().toString(), city).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 replies and non-zero server codes both show the network-error toast and
                // leave the current list unchanged.
                if (response.code() != 200 || response.body().code != 0) {
                    onFailure(call, null);
                    return;
                }
                // data must be an array of objects with lat, lng, name and address; name and
                // address are read here, lat and lng on click.
                places = response.body().data.getAsJsonArray();
                List<String> names = new ArrayList<>();
                for (int i = 0; i < places.size(); i++) {
                    JsonObject place = places.get(i).getAsJsonObject();
                    // Each row shows the name and the address on two lines of a single text item.
                    names.add(place.get("name").getAsString() + "\n" + place.get("address").getAsString());
                }
                list.setAdapter(new ArrayAdapter<>(ManuallyLocateActivity.this, android.R.layout.simple_list_item_1, names));
                TextView empty = (TextView) findViewById(R.id.action_empty);
                empty.setText(R.string.no_place_found);
                // The empty text shows only when a search returns no places, and a later non-empty
                // result hides it again.
                empty.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(ManuallyLocateActivity.this, RetrofitUtils.codeString(ManuallyLocateActivity.this, -100));
            }
        });
    }
}
