package jp.co.weltalin.android.mfn;

/**
 * Stand-in for the MFN SDK's experiment data: the experiment id and the bucket (variation) the
 * user falls in.
 */
public final class Experiment {
    private final String experimentId;
    private final String variation;

    Experiment(String experimentId, String variation) {
        this.experimentId = experimentId;
        this.variation = variation;
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getVariation() {
        return variation;
    }
}
