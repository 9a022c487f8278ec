package com.qualera.dsp3000.bluetooth.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothUtil {

    /**
     * Switches the phone's Bluetooth adapter on or off; a phone without one is left alone.
     */
    public static void setBlueToothStatus(Context context, boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        if (on) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }
}
