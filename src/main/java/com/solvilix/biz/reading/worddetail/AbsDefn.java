/*
 * Declares a component that is given a DefnModel to display. The model holds two definition lists,
 * en and cn, and each entry pairs a pos string with a defn string.
 */
package com.solvilix.biz.reading.worddetail;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public interface AbsDefn extends AbsComponent {

    void showDefns(DefnModel model);

    class DefnModel {
        public List<Defn> en;
        public List<Defn> cn;

        public DefnModel() {
            MethodTrace.enter(6508);
            // Both lists start empty rather than null, so callers can add entries or iterate
            // without a null check.
            this.en = new ArrayList<>();
            this.cn = new ArrayList<>();
            MethodTrace.exit(6508);
        }
    }

    class Defn {
        public String pos;
        public String defn;

        public Defn() {
            MethodTrace.enter(6507);
            MethodTrace.exit(6507);
        }
    }
}
