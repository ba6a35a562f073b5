/*
 * Plain stand-in of the anti-cheat library's gyroscope callback (RHSensorDataCallback), for
 * running under Robolectric: the interface RHContinuousSensorListener hands each reading to.
 */
package com.fenvozo.security;

public interface RHSensorDataCallback {
    /** Rotation speed about the x, y and z axes, in rad/s. */
    void onGyroscopeData(float x, float y, float z);
}
