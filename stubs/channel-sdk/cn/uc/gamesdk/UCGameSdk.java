// Stand-in for the channel game SDK (not the real one): only what the adapter calls. It checks its
// calls, keeps init and login state, logs what reaches the channel under the tag "UCGameSdk", and
// answers through the @Subscribe methods of the registered receivers on the main thread. Pay is
// never completed: the user leaves the pay page unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class UCGameSdk {
	private static final String TAG = "UCGameSdk";
	private static UCGameSdk sdk;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();
	private boolean inited;
	private String sid;
	private int logins;

	public static synchronized UCGameSdk defaultSdk() {
		if (sdk == null) {
			sdk = new UCGameSdk();
		}
		return sdk;
	}

	public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		Object game = params.get("gameParams");
		inited = game instanceof ParamInfo && ((ParamInfo) game).getGameId() > 0;
		fire(inited ? 1 : 2, inited ? null : "game id missing");
	}

	public void registerSDKEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			receivers.add(receiver);
		}
	}

	public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
		receivers.remove(receiver);
	}

	public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		sid = "sid" + (++logins);
		fire(4, sid);
	}

	public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		fire(sid != null ? 13 : 14, null);
		sid = null;
	}

	public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		Log.i(TAG, "pay " + params);
		fire(8, new OrderInfo());
	}

	public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		fire(15, "exit");
	}

	public void submitRoleData(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
		ready(activity);
		Log.i(TAG, "submitRoleData " + params);
	}

	private void ready(Activity activity) throws AliLackActivityException, AliNotInitException {
		if (activity == null) {
			throw new AliLackActivityException();
		}
		if (!inited) {
			throw new AliNotInitException();
		}
	}

	/** Delivers the event on the main thread to the receivers registered at that time. */
	private void fire(final int event, final Object data) {
		handler.post(() -> {
			for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
				for (Method method : receiver.getClass().getDeclaredMethods()) {
					Subscribe subscribe = method.getAnnotation(Subscribe.class);
					if (subscribe != null && subscribe.event() == event) {
						try {
							method.setAccessible(true);
							method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[] {data});
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					}
				}
			}
		});
	}
}
