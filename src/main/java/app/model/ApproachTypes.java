package app.model;

/**
 * Values of the deep link event parameters.
 */
public final class ApproachTypes {
    private ApproachTypes() {
    }

    /** The "ap_type" of an event: the kind of target app the link opens. */
    public static final class AppType {
        /** Events the app sends itself; these are never dropped as repeats. */
        public static final String CUSTOM = "custom";

        private AppType() {
        }
    }
}
