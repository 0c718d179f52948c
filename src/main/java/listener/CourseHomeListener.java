package listener;

import android.view.View;

import com.solvilix.codetime.home.main.standard.view.course.CourseApi;
import com.solvilix.tools.mvp.ViewEventListener;

/**
 * Builds the course page's pages: one per home menu, or null for a menu that opens elsewhere.
 */
public interface CourseHomeListener extends ViewEventListener {

    View createPageView(int position, CourseApi.HomepageMenu menu);
}
