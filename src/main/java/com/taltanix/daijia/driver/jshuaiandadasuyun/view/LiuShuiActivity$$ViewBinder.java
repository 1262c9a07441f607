/*
 * Binds the views of a LiuShuiActivity layout into the activity's fields and releases them again,
 * under ButterKnife's ViewBinder contract. bind looks up each of seventeen view ids in the source,
 * casts each found view to the type of its target field and stores it. unbind sets the same
 * seventeen fields back to null. The activity calls ButterKnife.bind right after setContentView,
 * so every id must exist in that layout by then.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * Generic over T so the same binder also serves subclasses of LiuShuiActivity; it assigns the
 * fields directly, so they must be visible from this package.
 */
public class LiuShuiActivity$$ViewBinder<T extends LiuShuiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment takes the same two steps. findRequiredView fails with an error naming
        // the quoted field when the id is absent from source. castView then converts the view to
        // the field's declared type and fails the same way on a type mismatch. Example: if the
        // layout had no liushui_recyclerView, binding stops here and the message names field
        // 'liushuiRecyclerView'.
        target.liushuiRecyclerView = finder.castView(
                finder.findRequiredView(source, R.id.liushui_recyclerView, "field 'liushuiRecyclerView'"),
                R.id.liushui_recyclerView, "field 'liushuiRecyclerView'");
        target.swipeRefreshLayout = finder.castView(
                finder.findRequiredView(source, R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'"),
                R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'");
        target.imgPopup = finder.castView(
                finder.findRequiredView(source, R.id.liushui_window, "field 'imgPopup'"),
                R.id.liushui_window, "field 'imgPopup'");
        target.radioGroup = finder.castView(
                finder.findRequiredView(source,R.id.business_radioGroup,"field 'radioGroup'"),
                R.id.business_radioGroup, "field 'radioGroup'");
        target.zhuanche = finder.castView(
                finder.findRequiredView(source,R.id.business_zhuanche,"field 'zhuanche'"),
                R.id.business_zhuanche, "field 'zhuanche'");
        target.paotui = finder.castView(
                finder.findRequiredView(source,R.id.business_paotui,"field 'paotui'"),
                R.id.business_paotui, "field 'paotui'");
        target.huoyun = finder.castView(
                finder.findRequiredView(source,R.id.business_huoyun,"field 'huoyun'"),
                R.id.business_huoyun, "field 'huoyun'");
        target.daijia = finder.castView(
                finder.findRequiredView(source,R.id.business_daijia,"field 'daijia'"),
                R.id.business_daijia, "field 'daijia'");
        target.zhuanxian = finder.castView(
                finder.findRequiredView(source,R.id.business_zhuanxian,"field 'zhuanxian'"),
                R.id.business_zhuanxian, "field 'zhuanxian'");

        // The activity hides space_0 to space_4 together with the business button each one pairs
        // with, so these must be bound even though nothing reads their content.
        target.space_0 = finder.castView(
                finder.findRequiredView(source,R.id.space_0,"field 'space_0'"),
                R.id.space_0, "field 'space_0'");
        target.space_1 = finder.castView(
                finder.findRequiredView(source,R.id.space_1,"field 'space_1'"),
                R.id.space_1, "field 'space_1'");
        target.space_2 = finder.castView(
                finder.findRequiredView(source,R.id.space_2,"field 'space_2'"),
                R.id.space_2, "field 'space_2'");
        target.space_3 = finder.castView(
                finder.findRequiredView(source,R.id.space_3,"field 'space_3'"),
                R.id.space_3, "field 'space_3'");
        target.space_4 = finder.castView(
                finder.findRequiredView(source,R.id.space_4,"field 'space_4'"),
                R.id.space_4, "field 'space_4'");
        target.space_5 = finder.castView(
                finder.findRequiredView(source,R.id.space_5,"field 'space_5'"),
                R.id.space_5, "field 'space_5'");
        target.title = finder.castView(
                finder.findRequiredView(source,R.id.title,"field 'title'"),
                R.id.title, "field 'title'");
        target.empty_con = finder.castView(
                finder.findRequiredView(source,R.id.empty_con,"field 'empty_con'"),
                R.id.empty_con, "field 'empty_con'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field drops the view references, so the target holds no views after
        // unbinding; any later use of these fields meets null.
        target.liushuiRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.imgPopup = null;
        target.radioGroup = null;
        target.zhuanche = null;
        target.paotui = null;
        target.huoyun = null;
        target.daijia = null;
        target.zhuanxian = null;
        target.space_0 = null;
        target.space_1 = null;
        target.space_2 = null;
        target.space_3 = null;
        target.space_4 = null;
        target.space_5 = null;
        target.title = null;
        target.empty_con = null;
    }
}
