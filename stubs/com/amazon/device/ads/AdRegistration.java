package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): the app-wide settings calls. They only
 * check their argument; there is no service to register with.
 */
public final class AdRegistration {

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    /** Rejects a null or empty key with IllegalArgumentException, which the callers catch. */
    public static void setAppKey(String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalArgumentException("app key must not be empty");
        }
    }
}
