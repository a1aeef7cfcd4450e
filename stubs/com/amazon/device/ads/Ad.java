package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): the ad handed to the listener's callbacks.
 */
public interface Ad {
}
