/*
 * Login states; all() returns a new array of the four constants.
 */
package app.feedback2;

public enum LoginState {
    LOGIN, NON_LOGIN, ERROR, NONE;

    public static final LoginState[] all() {
        return new LoginState[]{LOGIN, NON_LOGIN, ERROR, NONE};
    }
}
