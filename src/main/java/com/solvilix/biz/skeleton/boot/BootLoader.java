/*
 * Runs early process setup and coordinates registered BootModule instances through one shared
 * BootLoader. init prepares the core HTTP layer, hidden-API access and Doctor; modules are then
 * registered, and initModules runs each module's init and, if privacy was already accepted, its
 * privacy step. Two independent signals, privacy acceptance and OAID availability, arrive in
 * either order through initModules, onPrivacyAccepted or onOaidReady. Once both are set, the OAID
 * is handed to every module once, on a new thread.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.hiddenapi.HiddenApiCompat;

import core.CoreHttpInitializer;

import modules.BootModule;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 启动根逻辑。控制各个模块的初始化时机。
 */
public final class BootLoader {

  private static final BootLoader instance = new BootLoader();

  private final List<BootModule> bootModules = new ArrayList<>();

  /**
   * Both privacyAccepted and oaidReady must be true before dispatch; oaidDispatched keeps that
   * dispatch to one even when the two signals arrive on different threads together.
   */
  private final AtomicBoolean privacyAccepted = new AtomicBoolean(false);
  private final AtomicReference<String> oaid = new AtomicReference<>(null);
  private final AtomicBoolean oaidReady = new AtomicBoolean(false);
  private final AtomicBoolean oaidDispatched = new AtomicBoolean(false);

  @SuppressLint("RestrictedApi")
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static void init(Application app, Context context) {
    // 常规初始化
    CoreHttpInitializer.attach(context);
    CoreHttpInitializer.configure();
    CoreHttpInitializer.prepare();

    // 解隐藏非SDK接口
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      HiddenApiCompat.enable(context);
    }

    CoreHttpInitializer.install(context);

    BootGuard.initDoctor(context);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public static BootLoader getInstance() {
    return instance;
  }

  private static void notifyOaidReady(Application app, String oaid) {
    // 通知模块OAID可用
    for (BootModule module : instance.bootModules) {
      module.initWhenOAIDReady(app, oaid);
    }
  }

  /**
   * compareAndSet lets only the first caller that sees both flags set start the callback thread.
   * Example: onOaidReady before privacy acceptance does nothing, and the later onPrivacyAccepted
   * performs the dispatch.
   */
  private void dispatchOaidIfReady(Application app) {
    // 在隐私和OAID就绪的情况下，通知模块，这样模块可以拿到OAID
    String oaidValue = this.oaid.get();
    if (this.privacyAccepted.get()
        && this.oaidReady.get()
        && this.oaidDispatched.compareAndSet(false, true)) {
      new Thread(
          () -> notifyOaidReady(app, oaidValue),
          "OAID-Init-Callback"
      ).start();
    }
  }

  @Nullable
  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public <T extends BootModule> T getModule(Class<T> requiredType) {
    // 返回已注册的、指定类型的模块
    for (BootModule module : this.bootModules) {
      if (requiredType.isInstance(module)) {
        return (T) module;
      }
    }
    return null;
  }

  /**
   * Replaces the first registered module that is an instance of the new module's runtime class,
   * keeping its position, or else appends; list order is the order initModules runs modules in.
   * Returns this for chaining.
   */
  public BootLoader registerModule(BootModule module) {
    // 注册模块；同类型的模块会被替换
    //noinspection unchecked
    Class<BootModule> moduleClass = (Class<BootModule>) module.getClass();
    for (int i = 0; i < this.bootModules.size(); i++) {
      if (moduleClass.isInstance(this.bootModules.get(i))) {
        this.bootModules.set(i, module);
        return this;
      }
    }
    this.bootModules.add(module);
    return this;
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void initModules(Application application) {
    // 初始化模块
    final boolean privacyAccepted = privacy.PrivacyState.isAccepted(application);
    for (BootModule module : this.instance.bootModules) {
      module.init(application);
      // 如果用户已经接受隐私，那么直接初始化与隐私有关的内容
      if (privacyAccepted) {
        module.initWhenPrivacyAccepted(application);
      }
    }
    if (privacyAccepted) {
      // 已经接受过隐私，置相应变量
      this.privacyAccepted.set(true);
      dispatchOaidIfReady(application);
    }
  }

  /**
   * The value is stored before the ready flag is set, and dispatch waits for privacy acceptance.
   */
  public void onOaidReady(Application app, String oaid) {
    // 可选：获取OAID
    this.oaid.set(oaid);
    this.oaidReady.set(true);
    dispatchOaidIfReady(app);
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY)
  public void onPrivacyAccepted(Application app) {
    // 可选：接受隐私，初始化与隐私有关内容
    for (final BootModule module : this.instance.bootModules) {
      module.initWhenPrivacyAccepted(app);
    }
    // 置相应变量
    this.privacyAccepted.set(true);
    dispatchOaidIfReady(app);
  }

}
