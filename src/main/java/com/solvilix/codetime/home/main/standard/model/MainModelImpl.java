/*
 * Empty model for the main home screen, relying entirely on SBMvpModel.
 */
package com.solvilix.codetime.home.main.standard.model;

import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.tools.mvp.model.IMvpModel;

public class MainModelImpl extends SBMvpModel implements IMvpModel {
}
