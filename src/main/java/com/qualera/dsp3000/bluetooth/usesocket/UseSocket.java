/*
 * Application subclass that holds state shared across the whole process, which screens reach by
 * casting getApplication() or the application context. It has only plain getters and setters, with
 * no locking and no storage on disk, so the values start as null, false and 0 whenever the process
 * starts.
 */
package com.qualera.dsp3000.bluetooth.usesocket;

import android.app.Application;
import android.bluetooth.BluetoothSocket;

/**
 * The application object. It carries what every screen shares: the connected socket, the
 * language flag (true for English), the three volume maxima and the music input type.
 */
public class UseSocket extends Application {
    /**
     * Null until a connect on the Bluetooth screen succeeds; a failed attempt leaves the earlier
     * value.
     */
    private BluetoothSocket bluetoothSocket;
    /**
     * True selects English. Bluetooth and Eqresetdiaolog read it when they set their texts.
     */
    private boolean languageceset;
    private int musicbarmax, mikebarmax, effectarmax, inmusic;

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public boolean isLanguageceset() {
        return languageceset;
    }

    public void setLanguageceset(boolean languageceset) {
        this.languageceset = languageceset;
    }

    public int getMusicbarmax() {
        return musicbarmax;
    }

    public void setMusicbarmax(int musicbarmax) {
        this.musicbarmax = musicbarmax;
    }

    public int getMikebarmax() {
        return mikebarmax;
    }

    public void setMikebarmax(int mikebarmax) {
        this.mikebarmax = mikebarmax;
    }

    public int getEffectarmax() {
        return effectarmax;
    }

    public void setEffectarmax(int effectarmax) {
        this.effectarmax = effectarmax;
    }

    public int getInmusic() {
        return inmusic;
    }

    public void setInmusic(int inmusic) {
        this.inmusic = inmusic;
    }
}
