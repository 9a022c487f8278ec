package com.qualera.dsp3000.bar;

import android.bluetooth.BluetoothSocket;

/**
 * The name MainActivity sends its frames under; it writes them as OutData does.
 */
public class ConOut extends OutData {
    public ConOut(BluetoothSocket socket, byte[] frame) {
        super(socket, frame);
    }
}
