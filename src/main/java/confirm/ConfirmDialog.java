/*
 * Inflates a data-bound layout and fills its title, description and two buttons from a Config. The
 * layout is wrapped in a Dialog whose window background is made transparent, so the layout's own
 * shape shows. The buttons only call the listener, passing this object; closing the dialog is up
 * to the listener through dismiss.
 */
package confirm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.reading.databinding.BizReadingDialogConfirmBinding;

/**
 * A centred two-button dialog: title, description, cancel on the left and confirm on the right,
 * each text in its own colour.
 */
public class ConfirmDialog {
    private final Dialog dialog;

    public ConfirmDialog(Activity activity, Config config, ConfirmListener listener) {
        BizReadingDialogConfirmBinding binding = BizReadingDialogConfirmBinding.inflate(LayoutInflater.from(activity));
        binding.tvTitle.setText(config.title);
        // The colour fields are colour resource ids resolved by ContextCompat against the
        // activity, so they must be ids, not ARGB values.
        binding.tvTitle.setTextColor(ContextCompat.getColor(activity, config.titleColor));
        binding.tvContent.setText(config.description);
        binding.tvContent.setTextColor(ContextCompat.getColor(activity, config.descriptionColor));
        binding.btnLeft.setText(config.cancel);
        binding.btnLeft.setTextColor(ContextCompat.getColor(activity, config.cancelColor));
        binding.btnRight.setText(config.confirm);
        binding.btnRight.setTextColor(ContextCompat.getColor(activity, config.confirmColor));
        // Left is cancel and right is confirm; neither click dismisses the dialog by itself.
        binding.btnLeft.setOnClickListener(v -> listener.onCancel(this));
        binding.btnRight.setOnClickListener(v -> listener.onConfirm(this));
        dialog = new Dialog(activity);
        dialog.setContentView(binding.getRoot());
        // A dialog's window can be null, hence the check before clearing its background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** The texts and their colour resources. */
    public static class Config {
        /**
         * Package-private, so only ConfirmDialog reads the texts and colour ids.
         */
        final String title;
        final int titleColor;
        final String description;
        final int descriptionColor;
        final String cancel;
        final int cancelColor;
        final String confirm;
        final int confirmColor;

        public Config(String title, int titleColor, String description, int descriptionColor,
                      String cancel, int cancelColor, String confirm, int confirmColor) {
            this.title = title;
            this.titleColor = titleColor;
            this.description = description;
            this.descriptionColor = descriptionColor;
            this.cancel = cancel;
            this.cancelColor = cancelColor;
            this.confirm = confirm;
            this.confirmColor = confirmColor;
        }
    }

    public interface ConfirmListener {
        void onConfirm(ConfirmDialog dialog);

        void onCancel(ConfirmDialog dialog);
    }
}
