/*
 * Gives JavaScript device identifiers through promises: the Android ID, an OAID placeholder,
 * per-slot IMEIs and the Wi-Fi MAC address. The MAC address is also available as a blocking
 * synchronous call. The TelephonyManager is fetched once in the constructor and reused by
 * getIMEIs. Permission and API-level checks decide which system call is made and when an empty
 * value is returned instead.
 */
package com.zalletra.sugar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 糖果React Native模块
 */
public class SugarModule extends ReactContextBaseJavaModule {

  private final ReactApplicationContext reactContext;
  private TelephonyManager tm;

  public SugarModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    tm = (TelephonyManager) reactContext.getSystemService(Context.TELEPHONY_SERVICE);
  }

  @ReactMethod
  public void getAndroidId(Promise promise){
    // android.os.Build.VERSION_CODES.O = 26
    if(Build.VERSION.SDK_INT >= 26){
      // The Android ID is read only on API 26 and up; lower levels resolve an empty string.
      String androidID = Settings.Secure.getString(reactContext.getContentResolver(), Settings.Secure.ANDROID_ID);
      promise.resolve(androidID);
    }else{
      promise.resolve("");
    }
  }


  @ReactMethod
  public void getOAId(Promise promise){
    // Always resolves an empty string.
    promise.resolve("");
  }

  @ReactMethod
  @SuppressLint("MissingPermission")
  public void getIMEIs(Promise promise) {
    // Without READ_PHONE_STATE this resolves an empty array, the same shape as the answers below.
    if (!hasPermission()) {
      promise.resolve(Arguments.fromJavaArgs(new String[0]));
      return;
    }

    // Below API 23 only one ID is read, giving a one-element array even on a multi-SIM device.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      promise.resolve(Arguments.fromJavaArgs(new String[] {tm.getDeviceId()}));
      return;
    }

    // One entry per slot: a dual-SIM device gives count 2 and a two-element array, filled by
    // getImei on API 26+ and by getDeviceId(slot) on API 23 to 25.
    int count = tm.getPhoneCount();
    String[] imeis = new String[count];
    for (int i = 0; i < count; i++) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        imeis[i] = tm.getImei(i);
      } else {
        imeis[i] = tm.getDeviceId(i);
      }
    }

    promise.resolve(Arguments.fromJavaArgs(imeis));
  }

  private boolean hasPermission() {
    // Below API 23 permissions are granted at install, so the runtime check is skipped.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        reactContext.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
  }

  @SuppressLint("MissingPermission")
  private WifiInfo getWifiInfo() {
    WifiManager wm = (WifiManager) reactContext.getSystemService(Context.WIFI_SERVICE);
    if (wm != null) {
      return wm.getConnectionInfo();
    }
    // Null when there is no Wi-Fi service; getMacAddressSync then keeps its empty starting value.
    return null;
  }

  /**
   * Blocking synchronous, so JavaScript receives the string as a direct return value;
   * getMacAddress wraps the same result in a promise.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @SuppressLint("HardwareIds")
  public String getMacAddressSync() {
    WifiInfo wifiInfo = getWifiInfo();
    String mac = "";
    if (wifiInfo != null) {
      // The WifiInfo address is only a starting value; a wlan0 address found below replaces it.
      mac = wifiInfo.getMacAddress();
    }

    // Interfaces are enumerated only when INTERNET is granted; otherwise the WifiInfo value or ""
    // is returned.
    final int result = reactContext.checkCallingOrSelfPermission("android.permission.INTERNET");
    if(result == PackageManager.PERMISSION_GRANTED){
      try {
        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        for (NetworkInterface networkInterface : interfaces) {
          if (!networkInterface.getName().equalsIgnoreCase("wlan0")){ continue;}
          byte[] addr = networkInterface.getHardwareAddress();
          if(addr == null){
            // A wlan0 interface with no hardware address clears the result to "" instead of
            // keeping the WifiInfo value.
            mac = "";
          }else{
            StringBuilder buf = new StringBuilder();
            for (byte b : addr) {
              // Each byte becomes two upper-case hex digits plus a colon, and negative bytes print
              // unsigned: bytes 0x0A and -1 give "0A:FF:", and the trailing colon is then removed
              // to give "0A:FF".
              buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
              buf.deleteCharAt(buf.length() - 1);
            }
            mac = buf.toString();
          }
        }
      } catch (Exception ignored) {
      }
    }

    return mac;
  }

  @ReactMethod
  public void  getMacAddress(Promise promise){
    // Same value as the synchronous method, delivered through a promise.
    promise.resolve(getMacAddressSync());
  }

  @Override
  public String getName() {
    return "Sugar";
  }
}
