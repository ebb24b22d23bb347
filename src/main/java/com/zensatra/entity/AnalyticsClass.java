/*
 * Relays analytics events from a web page's JavaScript and from the host activity's lifecycle to
 * AnalyticsManager. Page calls, plus onCreate and exit, are queued on one worker thread, so they
 * run one at a time in arrival order, and the sleeps after init, register and submit hold back the
 * tasks queued behind them. Lifecycle callbacks forward at once on the caller's thread and can
 * therefore run ahead of queued events. After onDestroy, further queued calls are rejected by the
 * executor.
 */
package com.zensatra.entity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zensatra.common.log.JLog;
import com.zensatra.manager.AnalyticsManager;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 描述 : 数据统计使用类
 */

public class AnalyticsClass {
	private Context mContext;

	public static final String TAG = "StatisticsClass";
	private ExecutorService mSingleThreadExecutor;

	/**
	 * Wraps each worker so its exit is logged with the live-thread count it shares with the
	 * factory; getAndDecrement logs the count before lowering it. If a task throws, the
	 * single-thread executor replaces the worker: with one live thread the log reads "terminate no
	 * 1", the count drops to 0, and the replacement logs "create no 1".
	 */
	class WorkThread extends Thread {
		private Runnable target;
		private AtomicInteger counter;

		public WorkThread(Runnable target, AtomicInteger counter) {
			this.target = target;
			this.counter = counter;
		}

		@Override
		public void run() {
			try {
				target.run();
			} finally {
				JLog.d(TAG, "terminate no " + counter.getAndDecrement() + " Threads");
			}
		}
	}

	class WorkThreadFactory implements ThreadFactory {
		private AtomicInteger atomicInteger = new AtomicInteger(0);
		@Override
		public Thread newThread(Runnable r) {
			JLog.d(TAG, "create no " + atomicInteger.incrementAndGet() + " Threads");
			return new WorkThread(r, atomicInteger);
		}
	}

	public AnalyticsClass(Context context) {
		this.mContext = context;
		// The manager instance is created here, before any queued task reaches it.
		AnalyticsManager.getInstance(mContext);

		mSingleThreadExecutor = Executors.newSingleThreadExecutor(new WorkThreadFactory());
	}

	public void onCreate(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, Object> params = new HashMap<>();
					// info must be JSON object text; it is parsed undecoded while only the log
					// shows the URL-decoded form, and a parse failure is caught and logged.
					JSONObject jsonObject = new JSONObject(info);
					JLog.d(TAG, "init: "+ URLDecoder.decode(info));
					params.put("analytics_data", jsonObject);
					AnalyticsManager.init(mContext, params);
					// The 10-second sleep keeps the only worker busy, so events queued after init
					// wait until it ends.
					SystemClock.sleep(10000);
				} catch (Exception e) {
					JLog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}
	@JavascriptInterface
	public void init(final String info) {
	}

	@JavascriptInterface
	public void register(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// URLDecoder turns "+" into a space and %XX sequences into characters, so a
				// literal plus in the payload must arrive as %2B.
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, "register: "+ decodedInfo);
				Gson gson = new Gson();
				// A raw HashMap target makes Gson read JSON numbers as Double; malformed text
				// throws here uncaught, which ends this worker so the executor needs a new one.
				HashMap<String, Object> params = gson.fromJson(decodedInfo, HashMap.class);
				AnalyticsManager.register(params);
				SystemClock.sleep(5000);
			}
		});
	}

	@JavascriptInterface
	public void login(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, decodedInfo);
				Gson gson = new Gson();
				HashMap<String, Object> params = gson.fromJson(decodedInfo, HashMap.class);
				AnalyticsManager.login(mContext, params);
			}
		});
	}

	@JavascriptInterface
	public void logout(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, decodedInfo);
				Gson gson = new Gson();
				HashMap<String, Object> params = gson.fromJson(decodedInfo, HashMap.class);
				AnalyticsManager.logout(mContext, params);
			}
		});
	}

	@JavascriptInterface
	public void pay(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, "pay: "+ decodedInfo);
				Gson gson = new Gson();
				HashMap<String, Object> params = gson.fromJson(decodedInfo, HashMap.class);
				AnalyticsManager.pay(mContext, params);
			}
		});
	}

	@JavascriptInterface
	public void submit(final String info) {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				String decodedInfo = URLDecoder.decode(info);
				JLog.d(TAG, "sumit: "+ decodedInfo);
				Gson gson = new Gson();
				HashMap<String, Object> params = gson.fromJson(decodedInfo, HashMap.class);
				AnalyticsManager.submitGameInfo(mContext, params);
				SystemClock.sleep(1000);
			}
		});
	}

	public void exit() {
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {
				AnalyticsManager.exitGame(mContext, null);
			}
		});
	}

	public void onPause() {
		AnalyticsManager.pauseAll(mContext);
	}

	public void onResume() {
		AnalyticsManager.resumeAll(mContext);
	}

	public void onStart() {
		AnalyticsManager.startAll(mContext);
	}

	public void onStop() {
		AnalyticsManager.stopAll(mContext);
	}

	public void onDestroy() {
		AnalyticsManager.getInstance(mContext).destroy();
		// Shutdown lets tasks already queued finish but rejects later execute calls, so page calls
		// after this throw on the calling thread.
		mSingleThreadExecutor.shutdown();
	}

	public void onNewIntent(Intent intent) {
		AnalyticsManager.onNewIntentAll(intent);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AnalyticsManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		AnalyticsManager.onConfigurationChanged(newConfig);
	}


	public void onRestoreInstanceState(Bundle savedInstanceState) {
		AnalyticsManager.onRestoreInstanceState(savedInstanceState);
	}


	public void onSaveInstanceState(Bundle outState) {
		AnalyticsManager.onSaveInstanceState(outState);
	}
}
