package com.belrilio.youjiankang.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Step detector on the accelerometer: a step is a peak of the acceleration magnitude that rises
 * above the resting value by PEAK_DELTA and comes at least MIN_INTERVAL_MS after the last step.
 * Each step is reported through the callback with the number of steps counted so far as text.
 */
public class StepChangeListener implements SensorEventListener {
    private static final float PEAK_DELTA = 2.0f;
    private static final long MIN_INTERVAL_MS = 250;

    private OnSimpleCallbackListener<String> callbackListener;

    private float base = -1;
    private boolean rising;
    private float lastValue;
    private long lastStepTime;
    private int count;

    public StepChangeListener(Context context, OnSimpleCallbackListener<String> callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        if (base < 0) {
            base = value;
            lastValue = value;
            return;
        }
        // slow average of the magnitude, i.e. gravity while resting
        base = base * 0.9f + value * 0.1f;

        boolean nowRising = value > lastValue;
        if (rising && !nowRising && lastValue - base > PEAK_DELTA) {
            long now = System.currentTimeMillis();
            if (now - lastStepTime >= MIN_INTERVAL_MS) {
                lastStepTime = now;
                count++;
                callbackListener.execute(String.valueOf(count));
            }
        }
        rising = nowRising;
        lastValue = value;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
