/*
 * Callback contract with one method that receives a type string when a task finishes.
 */
package de.fenbeza.aktifit.utils;

public interface FragmentCallback {

    void onTaskDone(String type);
}
