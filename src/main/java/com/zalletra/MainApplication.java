/*
 * Starts the React Native app. It builds the ReactNativeHost from the list of native packages and
 * the JS entry module. On create it starts the analytics SDK, loads native libraries and registers
 * push with the activity lifecycle. onCreate and attachBaseContext are each wrapped in
 * NBSAppInstrumentation begin and end calls so the monitoring agent can time them. Analytics picks
 * a server by whether the build is debuggable and, once started, records an install event tagged
 * with the package's channel.
 */
package com.zalletra;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.jiguang.plugins.push.JPushModule;
import cn.jiguang.plugins.push.JPushPackage;

import com.bebnev.RNUserAgentPackage;
import com.zalletra.alipay.AlipayPackage;
import com.zalletra.sugar.SugarPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.meituan.android.walle.WalleChannelReader;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.psykar.cookiemanager.CookieManagerPackage;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.webview.RNCWebViewPackage;
import com.rnfs.RNFSPackage;
import com.sensorsdata.analytics.RNSensorsAnalyticsPackage;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.theweflex.react.WeChatPackage;
import com.calvevo.app.RNReactNativeTingyunappPackage;

import io.sentry.RNSentryPackage;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class MainApplication extends Application implements ReactApplication {

  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // Always false, so the host loads the bundled JS rather than a development server, even in
      // debuggable builds.
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // Packages are handed to React Native in this order; each one supplies native modules
      // JavaScript can reach, including the Tingyun, Alipay and Sugar modules.
      @SuppressWarnings("UnnecessaryLocalVariable") List<ReactPackage> packages = Arrays.<ReactPackage>asList(
          new MainReactPackage(),
          new RNReactNativeTingyunappPackage(),
          new RNSensorsAnalyticsPackage(),
          new AsyncStoragePackage(),
          new RNUserAgentPackage(),
          new RNCWebViewPackage(),
          new CookieManagerPackage(),
          new RNSentryPackage(),
          new RNFSPackage(),
          new WeChatPackage(),
          new com.zalletra.alipay.AlipayPackage(),
          new SugarPackage(),
          new ReanimatedPackage(),
          new RNGestureHandlerPackage(),
          new JPushPackage()
      );

      return packages;
    }

    @Override
    protected String getJSMainModuleName() {
      // Name of the JS bundle's entry module.
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

  @Override
  public void onCreate() {
    // The begin and end calls bracket the whole body, so everything between them is measured as
    // application creation.
    NBSAppInstrumentation.applicationCreateBeginIns();
    super.onCreate();
    // Analytics starts before SoLoader.init; any exception inside it is caught there, so startup
    // continues.
    initSensorsDataSDK(this);
    SoLoader.init(this, false);
    JPushModule.registerActivityLifecycle(this);
    NBSAppInstrumentation.applicationCreateEndIns();
  }

  static final String SA_SERVER_URL_DEBUG = "https://sa.analytics.example/sa?project=default";
  static final String SA_SERVER_URL_RELEASE = "https://sa.analytics.example/sa?project=codeTime";

  private void initSensorsDataSDK(Context context) {
    try {
      // A debuggable build reports to the DEBUG project URL, any other build to the RELEASE one;
      // the same check also switches SDK logging on.
      String sURL = isDebugMode(this) ? MainApplication.SA_SERVER_URL_DEBUG : MainApplication.SA_SERVER_URL_RELEASE;

      // Instantiates a SAConfigOptions object first
      SAConfigOptions saConfigOptions = new SAConfigOptions(
              sURL);

      // Calling this method to enable JS SDK
      saConfigOptions.enableJavaScriptBridge(true);

      /*
        *无埋点相关配置
       * */
      // Calling the setAutoTrackEventType method to enable the corresponding event, such as, app start/open, app exit/close
      saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_START |
              SensorsAnalyticsAutoTrackEventType.APP_END |
              SensorsAnalyticsAutoTrackEventType.APP_CLICK |
              SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN
      );

      /*
      * 打开log输出，正式环境请关闭
      * */
      saConfigOptions.enableLog(isDebugMode(this));

      // 初始化统计 SDK
      SensorsDataAPI.startWithConfigOptions(this, saConfigOptions);

      // The channel is read only after the SDK has started, because setChannel goes through
      // sharedInstance; a package with no channel is recorded as "default".
      String channel = WalleChannelReader.getChannel(getApplicationContext());
      if (channel != null) {
        setChannel(channel);
      }else {
        setChannel("default");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 判断是否是 Debug 模式
   */
  public static boolean isDebugMode(Context context) {
    try {
      // Any exception yields false, so an unreadable ApplicationInfo counts as a release build.
      ApplicationInfo info = context.getApplicationInfo();
      return ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public void setChannel(String channel){
    try {
      JSONObject properties = new JSONObject();
      properties.put("DownloadChannel",channel);

      // Sends "AppInstall" with the channel under DownloadChannel; an exception from put or the
      // SDK is printed and dropped.
      SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", properties);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    // Same begin and end bracketing as onCreate, around attaching the base context.
    NBSAppInstrumentation.attachBaseContextBeginIns(base);
    super.attachBaseContext(base);
    NBSAppInstrumentation.attachBaseContextEndIns();
  }
}
