/*
 * Attaches the settlement screen's widgets to the fields of a SettleActivity and clears them
 * again. bind looks up each layout id in the source object, casts the view to the type of the
 * receiving field and assigns it; unbind sets the same fields back to null. bind can only succeed
 * once a layout holding all these ids is in place, which is why SettleActivity calls
 * ButterKnife.bind right after setContentView.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import butterknife.ButterKnife;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

/**
 * T is bounded by SettleActivity, so each assignment below compiles against that class's fields.
 * Those fields are package-visible and this class sits in the same package, so making any of them
 * private would break these assignments.
 */
public class SettleActivity$$ViewBinder<T extends com.taltanix.daijia.driver.jshuaiandadasuyun.view.SettleActivity>
		implements
		ButterKnife.ViewBinder<T> {
	/**
	 * The finder decides how ids are looked up in source, which for an activity is the activity
	 * itself. findRequiredView throws when an id is absent from the inflated layout, and castView
	 * throws when the widget is not of the field's type. Both put the quoted description in the
	 * message, so a failure names the Java field rather than just the id. One missing view stops
	 * the whole bind, and the fields after it stay unset.
	 */
	@Override
	public void bind(final ButterKnife.Finder finder,
			final T target, Object source) {
		// Each lookup is independent, so the order of these assignments matters only for which
		// missing view gets reported first.
		target.customer_name = finder.castView(
				finder.findRequiredView(
						source, R.id.customer_name,
						"field 'customer_name'"),
				R.id.customer_name,
				"field 'customer_name'");
		target.customer_type = finder.castView(
				finder.findRequiredView(
						source, R.id.customer_type,
						"field 'customer_type'"),
				R.id.customer_type,
				"field 'customer_type'");
		target.customer_detail = finder.castView(
				finder.findRequiredView(
						source, R.id.customer_detail,
						"field 'customer_detail'"),
				R.id.customer_detail,
				"field 'customer_detail'");
		target.pre_money = finder.castView(
				finder.findRequiredView(
						source, R.id.pre_money,
						"field 'pre_money'"),
				R.id.pre_money,
				"field 'pre_money'");
		target.post_paid = finder.castView(
				finder.findRequiredView(
						source, R.id.post_paid,
						"field 'post_paid'"),
				R.id.post_paid,
				"field 'post_paid'");
		target.qb_money = finder.castView(
				finder.findRequiredView(
						source, R.id.qb_money,
						"field 'qb_money'"),
				R.id.qb_money,
				"field 'qb_money'");
		target.lc_money = finder.castView(
				finder.findRequiredView(
						source, R.id.lc_money,
						"field 'lc_money'"),
				R.id.lc_money,
				"field 'lc_money'");
		target.travel_time_money = finder.castView(
				finder.findRequiredView(
						source,
						R.id.travel_time_money,
						"field 'travel_time_money'"),
				R.id.travel_time_money,
				"field 'travel_time_money'");
		target.coupon_money = finder.castView(
				finder.findRequiredView(
						source, R.id.coupon_money,
						"field 'coupon_money'"),
				R.id.coupon_money,
				"field 'coupon_money'");
		target.guolu_fee = finder.castView(
				finder.findRequiredView(
						source, R.id.guolu_fee,
						"field 'guolu_fee'"),
				R.id.guolu_fee,
				"field 'guolu_fee'");
		target.yuanc_fee = finder.castView(
				finder.findRequiredView(
						source, R.id.yuanc_fee,
						"field 'yuanc_fee'"),
				R.id.yuanc_fee,
				"field 'yuanc_fee'");
		target.other_fee = finder.castView(
				finder.findRequiredView(
						source, R.id.other_fee,
						"field 'other_fee'"),
				R.id.other_fee,
				"field 'other_fee'");
		target.guolu_sub = finder.castView(
				finder.findRequiredView(
						source, R.id.guolu_sub,
						"field 'guolu_sub'"),
				R.id.guolu_sub, "field 'guolu_sub'");
		target.guolu_add = finder.castView(
				finder.findRequiredView(
						source, R.id.guolu_add,
						"field 'guolu_add'"),
				R.id.guolu_add, "field 'guolu_add'");
		target.yuanc_sub = finder.castView(
				finder.findRequiredView(
						source, R.id.yuanc_sub,
						"field 'yuanc_sub'"),
				R.id.yuanc_sub, "field 'yuanc_sub'");
		target.yuanc_add = finder.castView(
				finder.findRequiredView(
						source, R.id.yuanc_add,
						"field 'yuanc_add'"),
				R.id.yuanc_add, "field 'yuanc_add'");
		target.other_sub = finder.castView(
				finder.findRequiredView(
						source, R.id.other_sub,
						"field 'other_sub'"),
				R.id.other_sub, "field 'other_sub'");
		target.other_add = finder.castView(
				finder.findRequiredView(
						source, R.id.other_add,
						"field 'other_add'"),
				R.id.other_add, "field 'other_add'");
		target.drive_dis = finder.castView(
				finder.findRequiredView(
						source, R.id.drive_dis,
						"field 'drive_dis'"),
				R.id.drive_dis, "field 'drive_dis'");
		target.drive_time = finder.castView(
				finder.findRequiredView(
						source, R.id.drive_time,
						"field 'drive_time'"),
				R.id.drive_time, "field 'drive_time'");
		target.qr_img = finder.castView(
				finder.findRequiredView(
						source, R.id.qr_img,
						"field 'qr_img'"),
				R.id.qr_img, "field 'qr_img'");
		target.hint_qr = finder.castView(
				finder.findRequiredView(
						source, R.id.hint_qr,
						"field 'hint_qr'"),
				R.id.hint_qr, "field 'hint_qr'");
		target.btn_settle = finder.castView(
				finder.findRequiredView(
						source, R.id.btn_settle,
						"field 'btn_settle'"),
				R.id.btn_settle, "field 'btn_settle'");
		target.wait_time = finder.castView(
				finder.findRequiredView(
						source, R.id.wait_time,
						"field 'wait_time'"),
				R.id.wait_time, "field 'wait_time'");
		target.wait_time_money = finder.castView(
				finder.findRequiredView(
						source,
						R.id.wait_time_money,
						"field 'wait_time_money'"),
				R.id.wait_time_money,
				"field 'wait_time_money'");
		target.edit_remark = finder.castView(
				finder.findRequiredView(
						source, R.id.edit_remark,
						"field 'edit_remark'"),
				R.id.edit_remark,
				"field 'edit_remark'");
		// Here the layout id (coupon_container) and the field name differ. The description quotes
		// the field name, so an error message has to be matched to its id through this line.
		// goodsCon, goodsFeeTxt, thanksCon and thanksFeeTxt below follow the same pattern.
		target.couponContainer = finder.castView(
				finder.findRequiredView(
						source, R.id.coupon_container,
						"field 'couponContainer'"),
				R.id.coupon_container,
				"field 'couponContainer'");
		target.goodsCon = finder.castView(
				finder.findRequiredView(
						source, R.id.goods_con,
						"field 'goodsCon'"),
				R.id.goods_con,
				"field 'goodsCon'");
		target.goodsFeeTxt = finder.castView(
				finder.findRequiredView(
						source, R.id.goods_fee,
						"field 'goodsFeeTxt'"),
				R.id.goods_fee,
				"field 'goodsFeeTxt'");
		target.thanksCon = finder.castView(
				finder.findRequiredView(
						source, R.id.thanks_con,
						"field 'thanksCon'"),
				R.id.thanks_con,
				"field 'thanksCon'");
		target.thanksFeeTxt = finder.castView(
				finder.findRequiredView(
						source, R.id.thanks_fee,
						"field 'thanksFeeTxt'"),
				R.id.thanks_fee,
				"field 'thanksFeeTxt'");
	}

	/**
	 * Clears each field that bind set, so the activity no longer holds the widgets. Any code that
	 * still runs against these fields afterwards, such as a late network callback, would find
	 * null.
	 */
	@Override
	public void unbind(T target) {
		target.customer_name = null;
		target.customer_type = null;
		target.customer_detail = null;
		target.pre_money = null;
		target.post_paid = null;
		target.qb_money = null;
		target.lc_money = null;
		target.travel_time_money = null;
		target.coupon_money = null;
		target.guolu_fee = null;
		target.yuanc_fee = null;
		target.other_fee = null;
		target.guolu_sub = null;
		target.guolu_add = null;
		target.yuanc_sub = null;
		target.yuanc_add = null;
		target.other_sub = null;
		target.other_add = null;
		target.drive_dis = null;
		target.drive_time = null;
		target.qr_img = null;
		target.hint_qr = null;
		target.btn_settle = null;
		target.wait_time = null;
		target.wait_time_money = null;
		target.edit_remark = null;
		target.couponContainer = null;
		target.goodsCon = null;
		target.goodsFeeTxt = null;
		target.thanksCon = null;
		target.thanksFeeTxt = null;
	}
}
