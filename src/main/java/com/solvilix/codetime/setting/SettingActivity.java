/*
 * Builds the settings screen by stacking sections, in a fixed order, into one container. A staff
 * user gets an extra section. The logout section is kept in a field so onDestroy can end its
 * subscription.
 */
package com.solvilix.codetime.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalletra.R;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.model.User;
import com.solvilix.codetime.common.CodetimeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Subscription;

import appsection.AppMiscSection;
import appsection.AppOptionSection;
import appsection.LogoutSection;

import appsetting.AppSettingSection;
import appsetting.BoardSection;
import appsetting.StaffSection;

import bizsetting.GeneralOptionSection;
import bizsetting.GeneralSettingSection;
import bizsetting.OtherSettingSection;

import itemsection.ItemSection;

import sharedsetting.SharedSettingSection;

import viewsection.ViewSection;

public class SettingActivity extends CodetimeActivity {

    private List<ViewSection> settingItems;
    private LogoutSection presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        final ViewGroup container = (ViewGroup) findViewById(R.id.container);

        // This margin goes on top of the board, other-setting and logout sections to separate them
        // from the section above.
        int margin8Size = getResources().getDimensionPixelSize(R.dimen.margin8);
        settingItems = new ArrayList<>();

        ItemSection board = new BoardSection(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, natural height.
        LinearLayout.LayoutParams lpBoard = new LinearLayout.LayoutParams(-1, -2);
        lpBoard.topMargin = margin8Size;
        board.getView().setLayoutParams(lpBoard);
        settingItems.add(board);

        settingItems.add(new AppSettingSection(this));
        settingItems.add(new SharedSettingSection(this));
        settingItems.add(new AppOptionSection(this));

        ItemSection otherSetting = new OtherSettingSection(this);
        LinearLayout.LayoutParams lpOtherSetting = new LinearLayout.LayoutParams(-1, -2);
        lpOtherSetting.topMargin = margin8Size;
        otherSetting.getView().setLayoutParams(lpOtherSetting);
        settingItems.add(otherSetting);

        settingItems.add(new GeneralOptionSection(this));

        // The user comes from the cache; a null user, or one who is not staff, gets no staff
        // section.
        User user = CacheDirUtils.getUser(this);
        if (user != null && user.isStaff) {
            StaffSection testSection = new StaffSection(this);
            settingItems.add(testSection);
        }

        settingItems.add(new GeneralSettingSection(this));
        settingItems.add(new AppMiscSection(this));

        presenter = new LogoutSection(this);
        LinearLayout.LayoutParams lpLogout = new LinearLayout.LayoutParams(-1, -2);
        lpLogout.topMargin = margin8Size;
        presenter.getView().setLayoutParams(lpLogout);
        settingItems.add(presenter);

        user = CacheDirUtils.getUser(this);
        if (user != null && user.isStaff) {
            if (!TextUtils.isEmpty("")) {
                ItemSection buildTimeSection = new ItemSection(this);
                String text = String.format("构建时间 %s", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date("")));
                ItemSection.Model model = new ItemSection.Model(text);
                buildTimeSection.bind(model);
                settingItems.add(buildTimeSection);
            }
        }

        // Views are added in list order, so the order of the list is the order on screen.
        for (ViewSection viewPresenter : settingItems) {
            if (viewPresenter != null) {
                container.addView(viewPresenter.getView());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the logout section's request if it is still running, so it does not deliver results
        // after the activity is destroyed.
        Subscription subscription = presenter.getSubscription();
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Drops the references to the sections once the activity is destroyed.
        settingItems.clear();
    }
}
