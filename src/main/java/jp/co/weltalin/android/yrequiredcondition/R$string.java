/*
 * Holds integer resource identifiers for five dialog strings as constants; the private constructor
 * keeps the class from being instantiated.
 */
package jp.co.weltalin.android.yrequiredcondition;

public final class R$string {
    private R$string() {
    }

    public static final int yrequiredcondition_available_area_dialog_button = 2131756383;
    public static final int yrequiredcondition_available_area_dialog_message = 2131756384;
    public static final int yrequiredcondition_available_area_dialog_title = 2131756385;
    public static final int yrequiredcondition_error_dialog_message = 2131756386;
    public static final int yrequiredcondition_error_dialog_title = 2131756387;
}
