/*
 * Fragment for system settings: three rotary controls set the music, mic and effect maximum
 * volumes, and a text item toggles the labels between Chinese and English. The values live in the
 * shared MainActivity.OtherSys list at indices 2, 7 and 12. initsyspage pulls them into the
 * controls, and change() writes user edits back and sends an 11-byte frame over the Bluetooth
 * socket through a HandBar. The Flat flag gates change() and the senders so that values pushed by
 * code are not sent again. A refresh broadcast reloads the socket and values, and the language
 * toggle saves "langset" and relaunches MainActivity in a fresh task.
 */
package com.qualera.dsp3000.main;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.HandBar;
import com.qualera.dsp3000.bar.SoundControl;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.bluetooth.util.BluetoothUtil;

import java.math.BigDecimal;

public class SystemSet extends Fragment implements View.OnClickListener, SoundControl.OnTempChangeListener {
    private static final String TAG = "SystemSet";
    PlusThread plusThread;
    MiusThread miusThread;
    boolean isOnLongClick;
    protected Context mContext;
    /**
     * false selects the Chinese labels and true the English ones; seeded from useSocket and
     * flipped on each language tap.
     */
    boolean langset = false;
    /**
     * Cleared while code writes values into the controls and set again afterwards; change()
     * returns and the three volume senders skip sending while it is false.
     */
    boolean Flat = false;
    /**
     * Refreshed from useSocket in onResume and on the refresh broadcast; while null, every sender
     * skips sending.
     */
    BluetoothSocket socket;
    /**
     * Each sender allocates a fresh array before filling it, so an array already handed to a
     * HandBar is not overwritten by a later send.
     */
    private byte[] Sendbutter;
    TextView languageset;
    SoundControl MusicMaxSound, MicMaxSound, EffectMaxSound;
    View view;
    /**
     * Static, so it outlives this fragment; raised just before MainActivity is relaunched for a
     * language change.
     */
    public static Boolean isChangeLanguage = false;
    /**
     * musicms, mikems and effectms hold the last value per control and are the bytes the senders
     * put in the frame.
     */
    int musicinput, mikems, musicms, effectms;
    UseSocket useSocket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.systemset, container,false);
        // The Application object is cast to UseSocket, which supplies the socket, the stored
        // language flag and the bar maxima used below.
        useSocket = ((UseSocket) getActivity().getApplication());
        MainActivity.eqreset.setVisibility(View.GONE);
        langset = useSocket.isLanguageceset();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.refreshFriend4");
        // Registered with the activity, so delivery comes on the main thread after onCreateView
        // returns, by which time initsys has bound the controls the receiver touches.
        getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
        // initsys must run first because initsyspage writes into the controls that initsys looks
        // up.
        initsys();
        initsyspage();
        // Labels are set in code, not from resources, chosen by langset: false gives Chinese text,
        // true gives English.
        if (!langset) {
            MainActivity.tvtitle.setText("系统设置");
            MusicMaxSound.setTitle("音乐最大音量");
            MicMaxSound.setTitle("话筒最大音量");
            EffectMaxSound.setTitle("效果最大音量");
            languageset.setText("简体中文");
        } else if (langset) {
            MainActivity.tvtitle.setText("SystemSet");
            MusicMaxSound.setTitle("Music Max Volume");
            MicMaxSound.setTitle("Mic Max Volume");
            EffectMaxSound.setTitle("Effect Max Volume");
            languageset.setText("English");
        }
        return view;
    }

    /**
     * 更新界面
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("action.refreshFriend4")) {
                // Picks up a socket that may have changed since onResume, then reloads the three
                // values from OtherSys.
                socket = useSocket.getBluetoothSocket();
                initsyspage();
                Flat = true;
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so a connection made while the page was hidden is used for
        // later sends.
        socket = useSocket.getBluetoothSocket();
        // When connected, the stored maxima are also pushed to useSocket as bar limits: index 2
        // for music, 12 for effect and 7 for mic.
        if (socket != null && MainActivity.Flam) {
            useSocket.setMusicbarmax(MainActivity.OtherSys.get(2));
            useSocket.setEffectarmax(MainActivity.OtherSys.get(12));
            useSocket.setMikebarmax(MainActivity.OtherSys.get(7));
        }
        initsyspage();
    }

    /**
     * Called by a SoundControl when its value moves; it returns early while Flat is false, so
     * values set by initsys or initsyspage are not sent back to the device.
     */
    @Override
    public void change(SoundControl ma, int value) {
        if (!Flat)
            return;
        switch (ma.getId()) {
            case R.id.MusicMaxSound:
                musicms = value;
                // Capped at 80, like mic and effect.
                if (musicms >= 80) {
                    musicms = 80;
                }
                MusicMaxSound.setTemp(musicms);
                // Written into OtherSys before sending, so initsyspage and onResume later read the
                // edited value.
                MainActivity.OtherSys.set(2, musicms);
                MusicMaxSound();
                break;
            case R.id.MicMaxSound:
                mikems = value;
                if (mikems >= 80)
                    mikems = 80;
                MicMaxSound.setTemp(mikems);
                MainActivity.OtherSys.set(7, mikems);
                MikeMaxSound();
                break;
            case R.id.EffectMaxSound:
                effectms = value;
                if (effectms >= 80)
                    effectms = 80;
                EffectMaxSound.setTemp(effectms);
                MainActivity.OtherSys.set(12, effectms);
                EffectMaxSound();
                break;
        }
    }

    /**
     * Only the language item is handled; each tap toggles langset and rebuilds the whole UI.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.language_set:
                // Raised before the relaunch so it is already set when the new MainActivity
                // starts.
                isChangeLanguage = true;
                // The mode frame is sent while Bluetooth is still on; setBlueToothStatus(false)
                // follows right after.
                ModelOutchange();
                BluetoothUtil.setBlueToothStatus(mContext, false);
                // The branches differ only in the new langset value; NEW_TASK with CLEAR_TASK
                // removes the existing activities so every label is rebuilt, and Bluetooth is
                // switched back on afterwards.
                if (!langset) {
                    langset = true;
                    Sendmyiptext();
                    startActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    BluetoothUtil.setBlueToothStatus(mContext, true);
                } else if (langset) {
                    langset = false;
                    Sendmyiptext();
                    startActivity(new Intent(mContext, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    BluetoothUtil.setBlueToothStatus(mContext, true);
                }
                break;
        }
    }

    /**
     * Saves langset under "langset" in the same "data" file StartView uses; commit finishes the
     * write before startActivity is called.
     */
    public void Sendmyiptext() {
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("langset", langset);
        editor.commit();
    }

    public void Getmyiptext() {
        SharedPreferences mySharedPreferences = mContext.getSharedPreferences("data", Activity.MODE_PRIVATE);
        langset = mySharedPreferences.getBoolean("langset", Boolean.parseBoolean(""));
        Log.d("SystemSet", "langset" + langset);
    }

    /**
     * Binds the views and listeners, then calls setAngleRate(10) and setTemp(0, 80, 20) on each
     * control; 80 is also the cap change() enforces.
     */
    private void initsys() {
        Flat = false;
        languageset = (TextView) view.findViewById(R.id.language_set);

        MusicMaxSound = (SoundControl) view.findViewById(R.id.MusicMaxSound);
        MicMaxSound = (SoundControl) view.findViewById(R.id.MicMaxSound);
        EffectMaxSound = (SoundControl) view.findViewById(R.id.EffectMaxSound);
        languageset.setOnClickListener(this);

        MusicMaxSound.setOnTempChangeListener(this);
        MicMaxSound.setOnTempChangeListener(this);
        EffectMaxSound.setOnTempChangeListener(this);

        MusicMaxSound.setAngleRate(10);
        MusicMaxSound.setTemp(0, 80, 20);

        MicMaxSound.setAngleRate(10);
        MicMaxSound.setTemp(0, 80, 20);

        EffectMaxSound.setAngleRate(10);
        EffectMaxSound.setTemp(0, 80, 20);
        // Set back to true only after all three controls are configured, so setup never sends a
        // frame.
        Flat = true;
    }

    /**
     * Copies OtherSys indices 2, 7 and 12 into the fields and controls with Flat false, so any
     * change() fired by setTemp returns at once; OtherSys must hold at least 13 entries.
     */
    public void initsyspage() {
        Flat = false;
        musicms = MainActivity.OtherSys.get(2);
        mikems = MainActivity.OtherSys.get(7);
        effectms = MainActivity.OtherSys.get(12);
        MusicMaxSound.setTemp(musicms);
        MicMaxSound.setTemp(mikems);
        EffectMaxSound.setTemp(effectms);
        Flat = true;
    }

    /**
     * Sends a 9-byte frame with no value byte; unlike the volume senders it ignores Flat and needs
     * only a socket and MainActivity.Flam.
     */
    private void ModelOutchange() {
        if (socket != null && MainActivity.Flam) {
            Sendbutter = new byte[9];
            Sendbutter[0] = (byte) 0xA5;
            Sendbutter[1] = 0x67;  // g
            Sendbutter[2] = 0x33;
            Sendbutter[3] = 0x31;
            Sendbutter[4] = 0x31;
            Sendbutter[5] = 0x30;
            Sendbutter[6] = 0x02;
            Sendbutter[7] = 0x01;
            Sendbutter[8] = 0x00;
            HandBar handBar = new HandBar(socket, Sendbutter);
            handBar.start();
        }
    }

    /**
     * Builds an 11-byte frame: the same first seven bytes as the other volume senders, then 0x08,
     * a byte that differs per control (0x02 music, 0x04 mic, 0x06 effect), the value and a
     * one-byte sum.
     */
    private void MikeMaxSound() {
        if (socket != null && Flat && MainActivity.Flam) {
            Sendbutter = new byte[11];
            Sendbutter[0] = (byte) 0xA5;
            Sendbutter[1] = 0x67;  // g
            Sendbutter[2] = 0x33;
            Sendbutter[3] = 0x31;
            Sendbutter[4] = 0x31;
            Sendbutter[5] = 0x30;
            Sendbutter[6] = 0x04;

            Sendbutter[7] = 0x08;
            Sendbutter[8] = 0x04;  //Mic数据 麦克风最大音量
            // The cast keeps the value, because this sender is only reached from change(), which
            // holds mikems at or below 80.
            Sendbutter[9] = (byte) mikems;
            // Last byte is the sum of bytes 7 to 9; for mikems 50 it is 0x08 + 0x04 + 50 = 62, and
            // with the cap at 80 it never passes 127.
            Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
            Log.d(TAG, "系统设置:话筒最大音量" + mikems);
            HandBar handBar = new HandBar(socket, Sendbutter);
            handBar.start();
        }
    }

    private void MusicMaxSound() {
        if (socket != null && Flat && MainActivity.Flam) {
            Sendbutter = new byte[11];
            Sendbutter[0] = (byte) 0xA5;
            Sendbutter[1] = 0x67;  // g
            Sendbutter[2] = 0x33;
            Sendbutter[3] = 0x31;
            Sendbutter[4] = 0x31;
            Sendbutter[5] = 0x30;
            Sendbutter[6] = 0x04;
            Sendbutter[7] = 0x08;
            Sendbutter[8] = 0x02;  //音乐最大音量
            Sendbutter[9] = (byte) musicms;
            // For musicms 80 this is 0x08 + 0x02 + 80 = 90, so the byte stays positive.
            Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
            Log.d(TAG, "系统设置:音乐最大音量" + musicms);
            HandBar handBar = new HandBar(socket, Sendbutter);
            handBar.start();
        }
    }

    private void EffectMaxSound() {
        if (socket != null && Flat && MainActivity.Flam) {
            Sendbutter = new byte[11];
            Sendbutter[0] = (byte) 0xA5;
            Sendbutter[1] = 0x67;  // g
            Sendbutter[2] = 0x33;
            Sendbutter[3] = 0x31;
            Sendbutter[4] = 0x31;
            Sendbutter[5] = 0x30;
            Sendbutter[6] = 0x04;

            Sendbutter[7] = 0x08;
            Sendbutter[8] = 0x06;//效果最大音量
            Sendbutter[9] = (byte) effectms;
            // The largest case is effectms 80, giving 0x08 + 0x06 + 80 = 94.
            Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
            Log.d(TAG, "系统设置:效果最大音量" + effectms);
            HandBar handBar = new HandBar(socket, Sendbutter);
            handBar.start();
        }
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static int add(int v1, int v2) {
        // Both ints go through BigDecimal and back with intValue, which keeps only the low 32
        // bits, so add(Integer.MAX_VALUE, 1) returns Integer.MIN_VALUE, as plain int addition
        // does.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.add(b2).intValue();
    }

    /**
     * 提供精确的减法运算。
     *
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static int sub(int v1, int v2) {
        // intValue keeps the low 32 bits here too, so sub(Integer.MIN_VALUE, 1) returns
        // Integer.MAX_VALUE.
        BigDecimal b1 = new BigDecimal(Integer.toString(v1));
        BigDecimal b2 = new BigDecimal(Integer.toString(v2));
        return b1.subtract(b2).intValue();
    }

    /**
     * 用户长按事件 监听
     */
    private void onTouchChange(final String index, int event) {
        if ("mius".equals(index)) {
            if (event == MotionEvent.ACTION_DOWN) {// 按下
                miusThread = new MiusThread();
                isOnLongClick = true;
                miusThread.start();
            } else if (event == MotionEvent.ACTION_UP) {// 弹起
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            } else if (event == MotionEvent.ACTION_MOVE) {// 移动
                if (miusThread != null) {
                    isOnLongClick = true;
                }
            }
        } else {
            if (event == MotionEvent.ACTION_DOWN) {// 按下
                plusThread = new PlusThread();
                isOnLongClick = true;
                plusThread.start();
            } else if (event == MotionEvent.ACTION_UP) {// 弹起
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            } else if (event == MotionEvent.ACTION_MOVE) {// 移动
                if (plusThread != null) {
                    isOnLongClick = true;
                }
            }
        }
    }

    /**
     * 长按工作线程类
     */
    class PlusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    class MiusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
