/*
 * Returns an AlertDialog builder styled for day or night, chosen from SettingsUtils.isNightMode
 * when called; a later mode change does not alter a builder already returned.
 */
package app.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.solvilix.biz.common.utils.SettingsUtils;

import resources.Styles;

public class DialogFactory {
    public static AlertDialog.Builder createDialog(Context context) {
        int style = SettingsUtils.isNightMode() ? Styles.SolvilixBase_Dialog_Night : Styles.SolvilixBase_Dialog_Day;
        return new AlertDialog.Builder(context, style);
    }
}
