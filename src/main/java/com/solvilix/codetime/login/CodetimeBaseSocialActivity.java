package com.solvilix.codetime.login;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;

import java.io.IOException;

/**
 * Base of the third-party login, third-party account and bind-phone screens: messages, the
 * screen's toolbar with its back button, and the errors every screen handles alike.
 */
public class CodetimeBaseSocialActivity extends BizActivity {

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /** The screen's toolbar, or null for a screen without one. */
    protected Toolbar getToolbar() {
        return null;
    }

    @Override
    protected Toolbar findToolbarById() {
        return getToolbar();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** Handles an error that needs nothing of the screen (no network); returns whether it did. */
    protected boolean handleRespException(RespException exception) {
        if (exception.getCause() instanceof IOException) {
            networkFailure();
            return true;
        }
        return false;
    }
}
