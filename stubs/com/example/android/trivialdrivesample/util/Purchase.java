package com.example.android.trivialdrivesample.util;

/*
 * Stand-in for the in-app billing sample helper (no store here): a bought item. The stand-in
 * never makes one; a test may build one to hand to a purchase listener.
 */
public class Purchase {

    private final String sku;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
