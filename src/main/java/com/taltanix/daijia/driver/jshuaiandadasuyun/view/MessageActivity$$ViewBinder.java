/*
 * Looks up four required views in the source by resource id and casts each into the matching
 * MessageActivity field: the list, the refresh layout, the empty-state container and the read-all
 * menu icon. unbind sets those same four fields back to null.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field, so the finder's error can say which field had no
    // view for this id.
    view = finder.findRequiredView(source, R.id.message_recyclerView, "field 'messageRecyclerView'");
    target.messageRecyclerView = finder.castView(view, R.id.message_recyclerView, "field 'messageRecyclerView'");
    view = finder.findRequiredView(source, R.id.message_refreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.message_refreshLayout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_con, "field 'empty_con'");
    target.empty_con = finder.castView(view, R.id.empty_con, "field 'empty_con'");
    view = finder.findRequiredView(source, R.id.read_all_menu, "field 'readAllMenu'");
    target.readAllMenu = finder.castView(view, R.id.read_all_menu, "field 'readAllMenu'");
  }

  /**
   * Clears the references so the activity no longer holds these views once unbound.
   */
  @Override public void unbind(T target) {
    target.messageRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.empty_con = null;
    target.readAllMenu = null;
  }
}
