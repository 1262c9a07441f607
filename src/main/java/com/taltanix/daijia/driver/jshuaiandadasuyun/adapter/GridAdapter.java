/*
 * Fills the "more" grid from a list of labels and turns a tap into navigation. Each label is
 * looked up in two maps built in the constructor: labels in screens start that activity, and
 * labels in pages open WebBrowserActivity with a page key. Both maps are keyed by the resource
 * strings, so the labels given to setStringList must equal those strings exactly.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.FeeSetActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.MessageActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WCActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WaitingDriverActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WeatherActivity;
import com.taltanix.daijia.driver.jshuaiandadasuyun.view.WebBrowserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * “更多”的格子：每格一个名称，点了打开它的界面；没有界面的打开后台的网页
 */
public class GridAdapter extends BaseAdapter {
    private final Context context;
    private List<String> stringList = new ArrayList<>();
    /** 名称对应的界面 */
    private final Map<String, Class<? extends Activity>> screens = new HashMap<>();
    /** 名称对应的后台网页 */
    private final Map<String, String> pages = new HashMap<>();

    public GridAdapter(Context context) {
        this.context = context;
        screens.put(context.getString(R.string.more_message), MessageActivity.class);
        screens.put(context.getString(R.string.notice_title), MessageActivity.class);
        screens.put(context.getString(R.string.more_weather), WeatherActivity.class);
        screens.put(context.getString(R.string.more_toilet), WCActivity.class);
        screens.put(context.getString(R.string.near_driver), WaitingDriverActivity.class);
        screens.put(context.getString(R.string.cus_calc), FeeSetActivity.class);
        pages.put(context.getString(R.string.more_operation), "operation");
        pages.put(context.getString(R.string.more_fees), "fees");
        pages.put(context.getString(R.string.more_help), "help");
        pages.put(context.getString(R.string.more_flow), "flow");
        pages.put(context.getString(R.string.more_contact2), "contact");
        pages.put(context.getString(R.string.more_setting), "setting");
        pages.put(context.getString(R.string.more_mall), "mall");
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells are cast directly, so the root of grid_item must be a TextView.
        TextView cell = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
        final String label = stringList.get(position);
        cell.setText(label);
        // The listener is replaced on every getView, so a recycled cell acts on the label it now
        // shows.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // screens is checked first, so a label present in both maps opens the activity. A
                // label in neither map does nothing.
                if (screens.containsKey(label)) {
                    context.startActivity(new Intent(context, screens.get(label)));
                } else if (pages.containsKey(label)) {
                    // The label is passed along with the page key, and the same label also serves
                    // as the cell text.
                    context.startActivity(WebBrowserActivity.page(context, label, pages.get(label)));
                }
            }
        });
        return cell;
    }
}
