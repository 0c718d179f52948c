/*
 * Static factory for the spec types nested in ModelSpecs; each create method only passes its
 * arguments to the matching constructor. initDependencies is separate from spec creation and just
 * runs ModelSetup.init().
 */
package app.factory;

import app.model.ModelSetup;
import app.model.ModelSpecs;

public class ModelFactory {
    public static ModelSpecs.CompositeSpec createCompositeSpec(String id , String type , String key) {
        return new ModelSpecs.CompositeSpec(id, type, key);
    }

    public static ModelSpecs.BasicSpec createBasicSpec(String id) {
        return new ModelSpecs.BasicSpec(id);
    }

   public static ModelSpecs.PlainSpec createPlainSpec(String id) {
        return new ModelSpecs.PlainSpec(id);
   }

    public static ModelSpecs.SimpleSpec createSimpleSpec(String id) {
        return new ModelSpecs.SimpleSpec(id);
    }

    public static void initDependencies() {
        ModelSetup.init();
    }

}
