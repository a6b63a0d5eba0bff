package com.belrilio.youjiankang.listener;

/**
 * Observer that is handed a new data set.
 */
public interface OnDatasetChangeObserver<T> {
    void notify(T data);
}
