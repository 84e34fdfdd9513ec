package app.request;

/**
 * The tracker the deep link SDK hands out through SdkTracker.getTracker. The app only asks for
 * it; none is kept, so it is always null here.
 */
public interface AdHandler {
}
