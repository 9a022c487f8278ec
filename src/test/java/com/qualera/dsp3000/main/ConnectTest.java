/*
 * End-to-end Robolectric tests of MainActivity together with the Bluetooth screen and a
 * DeviceStandIn attached to the app's socket. Each test starts in English with a device paired.
 * connect() follows the real path: it opens the Bluetooth screen, picks the first entry, waits for
 * that screen to finish, attaches DeviceStandIn and presses the connect toggle. Frames the app
 * writes are read back from device.received as spaced hex strings, and replies are pushed in
 * through the socket shadow's input feeder. The app reads and writes on its own threads, so
 * waitFor and settle run the main looper with real sleeps.
 */
package com.qualera.dsp3000.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.support.v4.app.FragmentTabHost;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.SoundControl;
import com.qualera.dsp3000.bluetooth.bluetoolth.Bluetooth;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.stubs.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private UseSocket app;

    @Before
    public void englishMain() {
        // Storing langset true before the activity is built makes MainActivity start in English,
        // which the text assertions rely on. commit stores it at once, before setup runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().putBoolean("langset", true).commit();
        DeviceStandIn.pair();
        // setup takes the activity through create, start, resume and visible, so the tab host and
        // its views exist once it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        app = (UseSocket) main.getApplication();
    }

    /** Runs the main looper while the app's threads and the stand-in talk, without moving the clock. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 s, before the final assertTrue fails the test.
        for (int i = 0; i < 500 && !done.call(); i++) {
            // Each round runs the work queued on the main thread, such as runOnUiThread calls from
            // the app's threads, then sleeps so those threads can go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    /** Runs the main looper for about 300 ms. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Live reader threads of MainActivity, across all tests run so far. */
    private static int readers() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // A thread is counted once if any frame of its stack is in that class. Threads
                // left from earlier tests are counted too, so tests compare against a count taken
                // at their start.
                if (frame.getClassName().endsWith("MainActivity$TCPServerThread")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    private Bluetooth openBluetoothScreen() {
        // tv_take_photo starts the Bluetooth screen. Robolectric only records the intent, so it is
        // built and run here as an activity.
        main.findViewById(R.id.tv_take_photo).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(Bluetooth.class, next).setup().get();
    }

    private String state(Bluetooth screen) {
        return ((TextView) screen.findViewById(R.id.bluetooth_state)).getText().toString();
    }

    /** Picks the stand-in on the Bluetooth screen and connects with the toggle. */
    private DeviceStandIn connect() throws Exception {
        final Bluetooth screen = openBluetoothScreen();
        ListView list = (ListView) screen.findViewById(R.id.bluetooth_list);
        // The first bonded entry must be the DSP3000 device paired in englishMain.
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("DSP3000"));
        // A null view still reaches onItemClick with position 0, which starts the connect thread.
        list.performItemClick(null, 0, 0);
        // The Bluetooth screen finishes only after the socket has been stored, so
        // getBluetoothSocket is set once this wait ends.
        waitFor(screen::isFinishing);
        DeviceStandIn device = DeviceStandIn.attach(app.getBluetoothSocket());
        final ToggleButton toggle = (ToggleButton) main.findViewById(R.id.sound_change_control);
        // The toggle can stay unchecked after a click, as toggleWithoutSocketStaysOff shows, so
        // the test waits until it reports checked.
        toggle.performClick();
        waitFor(toggle::isChecked);
        // Robolectric delivers the shared refresh intent after its action has moved on, so the
        // main tab is reopened to show what was read
        show(4);
        show(0);
        return device;
    }

    private FragmentTabHost show(int tab) {
        // FragmentTabHost uses android.R.id.tabhost; idling the looper lets the new tab's fragment
        // transaction run so its views exist.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return tabs;
    }

    /** Waits for the next frame the app writes and returns it. */
    private static String next(final DeviceStandIn device, final int sent) throws Exception {
        // sent is the index of the frame expected next, so frames are checked one by one in the
        // order written.
        waitFor(() -> device.received.size() > sent);
        return device.received.get(sent);
    }

    @Test
    public void pickedDeviceConnectsAndToggleReadsItsSettings() throws Exception {
        DeviceStandIn device = connect();
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.sound_change_control);
        assertEquals("connected", toggle.getText().toString());
        // The first frame written after connecting must be this one; the settings frame can come
        // at any position, so contains is used for it.
        assertEquals("15 12 34 56 78", device.received.get(0));
        assertTrue(device.received.contains("a5 67 33 31 31 30 06 00 00 10 05 08 02"));
        // These values come from the device's reply and must reach the shared music maximum and
        // both knobs on the main tab.
        assertEquals(80, app.getMusicbarmax());
        assertEquals(30, ((SoundControl) main.findViewById(R.id.MusicSound)).getTemperature());
        assertEquals(50, ((SoundControl) main.findViewById(R.id.EffectSound)).getTemperature());
    }

    @Test
    public void tabsSendTheirSettingsOnceConnected() throws Exception {
        DeviceStandIn device = connect();
        // Starting the index at the current size skips the frames already sent during connect().
        int sent = device.received.size();
        main.findViewById(R.id.MusicSound_Add).performClick();
        assertEquals("a5 67 33 31 31 30 04 02 06 1f 27", next(device, sent++)); // main volume 31
        // The tab is switched first so its seekbar is in the view tree; moving band 1 of each tab
        // must send exactly one frame.
        show(1);
        ((SeekBar) main.findViewById(R.id.track_seekbar1)).setProgress(70);
        assertEquals("a5 67 33 31 31 30 08 02 01 00 0a 8c 00 0b a4", next(device, sent++)); // music band 1 gain
        // The reset frame is sent only after sure_btn in the confirmation dialog is clicked.
        main.findViewById(R.id.eq_reset).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
        assertEquals("a5 67 33 31 31 30 03 02 04 06", next(device, sent++)); // music EQ reset
        show(2);
        ((SeekBar) main.findViewById(R.id.trackmike_seekbar1)).setProgress(70);
        assertEquals("a5 67 33 31 31 30 08 03 01 00 0a 8c 00 0b a5", next(device, sent++)); // mike band 1 gain
        show(3);
        ((SeekBar) main.findViewById(R.id.trackeffect_seekbar1)).setProgress(70);
        assertEquals("a5 67 33 31 31 30 08 04 01 00 0a 8c 00 69 04", next(device, sent++)); // effect band 1 gain
        show(4);
        View knob = main.findViewById(R.id.MusicMaxSound);
        // Down at the right edge is 0 degrees and a move to the top centre is -90, a
        // counterclockwise turn, so the maximum goes down.
        touch(knob, MotionEvent.ACTION_DOWN, knob.getWidth(), knob.getHeight() / 2f);
        touch(knob, MotionEvent.ACTION_MOVE, knob.getWidth() / 2f, 0);
        assertEquals("a5 67 33 31 31 30 04 08 02 47 51", next(device, sent++)); // music maximum 71
    }

    @Test
    public void stepButtonsSendTheirOwnBandAndStopWhenTheTouchIsCancelled() throws Exception {
        DeviceStandIn device = connect();
        // tab, its band 1 frequency button, band 3 seekbar and Add button
        int[][] tabs = {
                {1, R.id.btn_ch_freq1, R.id.track_seekbar3, R.id.btn_parm_add},
                {2, R.id.btnmike_ch_freq1, R.id.trackmike_seekbar3, R.id.btnmike_parm_add},
                {3, R.id.btneffect_ch_freq1, R.id.trackeffect_seekbar3, R.id.btneffect_parm_add}};
        // For tabs 1, 2 and 3 in order, the bytes expected after the common prefix for a band 1
        // step.
        String[] band1Up = {"08 02 01 00 0a 78 00 0c", "08 03 01 00 0a 78 00 0c", "08 04 01 00 0a 78 00 6a"};
        for (int t = 0; t < 3; t++) {
            show(tabs[t][0]);
            // The frequency button selects band 1; the band 3 seekbar frame is taken off with
            // next, so the frame after ACTION_DOWN comes from Add.
            main.findViewById(tabs[t][1]).performClick();
            int sent = device.received.size();
            ((SeekBar) main.findViewById(tabs[t][2])).setProgress(70);
            next(device, sent++);
            View add = main.findViewById(tabs[t][3]);
            touch(add, MotionEvent.ACTION_DOWN, 1, 1);
            // The Add frame must be for band 1, the band chosen by the button, not band 3 whose
            // seekbar has just moved.
            assertTrue(next(device, sent).startsWith("a5 67 33 31 31 30 " + band1Up[t]));
            touch(add, MotionEvent.ACTION_CANCEL, 1, 1);
            // The first settle lets any frame already on its way arrive. The count is then taken,
            // and a second settle of about 300 ms must add nothing, which shows the repeat stopped
            // on CANCEL.
            settle();
            sent = device.received.size();
            settle();
            assertEquals(sent, device.received.size());
        }
    }

    @Test
    public void repliesArrivingBackToBackAreEachParsedAndAShortChunkIsNotTaken() throws Exception {
        DeviceStandIn device = connect();
        // MainActivity.EQ_dB is static. Setting entries 0 and 10 to zero makes their later value
        // of 120 visible as the effect of the two replies.
        MainActivity.EQ_dB.set(0, 0);
        MainActivity.EQ_dB.set(10, 0);
        // Bytes written to the feeder come out of the socket's input stream, where the app's
        // reader thread picks them up.
        OutputStream feeder = shadowOf(app.getBluetoothSocket()).getInputStreamFeeder();
        // flush wakes the reader at once; both replies are read before the main thread runs
        feeder.write(new byte[]{0x35, (byte) 0x82, 0x02, 0x04}); // music EQ reset done
        feeder.flush();
        Thread.sleep(200);
        feeder.write(new byte[]{0x35, (byte) 0x82, 0x03, 0x05}); // mic EQ reset done
        feeder.flush();
        Thread.sleep(200);
        // One idle runs what both replies left on the main looper; each reply must have set its
        // own entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, (int) MainActivity.EQ_dB.get(0));
        assertEquals(120, (int) MainActivity.EQ_dB.get(10));

        int sent = device.received.size();
        feeder.write(new byte[]{0x10, 0x05, 0x01, 0x1e, 0x50}); // first bytes of a system chunk
        feeder.flush();
        settle();
        // A chunk that is not complete must bring no frame in answer, even after about 300 ms.
        assertEquals(sent, device.received.size());
    }

    @Test
    public void reconnectKeepsOneReaderWhichEndsWhenTheLinkDrops() throws Exception {
        // Taken first, because reader threads from earlier tests may still be alive.
        int before = readers();
        connect();
        final ToggleButton toggle = (ToggleButton) main.findViewById(R.id.sound_change_control);
        toggle.performClick();
        // Waits until MainActivity.Flam reads false after the toggle is turned off, before turning
        // it on again.
        waitFor(() -> !MainActivity.Flam);
        toggle.performClick();
        // After reconnecting there must be exactly one more reader than at the start, not two.
        waitFor(() -> readers() == before + 1);
        // Closing the feeder ends the socket's input stream, and the reader thread must then end.
        shadowOf(app.getBluetoothSocket()).getInputStreamFeeder().close();
        waitFor(() -> readers() == before);
    }

    @Test
    public void destroyingMainStopsItsReaderAndReceivers() throws Exception {
        int before = readers();
        connect();
        // Tab 4 is shown before destroy, so the check also covers receivers registered while that
        // tab is open.
        show(4);
        controller.destroy();
        waitFor(() -> readers() == before);
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // No registered receiver may still listen for this action once the activity is
            // destroyed.
            assertFalse(wrapper.getIntentFilter().hasAction("action.refreshFriend4"));
        }
    }

    /**
     * Unlike BarTest's helper, this goes through dispatchTouchEvent, so any touch listener and the
     * view's enabled state apply as in a real touch.
     */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void languageSwitchRestartsMainInTheOtherLanguage() {
        show(4);
        // language_set is on tab 4. The click must store langset false and start MainActivity
        // again; building that intent must show the Chinese reset text.
        main.findViewById(R.id.language_set).performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).getBoolean("langset", true));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        MainActivity chinese = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals("EQ重置", ((TextView) chinese.findViewById(R.id.eq_reset)).getText().toString());
    }

    @Test
    public void bluetoothScreenTellsOffAndFailedConnection() throws Exception {
        // The test closes a socket made from the first bonded device before picking it, and
        // expects the later pick to end in the failure message.
        BluetoothSocket failing = BluetoothAdapter.getDefaultAdapter().getBondedDevices().iterator().next()
                .createRfcommSocketToServiceRecord(java.util.UUID.randomUUID());
        failing.close();
        final Bluetooth screen = openBluetoothScreen();
        ((ListView) screen.findViewById(R.id.bluetooth_list)).performItemClick(null, 0, 0);
        waitFor(() -> state(screen).equals("Connection failed"));
        // A failed connect must leave the shared socket null.
        assertNull(app.getBluetoothSocket());

        // With the adapter disabled, a newly opened Bluetooth screen must stop at the off message.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("Bluetooth is off, please turn it on", state(openBluetoothScreen()));
    }

    @Test
    public void toggleWithoutSocketStaysOff() {
        ToggleButton toggle = (ToggleButton) main.findViewById(R.id.sound_change_control);
        // With no stored socket the click must leave the toggle off and show the English toast.
        toggle.performClick();
        assertFalse(toggle.isChecked());
        assertEquals("Bluetooth is not connect!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allFiveTabsShowAndEqResetAsksFirst() {
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        // One view id for each of the five tabs, in tab order; finding it shows that the tab's
        // fragment was inflated.
        int[] views = {R.id.MusicSound, R.id.btn_ch_freq10, R.id.mike_mode1, R.id.effect_type1, R.id.language_set};
        for (int tab = 0; tab < 5; tab++) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(main.findViewById(views[tab]));
        }
        // The loop leaves tab 4 current, and its tag must be System.
        assertEquals("System", tabs.getCurrentTabTag());
        main.findViewById(R.id.eq_reset).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Cancel goes to the dialog's listener, which must dismiss the dialog.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
