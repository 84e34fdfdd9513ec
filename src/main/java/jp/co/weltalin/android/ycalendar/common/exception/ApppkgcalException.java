/*
 * Deprecated checked exception carrying a recoverable flag; the message-only constructor is
 * protected and marks the error recoverable, while the public constructors take the flag
 * explicitly.
 */
package jp.co.weltalin.android.ycalendar.common.exception;

@Deprecated
public class ApppkgcalException extends Exception {
	private boolean recoverable;

	protected ApppkgcalException(String msg) {
		super(msg);

		this.recoverable = true;
	}

    public ApppkgcalException(String msg, boolean recoverable) {
        super(msg);

        this.recoverable = recoverable;
    }

    public ApppkgcalException(Throwable e, boolean recoverable) {
        super(e);

        this.recoverable = recoverable;
    }
	
	public boolean getRecoverable() {
		return this.recoverable;
	}
}
