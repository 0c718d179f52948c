/*
 * Centered progress dialog with an optional message; showMessage and showWithDim update the text
 * and show the dialog if it is not already showing. showWithDim can turn the background dim off
 * and later restore the dim amount it saved.
 */
package app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.commons.lang.StringUtils;

import resources.Dimens;
import resources.Ids;
import resources.Layouts;
import resources.Styles;

public class ProgressDialog extends Dialog {
    private Context context;
    private TextView messageView;
    /**
     * -1 means nothing is saved yet; the first showWithDim call with dim false stores the window's
     * current amount here.
     */
    private float savedDimAmount = -1;

    public ProgressDialog(Context context) {
        super(context, Styles.BizCommonSolvilixBase_ProgressDialog);
        this.context = context;
        this.setContentView(Layouts.biz_common_solvilix_progress_dialog);
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        messageView = (TextView) findViewById(Ids.msg);
    }

    private void updateMessage(String message) {
        if (message != null && message.length() > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) messageView.getLayoutParams();
            lp.leftMargin = (int) context.getResources().getDimension(Dimens.margin5);
            messageView.setText(message);
        }
    }

    public void showMessage(String message) {
        // A blank message, such as only spaces, keeps whatever text was shown before.
        if (StringUtils.isNotBlank(message)) updateMessage(message);
        if (!this.isShowing()) {
            // Touches outside do not close the dialog, while setCancelable(true) still lets the
            // back key cancel it.
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(true);
            this.show();
        }
    }

    public void showWithDim(String message, boolean dim) {
        if (!dim) {
            if (savedDimAmount < 0) savedDimAmount = getWindow().getAttributes().dimAmount;
            getWindow().setDimAmount(0);
        } else if (savedDimAmount > 0) {
            getWindow().setDimAmount(savedDimAmount);
        }
        showMessage(message);
    }
}
