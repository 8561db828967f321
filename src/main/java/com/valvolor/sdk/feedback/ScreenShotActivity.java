/*
 * Shows an image, named by a key passed in the launching intent, in a zoomable view, and can let
 * the user delete it on the server. onCreate reads the key, bucket and delete flag from the
 * extras. It then starts an asynchronous download whose bytes are decoded into the zoom view, and
 * wires up the back and delete buttons. The shared SDK progress listener is shown at the end of
 * onCreate and dismissed by either download callback. A confirmed delete returns RESULT_OK to the
 * caller and closes the screen.
 */
package com.valvolor.sdk.feedback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvolor.sdk.R;
import com.valvolor.sdk.ZaodaoSDK;
import com.valvolor.sdk.data.BaseResult;
import com.valvolor.sdk.data.NameValue;
import com.valvolor.sdk.data.UserInfo;
import com.valvolor.sdk.feedback.zoom.ZoomImageView;
import com.valvolor.sdk.network.HttpUtil;
import com.valvolor.sdk.user.UserService;
import com.valvolor.sdk.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ScreenShotActivity extends AppCompatActivity {

    // 图片url路径
    public static final String DATA_URL = "data_image_url";
    /**
     * Extra key for the storage bucket name, which is sent with the image key in the delete
     * request.
     */
    public static final String DATA_BUCKET = "qn_bucket";
    // 图片删除是否可用
    public static final String DATA_DEL_ABLE = "image_del_able";

    private ZoomImageView mZoomView;

    private String mUrl;
    /**
     * Image key from the DATA_URL extra; it forms the download path and the avatarKey delete
     * parameter.
     */
    private String mKey;
    private String mBucket;

    private Context mContext;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putString(DATA_URL, mUrl);
            outState.putString(DATA_BUCKET, mBucket);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(DATA_URL);
            mBucket = savedInstanceState.getString(DATA_BUCKET);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screenshot);
        // Captured so the anonymous listeners below can use this activity as a Context.
        mContext = this;

        mZoomView = (ZoomImageView) findViewById(R.id.ziv_image);

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mKey = arguments.getString(DATA_URL);
            mBucket = arguments.getString(DATA_BUCKET);
            // getBoolean yields false when the extra is missing, so the delete button is hidden
            // unless the caller passes true; with no extras at all this block is skipped and the
            // button keeps its layout visibility.
            boolean del = arguments.getBoolean(DATA_DEL_ABLE);
            if (!del) {
                findViewById(R.id.iv_delete).setVisibility(View.GONE);
            }
        }

        // The download URL is a fixed image host prefix followed by the key.
        HttpUtil.getRequest("http://images.example/" + mKey, new HttpUtil.Callback() {
            @Override
            public void onResponse(String url, byte[] result) {
                // Decodes the whole response body as a bitmap; the progress indicator is dismissed
                // here and in onFailure, so it is cleared whichever way loading ends.
                mZoomView.setImageDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(result, 0, result.length)));
                if (ZaodaoSDK.progressListener != null)
                    ZaodaoSDK.progressListener.dismissProgress();
            }

            @Override
            public void onFailure(Throwable error) {
                Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                if (ZaodaoSDK.progressListener != null)
                    ZaodaoSDK.progressListener.dismissProgress();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NameValue> params = new ArrayList<>();
                params.add(new NameValue("clientId", CommonUtil.getDeviceId(mContext)));
                params.add(new NameValue("appId", UserService.getService().getAppId()));
                params.add(new NameValue("avatarKey", mKey));
                params.add(new NameValue("bucketName", mBucket));
                // st is the current time in milliseconds and is included in the signed parameters.
                params.add(new NameValue("st", String.valueOf(System.currentTimeMillis())));
                // The signature is computed over the five parameters added so far plus the app
                // key, and is appended only afterwards, so it is not part of its own input.
                String sign = CommonUtil.generateSign(params, UserService.getService().getAppKey());
                params.add(new NameValue("sign", sign));
                HttpUtil.postRequest(HttpUtil.getServiceUrl(HttpUtil.Operation.DeleteAvatar), params, new HttpUtil.Callback() {
                    @Override
                    public void onResponse(String url, byte[] result) {
                        // complete is called on both outcomes, before the response body is parsed.
                        if (ZaodaoSDK.requestListener != null) {
                            ZaodaoSDK.requestListener.complete();
                        }
                        Gson gson = new Gson();
                        String json = new String(result);
                        BaseResult<UserInfo> resModel = gson.fromJson(json, new TypeToken<BaseResult<UserInfo>>() {
                        }.getType());
                        // Only a true state closes the screen with RESULT_OK; a false state leaves
                        // the screen open and shows no message.
                        if (resModel.getState()) {
                            ScreenShotActivity.this.setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (ZaodaoSDK.requestListener != null) {
                            ZaodaoSDK.requestListener.complete();
                        }
                        Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // The indicator is shown after the download has been started; the download callbacks above
        // dismiss it.
        if (ZaodaoSDK.progressListener != null)
            ZaodaoSDK.progressListener.showProgress(mContext);
    }
}
