/*
 * Dialog states; all() returns a new array of all six, in declaration order.
 */
package app.feedback2;

public enum DialogState {
    HIDDEN,
    OPINION,
    SETTING,
    CANCEL,
    ERROR,
    NONE;

    public static final DialogState[] all() {
        return new DialogState[]{HIDDEN, OPINION, SETTING, CANCEL, ERROR, NONE};
    }
}
