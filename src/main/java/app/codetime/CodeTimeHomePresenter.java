/*
 * Hands the course view a page factory that builds each tab page from a menu entry's url in a new
 * TabWebViewHolder. onDetach and refreshCourse act on courseView, which only onAttach sets.
 */
package app.codetime;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.presenter.ActionPresenter;
import app.presenter.SimplePresenter;
import bus.EventBus;
import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.codetime.home.main.standard.view.tab.TabWebViewHolder;
import listener.CourseHomeListener;
import mvpview.CourseView;
import mvp.BasePresenter;
import presenter.EventListener;

/**
 * Builds the course view's tabs and stays registered on EventBus between onAttach and
 * onDetach.
 */
public class CodeTimeHomePresenter extends BasePresenter<Object, CourseView> implements
    EventListener {
  /**
   * Cast to Activity whenever a tab page is created, so it must be an Activity instance or
   * createPageView fails with a ClassCastException.
   */
  private final Context context;
  private CourseView courseView;
  private TabWebViewHolder tabView;

  public CodeTimeHomePresenter(Context context) {
    this.context = context;
  }

  public interface Callback {

  }

  /**
   * Returns null for any input; the ActionPresenter lambda in loadCourses delegates to it.
   */
  private static Void emptyResult(Void param) {
    return null;
  }

  @Override
  protected void onAttach() {
    // Paired with the unregister in onDetach, so the two must change together.
    EventBus.register(this);

    courseView = getView(CourseView.class);

    courseView.setEventListener(new CourseHomeListener() {
        @Override
        public View createPageView(int position, CourseApi.HomepageMenu data) {
            TabWebViewHolder holder = new TabWebViewHolder((Activity) context);

            // tabView is never assigned, so this branch is not reached
            if (CodeTimeHomePresenter.this.tabView != null) {
                CodeTimeHomePresenter.this.tabView.getWebViewContainer();
                throw new NullPointerException();
            }
            // The marker is matched as a substring anywhere in the url; such entries get no page
            // view, and the holder built above is dropped.
            if (data.url.contains("solvilix_immersive_mode=true")) {
                return null;
            }

            // The page shown for this position is the view of whatever loadUrl returns for the
            // entry's url.
            return holder.loadUrl(data.url).getView();
        }
    });
  }

  @Override
  protected void onDetach() {
    EventBus.unregister(this);
    // courseView is null until onAttach has run.
    if (courseView != null) {
      courseView.release();
    }

  }

  public void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
  }

  public void onVisibilityChanged(boolean vis) {
  }

  public void refreshCourse() {
    if (courseView != null) {
      courseView.refresh();
    }
  }

  /**
   * Submits two tasks through execute, a SimplePresenter and an ActionPresenter, and each returns
   * null for its input.
   */
  public void loadCourses() {
    execute(new SimplePresenter() {
      @Override public Void call(Void param) {
        return null;
      }
    });

    execute((ActionPresenter) param -> emptyResult(param));
  }
}
