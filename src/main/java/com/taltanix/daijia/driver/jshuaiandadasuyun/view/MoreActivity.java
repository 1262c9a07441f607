/*
 * Builds the labels for the More screen's grid and shows them through GridAdapter. Most labels are
 * fixed. Two depend on flags in the stored SettingInfo, so the number and positions of grid cells
 * can change with the server settings.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.adapter.GridAdapter;
import com.taltanix.daijia.driver.jshuaiandadasuyun.bean.SettingInfo;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity {

    @Bind(R.id.grid_view)
    GridView gridView;

    protected void onInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        // The grid must be bound before the adapter is set at the end of onCreate.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.more_message));
        stringList.add(getString(R.string.more_operation));
        stringList.add(getString(R.string.more_fees));
        stringList.add(getString(R.string.more_help));
        // The flow entry is included only when insurancesShow is set; when it is left out, every
        // later label moves up one cell.
        if(SettingInfo.findOne().insurancesShow){
            stringList.add(getString(R.string.more_flow));
        }
        stringList.add(getString(R.string.more_contact2));
        stringList.add(getString(R.string.more_weather));
        stringList.add(getString(R.string.more_toilet));
        stringList.add(getString(R.string.near_driver));
        stringList.add(getString(R.string.notice_title));
        stringList.add(getString(R.string.more_setting));
        stringList.add(getString(R.string.more_mall));

        // The custom-calculation entry is added last, and only when allowPayRule is set.
        if(SettingInfo.findOne().allowPayRule){
            stringList.add(getString(R.string.cus_calc));
        }


        GridAdapter adapter = new GridAdapter(this);
        adapter.setStringList(stringList);
        gridView.setAdapter(adapter);
    }
}
