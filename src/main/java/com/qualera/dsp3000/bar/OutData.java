package com.qualera.dsp3000.bar;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one frame to the device on its own thread, so the UI thread never blocks on the socket.
 * A failed write is logged and dropped; the callers resend on their own timers.
 */
public class OutData extends Thread {
    private final BluetoothSocket socket;
    private final byte[] frame;

    public OutData(BluetoothSocket socket, byte[] frame) {
        this.socket = socket;
        this.frame = frame;
    }

    @Override
    public void run() {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            Log.w("OutData", "write failed", e);
        }
    }
}
