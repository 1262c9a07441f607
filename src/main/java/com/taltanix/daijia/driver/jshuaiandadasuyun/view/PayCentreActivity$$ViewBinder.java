/*
 * Copies each of eight views from the inflated layout of PayCentreActivity into its matching field
 * by resource id, and clears those fields again on unbind. ButterKnife.bind calls bind once the
 * content view is set; after unbind the fields are null until the next bind.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class PayCentreActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.PayCentreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted field description if the id is absent, and
   * castView converts the view to the field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_balance, "field 'pay_balance'");
    target.pay_balance = finder.castView(view, R.id.pay_balance, "field 'pay_balance'");
    view = finder.findRequiredView(source, R.id.pay_100yuan, "field 'pay_100yuan'");
    target.pay_100yuan = finder.castView(view, R.id.pay_100yuan, "field 'pay_100yuan'");
    view = finder.findRequiredView(source, R.id.pay_300yuan, "field 'pay_300yuan'");
    target.pay_300yuan = finder.castView(view, R.id.pay_300yuan, "field 'pay_300yuan'");
    view = finder.findRequiredView(source, R.id.pay_500yuan, "field 'pay_500yuan'");
    target.pay_500yuan = finder.castView(view, R.id.pay_500yuan, "field 'pay_500yuan'");
    view = finder.findRequiredView(source, R.id.pay_custom, "field 'pay_custom'");
    target.pay_custom = finder.castView(view, R.id.pay_custom, "field 'pay_custom'");
    view = finder.findRequiredView(source, R.id.pay_wenXin, "field 'pay_wenXin'");
    target.pay_wenXin = finder.castView(view, R.id.pay_wenXin, "field 'pay_wenXin'");
    view = finder.findRequiredView(source, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'");
    target.pay_zhiFuBao = finder.castView(view, R.id.pay_zhiFuBao, "field 'pay_zhiFuBao'");
    // The layout id pay_union goes to the field payUnion, so the description names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.pay_union, "field 'payUnion'");
    target.payUnion = finder.castView(view, R.id.pay_union, "field 'payUnion'");
  }

  /**
   * Nulls all eight fields that bind set, so the activity holds no view references afterwards.
   */
  @Override
  public void unbind(T target) {
    target.pay_balance = null;
    target.pay_100yuan = null;
    target.pay_300yuan = null;
    target.pay_500yuan = null;
    target.pay_custom = null;
    target.pay_wenXin = null;
    target.pay_zhiFuBao = null;
    target.payUnion = null;
  }
}
