/*
 * Binds a WeatherActivity's seven weather views to its fields by resource id, and wires the back
 * view to back(). bind looks up each view, casts it and stores it. unbind clears only those
 * fields.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class WeatherActivity$$ViewBinder<T extends WeatherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the source, and the quoted text names the
    // field in that error. castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.today_temperature, "field 'today_temperature'");
    target.today_temperature = finder.castView(view, R.id.today_temperature, "field 'today_temperature'");
    view = finder.findRequiredView(source, R.id.today_type, "field 'today_type'");
    target.today_type = finder.castView(view, R.id.today_type, "field 'today_type'");
    view = finder.findRequiredView(source, R.id.weather_city, "field 'weather_city'");
    target.weather_city = finder.castView(view, R.id.weather_city, "field 'weather_city'");
    view = finder.findRequiredView(source, R.id.tomorrow_type, "field 'tomorrow_type'");
    target.tomorrow_type = finder.castView(view, R.id.tomorrow_type, "field 'tomorrow_type'");
    view = finder.findRequiredView(source, R.id.tomorrow_temperature, "field 'tomorrow_temperature'");
    target.tomorrow_temperature = finder.castView(view, R.id.tomorrow_temperature, "field 'tomorrow_temperature'");
    view = finder.findRequiredView(source, R.id.today_pic, "field 'today_pic'");
    target.today_pic = finder.castView(view, R.id.today_pic, "field 'today_pic'");
    view = finder.findRequiredView(source, R.id.tomorrow_pic, "field 'tomorrow_pic'");
    target.tomorrow_pic = finder.castView(view, R.id.tomorrow_pic, "field 'tomorrow_pic'");
    // The back view is never stored in a field, which is why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.weather_back, "method 'back'");
    // The debouncing listener ignores repeated rapid clicks, so a quick double tap does not call
    // back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Only the seven fields are nulled so the activity stops holding views after unbinding; the
   * click listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.today_temperature = null;
    target.today_type = null;
    target.weather_city = null;
    target.tomorrow_type = null;
    target.tomorrow_temperature = null;
    target.today_pic = null;
    target.tomorrow_pic = null;
  }
}
