package com.solvilix.biz.common.mvp3;

import android.content.Context;

import com.solvilix.tools.mvp.model.IMvpModel;

/**
 * Base of the MVP models: keeps the context its API clients are built with.
 */
public class SBMvpModel implements IMvpModel {
    protected Context context;

    public SBMvpModel() {
    }

    public SBMvpModel(Context context) {
        this.context = context;
    }
}
