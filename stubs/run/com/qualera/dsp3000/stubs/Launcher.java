/*
 * Launcher: plays the host's part for the app under Robolectric (not a test, asserts nothing).
 * It pairs the device stand-in, starts StartView as the manifest's launcher, prints the visible
 * texts of the screen and then follows the taps read from stdin, one per line:
 *   english | chinese   choose the language      tab N      show main tab N (0-4)
 *   bluetooth           open the Bluetooth screen and pick the first paired device
 *   connect             tap the connect toggle
 * With no input it chooses English.
 */
package com.qualera.dsp3000.stubs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.SoundControl;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.main.MainActivity;
import com.qualera.dsp3000.main.StartView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    private Activity current;

    private void open(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    private static void runUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText().toString().replace('\n', ' ')).append("] ");
        }
        if (view instanceof SoundControl) out.append('(').append(((SoundControl) view).getTemperature()).append(") ");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private void show() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        texts(current.getWindow().getDecorView(), out);
        System.out.println("== " + current.getClass().getSimpleName() + ": " + out);
    }

    @Test
    public void run() throws Exception {
        DeviceStandIn.pair();
        StartView start = Robolectric.buildActivity(StartView.class).setup().get();
        open(start);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String tap = in.readLine();
        if (tap == null) tap = "english";
        MainActivity main = null;
        for (; tap != null; tap = in.readLine()) {
            tap = tap.trim();
            System.out.println("> " + tap);
            if (tap.equals("english") || tap.equals("chinese")) {
                current.findViewById(tap.equals("english") ? R.id.language_english : R.id.language_chinese).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                open(start);
                main = (MainActivity) current;
            } else if (tap.startsWith("tab ") && main != null) {
                ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(Integer.parseInt(tap.substring(4)));
            } else if (tap.equals("bluetooth") && main != null) {
                main.findViewById(R.id.tv_take_photo).performClick();
                open(main);
                show();
                final Activity screen = current;
                ((ListView) screen.findViewById(R.id.bluetooth_list)).performItemClick(null, 0, 0);
                runUntil(screen::isFinishing);
                show();
                UseSocket app = (UseSocket) main.getApplication();
                if (app.getBluetoothSocket() != null) DeviceStandIn.attach(app.getBluetoothSocket());
                current = main;
            } else if (tap.equals("connect") && main != null) {
                final android.widget.ToggleButton toggle = (android.widget.ToggleButton) main.findViewById(R.id.sound_change_control);
                toggle.performClick();
                runUntil(toggle::isChecked);
            }
            show();
        }
    }
}
