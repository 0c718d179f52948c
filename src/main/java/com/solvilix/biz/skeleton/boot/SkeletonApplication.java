/*
 * Drives startup for an application wrapper across its processes. When the base context is
 * attached, process-wide setup runs through BootLoader.init. In onCreate, the main process starts
 * home diagnosis, the subclass registers modules in onConfigureBootLoader, and the process kind
 * picks how modules start. Main and other processes run every module through initModules, while
 * the MemMan process runs only the MemMan and APM modules' init; each path ends with the onCreated
 * hook, and a restart process skips both setup steps.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import app.process.RestartProcessChecker;

import com.solvilix.biz.skeleton.boot.module.BayApmInitializer;
import com.solvilix.kit.BayUtilMisc;

import memman.MemManInitializer;

import modules.BootModule;

public abstract class SkeletonApplication extends BaseApplication {

  public SkeletonApplication(Application application) {
    super(application);
  }

  /**
   * Skips initModules, so no privacy step or OAID dispatch happens in this process; each of the
   * two modules is initialised only if registered.
   */
  private void handleMemManProcessModuleConfigured(Application application) {
    BootLoader bootLoader = BootLoader.getInstance();

    // 内存管理逻辑
    BootModule memMan = bootLoader.getModule(MemManInitializer.class);
    if (memMan != null) {
      memMan.init(application);
    }

    BootModule apm = bootLoader.getModule(BayApmInitializer.class);
    if (apm != null) {
      apm.init(application);
    }

    handleModuleLoaded(application);
  }

  private void handleMiscProcessModuleConfigured(Application application,
      BootLoader bootLoader) {
    // 初始化，会将需要初始化的模块初始化
    log("后台进程: " + BayUtilMisc.getProcessName(application)
        + " 被拉起, pid: " + Process.myPid());
    handleModuleConfiguredDefault(application, bootLoader);
  }

  @SuppressLint("RestrictedApi")
  private void handleMainProcessModuleConfigured(Application application,
      BootLoader bootLoader) {
    // 初始化，会将需要初始化的模块初始化
    log("主进程被拉起，pid: " + Process.myPid());
    handleModuleConfiguredDefault(application, bootLoader);
  }

  private void handleModuleConfigured(Application application, BootLoader bootLoader) {
    // The main process is the one whose name equals the package name, and it is checked before the
    // MemMan process test.
    boolean isMainProcess = TextUtils.equals(
        application.getPackageName(),
        BayUtilMisc.getProcessName(application));

    if (isMainProcess) {
      handleMainProcessModuleConfigured(application, bootLoader);
    } else if (com.solvilix.lib.mm.MemMan.isMemManProcess(application)) {
      handleMemManProcessModuleConfigured(application);
    } else {
      handleMiscProcessModuleConfigured(application, bootLoader);
    }
  }

  private void handleModuleConfiguredDefault(Application application, BootLoader bootLoader) {
    // 初始化，会将需要初始化的模块初始化
    bootLoader.initModules(application);
    handleModuleLoaded(application);
  }

  private void handleModuleLoaded(Application application) {
    onCreated(application);
  }

  private static void log(String msg) {
    Log.i("SkeletonApplication", msg);
  }

  @SuppressLint("RestrictedApi")
  private void startDiagnose(Application application) {
    String processName = BayUtilMisc.getProcessName(application);
    if (!TextUtils.equals(processName, application.getPackageName())) {
      return;
    }

    BootGuard.startHomeDiagnose(application);
  }

  @Override
  public final void onBaseContextAttached(Context base) {
    super.onBaseContextAttached(base);

    if (RestartProcessChecker.isRestartProcess(base)) {
      return;
    }

    BootLoader.init(getApplication(), base);
  }

  @Override
  public final void onCreate() {
    super.onCreate();

    Application app = getApplication();
    if (RestartProcessChecker.isRestartProcess(app)) {
      return;
    }
    // 启动诊断
    startDiagnose(app);
    BootLoader bootLoader = BootLoader.getInstance();

    // 配置启动流程
    onConfigureBootLoader(app, bootLoader);

    // 加载外部模块
    handleModuleConfigured(app, bootLoader);
  }

  /**
   * Subclasses register modules on bootLoader here; it runs once per onCreate, before any module
   * init.
   */
  protected abstract void onConfigureBootLoader(Application app, BootLoader bootLoader);

  /**
   * Called after module init for the current process has finished, on every process path.
   */
  protected void onCreated(Application app) {
    // 模块加载完成后回调，子类可覆盖
  }

}
