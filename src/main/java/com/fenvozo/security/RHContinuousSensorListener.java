/*
 * Forwards gyroscope readings to a caller-supplied callback. The constructor only looks up the
 * sensor and builds the listener. Readings begin flowing after start registers the listener and
 * end after stop unregisters it.
 */
package com.fenvozo.security;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class RHContinuousSensorListener {

    private final SensorManager sensorManager;
    private final Sensor gyroscope;
    private final SensorEventListener listener;

    public RHContinuousSensorListener(Context context, final RHSensorDataCallback callback) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices without a gyroscope; start then registers nothing and the
        // callback never fires.
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE); // 자이로스코프 센서 가져오기

        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Filters out events from any other sensor type before reading the three axis
                // values.
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    // 자이로스코프 센서 데이터 가져오기
                    // x, y, z 축으로의 회전 속도 (rad/s)
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // 자이로스코프 데이터를 콜백으로 전달
                    callback.onGyroscopeData(x, y, z);
                }
            }

            // Accuracy changes are ignored.
            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
                // 센서 정확도 변경 시 처리 (필요하다면 구현)
            }
        };
    }

    public void start() {
        if (gyroscope != null) {
            // Events arrive at the platform's normal delay rate.
            sensorManager.registerListener(listener, gyroscope, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(listener);
    }
}
