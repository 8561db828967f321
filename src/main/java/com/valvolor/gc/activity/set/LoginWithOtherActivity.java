/*
 * Shown when a third-party account has no linked user: it takes the LoginOtherApi object passed
 * under "msg" and shows its photo and name. From there the user can link an existing account
 * through LoginWithUserActivity or register the edited name. Registration first sends
 * CheckUserApi, and onSuccess opens RegisterWithActivity only when the name is free. The screen
 * closes on LoginSucEvent, as LoginActivity does.
 */
package com.valvolor.gc.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.gc.R;
import com.valvolor.gc.activity.base.BaseFramentActivity;
import com.valvolor.gc.api.CheckUserApi;
import com.valvolor.gc.api.LoginOtherApi;
import com.valvolor.gc.entity.ApiResulte.CheckUserResulteEntity;
import com.valvolor.gc.event.LoginSucEvent;
import com.valvolor.gc.http.HttpManager;
import com.valvolor.gc.listener.HttpResponseListener;
import com.valvolor.gc.rx.rxBus.RxBus;
import com.valvolor.gc.rx.rxBus.Subscribe;
import com.valvolor.gc.rx.rxBus.ThreadMode;
import com.valvolor.gc.utils.ImageOptionsUtil;

import org.xutils.x;

public class LoginWithOtherActivity extends BaseFramentActivity implements HttpResponseListener {
    /**
     * 用户信息头像
     */
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    /**
     * 用户信息名字
     */
    @BindView(R.id.etv_name)
    EditText etvName;
    /**
     * 提示信息
     */
    @BindView(R.id.tv_error_name)
    TextView mTvError;
    LoginOtherApi loginOtherEntity;
    HttpManager manager;

    @Override
    public void onFailure(String method) {

    }

    @Override
    protected void setContentViews() {
        setContentView(R.layout.activity_login_with_other);
        super.setContentViews();
    }

    @Override
    protected void initResource() {
        manager = new HttpManager(this, this);
        // Without extras, loginOtherEntity stays null and initWidget leaves the views empty.
        if (extras == null) {
            return;
        }
        loginOtherEntity = extras.getParcelable("msg");
    }

    @Override
    protected void initWidget() {
        if (loginOtherEntity == null) {
            return;
        }
        x.image().bind(imgPhoto, loginOtherEntity.getPhotoUrl(), ImageOptionsUtil.get(
                0, 0, 90, R.mipmap.img_login_user));
        etvName.setText(loginOtherEntity.getUserName());
        // Places the cursor after the prefilled name.
        etvName.setSelection(loginOtherEntity.getUserName().length());
    }

    /**
     * 返回键
     */
    @OnClick(R.id.btn_back)
    void onbtnBackClick(View view) {
        finish();
    }

    /**
     * 关联其他账号
     */
    @OnClick(R.id.btn_exit)
    void onbtnExitClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("msg", loginOtherEntity);
        jumpActivity(LoginWithUserActivity.class, bundle);
    }

    /**
     * 新建用户
     */
    @OnClick(R.id.btn_register)
    void onbtnRegisterClick(View view) {
        mTvError.setVisibility(View.INVISIBLE);
        String userName = etvName.getText().toString();
        if (userName.isEmpty()) {
            mTvError.setText(R.string.simpe_data);
            mTvError.setVisibility(View.VISIBLE);
        } else {
            // The edited name is stored in loginOtherEntity before the check, so the object later
            // passed to RegisterWithActivity carries it.
            loginOtherEntity.setUserName(userName);
            manager.doPost(new CheckUserApi(userName));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        RxBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginSucEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unRegister(this);
    }

    @Override
    public void onSuccess(String result, String mothed) {
        mTvError.setVisibility(View.INVISIBLE);
        CheckUserResulteEntity entity = JSONObject.parseObject(result, CheckUserResulteEntity.class);
        if (1 == entity.getRet()) {
            // Status 0 and 2 show the server's message, 1 opens registration with the updated
            // loginOtherEntity, and any other status does nothing.
            switch (entity.getData().getStatus()) {
                case 0:
                case 2:// 用户名已存在
                    mTvError.setVisibility(View.VISIBLE);
                    mTvError.setText(entity.getData().getMessage());
                    break;
                case 1:// 用户名不存在
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("msg", loginOtherEntity);
                    jumpActivity(RegisterWithActivity.class, bundle);
                    break;
            }
        } else {
            // Any ret other than 1 goes to the base class's showError.
            showError();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same "msg" key that initResource reads from extras.
        outState.putParcelable("msg", loginOtherEntity);
    }
}
