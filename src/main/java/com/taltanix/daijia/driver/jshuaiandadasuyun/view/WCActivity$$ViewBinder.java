/*
 * Butter Knife binder for WCActivity. bind finds the map view, the swipe-refresh layout and the
 * list by id inside source and casts each one into the matching activity field. It fails with a
 * message naming the field when an id is absent. unbind sets the same three fields back to null.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class WCActivity$$ViewBinder<T extends WCActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map_wc, "field 'map_wc'");
    target.map_wc = finder.castView(view, R.id.map_wc, "field 'map_wc'");
    view = finder.findRequiredView(source, R.id.place_refreshLayout, "field 'placeRefresh'");
    target.placeRefresh = finder.castView(view, R.id.place_refreshLayout, "field 'placeRefresh'");
    view = finder.findRequiredView(source, R.id.place_recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.place_recyclerView, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.map_wc = null;
    target.placeRefresh = null;
    target.recyclerView = null;
  }
}
