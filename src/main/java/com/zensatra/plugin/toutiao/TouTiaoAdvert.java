package com.zensatra.plugin.toutiao;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.zensatra.common.log.JLog;
import com.zensatra.common.utils.Utils;
import com.zensatra.plugin.PluginAnalytics;
import com.zensatra.plugin.PluginExecutor;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条插件
 *
 */

public class TouTiaoAdvert extends PluginAnalytics {
    private static final String TAG = "TouTiaoAdvert";

    /**
     * 插件实始化调用
     *
     * @param context
     */
    @Override
    public void onCreate(Context context) {
        JLog.d(TAG, "onCreate");
    }

    @Override
    public void init(Context applicationContext, HashMap params, PluginExecutor.executeCallback callBack) {

        if (null != params) {
            Object jsonObj = params.get("analytics_data");
            // Init runs only when analytics_data is a JSONObject. Any other type, or a missing
            // key, skips AppLog setup without logging.
            if (jsonObj instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) jsonObj;

                if (null != jsonObject) {

                    JLog.d(TAG, "jsonData: " + jsonObject.optString("appid"));

                    // optString yields an empty string for a missing key, so AppLog is still
                    // initialised with blank values.
                    String appId = jsonObject.optString("appid");
                    String channelName = jsonObject.optString("channel_name");

                    InitConfig initConfig = new InitConfig(appId, channelName);

                    initConfig.setUriConfig(0);
                    initConfig.setEnablePlay(true);
                    // 关闭 AppLog 调试日志
                    AppLog.setEnableLog(false);

                    AppLog.init(applicationContext, initConfig);

                }
            }


        } else {
            //失败
            JLog.e(TAG, "params null");
        }

    }

    /**
     * 注册日志上报
     *
     * @param params  map
     * @param context
     */
    @Override
    public void register(Context context, HashMap params, PluginExecutor.executeCallback callBack) {

        JLog.d(TAG, "register: " + "method: " +
                params.get("method") + " " +
                "status: " +  params.get("status") + " ");
        if (null != params) {
            // Only the value 1 ("1", or 1.0 as Gson reads a JSON number) counts as a successful
            // registration; a missing or other status counts as failed.
            GameReportHelper.onEventRegister((String)params.get("method"),(""+params.get("status")).matches("1(\\.0)?"));
        }
    }


    /**
     * 登陆
     *
     * @param params  map
     * @param context
     */
    @Override
    public void login(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        JLog.d(TAG, "login");
        // A missing uid becomes the string "null" and is still set as the user id.
        String uid = "" + params.get("uid");
        GameReportHelper.onEventLogin("login", true);
        AppLog.setUserUniqueID(uid);
    }

    /**
     * 登出
     *
     * @param params  map
     * @param context
     */
    @Override
    public void logout(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        JLog.d(TAG, "logout");
        // Clearing the unique id keeps later events from being tied to the user who logged out.
        AppLog.setUserUniqueID(null);
    }

    /**
     * 游戏退出
     *
     * @param params  map
     * @param context
     */
    @Override
    public void exitGame(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        JLog.d(TAG, "exitGame");
        // The user id is cleared here too, in case the game exits without a logout.
        AppLog.setUserUniqueID(null);
    }


    /**
     * 支付拉起统计
     *
     * @param params  map
     * @param context
     */
    @Override
    public void payRequest(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        // Payment requests are only logged. No event is sent to AppLog.
        JLog.d(TAG, "payRequest: " +
                "Amount: " + params.get("Amount") +
                "ProductName: " + params.get("ProductName") +
                "ProductDesc: " + params.get("ProductDesc") +
                "GameServerId: " + params.get("GameServerId") +
                "GameServerName: " + params.get("GameServerName") +
                "RoleId: " + params.get("RoleId") +
                "RoleName: " + params.get("RoleName")
        );
    }

    /**
     * 支付成功统计
     *
     * @param params  map
     * @param context
     */
    @Override
    public void paySuccess(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        JLog.d(TAG, "paySuccess: " +
                "Amount: " + params.get("Amount") +
                "ProductID: " + params.get("ProductID") +
                "ProductName: " + params.get("ProductName") +
                "ProductDesc: " + params.get("ProductDesc") +
                "GameServerId: " + params.get("GameServerId") +
                "GameServerName: " + params.get("GameServerName") +
                "RoleId: " + params.get("RoleId") +
                "RoleName: " + params.get("RoleName")
        );

        // A missing product name or id is sent as the text "null".
        String contentName = "" + params.get("ProductName");
        // The product id is reported in the content-type slot of the purchase event.
        String contentType = "" + params.get("ProductID");

        String amountStr = "" + params.get("Amount");
        // Stays 0 when Amount is absent or not numeric, so the purchase is still reported.
        int amount = 0;

        if (Utils.isNumeric(amountStr)) {
            amount = Integer.parseInt(amountStr);
        }

        // The purchase counts as successful only when status is 1 ("1" or 1.0), else as failed.
        // Quantity is always 1 and the currency is the yuan sign. For example,
        // Amount "648" reports 648, while an Amount that Utils.isNumeric rejects reports 0.
        GameReportHelper.onEventPurchase("normal", contentName, contentType, 1, "normal", "\u00a5",
                ("" + params.get("status")).matches("1(\\.0)?"), amount);

    }

    /**
     * 角色信息上报
     *
     * @param params map
     * @param context
     */
    @Override
    public void submitGameInfo(Context context, HashMap params, PluginExecutor.executeCallback callBack) {
        JLog.d(TAG, "submitGameInfo: " +
                "dataType: " + params.get("dataType") +
                "GameServerId: " + params.get("GameServerId") +
                "GameServerName: " + params.get("GameServerName") +
                "guild: " + params.get("guild") +
                "RoleId: " + params.get("RoleId") +
                "RoleLevel: " + params.get("RoleLevel") +
                "RoleName: " + params.get("RoleName") +
                "totalConSume: " + params.get("totalConSume") +
                "totalRecharge: " + params.get("totalRecharge") +
                "vipLevel: " + params.get("vipLevel")
        );

        // dataType comes from the page's JSON as a number (a Double from Gson) or as numeric text.
        int dataType = Double.valueOf("" + params.get("dataType")).intValue();

        // Only 1, 2 and 3 report an event. 0 and any other value are ignored.
        switch (dataType) {
            case 0:
                break;
            case 1://创建角色
                try {
                    JSONObject extra = new JSONObject();
                    extra.put("gamerole_id", params.get("RoleId"));
                    extra.put("gamerole_name", params.get("RoleName"));
                    extra.put("gamerole_id", params.get("RoleId"));
                    // Concatenating with an empty string turns a missing RoleId into the text
                    // "null" instead of passing null.
                    GameReportHelper.onEventCreateGameRole("" + params.get("RoleId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 2://关卡完成
                // Every level completion is reported with the same fixed values. The actual level
                // is not passed on.
                GameReportHelper.onEventQuest("normal", "course", "normal", 0, true, "course finish");

                break;
            case 3://升级
                // RoleLevel likewise comes as a number or as numeric text.
                GameReportHelper.onEventUpdateLevel(Double.valueOf("" + params.get("RoleLevel")).intValue());

                break;
        }
    }

    /**
     * 插件生命周期暂停调用
     *
     * @param context
     */
    @Override
    public void onPause(Context context) {
        JLog.d(TAG, "onPause");
    }

    /**
     * 插件生命周期恢复调用
     *
     * @param context
     */
    @Override
    public void onResume(Context context) {
        JLog.d(TAG, "onResume");
    }

    /**
     * 插件生命周期销毁调用
     *
     * @param context
     */
    @Override
    public void onDestroy(Context context) {
        JLog.d(TAG, "onDestroy");
        // The user id is cleared again on destroy so a stale id does not outlive the plugin.
        AppLog.setUserUniqueID(null);
    }

    /**
     * 标准事件上报接口
     *
     * @param params
     * @param context
     */
    @Override
    public void analytics(Context context, HashMap params, PluginExecutor.executeCallback callBack) {

    }

    /**
     * 分类获取
     *
     * @return String
     */
    @Override
    public String getCategory(Context context) {
        return "analytics";
    }

    /**
     * 插件名称获取
     *
     * @return String
     */
    @Override
    public String getName(Context context) {
        return "toutiao";
    }

    /**
     * 插件版本获取
     *
     * @return int
     */
    @Override
    public int getVersion(Context context) {
        return 1;
    }

}
