/*
 * Robolectric tests of the bar widgets. A HandBar thread must write its frame bytes unchanged to
 * the socket. SoundControl must step, clamp and report as a finger turns. VerticalSeekBar must map
 * the touch height to progress counted from the bottom. The touch helper calls onTouchEvent
 * directly, so these tests run the views' own handlers without touch dispatch.
 */
package com.qualera.dsp3000.bar;

import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BarTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void frameReachesTheSocket() throws Exception {
        // Shadow.newInstanceOf makes a socket with no device behind it; its Robolectric shadow
        // exposes the written bytes through getOutputStreamSink.
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        byte[] frame = {(byte) 0xA5, 0x67, 0x33, 0x31, 0x31, 0x30, 0x02, 0x01, 0x7F};
        HandBar write = new HandBar(socket, frame);
        write.start();
        // join waits until run() has finished, so every byte is in the sink before reading starts.
        write.join();
        InputStream sent = shadowOf(socket).getOutputStreamSink();
        byte[] got = new byte[frame.length];
        for (int i = 0; i < got.length; i++) got[i] = (byte) sent.read();
        assertArrayEquals(frame, got);
    }

    @Test
    public void knobTurnsInStepsWithinItsRangeAndReports() {
        SoundControl knob = new SoundControl(RuntimeEnvironment.getApplication(), null);
        // A 200x200 layout puts the centre at (100, 100), which the angles below are measured
        // from.
        knob.layout(0, 0, 200, 200);
        knob.setTemp(0, 10, 8);
        knob.setAngleRate(10);
        final List<Integer> reported = new ArrayList<>();
        knob.setOnTempChangeListener((sound, temp) -> reported.add(temp));
        touch(knob, MotionEvent.ACTION_DOWN, 200, 100);  // 0 degrees
        // At 10 degrees per step, 8 + 9 = 17 is clamped, so the listener receives 10 rather than
        // 17.
        touch(knob, MotionEvent.ACTION_MOVE, 100, 200);  // 90 degrees clockwise: 9 steps, stops at 10
        assertEquals(10, knob.getTemperature());
        touch(knob, MotionEvent.ACTION_MOVE, 200, 100);  // back 90 degrees
        // Turning back is -9 steps from the clamped 10, which gives 1; the steps lost to clamping
        // are not recovered.
        assertEquals(1, knob.getTemperature());
        assertEquals("[10, 1]", reported.toString());
        // The one-argument setTemp clamps against the 0..10 range set above.
        knob.setTemp(50);
        assertEquals(10, knob.getTemperature());
    }

    @Test
    public void verticalSeekBarReadsHeightFromTheBottom() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication(), null);
        bar.setMax(120);
        // Height 240 with max 120: a touch at y 60 is 180 px from the bottom, and 120 * 180 / 240
        // gives 90.
        bar.layout(0, 0, 40, 240);
        final int[] progress = {-1};
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Records every change whatever fromUser says, since VerticalSeekBar sets progress
            // from code.
            public void onProgressChanged(SeekBar s, int p, boolean fromUser) { progress[0] = p; }
            public void onStartTrackingTouch(SeekBar s) { }
            public void onStopTrackingTouch(SeekBar s) { }
        });
        touch(bar, MotionEvent.ACTION_DOWN, 20, 60);
        assertEquals(90, progress[0]);
    }
}
