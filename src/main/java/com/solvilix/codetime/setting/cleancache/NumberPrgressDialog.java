/*
 * Alert dialog whose body is a numeric progress bar inflated from a layout; it cannot be cancelled
 * and has a setter that forwards percentages to that bar.
 */
package com.solvilix.codetime.setting.cleancache;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.solvilix.codetime.R;

public class NumberPrgressDialog extends AlertDialog {
    private NumberProgressBar mNumberProgressBar;

    public NumberPrgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_cleaning_process, null);
        mNumberProgressBar = (NumberProgressBar) root.findViewById(R.id.number_progressbar);
        setView(root);
        setCancelable(false);
        // setView runs before super.onCreate so the AlertDialog builds its content with this view
        // included.
        super.onCreate(savedInstanceState);
    }

    /**
     * The bar is assigned only in onCreate, so call this only after the dialog has been shown.
     */
    public void setProgress(int progress) {
        mNumberProgressBar.setProgress(progress);
    }
}
