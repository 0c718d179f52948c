package app.model;

/**
 * The model specs that ModelFactory builds: an id, and for a composite spec its type and key.
 */
public class ModelSpecs {

    public static class BasicSpec {
        public final String id;

        public BasicSpec(String id) {
            this.id = id;
        }
    }

    public static class PlainSpec extends BasicSpec {
        public PlainSpec(String id) {
            super(id);
        }
    }

    public static class SimpleSpec extends BasicSpec {
        public SimpleSpec(String id) {
            super(id);
        }
    }

    public static class CompositeSpec extends BasicSpec {
        public final String type;
        public final String key;

        public CompositeSpec(String id, String type, String key) {
            super(id);
            this.type = type;
            this.key = key;
        }
    }
}
