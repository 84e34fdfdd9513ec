/*
 * Holds integer resource IDs for the library's app name and its error and update dialog strings.
 * The four dialog IDs are set in a static initializer, not inline.
 */
package jp.co.weltalin.android.forceupdate;

public final class R$string {
    public static final int app_name = 2131755063;
    public static final int error_dialog_message;
    public static final int error_dialog_title;
    public static final int update_dialog_message;
    public static final int update_dialog_title;

    static {
        error_dialog_message = 2131755444;
        error_dialog_title = 2131755445;
        update_dialog_message = 2131756296;
        update_dialog_title = 2131756297;
    }

    private R$string() {
    }
}
