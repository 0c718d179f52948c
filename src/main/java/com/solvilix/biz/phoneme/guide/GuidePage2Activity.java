/*
 * A static guide page with two wired actions. The back button goes through PhonemeBaseActivity's
 * back handling, so handleBackPressed is asked first, while the nav bar's previous button simply
 * finishes this screen.
 */
package com.solvilix.biz.phoneme.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvilix.biz.phoneme.common.PhonemeBaseActivity;
import com.solvilix.biz.phoneme.widget.NavBar;

/**
 * The guide's second page, opened by page 1's next button; previous goes back to page 1.
 */
public class GuidePage2Activity extends PhonemeBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, GuidePage2Activity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phoneme_activity_guide_page2);
        findViewById(R.id.btn_back).setOnClickListener(v -> navigateBack());
        NavBar navBar = findViewById(R.id.nav_bar);
        // Giving NavBar an action is also what makes the previous button visible. Next is not
        // bound here, so it keeps whatever visibility the layout gives it.
        navBar.setOnPrev(this::finish);
    }
}
