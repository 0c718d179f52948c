package util;

import android.app.Activity;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.account.AccountService;
import locator.ServiceLocator;

/**
 * View set-up shared by the login screens: the input cursor and the agreement text.
 */
public class ViewUtils {
    public static final String AGREEMENT_URL = "https://web.app.example/codetime/app/user-agreement";
    public static final String PRIVACY_URL = "https://web.app.example/codetime/app/privacy-policy";
    private static final int LINK_COLOR = 0xFF558DFF;

    /** Sets the input's cursor; Android before 10 has no call for it and keeps its own. */
    public static void setCursorDrawable(EditText editText, android.graphics.drawable.Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && drawable != null) {
            editText.setTextCursorDrawable(drawable);
        }
    }

    /** "我已阅读并同意《用户使用协议》和《隐私政策》", each title opening its page. */
    public static void setupAgreementText(Activity activity, TextView textView) {
        textView.setText(agreementText(activity, "我已阅读并同意", LINK_COLOR));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The lead text followed by the two agreement titles, as links in the given colour. */
    public static CharSequence agreementText(Activity activity, String lead, int linkColor) {
        SpannableStringBuilder text = new SpannableStringBuilder(lead);
        appendLink(text, activity, "《用户使用协议》", AGREEMENT_URL, linkColor);
        text.append("和");
        appendLink(text, activity, "《隐私政策》", PRIVACY_URL, linkColor);
        return text;
    }

    private static void appendLink(SpannableStringBuilder text, final Activity activity, final String title,
                                   final String url, final int color) {
        int start = text.length();
        text.append(title);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AccountService account = ServiceLocator.getInstance().getService(AccountService.class);
                activity.startActivity(account.createWebIntent(activity, title, url));
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(color);
                paint.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
