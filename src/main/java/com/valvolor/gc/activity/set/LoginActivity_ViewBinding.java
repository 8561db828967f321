/*
 * Connects LoginActivity's annotated fields and click handlers to the views of a layout, and
 * undoes that in unbind. The constructor looks up each view by id, assigns the activity's fields,
 * and attaches a debounced click listener that calls the matching handler on the activity. Each
 * view given a listener is also kept in a field here. unbind may run only once; afterwards the
 * activity's view fields are null and those listeners are removed.
 */
package com.valvolor.gc.activity.set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvolor.gc.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, so a second call fails.
     */
    private LoginActivity target;

    /**
     * One field per view that received a click listener, kept only so unbind can detach it; for
     * example, this one holds the btn_yz view.
     */
    private View view2131230796;
    private View view2131230988;
    private View view2131230768;
    private View view2131230790;
    private View view2131231058;
    private View view2131231057;
    private View view2131230774;
    private View view2131230776;
    private View view2131230984;
    private View view2131230987;
    private View view2131230916;

    /**
     * Binds against the window's decor view, so views anywhere in the activity's layout can be
     * found.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has a different type,
        // and the string names the field in that message.
        target.llyoutUser = Utils.findRequiredViewAsType(source, R.id.llyout_login_user, "field 'llyoutUser'", LinearLayout.class);
        target.llyoutPhone = Utils.findRequiredViewAsType(source, R.id.llyout_login_phone, "field 'llyoutPhone'", LinearLayout.class);
        target.etvName = Utils.findRequiredViewAsType(source, R.id.etv_name, "field 'etvName'", EditText.class);
        target.etvPsd = Utils.findRequiredViewAsType(source, R.id.etv_psd, "field 'etvPsd'", EditText.class);
        target.etvPhone = Utils.findRequiredViewAsType(source, R.id.etv_phone, "field 'etvPhone'", EditText.class);
        target.etvYz = Utils.findRequiredViewAsType(source, R.id.etv_yzm, "field 'etvYz'", EditText.class);
        // btn_yz is both a field and a click target, so it is looked up once, cast for the field,
        // and kept for its listener.
        view = Utils.findRequiredView(source, R.id.btn_yz, "field 'rbtnMsg' and method 'onbtnYzClick'");
        target.rbtnMsg = Utils.castView(view, R.id.btn_yz, "field 'rbtnMsg'", RadioButton.class);
        view2131230796 = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, so a double
        // tap does not call the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtnYzClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyout_wx, "field 'llyoutWx' and method 'onllyoutWxClick'");
        target.llyoutWx = Utils.castView(view, R.id.llyout_wx, "field 'llyoutWx'", TextView.class);
        view2131230988 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllyoutWxClick(p0);
            }
        });
        target.mTvErrorName = Utils.findRequiredViewAsType(source, R.id.tv_error_name, "field 'mTvErrorName'", TextView.class);
        target.mTvErrorPsd = Utils.findRequiredViewAsType(source, R.id.tv_error_psd, "field 'mTvErrorPsd'", TextView.class);
        target.mTvErrorPhoto = Utils.findRequiredViewAsType(source, R.id.tv_error_photo, "field 'mTvErrorPhoto'", TextView.class);
        target.mTvErrorYz = Utils.findRequiredViewAsType(source, R.id.tv_error_yz, "field 'mTvErrorYz'", TextView.class);
        // Views bound only for a click handler are not assigned to the activity; only the stored
        // field here keeps them.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onbtnBackClick'");
        view2131230768 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtnBackClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register, "method 'onbtnRegisterClick'");
        view2131230790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtnRegisterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtn_login_user, "method 'onrbtnLoginUserClick'");
        view2131231058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onrbtnLoginUserClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rbtn_login_phone, "method 'onrbtnLoginPhoneClick'");
        view2131231057 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onrbtnLoginPhoneClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget, "method 'onbtnForgetClick'");
        view2131230774 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtnForgetClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "method 'onbtnLoginClick'");
        view2131230776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onbtnLoginClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyout_qq, "method 'onllyoutQqClick'");
        view2131230984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllyoutQqClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.llyout_wb, "method 'onllyoutWbClick'");
        view2131230987 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onllyoutWbClick(p0);
            }
        });
        // Each accepted tap reaches onImgLogoClick, so debouncing limits how fast the activity's
        // tap count can rise.
        view = Utils.findRequiredView(source, R.id.img_logo, "method 'onImgLogoClick'");
        view2131230916 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onImgLogoClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields releases the views, so handlers that touch them after
        // this would meet null.
        target.llyoutUser = null;
        target.llyoutPhone = null;
        target.etvName = null;
        target.etvPsd = null;
        target.etvPhone = null;
        target.etvYz = null;
        target.rbtnMsg = null;
        target.llyoutWx = null;
        target.mTvErrorName = null;
        target.mTvErrorPsd = null;
        target.mTvErrorPhoto = null;
        target.mTvErrorYz = null;

        // Each stored view has its listener removed, so it no longer calls back into the activity,
        // and then the reference is dropped.
        view2131230796.setOnClickListener(null);
        view2131230796 = null;
        view2131230988.setOnClickListener(null);
        view2131230988 = null;
        view2131230768.setOnClickListener(null);
        view2131230768 = null;
        view2131230790.setOnClickListener(null);
        view2131230790 = null;
        view2131231058.setOnClickListener(null);
        view2131231058 = null;
        view2131231057.setOnClickListener(null);
        view2131231057 = null;
        view2131230774.setOnClickListener(null);
        view2131230774 = null;
        view2131230776.setOnClickListener(null);
        view2131230776 = null;
        view2131230984.setOnClickListener(null);
        view2131230984 = null;
        view2131230987.setOnClickListener(null);
        view2131230987 = null;
        view2131230916.setOnClickListener(null);
        view2131230916 = null;
    }
}
