package mvpview;

import android.view.View;

import mvp.MvpView;

/**
 * The course page of the home screen, as its presenters drive it.
 */
public interface CourseView<L> extends MvpView<L> {

    View getView();

    /** The page is shown (selected, or back in front). */
    void onShow();

    void refresh();

    void release();

    void setNotificationCount(int unreadCount);
}
