package loginflow;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import util.ViewUtils;

/**
 * Asks the user to agree to the user agreement and the privacy policy before a login goes on.
 */
public class AgreementDialog {

    /** Agreeing calls onAgree; declining or closing the dialog calls onDisagree. */
    public interface Callback {
        void onDisagree();

        void onAgree();
    }

    /** The agreement titles are links in linkColor; the agree button is in buttonColor. */
    public static void show(Activity activity, final Callback callback, int linkColor, int buttonColor) {
        final boolean[] agreed = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(ViewUtils.agreementText(activity, "请阅读并同意", linkColor))
                .setNegativeButton("不同意", null)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreed[0] = true;
                        callback.onAgree();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!agreed[0]) {
                            callback.onDisagree();
                        }
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null) {
            message.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
