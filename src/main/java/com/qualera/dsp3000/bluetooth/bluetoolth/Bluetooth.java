/*
 * Lists the phone's bonded devices, or shows a message when the adapter is missing or off or there
 * are no bonds, in English or Chinese according to the shared language flag. A tap connects an
 * RFCOMM socket on a worker thread. On success it stores the socket in the application object and
 * finishes this screen, both on the UI thread. On failure it closes the half-open socket, shows an
 * error and leaves the stored socket as it was.
 */
package com.qualera.dsp3000.bluetooth.bluetoolth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Lists the paired devices. A tap opens a serial port (SPP) socket to the device, stores it in
 * UseSocket and goes back to MainActivity, whose connect toggle then talks to the device.
 */
public class Bluetooth extends Activity implements AdapterView.OnItemClickListener {
    /**
     * The service record UUID the device must offer; if it does not, connect throws and the
     * failure branch runs.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    UseSocket useSocket;
    boolean langset;
    TextView state;
    /**
     * Filled in the same order as the row names given to the adapter, so a list position indexes
     * straight into it.
     */
    final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        useSocket = (UseSocket) getApplication();
        langset = useSocket.isLanguageceset();
        state = (TextView) findViewById(R.id.bluetooth_state);
        ListView list = (ListView) findViewById(R.id.bluetooth_list);
        list.setOnItemClickListener(this);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Returning here leaves the list without an adapter, so there is nothing to tap.
        if (adapter == null || !adapter.isEnabled()) {
            state.setText(langset ? "Bluetooth is off, please turn it on" : "蓝牙未打开，请先打开蓝牙");
            return;
        }
        List<String> names = new ArrayList<>();
        // Each row shows the device name and its address on two lines.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            devices.add(device);
            names.add(device.getName() + "\n" + device.getAddress());
        }
        if (devices.isEmpty()) {
            state.setText(langset ? "No paired device, pair the DSP in the system settings" : "没有已配对的设备，请先在系统设置中配对");
        } else {
            state.setText(langset ? "Choose the device" : "请选择设备");
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BluetoothDevice device = devices.get(position);
        state.setText(langset ? "Connecting..." : "正在连接...");
        // connect() blocks until the link is made or fails, so it runs off the UI thread; views
        // and the application object are only touched through runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    final BluetoothSocket connected = socket;
                    // The socket is stored before finish, so it is already set when this screen
                    // closes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            useSocket.setBluetoothSocket(connected);
                            finish();
                        }
                    });
                } catch (IOException e) {
                    // A socket that was created but never connected is closed before the error is
                    // shown; an error from close is ignored, since the attempt has already failed.
                    try {
                        if (socket != null) socket.close();
                    } catch (IOException ignored) {
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            state.setText(langset ? "Connection failed" : "连接失败");
                        }
                    });
                }
            }
        }.start();
    }
}
