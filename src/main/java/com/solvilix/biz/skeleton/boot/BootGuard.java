/*
 * Watches app startup with Doctor: initDoctor installs it with a per-version directory, and
 * startHomeDiagnose starts a diagnosis and registers an activity callback that ends it. The
 * callback records whether the first created activity is the splash screen. On a later resume it
 * ends the diagnosis at once without fix if the first activity was not the splash screen, or, once
 * the launcher activity resumes, stops Doctor two seconds later and calls Doctor.fix. The watcher
 * unregisters itself as it finishes, so lifecycle callbacks trigger its finish at most once.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.kit.BayUtilMisc;
import com.solvilix.lib.doctor.Doctor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;

import core.CoreHttpInitializer;

import launch.LaunchIntentFactory;

import scheduling.SchedulerProvider;

/**
 * APP 启动监控：借助 {@link Doctor} 诊断启动过程，首页渲染完成或非标准启动时结束诊断
 */
class BootGuard {

  private static final String TAG = "SkeletonBootGuard";

  static void log(String msg) {
    logInfo(msg);
  }

  /**
   * Prefers targetActivity, so for an activity-alias launcher entry the real activity's name is
   * returned, matching the class seen in lifecycle callbacks.
   */
  private static String getTargetActivityName(ResolveInfo resolveInfo) {
    // 获取 Launcher 入口对应的 Activity name
    if (resolveInfo == null || resolveInfo.activityInfo == null) {
      return null;
    }
    if (!TextUtils.isEmpty(resolveInfo.activityInfo.targetActivity)) {
      return resolveInfo.activityInfo.targetActivity;
    }
    return resolveInfo.activityInfo.name;
  }

  /**
   * Any Throwable during the lookup falls back to the fixed name "default".
   */
  private static String getVersionName(Context context) {
    PackageManager manager = context.getPackageManager();
    String versionName;
    try {
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      versionName = info.versionName;
    } catch (Throwable ignore) {
      versionName = "default";
    }
    return versionName;
  }

  private static void logInfo(String msg) {
    Log.i(TAG, msg);
  }

  /**
   * 初始化 {@link Doctor}
   */
  public static void initDoctor(Context context) {
    configureDoctor(context);
  }

  private static void configureDoctor(Context context) {
    // Doctor data lives under a private app directory, one subdirectory per version name, so each
    // app version keeps its own files.
    File dir = context.getDir("doctor2", Context.MODE_PRIVATE);
    // The last argument is true when the current process name differs from the package name, that
    // is, outside the main process.
    Doctor.install(
        context,
        new File(dir, getVersionName(context)),
        !TextUtils.equals(context.getPackageName(), BayUtilMisc.getProcessName(context))
    );
  }

  @SuppressLint("RestrictedApi")
  public static void startHomeDiagnose(final Application application) {
    try {
      ResolveInfo resolveInfo = application.getPackageManager()
          .resolveActivity(LaunchIntentFactory.create(application), 0);
      final String homeActName = getTargetActivityName(resolveInfo);
      if (TextUtils.isEmpty(homeActName)) {
        throw new IllegalStateException("query home activity failed");
      }

      Doctor.start();

      application.registerActivityLifecycleCallbacks(
          new HomeActivityWatcher(application, homeActName));
    } catch (Throwable throwable) {
      if (CoreHttpInitializer.isDebug()) {
        throw throwable;
      }
    }
  }

  private static class HomeActivityWatcher implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final String homeActivityName;
    /**
     * Null until the first onActivityCreated; then true only if that first activity is the splash
     * activity, and never changed afterwards.
     */
    Boolean isStandardBoot;

    public HomeActivityWatcher(Application application, String homeActivityName) {
      this.application = application;
      this.homeActivityName = homeActivityName;
    }

    /**
     * Unregisters before stopping, so later resumes cannot finish again; a timeout of zero or less
     * stops Doctor at once, otherwise after that many seconds. Example: the home path passes 2, so
     * stop and fix run about two seconds after the home activity resumes.
     */
    private void finishDiagnose(
        String reason, boolean fixDoctor, int autoStopTimeout) {
      log("finish diagnose, reason: " + reason);

      BootGuard.HomeActivityWatcher watcher = this;
      application.unregisterActivityLifecycleCallbacks(watcher);

      if (autoStopTimeout <= 0) {
        // 直接释放
        finishDoctor(fixDoctor);
        return;
      }

      // 延迟 autoStopTimeout 秒后再结束诊断
      rx.Observable.timer(autoStopTimeout, TimeUnit.SECONDS)
          .subscribeOn(rx.schedulers.Schedulers.computation())
          .observeOn(SchedulerProvider.callbackScheduler())
          .subscribe(new Subscriber<Long>() {
            @Override
            public void onNext(Long o) {
            }

            @Override
            public void onCompleted() {
              finishDoctor(fixDoctor);
            }

            @Override
            public void onError(Throwable e) {
              finishDoctor(fixDoctor);
            }
          });
    }

    /**
     * stop always runs before the optional fix.
     */
    private void finishDoctor(boolean fixDoctor) {
      Doctor.stop();
      if (fixDoctor) {
        Doctor.fix();
      }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
      // 获取进入首页的姿势是否标准
      if (isStandardBoot == null) {
        // Compares the canonical class name with a fixed string, and only for the first created
        // activity.
        isStandardBoot = TextUtils.equals(
            activity.getClass().getCanonicalName(),
            // 无法直接引用，解耦
            "com.solvilix.core.splash.SplashActivity");
      }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
      // The splash check runs before the home check, so after a non-standard boot even resuming
      // the home activity ends the diagnosis without fix; while still null, the home check
      // proceeds.
      if (isStandardBoot != null && !isStandardBoot) {
        // 非标准启动（首个页面不是闪屏页），取消首页诊断
        finishDiagnose("non-standard boot", false, -1);
        return;
      }

      if (TextUtils.equals(
          activity.getClass().getCanonicalName(),
          this.homeActivityName)) {
        // 首页已渲染，结束首页诊断
        finishDiagnose("home activity has been rendered", true, 2);
      }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity,
        @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
  }
}
