/*
 * Connects ApplyTixian's annotated fields to views in its layout. bind looks up each id in the
 * source, casts the view to the field's type and stores it on the target, then wires the
 * change_info view so that a click calls target.change(). unbind clears the same thirteen view
 * fields, so the activity should not touch them afterwards. ButterKnife calls bind when the
 * activity binds itself.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class ApplyTixian$$ViewBinder<T extends ApplyTixian> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the click listener created below captures it. Every lookup is
   * required, so a layout missing any of these ids fails binding with the quoted field or method
   * name instead of leaving a field null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_balance, "field 'payBalance'");
    target.payBalance = finder.castView(view, R.id.pay_balance, "field 'payBalance'");
    view = finder.findRequiredView(source, R.id.edit_money, "field 'editMoney'");
    target.editMoney = finder.castView(view, R.id.edit_money, "field 'editMoney'");
    view = finder.findRequiredView(source, R.id.btn_tixian, "field 'btnTixian'");
    target.btnTixian = finder.castView(view, R.id.btn_tixian, "field 'btnTixian'");
    view = finder.findRequiredView(source, R.id.edit_con, "field 'editCon'");
    target.editCon = finder.castView(view, R.id.edit_con, "field 'editCon'");
    view = finder.findRequiredView(source, R.id.edit_bank, "field 'editBank'");
    target.editBank = finder.castView(view, R.id.edit_bank, "field 'editBank'");
    view = finder.findRequiredView(source, R.id.edit_card_no, "field 'editCardNo'");
    target.editCardNo = finder.castView(view, R.id.edit_card_no, "field 'editCardNo'");
    view = finder.findRequiredView(source, R.id.edit_card_name, "field 'editCusName'");
    target.editCusName = finder.castView(view, R.id.edit_card_name, "field 'editCusName'");
    view = finder.findRequiredView(source, R.id.txt_con, "field 'txtCon'");
    target.txtCon = finder.castView(view, R.id.txt_con, "field 'txtCon'");
    view = finder.findRequiredView(source, R.id.bank_txt, "field 'bankTxt'");
    target.bankTxt = finder.castView(view, R.id.bank_txt, "field 'bankTxt'");
    view = finder.findRequiredView(source, R.id.card_no_txt, "field 'cardTxNo'");
    target.cardTxNo = finder.castView(view, R.id.card_no_txt, "field 'cardTxNo'");
    view = finder.findRequiredView(source, R.id.cus_name, "field 'cusNameTxt'");
    target.cusNameTxt = finder.castView(view, R.id.cus_name, "field 'cusNameTxt'");
    view = finder.findRequiredView(source, R.id.tixian_hint, "field 'tixianHint'");
    target.tixianHint = finder.castView(view, R.id.tixian_hint, "field 'tixianHint'");
    view = finder.findRequiredView(source, R.id.illegal_hint, "field 'illegalHint'");
    target.illegalHint = finder.castView(view, R.id.illegal_hint, "field 'illegalHint'");
    view = finder.findRequiredView(source, R.id.change_info, "method 'change'");
    // The debouncing listener filters rapid repeated clicks before change() runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.change();
      }
    });
  }

  /**
   * Clears every view field that bind assigned, releasing the views the activity held.
   */
  @Override public void unbind(T target) {
    target.payBalance = null;
    target.editMoney = null;
    target.btnTixian = null;
    target.editCon = null;
    target.editBank = null;
    target.editCardNo = null;
    target.editCusName = null;
    target.txtCon = null;
    target.bankTxt = null;
    target.cardTxNo = null;
    target.cusNameTxt = null;
    target.tixianHint = null;
    target.illegalHint = null;
  }
}
