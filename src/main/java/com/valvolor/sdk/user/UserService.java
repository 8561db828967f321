/*
 * Gives the SDK one shared object that handles the user account. It stores the host app's id and
 * key, opens the sign-in screen, and sends signed POST requests that sync, update and log out the
 * user, writing server replies into UserInfo. setAppConfig must run first, because the other
 * methods read the Context it stores. The avatar flow takes several calls in order. selectAvatar
 * saves the target Uri, activity and listener in fields and starts the camera or picker. The host
 * passes results to onActivityResultForAvatar, which starts a crop and then reads the cropped
 * image back. updateUserAvatar then gets an upload token, uploads the bytes with UploadManager,
 * and calls syncUserVersion to record the new URL and version.
 */
package com.valvolor.sdk.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolor.sdk.ZaodaoSDK;
import com.valvolor.sdk.base.BaseListener;
import com.valvolor.sdk.data.BaseResult;
import com.valvolor.sdk.data.NameValue;
import com.valvolor.sdk.data.UserInfo;
import com.valvolor.sdk.network.HttpUtil;
import com.valvolor.sdk.signup.RequestListener;
import com.valvolor.sdk.signup.SignInActivity;
import com.valvolor.sdk.utils.CommonUtil;
import com.valvolor.sdk.utils.FileUtils;
import com.valvolor.sdk.utils.PreferencesUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户服务
 */
public final class UserService {

    private static final String DATA_TEST = "sdk_app_test";
    /**
     * DATA_APP_ID, DATA_APP_KEY and DATA_SIGN_TYPE serve both as preference keys and as Intent
     * extra names read by the sign-in screen, so renaming one changes both uses.
     */
    public static final String DATA_APP_ID = "sdk_app_id";
    public static final String DATA_APP_KEY = "sdk_app_key";
    public static final String DATA_SIGN_TYPE = "sdk_sign_type";
    /**
     * The channel and tag keys are only used as Intent extra names in sign, never as preference
     * keys.
     */
    private static final String DATA_APP_CHANNEL = "sdk_app_channel";
    private static final String DATA_APP_TAG = "sdk_app_tag";
    public static final String DATA_USER = "sdk_user";

    /**
     * BUCKET is sent both with the token request in updateUserAvatar and as bucketName in
     * syncUserVersion, so both requests name the same bucket.
     */
    private static final String BUCKET = "zaodaouser";
    /**
     * WORK_SPACE is only sent to the server as dirName; the uploaded object key is built from
     * TEMP_SPACE instead.
     */
    private static final String WORK_SPACE = "avatar/";
    private static final String TEMP_SPACE = "temp/";

    /**
     * The holder class creates INSTANCE on the first getService call, and the JVM's class
     * initialisation makes that creation happen once; the lint suppression is needed because the
     * instance keeps a Context in a field.
     */
    @SuppressLint("StaticFieldLeak")
    private static class Singleton {
        private final static UserService INSTANCE = new UserService();
    }

    public static UserService getService() {
        return Singleton.INSTANCE;
    }

    /**
     * Context is null until setAppConfig runs, and every preference read, device id lookup and
     * FileProvider call below depends on it.
     */
    private Context context;
    // 应用配置
    private String appId;
    /**
     * The appId and appKey fields are filled lazily from preferences by their getters, not by
     * setAppConfig.
     */
    private String appKey;

    private UserService() {
    }

    /**
     * The context is replaced on every call, but the id and key are written only when no
     * DATA_APP_ID is stored yet. For example, a first call with "a1","k1" stores those values, and
     * a later call with "a2","k2" leaves "a1","k1" in place. The arguments never go into the
     * fields directly.
     */
    public void setAppConfig(Context context, String appId, String appKey) {
        this.context = context;
        // 通常情况下，appId与appKey不会变换，所以只在第一次安装应用程序时赋值
        if (!PreferencesUtil.getInstance(context).contains(DATA_APP_ID)) {
            PreferencesUtil.getInstance(context).put(DATA_APP_ID, appId);
            PreferencesUtil.getInstance(context).put(DATA_APP_KEY, appKey);
        }
    }

    /**
     * 获取用户服务上下文
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取是否为测试模式
     *
     * @return 测试模式:true
     */
    public boolean isTestMode() {
        return PreferencesUtil.getInstance(context).getBoolean(DATA_TEST);
    }

    /**
     * 设置测试模式
     *
     * @param isTest 是否为测试模式
     */
    public void setTestMode(boolean isTest) {
        PreferencesUtil.getInstance(context).put(DATA_TEST, isTest);
    }

    /**
     * 获取AppId
     *
     * @return String
     */
    public String getAppId() {
        // A null or empty field triggers one preference read; once non-empty the value is kept for
        // the life of the process, so later preference changes are not seen here.
        if (TextUtils.isEmpty(appId)) {
            appId = PreferencesUtil.getInstance(context).getString(DATA_APP_ID);
        }
        return appId;
    }

    /**
     * 获取AppKey
     *
     * @return String
     */
    public String getAppKey() {
        if (TextUtils.isEmpty(appKey)) {
            appKey = PreferencesUtil.getInstance(context).getString(DATA_APP_KEY);
        }
        return appKey;
    }

    /**
     * 用户登录
     *
     * @param activity       唤起登录的activity
     * @param signType       登录类型
     * @param requestListener 监听器
     */
    public void sign(Activity activity, ZaodaoSDK.SignType signType, RequestListener<UserInfo> requestListener) {
        // The listener is kept in a static field on ZaodaoSDK rather than in the Intent, and a
        // second sign call before the first finishes replaces it.
        ZaodaoSDK.requestListener = requestListener;
        Intent intent = new Intent(context, SignInActivity.class);
        intent.putExtra(DATA_APP_ID, getAppId());
        intent.putExtra(DATA_APP_KEY, getAppKey());
        intent.putExtra(DATA_SIGN_TYPE, signType);
        // The manifest must declare CHANNEL_ID as an integer meta-data value, because the Object
        // returned by getMetaDataValueFromManifest is unboxed to int here.
        intent.putExtra(DATA_APP_CHANNEL, (int) getMetaDataValueFromManifest(context, "CHANNEL_ID"));
        // TAG is cast to String, so a missing meta-data entry puts a null extra.
        intent.putExtra(DATA_APP_TAG, (String) getMetaDataValueFromManifest(context, "TAG"));
        activity.startActivity(intent);
    }

    /**
     * 同步用户数据
     *
     * @param listener 监听器
     */
    public void syncUserInfo(final BaseListener<UserInfo> listener) {
        final Gson gson = new Gson();
        List<NameValue> params = new ArrayList<>();
        params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
        params.add(new NameValue("appId", getAppId()));
        params.add(new NameValue("openId", UserInfo.getInstance(context).getOpenId()));
        // "st" is the current time in milliseconds, e.g. "1500000000000", and it is covered by the
        // sign.
        params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
        // The sign is added last so it is computed over every parameter before it; a parameter
        // appended after this line would not be covered by it.
        params.add(new NameValue("sign", CommonUtil.generateSign(params, getAppKey())));
        HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.SyncUser), params, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] data) {
                // The anonymous TypeToken keeps the generic type, so Gson builds objData as a
                // UserInfo rather than a map.
                BaseResult baseResult = gson.fromJson(new String(data), new TypeToken<BaseResult<UserInfo>>() {
                }.getType());
                // When the server reports a false state, the cached user is left unchanged, but
                // the listener below still gets onSuccess with the current cached user.
                if (baseResult.getState()) {
                    UserInfo.updateUserInfo(context, (UserInfo) baseResult.getObjData());
                }
                // The listener receives a clone of the cached user, not the cached instance
                // itself.
                listener.onSuccess(UserInfo.getInstance(context).clone());
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure("网络连接错误");
            }
        });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // The stored user is removed before the request is sent, so the app counts as logged out
        // even if the server call fails; both callbacks only log.
        UserInfo.remove(context);
        List<NameValue> params = new ArrayList<>();
        params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
        params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
        params.add(new NameValue("appId", getAppId()));
        params.add(new NameValue("sign", CommonUtil.generateSign(params, getAppKey())));
        HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.Logout), params, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] data) {
                Log.v("Logout", new String(data));
            }

            @Override
            public void onFailure(Throwable e) {
                Log.v("Logout", e.getLocalizedMessage());
            }
        });
    }

    /**
     * 是否登录
     *
     * @return true-已登录
     */
    public boolean isLogon() {
        // Logged-in status depends only on whether UserInfo.getInstance returns an object.
        return UserInfo.getInstance(context) != null;
    }

    /**
     * imageUri is shared by the whole avatar flow: the camera writes to it, the result handler
     * falls back to it, the crop overwrites it and REQUEST_CROP reads it back.
     */
    private Uri imageUri;
    /**
     * The activity is held weakly so the singleton does not keep it alive; getCropImage skips the
     * crop when it has been collected.
     */
    private WeakReference<Activity> weakReference;
    /**
     * baseListener receives the final outcome of the avatar flow, from upload failures through the
     * version sync.
     */
    private BaseListener<UserInfo> baseListener;
    /**
     * 选择头像
     *
     * @param source       选择来源
     * @param baseListener 选择结果回调
     */
    @SuppressLint("CheckResult")
    public void selectAvatar(final FragmentActivity activity, int source, final Uri imageUri, BaseListener<UserInfo> baseListener) {
        // These three fields are set before any permission prompt, so they are ready when the
        // activity result arrives; a second call replaces them and the earlier listener hears
        // nothing.
        this.imageUri = imageUri;
        weakReference = new WeakReference<Activity>(activity);
        this.baseListener = baseListener;
        final RxPermissions rxPermissions = new RxPermissions(activity);    // 构造RxPermissions
        if (source == ZaodaoSDK.FROM_CAMERA) {
            // The permission request and the activity launch are posted to the UI thread, so
            // selectAvatar may be called from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rxPermissions.request(Manifest.permission.CAMERA)       // 请求获得用户授权
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) {
                                    if (granted) {
                                        Intent takeIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                                        // On API 24 and above the file path resolved from imageUri
                                        // is wrapped in a content Uri under the authority
                                        // packageName + ".fileprovider", which the host manifest
                                        // must declare, and read/write grants are added. API 19 to
                                        // 23 passes a file Uri, and older versions pass imageUri
                                        // unchanged.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            Uri imgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                                                    new File(FileUtils.getUriPath(context, imageUri)));
                                            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getUriPath(context, imageUri))));
                                        } else {
                                            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        }
                                        // Camera and gallery share request code REQUEST_PHOTO. The result
                                        // handler tells them apart by whether the returned Intent
                                        // carries a Uri.
                                        activity.startActivityForResult(takeIntent, ZaodaoSDK.REQUEST_PHOTO);
                                    } else {
                                        // 用户拒绝授权，提醒用户手动授予
                                        Toast.makeText(activity.getApplicationContext(),
                                                "权限不足，请允许打开摄像头", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        } else if (source == ZaodaoSDK.FROM_LIBRARY){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // READ_EXTERNAL_STORAGE exists from API 16, so below that only write access is
                    // requested; both branches then open the same picker.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    // GET_CONTENT returns the chosen image's Uri in the result
                                    // Intent, which onActivityResultForAvatar crops instead of
                                    // imageUri.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    activity.startActivityForResult(intent, ZaodaoSDK.REQUEST_PHOTO);
                                } else {
                                    // 用户拒绝授权，提醒用户手动授予
                                    Toast.makeText(activity.getApplicationContext(),
                                            "权限不足，请允许访问手机存储", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                    activity.startActivityForResult(intent, ZaodaoSDK.REQUEST_PHOTO);
                                } else {
                                    // 用户拒绝授权，提醒用户手动授予
                                    Toast.makeText(activity.getApplicationContext(),
                                            "权限不足，请允许访问手机存储", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The host must forward its onActivityResult here. Any result other than RESULT_OK is ignored,
     * so a cancelled camera, picker or crop ends the flow without calling the listener.
     */
    public void onActivityResultForAvatar(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ZaodaoSDK.REQUEST_PHOTO) {
                // A picked image is cropped from its own Uri, but the crop output still goes to
                // imageUri, so the REQUEST_CROP branch always reads the same place.
                if (data != null && data.getData() != null) {
                    getCropImage(data.getData());
                } else {
                    getCropImage(imageUri);
                }
            } else if(requestCode == ZaodaoSDK.REQUEST_CROP) {
                // The crop step wrote its output to imageUri, so the result is read from there. If
                // the file cannot be read, the trace is printed and the listener told.
                try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // The decoded bitmap is turned into bytes and handed to the upload chain,
                    // which reports to baseListener.
                    updateUserAvatar(CommonUtil.bitmapToBytes(bitmap));
                } catch (IOException e) {
                    e.printStackTrace();
                    baseListener.onFailure("图片上传失败");
                }
            }
        }
    }

    /**
     * 更新用户信息(非表情头像)
     *
     * @param userJson 用户信息Json
     * @param listener 监听器
     */
    public void updateUser(String userJson, final BaseListener<UserInfo> listener) {
        // Unlike syncUserInfo, a false state here is reported through onFailure with the server's
        // error message.
        final Gson gson = new Gson();
        List<NameValue> params = new ArrayList<>();
        // The raw JSON string is sent as one parameter and is included in the sign computed below.
        params.add(new NameValue("baseUserJson", userJson));
        params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
        params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
        params.add(new NameValue("appId", getAppId()));
        params.add(new NameValue("sign", CommonUtil.generateSign(params, getAppKey())));
        HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.UpdateUser), params, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] data) {
                BaseResult baseResult = gson.fromJson(new String(data), new TypeToken<BaseResult<UserInfo>>() {
                }.getType());
                if (baseResult.getState()) {
                    UserInfo.updateUserInfo(context, (UserInfo) baseResult.getObjData());
                    listener.onSuccess(UserInfo.getInstance(context).clone());
                } else {
                    listener.onFailure(baseResult.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure("网络连接错误");
            }
        });
    }

    /*
     *   处理照相的图片并调用剪切
     */
    private void getCropImage(Uri uri) {
        // With no context (setAppConfig never called) the crop is skipped and the listener is not
        // told.
        if (context == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Same three API-level branches as the camera intent: a FileProvider content Uri from API
        // 24, a file Uri from API 19, otherwise the Uri as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(FileUtils.getUriPath(context, uri)));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(imgUri, "image/*");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setDataAndType(Uri.fromFile(new File(FileUtils.getUriPath(context, uri))), "image/*");
        } else {
            intent.setDataAndType(uri, "image/*");
        }
        intent.putExtra("crop", true);  // 设置是否可裁剪
        // A 1:1 frame with 400 by 400 output means the uploaded avatar is always square at that
        // size when the crop app honours these extras.
        intent.putExtra("aspectX", 1);  // 设置裁剪框宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 设置输出大小
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false); // 设置为不返回数据,由于图片数据是比较庞大的，返回数据不仅仅会浪费内存，还有可能会丢失数据，最好的方法就是仅仅把图片的输出路径告诉剪裁程序，
        // The crop overwrites the same imageUri the camera wrote to. Request REQUEST_CROP reads it back
        // from there.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);  // 裁剪结果输出路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // If the activity has been collected, no crop starts and the flow stops silently.
        if (weakReference.get() != null) {
            weakReference.get().startActivityForResult(intent, ZaodaoSDK.REQUEST_CROP);
        }
    }

    /**
     * 更新用户头像
     *
     * @param data 头像数据
     */
    @SuppressWarnings("AlibabaUndefineMagicConstant")
    private void updateUserAvatar(final byte[] data) {
        // First step of the upload: an upload token is requested, signed over bucketname, st and
        // appId.
        List<NameValue> params = new ArrayList<>();
        params.add(new NameValue("bucketname", BUCKET));
        params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
        params.add(new NameValue("appId", getAppId()));
        params.add(new NameValue("sign", CommonUtil.generateSign(params, getAppKey())));
        HttpUtil.postRequest("https://commapi.vendor.example/upload/getQiniuToken.do", params, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] bytes) {
                String response = new String(bytes);
                // A body that does not start with "{" or "[" is reported as a failure before Gson
                // parses it.
                if (!response.startsWith("{") && !response.startsWith("[")) {
                    baseListener.onFailure("图片上传失败");
                    return;
                }
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(response, new TypeToken<BaseResult<String>>() {
                }.getType());
                // The object key is taken once, before the upload, e.g. "temp/1500000000000". The
                // public URL below is built from this key, not from uploadedKey.
                final String key = TEMP_SPACE + System.currentTimeMillis();
                if (baseResult.getState()) {
                    // The token is read from getData, while the user and version calls read
                    // getObjData.
                    String token = (String) baseResult.getData();
                    // The Qiniu client allows 10 seconds to connect and 60 seconds for the
                    // response.
                    Configuration configuration = new Configuration.Builder()
                            .connectTimeout(10)
                            .responseTimeout(60)
                            .build();
                    UploadManager uploadManager = new UploadManager(configuration);
                    // The bytes are uploaded under key with the fetched token; the final null
                    // passes no upload options.
                    uploadManager.put(data, key, token, new UpCompletionHandler() {
                        @Override
                        public void complete(String uploadedKey, ResponseInfo responseInfo, JSONObject jsonObject) {
                            if (responseInfo.isOK()) {
                                // On success, the public URL is built from the fixed host plus key
                                // and passed to the version sync with the same baseListener.
                                syncUserVersion("https://ucstat.vendor.example/" + key, baseListener);
                            } else {
                                baseListener.onFailure("图片上传失败");
                            }
                        }
                    }, null);
                } else {
                    baseListener.onFailure(baseResult.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed token request ends the flow with a generic network error.
                baseListener.onFailure("网络错误");
            }
        });
    }

    /**
     * 同步用户版本信息
     *
     * @param resUrl   上传的资源路径
     * @param listener 监听器
     */
    private void syncUserVersion(final String resUrl, final BaseListener<UserInfo> listener) {
        // The sync is signed over seven parameters, with the sign again appended last.
        List<NameValue> params = new ArrayList<>();
        params.add(new NameValue("appId", getAppId()));
        // This call reads the openId of the stored user, so it needs a logged-in user.
        params.add(new NameValue("openId", UserInfo.getInstance(context).getOpenId()));
        params.add(new NameValue("avatarUrl", resUrl));
        params.add(new NameValue("bucketName", BUCKET));
        params.add(new NameValue("dirName", WORK_SPACE));
        params.add(new NameValue("clientId", CommonUtil.getDeviceId(context)));
        params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
        params.add(new NameValue("sign", CommonUtil.generateSign(params, getAppKey())));
        HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.UpdateAvatar), params, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] data) {
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(new String(data), new TypeToken<BaseResult<String>>() {
                }.getType());
                if (baseResult.getState()) {
                    // The server's objData is the new version string. It is stored on a clone and
                    // appended as a query, e.g. resUrl + "?3", so the avatar URL changes with each
                    // version.
                    UserInfo user = UserInfo.getInstance(context).clone();
                    user.setVersion((String) baseResult.getObjData());
                    user.setAvatarUrl(resUrl + "?" + baseResult.getObjData());
                    // The updated copy is written back as the cached user before the listener sees
                    // it.
                    UserInfo.updateUserInfo(context, user);
                    listener.onSuccess(user);
                } else {
                    listener.onFailure(baseResult.getErrorMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                listener.onFailure("网络错误");
            }
        });
    }

    /**
     * 获取配置文件参数值
     *
     * @param context context
     * @param metaKey metaKey
     * @return 数值
     */
    private Object getMetaDataValueFromManifest(Context context, String metaKey) {
        // Reads the application's meta-data from its own package's ApplicationInfo and returns the
        // raw value for metaKey, or null when the package lookup fails.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(metaKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
