package resources;

import com.zalletra.R;

/**
 * Dialog themes of the shared views, read from the generated R.
 */
public final class Styles {
    public static final int BizCommonSolvilixBase_ProgressDialog = R.style.BizCommonSolvilixBase_ProgressDialog;
    public static final int SolvilixBase_Dialog_Day = R.style.SolvilixBase_Dialog_Day;
    public static final int SolvilixBase_Dialog_Night = R.style.SolvilixBase_Dialog_Night;

    private Styles() {
    }
}
