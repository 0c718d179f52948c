/*
 * Stand-in for RxLifecycle 0.6 (com.trello:rxlifecycle): the served 0.6 build is on the old support
 * library, which does not mix with androidx here. This is its activity lifecycle event.
 */
package com.trello.rxlifecycle;

public enum ActivityEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
