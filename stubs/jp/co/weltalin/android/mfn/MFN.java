package jp.co.weltalin.android.mfn;

import android.content.Context;

/**
 * Stand-in for the MFN A/B testing SDK's entry point (the SDK and its experiment server are not
 * available here). An experiment's bucket comes from the system property
 * {@code mfn.experiment.<experimentId>}; without it the experiment has no data.
 */
public final class MFN {
    private MFN() {
    }

    public static ExperimentRequest experiment(Context context, String experimentId) {
        if (context == null) {
            throw new IllegalStateException("MFN is not initialized");
        }
        return new ExperimentRequest(experimentId);
    }

    /**
     * The request of one experiment.
     */
    public static final class ExperimentRequest {
        private final String experimentId;

        ExperimentRequest(String experimentId) {
            this.experimentId = experimentId;
        }

        /**
         * The experiment with its bucket, or null when no bucket is set for it.
         */
        public Experiment fetchExperiment() {
            String variation = System.getProperty("mfn.experiment." + experimentId);
            if (variation == null || variation.isEmpty()) {
                return null;
            }
            return new Experiment(experimentId, variation);
        }
    }
}
