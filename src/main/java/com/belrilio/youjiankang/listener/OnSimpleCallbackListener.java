package com.belrilio.youjiankang.listener;

/**
 * Single-method callback carrying one value.
 */
public interface OnSimpleCallbackListener<T> {
    void execute(T result);
}
