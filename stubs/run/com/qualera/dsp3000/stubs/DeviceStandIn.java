/*
 * Stand-in for the DSP3000 audio processor at the far end of the Bluetooth serial link, for the
 * tests and the launcher (there is no device here). It pairs itself with Robolectric's Bluetooth
 * adapter, answers on the socket the app connected and prints every frame in hex:
 *   handshake 15 12 34 56 78         -> 20 18 00 01
 *   chunk request A5 67 33 31 31 30 06 b7 b8 10 batch 08 chunk
 *                                    -> 10 batch chunk + that part of the batch's data
 *   any other A5 67 33 31 31 30 len b7 b8 ... -> 35 82 b7 b8
 * The data of batches 1, 2, 3 and 5 is held here in the layout MainActivity's Data*_int reads.
 */
package com.qualera.dsp3000.stubs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class DeviceStandIn extends Thread {
    public static final String ADDRESS = "00:11:22:33:44:55";

    /** Frames the app wrote, in hex, oldest first. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Chunk sizes per batch and the data behind them. */
    final Map<Integer, int[]> chunks = new TreeMap<>();
    final Map<Integer, byte[]> data = new TreeMap<>();
    private final InputStream in;
    private final OutputStream out;

    /** Switches the adapter on and pairs a device named DSP3000. */
    public static void pair() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(device).setName("DSP3000");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** Starts answering on a socket the app opened to the paired device. */
    public static DeviceStandIn attach(BluetoothSocket socket) {
        DeviceStandIn device = new DeviceStandIn(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());
        device.start();
        return device;
    }

    DeviceStandIn(InputStream in, OutputStream out) {
        super("DSP3000 stand-in");
        setDaemon(true);
        this.in = in;
        this.out = out;
        int[] freq = {11, 43, 105, 180, 305, 471, 755, 1255, 1655, 2455};
        byte[] music = new byte[51], mike = new byte[42], effect = new byte[31], system = new byte[30];
        for (int band = 0; band < 10; band++) {
            music[band] = mike[band] = 0x78;           // 0 dB
            music[band + 10] = mike[band + 10] = 0x0a; // Q 1.0
            music[20 + band * 2] = mike[20 + band * 2] = (byte) (freq[band] >> 8);
            music[21 + band * 2] = mike[21 + band * 2] = (byte) freq[band];
        }
        for (int band = 0; band < 3; band++) {
            effect[band] = 0x78;
            effect[band + 3] = 0x0a;
            effect[6 + band * 2] = (byte) (freq[band * 3 + 2] >> 8);
            effect[7 + band * 2] = (byte) freq[band * 3 + 2];
        }
        system[0] = 30;                          // music volume
        system[3] = 40;                          // mic volume
        system[6] = 50;                          // effect volume
        system[1] = system[4] = system[7] = 80;  // their maxima
        system[18] = 1;                          // music input type
        put(1, music, 17, 17, 17);
        put(2, mike, 17, 17, 8);
        put(3, effect, 17, 14);
        put(5, system, 17, 13);
    }

    private void put(int batch, byte[] bytes, int... sizes) {
        data.put(batch, bytes);
        chunks.put(batch, sizes);
    }

    /** Next byte from the app; a pipe whose last writer thread ended is waited on again. */
    private int next() throws IOException {
        while (true) {
            try {
                return in.read();
            } catch (IOException e) {
                if (!"Pipe broken".equals(e.getMessage()) && !"Write end dead".equals(e.getMessage())) {
                    throw e;
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            int first;
            while ((first = next()) >= 0) {
                byte[] frame;
                if (first == 0x15) {
                    frame = read(first, 5);
                } else if (first == 0xA5) {
                    byte[] head = read(first, 7);
                    frame = new byte[7 + head[6]];
                    System.arraycopy(head, 0, frame, 0, 7);
                    for (int i = 7; i < frame.length; i++) frame[i] = (byte) next();
                } else {
                    continue; // not the start of a frame
                }
                String hex = hex(frame, 0, frame.length);
                received.add(hex);
                System.out.println("device <- " + hex);
                byte[] reply = answer(frame);
                System.out.println("device -> " + hex(reply, 0, reply.length));
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            System.out.println("device: link closed (" + e.getMessage() + ")");
        }
    }

    private byte[] read(int first, int length) throws IOException {
        byte[] frame = new byte[length];
        frame[0] = (byte) first;
        for (int i = 1; i < length; i++) frame[i] = (byte) next();
        return frame;
    }

    byte[] answer(byte[] frame) {
        if (frame[0] == 0x15) {
            return new byte[]{0x20, 0x18, 0x00, 0x01};
        }
        if (frame[6] == 0x06 && frame[9] == 0x10 && data.containsKey((int) frame[10])) {
            int batch = frame[10], chunk = frame[12];
            int[] sizes = chunks.get(batch);
            int from = 0;
            for (int i = 0; i < chunk - 1 && i < sizes.length; i++) from += sizes[i];
            int size = chunk >= 1 && chunk <= sizes.length ? sizes[chunk - 1] : 0;
            byte[] reply = new byte[3 + size];
            reply[0] = 0x10;
            reply[1] = (byte) batch;
            reply[2] = (byte) chunk;
            System.arraycopy(data.get(batch), from, reply, 3, size);
            return reply;
        }
        return new byte[]{0x35, (byte) 0x82, frame[7], frame[8]};
    }

    static String hex(byte[] bytes, int from, int to) {
        StringBuilder s = new StringBuilder();
        for (int i = from; i < to; i++) s.append(String.format("%02x ", bytes[i] & 0xFF));
        return s.toString().trim();
    }
}
