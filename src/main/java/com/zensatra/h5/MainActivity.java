/*
 * Hosts the game page in an X5 WebView. onCreate reads the shared parameter JSON from AppInfo and
 * builds the entry URL from the host, device identifiers and fields of that JSON. It passes the
 * advert block to the analytics object, then configures the WebView and loads the URL. Two script
 * bridges, named android and analytics, expose app objects to the page. A URL hook hands payment
 * schemes to external apps and copies login query fields into AppInfo. Each forwarded lifecycle
 * callback calls the analytics object before the superclass, and exiting kills the process.
 */
package com.zensatra.h5;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zensatra.common.entity.UserEntity;
import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.DeviceUtil;
import com.zensatra.common.utils.Utils;
import com.zensatra.entity.AnalyticsClass;
import com.zensatra.entity.AppClass;
import com.zensatra.widget.DragFloatActionButton;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity {
    public static final String TAG = "MainActivity";
    /**
     * Suffix joined to getFilesDir() to form the WebView app cache path; the leading slash
     * supplies the path separator.
     */
    private static final String APP_CACHE_DIRNAME = "/jzwebcache";

    private WebView mWebView;
    /**
     * Settings of mWebView, fetched once in initWebView and reused for every option set there.
     */
    private WebSettings mWebSettings;

    DragFloatActionButton floatButton;
    private String mUrl;
    /**
     * Raw parameter JSON text copied from AppInfo in onCreate. Both initAdvert and
     * generateEntryUrl read it, so it must be set before either runs.
     */
    private String mAppParams;

    /**
     * Receives the forwarded lifecycle events and is exposed to page script as the analytics
     * bridge.
     */
    private AnalyticsClass mAnalyticsClass;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        JLog.setContext(this);
        JLog.setLogOn(false);

        //检测vm与模拟器
        boolean isEmulator = EasyProtectorLib.checkIsRunningInEmulator(this, new EmulatorCheckCallback() {
            // The callback ignores the report; only the boolean result decides whether the exit
            // dialog appears.
            @Override
            public void findEmulator(String s) {
            }
        });

        // Order matters here. The analytics object must exist before initAdvert calls its onCreate
        // and before initWebView registers it as a bridge. mAppParams must be read before
        // initAdvert and generateEntryUrl use it.
        mAnalyticsClass = new AnalyticsClass(this);
        mAppParams = AppInfo.getInstance().getmAppParams();
        mUrl = generateEntryUrl();
        initAdvert();
        initView();
        // The page has already started loading at this point. On an emulator, a non-cancelable
        // dialog covers it, and its only button exits the process.
        if(isEmulator){
            JZDiaglog().setMessage("本游戏不支持模拟器登录游戏，具体请加客服QQ询问：123456789")
                    .setCancelable(false)
                    .setNegativeButton("退出", (dialog, which) -> exit())
                    .show();
        }
    }

    /**
     * Passes the advert_data object of the parameter JSON, re-serialized as text, to the analytics
     * object. Nothing is passed when the parameters are empty, lack that key, or fail to parse.
     */
    private void initAdvert(){
        try {
            JSONObject jsonObject = new JSONObject();
            if(TextUtils.isEmpty(mAppParams)){
                JLog.e(TAG,"data is null."+mAppParams);
                return;
            }
            JLog.d(TAG, "mAppParams: "+mAppParams);
            // A malformed string throws JSONException here, which is logged and leaves analytics
            // without advert data.
            JSONObject dataParams = new JSONObject(mAppParams);
            if(dataParams.has("advert_data")){
                jsonObject = dataParams.getJSONObject("advert_data");
                mAnalyticsClass.onCreate(jsonObject.toString());
            }
        } catch (JSONException e) {
            JLog.e(TAG,e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Binds the views and configures the WebView. It must run before the first loadUrl, because
     * the bridges, caches and URL hook need to be in place for the entry page.
     */
    private void initWebView(){
        mWebView = findViewById(R.id.webView);

        floatButton = findViewById(R.id.float_button);
        // Glide loads the float button drawable cropped to a circle, with the same drawable as the
        // placeholder.
        Glide.with(this).load(R.drawable.icon_float_hb).apply(RequestOptions.placeholderOf(R.drawable.icon_float_hb).optionalCircleCrop()).into(floatButton);

        mWebSettings = mWebView.getSettings();

        //开启JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        // Removes any bridge registered under that name, then adds two bridges that page script
        // reaches as window.android and window.analytics. AppClass.getInstance receives this
        // activity, its fragment manager, the WebView and the float button.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.addJavascriptInterface(AppClass.getInstance(this,getSupportFragmentManager(),mWebView,floatButton),"android");
        mWebView.addJavascriptInterface(mAnalyticsClass,"analytics");

        WebChromeClient webChromeClient = new WebChromeClient();
        mWebView.setWebChromeClient(webChromeClient);
        // 硬件加速
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        //是否允许访问内容
        mWebSettings.setAllowContentAccess(true);
        //是否允许访问文件
        mWebSettings.setAllowFileAccess(true);
        // The file-URL setting exists only from Jelly Bean on, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 允许通过file url加载的Javascript读取其他的本地文件
            mWebSettings.setAllowFileAccessFromFileURLs(true);
        }
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        // For example, a files directory ending in /files gives a cache path ending in
        // /files/jzwebcache.
        String cachePath = getFilesDir().getAbsolutePath()+APP_CACHE_DIRNAME;
        //开启DomStorage缓存
        mWebSettings.setDomStorageEnabled(true);
        // 保存本地缓存
        mWebSettings.setDatabaseEnabled(true);
        JLog.i("cachePath",cachePath);
        // 保存缓存文件到设置的路径，必须是可读写的路径
        mWebSettings.setAppCachePath(cachePath);
        // 启用WebView内置缓存接口
        mWebSettings.setAppCacheEnabled(true);
        //打印数据库缓存路径
        JLog.i("databasepath",mWebSettings.getDatabasePath());
        // Form data is not saved, while DOM storage, database and app cache are all kept.
        mWebSettings.setSaveFormData(false);//设置是否保存表单数据
        // 缩放操作
        mWebSettings.setUseWideViewPort(true); //支持viewport
        mWebSettings.setLoadWithOverviewMode(true);//设置自适应屏幕
        mWebSettings.setSupportZoom(false);// 设置是否支持缩放

        // LOAD_DEFAULT lets HTTP cache headers decide between cached and network content.
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //根据cache-control获取更新数据
        mWebView.setWebViewClient(new WebViewClient(){
            // Handles navigation requests. Every branch returns true, so the WebView never loads a
            // URL by itself: http(s) pages load only through the explicit loadUrl below, and other
            // schemes go no further than this method.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Payment scheme links are handed to an external app through a view intent. If
                // starting it throws because no app handles the scheme, a dialog offers an install
                // page instead.
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // CLEAR_TASK together with NEW_TASK starts the target in a fresh task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        MainActivity.this.startActivity(intent);
                    }catch (Exception ex){
                        JZDiaglog().setMessage("未检测到微信客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> {
                            Uri uri = Uri.parse("https://weixin.qq.com/cgi-bin/readtemplate?t=w_down");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }).setNegativeButton("取消",null).show();
                    }
                    return true;
                }
                // Matches both alipays: and any URL beginning with alipay, handled the same way as
                // the scheme above.
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }catch (Exception ex){
                        JZDiaglog().setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", (dialog, which) -> {
                            Uri uri = Uri.parse("https://d.alipay.com");
                            startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        }).setNegativeButton("取消",null).show();
                    }
                    return true;
                }
                // A URL containing uid=, ggid= and ggkey is treated as login data. Its query
                // values go into a new UserEntity stored in AppInfo, and the checks below still
                // run. For example, ...?uid=7&username=a&token=t&ggid=3&ggkey=k stores uid 7,
                // username a, token t and ggid 3. ggkey itself is not stored.
                if (url.indexOf("uid=") != -1 && url.indexOf("ggid=") != -1 && url.indexOf("ggkey") != -1) {
                    String uid = Utils.getValueByName(url, "uid");
                    String username = Utils.getValueByName(url, "username");
                    String token = Utils.getValueByName(url, "token");
                    String ggid = Utils.getValueByName(url, "ggid");

                    JLog.d(TAG,"uid="+uid);
                    UserEntity userEntity = new UserEntity();
                    userEntity.setUid(uid);
                    userEntity.setUsername(username);
                    userEntity.setToken(token);
                    userEntity.setGid(ggid);
                    AppInfo.getInstance().setUserEntity(userEntity);
                }
                // Any URL starting with https also starts with http, so the first test alone
                // decides. Such URLs load in this same WebView.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }

            // These two overrides only call the superclass, so page completion and load errors get
            // default handling.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

        });
    }

    /**
     * Runs initWebView first so the settings, bridges and URL hook all apply to the entry page.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {
        initWebView();
        mWebView.loadUrl(mUrl);
    }

    /**
     * Builds the entry URL from the AppInfo host, a fixed path with os and advType, optional
     * device fields, then ggid, ggkey, sdkver and ctype from the parameter JSON. Each field is
     * appended only when non-empty. Example: host h/ with only androidId abc and ggid 5 gives
     * h/h5sdk/enter.html?os=android&advType=sdk&androidId=abc&ggid=5.
     */
    private String generateEntryUrl(){
        String hostUrl = AppInfo.getInstance().getAppHost();
        // The path is joined without a separator, so the host must end with a slash.
        String url = hostUrl+"h5sdk/enter.html?os=android&advType=sdk";
        String imei = DeviceUtil.getDeviceNo(this);
        if(!TextUtils.isEmpty(imei)){
            url = url+"&imei="+imei;
        }
        String phoneModel = DeviceUtil.getPhoneModel();
        if(!TextUtils.isEmpty(phoneModel)){
            // Only the phone model is URI-encoded; the other values are appended as returned.
            url = url+"&phoneModel="+Uri.encode(phoneModel);
        }
        String androidId = DeviceUtil.getAndroidId(this);
        if(!TextUtils.isEmpty(androidId)){
            url = url+"&androidId="+androidId;
        }
        String system = DeviceUtil.getOS();
        if(!TextUtils.isEmpty(system)){
            url = url+"&system="+system;
        }
        // Without parameters, the URL carries only the device fields.
        if(TextUtils.isEmpty(mAppParams)){
            JLog.e(TAG,"data is null."+mAppParams);
            return url;
        }
        JLog.d(TAG, "mAppParams: "+mAppParams);
        try {
            JSONObject dataParams = new JSONObject(mAppParams);
            if(dataParams.has("ggid")){
                String ggid = dataParams.optString("ggid");
                if(!TextUtils.isEmpty(ggid)){
                    url = url+"&ggid="+ggid;
                }else{
                    JLog.e(TAG,"dataParams ggid null");
                }
            }else{
                JLog.e(TAG,"dataParams ggid not found");
            }
            if(dataParams.has("ggkey")){
                String ggkey = dataParams.optString("ggkey");
                if(!TextUtils.isEmpty(ggkey)){
                    url = url+"&ggkey="+ggkey;
                }else{
                    JLog.e(TAG,"dataParams ggkey null");
                }
            }else{
                JLog.e(TAG,"dataParams ggkey not found");
            }
            if(dataParams.has("sdkver")){
                String sdkver = dataParams.optString("sdkver");
                if(!TextUtils.isEmpty(sdkver)){
                    url = url+"&sdkver="+sdkver;
                }else{
                    JLog.e(TAG,"dataParams sdkver null");
                }
            }else{
                JLog.e(TAG,"dataParams sdkver not found");
            }
            // Unlike the three keys above, a missing ctype is logged, but an empty ctype is
            // skipped silently.
            String ctype = "";
            if(dataParams.has("ctype")){
                ctype = dataParams.optString("ctype");
            }else{
                JLog.e(TAG,"dataParams ctype null");
            }

            if(!TextUtils.isEmpty(ctype)){
                url = url+"&ctype="+ctype;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return url;
    }


    public boolean onKeyDown (int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_HOME){
            AlertDialog.Builder bulider = new AlertDialog.Builder(MainActivity.this);
            bulider.setMessage("是否退出游戏？");
            bulider.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exit();
                }
            });
            bulider.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            bulider.show();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Dialog builder themed with the JZDialog style. It is used by the emulator, payment and
     * back-press dialogs.
     */
    private AlertDialog.Builder JZDiaglog(){
        return new AlertDialog.Builder(new ContextThemeWrapper(this,R.style.JZDialog));
    }

    /**
     * Replaces the default back handling without calling super. It only asks for confirmation, and
     * cancel leaves the page and the activity as they are.
     */
    @Override
    public void onBackPressed(){
        AlertDialog.Builder build = JZDiaglog();
        build.setMessage("是否退出游戏？");
        build.setPositiveButton("退出", (dialog, which) -> exit());
        build.setNegativeButton("取消", (dialog, which) -> {

        });
        build.show();
    }

    /**
     * Analytics is told to exit first, then the activity finishes and the process is killed and
     * the VM exited. Anything that must run at exit has to come before killProcess.
     */
    private void exit(){
        mAnalyticsClass.exit();
        MainActivity.this.finish();
        //完美退出
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onPause() {
        // This and each override below forward to analytics before the superclass call, with the
        // same arguments.
        mAnalyticsClass.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAnalyticsClass.onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        mAnalyticsClass.onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        mAnalyticsClass.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mAnalyticsClass.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        mAnalyticsClass.onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAnalyticsClass.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mAnalyticsClass.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        mAnalyticsClass.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mAnalyticsClass.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
}
