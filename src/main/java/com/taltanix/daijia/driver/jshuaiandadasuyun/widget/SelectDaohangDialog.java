/*
 * Dialog that hands a route to an outside navigation app. The caller puts the start and end
 * coordinates in the fragment arguments and may set place names and a context. A tap on an app row
 * builds a view intent for that app: Baidu gets the coordinates as given, while the other two get
 * them converted by bdToGcj. The dialog closes before the intent is launched, and a missing app is
 * reported by a toast.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.StringUtils;
import com.taltanix.daijia.driver.jshuaiandadasuyun.utils.ToastUtil;

/**
 * 选择导航软件。参数 myLat、myLng（起点）、endLat、endLng（终点），均为百度坐标。
 * 选中的导航软件没有安装时提示。
 */
public class SelectDaohangDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Optional; when it is unset, onClick falls back to the hosting activity.
     */
    private Context context;
    private String toPlace = "";
    private String myAddr = "";

    public void setContext(Context context) {
        this.context = context;
    }

    public void setToPlace(String toPlace) {
        // Null becomes empty, so later blank checks and string joins never see null.
        this.toPlace = toPlace == null ? "" : toPlace;
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr == null ? "" : myAddr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.select_daohang_dialog, container, false);
        // The title shows the destination only when one is set; otherwise the layout's own title
        // stays.
        if (StringUtils.isNotBlank(toPlace)) {
            ((TextView) view.findViewById(R.id.daohang_title)).setText(getString(R.string.daohang_to) + toPlace);
        }
        view.findViewById(R.id.daohang_baidu).setOnClickListener(this);
        view.findViewById(R.id.daohang_gaode).setOnClickListener(this);
        view.findViewById(R.id.daohang_other).setOnClickListener(this);
        view.findViewById(R.id.daohang_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Cancel closes without reading arguments or building an intent.
        if (v.getId() == R.id.daohang_cancel) {
            dismiss();
            return;
        }
        Context ctx = context != null ? context : getActivity();
        Bundle args = getArguments();
        // Bundle.getDouble gives 0.0 for a missing key, so absent coordinates produce a route at
        // 0,0 rather than an error.
        double myLat = args.getDouble("myLat"), myLng = args.getDouble("myLng");
        double endLat = args.getDouble("endLat"), endLng = args.getDouble("endLng");
        // Blank names fall back to generic labels from resources, so both ends of the route always
        // have a label.
        String from = StringUtils.isNotBlank(myAddr) ? myAddr : getString(R.string.daohang_my_place);
        String to = StringUtils.isNotBlank(toPlace) ? toPlace : getString(R.string.daohang_end_place);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.daohang_baidu:
                // Names are URI-encoded because they may contain spaces or characters that would
                // break the query; coord_type is bd09ll, the same system the arguments use.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/direction?origin=latlng:"
                        + myLat + "," + myLng + "|name:" + Uri.encode(from)
                        + "&destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(to)
                        + "&coord_type=bd09ll&mode=driving&src=" + ctx.getPackageName()));
                // setPackage limits the intent to that one app, so if the app is absent
                // startActivity throws ActivityNotFoundException instead of offering other apps.
                intent.setPackage("com.baidu.BaiduMap");
                break;
            case R.id.daohang_gaode: {
                //高德用国测局坐标
                double[] s = bdToGcj(myLat, myLng), e = bdToGcj(endLat, endLng);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amapuri://route/plan/?sourceApplication="
                        + ctx.getPackageName() + "&slat=" + s[0] + "&slon=" + s[1] + "&sname=" + Uri.encode(from)
                        + "&dlat=" + e[0] + "&dlon=" + e[1] + "&dname=" + Uri.encode(to) + "&dev=0&t=0"));
                intent.setPackage("com.autonavi.minimap");
                break;
            }
            case R.id.daohang_other: {
                double[] e = bdToGcj(endLat, endLng);
                // The geo URI carries only the converted destination, with its name in parentheses
                // after the coordinates.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + e[0] + "," + e[1]
                        + "?q=" + e[0] + "," + e[1] + "(" + Uri.encode(to) + ")"));
                // No package is set, so any installed app that handles geo URIs may answer.
                break;
            }
        }
        // Dismissed before launching; ctx and all strings were resolved before this point.
        dismiss();
        if (intent != null) {
            try {
                // NEW_TASK lets the launch work when ctx is not an Activity, such as an
                // application context passed through setContext.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                // The same toast serves all three choices.
                ToastUtil.showMessage(ctx, ctx.getString(R.string.daohang_not_installed));
            }
        }
    }

    /**
     * 百度坐标转国测局坐标，返回 {lat, lng}
     */
    private static double[] bdToGcj(double lat, double lng) {
        // Subtracts fixed offsets from both coordinates, turns the shifted point into a radius and
        // an angle, applies a small sine correction to the radius and a small cosine correction to
        // the angle, then converts back, with the sine part as latitude and the cosine part as
        // longitude.
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
