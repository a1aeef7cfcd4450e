package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): why an ad did not load.
 */
public class AdError {

    /** The only failure this stand-in reports. */
    public enum ErrorCode {
        NO_AD_SERVER
    }

    private final ErrorCode code;
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
