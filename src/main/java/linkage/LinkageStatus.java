package linkage;

/**
 * Linkage state of one partner service (mail, Yamato, Sagawa) as the linkage status API reports
 * it: linked, not linked, or no readable answer.
 */
public enum LinkageStatus {
    Linkage,
    NoLinkage,
    Fail,
}
