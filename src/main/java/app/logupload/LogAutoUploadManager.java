/*
 * Runs the on-demand log upload for a logged-in user. It fetches the server-side upload option
 * and, only when that option is on, pairs a media token with a newly created log zip, uploads the
 * file, reports the token key to KibLogClient, and finally deletes the option on the server. The
 * whole chain runs on the io scheduler, and any error in it goes to sendFailLog as an error_msg
 * report. Cold-start calls go through checkLogAutoUpload, which is skipped once the static flag is
 * set. Hot-start calls always run and never set the flag.
 */
package app.logupload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.common.model.MediaToken;
import com.solvilix.biz.common.utils.AliYunClientUtil;
import com.solvilix.biz.log.LogUploadOption;
import com.solvilix.tools.logger.common.api.KibLogApi;

import java.io.File;

import kiblog.KibLogClient;
import locator.ServiceLocator;
import logfile.LogFileFactory;
import log.Logger;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.functions.Func1;
import rx.functions.Func2;
import token.MediaTokenApi;

/*
* 日志自动上传管理器
* app启动时查看是否开启主动捞日志开关，如果有开启
* 获取oss token和日志文件，上传到阿里云oss，并且发送通知到kiblog
* */
public class LogAutoUploadManager {
    /**
     * Set on the first onNext of a cold-start check and never cleared in this class, so it lasts
     * for the process; hot-start checks ignore it.
     */
    private static boolean logAutoUploadChecked;

    /**
     * Package-level entry that forwards the error message to sendFailLog; the chain's onError uses
     * it.
     */
    static void reportFailure(Context context, String fail) {
        sendFailLog(context, fail);
    }

    /*
    * 如果打开主动捞日志开关，把日志文件上传
    * 冷启动时检查，上传成功后做一个标记，之后再调用直接返回
    * */
    public static void checkLogAutoUpload(Context context) {
        // The flag is only set after the asynchronous chain emits, so two cold-start calls made
        // before that both start a full check.
        if (logAutoUploadChecked) {
            Logger.debug("LogAutoUploadManager", "checkLogAutoUpload: already checked, return");
            return;
        }
        checkLogAutoUploadInternal(context, true);
    }

    /*
    * 热启动时触发的日志上传检查（不受flag 防重入机制影响）
    * */
    public static void checkLogAutoUploadForHotStart(Context context) {
        Logger.debug("LogAutoUploadManager", "checkLogAutoUploadForHotStart: start hot startup log upload check");
        checkLogAutoUploadInternal(context, false);
    }

    /**
     * Returns right after subscribing; all network and file work happens later on io threads.
     */
    private static void checkLogAutoUploadInternal(Context context, boolean setCheckedFlag) {
        /*
        * 如果没登陆，return
        * */
        Context appContext = context.getApplicationContext();
        if (!CacheDirUtils.isLogin(context)) {
            Logger.debug("LogAutoUploadManager", "checkLogAutoUploadInternal: user not login, return");
            return;
        }
        // The repository singleton is built from the application context on first use, so later
        // contexts passed here are not used by it.
        LogUploadOptionRepository.getInstance(appContext).fetchUploadOption()
                .flatMap(new Func1<LogUploadOption, Observable<?>>() {
                    @Override
                    public Observable<?> call(LogUploadOption logUploadOption) {
                        if (!logUploadOption.uploadOption) {
                            Logger.debug("LogAutoUploadManager", "checkLogAutoUploadInternal: no need to upload log, return");
                            // Emitting null still reaches onNext, so a cold-start check whose
                            // option is off also sets the flag and won't check again in this
                            // process.
                            return Observable.just(null);
                        }
                        // zip waits for both the token and the created file and pairs them; if
                        // either source errors, the whole chain goes to onError and nothing is
                        // uploaded.
                        return Observable.zip(ServiceLocator.getInstance().getService(MediaTokenApi.class).getToken(context),
                                LogFileFactory.create(context).createFile("feedback-log", "zip"),
                                new Func2<MediaToken, File, UploadItem>() {
                                    @Override
                                    public UploadItem call(MediaToken mediaToken, File file) {
                                        return new UploadItem(mediaToken, file);
                                    }
                                }
                                )
                                .flatMap(new Func1<UploadItem, Observable<UploadItem>>() {
                                    @Override
                                    public Observable<UploadItem> call(UploadItem uploadItem) {
                                        // uploadLog blocks the io thread for up to three attempts
                                        // before it emits the item or an error.
                                        return uploadLog(context, uploadItem);
                                    }
                                })
                                .flatMap(new Func1<UploadItem, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(UploadItem uploadItem) {
                                        Logger.debug("LogAutoUploadManager", "send log to kiblog");
                                        KibLogApi.LogData logData = new KibLogApi.LogData();
                                        logData.biz = "arch";
                                        logData.action = "auto_upload_log";
                                        logData.data = new JsonObject();
                                        // oss_url carries the token's key, the same value
                                        // uploadLog logs as the upload key.
                                        logData.data.addProperty("oss_url", uploadItem.token.key);
                                        logData.data.addProperty("app_name", context.getPackageName());
                                        logData.data.addProperty("app_version", getAppVersion(context));
                                        logData.data.addProperty("os_version", Build.VERSION.RELEASE);
                                        return KibLogClient.getInstance(context).sendLog(logData);
                                    }
                                })
                                .flatMap(new Func1<Object, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Object o) {
                                        Logger.debug("LogAutoUploadManager", "delete upload option");
                                        // The option is cleared only after the upload and the
                                        // report both succeed; on any earlier error it stays, so a
                                        // later check can try again.
                                        return LogUploadOptionRepository.getInstance(context).deleteUploadOption();
                                    }
                                });

                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("LogAutoUploadManager", "onError: "+e.getMessage());
                        // Failures are reported by message only; the flag stays unset, so the next
                        // cold-start call checks again.
                        LogAutoUploadManager.reportFailure(context, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        // 仅从 App 冷启动进来的检查需要设置标记
                        // 热启动流程只负责本轮上传，不设置标记
                        if (setCheckedFlag) {
                            Logger.debug("LogAutoUploadManager", "set sIsLogAutoUploadChecked to true");
                            logAutoUploadChecked = true;
                        } else {
                            Logger.debug("LogAutoUploadManager", "hot startup log upload completed, not setting checked flag");
                        }
                    }
                });
    }

    /**
     * Falls back to "unknown" when the package lookup throws.
     */
    private static String getAppVersion(Context context) {
        String result  = "unknown";
        try {
            PackageManager packageManager = context.getPackageManager();
            result = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Uses the same biz and action as the success report but sends error_msg instead of oss_url;
     * it is sent once on the io scheduler, and a failed send is only logged.
     */
    private static void sendFailLog(Context context, String fail) {
        KibLogApi.LogData logData = new KibLogApi.LogData();
        logData.biz = "arch";
        logData.action = "auto_upload_log";
        logData.data = new JsonObject();
        logData.data.addProperty("error_msg", fail);
        logData.data.addProperty("app_name", context.getPackageName());
        logData.data.addProperty("app_version", getAppVersion(context));
        logData.data.addProperty("os_version", Build.VERSION.RELEASE);
        KibLogClient.getInstance(context).sendLog(logData)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onNext(JsonElement o) {
                        Logger.debug("LogAutoUploadManager", "sendFailLog: send fail log to kiblog success");
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.error("LogAutoUploadManager", "sendFailLog: send fail log to kiblog failed");
                    }
                });
    }

    /**
     * Wraps the blocking upload in an Observable that runs on the subscribing thread. Attempts
     * repeat at once with no delay: failures raise retry to 1, then 2, then 3, and the third
     * failure passes that exception to onError, so upload is called at most three times; the first
     * success emits the item and completes.
     */
    private static Observable<UploadItem> uploadLog(final Context appContext, final UploadItem item) {
        return Observable.create(new Observable.OnSubscribe<UploadItem>() {
            // 同步上传日志到阿里云oss，失败时最多尝试3次
            @Override
            public void call(Subscriber<? super UploadItem> subscriber) {
                subscriber.onStart();
                    int retry = 0;
                    while (true) {
                        try {
                            Logger.debug("LogAutoUploadManager","uploadLog: upload log to aliyun, key is "+item.token.key);
                            AliYunClientUtil.upload(appContext, item.token, item.file.getAbsolutePath());
                            Logger.debug("LogAutoUploadManager", "uploadLog: upload log to aliyun success");
                            subscriber.onNext(item);
                            subscriber.onCompleted();
                            break;
                        } catch (Exception e) {
                            retry++;
                            Logger.error("LogAutoUploadManager", "uploadLog: upload log to aliyun failed, retry "+retry);
                            if (retry >= 3) {
                                subscriber.onError(e);
                                break;
                            }
                        }
                    }
            }
        });
    }


    /**
     * Pairs the token and file produced by zip so the later steps receive both.
     */
    private static class UploadItem {
        MediaToken token;
        File file;

        public UploadItem(MediaToken token, File file) {
            this.token = token;
            this.file = file;
        }
    }
}
