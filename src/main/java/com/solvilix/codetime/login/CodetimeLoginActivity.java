/*
 * Hosts two login forms on one screen, SMS code and username/password, and drives both through a
 * single presenter created in onCreate. Each form checks its input, asks for agreement through
 * requireAgreement, calls the presenter, then fetches the user detail. On success, internal mode
 * sends the session cookies back to the caller. Otherwise the screen records success and either
 * navigates on or opens phone binding when no phone is linked. The isInternal flag is read from
 * the launch intent before either form is shown, and both forms use it for that branch. The phone
 * form's countdown is stopped in onDestroy.
 */
package com.solvilix.codetime.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.base.http.resp.v3.RespException;
import com.solvilix.biz.account.user.CredentialStore;
import com.solvilix.biz.account.user.SmsCountDownTimer;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSocial;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;
import com.solvilix.codetime.R;

import log.Logger;
import loginapi.LoginPresenter;
import loginapi.LoginPresenterImpl;
import loginflow.AgreementDialog;
import login.LoginNavigator;
import widget.PhoneNumberTextWatcher;
import tracking.LoginTracker;
import error.ErrorMessageUtil;
import loginui.LoginViewHelper;
import app.analytics.EventTracker;

import java.util.List;

public class CodetimeLoginActivity extends BizActivity {

  /**
   * Request code for the phone binding screen; onActivityResult matches it to continue navigation
   * after binding.
   */
  private static final int REQUEST_CODE_BIND_PHONE = 2701;

  /**
   * Created in onCreate before either form, since every form action calls it; each network step
   * goes through it and reports back through callbacks.
   */
  private LoginPresenter presenter;

  /**
   * Both public factories go through here so the extra keys "internal" and "tab" stay the ones
   * onCreate reads; tab 1 opens the SMS form and tab 2 the password form.
   */
  private static Intent buildLoginIntent(Context context, int tab, boolean isInternal) {
    Intent intent = new Intent(context, CodetimeLoginActivity.class);
    intent.putExtra("internal", isInternal);
    intent.putExtra("tab", tab);
    return intent;
  }

  /**
   * Internal mode: after login the session cookies are returned to the caller as the result.
   */
  public static Intent createInternalIntent(Context context, int focus) {
    return buildLoginIntent(context, focus, true);
  }

  /**
   * Normal mode: after login the screen records success and navigates on, or opens phone binding
   * when the account has no phone.
   */
  public static Intent createIntent(Context context, int focus) {
    return buildLoginIntent(context, focus, false);
  }

  /**
   * Reads back the JSON list that returnResultWithCookies stores under "internal_result"; use it
   * on the result intent of an internal-mode launch.
   */
  public static List<SBCookie> getCookiesFromIntent(Intent intent) {
    String cookiesJson = intent.getStringExtra("internal_result");
    return Model.fromJsonToList(cookiesJson, SBCookie.class);
  }

  /**
   * All login progress lines share one log tag so the flow can be followed in the log.
   */
  private static void logLogin(String message) {
    Logger.log("LoginLog", message);
  }

  /**
   * Password form: holds the views of the password layout and the two-step state; it is the text
   * watcher for both inputs, so afterTextChanged runs for edits to either.
   */
  class PasswordLoginForm implements TextWatcher {

    private final View rootView;
    private final Button loginButton;
    private final EditText usernameInput;
    private final EditText passwordInput;
    private final View twoFactorLayout;
    private final EditText twoFactorInput;
    private final CheckBox agreeCheck;

    PasswordLoginForm() {
      // Views are looked up under the form's root layout, so this must run after setContentView.
      rootView = findViewById(R.id.codetime_password_register_layout);
      usernameInput = rootView.findViewById(R.id.et_username);
      loginButton = rootView.findViewById(R.id.btn_login);
      // The click handler reads passwordInput and twoFactorInput when clicked, not now, so those
      // fields may be assigned further down the constructor.
      loginButton.setOnClickListener(
          new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              String username = usernameInput.getText().toString();
              String password = passwordInput.getText().toString();
              // The code is read and passed on even when no two-step check is needed; it may then
              // be empty.
              String code = twoFactorInput.getText().toString();
              submitPasswordLogin(username, password, code);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });

      LoginViewHelper.setClearButton(usernameInput, ContextCompat.getDrawable(CodetimeLoginActivity.this, R.drawable.login_clear_text_selector));
      usernameInput.addTextChangedListener(this);

      // The two-step need is checked when the username field loses focus, so the verify field can
      // appear before login; typing alone does not trigger the check.
      usernameInput.setOnFocusChangeListener(
          new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
              if (!hasFocus) {
                String username = usernameInput.getText().toString();
                checkTwoFactorRequired(username);
              }
            }
          });

      passwordInput = rootView.findViewById(R.id.et_password);
      passwordInput.addTextChangedListener(this);
      LoginViewHelper.setClearButton(passwordInput, ContextCompat.getDrawable(CodetimeLoginActivity.this, R.drawable.login_clear_text_selector));

      TextView tvForgotPassword = rootView.findViewById(R.id.codetime_password_register_forgot_password_tv);
      tvForgotPassword.setOnClickListener(
          new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              openResetPassword();
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });

      twoFactorLayout = rootView.findViewById(R.id.two_factor_verify_layout);
      twoFactorInput = rootView.findViewById(R.id.two_factor_verify_input);

      rootView.findViewById(R.id.password_register_phone_register)
          .setOnClickListener(
              new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                  // Switching forms only swaps visibility; the contents of both forms are kept.
                  hide();
                  phoneForm.show();
                  SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
              });

      loginButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_context));
      // The switch to the phone form is hidden right after its listener is set, so this button
      // does not lead to the phone form.
      rootView.findViewById(R.id.password_register_phone_register).setVisibility(View.GONE);

      // Its checked state decides in requireAgreement whether the agreement dialog is shown.
      agreeCheck = rootView.findViewById(R.id.cb_agree_password);
      agreeCheck.setButtonDrawable(R.drawable.checkbox_selector);
    }

    // 检查是否需要二步验证
    void checkTwoFactorRequired(final String username) {
      // The answer arrives later; until then twoFactorRequired keeps its old value, and on failure
      // nothing changes, so an already shown verify field stays.
      presenter.checkMultiFactorAuth(
          username,
          new LoginPresenter.MultiFactorAuthCallback() {
            @Override
            public void onResult(MultiFactorAuthRequired multiFactorAuthRequired) {
              setTwoFactorVisible(multiFactorAuthRequired.require2fa);
              // This flag gates the code check in loginWithPassword: when true, an empty code
              // stops the login with a toast.
              twoFactorRequired = multiFactorAuthRequired.require2fa;

              // 取消验证
              if (!twoFactorRequired) {
                // Clears any code typed earlier so it is not sent for an account that does not
                // need one.
                clearTwoFactorInput();
              }
            }

            @Override
            public void onFailure(Throwable e) {
            }
          });
    }

    // 是否需要两步验证
    private boolean twoFactorRequired = false;

    void clearTwoFactorInput() {
      twoFactorInput.setText("");
    }

    void hide() {
      rootView.setVisibility(View.GONE);
    }

    // 跳转至重置密码页面
    void openResetPassword() {
      final String url = "https://web.learning.example/account/reset";

      Intent intent =
          new WebPageBuilder(CodetimeLoginActivity.this)
              .url(url)
              .webViewListener(DefaultWebViewListener.class)
              .build();
      startActivity(intent);
    }

    // 第一步协议同意
    void submitPasswordLogin(final String username, final String password, final String code) {
      // Wrapped as a Runnable because requireAgreement may run it at once when the box is ticked,
      // or later from the agreement dialog's agree callback.
      Runnable success =
          new Runnable() {
            @Override
            public void run() {
              // 第二步登陆并绑定
              loginWithPassword(username, password, code);
            }
          };
      requireAgreement(agreeCheck, success);
    }

    // 是否显示二步验证
    void setTwoFactorVisible(boolean require2fa) {
      if (require2fa) {
        twoFactorLayout.setVisibility(View.VISIBLE);
      } else {
        twoFactorLayout.setVisibility(View.GONE);
      }
    }

    void show() {
      if (!isInternal) {
        LoginTracker.trackShown("password");
      }
      rootView.setVisibility(View.VISIBLE);
    }

    // 用户名密码登录: 校验用户名密码输入格式是否合法
    private void loginWithPassword(String username, String password, String code) {
      // Checks run in order (username, password, then code) and stop at the first empty one, so
      // one tap shows at most one toast.
      if (TextUtils.isEmpty(username)) {
        showToast("请输入用户名");
        return;
      }
      if (TextUtils.isEmpty(password)) {
        showToast("请输入密码");
        return;
      }

      if (twoFactorRequired) {
        if (TextUtils.isEmpty(code)) {
          showToast("请输入两步验证码");
          return;
        }
      }
      // The dialog opened here is closed in every callback except onLoggedIn, which hands it on to
      // completePasswordLogin and its user detail request.
      showProgressDialog();

      presenter.loginWithPassword(
          username,
          password,
          code,
          new LoginPresenter.PasswordLoginCallback() {
            // Each error path tracks the same event, closes the dialog and shows the mapped
            // message; they differ only in which outcome the presenter reported.
            @Override
            public void onRequestError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onServerError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onAccountError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onCredentialError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onLoggedIn(UserV3 v3Model) {
              // username and password are passed on so they are stored only after the user detail
              // has also loaded.
              completePasswordLogin(v3Model, username, password);
            }

            @Override
            public void onVerificationError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onFailure(Throwable error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
              Logger.error("O_O", error.getMessage());
            }
          });
    }

    // 完成登陆
    final void completePasswordLogin(
        final UserV3 userModel, final String username, final String password) {
      // Second request after the login itself: the user detail holds the linked social providers
      // used to decide on phone binding.
      presenter.fetchUserDetail(
          new LoginPresenter.UserDetailCallback() {
            @Override
            public void onRequestError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onServerError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onUserDetail(UserDetail user) {
              // Credentials are saved only once both requests have succeeded; a failure at either
              // step saves nothing.
              CredentialStore.save(CodetimeLoginActivity.this, username, password);

              PhoneBindingState phoneBindingState = new PhoneBindingState(userModel, user);
              dismissProgressDialog();
              logLogin("login success, is internal mode: " + isInternal);
              // Internal mode skips success tracking and phone binding and returns the cookies
              // straight away.
              if (isInternal) {
                logLogin("finish");
                returnResultWithCookies();
              } else {
                LoginTracker.trackSuccess("password");
                // RESULT_OK is set before branching, so the caller gets it whether the screen
                // navigates on or goes to phone binding first.
                setResult(RESULT_OK);
                if (phoneBindingState.hasPhoneBound) {
                  navigateAfterLogin();
                } else {
                  logLogin("go to bind phone");
                  Intent intent = CodetimeBindPhoneActivity.newIntent(CodetimeLoginActivity.this, true);
                  // onActivityResult navigates on once the bind screen returns, whatever its
                  // result.
                  startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                }
              }
            }

            @Override
            public void onFailure(Throwable error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PASSWORD_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
              Logger.error("O_O", error.getMessage());
            }
          });
    }

    // 屏幕用户名或者密码导致按钮颜色变化
    @Override
    public void afterTextChanged(Editable s) {
      // The button is enabled only when both fields are non-empty; for example, username "a" with
      // an empty password keeps it disabled. The two-step code plays no part here.
      CharSequence username = usernameInput.getText();
      CharSequence password = passwordInput.getText();
      boolean enabled =
          username != null && password != null && username.length() > 0 && password.length() > 0;
      loginButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
  }

  /**
   * SMS form: one instance is the text watcher for both inputs and the click listener for its
   * three buttons, which onClick tells apart by reference.
   */
  class PhoneLoginForm implements TextWatcher, View.OnClickListener {

    private final View rootView;

    private final EditText phone;
    private final EditText telCode;

    private final Button sendCodeButton;

    private final Button loginButton;
    private final SmsCountDownTimer countDown;

    private final View switchToPasswordView;

    private final CheckBox agreeCheck;

    PhoneLoginForm() {
      rootView = findViewById(R.id.codetime_phone_login_layout);

      phone = rootView.findViewById(R.id.phone_number_input);
      LoginViewHelper.setClearButton(phone, getResources().getDrawable(R.drawable.login_clear_text_selector));
      phone.addTextChangedListener(this);
      // A second watcher on the number field; afterTextChanged below and getPhoneNumber both
      // expect the entry as 13 characters, separators included.
      phone.addTextChangedListener(
          new PhoneNumberTextWatcher(phone));

      telCode = rootView.findViewById(R.id.phone_code_input);
      LoginViewHelper.setClearButton(telCode, getResources().getDrawable(R.drawable.login_clear_text_selector));
      telCode.addTextChangedListener(this);

      sendCodeButton = rootView.findViewById(R.id.phone_code_button);
      sendCodeButton.setOnClickListener(this);

      loginButton = rootView.findViewById(R.id.phone_login_button);
      loginButton.setOnClickListener(this);

      // Gets the send button; sendSmsCode starts it, each send failure resets it, and onDestroy
      // stops it through cancelCountDown.
      countDown = new SmsCountDownTimer(60000L, 1000L, sendCodeButton, CodetimeLoginActivity.this);

      switchToPasswordView = rootView.findViewById(R.id.password_login_switch);
      switchToPasswordView.setOnClickListener(this);

      agreeCheck = rootView.findViewById(R.id.cb_agree);
      agreeCheck.setButtonDrawable(R.drawable.checkbox_selector);
      // The agreement box is hidden on this form, so the user cannot tick it here;
      // requireAgreement still reads its state.
      agreeCheck.setVisibility(View.GONE);
    }

    // 验证协议
    private void verifyAgreementAndLogin() {
      // Deferred through requireAgreement the same way as the password form's submit.
      Runnable success =
          new Runnable() {
            @Override
            public void run() {
              loginWithPhoneCode();
            }
          };
      requireAgreement(agreeCheck, success);
    }

    // 获取登陆手机号
    private String getPhoneNumber() {
      Editable e = phone.getText();
      // Only a 13 character entry counts as complete; anything else gives null, which callers
      // treat as empty. Runs of Unicode separators are then removed, so "123 4567 8901" becomes
      // the 11 digit "12345678901".
      if (e == null || e.toString().length() != 13) {
        return null;
      }
      String phone = e.toString();
      return phone.replaceAll("\\p{Z}+", "");
    }

    // 发送短信验证码按钮
    private void sendSmsCode() {
      String phone = getPhoneNumber();
      if (!TextUtils.isEmpty(phone)) {
        // The countdown starts before the request is sent, not on success; each failure callback
        // below resets it.
        countDown.startCountDown();
        presenter.sendSmsCode(
            phone,
            new LoginPresenter.SendSmsCallback() {
              // Nothing to do on success, because the countdown is already running.
              @Override
              public void onSuccess() {
              }

              @Override
              public void onRequestError(RespException error) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                countDown.resetCountDown();
                showToast(ErrorMessageUtil.getMessage(error));
              }

              @Override
              public void onServerError(RespException error) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                countDown.resetCountDown();
                showToast(ErrorMessageUtil.getMessage(error));
              }

              @Override
              public void onFailure(Throwable error) {
                EventTracker.track("LoginError", "LOGIN_ERROR_SEND_SMS_FAIL");
                countDown.resetCountDown();
                showToast(ErrorMessageUtil.getMessage(error));
                Logger.error("O_O", error.getMessage());
              }
            });
      } else {
        // Same toast that loginWithPhoneCode shows when the number is incomplete.
        showToast("请输入11位的手机号码哦！");
      }
    }

    // 获取手机验证码
    private String getCode() {
      Editable e = telCode.getText();
      // An empty code gives null; callers treat both cases alike through TextUtils.isEmpty.
      if (e == null || e.toString().length() == 0) {
        return null;
      }
      return e.toString();
    }

    void hide() {
      rootView.setVisibility(View.GONE);
    }

    // 取消计时器
    void cancelCountDown() {
      // Called from onDestroy so the timer is stopped along with the screen.
      countDown.stopCountDown();
    }

    void show() {
      // Display tracking is skipped in internal mode, as is success tracking.
      if (!isInternal) {
        LoginTracker.trackShown("verification_code");
      }
      rootView.setVisibility(View.VISIBLE);
    }

    // 切换到密码登陆
    private void switchToPasswordTab() {
      hide();
      passwordForm.show();
    }

    // 手机验证码登陆
    private void loginWithPhoneCode() {
      String phone = getPhoneNumber();
      if (TextUtils.isEmpty(phone)) {
        showToast("请输入11位的手机号码哦！");
        return;
      }
      String code = getCode();
      if (TextUtils.isEmpty(code)) {
        showToast("请输入验证码哦！");
        return;
      }

      // As in the password form, the dialog stays open through onLoggedIn into completePhoneLogin,
      // and every other path closes it.
      showProgressDialog();
      presenter.loginWithPhoneCode(
          phone,
          code,
          new LoginPresenter.PhoneLoginCallback() {
            @Override
            public void onRequestError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onServerError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onAccountError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onCredentialError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onVerificationError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onLoggedIn(UserV3 userV3Model) {
              completePhoneLogin(userV3Model);
            }

            @Override
            public void onFailure(Throwable error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
              Logger.error("O_O", error.getMessage());
            }
          });
    }

    /**
     * Same finish as completePasswordLogin, but with phone tracking and without saving
     * credentials, since no password was entered.
     */
    final void completePhoneLogin(final UserV3 userModel) {
      presenter.fetchUserDetail(
          new LoginPresenter.UserDetailCallback() {
            @Override
            public void onRequestError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onServerError(RespException error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
            }

            @Override
            public void onUserDetail(UserDetail user) {
              // The account counts as bound when any social entry has the provider name "phone".
              PhoneBindingState phoneBindingState = new PhoneBindingState(userModel, user);
              dismissProgressDialog();
              logLogin("login success, is internal mode: " + isInternal);
              if (isInternal) {
                logLogin("finish");
                returnResultWithCookies();
              } else {
                LoginTracker.trackSuccess("verification_code");
                setResult(RESULT_OK);
                if (phoneBindingState.hasPhoneBound) {
                  navigateAfterLogin();
                } else {
                  logLogin("go to bind phone");
                  Intent intent = CodetimeBindPhoneActivity.newIntent(CodetimeLoginActivity.this, true);
                  startActivityForResult(intent, REQUEST_CODE_BIND_PHONE);
                }
              }
            }

            @Override
            public void onFailure(Throwable error) {
              EventTracker.track("LoginError", "LOGIN_ERROR_PHONE_LOGIN_FAIL");
              dismissProgressDialog();
              showToast(ErrorMessageUtil.getMessage(error));
              Logger.error("O_O", error.getMessage());
            }
          });
    }

    // 手机号或者验证码导致登陆按钮颜色变化
    @Override
    public void afterTextChanged(Editable s) {
      CharSequence phoneNumber = phone.getText();
      CharSequence code = telCode.getText();
      // Enabled only for a 13 character number and a non-empty code, matching the checks in
      // getPhoneNumber and getCode; a 12 character number keeps it disabled.
      boolean enabled =
          phoneNumber != null
              && code != null
              && phoneNumber.length() == 13
              && code.length() > 0;
      loginButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
      // Views are matched by reference; a click on any other view only reaches the tracking call.
      if (v == sendCodeButton) {
        sendSmsCode();
      } else if (v == loginButton) {
        verifyAgreementAndLogin();
      } else if (v == switchToPasswordView) {
        switchToPasswordTab();
      }
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
  }

  /**
   * Built from the login result and the user detail; hasPhoneBound chooses between navigation and
   * the bind screen.
   */
  private static class PhoneBindingState {

    PhoneBindingState(UserV3 userV3, UserDetail userDetail) {
      user = userV3;
      boolean isPhonePresent = false;
      // Stops at the first "phone" provider; an empty socials list leaves the account unbound.
      for (UserSocial social : userDetail.socials) {
        if (TextUtils.equals("phone", social.providerName)) {
          isPhonePresent = true;
          break;
        }
      }
      hasPhoneBound = isPhonePresent;
    }

    private final UserV3 user;

    private final boolean hasPhoneBound;
  }

  // 密码登陆框
  private PasswordLoginForm passwordForm;

  // 手机验证码登陆框
  private PhoneLoginForm phoneForm;

  // 是否是内部模式
  private boolean isInternal = false;

  @SuppressLint("RestrictedApi")
  private void navigateAfterLogin() {
    LoginNavigator.navigateAfterLogin(CodetimeLoginActivity.this);
  }

  private void returnResultWithCookies() {
    // Cookies are read before presenter.finishInternalLogin is called, then sent back as JSON
    // under "internal_result" for getCookiesFromIntent.
    List<SBCookie> cookies = PersistentCookieStore.getIntance(CodetimeLoginActivity.this).getCookies();
    presenter.finishInternalLogin();
    Intent intent = new Intent();
    intent.putExtra("internal_result", Model.toJson(cookies));
    setResult(RESULT_OK, intent);
    finish();
  }

  /**
   * Runs success at once when the box is ticked. Otherwise it shows the agreement dialog and runs
   * success only on agree, after ticking the box so the next attempt skips the dialog. Disagree
   * does nothing, so the login does not start.
   */
  private void requireAgreement(CheckBox agreeCheck, final Runnable success) {
    if (agreeCheck.isChecked()) {
      success.run();
    } else {
      AgreementDialog.show(
          CodetimeLoginActivity.this,
          new AgreementDialog.Callback() {
            @Override
            public void onAgree() {
              agreeCheck.setChecked(true);
              success.run();
            }

            @Override
            public void onDisagree() {
            }
          },
          Color.parseColor("#558dff"),
          Color.parseColor("#558dff"));
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result from the bind screen, a cancel included, continues to navigation.
    if (requestCode == REQUEST_CODE_BIND_PHONE) {
      navigateAfterLogin();
    }
  }

  @Override
  @SuppressLint("MissingSuperCall")
  public void onBackPressed() {
    // Back and the close icon both just finish; a result set on success is kept, otherwise the
    // caller gets the default canceled result.
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter comes first, as both forms call it from their listeners.
    this.presenter = new LoginPresenterImpl(this);
    setTheme(R.style.BizSNSTheme_Login);
    setContentView(R.layout.activity_codetime_login);

    Intent intent = getIntent();
    // Without a launch intent there is no mode or tab to read, so the screen closes before any
    // form is built; the null check in onDestroy covers this.
    if (intent == null) {
      finish();
      return;
    }

    TextView tvLeft = findViewById(R.id.tvLeft);
    LoginViewHelper.applyTextStyle(this, tvLeft);

    TextView tvRight = findViewById(R.id.tvRight);
    LoginViewHelper.applyTextStyle(this, tvRight);

    findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    // Read before the forms are shown, since show() uses it to decide on tracking.
    isInternal = intent.getBooleanExtra("internal", false);

    // The phone form is built first, but both exist before any click, so each can switch to the
    // other.
    this.phoneForm = new PhoneLoginForm();
    this.passwordForm = new PasswordLoginForm();

    // Defaults to the SMS form; a tab other than 1 or 2 shows or hides neither form and leaves the
    // layout's own visibility.
    int tab = intent.getIntExtra("tab", 1);
    if (tab == 1) {
      phoneForm.show();
      passwordForm.hide();
    } else if (tab == 2) {
      phoneForm.hide();
      passwordForm.show();
    }
  }

  @Override
  protected void onDestroy() {
    // phoneForm is null when onCreate finished early without an intent.
    if (phoneForm != null) {
      phoneForm.cancelCountDown();
    }
    super.onDestroy();
  }
}
