package loginui;

/**
 * Base of the listeners of a LoginViewBase view V; each view's listener adds its own callbacks.
 */
public interface LoginViewListener<V> {
}
