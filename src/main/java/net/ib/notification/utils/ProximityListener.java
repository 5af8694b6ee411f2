/*
 * Collects proximity readings for the owning DeviceInPocketChecker by appending the first value of
 * each proximity event to the owner's proximityValues list, which the checker polls while it
 * waits.
 */
package net.ib.notification.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class ProximityListener implements SensorEventListener {

    final DeviceInPocketChecker owner; 

    ProximityListener(DeviceInPocketChecker owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (this) {
            if (event != null && event.sensor != null) {
                switch (event.sensor.getType()) {
                case Sensor.TYPE_PROXIMITY:
                    // Events without values, and events from other sensor types, add nothing to
                    // the list.
                    if ((event.values != null) && (event.values.length > 0)) {
                        float proximity = event.values[0];
                        owner.proximityValues.add(Float.valueOf(proximity));
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
