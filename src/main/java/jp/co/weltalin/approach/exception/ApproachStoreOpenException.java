package jp.co.weltalin.approach.exception;

/**
 * The store page of a missing target app could not be opened.
 */
public class ApproachStoreOpenException extends ApproachException {
    public ApproachStoreOpenException() {
        super();
    }
}
