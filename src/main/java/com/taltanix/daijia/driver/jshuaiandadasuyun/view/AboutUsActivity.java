/*
 * Shows the app version on the About screen by filling the bound text view once the layout is
 * inflated and bound.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.Utils;

/**
 * 关于我们界面，展示版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.about_version)
    TextView versionTxt;

    protected void onInitView() {
        versionTxt.setText(Utils.getAppVersion(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Binding must follow setContentView, because the view is looked up in the inflated
        // layout, and must come before onInitView, which writes to it.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }
}
