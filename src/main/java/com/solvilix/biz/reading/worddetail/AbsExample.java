/*
 * Declares a component that is given an ExampleModel to show. The model wraps a list of Example
 * entries, and each entry pairs an annotation string with a translation string.
 */
package com.solvilix.biz.reading.worddetail;

import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;
import java.util.List;

public interface AbsExample extends AbsComponent {

    void showExamples(ExampleModel model);

    class ExampleModel {
        public List<Example> examples;

        public ExampleModel() {
            MethodTrace.enter(6511);
            // The list starts empty, so a model with no examples iterates as zero entries instead
            // of throwing.
            this.examples = new ArrayList<>();
            MethodTrace.exit(6511);
        }
    }

    class Example {
        public String annotation;
        public String translation;

        public Example() {
            MethodTrace.enter(6510);
            MethodTrace.exit(6510);
        }
    }
}
