package com.samsung.android.sdk;

/**
 * Thrown when the SDK can't run on this phone, for example when the companion host that serves it
 * is not installed.
 */
public class SsdkUnsupportedException extends Exception {
    /**
     * Only a message is kept; no cause is attached.
     */
    public SsdkUnsupportedException(String message) {
        super(message);
    }
}
