// Stand-in for the PowerConnect campaign library's dialog listener (the library is not available
// here): told when the campaign dialog goes away.
package jp.co.weltalin.android.lib.powerconnect.listener;

public interface DialogListener {
    void onDialogDismissed();

    void onDialogCancelled();
}
