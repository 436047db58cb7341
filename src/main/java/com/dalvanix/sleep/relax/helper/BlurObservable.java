package com.dalvanix.sleep.relax.helper;

import java.util.Observable;

/**
 * Observable that marks itself changed before notifying its observers
 */
public class BlurObservable extends Observable {
    /**
     * This method notifies to the observer for changes
     * @param data object to be pass to observer
     */
    public void notifyObserversForChange(Object data) {
        // notifyObservers does nothing unless setChanged() was called first. It clears the flag
        // after notifying.
        setChanged();
        notifyObservers(data);
    }
}
