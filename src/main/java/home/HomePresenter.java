/*
 * Presenter contract for the home screen: the host activity forwards its lifecycle, result,
 * permission, back-press and new-intent callbacks here, and can read the main course view or
 * select a side menu item by id.
 */
package home;

import android.content.Intent;
import android.os.Bundle;

import mvpview.CourseView;
import presenter.EventListener;

public interface HomePresenter extends EventListener {

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void onCreate(Bundle savedInstanceState);

  void onResume();

  void onSaveInstanceState(Bundle outState);

  void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

  void onStart();

  void onStop();

  void onDestroy();

  CourseView getMainView();

  boolean onBackPressed();

  void onNewIntent(Intent intent);

  void onCreateWithIntent(Intent intent, Bundle savedState);

  void selectMenuItem(int menuItemId);

  void onUserLeave();

  void onPause();
}
