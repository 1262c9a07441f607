/*
 * Connects LoginActivity's fields and click handlers to its layout. bind() finds each required
 * view by id, casts it into the matching package-visible field, and attaches debouncing click
 * listeners that call userLogin, userAgreement, userForget and register. unbind() clears only the
 * five view fields; the click listeners stay attached to their views.
 */
package com.taltanix.daijia.driver.jshuaiandadasuyun.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.jshuaiandadasuyun.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.login_et_account, "field 'et_account'");
        target.et_account = finder.castView(view, R.id.login_et_account, "field 'et_account'");
        view = finder.findRequiredView(source, R.id.login_et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.login_et_password, "field 'et_password'");
        view = finder.findRequiredView(source, R.id.login_button, "field 'btn_login' and method 'userLogin'");
        target.btn_login = finder.castView(view, R.id.login_button, "field 'btn_login'");
        // The login button gets both a field and a handler from the same lookup.
        // DebouncingOnClickListener keeps a burst of taps from running userLogin more than once.
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View p0) {
                target.userLogin();
            }
        });
        view = finder.findRequiredView(source, R.id.checkbox_agreement, "field 'agreeCheck'");
        target.agreeCheck = finder.castView(view, R.id.checkbox_agreement, "field 'agreeCheck'");
        view = finder.findRequiredView(source, R.id.checkbox_remember, "field 'remberPsw'");
        target.remberPsw = finder.castView(view, R.id.checkbox_remember, "field 'remberPsw'");
        // The agreement text, forgot link and register link are looked up only to attach handlers,
        // so no fields hold them.
        view = finder.findRequiredView(source, R.id.text_agreement, "method 'userAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View p0) {
                target.userAgreement();
            }
        });
        view = finder.findRequiredView(source, R.id.login_forget, "method 'userForget'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View p0) {
                target.userForget();
            }
        });
        view = finder.findRequiredView(source, R.id.login_register, "method 'register'");
        view.setOnClickListener(new DebouncingOnClickListener(){
            @Override public void doClick(View p0) {
                target.register();
            }
        });
    }

    /**
     * Call this only after bind; afterwards, touching the cleared fields in the activity would
     * throw NullPointerException.
     */
    @Override public void unbind(T target) {
        target.et_account = null;
        target.et_password = null;
        target.btn_login = null;
        target.agreeCheck = null;
        target.remberPsw = null;
    }
}
