/*
 * Routes a game SDK's account operations to the channel adapter for the current channel code, or
 * to named account plugins, and keeps the login state of the user center session. Activity and
 * application lifecycle calls are passed on to each non-null account plugin. The login entry
 * points first check the requested LoginType, then on the UI thread start loginByPayChannel,
 * loginByDrateno or loginByDevice. Each of these sets the static _loginType and ends in a user
 * center request, whose HttpYodo1Listener saves the reply into the shared Yodo1OpsUser through
 * saveUserInfoForOps and then notifies the Yodo1AccountListener. Leaderboard, score and
 * achievement calls read _loginType and that shared user, so they reach the adapter only during a
 * Channel session. Login outcomes are sent to Yodo1Sensor by the two track methods at the end.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.Yodo1Sensor;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YPermissionUtils;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.open.Yodo1Analytics;
import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.ops.usercenter.Yodo1OpsUserCenter;
import com.drateno.sdk.account.AccountPluginCallback;
import com.drateno.sdk.account.AccountPluginFactory;
import com.drateno.sdk.account.Yodo1AccountPluginBase;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1AccountHelper {

	private static String TAG = "[Yodo1AccountHelper]";

	/**
	 * Created on the first getInstance call and never replaced by this class; it is public and
	 * non-final, so other code can also read or overwrite it.
	 */
	public static Yodo1AccountHelper instance;

	/**
	 * Receives every login, switch, logout and register result. The login and logout paths check
	 * it for null, but callbackForYodo1RegistView does not, so a listener must be set before that
	 * callback arrives.
	 */
	private Yodo1AccountListener _listener;
	/**
	 * Records which flow the latest login request went through. It is set just before a request is
	 * sent, not when the request succeeds, and only a later login changes it; logout leaves it as
	 * it was. Logout, the leaderboard and achievement calls, and the shared login listeners all
	 * read it.
	 */
	private static LoginType _loginType;

	private Yodo1AccountHelper() {
	}

	/**
	 * Returns the shared instance, creating it on first use; the private constructor means this is
	 * the only way to get one.
	 */
	public static Yodo1AccountHelper getInstance() {
		if (instance == null) {
			instance = new Yodo1AccountHelper();
		}
		return instance;
	}

	/**
	 * Initializes the plugin factory with the application before the loop, and it must run before
	 * the activity callbacks below, which only walk whatever getAllPlugins returns and never
	 * initialize the factory themselves.
	 */
	public void onCreateApplication(Application application) {
		AccountPluginFactory.getInstance().initAccountPlugin(application);

		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onApplicationCreate(application);
			}
		}
	}

	/**
	 * Each lifecycle method below fetches the plugin map again and passes the call to each
	 * non-null plugin in map iteration order; an empty map makes the call do nothing.
	 */
	public void onCreate(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityCreate(activity);
			}
		}
	}

	public void onResume(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityResume(activity);
			}
		}
	}

	public void onStart(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityStart(activity);
			}
		}
	}

	public void onPause(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityPause(activity);
			}
		}
	}

	public void onStop(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityStop(activity);
			}
		}
	}

	public void onDestroy(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityDestroy(activity);
			}
		}
	}

	public void onRestart(final Activity activity) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityRestart(activity);
			}
		}
	}

	/**
	 * The result goes to every non-null plugin whatever its requestCode, so each plugin has to
	 * ignore request codes it did not start.
	 */
	public void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent data) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityResult(activity, requestCode,
						resultCode, data);
			}
		}
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Map<String, Yodo1AccountPluginBase> map = AccountPluginFactory
				.getInstance().getAllPlugins();
		for (Map.Entry<String, Yodo1AccountPluginBase> entry : map.entrySet()) {
			if (null != entry.getValue()) {
				entry.getValue().onActivityNewIntent(activity, intent);
			}
		}
	}

  /**
   * 注册界面的回调
   */
	public void callbackForYodo1RegistView(int resultCode, String msg) {
		// Maps resultCode 1 to Success, 2 to Cancel and any other value to Failed, always with
		// error code 0. Example: resultCode 5 gives onRegist(Failed, 0). msg is only received,
		// never passed on.
		YLog.d(TAG, " callbackForYodo1View, call ...");
		switch (resultCode) {
		case 1: // success
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Success, 0);
			break;
		case 2: // cancel
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Cancel, 0);
			break;
		default: // failed
			_listener.onRegist(Yodo1ResultCallback.ResultCode.Failed, 0);
			break;
		}
	}

	public void setAccountListener(Yodo1AccountListener listener) {
		YLog.d(TAG, "setAccountListener, call ...");
		// Replaces any earlier listener; passing null turns off the login and logout callbacks,
		// which all check for null before calling it.
		_listener = listener;
	}
	/**
   * 开始录屏
	 */
	public void screenRecording(final Activity activity, LoginType loginType) {
		YLog.d(TAG, "showVideo, call ... loginType = " + loginType);

		// loginType is only logged. Recording is handed to the account adapter of the activity's
		// channel code, and a missing adapter or account adapter is only logged, with no result
		// returned.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(YSdkUtils.getChannelCode(activity));
		if (channelAdapter != null) {
			AccountAdapterBase accountAdapter = channelAdapter
					.getAccountAdapter();
			if (accountAdapter != null) {
				accountAdapter.screenRecording(activity);
			} else {
				YLog.e(TAG, "录屏异常 ChannelCode为"
						+ YSdkUtils.getChannelCode(activity) + "的相关SDK没有账号功能！");
			}
		} else {
			YLog.e(TAG, "录屏异常 ChannelCode为"
					+ YSdkUtils.getChannelCode(activity) + "的相关SDK没有引入！");
		}
	}

	public boolean isCaptureSupported(final Activity activity, LoginType loginType) {
		YLog.d(TAG, " isCaptureSupported, call , loginType = " + loginType);

		// Returns the account adapter's answer, or false when there is no channel adapter or it
		// has no account adapter; in both of those cases only an error log is written.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance()
				.getChannelAdapter(YSdkUtils.getChannelCode(activity));
		if (channelAdapter != null) {
			AccountAdapterBase accountAdapter = channelAdapter
					.getAccountAdapter();
			if (accountAdapter != null) {
				return accountAdapter.isCaptureSupported(activity);
			} else {
				YLog.e(TAG, "录屏异常 ChannelCode为"
						+ YSdkUtils.getChannelCode(activity) + "的相关SDK没有账号功能！");
			}
		} else {
			YLog.e(TAG, "isCaptureSupported异常 ChannelCode为"
					+ YSdkUtils.getChannelCode(activity) + "的相关SDK没有引入！");
		}
		return false;
	}
	/**
   * 用渠道的token和uid直接登录用户中心
	 */
	public boolean loginOps(final Activity activity, final boolean isChange, final String token, final String uid, final String extra) {
		YLog.d(TAG, " loginOps1, call ...");
		YLog.d(TAG, " loginOps1, isChange:" + isChange + " uid:" + uid + " extra:"+extra);
		if (_listener == null) {
			YLog.d("Yodo1Account, 检测到没有设置回调函数，"
					+ "请调用setAccountListener传递有效的回调函数才能收到回调!");
		}
		// The request is built on the UI thread, so this method returns true before any result
		// exists. A missing adapter is reported later through the same listener's onFailure, so
		// callers learn the outcome only from _listener.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				HttpYodo1Listener listener = new HttpYodo1Listener() {

					@Override
					public void onSuccess(int code, String msg, JSONObject json) {
						YLog.d(TAG, " loginOps, onSuccess, resultCode = " + code + ", msg = " + msg);
						// A successful token login is recorded as Channel, so later logout and
						// leaderboard calls treat it as a channel session. The return value of
						// saveUserInfoForOps is ignored here, so _listener is notified even when
						// the adapter's saveLoginUserInfo returns true.
						_loginType = LoginType.Channel;
						saveUserInfoForOps(activity, LoginType.Channel, json);
						if (null != _listener) {
							if (isChange) {
								_listener.onSwitchAccount(LoginType.Channel, Yodo1ResultCallback.ResultCode.Success, code);
							} else {
								_listener.onLogin(LoginType.Channel, Yodo1ResultCallback.ResultCode.Success, code);
							}
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						YLog.d(TAG, " loginOps, onFailure, resultCode = " + code + ", msg = " + msg);
						// Passes null to the shared user holder before the failure is reported,
						// dropping any user stored by an earlier login.
						getUser().setUser(null);
						if (null != _listener) {
							if (isChange) {
								_listener.onSwitchAccount(LoginType.Channel, Yodo1ResultCallback.ResultCode.Failed, code);
							} else {
								_listener.onLogin(LoginType.Channel, Yodo1ResultCallback.ResultCode.Failed, code);
							}
						}
					}
				};
				String channelCode = YSdkUtils.getChannelCode(activity);
				ChannelAdapterBase channelAdapter = ChannelAdapterFactory
						.getInstance().getChannelAdapter(channelCode);
				if (channelAdapter == null) {
					listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(),
							"登录错误! ChannelCode为" + channelCode + "的相关SDK没有引入！");
					return;
				}
				PayAdapterBase payAdapter = channelAdapter.getPayAdapter();
				// Falls back to "offline" and "1" when there is no pay adapter or it returns an
				// empty value. Example: a pay adapter returning "" for the mode and "3" for the
				// version gives sdkMode "offline" and sdkVersion "3".
				String sdkMode = (payAdapter == null || TextUtils
						.isEmpty(payAdapter.getSdkMode(activity))) ? "offline"
						: payAdapter.getSdkMode(activity);
				String sdkVersion = (payAdapter == null || TextUtils
						.isEmpty(payAdapter.getChannelVersion(activity))) ? "1"
						: payAdapter.getChannelVersion(activity);
                // 渠道登陆都用登陆接口
				Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(token,
						uid, extra, sdkMode, sdkVersion, Yodo1Builder
								.getInstance().getGameAppkey(), Yodo1Builder
								.getInstance().getRegionCode(), channelCode,
						listener);
			}
		});
		return true;
	}
	/**
   * 打开登陆界面
   * @param isChange 是否是切换账号还是登录账号  false 表示登录
   * @param typeCode 通过数字标识登陆方式
   * @param extra 扩展字段
	 */
	public boolean login(Activity activity, boolean isChange, int typeCode, String extra) {
		YLog.d(TAG, " login1, call ...");
		// The numeric code goes through LoginType.getEntry; if that yields null, the overload
		// below reports Failed with a null type and returns false.
		return login(activity, isChange, LoginType.getEntry(typeCode), extra);
	}
	/**
   * 打开登陆界面
   * @param isChange 是否是切换账号还是登录账号  false 表示登录
   * @param loginType 登陆方式
   * @param extra 扩展字段
	 */
	public boolean login(final Activity activity, boolean isChange, final LoginType loginType, final String extra) {
		// Checks run synchronously and return false when a request is rejected. Once they pass,
		// the work is posted to the UI thread and true is returned, with the result delivered
		// later through _listener. A switch with no logged-in user is the one rejection that still
		// returns true.
		YLog.d(TAG, " login, call ...");
		final String channelCode = YSdkUtils.getChannelCode(activity);
		YLog.d(TAG, " login, isChange = " + isChange + ", loginType = "
						+ loginType + ", extra = " + extra + " channelCode:"
						+ channelCode);

		if (_listener == null) {
			YLog.d(TAG,
					" 检测到没有设置回调函数，请调用setAccountListener传递有效的回调函数才能收到回调!");
		}

		// A null type is reported with a null LoginType, through onSwitchAccount when isChange is
		// true and through onLogin otherwise, both with error code 0.
		if (loginType == null) {
			YLog.d(TAG,
					" 检测到LoginType传递错误! 请传递正确的类型。当前loginType = "
							+ loginType);
			if (_listener != null && isChange) {
				_listener.onSwitchAccount(loginType,
						Yodo1ResultCallback.ResultCode.Failed, 0);
			} else if (_listener != null) {
				_listener.onLogin(loginType,
						Yodo1ResultCallback.ResultCode.Failed, 0);
			}
			return false;
		}

		// 检测是否有该渠道
		if (loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(channelCode);
			// Error 3 always goes through onLogin, even when isChange asks for a switch.
			if (channelAdapter == null) {
				YLog.d(TAG, "channelAdapter is null");
				if (_listener != null) {
					_listener.onLogin(loginType,
							Yodo1ResultCallback.ResultCode.Failed, 3);
				}
				return false;
			}

			// 当前渠道是否支持
			if (!channelAdapter.getAccountAdapter().hasSupport()) {
				// Unlike the missing-adapter case just above, an unsupported channel returns false
				// without calling the listener.
				YLog.d(TAG, "该渠道不支持登录, hasSupport = false, channelCode="
						+ channelCode);
				return false;
			}

			// 检测当前渠道登录所需的权限
			if (!YPermissionUtils.requestedPermissions(activity,
					channelAdapter.getAccountAdapter().getLoginPermissions())) {
				// A failed permission request is reported as error 13 through onLogin, whatever
				// isChange is.
				YLog.d(TAG, "requestedPermissions failed.");
				if (_listener != null) {
					_listener.onLogin(loginType, Yodo1ResultCallback.ResultCode.Failed, 13);
				}
				return false;
			}

		} else if (loginType == LoginType.QQ) { // 检测QQ
			// Plugins are looked up by the fixed keys "QQ", "WECHAT" and "SINA". A missing or
			// unsupported plugin returns false without a listener call, and a supported one passes
			// the checks, but the runnable below starts no request for these types.
			Yodo1AccountPluginBase accountPlugin = AccountPluginFactory.getInstance().getPlugin("QQ");
			if (accountPlugin == null) {
				YLog.d(TAG, " 检测到QQ渠道没有引入!");
				return false;
			} else if (!accountPlugin.hasSupport()) {
				YLog.d(TAG, " 检测到qq渠道不支持登录, hasSupport = false");
				return false;
			}
		} else if (loginType == LoginType.Wechat) { // 检测微信
			Yodo1AccountPluginBase accountPlugin = AccountPluginFactory.getInstance().getPlugin("WECHAT");
			if (accountPlugin == null) {
				YLog.d(TAG, " 检测到微信渠道没有引入!");
				return false;
			} else if (!accountPlugin.hasSupport()) {
				YLog.d(TAG, " 检测到微信渠道不支持登录, hasSupport = false");
				return false;
			}
		} else if (loginType == LoginType.Sina) { // 检测新浪微博
			Yodo1AccountPluginBase accountPlugin = AccountPluginFactory.getInstance().getPlugin("SINA");
			if (accountPlugin == null) {
				YLog.d(TAG, " 检测到新浪微博没有引入!");
				return false;
			} else if (!accountPlugin.hasSupport()) {
				YLog.d(TAG, " 检测到新浪微博不支持登录, hasSupport = false");
				return false;
			}
		}
    //切换账号的时候
		if (isChange) {
      //不是登录状态
      if (!getUser().isLogin()) {
      	// Switching without a logged-in user reports error 12 through onSwitchAccount yet returns
      	// true, so the return value alone cannot tell this from an accepted request.
      	YLog.d(TAG, " 用户没有登陆, 不能进行账号切换");
        if (_listener != null) {
        	_listener.onSwitchAccount(loginType, Yodo1ResultCallback.ResultCode.Failed, 12);
        }
        return true;
      }
      //原来切换的账号类型跟这次要切换的类型不一样  处理方式是先注销旧平台再登录新平台.
    	else if (loginType != _loginType) {
      	// When the requested type differs from the last one, the old session is logged out and a
      	// new non-switch login starts, so the listener gets onLogout and then onLogin, not
      	// onSwitchAccount. Example: the last login was Device and a switch to Channel is asked
      	// for, so logout clears the user and login(activity, false, Channel, extra) runs all the
      	// checks again.
      	YLog.d(TAG, " 本次账号切换至的渠道与上次不同, 执行异平台处理逻辑");
        logout(activity);
        return login(activity, false, loginType, extra);
      }
    }

		// 以上是账号校验和错误处理，接下来才是不同渠道的处理
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			// Captures isChange, extra and channelCode from this call, so a result is reported as
			// a switch or a login according to the original request, and the adapter hook looks up
			// the same channel.
			HttpYodo1Listener opsLogin = new HttpYodo1Listener() {
				@Override
				public void onSuccess(int code, String msg, JSONObject json) {
					// The callbacks read the static _loginType, not the loginType argument.
					// loginByPayChannel, loginByDrateno and loginByDevice each set it just before
					// their request. So a channel login that falls back to device login (error
					// 101) is reported here as Device.
					YLog.d(TAG, "opsLogin, onSuccess, code:" + code + " msg:" + msg + " loginType:" + _loginType);
					if (saveUserInfoForOps(activity, _loginType,json)) {
						// A true return means the adapter's saveLoginUserInfo took over the
						// result: no tracking is sent and the listener is not told about the
						// success.
						YLog.d(TAG, "注意, 在保存用户信息时被adapter中断!");
					} else {
						// Only Channel and Drateno logins give the adapter's loginCallback a chance
						// to take over. A true return from it stops everything, including the
						// success tracking and the listener.
						if (_loginType == LoginType.Channel || _loginType == LoginType.Drateno) {
							ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
							if (channelAdapter != null && channelAdapter.getAccountAdapter().loginCallback(activity, isChange, extra, code, msg)) {
								YLog.d(TAG, " 注意, 在调用账号回调前被adapter中断!");
								return;
							} else {
							  trackUserCenterLogin(1, code, msg);
							}
						}
						// Device logins skip the adapter hook and the tracking and go straight to
						// the listener with Success.
						if (_listener != null) {
							if (isChange) {
								_listener.onSwitchAccount(_loginType, Yodo1ResultCallback.ResultCode.Success, code);
							} else {
								_listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Success, code);
							}
						}
					}
				}

				@Override
				public void onFailure(int code, String msg) {
          // The stored user is dropped first, so a failed switch also ends the session that was
          // active before it.
          getUser().setUser(null);
          YLog.d(TAG, "opsLogin, onFailure, errorCode = " + code + ", msg = " + msg);
          Yodo1ResultCallback.ResultCode status;
          // Only the exact Cancel value maps to Cancel, and every other code becomes Failed.
          // Example: loginByDrateno turns its own error 1 into Cancel.value() before calling here,
          // so it is reported as Cancel; an error 7 from the same flow arrives as Failed.value()
          // and is reported as Failed.
          if (code == Yodo1ResultCallback.ResultCode.Cancel.value()) {
          	status = Yodo1ResultCallback.ResultCode.Cancel;
          } else {
          	status = Yodo1ResultCallback.ResultCode.Failed;
          }
          if (_loginType == LoginType.Drateno) {
            // This maps to trackUserCenterLogin's status: 2 is tracked as cancel, 0 as fail. Only
            // Drateno logins are tracked here; channel failures are tracked inside
            // loginByPayChannel.
            trackUserCenterLogin(code == Yodo1ResultCallback.ResultCode.Cancel.value() ? 2 : 0, code, msg);
          }
          if (_listener != null) {
          	if (isChange) {
              _listener.onSwitchAccount(_loginType, status, code);
            } else {
              _listener.onLogin(_loginType, status, code);
            }
          }
        }
			};

			// Only Channel, Device and Drateno start a request here. For other types the checks
			// above run, but nothing is sent from this method.
			if (loginType == LoginType.Channel) {
				// A Channel login on the "Drateno" channel code goes through the Drateno account flow,
				// so _loginType becomes Drateno, not Channel.
				if ("Drateno".equals(channelCode)) {
          loginByDrateno(activity, isChange, extra, opsLogin);
				} else {
					loginByPayChannel(activity, isChange, extra, opsLogin);
				}
			} else if (loginType == LoginType.Device) {
				// Device login needs no adapter or plugin and sends the device id straight to the
				// user center.
				loginByDevice(activity, opsLogin);
			} else if (loginType == LoginType.Drateno) {
        loginByDrateno(activity, isChange, extra, opsLogin);
			}
			}
		});

		return true;
	}
  /**
   * 解析并保存用户中心返回的用户信息
   * @return true 表示被渠道adapter中断
   */
	public boolean saveUserInfoForOps(Activity activity, LoginType from,JSONObject json) {
		// Reads the "data" member as a nested JSON string and copies uid, token, yid and isnewuser
		// into the shared user, then lets the channel adapter finish the save. Example: a data
		// value of {"uid":"42","token":"t","isnewuser":1} sets opsUid "42", marks the user logged
		// in and sets isNewUser true.
		YLog.d(TAG, "saveUserInfoForOps, loginType = " + from + ", msg = " + json);

		// A null reply or type returns false, which callers read as "not interrupted", so they
		// still report success even though nothing was saved.
		if (json == null || from == null) {
			return false;
		}

		try {
			String data = json.optString("data");
			if (!TextUtils.isEmpty(data)) {
				JSONObject dataJson = new JSONObject(data);
				String opsUid = dataJson.optString("uid");
				String opsToken = dataJson.optString("token");
				int isnewuser = dataJson.optInt("isnewuser");
				String yid = dataJson.optString("yid");
				// yid is written even when empty, while uid and token only overwrite stored values
				// when present, and the user is marked logged in only when a uid is present.
				getUser().getUser().setYid(yid);

				if (!TextUtils.isEmpty(opsUid)) {
					getUser().getUser().setOpsUid(opsUid);
					getUser().getUser().setIsLogin(true);
				}

				if (!TextUtils.isEmpty(opsToken)) {
					getUser().getUser().setOpsToken(opsToken);
				}
				// optInt gives 0 when the key is absent, so only the value 1 marks a new user.
				getUser().getUser().setIsNewUser(isnewuser == 1);
        // 渠道登录时, from字段用渠道ChannelCode标记
        String fromCode = from == LoginType.Channel ? YSdkUtils.getChannelCode(activity) : from.getChannelCode();
				getUser().getUser().setFrom(fromCode);

				// 注意, 以上更新了Yodo1OpsUser容器中的用户信息

				String extra = dataJson.optString("extra");

				// 给渠道adapter一次机会做回调时的自定义解析处理, 注意,
				// 此时已经保存了获取到的用户信息
				ChannelAdapterBase channelAdapter = ChannelAdapterFactory
						.getInstance().getChannelAdapter(
								YSdkUtils.getChannelCode(activity));
				if (channelAdapter != null) {
					AccountAdapterBase accountAdapter = channelAdapter
							.getAccountAdapter();
					if (accountAdapter != null) {
						// The adapter's answer becomes the return value; a true here makes the
						// calling listeners skip tracking and their success callbacks.
						return accountAdapter.saveLoginUserInfo(activity,
								getUser().getUser(), extra);
					}
				}
			}
		} catch (Exception e) {
      // Any parse or adapter exception is logged and treated as not interrupted; fields set before
      // the exception stay in the shared user.
      YLog.d(TAG, e);
		}
		return false;
	}

	/**
	 * Logs in through the account plugin registered under channelCode, then exchanges its uid and
	 * token with the user center as a channel login under that code. _loginType is not changed
	 * here. With no plugin only an error is logged and callback is never called.
	 */
	public void loginByThirdparty(Activity activity, String channelCode, final HttpYodo1Listener callback) {
		YLog.d(TAG, " loginByThirdparty, call ... channelCode = " + channelCode);

		Yodo1AccountPluginBase plugin = AccountPluginFactory.getInstance().getPlugin(channelCode);
		if (plugin != null) {
			plugin.login(activity, false, "", new AccountPluginCallback() {
				@Override
				public void onResult(int state, int errorCode, String msg) {
					YLog.d(TAG, " loginByThirdparty callback, state = " + state + ", errorCode = " + errorCode + ", msg = " + msg);
					// Plugin state 1 means success, 2 cancel and anything else failure. On success
					// msg is parsed as a JSON object with uid, token and extra; a parse error
					// leaves them as empty strings, and the user center request is still sent.
					if (state == 1) {
						String uid = "";
						String token = "";
						String extra = "";
						try {
							JSONObject jsObject = new JSONObject(msg);
							uid = jsObject.optString("uid");
							token = jsObject.optString("token");
							extra = jsObject.optString("extra");
						} catch (Exception e) {
              YLog.d(TAG, e);
						}

						Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(token, uid, extra,
                YSdkUtils.getSdkMode(),
                YSdkUtils.getSdkVersion(activity),
                Yodo1Builder.getInstance().getGameAppkey(),
                Yodo1Builder.getInstance().getRegionCode(), channelCode, callback);
					} else if (state == 2) {
						if (callback != null) {
							callback.onFailure(Yodo1OpsCallback.ResultCode.Cancel.value(), "");
						}
					} else {
						if (callback != null) {
							callback.onFailure(Yodo1OpsCallback.ResultCode.Failed.value(), "");
                    	}
					}
                 }
             });
        } else {
			YLog.e(TAG, "登录错误! ChannelCode为" + YSdkUtils.getChannelCode(activity)
					+ "的相关SDK没有引入！");
		}
	}

	public void loginByPayChannel(final Activity activity, final boolean isChange, final String extra, final HttpYodo1Listener callback) {

		// Runs the channel SDK login, then exchanges its three returned strings for a user center
		// session. A missing adapter reports Failed to callback. Support is checked with
		// hasSupport, which looks up the adapter by Yodo1Builder's channel code rather than by
		// this channelCode, and without support the call falls back to device login.
		final String channelCode = YSdkUtils.getChannelCode(activity);
		YLog.d(TAG, "loginByPayChannel call isChange=" + isChange
				+ ",channelCode=" + channelCode + ",extra=" + extra);
		final ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(channelCode);

		if (null != channelAdapter) {

			if (this.hasSupport()) {

				// Set before the SDK call so the shared listener reports Channel; a fallback to
				// loginByDevice later overwrites it with Device.
				_loginType = LoginType.Channel;
				AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
				accountAdapter.login(activity, isChange, extra,
						new ChannelSDKLoginCallback() {

							@Override
							public void onLogin(String arg1, String arg2,
									String arg3) {
								YLog.d(TAG, channelCode + "渠道登陆成功,arg1=" + arg1
										+ ",arg2=" + arg2 + ",arg3=" + arg3);

								// 先准备sdkmode、version
								String sdkMode = YSdkUtils.getSdkMode();
								// Unlike loginOps, the default mode here comes from
								// YSdkUtils.getSdkMode rather than "offline"; the version default
								// is "1" in both.
								PayAdapterBase payAdapter = channelAdapter
										.getPayAdapter();
								String sdkVersion = "1";
								if (payAdapter != null) {
									String temp = payAdapter
											.getSdkMode(activity);
									if (!TextUtils.isEmpty(temp)) {
										sdkMode = temp;
									}
									temp = payAdapter
											.getChannelVersion(activity);
									if (!TextUtils.isEmpty(temp)) {
										sdkVersion = temp;
									}
								}
								// The channel step is tracked as a success (status 10, error 0)
								// before the user center request is sent, so a later user center
								// failure still leaves a channel success on record.
								trackChannelLogin(10, 0, null, channelAdapter.getSDKVersion());
								// 用这个值进行用户中心登陆
								Yodo1OpsUserCenter.getInstance().userCenterChannelLogin(
										arg1,
										arg2,
										arg3,
										sdkMode,
										sdkVersion,
										Yodo1Builder.getInstance().getGameAppkey(),
										Yodo1Builder.getInstance().getRegionCode(),
										channelCode, new HttpYodo1Listener() {
											@Override
											public void onSuccess(int resultCode,
													String msg, JSONObject jsonObject) {
												// User center success is passed on unchanged; the
												// caller's listener does the success tracking.
												callback.onSuccess(resultCode, msg, jsonObject);
											}

											@Override
											public void onFailure(int errorCode,
													String msg) {
								// User center failures of a channel login are tracked here with
								// status 0, and the shared login listener only tracks Drateno
								// failures, so each failure is recorded once.
								trackUserCenterLogin(0, errorCode, msg);
												callback.onFailure(errorCode, msg);
											}
										});
							}

							@Override
							public void onFailed(int errorCode, String msg) {
								YLog.d(TAG, channelCode
										+ "渠道登陆失败! errorCode = " + errorCode
										+ ", msg = " + msg);
								// Channel error 101 falls back to device login through the same
								// callback, 1 is a user cancel, and any other code is a failure.
								// Example: errorCode 7 calls callback.onFailure(Failed.value(),
								// msg) and then trackChannelLogin(2, 7, msg, ...), which records
								// "fail".
								if (errorCode == 101) {
									YLog.d(TAG, " 转为设备登录 ... ");
									loginByDevice(activity, callback);
								} else if (errorCode == 1) {
                  YLog.d(TAG, " 用户取消登陆 ... ");
									callback.onFailure(
											Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
                  trackChannelLogin(1, errorCode, msg, channelAdapter.getSDKVersion());
								} else {
									callback.onFailure(
											Yodo1ResultCallback.ResultCode.Failed.value(), msg);
                  trackChannelLogin(2, errorCode, msg, channelAdapter.getSDKVersion());
								}
							}
						});
				} else {
				// Without account support, device login takes the place of the channel login, and
				// the caller only sees the result reported as Device.
				loginByDevice(activity, callback);
			}

		} else {
			String msg = "登录错误! ChannelCode为" + channelCode + "的相关SDK没有引入！";
			YLog.e(TAG, msg);
			callback.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
		}
	}

  private void loginByDrateno(final Activity activity, final boolean isChange, final String extra, final HttpYodo1Listener callback) {

    // Always uses the adapter registered as "Drateno", whatever the current channel code is.
    // _loginType is set before the checks, so even the missing-adapter failure below is reported
    // as Drateno and is tracked by the shared listener.
    final ChannelAdapterBase channelAdapter = ChannelAdapterFactory.getInstance().getChannelAdapter("Drateno");
    _loginType = LoginType.Drateno;
    if (channelAdapter != null && hasSupport()) {
      AccountAdapterBase accountAdapter = channelAdapter.getAccountAdapter();
      accountAdapter.login(activity, isChange, extra, new ChannelSDKLoginCallback() {
        @Override
        public void onLogin(String arg1, String arg2, String arg3) {
          YLog.d(TAG, "  Yodo1渠道登陆成功, arg1 = " + arg1 + ", arg2 = "
              + arg2 + ", arg3 = " + arg3);
          // For the Drateno flow, arg1 is taken as the full user center response. If it is not valid
          // JSON, null is passed on, and saveUserInfoForOps then saves nothing.
          JSONObject jsonObject = null;
          try {
            jsonObject = new JSONObject(arg1);
          } catch (JSONException e) {
            YLog.d(TAG, e);
          }
          callback.onSuccess(Yodo1OpsCallback.ResultCode.Success.value(), "", jsonObject);
        }

        @Override
        public void onFailed(int errorCode, String msg) {
          YLog.d(TAG, " loginByDrateno! onFailed = " + errorCode + ", msg = "
              + msg);
          // Error 1 is a cancel and every other code is a failure. No tracking happens here; the
          // login listener tracks Drateno failures.
          if (errorCode == 1) {
            callback.onFailure(Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
          } else {
            callback.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
          }
        }
      });
    } else {
      callback.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), "登录错误! Drateno的相关SDK没有引入或不支持登录！");
    }
  }

  public void loginByDevice(final Context context,
			final HttpYodo1Listener callback) {
		YLog.d(TAG, " loginByDevice, call ...");
		// Sets _loginType to Device before the request, which is built from the device id, the app
		// key, the region code and the publish code.
		_loginType = LoginType.Device;
		Yodo1OpsUserCenter.getInstance().userCenterDeviceLogin(
				Yodo1GameUtils.getDeviceId(context),
				Yodo1Builder.getInstance().getGameAppkey(),
				Yodo1Builder.getInstance().getRegionCode(),
				YSdkUtils.getPublishCode(context), callback);
	}

	public void logout(final Activity activity) {

		// Needs both a logged-in user and a known _loginType; otherwise Failed with error 12 is
		// reported. Channel sessions are logged out through the adapter and reported when its
		// callback runs; every other type clears the user at once and reports Success.
		YLog.d(TAG, " logout, call, isLogin = " + getUser().isLogin());
		if (getUser().isLogin() && _loginType != null) {
			YLog.d(TAG, " logout, playerId == "
					+ getUser().getUser().getPlayerId() +", loginType = " + _loginType);
			if (_loginType == LoginType.Channel) {
				ChannelAdapterBase channelAdapter = ChannelAdapterFactory
						.getInstance().getChannelAdapter(
								YSdkUtils.getChannelCode(activity));
				// When a Channel session has no adapter, nothing is cleared and the listener is
				// not called.
				if (channelAdapter != null) {
					channelAdapter.getAccountAdapter().logout(activity,
							new ChannelSDKCallback() {
								@Override
								public void onResult(int status, int errorCode,
										String params) {
									YLog.d(TAG,
											" logout channel, callback, status = "
													+ status
													+ ", errorCode = "
													+ errorCode
													+ ", params = "
													+ params);
									Yodo1ResultCallback.ResultCode resultcode;
									// Only status 1 clears the user and ends the analytics
									// session. Status 2 reports Cancel and any other status
									// reports Failed, and both keep the user logged in.
									switch (status) {
									case 1: // 注销成功
										getUser().setUser(null);
										resultcode = Yodo1ResultCallback.ResultCode.Success;
										Yodo1Analytics.logout();
										break;
									case 2: // 取消
									default:
										resultcode = (status == 2) ? Yodo1ResultCallback.ResultCode.Cancel
												: Yodo1ResultCallback.ResultCode.Failed;
										break;
									}
									if (null != _listener) {
										_listener.onLogout(resultcode,
												errorCode);
									}
								}
							});
				}
			} else {
				// Non-channel sessions, Drateno and Device among them, are not logged out through
				// any adapter, so only the local state is cleared and Success is reported with
				// error 0.
				YLog.d(TAG, " logout device ...");
				getUser().setUser(null);
				if (null != _listener) {
					_listener.onLogout(
							Yodo1ResultCallback.ResultCode.Success, 0);
				}
				Yodo1Analytics.logout();
			}
		} else {
			YLog.d(TAG, " 登出异常, 检测到当前没有登录的用户!");
			if (null != _listener) {
				_listener.onLogout(Yodo1ResultCallback.ResultCode.Failed, 12);
			}
		}
	}

	public boolean hasSupport() {
		// Uses Yodo1Builder's channel code, not the activity's, and returns false when no adapter
		// is registered for it.
		YLog.d(TAG, " hasSupport, call ...");

		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						Yodo1Builder.getInstance().getChannelCode());
		if (channelAdapter != null) {
			return channelAdapter.getAccountAdapter().hasSupport();
		}
		return false;
	}

	public void submitUser(Activity activity, User user) {
		YLog.d(TAG, " submitUser, call ...");
		// Merges only meaningful fields into the shared user: empty strings and non-positive
		// numbers are skipped, while gender is copied whenever it is non-zero. Example: level 0
		// leaves the stored level as it was, so this method cannot reset a value to zero or empty.
		if (user == null) {
			YLog.d(TAG, "submitUser warning  >>>>>  User is null !");
			return;
		}
		String playerId = user.getPlayerId();
		int gender = user.getGender();
		int age = user.getAge();
		int level = user.getLevel();
		String nickName = user.getNickName();
		String gameServerId = user.getGameServerId();
		int partyid = user.getPartyid();
		String partyname = user.getPartyname();
		int partyroleid = user.getPartyroleid();
		String partyrolename = user.getPartyrolename();
		int power = user.getPower();
		String type = user.getType();
		String roleCTime = user.getRoleCTime();
		YLog.d(TAG, "submitUser,parameter user:" + user);
		if (!TextUtils.isEmpty(playerId)) {
			getUser().getUser().setPlayerId(playerId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			getUser().getUser().setNickName(nickName);
		}
		if (level > 0) {
			getUser().getUser().setLevel(level);
		}
		if (age > 0) {
			getUser().getUser().setAge(age);
		}
		if (gender != 0) {
			getUser().getUser().setGender(gender);
		}
		if (!TextUtils.isEmpty(gameServerId)) {
			getUser().getUser().setGameServerId(gameServerId);
		}
		if (!TextUtils.isEmpty(nickName)) {
			getUser().getUser().setNickName(nickName);
		}
		if (partyid > 0) {
			getUser().getUser().setPartyid(partyid);
		}
		if (!TextUtils.isEmpty(partyname)) {
			getUser().getUser().setPartyname(partyname);
		}
		if (partyroleid > 0) {
			getUser().getUser().setPartyroleid(partyroleid);
		}
		if (!TextUtils.isEmpty(partyrolename)) {
			getUser().getUser().setPartyrolename(partyrolename);
		}
		if (power > 0) {
			getUser().getUser().setPower(power);
		}
		if(!TextUtils.isEmpty(type)){
			getUser().getUser().setType(type);
		}
		if (!TextUtils.isEmpty(roleCTime)) {
			getUser().getUser().setRoleCTime(roleCTime);
		}

		// The merged shared user, not the argument, is handed to the adapter, so it also carries
		// fields set by earlier calls.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						YSdkUtils.getChannelCode(activity));
		if (channelAdapter != null) {
			channelAdapter.getAccountAdapter().submitUser(activity, getUser().getUser());
		}
	}

	public boolean openLeaderboards(Activity activity) {
		YLog.d(TAG, " openLeaderboards call ...");
		// Leaderboard, score and achievement calls share one rule: they need _loginType set and a
		// logged-in user, and only Channel sessions reach the adapter, so any other type returns
		// false.
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 打开排行榜功能必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().openLeaderboards(activity);
			}
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public boolean openAssignLeaderboards(Activity activity, String leaderboardsId) {
		YLog.d(TAG, " openAssignLeaderboards call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 打开排行榜功能必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().openAssignLeaderboards(activity, leaderboardsId);
			}
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public boolean updateScore(Activity activity, String leaderboardsId, long value) {
		YLog.d(TAG, " updateScore call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 上传积分之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().updateScore(activity, leaderboardsId, value);
			}
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public boolean isLoginByChannel(Context context){
		YLog.d(TAG, " isLoginByChannel call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						YSdkUtils.getChannelCode(context));
		if (channelAdapter != null) {
			return channelAdapter.getAccountAdapter().isLoggin(context);
		}
		return false;
	}

	public boolean achievementsUnlock(Activity activity, String achievementId, int percent) {
		YLog.d(TAG, " achievementsUnlock call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 解锁成就之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().achievementsUnlock(activity, achievementId, percent);
			}
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public boolean achievementsOpen(Activity activity) {
		YLog.d(TAG, " achievementsOpen call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 打开成就页面之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				return channelAdapter.getAccountAdapter().achievementsOpen(activity);
			}
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public boolean getAchievementSteps(Activity activity, final Yodo1ResultCallback callback) {
		YLog.d(TAG, " getAchievementSteps call ...");
		if (_loginType == null || !getUser().isLogin()) {
			YLog.d(TAG, " 错误, 获取成就进度之前必须要先登录!");
			return false;
		}
		if (_loginType == LoginType.Channel) {
			ChannelAdapterBase channelAdapter = ChannelAdapterFactory
					.getInstance().getChannelAdapter(
							YSdkUtils.getChannelCode(activity));
			if (channelAdapter != null) {
				// The adapter's return value is passed back at once; the result itself arrives
				// later through callback, with status 1 mapped to Success and every other status
				// to Failed.
				return channelAdapter.getAccountAdapter().getAchievementSteps(activity, new ChannelSDKCallback() {
					@Override
					public void onResult(int status, int errorCode, String params) {
						YLog.d(TAG, " getAchievementSteps callback, status = "
								+ status + ", errorCode = " + errorCode
								+ ", params = " + params);
						Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
						switch (status) {
						case 1:
							resultCode = Yodo1ResultCallback.ResultCode.Success;
							break;
						case 2:
						default:
							break;
						}
						if (callback != null) {
							callback.onResult(resultCode, params);
						}
					}
				});
			}
			// Reached only when no adapter is found, since the branch above always returns.
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = " + YSdkUtils.getChannelCode(activity));
		}
		return false;
	}

	public void saveToCloud(Context context, String name, String content) {
		YLog.d(TAG, " saveToCloud call ...");
		// Cloud save has no login check and no result callback; with no adapter only a log line is
		// written.
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						YSdkUtils.getChannelCode(context));
		if (channelAdapter != null) {
			channelAdapter.getAccountAdapter().saveToCloud(context, name, content);
		} else {
			YLog.d(TAG, " 该渠道没有引入, ChannelCode = "
					+ YSdkUtils.getChannelCode(context));
		}
	}

	public void loadToCloud(Context context, String name, final Yodo1ResultCallback callback) {
		YLog.d(TAG, " loadToCloud call ...");
		ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(
						YSdkUtils.getChannelCode(context));
		if (channelAdapter != null) {
			// As with the achievement steps, status 1 is Success and any other status Failed;
			// without an adapter the callback is never called.
			channelAdapter.getAccountAdapter().loadToCloud(context, name, new ChannelSDKCallback() {
				@Override
				public void onResult(int status, int errorCode, String params) {
					YLog.d(TAG, " loadToCloud callback, status = " + status
							+ ", errorCode = " + errorCode + ", params = "
							+ params);
					Yodo1ResultCallback.ResultCode resultCode = Yodo1ResultCallback.ResultCode.Failed;
					switch (status) {
					case 1:
						resultCode = Yodo1ResultCallback.ResultCode.Success;
						break;
					case 2:
					default:
						break;
					}
					if (callback != null) {
						callback.onResult(resultCode, params);
					}
				}
			});
		} else {
			YLog.d(TAG, " 不能从云端获取数据  该渠道没有引入, ChannelCode = "
					+ YSdkUtils.getChannelCode(context));
		}
	}

	public Yodo1OpsUser getUser() {
		// Every method here reads and writes this one shared instance from
		// Yodo1OpsUser.getInstance.
		return Yodo1OpsUser.getInstance();
	}

	public void loginBeforePay(final Activity activity, final String extra, final Yodo1ResultCallback callback) {

		// Makes sure a session exists before a payment. It runs a channel login when the account
		// is supported and the pay adapter reports needLogin, and device login otherwise; both end
		// in listener, which answers callback first and then _listener.onLogin. Results are never
		// reported as a switch.
		final String loginChannelCode = YSdkUtils.getChannelCode(activity);
		final ChannelAdapterBase channelAdapter = ChannelAdapterFactory
				.getInstance().getChannelAdapter(loginChannelCode);
		YLog.d(TAG, "loginBeforePay call loginChannelCode=" + loginChannelCode
				+ ",extra=" + extra);

		final HttpYodo1Listener listener = new HttpYodo1Listener() {
			@Override
			public void onSuccess(int code, String msg, JSONObject jsonObject) {
				YLog.d(TAG, " loginBeforePay, onSuccess, code = " + code + ", msg = " + msg);
				// Reads the static _loginType, which the branch taken below set to Channel or
				// Device.
				if (saveUserInfoForOps(activity, _loginType, jsonObject)) {
					YLog.d(TAG, " 注意, 在保存用户信息时被adapter中断!");
					return;
				}
				// Unlike login, Drateno sessions get no adapter hook or tracking here; only
				// Channel does.
				if (_loginType == LoginType.Channel) {
					// 给渠道adapter一次机会做回调时的解析处理
					if (channelAdapter != null && channelAdapter.getAccountAdapter().loginCallback(
							activity, false, extra, code, msg)) {
						YLog.d(TAG, " 注意, 在调用账号回调前被adapter中断!");
						return;
					}
					trackUserCenterLogin(1, code, msg);
				}

				// ops token登陆 回调
				callback.onResult(Yodo1ResultCallback.ResultCode.Success, msg);
				if (_listener != null) {
					_listener.onLogin(_loginType, Yodo1ResultCallback.ResultCode.Success, code);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				YLog.d(TAG, " loginBeforePay, onFailure, resultCode = " + errorCode + ", msg = " + msg);
				getUser().setUser(null);
				Yodo1ResultCallback.ResultCode code;
				if (errorCode == Yodo1ResultCallback.ResultCode.Cancel.value()) {
					code = Yodo1ResultCallback.ResultCode.Cancel;
				} else {
					code = Yodo1ResultCallback.ResultCode.Failed;
				}
				// callback is used without a null check, so callers must pass one.
				callback.onResult(code, msg);
				if (_listener != null) {
					_listener.onLogin(_loginType, code, errorCode);
				}
				// Channel user center failures are tracked here because this path has no inner
				// wrapper like loginByPayChannel's. A channel SDK cancel is therefore recorded
				// twice: as a channel cancel and as a user center cancel.
				if (_loginType == LoginType.Channel) {
					trackUserCenterLogin(errorCode == Yodo1ResultCallback.ResultCode.Cancel.value() ? 2 : 0, errorCode, msg);
				}
			}
		};

		if (channelAdapter != null) {
			final PayAdapterBase payAdapter = channelAdapter.getPayAdapter();

			// payAdapter is checked for null in this condition, so the callbacks below can call it
			// directly.
			if (this.hasSupport() && payAdapter != null && payAdapter.needLogin(activity)) {
				_loginType = LoginType.Channel;
				channelAdapter.getAccountAdapter().login(activity, false,
						extra, new ChannelSDKLoginCallback() {
							@Override
							public void onLogin(String arg1, String arg2,
									String arg3) {
								YLog.d(TAG, loginChannelCode
										+ "渠道登陆成功, arg1 = " + arg1 + ", arg2 = "
										+ arg2 + ", arg3 = " + arg3);

								// 先准备sdkmode、version
								String sdkMode = YSdkUtils.getSdkMode();
								String temp = payAdapter.getSdkMode(activity);
								if (!TextUtils.isEmpty(temp)) {
									sdkMode = temp;
								}
								String sdkVersion = "1";
								temp = payAdapter.getChannelVersion(activity);
								if (!TextUtils.isEmpty(temp)) {
									sdkVersion = temp;
								}
								trackChannelLogin(10, 0, null, channelAdapter.getSDKVersion());
								// 用这个值进行用户中心登陆
								Yodo1OpsUserCenter.getInstance()
										.userCenterChannelLogin(
												arg1,
												arg2,
												arg3,
												sdkMode,
												sdkVersion,
												Yodo1Builder.getInstance()
														.getGameAppkey(),
												Yodo1Builder.getInstance()
														.getRegionCode(),
												loginChannelCode, listener);
							}

							@Override
							public void onFailed(int errorCode, String msg) {
								YLog.d(TAG, loginChannelCode
										+ "渠道登陆失败! errorCode = " + errorCode
										+ ", msg = " + msg);
								// Same error mapping as loginByPayChannel: 101 falls back to
								// device login, 1 is a cancel and any other code is a failure.
								if (errorCode == 101) {
									YLog.d(TAG, " 转为设备登录 ... ");
									loginByDevice(activity, listener);
								} else if (errorCode == 1) {
									        YLog.d(TAG, " 用户取消登陆 ... ");
									        listener.onFailure(
											Yodo1ResultCallback.ResultCode.Cancel.value(), msg);
                          trackChannelLogin(1, errorCode, msg, channelAdapter.getSDKVersion());
								} else {
									listener.onFailure(
											Yodo1ResultCallback.ResultCode.Failed.value(), msg);
                          trackChannelLogin(2, errorCode, msg, channelAdapter.getSDKVersion());
								}
							}
						});
			} else {
				// Device login also covers channels without account support and channels whose pay
				// adapter reports no login is needed.
				loginByDevice(activity, listener);
			}

		} else {
			String msg = "登录错误! ChannelCode为" + loginChannelCode + "的相关SDK没有引入！";
			listener.onFailure(Yodo1ResultCallback.ResultCode.Failed.value(), msg);
			YLog.e(TAG, msg);
		}
	}

	// status: 1 取消, 10 成功, 其他为失败
	public void trackChannelLogin(int status, int errorCode, String errorMessage, String sdkVersion) {
		// Example: (1, 5, "x", "v") sends channel_login_status "cancel", channel_error_code 5 and
		// channel_error_message "x". An empty message leaves out its key, and a null sdkVersion
		// leaves out channel_sdk_version, since JSONObject.put with a null value removes the key.
		JSONObject jsonObject = new JSONObject();
		try {
			if (status == 1) {
				jsonObject.put("channel_login_status", "cancel");
			} else if (status == 10) {
				jsonObject.put("channel_login_status", "success");
			} else {
				jsonObject.put("channel_login_status", "fail");
			}
			jsonObject.put("channel_error_code", errorCode);
			if (!TextUtils.isEmpty(errorMessage)) {
				jsonObject.put("channel_error_message", errorMessage);
			}
			jsonObject.put("channel_sdk_version", sdkVersion);
			Yodo1Sensor.track("sdk_login_channel", jsonObject);
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
	}

	// status: 1 成功, 0 失败, 其他为取消
	public void trackUserCenterLogin(int status, int errorCode,
			String errorMessage) {
		// The status codes differ from trackChannelLogin: here 1 is success, 0 is fail, and any
		// other value, such as the 2 that callers pass for a cancel, is recorded as cancel.
		JSONObject jsonObject = new JSONObject();
		try {
			if (status == 1) {
				jsonObject.put("usercenter_login_status", "success");
			} else if (status == 0) {
				jsonObject.put("usercenter_login_status", "fail");
			} else {
				jsonObject.put("usercenter_login_status", "cancel");
			}
			jsonObject.put("usercenter_error_code", errorCode);
			if (!TextUtils.isEmpty(errorMessage)) {
				jsonObject.put("usercenter_error_message", errorMessage);
			}

			Yodo1Sensor.track("sdk_login_usercenter", jsonObject);
		} catch (JSONException e) {
			YLog.d(TAG, e);
		}
	}
}
