/*
 * Login view listener whose onLoginClicked receives the OneClickLoginView whose login button was
 * tapped.
 */
package app.login;

import loginui.LoginViewListener;

public interface OneClickLoginListener extends LoginViewListener<OneClickLoginView> {
    void onLoginClicked(OneClickLoginView view);
}
