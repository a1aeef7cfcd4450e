package com.example.android.trivialdrivesample.util;

/*
 * Stand-in for the in-app billing sample helper (no store here): the outcome of a billing call.
 * Response 0 is success; the stand-in itself only ever makes failures.
 */
public class IabResult {

    public static final int RESPONSE_OK = 0;
    public static final int RESPONSE_BILLING_UNAVAILABLE = 3;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == RESPONSE_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response: " + response + ")";
    }
}
