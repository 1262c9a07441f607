/*
 * Butter Knife binder for WaitingDriverActivity. bind finds the swipe-refresh layout, the list and
 * the empty-state container by id inside source and casts each one into the matching activity
 * field. It fails with a message naming the field when an id is missing. unbind clears the same
 * three fields to null.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class WaitingDriverActivity$$ViewBinder<T extends WaitingDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.picker_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.picker_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'emptyCon'");
    target.emptyCon = finder.castView(view, R.id.empty_con, "field 'emptyCon'");
  }

  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
  }
}
