/*
 * Lets the user sign in by user name and password, by phone and SMS code, or through a WEIXIN, QQ
 * or SINA account, and closes itself once any sign-in succeeds. Every request goes through one
 * HttpManager that reports back to onSuccess, which picks a handler by comparing the returned
 * mothed string against each request object. The mode flag kept in loginEntity decides which pair
 * of inputs onbtnLoginClick sends. The phone check drives a countdown on rbtnMsg through
 * myHandler, setYzMsg and restoreYz. On success loginSucDo saves the user and posts LoginSucEvent,
 * which the event subscriber registered in onStart answers by finishing.
 */
package com.valvolor.gc.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.valvolor.gc.Handler.YzHandler;
import com.valvolor.gc.R;
import com.valvolor.gc.activity.base.BaseFramentActivity;
import com.valvolor.gc.api.JudgePhoneApi;
import com.valvolor.gc.api.LoginApi;
import com.valvolor.gc.api.LoginOtherApi;
import com.valvolor.gc.app.GApplication;
import com.valvolor.gc.entity.UserEntity;
import com.valvolor.gc.event.LoginSucEvent;
import com.valvolor.gc.http.HttpManager;
import com.valvolor.gc.listener.HttpResponseListener;
import com.valvolor.gc.listener.YzUpdateListener;
import com.valvolor.gc.rx.rxBus.RxBus;
import com.valvolor.gc.rx.rxBus.Subscribe;
import com.valvolor.gc.rx.rxBus.ThreadMode;
import com.valvolor.gc.utils.Ablibrary.AbAppUtil;
import com.valvolor.gc.utils.Ablibrary.AbSharedUtil;
import com.valvolor.gc.utils.Ablibrary.AbStrUtil;
import com.valvolor.gc.utils.DbUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 用户名、手机验证码和第三方登录都在这个界面处理
 */
public class LoginActivity extends BaseFramentActivity implements HttpResponseListener, YzUpdateListener {
    /**
     * Error labels under each input; loginByUser hides all four before showing the one that
     * matches the server's code.
     */
    @BindView(R.id.tv_error_name)
    TextView mTvErrorName;
    @BindView(R.id.tv_error_psd)
    TextView mTvErrorPsd;
    @BindView(R.id.tv_error_photo)
    TextView mTvErrorPhoto;
    @BindView(R.id.tv_error_yz)
    TextView mTvErrorYz;
    /**
     * 用户名登录布局
     */
    @BindView(R.id.llyout_login_user)
    LinearLayout llyoutUser;
    /**
     * 验证码登录布局
     */
    @BindView(R.id.llyout_login_phone)
    LinearLayout llyoutPhone;
    @BindView(R.id.etv_name)
    EditText etvName;
    @BindView(R.id.etv_psd)
    EditText etvPsd;
    @BindView(R.id.etv_phone)
    EditText etvPhone;
    @BindView(R.id.etv_yzm)
    EditText etvYz;
    /**
     * 重新获取验证码控件
     */
    @BindView(R.id.btn_yz)
    RadioButton rbtnMsg;
    /**
     * 微信登录的屏幕控件
     */
    @BindView(R.id.llyout_wx)
    TextView llyoutWx;
    /**
     * Request object for the phone check sent before a code is issued; its mothed routes the reply
     * to judgeNumber.
     */
    JudgePhoneApi judgeEntity;
    /**
     * One request object serves both login modes; its isPsd flag, set by the two mode buttons,
     * chooses which fields loginJudge fills.
     */
    LoginApi loginEntity;
    /**
     * Holds the third-party profile gathered in umAuthListener, and is passed on in a Bundle under
     * "msg" when the account is not yet linked.
     */
    LoginOtherApi loginOtherEntity;
    /**
     * Shared by all requests here with this activity as listener, so every reply arrives in
     * onSuccess or onFailure.
     */
    HttpManager manager;
    /**
     * 验证码倒计时
     */
    YzHandler myHandler;
    /**
     * Counts logo taps since the activity was created and is never reset, so every tap from the
     * sixth on opens ChangeIpActivity.
     */
    int countClick;
    UMShareAPI mShareAPI = null;


    @Override
    protected void setContentViews() {
        setContentView(R.layout.activity_login);
        super.setContentViews();
    }

    @Override
    protected void initResource() {
        judgeEntity = new JudgePhoneApi(false);
        // The phone check carries the APP_TAG value read from the application meta-data, as
        // loginJudge also does for code login.
        judgeEntity.setTag(AbAppUtil.readMetaDataFromApplication(this, "APP_TAG"));
        manager = new HttpManager(this, this);
        loginEntity = new LoginApi(true);
        myHandler = new YzHandler(this);
        // mShareAPI must exist before any third-party button is tapped, and onActivityResult
        // forwards results to it.
        mShareAPI = UMShareAPI.get(this);
        loginOtherEntity = new LoginOtherApi();
    }

    @Override
    protected void initWidget() {
        // Hides the WEIXIN entry when AbAppUtil.exitAppBy returns false for the package named in
        // R.string.qq_package_name; the QQ and SINA entries stay visible.
        if (!AbAppUtil.exitAppBy(getApplicationContext(), getString(R.string.qq_package_name)))
            llyoutWx.setVisibility(View.GONE);
    }

    /**
     * 返回键
     */
    @OnClick(R.id.btn_back)
    void onbtnBackClick(View view) {
        finish();
    }

    /**
     * 注册用户
     */
    @OnClick(R.id.btn_register)
    void onbtnRegisterClick(View view) {
        jumpActivity(RegisterActivity.class);
    }

    /**
     * 选择登录的方式是用户登录
     */
    @OnClick(R.id.rbtn_login_user)
    void onrbtnLoginUserClick(View view) {
        // setPsd(true) is the mode flag later read by onbtnLoginClick and loginJudge; the user
        // layout is then shown and focused for typing.
        loginEntity.setPsd(true);
        llyoutUser.setVisibility(View.VISIBLE);
        llyoutPhone.setVisibility(View.GONE);
        etvName.requestFocus();
        AbAppUtil.showSoftInput(LoginActivity.this);
    }

    /**
     * 选择登录的方式是手机验证码登录
     */
    @OnClick(R.id.rbtn_login_phone)
    void onrbtnLoginPhoneClick(View view) {
        // Clearing the flag makes the phone and code fields the ones sent on login.
        loginEntity.setPsd(false);
        llyoutUser.setVisibility(View.GONE);
        llyoutPhone.setVisibility(View.VISIBLE);
        etvPhone.requestFocus();
        AbAppUtil.showSoftInput(LoginActivity.this);
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.btn_forget)
    void onbtnForgetClick(View view) {
        jumpActivity(FindPsdActivity.class);
    }

    /**
     * 发送验证码给手机
     */
    @OnClick(R.id.btn_yz)
    void onbtnYzClick(View view) {
        String phone = etvPhone.getText().toString();
        // Only a number that AbStrUtil.isMobileNo accepts is sent; the reply goes to judgeNumber,
        // which starts the countdown.
        if (AbStrUtil.isMobileNo(phone)) {
            judgeEntity.setMobile(phone);
            manager.doPost(judgeEntity);
        } else {
            mTvErrorPhoto.setText(R.string.phone_error_msg);
            mTvErrorPhoto.setVisibility(View.VISIBLE);
        }
        // Unchecked at once on every tap; judgeNumber checks it again only when the server accepts
        // the number.
        rbtnMsg.setChecked(false);
    }

    @Override
    protected void actionDown() {
        super.actionDown();

        // onbtnLoginClick never reads its view argument, so null is passed.
        onbtnLoginClick(null);
    }

    /**
     * 登录验证
     */
    @OnClick(R.id.btn_login)
    void onbtnLoginClick(View view) {
        // All four fields are read, but only the pair for the current mode is passed on; in code
        // mode that is phone and yzm.
        String userName = etvName.getText().toString(), psd = etvPsd.getText().toString(), phone = etvPhone.getText()
                .toString(), yzm = etvYz.getText().toString();
        if (loginEntity.isPsd()) {
            loginJudge(userName, psd);
        } else {
            loginJudge(phone, yzm);
        }
    }

    /**
     * 微信登陆
     */
    @OnClick(R.id.llyout_wx)
    void onllyoutWxClick(View view) {
        loginByOther(SHARE_MEDIA.WEIXIN);
    }

    /**
     * QQ登陆
     */
    @OnClick(R.id.llyout_qq)
    void onllyoutQqClick(View view) {
        loginByOther(SHARE_MEDIA.QQ);
    }

    /**
     * 微博登陆
     */
    @OnClick(R.id.llyout_wb)
    void onllyoutWbClick(View view) {
        loginByOther(SHARE_MEDIA.SINA);
    }

    /**
     * logo点击超过五次切换IP
     */
    @OnClick(R.id.img_logo)
    void onImgLogoClick(View view) {
        countClick++;
        // countClick starts at 0, so the sixth tap makes it 6 and is the first to pass this test.
        if (countClick > 5) {
            jumpActivity(ChangeIpActivity.class);
        }
    }

    void loginByOther(SHARE_MEDIA shareMedia) {
        // Starts authorization; the outcome arrives in umAuthListener, with the platform's
        // activity result passed through onActivityResult.
        mShareAPI.doOauthVerify(LoginActivity.this, shareMedia, umAuthListener);
    }

    @Override
    public void onFailure(String method) {

    }

    @Override
    public void onSuccess(String result, String mothed) {
        // The reply is parsed once here, and the branch is chosen by mothed, not by the reply's
        // content.
        JSONObject object = JSONObject.parseObject(result);
        if (mothed.equals(loginOtherEntity.getMothed())) {
            // 第三方登录
            loginByOther(object);
        } else if (mothed.equals(judgeEntity.getMothed())) {
            judgeNumber(object);// 判断电话是否已注册
        } else if (mothed.equals("AppYuFaKu/grammarFavorites")) {
            String data = object.getString("data");
            synchronizationData(data);
        } else {
            loginByUser(object, mothed);// 用户名登录接口返回
        }
    }

    void synchronizationData(String data) {

    }

    /**
     * 第三方登陆返回{@link LoginOtherApi}
     */
    void loginByOther(JSONObject object) {
        // Only the string "1" counts as success; any other ret shows the server's msg field.
        if (object.getString("ret").equals("1")) {// 是否登陆成功
            if ("0".equals(object.getString("status"))) {
                // 第三方账号还未关联用户，跳转关联账号界面
                Bundle bundle = new Bundle();
                bundle.putParcelable("msg", loginOtherEntity);
                jumpActivity(LoginWithOtherActivity.class, bundle);
            } else {
                //登录成功
                loginSucDo(object);
            }
        } else {
            showMsg(object.getString("msg"));
        }
    }

    /**
     * 登陆接口返回{@link LoginApi}
     */
    void loginByUser(JSONObject object, String mothed) {
        // All labels are hidden first so an error from an earlier attempt does not stay visible.
        mTvErrorName.setVisibility(View.INVISIBLE);
        mTvErrorPsd.setVisibility(View.INVISIBLE);
        mTvErrorPhoto.setVisibility(View.INVISIBLE);
        mTvErrorYz.setVisibility(View.INVISIBLE);
        if (object.getBoolean("status")) {//登录成功
            loginSucDo(object);
        } else {
            String msg = object.getString("message");
            int code = object.getInteger("code");
            // code selects the label for msg: 0 is the phone field, 3 the name or code field
            // depending on the request, 4 the password field, and any other value the name field.
            switch (code) {
                case 0:// 手机号码错误
                    mTvErrorPhoto.setVisibility(View.VISIBLE);
                    mTvErrorPhoto.setText(msg);

                    break;
                case 3:
                    // For example, code 3 from "AppNetschool/userLogin" lands under the name
                    // field, while the same code from any other LoginApi reply lands under the
                    // code field.
                    if ("AppNetschool/userLogin".equals(mothed)) {
                        mTvErrorName.setVisibility(View.VISIBLE);
                        mTvErrorName.setText(msg);
                    } else {
                        mTvErrorYz.setVisibility(View.VISIBLE);
                        mTvErrorYz.setText(msg);
                    }
                    break;
                case 4:// 密码错误
                    mTvErrorPsd.setVisibility(View.VISIBLE);
                    mTvErrorPsd.setText(msg);

                    break;
                default:
                    mTvErrorName.setVisibility(View.VISIBLE);
                    mTvErrorName.setText(msg);

                    break;

            }
        }
    }

    /**
     * 登录成功开始做事
     */
    void loginSucDo(JSONObject object) {
        // The user record sits as a JSON string under "data" and is parsed into UserEntity.
        UserEntity user = JSONObject.parseObject(object.getString("data"), UserEntity.class);
        DbUtil.getInstance().addUser(user);
        // The uid is saved under "USER_ID" in shared preferences, and the user is put into
        // GApplication.SPARRAY at key 3.
        AbSharedUtil.putString(this, "USER_ID", user.getUid());
        GApplication.SPARRAY.put(3, user);
        // Posting the event instead of calling finish lets every registered screen close,
        // including LoginWithOtherActivity and this one through event.
        RxBus.getDefault().post(new LoginSucEvent());
    }

    /**
     * 判断手机号的情况
     */
    void judgeNumber(JSONObject object) {
        mTvErrorPhoto.setVisibility(View.INVISIBLE);
        // On success the button is locked and the countdown begins with a message whose arg1 is
        // 60.
        if (object.getBoolean("status")) {
            rbtnMsg.setChecked(true);
            rbtnMsg.setEnabled(false);
            myHandler.sendMessage(getMsgBy(60));
        } else {
            mTvErrorPhoto.setVisibility(View.VISIBLE);
            mTvErrorPhoto.setText(object.getString("message"));
            rbtnMsg.setChecked(false);
        }
    }

    /**
     * 按登录方式设置参数并提交登录
     */
    void loginJudge(String nameOrPhone, String passwordOrCode) {
        // In code mode the APP_TAG meta-data value is also attached, as it is for the phone check.
        if (loginEntity.isPsd()) {
            loginEntity.setUsername(nameOrPhone);
            loginEntity.setPassword(passwordOrCode);
        } else {
            loginEntity.setTel(nameOrPhone);
            loginEntity.setCode(passwordOrCode);
            loginEntity.setTag(AbAppUtil.readMetaDataFromApplication(this, "APP_TAG"));
        }
        manager.doPost(loginEntity);
    }

    /**
     * 返回的信号参数
     */
    Message getMsgBy(int arg) {
        // Every countdown message uses what 1000, which is the value onDestroy removes; for
        // example, getMsgBy(60) gives what 1000 and arg1 60.
        Message msg = new Message();
        msg.what = 1000;
        msg.arg1 = arg;
        return msg;
    }

    @Override
    public void setYzMsg(int time) {
        // Shows the remaining time before the re-get label and schedules the next message one
        // second later with the arg1 it received; how that value changes is up to myHandler.
        rbtnMsg.setText("(" + time + ")" + getString(R.string.activity_user_reget));
        myHandler.sendMessageDelayed(getMsgBy(time), 1000);
    }

    @Override
    public void restoreYz() {
        // Returns the button to its idle state so a new code can be requested.
        rbtnMsg.setEnabled(true);
        rbtnMsg.setChecked(false);
        rbtnMsg.setText(getString(R.string.activity_rg_get_yzm));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets mShareAPI finish the authorization started in loginByOther.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(LoginSucEvent event) {
        // Finishes once any screen reports a successful login.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the LoginSucEvent subscription, which onDestroy removes.
        RxBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending countdown messages are removed before myHandler is dropped, because setYzMsg
        // uses myHandler and it is null from the next line on.
        myHandler.removeMessages(1000);
        myHandler = null;
        RxBus.getDefault().unRegister(this);
    }

    /**
     * 第三方登陆回调接口
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            // A null map shows a fixed failure message and stops.
            if (data == null) {
                showMsg("\u767b\u5f55\u5931\u8d25");
                return;
            }
            // When action is 0 the map is used only to request the profile; getPlatformInfo gets
            // this same listener, so onComplete runs again and the profile is read on that later
            // call.
            if (action == 0) {
                mShareAPI.getPlatformInfo(LoginActivity.this, platform, this);
                return;
            }
            // Each branch copies that platform's own keys into loginOtherEntity and posts it, and
            // the reply returns through onSuccess to loginByOther(JSONObject); any other platform
            // posts nothing.
            loginOtherEntity.setType(platform);
            switch (platform) {
                case WEIXIN: {
                    loginOtherEntity.setUnionid(data.get("unionid"));
                    loginOtherEntity.setNickname(data.get("nickname"));
                    loginOtherEntity.setSex(data.get("sex"));
                    loginOtherEntity.setLanguage(data.get("language"));
                    loginOtherEntity.setCity(data.get("city"));
                    loginOtherEntity.setCountry(data.get("country"));
                    loginOtherEntity.setProvince(data.get("province"));
                    loginOtherEntity.setOpenid(data.get("openid"));
                    loginOtherEntity.setUserName(data.get("nickname"));
                    loginOtherEntity.setPhotoUrl(data.get("headimgurl"));
                    manager.doPost(loginOtherEntity);
                    break;
                }
                case QQ: {
                    loginOtherEntity.setOpenid(data.get("openid"));
                    loginOtherEntity.setUserName(data.get("screen_name"));
                    loginOtherEntity.setPhotoUrl(data.get("profile_image_url"));
                    manager.doPost(loginOtherEntity);
                    break;
                }
                case SINA: {
                    // SINA delivers its profile as a JSON string under "result", so it is parsed
                    // before the fields are read, and idstr becomes the openid.
                    JSONObject obj = JSONObject.parseObject(data.get("result"));
                    loginOtherEntity.setOpenid(obj.getString("idstr"));
                    loginOtherEntity.setUserName(obj.getString("screen_name"));
                    loginOtherEntity.setPhotoUrl(obj.getString("profile_image_url"));
                    manager.doPost(loginOtherEntity);
                    break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }

    };

}
