/*
 * Subclasses supply the channel-specific calls, and this base supplies the server side. Every
 * server call goes through post, which adds appId, sends JSON and turns any failure into null, so
 * callers test for null rather than catch. uploadStartLog must run first, since it stores the
 * config that uploadUserMessage later reads. userInfo is never assigned here, so it must be set
 * before uploadToken, backSuccess or uploadUserMessage touch it. Answers from worker threads
 * return through baseHandler. The lifecycle hooks only log unless a subclass overrides them.
 */
package cn.mividor.extension.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.mividor.extension.util.ChangeParamUtil;
import cn.mividor.extension.util.LogUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What every channel adapter shares: the game's calls, and the Gyyx server's start log, login-token
 * check, order creation and role upload over HTTP at the address that the config holds. Answers reach
 * the game's listeners on the main thread.
 */
public abstract class GyyxSdkBaseAdapter {
	protected Activity mContext;
	protected UserInfo userInfo;
	protected GyyxConfigParameters mConfig;
	/**
	 * Bound to the main looper, so runnables posted from worker threads run listener callbacks on
	 * the UI thread.
	 */
	protected Handler baseHandler = new Handler(Looper.getMainLooper());

	public abstract void initGYApp(GyyxConfigParameters config, Activity activity, GyyxListener listener);

	public abstract void setExtendListener(String event, GyyxListener listener);

	public abstract void loginGYApp(GyyxConfigParameters config, GyyxListener listener, Context activity);

	public abstract void logoutGYApp(GyyxConfigParameters config, GyyxListener listener, Context activity);

	public abstract boolean isExit();

	public abstract void rechargeGYApp(GyyxConfigParameters config, String itemName, double unitPrice, int count,
			String order, String notifyUrl, Map obligate, Activity activity, GyyxListener listener);

	public abstract void exitGYApp(Context activity, GyyxListener listener);

	public abstract void uploadLoginMessage(Context activity, Map roleMap);

	/** Keeps the config for the later calls and posts the start log off the main thread. */
	public void uploadStartLog(final GyyxConfigParameters config, Activity activity) {
		mConfig = config;
		final Map<String, Object> log = new HashMap<>();
		log.put("package", activity.getPackageName());
		// post blocks on the network, which Android refuses on the main thread; the reply is only
		// logged and never reaches the game.
		new Thread(() -> LogUtil.i("start log : " + post(config, "/startlog", log))).start();
	}

	/** Has the Gyyx server check the channel's token; a refusal reaches listener.onError. Called off the main thread. */
	public boolean uploadToken(GyyxConfigParameters config, final GyyxListener listener, String token, String extend) {
		Map<String, Object> body = new HashMap<>();
		body.put("token", token);
		body.put("extend", extend);
		JSONObject reply = post(config, "/token", body);
		// optInt falls back to -1 when "code" is absent, so only an explicit code 0 counts as
		// acceptance. A reply {"code":1,"message":"token refused"} ends in onError with "token
		// refused".
		if (reply != null && reply.optInt("code", -1) == 0) {
			userInfo.setID(reply.optString(ChangeParamUtil.getValue("user_id")));
			return true;
		}
		final Bundle error = new Bundle();
		// A null reply means post failed outright, with no connection, an HTTP error or an
		// unreadable body. This keeps it apart from a refusal that carries the server's own
		// message.
		error.putString("err_message", reply == null ? "Gyyx server not reached" : reply.optString("message"));
		// Posted because this runs on a worker thread and the callback should reach the game on
		// the main thread.
		baseHandler.post(() -> listener.onError(error));
		return false;
	}

	/** Reports the login with the user's id on the main thread. */
	public void backSuccess(final GyyxListener listener, String token) {
		final Bundle data = new Bundle();
		data.putString("user_id", userInfo.getID());
		data.putString("token", token);
		baseHandler.post(() -> listener.onComplete(data));
	}

	/** False, after listener.onError, when the price, count or order is unusable. */
	public boolean rechargeParamJudge(double unitPrice, int count, String order, GyyxListener listener) {
		String message = null;
		// Checks run in order and only the first failure is told: price 0.0 with count 0 reports
		// only the price.
		if (unitPrice <= 0) {
			message = "unit price must be above zero";
		} else if (count <= 0) {
			message = "count must be above zero";
		} else if (TextUtils.isEmpty(order)) {
			message = "game order is empty";
		}
		if (message == null) {
			return true;
		}
		Bundle error = new Bundle();
		error.putString("err_message", message);
		// Called directly on the caller's thread, unlike uploadToken's posted error, so the game
		// hears of the refusal before this method returns.
		listener.onError(error);
		return false;
	}

	/** Has the Gyyx server create the order; its reply, or null when there is none. Called off the main thread. */
	public JSONObject getPayID(GyyxConfigParameters config, String order, String userId, String itemName, String count,
			String unitPrice, String amount, String notifyUrl, Map obligate) {
		// Copying keeps the game's obligate map free of these puts and of post's appId. The fixed
		// keys below overwrite any obligate entry of the same name. A null obligate throws from
		// the HashMap constructor, outside post's catch.
		Map<String, Object> body = new HashMap<>(obligate);
		body.put("order", order);
		body.put("userId", userId);
		body.put("itemName", itemName);
		body.put("count", count);
		body.put("unitPrice", unitPrice);
		body.put("amount", amount);
		body.put("notifyUrl", notifyUrl);
		return post(config, "/order", body);
	}

	/** Posts the game's role to the Gyyx server off the main thread. */
	public void uploadUserMessage(Context activity, Map<String, String> roleMap, boolean success) {
		final Map<String, Object> role = new HashMap<>(roleMap);
		role.put("userId", userInfo.getID());
		role.put("success", success);
		// If uploadStartLog never ran, mConfig is null and post's getAppId call throws inside its
		// try, so the upload is logged and dropped.
		new Thread(() -> LogUtil.i("role upload : " + post(mConfig, "/role", role))).start();
	}

	public void startGYApp(Activity activity) {
		LogUtil.i("startGYApp");
	}

	public void restartGYApp(Activity activity) {
		LogUtil.i("restartGYApp");
	}

	public void resumeGYApp(Activity activity) {
		LogUtil.i("resumeGYApp");
	}

	public void pauseGYApp() {
		LogUtil.i("pauseGYApp");
	}

	public void stopGYApp() {
		LogUtil.i("stopGYApp");
	}

	public void onNewIntentGYApp(Intent intent) {
		LogUtil.i("onNewIntentGYApp");
	}

	public void activityResultGYApp(Activity activity, int requestCode, int resultCode, Intent data) {
		LogUtil.i("activityResultGYApp " + requestCode + " " + resultCode);
	}

	public void destoryGYApp() {
		LogUtil.i("destoryGYApp");
	}

	/** Posts body with the game's app id as JSON to the Gyyx server; its JSON reply, or null when it can't be had. */
	private JSONObject post(GyyxConfigParameters config, String path, Map<String, Object> body) {
		try {
			// This writes into the caller's map and overwrites any entry named appId. Every caller
			// here passes a fresh map or a copy.
			body.put("appId", config.getAppId());
			HttpURLConnection connection = (HttpURLConnection) new URL(config.getServerUrl() + path).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
			}
			// getInputStream throws for an HTTP status of 400 or more, so an error answer also
			// ends in null rather than a parsed body.
			try (InputStream in = connection.getInputStream()) {
				return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			LogUtil.i("Gyyx server " + path + " : " + e);
			return null;
		}
	}
}
