/*
 * Shows the message-details layout, binds its views and applies the status-bar setup; onInitView
 * is empty, so nothing else is loaded.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class MessageDetailsActivity extends BaseActivity{

    protected void onInitView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }
}
