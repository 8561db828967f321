/*
 * Exposes the SDK's public entry points as static methods that mostly forward to the UserService,
 * WeChatHelper, DatabaseHelper and HttpUtil singletons. The init method configures the X5 web
 * engine, stores app credentials in UserService and records optional third-party platform
 * settings, and other calls read what it set up. Most profile updates follow one chain:
 * syncUserInfo fetches the current user, a JSON body is built around its openId, then updateUser
 * sends it and reports to the caller's listener. Two static listener fields carry the caller's
 * callbacks beyond a single call.
 */
package com.valvolor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valvolor.sdk.base.BaseListener;
import com.valvolor.sdk.base.ProgressListener;
import com.valvolor.sdk.data.BaseResult;
import com.valvolor.sdk.data.Location;
import com.valvolor.sdk.data.NameValue;
import com.valvolor.sdk.data.UserInfo;
import com.valvolor.sdk.data.WxUserInfoResult;
import com.valvolor.sdk.feedback.FeedbackActivity;
import com.valvolor.sdk.helper.DatabaseHelper;
import com.valvolor.sdk.helper.WeChatHelper;
import com.valvolor.sdk.network.HttpUtil;
import com.valvolor.sdk.signup.RequestListener;
import com.valvolor.sdk.user.UserService;
import com.valvolor.sdk.utils.CommonUtil;
import com.valvolor.sdk.utils.PreferencesUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ZaodaoSDK {

	public static final int CACHED_TIME = 60000;

	public static final int FROM_CAMERA = 0;
	public static final int FROM_LIBRARY = 1;
	public static final int REQUEST_PHOTO = 3201;
	public static final int REQUEST_CROP = 3202;

	/**
	 * Platform.
	 */
	public static final String DATA_QQ_ID = "sdk_qq_id";
	public static final String DATA_QQ_KEY = "sdk_qq_key";
	public static final String DATA_WEIBO_ID = "sdk_weibo_id";
	public static final String DATA_WEIBO_SECRET = "sdk_weibo_secret";
	public static final String DATA_APP_CHANNEL = "sdk_app_channel";
	public static final String DATA_APP_TAG = "sdk_app_tag";

	/**
	 * Shared static state: openFeedback sets this after starting the feedback screen, and each
	 * later call replaces it.
	 */
	public static ProgressListener progressListener;
	/**
	 * Set by getUserInfo just before a sign flow starts, so the most recent caller's listener is
	 * the one held here.
	 */
	public static RequestListener requestListener;

	/**
	 * Passed through getUserInfo to UserService.sign to choose which sign flow starts.
	 */
	public enum SignType {
		TypeLogin,
		TypeRegister
	}

	/**
	 * Only the context, key and secret are required; when config is null, setup stops after
	 * UserService has the credentials.
	 */
	public static void init(Context context, String key, String secret, @Nullable PlatformConfig config) {
		// Starts X5 setup with a callback that only logs whether the X5 core loaded; init returns
		// without waiting for it.
		QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

			@Override
			public void onViewInitFinished(boolean isX5Core) {
				Log.e("tbs", "Load X5:" + isX5Core);
			}

			@Override
			public void onCoreInitFinished() {

			}
		});

		// Runs before the null-config return, so the credentials are stored even when no platform
		// settings are given.
		UserService.getService().setAppConfig(context, key, secret);

		if (config == null) {
			return;
		}
		Map<String, NameValue> platformMap = config.getPlatformMap();
		if (platformMap.containsKey("plat_wechat")) {
			// WeChat is initialised on every init call that supplies "plat_wechat", using that
			// entry's name and value.
			WeChatHelper.getHelper().init(context,
					platformMap.get("plat_wechat").getName(),
					platformMap.get("plat_wechat").getValue());
		}
		PreferencesUtil preferencesUtil = PreferencesUtil.getInstance(context);
		// QQ settings are written only when no QQ id is stored yet, so the first stored pair stays
		// in effect across later init calls with a different config.
		if (!preferencesUtil.contains(DATA_QQ_ID)
            && platformMap.containsKey("plat_qq")) {
			preferencesUtil.put(DATA_QQ_ID, platformMap.get("plat_qq").getName());
			preferencesUtil.put(DATA_QQ_KEY, platformMap.get("plat_qq").getValue());
		}
		// Same first-write-wins rule as QQ, applied to the Weibo id and secret.
		if (!preferencesUtil.contains(DATA_WEIBO_ID)
				&& platformMap.containsKey("plat_weibo")) {
			preferencesUtil.put(DATA_WEIBO_ID, platformMap.get("plat_weibo").getName());
			preferencesUtil.put(DATA_WEIBO_SECRET, platformMap.get("plat_weibo").getValue());
		}
	}

	public static boolean isTestMode() {
		return UserService.getService().isTestMode();
	}

	public static void setTestMode(boolean isTest) {
		UserService.getService().setTestMode(isTest);
	}

	/**
	 * Builds a signed request and hands the raw result to the caller's HttpUtil callback without
	 * parsing it.
	 */
	public static void checkLogin(final Context context, final String appId, final String appKey, final HttpUtil.Callback callback) {
		List<NameValue> params = new ArrayList<>();
		params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
		params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
		params.add(new NameValue("appId", appId));
		// The signature covers clientId, st (current time in milliseconds) and appId in that
		// order; the sign entry is appended afterwards, so it is not part of its own input.
		String sign = CommonUtil.generateSign(params, appKey);
		params.add(new NameValue("sign", sign));
		HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.CheckLogin), params, callback);
	}

	/**
	 * This and the next two lookups query DatabaseHelper through the context UserService holds.
	 */
	public static List<Location> getAllProvinces() {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(UserService.getService().getContext());
		return databaseHelper.findAllProvince();
	}

	public static List<Location> getAllCityByCode(String parentCode) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(UserService.getService().getContext());
		return databaseHelper.findAllCityByCode(parentCode);
	}

	public static Location getLocationByCode(String code) {
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(UserService.getService().getContext());
		return databaseHelper.findLocationByCode(code);
	}

	/**
	 * Chooses one of three paths: when already logged on, it succeeds at once with the cached
	 * UserInfo and makes no request. When the network is available, it starts a sign flow.
	 * Otherwise it fails with the connect-failed string resource.
	 */
	public static void getUserInfo(final Activity activity, SignType signType, RequestListener<UserInfo> listener) {
		if (UserService.getService().isLogon()) {
			listener.onSuccess(UserInfo.getInstance(activity.getApplicationContext()));
		} else if (HttpUtil.isNetworkAvailable(activity.getApplicationContext())) {
			// Stored before sign starts, so the listener is already in place by the time the flow
			// runs.
			requestListener = listener;
			UserService.getService().sign(activity, signType, listener);
		} else {
			listener.onFailure(activity.getString(R.string.error_connect_failed));
		}
	}

	public static void logout() {
		UserService.getService().logout();
	}

	public static boolean isLogon() {
		return UserService.getService().isLogon();
	}

	/**
	 * Pure delegation; the result of picking or capturing an image arrives through
	 * onActivityResultForAvatar.
	 */
	public static void selectAvatar(FragmentActivity activity, int from, Uri file, BaseListener<UserInfo> listener) {
		UserService.getService().selectAvatar(activity, from, file, listener);
	}

	public static void onActivityResultForAvatar(final int requestCode, final int resultCode, Intent data) {
		UserService.getService().onActivityResultForAvatar(requestCode, resultCode, data);
	}

	/**
	 * An empty or null name fails at once with a fixed message and makes no request. Otherwise the
	 * current user is synced first, because the update body needs its openId.
	 */
	public static void updateUserName(final String userName, final BaseListener<UserInfo> listener) {
		if (TextUtils.isEmpty(userName)) {
			listener.onFailure("请输入用户名");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("userName", userName);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				// A sync failure is forwarded as is, and no update is attempted.
				listener.onFailure(e);
			}
		});
	}

	public static void updateUserRealName(final String realName, final BaseListener<UserInfo> listener) {
		if (TextUtils.isEmpty(realName)) {
			listener.onFailure("请输入真实姓名");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("realName", realName);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * No range check is made; any int is sent as "gender".
	 */
	public static void updateUserGender(final int gender, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("gender", gender);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Needs at least three entries: year, month, day. For example, {1990, 5, 12} sends
	 * {"openId":…, "birthYear":1990, "birthMonth":5, "birthDay":12}. Only a null array is rejected
	 * up front.
	 */
	public static void updateUserBirthday(final int[] birthday, final BaseListener<UserInfo> listener) {
		if (birthday == null) {
			listener.onFailure("请输入生日");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("birthYear", birthday[0]);
				jsonObject.addProperty("birthMonth", birthday[1]);
				jsonObject.addProperty("birthDay", birthday[2]);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Unlike gender, the age goes inside a nested object, giving {"openId":…,
	 * "userInfoMore":{"ageGroup":age}}.
	 */
	public static void updateUserAge(final int age, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				JsonObject userInfoMoreObject = new JsonObject();
				userInfoMoreObject.addProperty("ageGroup", age);
				jsonObject.add("userInfoMore", userInfoMoreObject);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * location[0] becomes location1 and location[1] becomes location2, so the array needs at least
	 * two entries. The array is not checked before syncing.
	 */
	public static void updateUserLocation(final String[] location, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("location1", location[0]);
				jsonObject.addProperty("location2", location[1]);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Lets the Alipay PayTask inspect a URL the WebView is about to load. If PayTask does not take
	 * the URL, the page loads normally.
	 */
	public static void overrideUrlLoading(final WebView webView, String targetUrl, final String backUrl) {
		// The WebView must have been created with an Activity context, or this cast throws.
		final Activity activity = (Activity) webView.getContext();
		PayTask task = new PayTask(activity);
		// A false return means PayTask did not intercept, so the else branch below loads targetUrl
		// itself. When it does intercept, the callback decides what to show.
		if (!task.payInterceptorWithUrl(targetUrl, true, new H5PayCallback() {
			@Override
			public void onPayResult(final H5PayResultModel result) {
				final String url = result.getReturnUrl();
				// The pay result is posted to the UI thread because Android WebView methods must
				// be called there.
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A non-empty return URL wins. Otherwise the numeric result code picks the
						// path: "6001" is below 8000 and loads backUrl, while "9000" loads nothing
						// and leaves the page as it is.
						if (!TextUtils.isEmpty(url)) {
							webView.loadUrl(url);
						} else if (Integer.parseInt(result.getResultCode()) < 8000) {
							webView.loadUrl(backUrl);
						}

					}
				});
			}
		})) {
			webView.loadUrl(targetUrl);
		}
	}

	/**
	 * Returns whatever WeChatHelper.pay reports for the given order JSON.
	 */
	public static boolean wechatPay(JSONObject jsonObject) {
		return WeChatHelper.getHelper().pay(jsonObject);
	}

	/**
	 * When offline, only the listener's showError is called. When online but not logged on,
	 * nothing happens and the listener is never called.
	 */
	public static void openFeedback(Activity activity, ProgressListener listener) {
		if (!HttpUtil.isNetworkAvailable(activity.getApplicationContext())) {
			listener.showError(activity.getString(R.string.error_connect_failed));
			return;
		}
		if (ZaodaoSDK.isLogon()) {
			activity.startActivity(new Intent(activity.getApplicationContext(), FeedbackActivity.class));
			// The listener is kept in the static field only after the feedback activity has been
			// started.
			progressListener = listener;
		}
	}

	/**
	 * Reports false without a request when not logged on. Otherwise it makes a signed GET and
	 * reports the server's flag.
	 */
	public static void hasNewFeedbackReply(final Context context, final BaseListener<Boolean> listener) {
		if (isLogon()) {
			List<NameValue> params = new ArrayList<>();
			params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
			params.add(new NameValue("appId", UserService.getService().getAppId()));
			params.add(new NameValue("openId", UserInfo.getInstance(context).getOpenId()));
			params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
			// Signed with the app key over clientId, appId, openId and st in insertion order,
			// before the sign entry itself is added.
			String sign = CommonUtil.generateSign(params, UserService.getService().getAppKey());
			params.add(new NameValue("sign", sign));
			HttpUtil.getRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.FeedbackState), params, new HttpUtil.Callback() {
				@Override
				public void onResponse(String url, byte[] response) {
					Gson gson = new Gson();
					// A TypeToken keeps the generic Boolean type so Gson can fill objData despite
					// erasure.
					BaseResult<Boolean> baseResult = gson.fromJson(new String(response),
							new TypeToken<BaseResult<Boolean>>() {
							}.getType());
					// Stays false unless the result's state is true. A successful response with a
					// false state therefore reads as no new reply, not as a failure.
					boolean hasNew = false;
					if (baseResult.getState()) {
						hasNew = baseResult.getObjData();
					}
					listener.onSuccess(hasNew);
				}

				@Override
				public void onFailure(Throwable throwable) {
					// Every transport failure is reported with the same fixed message; the
					// throwable is dropped.
					listener.onFailure("网络连接错误");
				}
			});
		} else {
			listener.onSuccess(false);
		}
	}

	public static void wxLogin(BaseListener<WxUserInfoResult> listener) {
		WeChatHelper.getHelper().login(listener);
	}

	/**
	 * The caller must pass the response of a SendAuth request. Its code is exchanged for a token
	 * by WeChatHelper, which reports to the listener given to wxLogin.
	 */
	public static void onGotWxLoginResult(BaseResp baseResp) {
		String code = ((SendAuth.Resp) baseResp).code;
		WeChatHelper.getHelper().requestToken(code);
	}

	/**
	 * Same sync-then-update chain as the name update, sending the number under "mobile". An empty
	 * number is rejected before any request.
	 */
	public static void updateUserMobileNum(final String phoneNum, final BaseListener<UserInfo> listener) {
		if (TextUtils.isEmpty(phoneNum)) {
			listener.onFailure("请输入手机号码");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("mobile", phoneNum);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Has no emptiness check, so an empty or null value is still sent under "bindWXUqId".
	 */
	public static void updateUserWeixin(final String weixinNum, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("bindWXUqId", weixinNum);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Rejects an empty address up front, then sends it under "email".
	 */
	public static void updateUserEmail(final String email, final BaseListener<UserInfo> listener) {
		if (TextUtils.isEmpty(email)) {
			listener.onFailure("请输入邮箱地址");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("email", email);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Province and city use the same top-level keys as updateUserLocation. The address is nested
	 * as userInfoMore.mailingAddress, so one request updates both levels.
	 */
	public static void updateUserSend(final String province,final String city,final String address, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				JsonObject userInfoMore = new JsonObject();
				userInfoMore.addProperty("mailingAddress", address);
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.addProperty("location1", province);
				jsonObject.addProperty("location2", city);
				jsonObject.add("userInfoMore", userInfoMore);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}

	/**
	 * Sends five language level and purpose pairs in one nested userInfoMore object. The Japanese
	 * purpose uses the unprefixed key "learningPurpose", while the other languages carry a prefix.
	 */
	public static void updateUserLevel(final int jpLevel, final String jpPurpose, final int krLevel, final String krPurpose,final int gelevel,final String gePurpose,final int frlevel,final String frPurpose,final int splevel,final String spPurpose, final BaseListener<UserInfo> listener) {
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				JsonObject userInfoMoreObject = new JsonObject();
				userInfoMoreObject.addProperty("japaneseLevel", jpLevel);
				userInfoMoreObject.addProperty("learningPurpose", jpPurpose);
				userInfoMoreObject.addProperty("koreaLevel", krLevel);
				userInfoMoreObject.addProperty("koreaLearningPurpose", krPurpose);
				userInfoMoreObject.addProperty("germanyLevel", gelevel);
				userInfoMoreObject.addProperty("germanyLearningPurpose", gePurpose);
				userInfoMoreObject.addProperty("frenchLevel", frlevel);
				userInfoMoreObject.addProperty("frenchLearningPurpose", frPurpose);
				userInfoMoreObject.addProperty("spanishLevel", splevel);
				userInfoMoreObject.addProperty("spanishLearningPurpose", spPurpose);
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.add("userInfoMore", userInfoMoreObject);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}
	/**
	 * An empty identity fails with a fixed message. Otherwise it is sent as
	 * userInfoMore.currentIdentity next to the synced openId.
	 */
	public static void updateUserIdentity(final String identity, final BaseListener<UserInfo> listener) {
		if (TextUtils.isEmpty(identity)) {
			listener.onFailure("请选择您的身份");
			return;
		}
		UserService.getService().syncUserInfo(new BaseListener<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				JsonObject jsonObject = new JsonObject();
				JsonObject userInfoMoreObject = new JsonObject();
				userInfoMoreObject.addProperty("currentIdentity", identity);
				jsonObject.addProperty("openId", result.getOpenId());
				jsonObject.add("userInfoMore", userInfoMoreObject);
				UserService.getService().updateUser(jsonObject.toString(), listener);
			}

			@Override
			public void onFailure(String e) {
				listener.onFailure(e);
			}
		});
	}
}
