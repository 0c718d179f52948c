package com.solvilix.biz.ws.window;

/**
 * The states of a floating panel (presenter.BasePresenter): collapsed, expanded or dismissed.
 */
public enum WindowAttribute {
    COLLAPSE,
    EXPAND,
    DISMISS
}
