package com.solvilix.biz.app.sdk.home.user.content;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.model.User;
import com.solvilix.codetime.R;

import menucontent.MenuContent;

/**
 * The side menu's profile block: the signed-in user's avatar and nickname, and the member badge
 * that the VIP status shows or hides. Each show binds the user again and then asks the listener.
 */
public class ProfileContent extends MenuContent {
    /** The VIP status of a member; 0 is none. */
    private static final int VIP_STATUS_MEMBER = 2;

    private final Activity activity;
    private final OnBindListener bindListener;
    private final int themeColor;
    private View view;

    private ProfileContent(Builder builder) {
        this.activity = builder.activity;
        this.bindListener = builder.bindListener;
        this.themeColor = builder.themeColor;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.home_menu_profile, parent, false);
        if (themeColor != 0) {
            view.setBackgroundColor(ContextCompat.getColor(activity, themeColor));
        }
        return view;
    }

    @Override
    protected void onShow() {
        User user = CacheDirUtils.getUser(activity);
        TextView nickname = view.findViewById(R.id.profile_nickname);
        ImageView avatar = view.findViewById(R.id.profile_avatar);
        if (user == null) {
            nickname.setText(R.string.home_menu_signed_out);
            avatar.setImageDrawable(null);
        } else {
            nickname.setText(user.nickname);
            Glide.with(activity).load(user.avatar).into(avatar);
        }
        if (bindListener != null) {
            bindListener.onBind(this);
        }
    }

    public void setVipStatus(int status) {
        view.findViewById(R.id.profile_vip_badge)
                .setVisibility(status == VIP_STATUS_MEMBER ? View.VISIBLE : View.GONE);
    }

    /** Called on each show, once the user is bound, to fill in what needs a request. */
    public interface OnBindListener {
        void onBind(ProfileContent profileContent);
    }

    /** Sets up the block: its bind listener and its background colour. */
    public static class Builder {
        private final Activity activity;
        private OnBindListener bindListener;
        private int themeColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setOnBindListener(OnBindListener listener) {
            this.bindListener = listener;
            return this;
        }

        public Builder setThemeColor(@ColorRes int color) {
            this.themeColor = color;
            return this;
        }

        public ProfileContent build() {
            return new ProfileContent(this);
        }
    }
}
