/*
 * Holds the test plan a user was assigned in an A/B test; the no-argument createDefault gives plan
 * "A", and the other stores its argument as given.
 */
package com.solvilix.codetime.common.model;

import androidx.annotation.Keep;

// 用户因为做了AB测试被分配的测试方案
@Keep
public class AbTestPlan {

    public String userTestPlan;

    public AbTestPlan() {
    }

    public static AbTestPlan createDefault() {
        AbTestPlan def = new AbTestPlan();
        def.userTestPlan = "A";
        return def;
    }

    public static AbTestPlan createDefault(String userTestPlan) {
        AbTestPlan def = new AbTestPlan();
        def.userTestPlan = userTestPlan;
        return def;
    }
}
