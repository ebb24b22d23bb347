/*
 * Lets a web page inside a PopWebViewDialog start WXEntryActivity, passing the appId and appSecret
 * values from a JSON payload as intent extras. getInstance keeps the first dialog it is given;
 * later calls get the same instance bound to that dialog.
 */
package com.zensatra.entity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zensatra.common.log.JLog;
import com.zensatra.widget.PopWebViewDialog;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.wxapi.WXEntryActivity;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 描述 : 弹窗界面使用类
 */
public class DialogClass {
	private static final String TAG = "DialogClass";

	private PopWebViewDialog mDialog;

	public static DialogClass mInstance;
	public static synchronized DialogClass getInstance(PopWebViewDialog dialog) {
		if (null == mInstance)
			mInstance = new DialogClass(dialog);
		return mInstance;
	}

	public DialogClass(PopWebViewDialog dialog) {
		this.mDialog = dialog;
	}

	@JavascriptInterface
	public void auth(final String info) {
		mDialog.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, "url decode " + decodedInfo);

				Gson gson = new Gson();
				HashMap<String, String> params = gson.fromJson(decodedInfo, new TypeToken<HashMap<String, String>>() {}.getType());
				Intent intent = new Intent(mDialog.getActivity(), WXEntryActivity.class);
				intent.putExtra("appId", params.get("appId"));
				intent.putExtra("appSecret", params.get("appSecret"));

				// The launch goes through the dialog with request code 100, which identifies this
				// request when its result returns.
				mDialog.classStartActivityForResult(intent, 100);
			}
		});
	}
}
