package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

/**
 * The AI sentence-analysis settings of one sentence: whether its entry button is shown.
 */
@Keep
public class AISentenceAnalysisSettingsResp {

    private boolean display_button;

    public boolean getDisplay_button() {
        return display_button;
    }
}
