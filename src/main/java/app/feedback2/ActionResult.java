/*
 * Action outcomes; all() returns a new array of all five.
 */
package app.feedback2;

public enum ActionResult {
    ANSWER,
    SETTING,
    CANCEL,
    ERROR,
    NONE;

    public static final ActionResult[] all() {
        return new ActionResult[]{ANSWER, SETTING, CANCEL, ERROR, NONE};
    }
}
