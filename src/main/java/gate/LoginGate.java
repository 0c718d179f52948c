package gate;

import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.CacheDirUtils;

/**
 * Whether an action of the reading screens needs the user to sign in first.
 */
public class LoginGate {

    /** True while no user is signed in. */
    public static boolean isRequired() {
        return !CacheDirUtils.isLogin(AppContext.get());
    }
}
