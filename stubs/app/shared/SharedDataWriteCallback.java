package app.shared;

/** Stand-in for the login SDK's callback of a shared-data write. */
public interface SharedDataWriteCallback {
    void onWritten();
}
