/*
 * Activity that runs WeChat login authorization and returns the result to its caller. Started with
 * an "appId" extra, it registers with WeChat and sends an auth request. WeChat's reply comes back
 * through handleIntent, either on create or in onNewIntent, and reaches onResp. onResp sets result
 * 200 with the "code" extra only on a successful auth, then always finishes. Any other outcome
 * leaves the default result.
 */
package com.tencent.tmgp.zrd.ajcqyxshldgyyb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zensatra.common.log.JLog;

/**
 * 描述 : 微信授权，得到 code 时以结果 200 返回
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Result code given to the caller with the auth code. For example, onActivityResult sees 200
     * and data.getStringExtra("code").
     */
    public static final int RESULT_AUTH_OK = 200;

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must supply the WeChat app id as the "appId" extra, because registration and
        // the API object both use it.
        String appId = getIntent().getStringExtra("appId");
        mApi = WXAPIFactory.createWXAPI(this, appId, true);
        mApi.registerApp(appId);
        // 微信回调时直接处理结果，否则发起授权
        if (mApi.handleIntent(getIntent(), this)) {
            return;
        }
        // Without the WeChat app, the activity finishes at once with no result set.
        if (!mApi.isWXAppInstalled()) {
            JLog.e(TAG, "WeChat is not installed");
            finish();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "bind";
        // If the request cannot be sent, the activity finishes instead of waiting for a callback
        // that will not come.
        if (!mApi.sendReq(req)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return WeChat's callback rather than the
        // original launch intent.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        JLog.d(TAG, "onResp errCode " + resp.errCode);
        // Only a successful auth response carries a code. Cancel, denial and other response types
        // fall through to finish with no result set.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent data = new Intent();
            data.putExtra("code", ((SendAuth.Resp) resp).code);
            setResult(RESULT_AUTH_OK, data);
        }
        // Every response ends the activity, so it handles only one auth round.
        finish();
    }
}
