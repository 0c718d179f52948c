/*
 * Hosts a Flutter UI inside a native activity. In onCreate it attaches a FlutterFragment that runs
 * its own new engine. As FlutterEngineConfigurator, the activity registers the generated plugins
 * and fills the bridge plugin's env from the launching intent. Callers build that intent with
 * createIntent, which flattens an env map into two parallel string lists that
 * configureFlutterEngine pairs back by index. Lifecycle, permission, result, new-intent and back
 * events are forwarded to the fragment, and some of them also to a share handler built during
 * configuration. While the activity is started it is registered on EventBus, so the share and
 * web-view events from the Flutter channels reach the onEventMainThread handlers.
 */
package com.solvilix.solvilix_flutter_plugin_core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import utils.UrlOpener;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterShareChannel;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterWebViewChannel;

import io.flutter.embedding.android.FlutterEngineConfigurator;
import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

import java.util.ArrayList;
import java.util.Map;

import bus.EventBus;

public class BayFlutterActivity extends BizActivity implements
        FlutterEngineConfigurator, FlutterUiDisplayListener {

    /**
     * Either found by the "flutter_fragment" tag or created in onCreate. Every forwarding method
     * and getFlutterPlugin dereference it, so they assume onCreate has already run.
     */
    private FlutterFragment flutterFragment;
    /**
     * Set in configureFlutterEngine, not in onCreate. onNewIntent, onActivityResult, onDestroy and
     * the share event handler use it without a null check.
     */
    private BayFlutterShareChannel.ShareChannelHandler shareHandler;
    /**
     * Its stage calls mark create, configure, start, resume and first UI display. Its trace id,
     * when present, is passed to Dart as trace_id.
     */
    private FlutterTracer tracer;

    public BayFlutterActivity() {
        MethodTrace.enter(12397);
        tracer = new FlutterTracer();
        MethodTrace.exit(12397);
    }

    /**
     * Stores env as two parallel list extras instead of a map extra. With a null env both lists
     * are empty, so the receiver still gets non-null lists. For example, {"a":"1","b":"2"} gives
     * keys [a,b] and values [1,2], in the map's iteration order.
     */
    public static Intent createIntent(Context context, String dartEntrance, Map<String, String> env) {
        MethodTrace.enter(12421);
        Intent intent = new Intent(context, BayFlutterActivity.class);
        intent.putExtra("KEY_FLUTTER_DART_ENTRANCE", dartEntrance);
        final ArrayList<String> keyList = new ArrayList<>();
        final ArrayList<String> valueList = new ArrayList<>();
        if (env != null) {
            for (Map.Entry<String, String> entry : env.entrySet()) {
                keyList.add(entry.getKey());
                valueList.add(entry.getValue());
            }
        }
        intent.putStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST", keyList);
        intent.putStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST", valueList);
        MethodTrace.exit(12421);
        return intent;
    }

    /**
     * Looks up the bridge plugin in the fragment engine's plugin registry. Callers dereference the
     * result without a null check, so configureFlutterEngine must already have registered the
     * plugins.
     */
    private FlutterBridgePlugin getFlutterPlugin() {
        MethodTrace.enter(12417);
        FlutterBridgePlugin flutterBridgePlugin = (FlutterBridgePlugin) flutterFragment.getFlutterEngine()
                .getPlugins()
                .get(FlutterBridgePlugin.class);
        MethodTrace.exit(12417);
        return flutterBridgePlugin;
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        MethodTrace.enter(12398);
        tracer.onConfigureEnter();
        tracer.beginConfigure();
        // If the intent lacks this extra, this is null, and null is what gets passed to putEnv
        // below.
        String dartEntrance = getIntent().getStringExtra("KEY_FLUTTER_DART_ENTRANCE");
        getApplicationContext();
        shareHandler = BayFlutterShareChannel.create(this);
        // The plugins must be registered first, because the bridge plugin is fetched from the
        // engine's registry on the next line.
        GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
        final FlutterBridgePlugin bridgePlugin = (FlutterBridgePlugin) flutterEngine.getPlugins().get(FlutterBridgePlugin.class);
        bridgePlugin.putEnv("dart_entrance", dartEntrance);
        // The two lists are paired by index. The loop runs over the key count, so it expects the
        // equal-length lists that createIntent produces.
        final ArrayList<String> envKeys = getIntent().getStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST");
        final ArrayList<String> envValues = getIntent().getStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST");
        if (envKeys != null && envValues != null) {
            for (int i = 0; i < envKeys.size(); i++) {
                bridgePlugin.putEnv(envKeys.get(i), envValues.get(i));
            }
        }
        // trace_id is added only when the tracer id is neither null nor empty.
        if (!TextUtils.isEmpty(tracer.getTraceId())) {
            bridgePlugin.putEnv("trace_id", tracer.getTraceId());
        }
        tracer.endConfigure();
        tracer.onConfigureExit();
        MethodTrace.exit(12398);
    }

    @Override
    public void cleanUpFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        MethodTrace.enter(12399);
        MethodTrace.exit(12399);
    }

    @Override
    public void onFlutterUiDisplayed() {
        MethodTrace.enter(12400);
        // FlutterFragment reports the first displayed frame to its host activity because this
        // class implements FlutterUiDisplayListener; that report closes the trace.
        tracer.onUiDisplayed();
        tracer.finishTrace();
        MethodTrace.exit(12400);
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
        MethodTrace.enter(12401);
        MethodTrace.exit(12401);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(12402);
        tracer.onCreateEnter();
        tracer.beginCreate();
        // The create stage opens before super.onCreate, so the base activity's own setup falls
        // inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_flutter_activity_main);
        // After a configuration change or a restore, the fragment manager already holds the
        // fragment under this tag, so it is reused. A new engine is built only when no fragment
        // exists.
        flutterFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            tracer.onFragmentCreate();
            flutterFragment = FlutterFragment.withNewEngine().build();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.root, flutterFragment, "flutter_fragment")
                    .commitNow();
        }
        tracer.onFragmentReady();
        // Hands the saved bundle to the bridge plugin's activity delegate; the bundle is null on a
        // fresh start.
        getFlutterPlugin().getActivityDelegate().restoreInstanceState(savedInstanceState);
        tracer.endCreate();
        MethodTrace.exit(12402);
    }

    @Override
    protected void onStart() {
        MethodTrace.enter(12403);
        tracer.onStartEnter();
        tracer.beginStart();
        super.onStart();
        // Paired with the unregister in onStop, so the onEventMainThread handlers are registered
        // only while the activity is started.
        EventBus.register(this);
        tracer.endStart();
        MethodTrace.exit(12403);
    }

    @Override
    protected void onResume() {
        MethodTrace.enter(12404);
        tracer.beginResume();
        super.onResume();
        tracer.endResume();
        MethodTrace.exit(12404);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(12405);
        super.onPause();
        MethodTrace.exit(12405);
    }

    @Override
    protected void onStop() {
        MethodTrace.enter(12406);
        EventBus.unregister(this);
        super.onStop();
        MethodTrace.exit(12406);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(12407);
        // Releases the share handler created in configureFlutterEngine before the base class tears
        // down.
        shareHandler.onDestroy();
        super.onDestroy();
        MethodTrace.exit(12407);
    }

    @Override
    protected void onPostResume() {
        MethodTrace.enter(12408);
        super.onPostResume();
        // FlutterFragment relies on its host to forward activity-only callbacks like this one, and
        // the permission, new-intent, back, result, leave-hint and trim-memory overrides below do
        // the same.
        flutterFragment.onPostResume();
        MethodTrace.exit(12408);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MethodTrace.enter(12409);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MethodTrace.exit(12409);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MethodTrace.enter(12410);
        super.onNewIntent(intent);
        flutterFragment.onNewIntent(intent);
        // The share handler gets the new intent after the fragment; onActivityResult forwards in
        // the same order.
        shareHandler.onNewIntent(intent);
        MethodTrace.exit(12410);
    }

    @Override
    public void onBackPressed() {
        MethodTrace.enter(12411);
        // 插件已处理返回键时不再交给 FlutterFragment
        final boolean backFlag = getFlutterPlugin().getActivityDelegate().handleBackPressed();
        if (backFlag) {
            MethodTrace.exit(12411);
            return;
        }
        // Reached only when the delegate declined the press; the fragment then passes the back
        // press on to the Flutter side.
        flutterFragment.onBackPressed();
        MethodTrace.exit(12411);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MethodTrace.enter(12412);
        super.onActivityResult(requestCode, resultCode, data);
        flutterFragment.onActivityResult(requestCode, resultCode, data);
        shareHandler.onActivityResult(requestCode, resultCode, data);
        MethodTrace.exit(12412);
    }

    @Override
    protected void onUserLeaveHint() {
        MethodTrace.enter(12413);
        super.onUserLeaveHint();
        flutterFragment.onUserLeaveHint();
        MethodTrace.exit(12413);
    }

    @Override
    public void onTrimMemory(int level) {
        MethodTrace.enter(12414);
        super.onTrimMemory(level);
        flutterFragment.onTrimMemory(level);
        MethodTrace.exit(12414);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        MethodTrace.enter(12415);
        // Nothing is added to outState here, so the delegate restore in onCreate sees only what
        // the base class and fragments saved.
        super.onSaveInstanceState(outState);
        MethodTrace.exit(12415);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        MethodTrace.enter(12416);
        super.onRestoreInstanceState(savedInstanceState);
        MethodTrace.exit(12416);
    }

    @Keep
    public void onEventMainThread(BayFlutterShareChannel.ExecuteEvent event) {
        MethodTrace.enter(12419);
        shareHandler.execute(event);
        MethodTrace.exit(12419);
    }

    @Keep
    public void onEventMainThread(BayFlutterWebViewChannel.FlutterWebViewEvent event) {
        MethodTrace.enter(12418);
        UrlOpener.open(this, event.url);
        MethodTrace.exit(12418);
    }
}
