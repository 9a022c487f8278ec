package com.qualera.dsp3000.bar;

import android.bluetooth.BluetoothSocket;

/**
 * The name SystemSet sends its frames under; it writes them as OutData does.
 */
public class HandBar extends OutData {
    public HandBar(BluetoothSocket socket, byte[] frame) {
        super(socket, frame);
    }
}
