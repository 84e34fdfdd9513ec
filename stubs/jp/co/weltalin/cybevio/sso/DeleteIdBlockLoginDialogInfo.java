package jp.co.weltalin.cybevio.sso;

import java.io.Serializable;

/**
 * Stand-in for the login SDK's texts of the dialog shown before an account is deleted: title,
 * message and the two button labels, passed to {@link DeleteIdActivity} as an extra.
 */
public class DeleteIdBlockLoginDialogInfo implements Serializable {
    private final String title;
    private final String message;
    private final String positiveButton;
    private final String negativeButton;

    public DeleteIdBlockLoginDialogInfo(String title, String message, String positiveButton, String negativeButton) {
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getNegativeButton() {
        return negativeButton;
    }
}
