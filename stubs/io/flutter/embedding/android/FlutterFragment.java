package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.renderer.FlutterUiDisplayListener;

/**
 * Stand-in for Flutter's FlutterFragment (the Flutter embedding is not served by a Maven
 * registry). As the real one, it makes its engine when attached, attaches the engine to the
 * activity, lets a FlutterEngineConfigurator activity set it up, and hands the activity's events
 * to the engine's plugins. No Dart runs here: its view is an empty surface, which counts as the
 * first frame once the fragment has started.
 */
public class FlutterFragment extends Fragment {
    private static final String PLUGIN_STATE = "plugins";

    private FlutterEngine flutterEngine;
    private boolean uiDisplayed;

    public static NewEngineFragmentBuilder withNewEngine() {
        return new NewEngineFragmentBuilder();
    }

    /** Builds a FlutterFragment that makes an engine of its own. */
    public static class NewEngineFragmentBuilder {

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            return (T) new FlutterFragment();
        }
    }

    @Nullable
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        FragmentActivity activity = requireActivity();
        flutterEngine = new FlutterEngine(context);
        flutterEngine.getActivityControlSurface().attachToActivity(activity, getLifecycle());
        if (activity instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) activity).configureFlutterEngine(flutterEngine);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine.getActivityControlSurface().onRestoreInstanceState(
                savedInstanceState == null ? null : savedInstanceState.getBundle(PLUGIN_STATE));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return new FrameLayout(requireContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!uiDisplayed) {
            uiDisplayed = true;
            if (getActivity() instanceof FlutterUiDisplayListener) {
                ((FlutterUiDisplayListener) getActivity()).onFlutterUiDisplayed();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (uiDisplayed) {
            uiDisplayed = false;
            if (getActivity() instanceof FlutterUiDisplayListener) {
                ((FlutterUiDisplayListener) getActivity()).onFlutterUiNoLongerDisplayed();
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle pluginState = new Bundle();
        flutterEngine.getActivityControlSurface().onSaveInstanceState(pluginState);
        outState.putBundle(PLUGIN_STATE, pluginState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof FlutterEngineConfigurator) {
            ((FlutterEngineConfigurator) getActivity()).cleanUpFlutterEngine(flutterEngine);
        }
        flutterEngine.getActivityControlSurface().detachFromActivity();
        flutterEngine.destroy();
        flutterEngine = null;
    }

    /** The real one lays out the system bars for the Flutter UI; there is none here. */
    public void onPostResume() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onNewIntent(@NonNull Intent intent) {
        flutterEngine.getActivityControlSurface().onNewIntent(intent);
    }

    /**
     * The real one asks the Dart navigator to pop its route; with no Dart here the page has only
     * its first route, and popping that closes the activity, as Flutter's system navigator does.
     */
    public void onBackPressed() {
        requireActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }

    /** The real one tells the plugins that listen for it; none does here. */
    public void onUserLeaveHint() {
    }

    /** The real one tells Dart to free memory; no Dart runs here. */
    public void onTrimMemory(int level) {
    }
}
