package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class WCActivity$$ViewBinder<T extends WCActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks the id, and the quoted field name appears in
    // that error.
    view = finder.findRequiredView(source, R.id.map_wc, "field 'map_wc'");
    target.map_wc = (MapView) finder.castView(view, R.id.map_wc, "field 'map_wc'");
    view = finder.findRequiredView(source, R.id.place_refreshLayout, "field 'placeRefresh'");
    target.placeRefresh = (SwipeRefreshLayout) finder.castView(view, R.id.place_refreshLayout, "field 'placeRefresh'");
    view = finder.findRequiredView(source, R.id.place_recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.place_recyclerView, "field 'recyclerView'");
  }

  /**
   * Clears the view references so the activity no longer holds them.
   */
  @Override public void unbind(T target) {
    target.map_wc = null;
    target.placeRefresh = null;
    target.recyclerView = null;
  }
}
