/*
 * Gives a web page one call, gotoGame, that reveals a floating button and binds it to a shared
 * pop-up web dialog with tabs. The call parses a JSON map of URLs and the button's click handler
 * captures them, so tab 0 loads the "hongbao" URL, tab 1 the "personal" URL, and other tabs do
 * nothing. getInstance keeps the first instance and ignores the arguments of later calls.
 */
package com.zensatra.entity;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.zensatra.common.log.JLog;
import com.zensatra.common.widget.TabView;
import com.zensatra.widget.DragFloatActionButton;
import com.zensatra.widget.PopWebViewDialog;
import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 描述 : 应用界面使用类
 */
public class AppClass {
	private final FragmentManager fragmentManager;
	private DragFloatActionButton button;
	private static final String TAG = "AppClass";

	PopWebViewDialog mPopDialog;
	private Activity mActivity;
	private JsonArray mMenu;

	private static AppClass mInstance;
	public static synchronized AppClass getInstance(Activity activity,
													FragmentManager fragmentManager, WebView webView, DragFloatActionButton button) {
		if (null == mInstance) {
			mInstance = new AppClass(activity, fragmentManager, webView, button);
		}
		return mInstance;
	}

	public AppClass(Activity activity,
					FragmentManager fragmentManager, WebView webView, JsonArray data, DragFloatActionButton button) {
		this.fragmentManager = fragmentManager;
		this.button = button;
		this.mActivity = activity;
		this.mMenu = data;
	}

	public AppClass(Activity activity,
					FragmentManager fragmentManager, WebView webView, DragFloatActionButton button) {
		this.fragmentManager = fragmentManager;
		this.button = button;
		this.mActivity = activity;
	}

	@JavascriptInterface
	public void gotoGame(final String info) {
		// Decoding and all view work move to the activity's UI thread, since the button and dialog
		// are views.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, "url decode " + decodedInfo);

				Gson gson = new Gson();
				HashMap<String, String> params = gson.fromJson(decodedInfo, new TypeToken<HashMap<String, String>>() {
				}.getType());

				// Gson returns null for empty input, and this stops before the button is shown.
				if (null == params) {
					return;
				}

				final String personal = params.get("personal");
				final String hongbao = params.get("hongbao");

				button.setVisibility(View.VISIBLE);
				// Each call replaces the listener, so the URLs from the latest call win.
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPopDialog = PopWebViewDialog.getInstance();
						// A click while the dialog is already showing does nothing.
						if (mPopDialog.isShown()) {
							return;
						}
						mPopDialog.setOnTabFocusChangedListener(new TabView.OnTabFocusChangedListener() {
							@Override
							public void onTabFocusChanged(TabView view, View tab, int index, int old) {
								switch (index) {
									case 0:
										JLog.d(TAG, "主页");
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mPopDialog.loadPageUrl(hongbao);
											}
										});
										break;
									case 1:
										JLog.d(TAG, "个人信息");
										mActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mPopDialog.loadPageUrl(personal);
											}
										});
										break;
								}
							}
						});
						mPopDialog.show(fragmentManager, "");
					}
				});
			}
		});
	}
}
