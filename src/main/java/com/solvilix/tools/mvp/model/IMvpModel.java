package com.solvilix.tools.mvp.model;

/**
 * Marks the model side of an MVP screen.
 */
public interface IMvpModel {
}
