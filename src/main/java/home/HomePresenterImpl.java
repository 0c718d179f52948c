/*
 * Drives a four-page home screen: page 0 is the main course web view, 1 the study tab, 2 the
 * review tab and 3 the side menu. onAttach builds the home controller and main web view, registers
 * the page listener on HomeView, creates both tabs and the side menu, and collects their web
 * containers so each activity callback can be fanned out to them. Whether the main page counts as
 * visible depends on both resumed and currentPage, which onResume, onPause and onPageSelected keep
 * in step. Paragraph highlight events from the event bus are turned into progress-saving requests
 * to the model.
 */
package home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvilix.base.http.SolvilixUserAgent;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;
import com.solvilix.biz.app.sdk.home.user.api.model.BigMemberUserPrivilege;
import com.solvilix.biz.app.sdk.home.user.content.CoinContentBuilder;
import com.solvilix.biz.app.sdk.home.user.content.GridMineContent;
import com.solvilix.biz.app.sdk.home.user.content.ProfileContent;
import com.solvilix.biz.app.sdk.home.user.content.ServiceContentBuilder;
import com.solvilix.biz.app.sdk.home.user.privacy.PrivacySettingsActivity;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.container.BayWebViewContainer;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.main.standard.model.MainModelImpl;
import com.solvilix.codetime.home.main.standard.view.MainViewImpl;
import com.solvilix.codetime.home.main.standard.view.MainWebViewImpl;
import com.solvilix.codetime.home.thiz.view.HomeView;
import com.solvilix.codetime.setting.SettingActivity;
import com.solvilix.tools.mvp.Action;

import app.presenter.ActionPresenter;
import app.presenter.IndexedPresenter;
import app.presenter.SimplePresenter;
import mvp.BasePresenter;
import utils.UrlOpener;
import bus.EventBus;
import app.codetime.CodeTimeHomePresenter;
import events.ParagraphHighlightEvent;
import log.Logger;
import mvpview.CourseView;
import menucontent.MenuContent;
import app.menu.MenuGridFragment;
import app.menu.VipEntranceFragment;
import app.member.PrivilegeModel;
import review.ReviewTab;
import rx.schedulers.Schedulers;
import scheduling.SchedulerProvider;
import sidemenu.OnItemClickListener;
import sidemenu.SideMenu;
import study.StudyTab;
import app.analytics.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class HomePresenterImpl extends BasePresenter<PrivilegeModel, HomeView>
    implements HomePresenter {

  private final Activity activity;
  private CodeTimeHomePresenter homeController;
  private SideMenu sideMenu;
  private StudyTab studyTab;
  private ReviewTab reviewTab;
  private boolean resumed;
  /**
   * Starts at 0, so the main page counts as the current page before any selection arrives.
   */
  private int currentPage;
  private Bundle savedState;
  private CourseView mainView;
  /**
   * Previously selected page; -1 means no page has been selected yet, so the first selection
   * unselects no tab.
   */
  private int lastPage = -1;
  /**
   * Last page reported by onPageScrolled, used to act once per change rather than on every scroll
   * frame.
   */
  private int lastScrolledPage = -1;
  /**
   * Filled in onAttach in the order main view, study tab, review tab; the forwarding methods walk
   * this order and do nothing while it is empty.
   */
  private final List<BayWebViewContainer> containers = new ArrayList<>();

  public HomePresenterImpl(Activity activity) {
    this.activity = activity;
  }

  /**
   * Coin section with its default items, a coin click that opens a web page, and the course orders
   * item appended at the end.
   */
  private MenuContent createShopContent() {
    return new CoinContentBuilder(activity)
        .withDefaultItems().setOnCoinClickListener(new OnItemClickListener() {
          @Override
          public void onClick() {
            UrlOpener.open(activity, "https://web.app.example/codetime/app/buy-coin");
          }
        }).addItem(createOrdersItem())
        .build();
  }

  private MenuContent createSettingsContent() {
    return new ServiceContentBuilder(activity)
        .withDefaultItems().setOnFeedbackClickListener(new OnItemClickListener() {
          @Override
          public void onClick() {
            UrlOpener.open(activity, "https://web.app.example/codetime/app/feedback");
          }
        }).setOnPrivacyClickListener(new OnItemClickListener() {
          @Override
          public void onClick() {
            activity.startActivity(PrivacySettingsActivity.createIntent(activity, false, null));
          }
        })
        .build();
  }

  private GridMineContent.Item createOrdersItem() {
    // Opens the orders web page with the default web view listener and records a tracking event
    // carrying the user agent.
    GridMineContent.Item gridMineContent = new GridMineContent.Item("课程订单",
        R.drawable.biz_user_sdk_ic_course_orders, new OnItemClickListener() {
      @Override
      public void onClick() {
        Intent intent = new WebPageBuilder(activity)
            .url("https://web.app.example/next/courses/orders")
            .webViewListener(DefaultWebViewListener.class)
            .build();
        activity.startActivity(intent);
        EventTracker.track("课程订单", SolvilixUserAgent.get());
      }
    });
    gridMineContent.setType(2);
    return gridMineContent;
  }

  private MenuContent createProfileContent() {
    // Each bind starts a fresh privilege request; its subscription is registered with
    // addSubscription so it follows this presenter's subscription handling.
    return new ProfileContent.Builder(activity)
        .setOnBindListener(new ProfileContent.OnBindListener() {
          @Override
          public void onBind(final ProfileContent profileContent) {
            addSubscription(getModel().fetchUserPrivilege()
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(SBRespController.create(activity, new SBRespHandler<BigMemberUserPrivilege>() {
                  @Override
                  public void onSuccess(BigMemberUserPrivilege response) {
                    // Success sets status 2 and any failure sets 0, with no check of the response
                    // body.
                    profileContent.setVipStatus(2);
                  }

                  @Override
                  public void onFailure(Throwable e) {
                    profileContent.setVipStatus(0);
                  }
                })));
          }
        })
        .setThemeColor(R.color.biz_web_color_primary)
        .build();
  }

  @Override
  protected void onAttach() {
    // Order matters: bindPageListener creates homeController and the main web container first, so
    // the main container is the first entry of containers and homeController exists before any
    // lifecycle call uses it.
    EventBus.register(this);
    bindPageListener();
    studyTab = new StudyTab(activity);
    reviewTab = new ReviewTab(activity);
    containers.add(studyTab.getWebContainer());
    containers.add(reviewTab.getWebContainer());
    setupSideMenu();
  }

  @Override
  protected void onDetach() {
    // Clearing containers first stops later forwarded callbacks from reaching released web views;
    // mainView is set to null, so getPageView then returns null for page 0.
    containers.clear();
    if (sideMenu != null) {
      sideMenu.release();
      sideMenu = null;
    }
    EventBus.unregister(this);
    mainView = null;
    homeController.detach();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Each container gets the result; none of them can stop the others from seeing it.
    for (BayWebViewContainer container : containers) {
      container.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    for (BayWebViewContainer container : containers) {
      container.onCreate(savedInstanceState);
    }
  }

  @Override
  public void onResume() {
    // Runs the SimplePresenter action, when one is found, before the visibility update.
    Action actionPresenter = findAction(SimplePresenter.class);
    if (actionPresenter != null) {
      actionPresenter.call(null);
    }
    // Set before onVisibilityChanged so the check sees the resumed state; for example, resuming on
    // page 0 reports true, on page 2 false.
    resumed = true;
    homeController.onVisibilityChanged(isMainPageActive());
    homeController.refreshCourse();
    for (BayWebViewContainer container : containers) {
      container.onResume();
    }
    if (sideMenu != null) {
      sideMenu.refresh();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    for (BayWebViewContainer container : containers) {
      container.onSaveInstanceState(outState);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    for (BayWebViewContainer container : containers) {
      container.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onStart() {
    for (BayWebViewContainer container : containers) {
      container.onStart();
    }
  }

  @Override
  public void onStop() {
    for (BayWebViewContainer container : containers) {
      container.onStop();
    }
  }

  @Override
  public void onDestroy() {
    homeController.loadCourses();
  }

  @Override
  public CourseView getMainView() {
    return mainView;
  }

  @Override
  public boolean onBackPressed() {
    // Asks containers in order and stops at the first that consumes the press, so the main web
    // view gets the first chance, then study, then review; false lets the activity handle it.
    for (BayWebViewContainer container : containers) {
      if (container.onBackPressed()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onNewIntent(Intent intent) {
    for (BayWebViewContainer container : containers) {
      container.onNewIntent(intent);
    }
  }

  private boolean isMainPageActive() {
    // True only while the activity is resumed and page 0 is shown.
    return resumed && currentPage == 0;
  }

  @Override
  public void onCreateWithIntent(Intent intent, Bundle savedInstanceState) {
    // The bundle is kept and also passed unchanged to every container.
    savedState = savedInstanceState;
    for (BayWebViewContainer container : containers) {
      container.onCreateWithIntent(intent, savedInstanceState);
    }
  }

  private void logMessage(String message) {
    Logger.debug("HomePresenterImpl", message);
  }

  /**
   * Delivered while this presenter is registered with the event bus, that is between onAttach and
   * onDetach; a null event is ignored.
   */
  public void onEventMainThread(ParagraphHighlightEvent event) {
    if (event == null) {
      return;
    }
    saveProcess(event.progressId, event.progressType, event.progressValue);
  }

  private void bindPageListener() {
    // The controller must exist before setupMainWebView, which configures and attaches it.
    homeController = new CodeTimeHomePresenter(activity);
    setupMainWebView();

    ((HomeView) getView(HomeView.class)).setEventListener(
        new HomePageListener() {

          @Override
          public View getPageView(int position) {
            switch (position) {
              case 0:
                return mainView != null ? mainView.getView() : null;

              case 1:
                return studyTab.getView();

              case 2:
                return reviewTab.getView();

              case 3:
                return sideMenu != null ? sideMenu.getView() : null;

              default:
                return null;
            }
          }

          @Override
          public void onPageScrolled(final int lastPage, float positionOffset,
              int positionOffsetPixels) {
            // The controller sees every scroll callback, before the de-duplication below.
            homeController.onPageScrolled(lastPage, positionOffset, positionOffsetPixels);
            // 页面未变化时不重复处理
            if (lastScrolledPage == lastPage) {
              return;
            }
            lastScrolledPage = lastPage;
            // A negative page is still recorded, so a following report of page 0 counts as a
            // change.
            if (lastPage < 0) {
              return;
            }
            // Example: reports of 0, 0, 0 run the action once; a report of 1 is only recorded; a
            // later 0 runs it again.
            if (lastPage == 0) {
              ActionPresenter presenter = findAction(ActionPresenter.class);
              if (presenter != null) {
                presenter.call(null);
              }
            }
          }

          @Override
          public void onPageSelected(int position) {
            // The IndexedPresenter action, when found, gets the new index before any tab is
            // updated.
            IndexedPresenter indexedPresenter = findAction(IndexedPresenter.class);
            if (indexedPresenter != null) {
              indexedPresenter.call(position);
            }

            currentPage = position;
            // Updated right after currentPage so the controller sees the new page: selecting 1
            // from 0 reports false while resumed.
            homeController.onVisibilityChanged(isMainPageActive());
            // Tabs are unselected only when leaving them; for example, moving from 1 to 2 calls
            // study onUnselected and review onSelected and leaves other tabs alone.
            if (position == 1) {
              studyTab.onSelected();
            } else if (lastPage == 1) {
              studyTab.onUnselected();
            }
            if (position == 2) {
              reviewTab.onSelected();
            } else if (lastPage == 2) {
              reviewTab.onUnselected();
            }
            // The side menu gets onSelected or onUnselected on every selection, not just when
            // entering or leaving page 3.
            if (position == 3) {
              sideMenu.onSelected();
            } else {
              sideMenu.onUnselected();
            }
            if (position == 0) {
              mainView.onShow();
            }
            // Must stay last: the branches above compare against the previous selection held in
            // this field.
            lastPage = position;
          }

          @Override
          public void onPageReset() {
            // A pager reset runs the same ActionPresenter action that scrolling away from page 0
            // triggers.
            ActionPresenter actionPresenter = findAction(ActionPresenter.class);
            if (actionPresenter != null) {
              actionPresenter.call(null);
            }
          }
        }
    );
  }

  private void setupSideMenu() {
    // Builds the menu with a settings entry that opens SettingActivity and five content sections
    // added in a fixed order.
    sideMenu = new SideMenu.Builder(activity)
        .showSetting(true)
        .setOnSettingClickListener(new OnItemClickListener() {
          @Override
          public void onClick() {
            activity.startActivity(new Intent(activity, SettingActivity.class));
          }
        })
        .addContent(createProfileContent())
        .addContent(new VipEntranceFragment(activity))
        .addContent(createShopContent())
        .addContent(new MenuGridFragment(activity))
        .addContent(createSettingsContent())
        .build();
  }

  private void setupMainWebView() {
    // mainView is created as MainWebViewImpl so its web container can be taken and added to
    // containers.
    mainView = createView(MainWebViewImpl.class);
    containers.add(((MainWebViewImpl) mainView).getWebContainer());
    // The controller gets its own MainViewImpl view, a new model and the router, and must be fully
    // set up before attach.
    homeController.setView(createView(MainViewImpl.class));
    homeController.setModel(new MainModelImpl());
    homeController.setBridgeNode(getRouter());
    homeController.attach();
    ((HomeView) getView(HomeView.class)).refresh();
    homeController.refreshCourse();
  }

  private void saveProcess(String progressId, String progressType, String progressValue) {
    // Sends the three progress values through the model off the main thread; the outcome is only
    // logged and no state changes.
    addSubscription(getModel().requestJson(progressId, progressType, progressValue)
        .subscribeOn(Schedulers.io())
        .observeOn(SchedulerProvider.mainThread())
        .subscribe(SBRespController.create(null,
                new SBRespHandler<com.google.gson.JsonElement>() {
                  @Override
                  public void onSuccess(com.google.gson.JsonElement response) {
                    logMessage("save process success");
                  }

                  @Override
                  public void onFailure(Throwable error) {
                    logMessage("save process failed");
                  }
                }
            )
        ));
  }

  @Override
  public void selectMenuItem(int menuItemId) {
    // Ignored once the side menu has been released in onDetach.
    if (sideMenu != null) {
      sideMenu.select(menuItemId);
    }
  }

  @Override
  public void onUserLeave() {
    for (BayWebViewContainer container : containers) {
      container.onUserLeave();
    }
  }

  @Override
  public void onPause() {
    // Cleared first so the visibility update always reports false while paused.
    resumed = false;
    homeController.onVisibilityChanged(isMainPageActive());
    for (BayWebViewContainer container : containers) {
      container.onPause();
    }
  }
}
