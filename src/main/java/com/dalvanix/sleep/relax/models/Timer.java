/*
 * Selectable time entry: a time label plus whether it is selected, false by default.
 */
package com.dalvanix.sleep.relax.models;

public class Timer {
    public boolean isSelected = false;
    public String time;
}
