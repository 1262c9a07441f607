/*
 * Connects a CheatingDialog to the views of its inflated layout. bind looks up each required id in
 * source, then either casts the view into the matching dialog field or gives it a click listener
 * that calls a dialog method. unbind clears the view fields again. The dialog's ButterKnife.bind
 * call reaches this class through the ButterKnife library, so every id used here must exist in the
 * layout passed to it.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * T is bounded to CheatingDialog so bind can assign its package-private fields and call its
 * package-private click methods directly, which also keeps this class tied to the dialog's
 * package.
 */
public class CheatingDialog$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.widget.CheatingDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each result is consumed before the next
        // findRequiredView overwrites it.
        View view;
        // findRequiredView fails when the id is absent, and the quoted description names the field
        // in that failure. An optional view would need a different lookup.
        view = finder.findRequiredView(source, R.id.current_mileage, "field 'currentMileage'");
        // castView converts the found View to the declared field type, here TextView. The fields
        // further down are EditText and LinearLayout.
        target.currentMileage = finder.castView(view, R.id.current_mileage, "field 'currentMileage'");
        view = finder.findRequiredView(source, R.id.mileage_edit, "field 'mileageEdit'");
        target.mileageEdit = finder.castView(view, R.id.mileage_edit, "field 'mileageEdit'");
        view = finder.findRequiredView(source, R.id.current_fee, "field 'currentFee'");
        target.currentFee = finder.castView(view, R.id.current_fee, "field 'currentFee'");
        view = finder.findRequiredView(source, R.id.fee_edit, "field 'feeEdit'");
        target.feeEdit = finder.castView(view, R.id.fee_edit, "field 'feeEdit'");
        view = finder.findRequiredView(source, R.id.mileage_top, "field 'mileageTop'");
        // mileageTop and feeTop are declared as plain View, so they are assigned without a cast.
        target.mileageTop = view;
        view = finder.findRequiredView(source, R.id.fee_top, "field 'feeTop'");
        target.feeTop = view;
        view = finder.findRequiredView(source, R.id.cheating_layout, "field 'cheating_layout'");
        target.cheating_layout = finder.castView(view, R.id.cheating_layout, "field 'cheating_layout'");
        // From here on, ids are bound to methods rather than fields. Each view gets a
        // DebouncingOnClickListener, which suppresses rapid repeated clicks, and its doClick
        // forwards to the dialog.
        view = finder.findRequiredView(source, R.id.mileage_sub, "method 'mileage_sub'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        // The listener captures the final target, so the dialog stays reachable
                        // from this view for as long as the listener is attached.
                        target.mileage_sub();
                    }
                });
        view = finder.findRequiredView(source, R.id.mileage_add, "method 'mileage_add'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.mileage_add();
                    }
                });
        view = finder.findRequiredView(source, R.id.fee_add, "method 'fee_add'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.fee_add();
                    }
                });
        view = finder.findRequiredView(source, R.id.fee_sub, "method 'fee_sub'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.fee_sub();
                    }
                });
        // The id and the method name differ here: sure_change calls sure(), and below
        // cancel_change calls cancel().
        view = finder.findRequiredView(source, R.id.sure_change, "method 'sure'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.sure();
                    }
                });
        view = finder.findRequiredView(source, R.id.cancel_change, "method 'cancel'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.cancel();
                    }
                });
    }

    /**
     * Only the seven view fields are nulled. The click listeners set in bind stay on their views
     * and keep referencing target.
     */
    @Override
    public void unbind(T target) {
        target.currentMileage = null;
        target.mileageEdit = null;
        target.currentFee = null;
        target.feeEdit = null;
        target.mileageTop = null;
        target.feeTop = null;
        target.cheating_layout = null;
    }
}
