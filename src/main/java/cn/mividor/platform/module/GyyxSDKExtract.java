/*
 * Connects a game-platform adapter base class to the UC game SDK through one process-wide
 * instance. initGYApp stores the activity and init listener, starts the SDK with the configured
 * app id and registers a single event receiver. Login, logout, pay and exit calls hand off to the
 * SDK, and their results come back later through that receiver's subscribed methods, which report
 * to the listener saved by the matching call. The sid from a successful login is uploaded to the
 * server and later sent as the order description in recharge. Role creation times are saved per
 * role id so that later login reports can include them.
 */
package cn.mividor.platform.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.mividor.extension.common.GyyxConfigParameters;
import cn.mividor.extension.common.GyyxListener;
import cn.mividor.extension.common.GyyxSdkBaseAdapter;
import cn.mividor.extension.common.UserInfo;
import cn.mividor.extension.util.ChangeParamUtil;
import cn.mividor.extension.util.LogUtil;
import cn.mividor.extension.util.Utils;
import cn.uc.gamesdk.UCGameSdk;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GyyxSDKExtract extends GyyxSdkBaseAdapter {
	/**
	 * Lazily created by getInstance. All listener and order fields below live on this one object,
	 * so a later call of the same kind replaces the listener saved by an earlier one.
	 */
	private static GyyxSDKExtract gyyxSDKExtract=null;
	private String serverName;
	private String roleId;
	private String roleLevel;
	private String serverId;
	private String sidToken;
	private String gameOrder;
	private String gyOrder;
	private String total;
	private GyyxListener initListener;
	private GyyxListener loginListener;
	private GyyxListener logoutListener;
	private GyyxListener exitListener;
	private GyyxListener payListener;
	private SharedPreferences sharedPreferences;
	/**
	 * Synchronized so that concurrent first calls still build only one instance.
	 */
	public static synchronized GyyxSDKExtract getInstance() {
		if (gyyxSDKExtract == null) {
			gyyxSDKExtract = new GyyxSDKExtract();
		}
		return gyyxSDKExtract;
	}
	
	/**
	 * Set when initGYApp closes a duplicate launch; destoryGYApp reads it and resets it.
	 */
	public boolean mRepeatCreate=false;
	
	
	@Override
	public void initGYApp(GyyxConfigParameters config, Activity activity,GyyxListener listener) {
		// An activity brought to front by a relaunch is treated as a repeat. It is finished and
		// returns before the start log, so the SDK is not started twice and the fields set for the
		// first activity stay in place.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
    		LogUtil.i("initGYApp");
    		mRepeatCreate=true;
    		activity.finish();
            return;
        }else{
        	// mContext must be set before ucSdkInit, which passes it to the SDK. Login, logout,
        	// pay and exit also use it instead of their own context arguments.
        	mContext=activity;
        	userInfo=new UserInfo();
        	initListener=listener;
        	ucSdkInit(config);
        }
		super.uploadStartLog(config, activity);
	}
	
	private void ucSdkInit(GyyxConfigParameters config) {
		LogUtil.i("appId : "+config.getAppId());
	    final ParamInfo gameParamInfo = new ParamInfo();
	    // The app id must be a decimal integer string; otherwise Integer.valueOf throws here and
	    // the receiver below is never registered.
	    gameParamInfo.setGameId(Integer.valueOf(config.getAppId()));
	    gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
	    final SDKParams sdkParams = new SDKParams();
	    sdkParams.put("gameParams", gameParamInfo);
	   
	    try {
	    	LogUtil.i("mContext : "+mContext);
	        UCGameSdk.defaultSdk().initSdk(mContext, sdkParams);
	    } catch (AliLackActivityException e) {
	        e.printStackTrace();
	    }
	    // Registered even after initSdk threw AliLackActivityException. Init success or failure
	    // reaches initListener only through this receiver.
	    UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
	             
	}

	@Override
	public void setExtendListener(String event, GyyxListener listener) {
		if(event.equals("login")){
			loginListener=listener;
		}else if(event.equals("logout")){
			logoutListener=listener;
		}
	}

	@Override
	public void loginGYApp(GyyxConfigParameters config,
			GyyxListener listener, Context activity) {
		loginListener=listener;
    	LogUtil.i("loginGYApp.........");  	
        try {
			// The login result does not come back here. It arrives at the receiver, which uploads
			// the sid before calling loginListener. Only the two SDK exceptions are reported
			// synchronously through onError.
			UCGameSdk.defaultSdk().login(mContext,null);
		} catch (AliLackActivityException e1) {
			e1.printStackTrace();
			listener.onError(new Bundle());
		} catch (AliNotInitException e1) {
			e1.printStackTrace();
			listener.onError(new Bundle());
		}
	}
	
	@Override
	public void logoutGYApp(GyyxConfigParameters config,
			GyyxListener listener, Context activity) {
		logoutListener=listener;
		// 注销接口
        try {
			// The outcome arrives through the receiver's logout handlers as onComplete or onCancel
			// on logoutListener.
			UCGameSdk.defaultSdk().logout(mContext,null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
			listener.onError(new Bundle());
		} catch (AliNotInitException e) {
			e.printStackTrace();
			listener.onError(new Bundle());
		}
	}

	@Override
	public boolean isExit() {
		// Returns true in every state.
		return true;
	}

	@Override
	public void rechargeGYApp(final GyyxConfigParameters config,final String itemName, final double unitPrice, final int count, final String order,
			final String notifyUrl, final Map obligate, final Activity activity,
			final GyyxListener listener) {
		payListener=listener;
		if(rechargeParamJudge(unitPrice, count, order, listener)){
			// obligate is changed in place. The caller's map carries the sid from the last login
			// as description, and need_good "false", into the getPayID request.
			obligate.put("description", sidToken);
			obligate.put("need_good", "false");
			// getPayID runs on a new thread. Its reply is posted to baseHandler, so the SDK pay
			// call and the listener callbacks run on that handler's thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					String roleName = (String) obligate.get("gameRoleName");
					String description = (String) obligate.get("description");
					// Numbers are passed as String.valueOf of doubles, so count 2 at 6.0 gives
					// unit price "6.0" and total "12.0".
					final JSONObject payID = getPayID(config, order, userInfo.getID(),
							itemName, String.valueOf(count), String.valueOf(unitPrice),
							String.valueOf(count*unitPrice), notifyUrl, obligate);
					baseHandler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								// Keys are looked up through ChangeParamUtil. commonParam is a
								// JSON string nested in the reply and parsed a second time here; a
								// null reply or a missing key throws into the outer catch.
								JSONObject commonParam = new JSONObject(payID.getString(ChangeParamUtil.getValue("common_param")));
								if(payID!=null&&commonParam!=null){
									String accountId = commonParam.optString("accountId");
								    String sign = commonParam.optString("sign");
								    String orderNo = payID.getString(ChangeParamUtil.getValue("order_no"));
								    // Replaces the stored user id with the one from the reply.
								    userInfo.setID(payID.getString(ChangeParamUtil.getValue("user_id")));
								    if (orderNo == null) {
								        // 充值服务器返回内容错误
								        Bundle error = new Bundle();
								        error.putString("err_message", "服务器生成订单号错误");
								        listener.onError(error);
								    } else {
								        // 提交充值订单
								    	gameOrder=order;
							        	// Saved so the receiver's event 8 handler can report this
							        	// order. A second recharge before that event overwrites
							        	// them.
							        	gyOrder=orderNo;
							        	total = String.valueOf(count*unitPrice);
								        // The pattern "0.00" always gives two decimals with a point. For
								        // example, count 3 at 6.0 gives "18.00" while total gives
								        // "18.0", and 0.5 gives "0.50".
								        DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
								        final String amount = format.format(count*unitPrice);
								        SDKParams sdkParams = new SDKParams();
								        sdkParams.put("amount", amount);
								        sdkParams.put("cpOrderId", orderNo);				        
								        sdkParams.put("accountId", accountId);
								        // The sign and accountId come from the server reply and
								        // are sent with the formatted amount and the server's
								        // order number.
								        sdkParams.put("signType", "MD5");
								        sdkParams.put("sign", sign); 
								        Log.i("GYYX_SDK", "---------------->"+sdkParams);
								        try {
											// Pay exceptions go to onError here; otherwise the
											// result arrives through the receiver.
											UCGameSdk.defaultSdk().pay(mContext, sdkParams);
										} catch (Exception e) {
											e.printStackTrace();
											Bundle error = new Bundle();
											error.putString("err_message", String.valueOf(e));
											listener.onError(error);
										}
								    }
									} 
							} catch (Exception e) {
								// No reply, or one without the order fields
								e.printStackTrace();
								Bundle error = new Bundle();
								error.putString("err_message", "服务器生成订单号错误");
								listener.onError(error);
							}
						}
					});
				}
			}).start();
		}
	}

	@Override
	public void exitGYApp(Context activity, GyyxListener listener) {
		exitListener=listener;
    	// The SDK exit call is posted to the UI thread of the activity stored in initGYApp. The
    	// result comes back through the receiver's exit handlers.
    	mContext.runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
    			Log.i("GYYX_SDK",
        				"exitGYApp ");
				try {
					UCGameSdk.defaultSdk().exit(mContext, null);
				} catch (AliLackActivityException e) {
					e.printStackTrace();
					exitListener.onError(new Bundle());
				} catch (AliNotInitException e) {
					e.printStackTrace();
					exitListener.onError(new Bundle());
				}
    		}
    	});
    	
	}

	@Override
	public void uploadLoginMessage(Context activity, Map roleMap) {
		Log.i("GYYX_SDK", 
				"in uploadLoginMessage");
		// A role is reported on login only if uploadUserMessage saved a creation time for that
		// role id before; otherwise nothing is sent.
		String roleId = Utils.getItem(roleMap, "roleId");
		String roleCTime = getSharedPreferences(activity).getString(roleId, null);
		if (!TextUtils.isEmpty(roleCTime)) {
			Log.i("GYYX_SDK", roleMap.toString());
			uploadUCLoginMessage(activity, roleMap, roleCTime);
		}
	}
	/**
	 * 上报角色信息到UC，角色创建时间取自本地保存的值
	 * @param activity
	 * @param roleMap
	 * @param roleCTime 本地保存的角色创建时间
	 */
	private void uploadUCLoginMessage(Context activity, Map roleMap, String roleCTime) {
		// These overwrite the same fields that uploadUserMessage sets.
		roleId = Utils.getItem(roleMap, "roleId");//角色id，玩家唯一标识
		serverName= Utils.getItem(roleMap, "serverName");
		serverId = Utils.getItem(roleMap, "serverId");
		roleLevel = Utils.getItem(roleMap, "roleLevel");
		Log.i("GYYX_SDK", "uploadUCLoginMessage :roleId : "+roleId+"  ,serverName : "+serverName+" ,serverId : "+serverId+",roleLevel : "+roleLevel
				+",roleName : "+Utils.getItem(roleMap, "roleName")
				+",roleCTime : "+Utils.getItem(roleMap, "roleCTime")
				);

	    try {
	    	SDKParams sdkParams = new SDKParams(); 
	    	sdkParams.put("roleId", roleId); 	//角色id，玩家唯一标识
	        sdkParams.put("roleName", Utils.getItem(roleMap, "roleName")); 	//角色名称 
	        // Long.valueOf throws for a non-numeric level or stored time. The catch below only
	        // logs it, and submitRoleData is then skipped.
	        sdkParams.put("roleLevel", Long.valueOf(roleLevel)); 	//角色等级  
	        sdkParams.put("roleCTime", Long.valueOf(roleCTime)); 		//角色创建时间
	        sdkParams.put("zoneId", serverId); 	//游戏区服id
	        sdkParams.put("zoneName",serverName); 	//游戏区服名称 
	        Log.i("GYYX_SDK", "uploadUCLoginMessage submitRoleData");
	        UCGameSdk.defaultSdk().submitRoleData(mContext,sdkParams);
	    } catch (Exception e) {
	    	e.printStackTrace();
	        Log.e("----->", "执行了UC上传信息时发生错误" + e);
	    }
	}

	@Override
	public void uploadUserMessage(Context activity, Map<String, String> roleMap,
			boolean success) {
		super.uploadUserMessage(activity, roleMap, success);
		roleId = Utils.getItem(roleMap, "roleId");
		roleLevel = Utils.getItem(roleMap, "roleLevel");
		serverName= Utils.getItem(roleMap, "serverName");
		serverId = Utils.getItem(roleMap, "serverId");
		Log.i("GYYX_SDK", "uploadUserMessage  roleId : "+roleId+"  ,roleName : "+Utils.getItem(roleMap, "roleName")+" ,roleLevel : "
				+Utils.getItem(roleMap, "roleLevel")+"  ,serverId : "+Utils.getItem(roleMap, "serverId")+"  ,roleId : "
				+Utils.getItem(roleMap, "roleId")+"  ,roleCTime : "+Utils.getItem(roleMap, "roleCTime")
				+ "  ,serverName : "+Utils.getItem(roleMap, "serverName"));

	    try {
	    	// The creation time is saved under the role id before submitting, so a later
	    	// uploadLoginMessage for that role finds it even if the submission fails. commit
	    	// writes synchronously.
	    	getSharedPreferences(activity).edit().putString(Utils.getItem(roleMap, "roleId"),Utils.getItem(roleMap, "roleCTime")).commit();
	    	SDKParams sdkParams = new SDKParams(); 
	    	sdkParams.put("roleId", roleId); 		//角色id，玩家唯一标识
	        sdkParams.put("roleName", Utils.getItem(roleMap, "roleName")); 	//角色名称 
	        sdkParams.put("roleLevel", Long.valueOf(Utils.getItem(roleMap, "roleLevel"))); 		//角色等级 
	        // Unlike the login path, the creation time here comes from the map itself.
	        sdkParams.put("roleCTime", Long.valueOf(Utils.getItem(roleMap, "roleCTime"))); 		//角色创建时间
	        sdkParams.put("zoneId", Utils.getItem(roleMap, "serverId"));	//游戏区服id
	        sdkParams.put("zoneName",serverName); 	//游戏内部定义的服务器名 
	        Log.i("GYYX_SDK", "uploadUserMessage submitRoleData");
	        UCGameSdk.defaultSdk().submitRoleData(mContext,sdkParams);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	/**
	 * Caches the "uctime" preferences from the first context passed; contexts passed later are
	 * ignored.
	 */
	private  SharedPreferences getSharedPreferences(Context context){
		if (sharedPreferences==null) {
			sharedPreferences = context.getSharedPreferences("uctime", Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	
	/**
	 * 事件监听，主要是接收登录成功和退出等事件
	 */
	SDKEventReceiver receiver = new SDKEventReceiver() {
		// Each handler is bound to the event number in its @Subscribe annotation and reports to
		// the listener saved by the matching call. All handlers except the event 8 one skip a null
		// listener.
		@Subscribe(event = 1)
		private void onInitSucc() {
			if (initListener!=null) {
				initListener.onComplete(new Bundle());
			}
		}

		@Subscribe(event = 2)
		private void onInitFailed(String state) {
			LogUtil.i("onInitFailed : "+state);
			if (initListener!=null) {
				initListener.onError(new Bundle());
			}
		}

		@Subscribe(event = 4)
		private void onLoginSucc(final String sid) {
			LogUtil.i("onLoginSucc");
			sidToken=sid;
			new Thread() {
				public void run() {
					// Runs on a new thread. The sid is uploaded with mConfig, and loginListener
					// hears success only when uploadToken returns true.
					if(uploadToken(mConfig, loginListener, sid, "")){
						backSuccess(loginListener, sid);
					}
				};
			}.start();

		}
		
		@Subscribe(event = 5)
		private void onLoginFailed(String state) {
			LogUtil.i("onLoginFailed  : "+state);
			if (loginListener!=null) {
				loginListener.onCancel();
			}
		}
		// Event 7 is received and ignored.
		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderinfo){
		}

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			if (logoutListener!=null) {
				logoutListener.onComplete(new Bundle());
			}
		}
		
		@Subscribe(event = 14)
		private void onLogoutFailed() {
			if (logoutListener!=null) {
				logoutListener.onCancel();
			}
		}

		@Subscribe(event = 15)
		private void onExit(String data) {
			if (exitListener!=null) {
				exitListener.onComplete(new Bundle());
			}
		}
		@Subscribe(event = 16)
		private void onExitCanceled(String data) {
			if (exitListener!=null) {
				exitListener.onCancel();
			}
		}
		
		// Reports the order saved by the last recharge through onComplete, with the total as text
		// such as "18.0". payListener must have been set by rechargeGYApp before this event
		// arrives.
		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderinfo) {
			Bundle data=new Bundle();
        	data.putString("game_order_no", gameOrder);
        	data.putString("gyyx_order_no", gyOrder);
        	data.putString("rmb_yuan", total);
        	payListener.onComplete(data);
		}
		

	};

	@Override
	public void destoryGYApp() {
		// A duplicate launch closed in initGYApp must not unregister the receiver. That receiver
		// belongs to the shared singleton and still serves the first activity; the duplicate's
		// destroy only clears the flag. The receiver is kept for the next activity's init.
		if(!mRepeatCreate){
			// Only a destroy that is not from a duplicate launch unregisters the receiver and runs
			// the base cleanup.
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
			super.destoryGYApp();
		}else{
			mRepeatCreate=false;
		}
	}

	@Override
	public void startGYApp(Activity activity) {
		// This and each lifecycle hook below forward to the base class in every case.
		super.startGYApp(activity);
		if(mRepeatCreate){
		}
	}

	@Override
	public void restartGYApp(Activity activity) {
		super.restartGYApp(activity);
		if(mRepeatCreate){
		}
	}

	@Override
	public void stopGYApp() {
		super.stopGYApp();
		if(mRepeatCreate){
		}
	}

	@Override
	public void onNewIntentGYApp(Intent intent) {
		super.onNewIntentGYApp(intent);
		if(mRepeatCreate){
		}
	}

	@Override
	public void resumeGYApp(Activity activity) {
		super.resumeGYApp(activity);
		if(mRepeatCreate){
		}
	}

	@Override
	public void pauseGYApp() {
		super.pauseGYApp();
		if(mRepeatCreate){
		}
	}

	@Override
	public void activityResultGYApp(Activity activity, int requestCode,
			int resultCode, Intent data) {
		super.activityResultGYApp(activity, requestCode, resultCode, data);
		if(mRepeatCreate){
		}

	}

}
