// Stand-in for the Adjust attribution SDK's event (the SDK is not served here): the event token.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
