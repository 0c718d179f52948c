/*
 * Sets up application startup by registering boot modules with the BootLoader and then installing
 * a crash logger. onConfigureBootLoader registers logging, networking, crash reporting and the
 * host module in every process. In the main process it adds the splash, checks the environment,
 * and if the check passes registers all the feature modules. onCreated runs afterwards: it wraps
 * the previous uncaught exception handler and then tells the host delegate that boot has finished.
 */
package com.solvilix.codetime.common;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solvilix.base.http.NetworkInitializer;
import com.solvilix.biz.account.user.AccountInitializer;
import com.solvilix.biz.account.user.sdk.login.LoginConfig;
import com.solvilix.biz.common.CommonConfigInitializer;
import com.solvilix.biz.common.CommonInitializer;
import com.solvilix.biz.conch.common.ConchInitializer;
import com.solvilix.biz.hotload.ui.HotLoadActivity;
import com.solvilix.biz.phoneme.common.PhonemeInitializer;
import com.solvilix.biz.quote.QuoteDataInitializer;
import com.solvilix.biz.quote.QuoteInitializer;
import com.solvilix.biz.shanyan.ShanyanInitializer;
import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.skeleton.boot.SkeletonApplication;
import com.solvilix.biz.web.WebInitializer;
import com.solvilix.biz.web.handler.link.LinkHandlerInitializer;
import com.solvilix.codetime.R;
import com.solvilix.codetime.boot.AdvertTrackInitializer;
import com.solvilix.codetime.boot.CodetimeSplash;
import com.solvilix.codetime.web.WebModuleInitializer;
import com.solvilix.core.apm.ApmModuleInitializer;
import com.solvilix.core.apm.CrashInitializer;
import com.solvilix.core.appupdate.AppUpdateInitializer;
import com.solvilix.kit.BayUtilMisc;
import com.solvilix.sdk.fly.verify.FlyVerifyInitializer;

import java.util.ArrayList;
import java.util.List;

import lifecycle.LifecycleInitializer;
import app.applet.AppletInitializer;
import app.logupload.StatsInitializer;
import app.torvono.TorvoNoView;
import infra.LogInitializer;
import infra.RouterInitializer;
import config.ConfigInitializer;
import oaid.OaidInitializer;
import audio.AudioConfig;
import audio.AudioInitializer;
import viewinit.ViewFactoryInitializer;
import sensors.SensorsInitializer;
import share.ShareInitializer;
import viewfactory.ViewFactory;
import sentry.SentryInitializer;
import apmconfig.SentryConfig;
import executor.ExecutorInitializer;
import plugin.PluginInitializer;
import link.LinkInitializer;
import appenv.AppEnvironment;
import wechat.WechatInitializer;
import runtime.RuntimeChecker;
import resource.ResourceInitializer;
import upload.UploadInitializer;
import cache.CacheInitializer;
import host.EnvChecker;
import host.HostInitializer;
import channel.ChannelReader;
import push.PushInitializer;
import tracker.TrackerInitializer;
import log.Logger;
import download.DownloadInitializer;
import feed.FeedInitializer;

@Keep
public class CodetimeSkeletonApp extends SkeletonApplication {

    private final CodetimeApplicationDelegate mHostDelegate;

    public CodetimeSkeletonApp(Application application, CodetimeApplicationDelegate hostDelegate) {
        super(application);
        mHostDelegate = hostDelegate;
    }

    @Override
    protected void onConfigureBootLoader(Application application, final BootLoader bootLoader) {
        // The main process has the same name as the package, so any other process of the app gives
        // false.
        boolean isMainProcess = TextUtils.equals(BayUtilMisc.getCurrentProcessName(application), application.getPackageName());
        // 日志模块
        bootLoader.registerModule(new LogInitializer("stable64"));
        // 网络库模块
        bootLoader.registerModule(new NetworkInitializer(NetworkInitializer.Companion
                .createDefaultNetworkConfig()
                .setIPv4First(), "com.solvilix.codetime"));

        // APM
        bootLoader.registerModule(new SentryInitializer("stable64", "https://YOUR_SENTRY_KEY@sentry.example/240",
                SentryConfig.sampleRate, SentryConfig.sampleRate));
        bootLoader.registerModule(new CrashInitializer());
        // Host Module
        bootLoader.registerModule(new HostInitializer(mHostDelegate, "stable64"));

        if (isMainProcess) {
            // The splash is registered before the environment check, so it is still present when
            // the check fails.
            bootLoader.registerModule(CodetimeSplash.createConfig(application));

            boolean isAbnormal = EnvChecker.isAbnormal(application);
            if (isAbnormal) {
                // An abnormal environment turns hot loading off, and the early return skips every
                // feature module below.
                HotLoadActivity.setHotLoadEnabled(false);
                return;
            }
        }

        // Other processes get none of the modules below and stop with the common set above.
        if (isMainProcess) {
            bootLoader.registerModule(new WebInitializer());
            bootLoader.registerModule(new CommonInitializer());
            bootLoader.registerModule(new CommonConfigInitializer());
            bootLoader.registerModule(new RouterInitializer());
            bootLoader.registerModule(new ExecutorInitializer(64));
            bootLoader.registerModule(new CacheInitializer());
            bootLoader.registerModule(new DownloadInitializer());
            // Push setup gets the distribution channel read from the application.
            bootLoader.registerModule(new PushInitializer(ChannelReader.getChannel(application), false));
            bootLoader.registerModule(new AppEnvironment("stable64", "示例应用", 2131689472));
            bootLoader.registerModule(new AppUpdateInitializer("stable64", "示例应用", 2131689472));
            // Analytics is registered only in non-debug builds.
            if (!RuntimeChecker.isDebug()) {
                bootLoader.registerModule(new SensorsInitializer("stable64", "https://sa.example/sa?project=codeTime", "codetime"));
            }
            // The listener passes the OAID result, possibly null, to the boot loader, which starts
            // the OAID-ready stage for the modules.
            bootLoader.registerModule(new OaidInitializer(new OaidInitializer.OaidListener() {
                @Override
                public void onResult(@Nullable String oaid) {
                    bootLoader.onOaidReady(application, oaid);
                }
            }));
            bootLoader.registerModule(new AccountInitializer(new LoginConfig.Builder("wechat_app_CODETIME", "WEIBO_OAUTH", "qq_codetime", "codetime").setThemeColor(-11170305).setBannerRes(R.drawable.bg_login_banner).setLayoutRes(2131558891).build()));
            bootLoader.registerModule(new TrackerInitializer("codetime"));
            bootLoader.registerModule(new UploadInitializer());
            bootLoader.registerModule(new ShanyanInitializer("YOUR_SHANYAN_APP_ID", "flash_codetime_android", true, -11170305));
            bootLoader.registerModule(new FlyVerifyInitializer("mob_codetime", -11170305));
            bootLoader.registerModule(new ShareInitializer("示例应用", "带你打开编程世界的大门", "https://images.example/storage_media_image/vryjyo/7d848e1ed4a9cc0cfafc2ccab2868c66.f8965bd33d568c08aac5aecfa18535b6.png?x-oss-process=image/format,jpg/quality,q_80"));
            bootLoader.registerModule(new QuoteInitializer());
            bootLoader.registerModule(new QuoteDataInitializer());
            bootLoader.registerModule(new AudioInitializer(new AudioConfig(), false));
            bootLoader.registerModule(new PhonemeInitializer());
            bootLoader.registerModule(new ConchInitializer());
            bootLoader.registerModule(new AppletInitializer());
            bootLoader.registerModule(new ResourceInitializer());
            bootLoader.registerModule(new WechatInitializer("wechat_app_CODETIME", "YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET"));
            bootLoader.registerModule(new PluginInitializer());
            bootLoader.registerModule(new LinkInitializer());
            bootLoader.registerModule(new FeedInitializer());
            bootLoader.registerModule(new ConfigInitializer());
            bootLoader.registerModule(new LinkHandlerInitializer());
            // The factory returns a list holding a single view made by
            // TorvoNoView.createDebugView.
            bootLoader.registerModule(new ViewFactoryInitializer(new ViewFactory() {
                @Override
                public List<View> createViews(LinearLayout parent) {
                    List<View> views = new ArrayList<>();
                    views.add(TorvoNoView.createDebugView(parent.getContext()));
                    return views;
                }
            }));
            // StatsInitializer is passed in wrapped by LifecycleInitializer, not registered on its
            // own.
            bootLoader.registerModule(new LifecycleInitializer(new StatsInitializer()));
            bootLoader.registerModule(new ApmModuleInitializer("stable64", false));
            // Registered after the OAID module and the account module, whose login response type
            // its init uses.
            bootLoader.registerModule(new AdvertTrackInitializer());
            bootLoader.registerModule(new WebModuleInitializer());
        }
    }

    @Override
    protected void onCreated(final Application application) {
        super.onCreated(application);
        // The existing handler is captured before replacement so that it can still be called.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // Every uncaught exception is logged with its thread, or "unknown" when the thread
                // is null.
                Logger.error("CodetimeUncaughtException", "thread: " + (t == null ? "unknown" : t.toString()), e);
                // Passing the exception on keeps the previous behaviour; with no earlier handler
                // the exception is only logged.
                if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
        // Called last, after the handler is installed, so the delegate's post-boot hook runs with
        // crash logging in place.
        mHostDelegate.dispatchPostBootloaderLoaded(application);
    }

}
