/*
 * Hosts a web page panel with a two-tab bar at the bottom of the screen, full width and 450 dp
 * high, shared as one instance through getInstance. onCreateDialog first gets the DialogClass
 * bridge for this fragment, then sets up the WebView with that bridge exposed to page scripts. It
 * then builds the tab bar from whichever tab listeners were set before show. mIsShown tracks
 * whether the panel is up, from show until dismiss or detach. When an activity started through
 * classStartActivityForResult returns an authorization code, the code is posted to the app host's
 * binding endpoint and the outcome is written into the page.
 */
package com.zensatra.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zensatra.common.entity.UserEntity;
import com.zensatra.common.log.JLog;
import com.zensatra.common.net.HttpClient;
import com.zensatra.common.net.HttpClientError;
import com.zensatra.common.utils.DensityUtil;
import com.zensatra.common.widget.TabView;
import com.zensatra.entity.DialogClass;
import com.zensatra.h5.AppInfo;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PopWebViewDialog extends DialogFragment {
    public static final String TAG = "PopWebViewDialog";
    /**
     * Instance handed out by getInstance. It is cleared in onDestroy, so the next getInstance call
     * creates a new fragment.
     */
    public static PopWebViewDialog mInstance;
    private OnPopWebViewLisenner mListener;
    private TabView.OnTabFocusChangedListener mTabFocusChangedListener;
    /**
     * 其他 TabBar 点击事件
     */
    private TabView.OnTabItemClickListener mTabItemClickListener;
    TabView mTabView;
    WebView mPopWebView;
    FrameLayout mLoadingLayout;
    /**
     * Set to true right after show and back to false on dismiss or detach. isShown reports it,
     * telling callers whether the shared panel is currently up.
     */
    Boolean mIsShown = false;
    DialogClass mDialogClass;

    // 对外的单例创建方法
    public synchronized static PopWebViewDialog getInstance() {
        // Because the method is synchronized, callers on different threads all get the same lazily
        // created fragment.
        if (mInstance == null) {
            mInstance = new PopWebViewDialog();
        }
        return mInstance;
    }

    // 对外的事件回调接口，点击事件回调
    public interface OnPopWebViewLisenner {
        void onClick(View view);
    }

    public void setOnclickListener(OnPopWebViewLisenner onPopWebViewLisenner) {
        this.mListener = onPopWebViewLisenner;
    }

    public void setOnTabFocusChangedListener(TabView.OnTabFocusChangedListener focusChangedListener) {
        this.mTabFocusChangedListener = focusChangedListener;
    }

    public void setOnTabItemClickListener(TabView.OnTabItemClickListener itemClickListener) {
        this.mTabItemClickListener = itemClickListener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            mListener.onClick(v);
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must run before initWebView, which hands mDialogClass to the page as its script bridge.
        mDialogClass = DialogClass.getInstance(this);
        Dialog dlg = new Dialog(getActivity(), R.style.PopDialog);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.pop_webview_dialog);
        dlg.setCanceledOnTouchOutside(true);
        Window win = dlg.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // 450 dp is converted to pixels for the device density. The width matches the parent, and
        // the gravity pins the panel to the bottom edge.
        lp.height = DensityUtil.dip2px(getContext(), 450);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setWindowAnimations(R.style.dialogAnimation);
        initWebView(dlg);
        AppInfo.getInstance().getmAppParams();
        initTabView(dlg);
        return dlg;
    }

    /**
     * 打开网页
     *
     * @param url
     */
    public void loadPageUrl(String url) {
        // Needs onCreateDialog to have run first, since mPopWebView is looked up there.
        mPopWebView.loadUrl(url);
    }

    public boolean isShown() {
        return this.mIsShown;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The flag is set once super.show has been called, so isShown already reports true while
        // the dialog window is still being created.
        mIsShown = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the flag on detach as well as on dismiss covers the fragment being removed
        // without a user dismissal.
        mIsShown = false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        mIsShown = false;
    }

    /**
     * Runs parallel to TAB_IMGS: entry i of each array describes tab i, so both must keep the same
     * length and order.
     */
    protected static final String[] TAB_TEXTS = new String[]{
            "红包", "我的",
    };

    protected static final int[] TAB_IMGS = new int[]{
            R.drawable.btn_home_hb,
            R.drawable.btn_home_message,
    };

    private void initTabView(Dialog dlg) {
        mTabView = dlg.findViewById(R.id.popTabBar);
        mTabView.setView(R.layout.tab_btn_normal, R.id.tab_btn_text, R.id.tab_btn_img, R.color.background_tabbar);
        // Both tab listeners are attached before the items are added and the first tab is
        // selected. Each is null if its setter was not called before show.
        mTabView.setOnTabFocusChangedListener(mTabFocusChangedListener);
        mTabView.setOnTabItemClickListener(mTabItemClickListener);
        mTabView.addItems(TAB_TEXTS, TAB_IMGS);
        mTabView.setOnTabFocusChangedListener(mTabFocusChangedListener);
        mTabView.setSelection(0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Dialog dlg) {
        mLoadingLayout = dlg.findViewById(R.id.loading_layout);
        mPopWebView = dlg.findViewById(R.id.popWebView);
        WebSettings settings = mPopWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach DialogClass methods through a global object named android.
        mPopWebView.addJavascriptInterface(mDialogClass, "android");
        mPopWebView.setWebChromeClient(new WebChromeClient());
        mPopWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // setAllowFileAccessFromFileURLs exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(true);
        }
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setSaveFormData(false);
        settings.setUseWideViewPort(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mPopWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL on the app's own host stays in this WebView, where the bridge is present.
                // Other http or https URLs go to an external viewer. Because true is always
                // returned, any other scheme is dropped. The "" + turns a null host into the text
                // "null" instead of throwing.
                if (url.startsWith("" + AppInfo.getInstance().getAppHost())) {
                    view.loadUrl(url);
                } else if (url.startsWith("http")) {
                    // outside pages open in the browser, away from the "android" bridge
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The loading overlay appears at each page start and is hidden at finish,
                // including the reload that follows a successful binding.
                mLoadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                mLoadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    public void classStartActivityForResult(Intent intent, int requestCode) {
        // Starting the activity from the fragment sends its result back to this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful authorization with request code 100 and a non-null intent is handled;
        // every other result is ignored. A missing code extra is sent as the text "null".
        if (resultCode == WXEntryActivity.RESULT_AUTH_OK && requestCode == 100 && data != null) {
            String code = data.getStringExtra("code");
            // The uid and gid of the current user held by AppInfo go with the code to the host's
            // auth/binding endpoint.
            UserEntity userEntity = AppInfo.getInstance().getUserEntity();
            String uid = userEntity.getUid();
            String gid = userEntity.getGid();
            Map<String, String> params = new HashMap<>();
            params.put("code", "" + code);
            params.put("uid", uid);
            params.put("gid", gid);
            String url = AppInfo.getInstance().getAppHost() + "auth/binding";
            HttpClient.getInstance().httpPost(getContext(), url, params, new HttpClient.HttpResponseListener() {
                @Override
                public void onSucceed(Object data) {
                    String jsonString = (String) data;
                    String toast = "绑定失败";
                    try {
                        JSONObject json = new JSONObject(jsonString);
                        JLog.d(TAG, "onActivityResult: json:" + json);
                        // A missing or non-positive statusCode keeps the fixed failure text, and
                        // so does a JSONException. Any positive code shows the server message, and
                        // only 200 also reloads the page. For example, {statusCode:200, message:m}
                        // reloads the page and shows m; {statusCode:500, message:m} shows m
                        // without a reload; {} keeps the failure text.
                        int statusCode = json.optInt("statusCode", 0);
                        String message = json.optString("message");
                        if (statusCode > 0) {
                            if (statusCode == 200) {
                                mPopWebView.reload();
                            }
                            toast = message;
                        } else {
                            JLog.e(TAG, "onActivityResult: json error: " + json);
                        }
                    } catch (JSONException e) {
                        JLog.e(TAG, "onActivityResult json error ", e);
                    }
                    JLog.d(TAG, "onActivityResult: toast:" + toast);
                    // the message is inserted as a quoted JS string literal
                    String js = "document.getElementById('bindTips').style.display = 'block';" +
                            "document.getElementById('bindTips').innerHTML=" + JSONObject.quote(toast) + ";" +
                            "void(0);";
                    // evaluateJavascript exists from API 19; older versions run the same script
                    // through a javascript: URL. The empty callback discards the script's return
                    // value.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mPopWebView.evaluateJavascript(js, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } else {
                        mPopWebView.loadUrl("javascript:" + js);
                    }
                }

                @Override
                public void onFailed(HttpClientError httpClientError) {
                    JLog.e(TAG, "onActivityResult error: " + httpClientError.messages);
                    // On failure the fixed failure message is shown as a toast, posted to the UI
                    // thread through the shared instance.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PopWebViewDialog.getInstance().showToast("绑定失败");
                        }
                    });
                }
            });
        }
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        setOnclickListener(null);
        // a closed dialog and its bridge are let go, so neither keeps the activity
        mInstance = null;
        DialogClass.mInstance = null;
        super.onDestroy();
    }
}
