/*
 * Keeps A/B test group assignments in shared preferences, one entry per test id and user key. The
 * refresh methods request a plan from AbTestApi on the IO scheduler and write its userTestPlan to
 * the cache on the main thread, so a later loadPlan returns it. fetchPlan hands the value straight
 * to the caller without caching it.
 */
package abtest;

import android.content.Context;
import android.text.TextUtils;

import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.codetime.common.model.AbTestPlan;

import app.storage.SharedPrefs;

import rx.Observable;
import rx.schedulers.Schedulers;

import scheduling.SchedulerProvider;

import rx.functions.Func1;

/**
 * abtest 分组方案包装类，负责处理sharedPrefs存取
 */
public class AbTestStore {

  /**
   * 根据抽签id获取缓存的分组
   *
   * @param testId abtest 抽签id
   */
  public static String loadPlan(Context context, String testId, String defaultValue) {
    // Returns defaultValue when nothing is saved yet for this test and user, for example before
    // the first successful refresh.
    return SharedPrefs.getString(context, buildCacheKey(context, testId), defaultValue);
  }

  /**
   * No scheduler is set here, so the caller decides where the request runs.
   */
  public static Observable<String> fetchPlan(Context context, String testId, final String defaultValue) {
    return AbTestApi.getInstance(context)
            .fetchTestPlan(testId)
            .map(new Func1<AbTestPlan, String>() {
              @Override
              public String call(AbTestPlan abTestPlan) {
                return abTestPlan.userTestPlan;
              }
            })
            .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
              // Any error, including one thrown while reading userTestPlan in the map step,
              // becomes a single emission of defaultValue, so subscribers never get onError.
              @Override
              public Observable<? extends String> call(Throwable throwable) {
                return Observable.just(defaultValue);
              }
            });
  }

  /**
   * Appending the user key keeps the assignments of different users apart on one device.
   */
  private static String buildCacheKey(Context context, String testId) {
    return "key_ab_test" + testId + CacheDirUtils.getUserKey(context);
  }

  public static void savePlan(Context context, String testId, String plan) {
    SharedPrefs.putString(context, buildCacheKey(context, testId), plan);
  }

  public static void refreshPlan(final Context context, final String testId) {
    // With a null default, a failed request leaves any cached plan untouched.
    refreshPlanWithDefault(context, testId, null);
  }

  public static void refreshPlanWithDefault(final Context context, final String testId, final String defaultValue) {
    AbTestApi.getInstance(context)
        .fetchTestPlan(testId)
        .subscribeOn(Schedulers.io())
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(SBRespController.create(context, new SBRespHandler<AbTestPlan>() {
          @Override
          public void onSuccess(AbTestPlan testPlan) {
            savePlan(context, testId, testPlan.userTestPlan);
          }

          @Override
          public void onFailure(Throwable e) {
            // Null or empty defaults are skipped, so a failure never overwrites an earlier plan
            // with nothing.
            if (!TextUtils.isEmpty(defaultValue)) {
              savePlan(context, testId, defaultValue);
            }
          }
        }));
  }
}
