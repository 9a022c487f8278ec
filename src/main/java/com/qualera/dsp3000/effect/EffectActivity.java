/*
 * Edits three equalizer bands (frequency, Q and gain) and selects one of eight effect modes. The
 * values live in shared lists on MainActivity, and changes go to a Bluetooth socket as byte frames
 * sent by OutData threads. onResume and the "action.refreshFriend3" broadcast both copy stored
 * values into the widgets with sending switched off, then switch it back on; the broadcast also
 * looks up views and binds listeners again first. The frequency, Q and gain controls choose which
 * parameter the shared Add and Sub buttons change, by setting a mode tag on the title view and a
 * band tag on both buttons. Holding Add or Sub starts a thread that posts a step every 100 ms to a
 * Handler, which applies it.
 */
package com.qualera.dsp3000.effect;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.OutData;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.main.MainActivity;

import java.math.BigDecimal;

/**
 * Listens to the three gain seekbars, the band buttons and labels, and the mode radio group; band
 * b (1 to 3) uses index b+19 of MainActivity's EQ_F, EQ_Q and EQ_dB lists, so slots 20, 21 and 22.
 */
public class EffectActivity extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private static final String TAG = "EffectActivity";
    /**
     * Repeat threads for a held Add or Sub; both loop while isOnLongClick holds, which touch-down
     * sets and touch-up clears.
     */
    PlusThread plusThread;
    MiusThread miusThread;
    boolean isOnLongClick;

    SeekBar trackeffectSeekbar1;
    SeekBar trackeffectSeekbar2;
    SeekBar trackeffectSeekbar3;
    TextView tveffectChGain1;
    TextView tveffectChGain2;
    TextView tveffectChGain3;
    Button btneffectChFreq1;
    Button btneffectChFreq2;
    Button btneffectChFreq3;
    Button btneffectChQ1;
    Button btneffectChQ2;
    Button btneffectChQ3;
    Button btneffectParmAdd;
    Button btneffectParmSub;
    TextView tveffectParmTitle;
    LinearLayout layouteffectTrackBottom;
    TextView tveffectParm;
    /**
     * Effect mode index 0 to 7 from the radio group; it is also byte 9 of the mode frame.
     */
    int radionum = 0;
    /**
     * Zero-based band (0 to 2) whose values SendEQdata reads and sends; set by the band controls,
     * initEffParmTitle and seekbar drags.
     */
    int EQ_num = 0;
    RadioGroup effectrg;
    TextView effectmodel;
    int effeqmode = 0;
    /**
     * Send gate: false while widgets are filled from code, so onProgressChanged and
     * onCheckedChanged neither store nor send; true once a refresh finishes.
     */
    Boolean Flat = false;
    protected Context mContext;
    /**
     * Cleared on every mode change made through the radio group.
     */
    public static Boolean Flae = false;
    View view;
    /**
     * The Application object cast to UseSocket; it supplies the Bluetooth socket and the language
     * flag.
     */
    UseSocket useSocket;
    /**
     * Mode index read back from OtherSys slot 11 by seekbarinit.
     */
    int effectst;
    /**
     * Language flag cached in onCreateView: false selects Chinese labels, true English ones.
     */
    boolean effectlangset;

    //数据开始
    byte[] SendbutterEffect;
    /**
     * Fetched from UseSocket on resume and on refresh; frames are built only when it is non-null.
     */
    BluetoothSocket socket;

    /**
     * Band whose gain the bottom readout shows; set only by ZYBottomSetting and compared with
     * EQ_num in onProgressChanged.
     */
    int bartext;
    /**
     * True only while the bottom panel shows gain, so dragging that band's seekbar also updates
     * the bottom readout.
     */
    boolean effectflag = false;
    RadioButton effect_type1, effect_type2, effect_type3, effect_type4, effect_type5, effect_type6, effect_type7, effect_type8;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.effect, container, false);
        // The hosting Application must be a UseSocket, otherwise this cast throws
        // ClassCastException.
        useSocket =(UseSocket) getActivity().getApplication();
        MainActivity. eqreset.setVisibility(View.VISIBLE);
        /**
         * 选择不同语言
         */
        effectlangset=useSocket.isLanguageceset();
        // Because the flag is a primitive boolean, exactly one of these two branches runs.
        if ( effectlangset==false){
            MainActivity. tvtitle.setText("效果");
        }
        if ( effectlangset==true){
            MainActivity. tvtitle.setText("Effect");
        }
        //广播
        IntentFilter filter = new IntentFilter();
        // Registered here and unregistered in onDestroy; the broadcast makes this screen reload
        // from MainActivity's lists.
        filter.addAction("action.refreshFriend3");
        getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
        //初始化数据
        initLintener();
        initEffParmTitle();
        return view;
    }

    // 接收广播并更新UI数据
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("action.refreshFriend3")) {
                // Repeats the full setup. initLintener runs first because it clears Flat and
                // reassigns the widget fields the next three calls write. Flat goes back up only
                // after every widget holds stored values.
                socket = useSocket.getBluetoothSocket();                    // 主界面中的 socket

                initLintener();
                effectinit();
                seekbarinit();
                initEffParmTitle();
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
        // Same reload as the broadcast, but without looking up views again, which onCreateView
        // already did.
        socket = useSocket.getBluetoothSocket();

        effectinit();
        seekbarinit();
        initEffParmTitle();
        Flat = true;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignored while Flat is false, so setProgress calls during setup leave the lists untouched
        // and send nothing.
        if (Flat == true) {
            switch (seekBar.getId()) {
                case R.id.trackeffect_seekbar1:
                    // Progress p is stored as 2p and shown as (p−60)×0.2 dB. For example, p=60
                    // stores 120 and shows 0.0dB; p=75 stores 150 and shows 3.0dB.
                    EQ_num = 0;
                    MainActivity.EQ_dB.set(EQ_num + 20, progress * 2);
                    tveffectChGain1.setText(String.format("%.1fdB", (progress - 60) * 0.2));
                    break;
                case R.id.trackeffect_seekbar2:
                    EQ_num = 1;
                    MainActivity.EQ_dB.set(EQ_num + 20, progress * 2);
                    tveffectChGain2.setText(String.format("%.1fdB", (progress - 60) * 0.2));
                    break;
                case R.id.trackeffect_seekbar3:
                    EQ_num = 2;
                    MainActivity.EQ_dB.set(EQ_num + 20, progress * 2);
                    tveffectChGain3.setText(String.format("%.1fdB", (progress - 60) * 0.2));
                    break;
            }
            // Updates the bottom readout only in gain mode, and only when the dragged bar is the
            // band the panel shows.
            if (effectflag == true) {
                //  当前调节条为底部参数直接对应调节条时，显示底部读条信息
                if (EQ_num == bartext)
                    tveffectParm.setText(String.format("%.1fdB", (progress - 60) * 0.2));
            }
            // Sends the band just dragged, since EQ_num was set to it above; gain steps from Sub
            // also reach the device through this call.
            SendEQdata();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Maps a frequency step index to Hz in five linear pieces with spacings of 1, 2, 3, 4 and 10
     * Hz. Each piece continues one spacing past the previous: 0→20, 129→149, 130→150, 304→498,
     * 305→500, 605→1400, 1255→4000, and the Add limit 2855→20000.
     */
    public int intPin(int primary) {
        int result;
        if (primary < 130) {
            result = primary + 20;
        } else if (primary >= 130 && primary < 305) {
            result = (primary - 130) * 2 + 150;
        } else if (primary >= 305 && primary < 605) {
            result = (primary - 305) * 3 + 500;
        } else if (primary >= 605 && primary < 1255) {
            result = (primary - 605) * 4 + 1400;
        } else {
            result = (primary - 1255) * 10 + 4000;
        }
        return result;
    }

    /**
     * Takes one step down of the parameter chosen by the title's tag (1 frequency, 2 Q, 3 gain),
     * for the band in the passed view's tag (1 to 3, slot tag+19).
     */
    public void highlowBottomSub(View view) {
        EQ_num = Integer.valueOf(view.getTag().toString()) - 1;
        switch (tveffectParmTitle.getTag().toString()) {
            case "1":  // =====频率===== //
                int F = MainActivity.EQ_F.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                // The frequency index drops by 1 and stops at 0, which intPin shows as 20 Hz.
                F = F <= 0 ? 0 : (F - 1);
                MainActivity.EQ_F.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, F);
                tveffectParm.setText(intPin(F) + "Hz");
                switch (view.getTag().toString()) {
                    case "1":
                        btneffectChFreq1.setText(String.format("%dHz", intPin(F)));
                        break;
                    case "2":
                        btneffectChFreq2.setText(String.format("%dHz", intPin(F)));
                        break;
                    case "3":
                        btneffectChFreq3.setText(String.format("%dHz", intPin(F)));
                        break;
                }
                SendEQdata();
                break;
            case "2":  // =====Q===== //
                int Q = MainActivity.EQ_Q.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                // Q drops by 1 with a floor of 3, and is shown divided by ten, so the lowest Q
                // shown is 0.3; any stored value of 3 or less becomes 3.
                Q = Q > 3 ? sub(Q, 1) : 3;
                MainActivity.EQ_Q.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, Q);
                tveffectParm.setText(String.format("%.1f", Q / 10.0));
                switch (view.getTag().toString()) {
                    case "1":
                        btneffectChQ1.setText(String.format("%.1f", Q / 10.0));
                        break;
                    case "2":
                        btneffectChQ2.setText(String.format("%.1f", Q / 10.0));
                        break;
                    case "3":
                        btneffectChQ3.setText(String.format("%.1f", Q / 10.0));
                        break;
                }
                SendEQdata();
                break;
            case "3":  // =====dB===== //
                int dB = MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                // Gain drops by 2 (0.2 dB, one seekbar unit) unless it is already 0 or below; 0
                // shows as −12.0dB.
                dB = dB <= 0 ? 0 : sub(dB, 2);
                MainActivity.EQ_dB.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, dB);
                // 0x78 is 120, the stored value that shows as 0.0dB, as in ZYBottomSetting and
                // effectinit.
                tveffectParm.setText(String.format("%.1fdB", (dB - 0x78) * 0.1));
                switch (view.getTag().toString()) {
                    case "1":
                        // This branch has no SendEQdata call. setProgress triggers
                        // onProgressChanged, which stores progress×2 and sends; if the progress
                        // does not change, nothing is sent.
                        trackeffectSeekbar1.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                    case "2":
                        trackeffectSeekbar2.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                    case "3":
                        trackeffectSeekbar3.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                }
                break;
        }
    }

    /**
     * Mirrors highlowBottomSub with upper limits instead of floors: frequency index 2855 (20000
     * Hz), Q 150 (15.0) and gain 240.
     */
    public void highlowBottomAdd(View view) {
        EQ_num = Integer.valueOf(view.getTag().toString()) - 1;
        switch (tveffectParmTitle.getTag().toString()) {
            case "1":  // =====频率===== //
                int F = MainActivity.EQ_F.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                // Steps one index up, so the spacing in Hz depends on which intPin piece F is in;
                // for example, 129→130 moves 149→150 Hz, and 1255→1256 moves 4000→4010 Hz.
                F = F < 2855 ? (F + 1) : 2855;
                MainActivity.EQ_F.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, F);
                tveffectParm.setText(intPin(F) + "Hz");
                switch (view.getTag().toString()) {
                    case "1":
                        btneffectChFreq1.setText(String.format("%dHz", intPin(F)));
                        break;
                    case "2":
                        btneffectChFreq2.setText(String.format("%dHz", intPin(F)));
                        break;
                    case "3":
                        btneffectChFreq3.setText(String.format("%dHz", intPin(F)));
                        break;
                }
                break;
            case "2":  // =====Q===== //
                int Q = MainActivity.EQ_Q.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                Q = Q < 150 ? add(Q, 1) : 150;
                MainActivity.EQ_Q.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, Q);
                tveffectParm.setText(String.format("%.1f", Q / 10.0));
                switch (view.getTag().toString()) {
                    case "1":
                        btneffectChQ1.setText(String.format("%.1f", Q / 10.0));
                        break;
                    case "2":
                        btneffectChQ2.setText(String.format("%.1f", Q / 10.0));
                        break;
                    case "3":
                        btneffectChQ3.setText(String.format("%.1f", Q / 10.0));
                        break;
                }
                break;
            case "3":  // =====dB===== //
                int dB = MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20);
                // 240 gives (240−120)×0.1 = +12.0dB at the top; steps of 2 keep the value on whole
                // seekbar units.
                dB = dB < 240 ? add(dB, 2) : 240;
                MainActivity.EQ_dB.set(Integer.valueOf(view.getTag().toString()) - 1 + 20, dB);
                tveffectParm.setText(String.format("%.1fdB", (dB - 0x78) * 0.1));
                switch (view.getTag().toString()) {
                    case "1":
                        trackeffectSeekbar1.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                    case "2":
                        trackeffectSeekbar2.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                    case "3":
                        trackeffectSeekbar3.setProgress(MainActivity.EQ_dB.get(Integer.valueOf(view.getTag().toString()) - 1 + 20) / 2);
                        break;
                }
                break;
        }
        // Sends in all three modes; in gain mode the seekbar callback may already have sent once,
        // so one step can produce a second frame for the same band.
        SendEQdata();
    }

    /**
     * Runs the repeat steps posted by MiusThread (1) and PlusThread (2) on the handler's looper
     * thread, so widgets are not changed from those background threads; passing the Add or Sub
     * button supplies the band tag the setting methods copied onto it.
     */
    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    highlowBottomSub(btneffectParmSub);
                    break;
                case 2:
                    highlowBottomAdd(btneffectParmAdd);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a 15-byte frame for band EQ_num: fixed bytes 0 to 8, then band, Q, gain and the
     * frequency index split high byte first. A frame is built only when a socket exists, Flat is
     * true and MainActivity.Flam is set.
     */
    public void SendEQdata() {
        if (socket != null && Flat == true)
            if (MainActivity.Flam) {
                SendbutterEffect = new byte[15];
                SendbutterEffect[0] = (byte) 0xa5;
                SendbutterEffect[1] = (byte) 0x67;
                SendbutterEffect[2] = (byte) 0x33;
                SendbutterEffect[3] = 0x31;
                SendbutterEffect[4] = 0x31;
                SendbutterEffect[5] = 0x30;
                SendbutterEffect[6] = 0x08;
                SendbutterEffect[7] = 0x04;
                SendbutterEffect[8] = 0x01;
                SendbutterEffect[9] = (byte) EQ_num;
                SendbutterEffect[10] = (byte) MainActivity.EQ_Q.get(EQ_num + 20).intValue();
                SendbutterEffect[11] = (byte) MainActivity.EQ_dB.get(EQ_num + 20).intValue();
                // For example, index 2855 gives 2855/256 = 11 and 2855%256 = 39.
                SendbutterEffect[12] = (byte) (MainActivity.EQ_F.get(EQ_num + 20) / 256);
                SendbutterEffect[13] = (byte) (MainActivity.EQ_F.get(EQ_num + 20) % 256);
                // Checksum over bytes 7 to 13; Java bytes are signed, so the sum can be negative,
                // but its low 8 bits after the cast still equal the unsigned byte sum modulo 256.
                SendbutterEffect[14] = (byte) ((SendbutterEffect[7] + SendbutterEffect[8] + SendbutterEffect[9] + SendbutterEffect[10]
                        + SendbutterEffect[11] + SendbutterEffect[12] + SendbutterEffect[13]) % 256);
                // A new array is built for each send, so this code never rewrites a buffer that an
                // earlier OutData thread received.
                OutData outData = new OutData(socket, SendbutterEffect);
                outData.start();
            }
    }

    /**
     * Switches the bottom panel to Q for the tapped band; tag 2 on the title sends Add and Sub to
     * the Q branch, and the band tag copied onto both buttons tells them which slot to change.
     */
    public void eqBottomSetting(View view) {
        effectflag = false;
        if (effectlangset==false){
            tveffectParmTitle.setText("Q值 - " + view.getTag());
        }
        if (effectlangset==true){
            tveffectParmTitle.setText("Q - " + view.getTag());
        }
        // setTag(int) stores an Integer, whose toString() "2" is what the switches in
        // highlowBottomSub and highlowBottomAdd match.
        tveffectParmTitle.setTag(2);
        EQ_num = Integer.valueOf(view.getTag().toString()) - 1;
        tveffectParm.setText(String.format("%.1f", MainActivity.EQ_Q.get(EQ_num + 20) / 10.0));
        btneffectParmAdd.setTag(view.getTag());
        btneffectParmSub.setTag(view.getTag());
    }

    /**
     * Gain mode also sets effectflag and bartext, so dragging this band's seekbar refreshes the
     * bottom readout too.
     */
    public void ZYBottomSetting(View view) {
        effectflag = true;
        if (effectlangset==false){
            tveffectParmTitle.setText("增益 - " + view.getTag());
        }
        if (effectlangset==true){
            tveffectParmTitle.setText("G - " + view.getTag());
        }
        tveffectParmTitle.setTag(3);
        EQ_num = Integer.valueOf(view.getTag().toString()) - 1;             // 读Seekbar参数
        bartext = Integer.valueOf(view.getTag().toString()) - 1;            // 读Seekbar标题
        tveffectParm.setText(String.format("%.1f", (MainActivity.EQ_dB.get(EQ_num + 20) - 120) * 0.1) + "dB");  // 调节Seekbar上方标题文本
        btneffectParmAdd.setTag(view.getTag());
        btneffectParmSub.setTag(view.getTag());
    }

    /**
     * Frequency mode uses title tag 1; the readout shows the stored index converted through
     * intPin.
     */
    public void hzBottomSetting(View view) {
        effectflag = false;
        if (effectlangset==false){
            tveffectParmTitle.setText("频率 - " + view.getTag());
        }
        if (effectlangset==true){
            tveffectParmTitle.setText("Freq - " + view.getTag());
        }
        tveffectParmTitle.setTag(1);
        EQ_num = Integer.valueOf(view.getTag().toString()) - 1;
        tveffectParm.setText(intPin(MainActivity.EQ_F.get(EQ_num + 20)) + "Hz");
        btneffectParmAdd.setTag(view.getTag());
        btneffectParmSub.setTag(view.getTag());
    }

    @Override
    public void onClick(View view) {
        // Frequency buttons go to hzBottomSetting, Q buttons to eqBottomSetting and gain labels to
        // ZYBottomSetting; the title view has no case. Because the touch listener consumes touches
        // on Add and Sub, their cases here are not reached by ordinary taps.
        switch (view.getId()) {
            case R.id.btneffect_ch_freq1:
                hzBottomSetting(view);
                break;
            case R.id.btneffect_ch_freq2:
                hzBottomSetting(view);
                break;
            case R.id.btneffect_ch_freq3:
                hzBottomSetting(view);
                break;
            case R.id.btneffect_ch_q1:
                eqBottomSetting(view);
                break;
            case R.id.btneffect_ch_q2:
                eqBottomSetting(view);
                break;
            case R.id.btneffect_ch_q3:
                eqBottomSetting(view);
                break;
            case R.id.btneffect_parm_add:
                highlowBottomAdd(view);
                break;
            case R.id.btneffect_parm_sub:
                highlowBottomSub(view);
                break;
            case R.id.tveffect_ch_gain1:
                ZYBottomSetting(view);
                break;
            case R.id.tveffect_ch_gain2:
                ZYBottomSetting(view);
                break;
            case R.id.tveffect_ch_gain3:
                ZYBottomSetting(view);
                break;
            default:
                break;

        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current checked id instead of the checkedId argument; any id other
        // than the eight buttons leaves radionum at its previous value.
        int id = effectrg.getCheckedRadioButtonId();
        Log.i(TAG, "onCheckedChanged: " + Flat);
        if (Flat == true) {
            switch (id) {
                case R.id.effect_type1:
                    radionum = 0;
                    break;
                case R.id.effect_type2:
                    radionum = 1;
                    break;
                case R.id.effect_type3:
                    radionum = 2;
                    break;
                case R.id.effect_type4:
                    radionum = 3;
                    break;
                case R.id.effect_type5:
                    radionum = 4;
                    break;
                case R.id.effect_type6:
                    radionum = 5;
                    break;
                case R.id.effect_type7:
                    radionum = 6;
                    break;
                case R.id.effect_type8:
                    radionum = 7;
                    break;
            }
            // Stores the mode in OtherSys slot 11, which seekbarinit reads to restore the
            // selection.
            Flae = false;
            MainActivity.OtherSys.set(11, radionum);
            Modelchange();
        }
    }

    /**
     * Builds an 11-byte mode frame whose byte 10 is the byte sum of bytes 7 to 9; for example,
     * radionum 2 gives 4 + 0x1b (27) + 2 = 33. It sends under the same conditions as SendEQdata.
     */
    private void Modelchange() {
        if (socket != null && Flat == true)
            if (MainActivity.Flam) {
                SendbutterEffect = new byte[11];
                SendbutterEffect[0] = (byte) 0xa5;
                SendbutterEffect[1] = (byte) 0x67;
                SendbutterEffect[2] = (byte) 0x33;
                SendbutterEffect[3] = 0x31;
                SendbutterEffect[4] = 0x31;
                SendbutterEffect[5] = 0x30;
                SendbutterEffect[6] = 0x4;
                SendbutterEffect[7] = 0x4;
                SendbutterEffect[8] = 0x1b;
                SendbutterEffect[9] = (byte) radionum;
                SendbutterEffect[10] = (byte) (SendbutterEffect[7] + SendbutterEffect[8] + SendbutterEffect[9]);
                Log.i(TAG, "效果模式" + (radionum + 1));
                OutData outData = new OutData(socket, SendbutterEffect);
                outData.start();
            }
    }

    /**
     * Resets the bottom panel to frequency mode for the band in btneffectChFreq1's tag, which must
     * parse as an integer; EQ_num becomes that tag minus one.
     */
    public void initEffParmTitle() {
        effectflag = false;
        if (effectlangset==false){
            tveffectParmTitle.setText("频率 - 1");
        }
        if (effectlangset==true){
            tveffectParmTitle.setText("Freq - 1");
        }
        tveffectParmTitle.setTag(1);
        EQ_num = Integer.valueOf(btneffectChFreq1.getTag().toString()) - 1;
        tveffectParm.setText(intPin(MainActivity.EQ_F.get(EQ_num + 20)) + "Hz");
        btneffectParmAdd.setTag(btneffectChFreq1.getTag());
        btneffectParmSub.setTag(btneffectChFreq1.getTag());
    }

    /**
     * Looks up every widget and binds this fragment as their listener; Flat is cleared first so
     * nothing is sent while the rest of a refresh runs.
     */
    public void initLintener() {

        Flat = false;
        trackeffectSeekbar1 = view.findViewById(R.id.trackeffect_seekbar1);
        trackeffectSeekbar2 = view.findViewById(R.id.trackeffect_seekbar2);
        trackeffectSeekbar3 = view.findViewById(R.id.trackeffect_seekbar3);
        tveffectChGain1 = view.findViewById(R.id.tveffect_ch_gain1);
        tveffectChGain2 = view.findViewById(R.id.tveffect_ch_gain2);
        tveffectChGain3 = view.findViewById(R.id.tveffect_ch_gain3);
        btneffectChFreq1 = view.findViewById(R.id.btneffect_ch_freq1);
        btneffectChFreq2 = view.findViewById(R.id.btneffect_ch_freq2);
        btneffectChFreq3 = view.findViewById(R.id.btneffect_ch_freq3);
        btneffectChQ1 = view.findViewById(R.id.btneffect_ch_q1);
        btneffectChQ2 = view.findViewById(R.id.btneffect_ch_q2);
        btneffectChQ3 = view.findViewById(R.id.btneffect_ch_q3);
        btneffectParmAdd = view.findViewById(R.id.btneffect_parm_add);
        btneffectParmSub = view.findViewById(R.id.btneffect_parm_sub);
        tveffectParmTitle = view.findViewById(R.id.tveffect_parm_title);
        layouteffectTrackBottom = view.findViewById(R.id.layouteffect_track_bottom);
        tveffectParm = view.findViewById(R.id.tveffect_parm);
        effectmodel = view.findViewById(R.id.effect_model);
        if (effectlangset==false){
            effectmodel.setText("效果模式");
        }
        if (effectlangset==true){
            effectmodel.setText("Effect Model");
        }

        trackeffectSeekbar1.setOnSeekBarChangeListener(this);
        trackeffectSeekbar2.setOnSeekBarChangeListener(this);
        trackeffectSeekbar3.setOnSeekBarChangeListener(this);
        tveffectChGain1.setOnClickListener(this);
        tveffectChGain2.setOnClickListener(this);
        tveffectChGain3.setOnClickListener(this);
        effectrg = (RadioGroup) view.findViewById(R.id.effect_radioGroup);
        effectrg.setOnCheckedChangeListener(this);
        effect_type1 = (RadioButton) view.findViewById(R.id.effect_type1);
        effect_type2 = (RadioButton) view.findViewById(R.id.effect_type2);
        effect_type3 = (RadioButton) view.findViewById(R.id.effect_type3);
        effect_type4 = (RadioButton) view.findViewById(R.id.effect_type4);
        effect_type5 = (RadioButton) view.findViewById(R.id.effect_type5);
        effect_type6 = (RadioButton) view.findViewById(R.id.effect_type6);
        effect_type7 = (RadioButton) view.findViewById(R.id.effect_type7);
        effect_type8 = (RadioButton) view.findViewById(R.id.effect_type8);
        btneffectChFreq1.setOnClickListener(this);
        btneffectChFreq2.setOnClickListener(this);
        btneffectChFreq3.setOnClickListener(this);
        btneffectChQ1.setOnClickListener(this);
        btneffectChQ2.setOnClickListener(this);
        btneffectChQ3.setOnClickListener(this);
        btneffectParmAdd.setOnClickListener(this);
        btneffectParmSub.setOnClickListener(this);
        // onClick has no case for the title's id, so tapping the title changes nothing.
        tveffectParmTitle.setOnClickListener(this);
        // These listeners drive Add and Sub through the repeat threads; since onTouch returns
        // true, touches never reach these buttons' click listeners.
        btneffectParmSub.setOnTouchListener(new CompentOnTouch());
        btneffectParmAdd.setOnTouchListener(new CompentOnTouch());
    }

    /**
     * Copies slots 20 to 22 of the EQ lists into the seekbars, gain labels and Q and frequency
     * buttons while Flat is false, so setProgress callbacks neither rewrite the lists nor send.
     * The seekbar takes half the stored gain: 150 becomes progress 75 with label 3.0dB.
     */
    public void effectinit() {
        Flat = false;
        trackeffectSeekbar1.setProgress(MainActivity.EQ_dB.get(20) / 2);
        trackeffectSeekbar2.setProgress(MainActivity.EQ_dB.get(21) / 2);
        trackeffectSeekbar3.setProgress(MainActivity.EQ_dB.get(22) / 2);
        tveffectChGain1.setText(String.format("%.1fdB", (MainActivity.EQ_dB.get(20) - 120) * 0.1));
        tveffectChGain2.setText(String.format("%.1fdB", (MainActivity.EQ_dB.get(21) - 120) * 0.1));
        tveffectChGain3.setText(String.format("%.1fdB", (MainActivity.EQ_dB.get(22) - 120) * 0.1));
        btneffectChQ1.setText(String.format("%.1f", MainActivity.EQ_Q.get(20) / 10.0));
        btneffectChQ2.setText(String.format("%.1f", MainActivity.EQ_Q.get(21) / 10.0));
        btneffectChQ3.setText(String.format("%.1f", MainActivity.EQ_Q.get(22) / 10.0));
        btneffectChFreq1.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(20))));
        btneffectChFreq2.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(21))));
        btneffectChFreq3.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(22))));
        effeqmode = MainActivity.OtherSys.get(18);
    }

    /**
     * Restores the radio selection from OtherSys slot 11 while Flat is false, so the check fires
     * onCheckedChanged without sending; values outside 0 to 7 leave the selection as it is.
     */
    public void seekbarinit() {
        Flat = false;
        effectst = MainActivity.OtherSys.get(11);
        switch (effectst) {
            case 0:
                effectrg.check(effect_type1.getId());
                break;
            case 1:
                effectrg.check(effect_type2.getId());
                break;
            case 2:
                effectrg.check(effect_type3.getId());
                break;
            case 3:
                effectrg.check(effect_type4.getId());
                break;
            case 4:
                effectrg.check(effect_type5.getId());
                break;
            case 5:
                effectrg.check(effect_type6.getId());
                break;
            case 6:
                effectrg.check(effect_type7.getId());
                break;
            case 7:
                effectrg.check(effect_type8.getId());
                break;
        }
    }

    /**
     * Integer addition through BigDecimal; it is exact for int inputs, and intValue keeps the low
     * 32 bits if the sum leaves the int range, which the clamps here never approach.
     */
    public static int add(int para1, int para2) {
        BigDecimal _para1 = new BigDecimal(Integer.toString(para1));
        BigDecimal _para2 = new BigDecimal(Integer.toString(para2));
        return _para1.add(_para2).intValue();
    }

    /**
     * Subtraction done the same way as add, with the same low-32-bit rule from intValue.
     */
    public static int sub(int para1, int para2) {
        BigDecimal _para1 = new BigDecimal(Integer.toString(para1));
        BigDecimal _para2 = new BigDecimal(Integer.toString(para2));
        return _para1.subtract(_para2).intValue();
    }

    /**
     * Passes each touch on Add or Sub to onTouchChange and returns true, which consumes the event.
     */
    class CompentOnTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {
                case R.id.btneffect_parm_add:
                    onTouchChange("plus", event.getAction());
                    break;
                case R.id.btneffect_parm_sub:
                    onTouchChange("mius", event.getAction());
                    break;
            }
            return true;
        }
    }

    /**
     * Touch-down sets isOnLongClick and starts a new repeat thread, move keeps the flag set, and
     * up or cancel clears it. The flag is shared by both threads, and a thread already sleeping
     * still posts one more step after up, so a short tap normally yields a single step about 100
     * ms later.
     */
    private void onTouchChange(String value, int what) {
        if ("mius".equals(value)) {
            if (what == MotionEvent.ACTION_DOWN) {
                miusThread = new MiusThread();
                isOnLongClick = true;
                miusThread.start();
            } else if (what == MotionEvent.ACTION_MOVE) {
                if (miusThread != null) {
                    isOnLongClick = true;
                }
            } else if (what == MotionEvent.ACTION_UP || what == MotionEvent.ACTION_CANCEL) {
                if (miusThread != null) {
                    isOnLongClick = false;
                }
            }
        } else {
            if (what == MotionEvent.ACTION_DOWN) {
                plusThread = new PlusThread();
                isOnLongClick = true;
                plusThread.start();
            } else if (what == MotionEvent.ACTION_MOVE) {
                if (plusThread != null) {
                    isOnLongClick = true;
                }
            } else if (what == MotionEvent.ACTION_UP || what == MotionEvent.ACTION_CANCEL) {
                if (plusThread != null) {
                    isOnLongClick = false;
                }
            }
        }
    }

    /**
     * Posts message 2 (one step up) every 100 ms while isOnLongClick holds; an interruption is
     * printed and the loop goes on. super.run() is Thread's own run, which does nothing for a
     * thread built without a Runnable.
     */
    class PlusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Same loop as PlusThread, but it posts message 1, one step down.
     */
    class MiusThread extends Thread {
        @Override
        public void run() {
            while (isOnLongClick) {
                try {
                    Thread.sleep(100);
                    myHandler.sendEmptyMessage(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Undoes the registerReceiver call made in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
    }
}
