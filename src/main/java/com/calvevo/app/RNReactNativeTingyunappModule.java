/*
 * Bridges JavaScript calls to the NBSAppAgent monitoring agent: each @ReactMethod forwards its
 * arguments to one static agent call, and the module keeps no state beyond the React context. The
 * agent is started either natively through startInNative or from JavaScript through
 * startWithOptions. That start comes before the tracer, event, action and error calls.
 */
package com.calvevo.app;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.networkbench.agent.impl.NBSAppAgent;

import java.util.Map;

public class RNReactNativeTingyunappModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;

  public RNReactNativeTingyunappModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  /**
   * Lets native code start the agent before the React bridge exists, using the given context
   * instead of the bridge's. The builder settings are chained first and start() is called last, so
   * the key, host and HTTP flag all apply to that start.
   */
  public static void startInNative(String key, String hostUrl, boolean useHttp, Context context) {
    NBSAppAgent.setLicenseKey(key)
            .setRedirectHost(hostUrl).setHttpEnabled(useHttp).start(context);
  }

  @ReactMethod
  public void startWithOptions(String appkey, String collector, boolean useReactNative, boolean openLocationService, int defaultCaptureMode) {
    // Starts with the bridge's application context; defaultCaptureMode is passed unchanged to
    // setStartOption.
    NBSAppAgent.setLicenseKey(appkey)
            .setRedirectHost(collector)
            .withLocationServiceEnabled(openLocationService)
            .setHttpEnabled(useReactNative).setStartOption(defaultCaptureMode)
            .start(reactContext.getApplicationContext());
  }


  @ReactMethod
  public void setUserIdentifier(String uiid) {
    NBSAppAgent.setUserIdentifier(uiid);
  }

  @ReactMethod
  public void leaveBreadcrumb(String name) {
    NBSAppAgent.leaveBreadcrumb(name);
  }


  @ReactMethod
  public void customLanuchEnd(String log) {
    NBSAppAgent.setCustomOnResumeEndIns(log);
  }

  @ReactMethod
  public void setCustomerData(String key,String value){

    // The agent call takes the value first and the key second.
    NBSAppAgent.setUserCrashMessage(value, key);
  }

  @ReactMethod
  public void beginTracer(String key){
    NBSAppAgent.beginTracer(key);
  }

  @ReactMethod
  public void endTracer(String key){
    NBSAppAgent.endTracer(key);
  }

  @ReactMethod
  public void trackEvent(String key, String value, ReadableMap reserve){
    // The JS map is turned into a plain HashMap because the agent takes a java.util.Map, not the
    // bridge's ReadableMap.
    Map bundle = reserve.toHashMap();
    NBSAppAgent.onEvent(key, value,bundle);
  }

  @ReactMethod
  public void reportError(String errorName, String reason, String stackTrack){
    try {
      // Any Throwable thrown by the agent is caught and dropped, so a failed report never reaches
      // the JavaScript caller.
      NBSAppAgent.reportErrorWeb(reason,null,stackTrack,2);
    } catch (Throwable error) {

    }
  }


  @ReactMethod
  public void reportCrash(String errorName, String reason, String stackTrack){
    // Crash reports take the same path as errors and end up as the same agent call.
    reportError(errorName,reason,stackTrack);
  }

  @ReactMethod
  public void enterAction(String key, int flag, String extra){
    NBSAppAgent.enterAction(key, flag,extra);
  }

  @ReactMethod
  public void leaveAction(int flag, String reserve){
    NBSAppAgent.leaveAction(flag, reserve);
  }



  @Override
  public String getName() {
    // JavaScript finds this module under this name.
    return "RNReactNativeTingyunapp";
  }
}
