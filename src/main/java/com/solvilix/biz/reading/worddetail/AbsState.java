/*
 * Declares a component that takes an integer state wrapped in StateValue and reports selection
 * changes through a StateListener with selected, deselected and reset callbacks.
 */
package com.solvilix.biz.reading.worddetail;

import com.solvilix.lib.anr.mt.MethodTrace;

public interface AbsState extends AbsComponent {

    @interface WordState {

    }

    void setState(StateValue state);

    void setListener(StateListener pStateListener);

    interface StateListener {

        void onSelected();

        void onDeselected();

        void onReset();

    }

    class StateValue {
        /**
         * Defaults to 0 until a caller sets it.
         */
        public int value;

        public StateValue() {
            MethodTrace.enter(6519);
            MethodTrace.exit(6519);
        }
    }
}
