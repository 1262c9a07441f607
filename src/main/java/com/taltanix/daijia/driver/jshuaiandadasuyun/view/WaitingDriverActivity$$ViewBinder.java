package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class WaitingDriverActivity$$ViewBinder<T extends WaitingDriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is missing from the layout, naming the quoted field.
    view = finder.findRequiredView(source, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.wait_pick_swipe, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.picker_recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.picker_recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'emptyCon'");
    target.emptyCon = (LinearLayout) finder.castView(view, R.id.empty_con, "field 'emptyCon'");
  }

  /**
   * Clears the view references so the activity stops holding them.
   */
  @Override public void unbind(T target) {
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.emptyCon = null;
  }
}
