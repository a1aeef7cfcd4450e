package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): the app-wide settings calls. There is no
 * service to register with.
 */
public final class AdRegistration {

    private AdRegistration() {
    }

    public static void enableLogging(boolean enable) {
    }

    public static void enableTesting(boolean enable) {
    }

    public static void setAppKey(String appKey) {
    }
}
