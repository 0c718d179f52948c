package com.solvilix.core.splash;

/**
 * Where the splash screen goes next: the login screen for a signed-out user, the app's start
 * screen otherwise.
 */
public enum Destination {
    Login,
    Home
}
