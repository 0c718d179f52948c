package loginui;

import android.content.Context;
import android.view.View;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * An app view on the one-click login page, with the page's look in both orientations: primaryConfig
 * for portrait, secondaryConfig for landscape. Subclasses make the view and set the page's texts.
 */
public abstract class LoginViewBase<L> {
    protected final L listener;
    public final ShanYanUIConfig.Builder primaryConfig = new ShanYanUIConfig.Builder();
    public final ShanYanUIConfig.Builder secondaryConfig = new ShanYanUIConfig.Builder();
    private final Context context;

    protected LoginViewBase(Context context, L listener) {
        this.context = context;
        this.listener = listener;
    }

    protected abstract View createView(Context activity);

    /** Gives the next login page its look, with this view on it in each orientation. */
    public void install() {
        primaryConfig.addCustomView(createView(context), false, false, null);
        secondaryConfig.addCustomView(createView(context), false, false, null);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(primaryConfig.build(), secondaryConfig.build());
    }
}
