/*
 * Hosts five tabs and runs a request/reply exchange with an audio processor over the Bluetooth
 * socket kept by the application object. Pressing the connect toggle sends a handshake, opens the
 * socket streams and starts a reader thread that posts every read to handler on the main thread.
 * handler matches the first bytes of each reply, stores payload chunks and chooses the next
 * request. Most requests are put in the shared Sendbutter field and resent every 300 ms by
 * myTimerRun until a matching reply removes that callback. Parsed values land in the static lists
 * EQ_dB, EQ_F, EQ_Q and OtherSys, and action.refreshFriend broadcasts follow each finished group.
 */
package com.qualera.dsp3000.main;

import android.app.Dialog;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.ConOut;
import com.qualera.dsp3000.bar.OutData;
import com.qualera.dsp3000.bluetooth.bluetoolth.Bluetooth;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.common.Eqresetdiaolog;
import com.qualera.dsp3000.effect.EffectActivity;
import com.qualera.dsp3000.mike.MikeActivity;
import com.qualera.dsp3000.music.MusicActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps device settings in static fields, so every instance and any class that reads them shares
 * one copy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentTabHost tabHost;
    public static TextView tvtitle;
    private ImageButton tvTakePhoto;
    /**
     * Both streams come from bluesocket when the connect toggle is pressed; the reader thread
     * blocks on inputStream.
     */
    public OutputStream outputStream = null;
    public InputStream inputStream = null;
   /**
    * Set true only when the last reply of a full read ("100502") arrives, and cleared on
    * disconnect; the EQ reset commands and the disconnect notice are sent only while it is true.
    */
   public static boolean Flam = false;
    public static boolean blueconn;
    public static String blueaddress;
    public static String bluename;
    private static final String TAG = "MainActivity";
    private Bundle bundle = new Bundle();
    /**
     * The read being parsed: handler takes it, together with readSize, from the message that the
     * reader thread posts with each read.
     */
    byte[] Revicebyte = new byte[1024];
    Intent intent = new Intent();

    public int state;
    private long firstTime = 0;
    /**
     * Runs on the main thread; it carries the 300 ms resend loop and the one-shot 4 s connection
     * check.
     */
    Handler TimerHandler = new Handler();
    /**
     * Fetched from the application object only in the connect branch of onClick; until then it is
     * null and every send method returns without sending.
     */
    BluetoothSocket bluesocket;

    /**
     * Frame currently being sent; myTimerRun reads this field on each run, so assigning a new
     * frame changes what the running loop resends.
     */
    byte[] Sendbutter;
    UseSocket useSocket;
    Dialog dialog;

    /**
     * Each EQ list holds 23 bands: 0–9 are filled from Data1 (music tab), 10–19 from Data2 (mike
     * tab) and 20–22 from Data3 (effect tab).
     */
    public  static  ArrayList<Integer> EQ_dB;
    public static ArrayList<Integer> EQ_F;
    public static ArrayList<Integer> EQ_Q;
    /**
     * 22 settings; Data5_int and Data3_int overwrite some indices, and SendSC_data1 reads indices
     * 1, 6 and 11.
     */
    public static ArrayList<Integer> OtherSys;
    public ArrayList<Integer> Nouse_Type = new ArrayList<Integer>();
    public ToggleButton soundchanggecontrol;
    public static Button eqreset;
    /**
     * batchIndex goes into request byte 10 and batchCount into byte 12; the reply's first three
     * bytes echo request bytes 9, 10 and 12, which is how handler tells the chunks apart.
     */
    int batchIndex;
    int batchCount;
    /**
     * Byte count of the read being parsed.
     */
    int readSize;
    /**
     * The reader started by the latest connect; interrupted by the next connect and in onDestroy.
     */
    Thread readerThread;
    /**
     * Listens for the two actions registered in onCreate.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Hands null to the application object so later getBluetoothSocket calls see no
            // socket.
            if (action.equals("action.closebluetooth")) {
                useSocket.setBluetoothSocket(null);
                // Notifies and resets the toggle only when a full read had completed.
                if(Flam){
                    if (!mainlangset) {
                        Toast.makeText(MainActivity.this, "设备断开连接", Toast.LENGTH_SHORT).show();
                    }
                    if (mainlangset) {
                        Toast.makeText(MainActivity.this, "Equipment disconnect", Toast.LENGTH_SHORT).show();
                    }
                    if (!mainlangset) {
                        soundchanggecontrol.setTextOff("连接");
                        soundchanggecontrol.setChecked(false);
                    }
                    if (mainlangset) {
                        soundchanggecontrol.setTextOff("connect");
                        soundchanggecontrol.setChecked(false);
                    }
                    soundchanggecontrol.setTextColor(getResources().getColor(R.color.tab_text_selected));
                    Flam=false;
                }
            }
            else if(action.equals("action.muiscMode"))
            {
                // Sends the music input type command; with no socket fetched yet, nothing is sent.
                MusicModelchange();

            }
        }
    };

    /* default values for the EQ bands and system settings */
    public MainActivity() {
        // Runs on every construction, so it resets the static lists and Flam for all readers, not
        // only for this instance.
        Flam = false;
        EQ_dB = new ArrayList<Integer>();
        EQ_F = new ArrayList<Integer>();
        EQ_Q = new ArrayList<Integer>();
        OtherSys = new ArrayList<Integer>();
        // Defaults for the 22 OtherSys entries, kept in index order until the device's batch 3 and
        // 5 replies overwrite some of them.
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(80);
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(80);
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(80);
        OtherSys.add(20);
        OtherSys.add(0);
        OtherSys.add(0);
        OtherSys.add(1);
        OtherSys.add(0);
        OtherSys.add(1);
        OtherSys.add(20);
        OtherSys.add(1);
        OtherSys.add(0);
        // Nouse_Type gets 58 entries of 1; no code in this class reads them.
        for (int i = 0; i < 58; i++) {
            Nouse_Type.add(1);
        }
        // Default frequencies restart at 20 within each group, e.g. band 12 gets (12 - 10) * 40 +
        // 20 = 100.
        for (int i = 0; i < 10; i++) {
            EQ_dB.add(60);
            EQ_F.add(i * 40 + 20);
            EQ_Q.add(3);
        }
        for (int i = 10; i < 20; i++) {
            EQ_dB.add(60);
            EQ_F.add((i - 10) * 40 + 20);
            EQ_Q.add(3);
        }
        for (int i = 20; i < 23; i++) {
            EQ_dB.add(60);
            EQ_F.add((i - 20) * 40 + 20);
            EQ_Q.add(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        /*接收蓝牙关闭的广播*/
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.closebluetooth");
        filter.addAction("action.muiscMode");
        // Registered before the broadcast below is sent, so this activity receives its own close
        // action.
        registerReceiver(mRefreshBroadcastReceiver, filter);
        // The application object is cast to UseSocket; it holds the socket and is given the
        // language flag in initmain.
        useSocket= (UseSocket) getApplication();
        // Must run before any text is chosen, since mainlangset picks Chinese (false) or English
        // (true) strings for the rest of the screen.
        Getmyiptext();
        tvtitle = (TextView) findViewById(R.id.tv_titlebar);
        soundchanggecontrol = (ToggleButton) findViewById(R.id.sound_change_control);
        soundchanggecontrol.setOnClickListener(this);
        eqreset = (Button) findViewById(R.id.eq_reset);
        eqreset.setOnClickListener(this);
        if (!mainlangset) {
            eqreset.setText("EQ重置");
        }
        else{
            eqreset.setText("Eq reset");
        }
        // After a language change the flag is consumed once and a close broadcast is sent, which
        // drops the stored socket.
        if (SystemSet.isChangeLanguage) {
            SystemSet.isChangeLanguage = false;
            intent.setAction("action.closebluetooth");
            sendBroadcast(intent);
        }
        initmain();
        initViews();

        bundle.putString("tag", "MainActivity");

    }

    boolean mainlangset = false;
    /**
     * Sets the toggle's label and colour from its checked state, then builds the tabs in a fixed
     * order: 0 main, 1 music, 2 mike, 3 effect, 4 system.
     */
    private void initmain() {
        useSocket.setLanguageceset(mainlangset);
        if (soundchanggecontrol.isChecked()) {
            if (!mainlangset) {
                soundchanggecontrol.setTextOn("已连接");
                soundchanggecontrol.setTextColor(getResources().getColor(R.color.green));
            }
            if (mainlangset) {
                soundchanggecontrol.setTextOn("connected");
                soundchanggecontrol.setTextColor(getResources().getColor(R.color.green));
            }
        }else {
            if (!mainlangset) {
                soundchanggecontrol.setTextOff("连接");
                soundchanggecontrol.setChecked(false);
                soundchanggecontrol.setTextColor(getResources().getColor(R.color.tab_text_selected));
            }
            if (mainlangset) {
                soundchanggecontrol.setTextOff("connect");
                soundchanggecontrol.setChecked(false);
                soundchanggecontrol.setTextColor(getResources().getColor(R.color.tab_text_selected));
            }

        }
        bundle.putString("tag", "MainActivity");
        // Tab indexes from this order are used by the EQ reset dialog and by the
        // action.refreshFriend broadcast built from getCurrentTab().
        tabHost = (FragmentTabHost) super.findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(),
                R.id.realtabcontent);
        if(!mainlangset){
            tabHost.addTab(getTabView(R.string.menu_main),
                    MainPage.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_music),
                    MusicActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_magic),
                    MikeActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_effect),
                    EffectActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_System),
                    SystemSet.class, bundle);
        }
        else if(mainlangset) {
            tabHost.addTab(getTabView(R.string.menu_maineng),
                    MainPage.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_musiceng),
                    MusicActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_magiceng),
                    MikeActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_effecteng),
                    EffectActivity.class, bundle);

            tabHost.addTab(getTabView(R.string.menu_system),
                    SystemSet.class, bundle);
        }
        // Zero turns tab dividers off.
        tabHost.getTabWidget().setShowDividers(0);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Reads the saved language flag from the "data" preferences into mainlangset.
     */
    public void Getmyiptext() {
        SharedPreferences preferences = getSharedPreferences("data",
                MODE_PRIVATE);
        mainlangset = preferences.getBoolean("langset", Boolean.parseBoolean(""));
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // ToggleButton has already flipped its state when onClick runs, so isChecked() true
            // means the user has just asked to connect.
            case R.id.sound_change_control:
               bluesocket=useSocket.getBluetoothSocket();
                if (bluesocket!=null) {
                    if (soundchanggecontrol.isChecked()) {
                        // Kept unchecked until the final "100502" reply sets it checked.
                        soundchanggecontrol.setChecked(false);
                        // Setting all three flags and clearing UserModeFlag makes every reply take
                        // the full read path through batches 1, 2, 3 and 5.
                        MikeActivity.Flami=true;
                        MusicActivity.Flau=true;
                        EffectActivity.Flae=true;
                        MainPage.UserModeFlag =false;
                        // The handshake is written once; a reply starting with bytes 0x20 0x18
                        // then leads to Modelchange.
                        handlechange();

                        if (!mainlangset) {
                            Toast.makeText(this, "设备连接中...", Toast.LENGTH_SHORT).show();
                        }
                        if (mainlangset) {
                            Toast.makeText(this, "device is connecting...", Toast.LENGTH_SHORT).show();
                        }

                        // After 4 s, reports a failed connection if Flam is still false.
                        TimerHandler.postDelayed(bluecoonTimerRun, 4000);
                        try {
                            outputStream = (bluesocket.getOutputStream());
                            inputStream = (bluesocket.getInputStream());
                            // The reader thread loops on inputStream and hands each read to
                            // handler; the one from an earlier connect is stopped first.
                            if (readerThread != null) readerThread.interrupt();
                            readerThread = new Thread(new TCPServerThread());
                            readerThread.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Unchecking sends the offline command; its echo "35820100" is handled as
                        // a disconnect.
                        ModelOutchange();
                    }
                }else {
                    soundchanggecontrol.setChecked(false);
                    if(!mainlangset){
                        Toast.makeText(this, "蓝牙未连接!", Toast.LENGTH_SHORT).show();
                    }
                    if(mainlangset) {
                        Toast.makeText(this, "Bluetooth is not connect!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.eq_reset:
                // Reset commands are sent only on the confirm button, and only when bluesocket is
                // set and Flam is true.
                dialog = new Eqresetdiaolog(this,R.style.MyDialog, new Eqresetdiaolog.LeaveMyDialogListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()){
                            case R.id.sure_btn:
                                // Tab 1 resets music bands, 2 mike bands, 3 effect bands; tabs 0
                                // and 4 do nothing.
                                switch (tabHost.getCurrentTab())
                                {
                                    case 1:
                                        Musiceqreset();
                                        break;
                                    case 2:
                                        Miceqreset();
                                        break;
                                    case 3:
                                        Effeqreset();
                                        break;
                                    default:
                                        break;

                                }
                                break;
                            default:
                                break;
                        }
                        // The dialog closes on any button, confirmed or not.
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            default:
                break;

        }
    }


    /**
     * Two-digit lowercase hex strings of the received bytes, one per byte index.
     */
    String [] readBufferToChar=new String[1024];
    /**
     * Payload holders: Data1 takes 3 chunks of 17, Data2 17 + 17 + 8 = 42, Data3 uses 17 + 14 = 31
     * of its 41 slots, Data5 17 + 13 = 30.
     */
    String[] Data1=new String[51];
    String[] Data2=new String[42];


    String[] Data3=new String[41];


    String[] Data5=new String[30];
    /**
     * indata holds the first four bytes as 8 hex characters, panduan the first two as 4.
     */
    StringBuilder indata=new StringBuilder();
    StringBuilder panduan=new StringBuilder();

    /**
     * Parses one reply per message. Branches are tried in sequence, and clearing indata after a
     * match stops later branches from matching the same frame.
     */
    public Handler handler=new Handler(){
        public void handleMessage(Message message){
            switch (message.what){
                case 1:
                   Revicebyte = (byte[]) message.obj;
                   readSize = message.arg1;
                   // A read of 0 skips parsing.
                   if(readSize>0){
                       for(int i=0;i<readSize;i++){
                           // Masking with 0xFF makes the value 0–255, e.g. byte 0xA5 gives "a5"
                           // rather than a negative number; single digits get a leading zero, so
                           // 0x05 becomes "05".
                           readBufferToChar[i]=Integer.toHexString( Revicebyte[i] & 0xFF );
                           if(readBufferToChar[i].length()<2){
                               readBufferToChar[i]="0"+readBufferToChar[i];
                           }
                           Log.i("readBufferToChar"+i,readBufferToChar[i]);
                       }
                       panduan.delete(0,panduan.length());
                       indata.delete(0,indata.length());
                       // Entries past readSize keep strings from earlier reads, so a read shorter
                       // than four bytes builds its prefix partly from older data.
                       for(int t=0;t<2;t++){
                           panduan.append(readBufferToChar[t]);
                       }
                       for(int t=0;t<4;t++){
                           indata.append(readBufferToChar[t]);
                       }
                       Log.d("paduan",panduan.toString());
                       Log.d("indata",indata.toString());
                       // Two-byte prefix 0x20 0x18 stops any resend loop and sends the online
                       // command.
                       if(panduan.toString().equals("2018")){
                           TimerHandler.removeCallbacks(myTimerRun);
                           panduan.delete(0,panduan.length());
                           indata.delete(0,indata.length());
                           Modelchange();
                       }

                       // "3582017f" echoes bytes 7–8 (0x01 0x7F) of the Modelchange frame; the
                       // read then starts at batch 1, chunk 1.
                       if(indata.toString().equals("3582017f"))
                       {
                           TimerHandler.removeCallbacks(myTimerRun);
                           batchIndex=0x01;
                           batchCount=0x01;
                           panduan.delete(0,panduan.length());
                           indata.delete(0,indata.length());
                           SendSC_data();
                           panduan.delete(0,panduan.length());
                           indata.delete(0,indata.length());
                       }
                     else if(indata.toString().equals("35820100"))//如果蓝牙传回错误，则提示设备断开连接
                     {
                         // This prefix echoes bytes 7–8 (0x01 0x00) of the ModelOutchange frame;
                         // it resets the toggle, Flam and the batch counters.
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(!mainlangset) {
                             Toast.makeText(MainActivity.this, "设备断开连接", Toast.LENGTH_SHORT).show();
                         }
                         if(mainlangset) {
                             Toast.makeText(MainActivity.this, "Equipment disconnect", Toast.LENGTH_SHORT).show();
                         }
                         if(!mainlangset) {
                             soundchanggecontrol.setTextOff("连接");
                             soundchanggecontrol.setChecked(false);
                         }
                         if(mainlangset){
                             soundchanggecontrol.setTextOff("connect");
                             soundchanggecontrol.setChecked(false);
                         }
                         Flam=false;
                         soundchanggecontrol.setTextColor(getResources().getColor(R.color.tab_text_selected));
                         panduan.delete(0,panduan.length());
                         indata.delete(0,indata.length());
                         batchIndex=0;
                         batchCount=0;
                     }
                     // The three reset acknowledgements echo bytes 7–8 of the matching reset frame
                     // (02 04, 03 05, 04 18); those frames are sent once, so no resend loop is
                     // stopped here.
                     if(indata.toString().equals("35820204"))
                     {
                         Musicinit_eq();
                         Toast.makeText(MainActivity.this,"EQ已重置",Toast.LENGTH_SHORT).show();
                         intent.setAction("action.refreshFriend1");
                         MainActivity.this.sendBroadcast(intent);
                         indata.delete(0,indata.length());
                   }
                           else if(indata.toString().equals("35820305"))
                     {
                         Micinit_eq();
                         Toast.makeText(MainActivity.this,"EQ已重置",Toast.LENGTH_SHORT).show();
                         intent.setAction("action.refreshFriend2");
                         MainActivity.this.sendBroadcast(intent);
                         indata.delete(0,indata.length());
                     }
                           else if(indata.toString().equals("35820418"))
                     {
                         Effectinit_eq();
                         Toast.makeText(MainActivity.this,"EQ已重置",Toast.LENGTH_SHORT).show();
                         intent.setAction("action.refreshFriend3");
                         MainActivity.this.sendBroadcast(intent);
                         indata.delete(0,indata.length());
                     }

                     // Chunk replies start with 0x10, the batch and the chunk number; the payload
                     // begins at byte 3, so a chunk is taken only when the read holds all of its
                     // payload (20 bytes for 17). A shorter read is left, and the request resent.
                     if(indata.indexOf("100101")==0&&readSize>=20)
                     {
                         for(int t=0;t<17;t++){
                             // First chunk fills Data1[0..16]; chunk 2 fills [17..33], chunk 3
                             // fills [34..50].
                             Data1[t]=readBufferToChar[t+3];
                         }

                         // Asks for chunk 2 of batch 1. With Flau false this is a music mode
                         // switch, and SendSC_data1 is sent instead.
                         batchCount=0x02;
                         batchIndex=0x01;
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(MusicActivity.Flau){
                           SendSC_data();
                           panduan.delete(0,panduan.length());
                           indata.delete(0,indata.length());
                         }
                         else {
                             SendSC_data1();
                         }
                     }
                     else if(indata.indexOf("100102")==0&&readSize>=20)
                     {
                         for(int t=0;t<17;t++){
                             Data1[t+17]=readBufferToChar[t+3];
                         }
                         batchCount=0x03;
                         batchIndex=0x01;
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(MusicActivity.Flau){
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                         else {
                             SendSC_data1();
                         }
                     }
                     else if(indata.indexOf("100103")==0&&readSize>=20)
                     {

                         for(int t=0;t<17;t++){
                             Data1[t+34]=readBufferToChar[t+3];
                         }
                         // Only after the last chunk are the strings parsed into the EQ lists.
                         Data1_int();
                         TimerHandler.removeCallbacks(myTimerRun);
                         // During a full read the next step is batch 2, chunk 1; during a mode
                         // switch the sequence ends here with a notice and Flau set back to true.
                         if(MusicActivity.Flau){
                             batchCount=0x01;
                             batchIndex=0x02;
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                        else if(!MusicActivity.Flau){
                             if(!mainlangset) {
                                 Toast.makeText(MainActivity.this, "音乐模式已切换.", Toast.LENGTH_SHORT).show();
                             }
                             if(mainlangset) {
                                 Toast.makeText(MainActivity.this, "The music mode has been switched", Toast.LENGTH_SHORT).show();
                             }
                             MusicActivity.Flau=true;
                         }
                         intent.setAction("action.refreshFriend1");
                         MainActivity.this.sendBroadcast(intent);
                     }

                     // Batch 2 follows the same chunk pattern into Data2 and ends in Data2_int.
                     if(indata.indexOf("100201")==0&&readSize>=20)
                     {

                         for(int t=0;t<17;t++){
                             Data2[t]=readBufferToChar[t+3];
                         }
                         batchCount=0x02;
                         batchIndex=0x02;
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(MikeActivity.Flami){
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                         else {
                             SendSC_data1();
                         }
                     }
                     else if(indata.indexOf("100202")==0&&readSize>=20)
                     {
                         for(int t=0;t<17;t++){
                             Data2[t+17]=readBufferToChar[t+3];
                         }
                         // batchIndex is left at 2 from the previous branch.
                         batchCount=0x03;
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(MikeActivity.Flami){
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                         else {
                             SendSC_data1();
                         }
                     }
                     else if(indata.indexOf("100203")==0&&readSize>=11)
                     {

                         // The last mike chunk carries only 8 payload bytes, filling
                         // Data2[34..41].
                         for(int t=0;t<8;t++){
                             Data2[t+34]=readBufferToChar[t+3];
                         }
                         Data2_int();
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(MikeActivity.Flami){
                             batchIndex=0x03;
                             batchCount=0x01;
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                         else if(!MikeActivity.Flami){
                             if(!mainlangset) {
                                 Toast.makeText(MainActivity.this, "话筒模式已切换.", Toast.LENGTH_SHORT).show();
                             }
                             if(mainlangset){
                                 Toast.makeText(MainActivity.this, "The microphone mode has been switched", Toast.LENGTH_SHORT).show();
                             }
                             MikeActivity.Flami=true;
                         }
                         intent.setAction("action.refreshFriend2");
                         MainActivity.this.sendBroadcast(intent);
                     }

                     // Batch 3 has two chunks, and the second fills Data3[17..30] with 14 bytes.
                     if(indata.indexOf("100301")==0&&readSize>=20)
                     {

                         for(int t=0;t<17;t++){
                             Data3[t]=readBufferToChar[t+3];
                         }
                         batchCount=0x02;
                         batchIndex=0x03;
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(EffectActivity.Flae){
                             SendSC_data();
                             panduan.delete(0,panduan.length());
                             indata.delete(0,indata.length());
                         }
                         else {
                             SendSC_data1();
                         }
                     }
                     else if(indata.indexOf("100302")==0&&readSize>=17)
                     {
                         for(int t=0;t<14;t++){
                             Data3[t+17]=readBufferToChar[t+3];
                         }
                         Data3_int();
                         TimerHandler.removeCallbacks(myTimerRun);
                         if(EffectActivity.Flae){
                             // When UserModeFlag is set the sequence ends after batch 3; otherwise
                             // it jumps to batch 5, so batch 4 is never requested.
                             if(MainPage.UserModeFlag){
                                 if(!mainlangset) {
                                     Toast.makeText(MainActivity.this, "调用用户模式完成.", Toast.LENGTH_SHORT).show();
                                 }
                                 if(mainlangset) {
                                     Toast.makeText(MainActivity.this, "The user mode has been switched", Toast.LENGTH_SHORT).show();
                                 }
                                 MainPage.UserModeFlag=false;
                             }
                             else {
                                 batchCount=0x01;
                                 batchIndex=0x05;
                                 SendSC_data();
                                 panduan.delete(0,panduan.length());
                                 indata.delete(0,indata.length());
                             }
                         }
                         intent.setAction("action.refreshFriend3");
                         MainActivity.this.sendBroadcast(intent);
                     }

                     // Batch 5 runs whatever the mode flags are; batchIndex is still 5 from the
                     // batch 3 branch.
                     if(indata.indexOf("100501")==0&&readSize>=20)
                     {

                         for(int t=0;t<17;t++){
                             Data5[t]=readBufferToChar[t+3];
                         }
                         batchCount=0x02;
                         TimerHandler.removeCallbacks(myTimerRun);
                         SendSC_data();
                         panduan.delete(0,panduan.length());
                         indata.delete(0,indata.length());
                     }
                     else if(indata.indexOf("100502")==0&&readSize>=16)
                     {
                         for(int t=0;t<13;t++){
                             Data5[t+17]=readBufferToChar[t+3];
                         }
                         Data5_int();
                         TimerHandler.removeCallbacks(myTimerRun);
                         // Refreshes the current tab by index, then sends action.refreshFriend4 as
                         // well; tab 4 therefore gets two broadcasts when it is selected.
                         intent.setAction("action.refreshFriend"+tabHost.getCurrentTab());
                         MainActivity.this.sendBroadcast(intent);
                         if(!mainlangset) {
                             soundchanggecontrol.setTextOn("已连接");
                             soundchanggecontrol.setChecked(true);
                         }
                         if(mainlangset){
                             soundchanggecontrol.setTextOn("connected");
                             soundchanggecontrol.setChecked(true);
                         }
                         soundchanggecontrol.setTextColor(getResources().getColor(R.color.green));
                         if(!mainlangset) {
                             Toast.makeText(MainActivity.this, "设备已连接.", Toast.LENGTH_SHORT).show();
                         }
                         if(mainlangset) {
                             Toast.makeText(MainActivity.this, "device connected", Toast.LENGTH_SHORT).show();
                         }
                         intent.setAction("action.refreshFriend4");
                         MainActivity.this.sendBroadcast(intent);
                         // Completing batch 5 is the only place that marks the device as
                         // connected.
                         Flam=true;
                     }
                        else if(indata.indexOf("3582041b")==0)
                     {
                         if(!EffectActivity.Flae){
                             if(!mainlangset) {
                                 Toast.makeText(MainActivity.this, "调用效果模式完成.", Toast.LENGTH_SHORT).show();
                             }
                             if(mainlangset) {
                                 Toast.makeText(MainActivity.this, "The effect mode has been switched", Toast.LENGTH_SHORT).show();
                             }
                             EffectActivity.Flae=true;
                         }
                     }
                        else if(indata.indexOf("358209")==0)
                     {
                         // Restarts the read at batch 1, chunk 1.
                         batchCount = 0x01;
                         batchIndex=0x01;
                         SendSC_data();
                     }
                         else if(indata.indexOf("358208")==0)
                     {
                         // Stops the resend loop and asks tab 0 to refresh.
                         TimerHandler.removeCallbacks(myTimerRun);
                         intent.setAction("action.refreshFriend0");
                         MainActivity.this.sendBroadcast(intent);
                     }
                   }
                   // Resets the two-byte prefix before the next reply is parsed.
                   panduan.delete(0,panduan.length());
                   indata.delete(0,panduan.length());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        unregisterReceiver(mRefreshBroadcastReceiver);
        if (readerThread != null) readerThread.interrupt();
        super.onDestroy();
    }
    /**
     * Two hex strings per frequency are joined big-endian, e.g. "03" and "70" give 0x0370 = 880;
     * frequencies use Data1[20..39], and Data1[40..50] are not read.
     */
    public void Data1_int() {
        for (int j = 0; j < 10; j++) {
            EQ_dB
                    .set(j, Integer.parseInt(Data1[j], 16));
        }
        for (int j = 0; j < 10; j++) {
            EQ_Q.set(j,
                    Integer.parseInt(Data1[j + 10], 16));
        }
        for (int j = 0; j < 10; j++) {
            EQ_F.set(j, Integer
                    .parseInt(Data1[j * 2 + 20] + Data1[j * 2 + 21], 16));
        }
        }
    /**
     * The same layout as Data1_int, shifted to bands 10–19: dB from Data2[0..9], Q from [10..19],
     * frequency pairs from [20..39].
     */
    public void Data2_int() {
        for (int j = 10; j < 20; j++) {
            EQ_dB.set(j, Integer.parseInt(Data2[j - 10], 16));
        }
        for (int j = 10; j < 20; j++) {
            EQ_Q.set(j, Integer.parseInt(Data2[j], 16));
        }
        for (int j = 10; j < 20; j++) {
            EQ_F.set(j, Integer
                    .parseInt(Data2[j * 2] + Data2[j * 2 + 1], 16));
        }
    }
    /**
     * Bands 20–22 take dB from Data3[0..2], Q from [3..5] and frequency pairs from [6..11]; e.g.
     * band 21 joins Data3[8] and Data3[9]. The last entry, Data3[30], becomes OtherSys[11].
     */
    public void Data3_int() {
        for (int j = 20; j < 23; j++) {
            EQ_dB.set(j, Integer.parseInt(Data3[j - 20], 16));
        }
        for (int j = 20; j < 23; j++) {
            EQ_Q.set(j, Integer.parseInt(Data3[j - 17], 16));
        }
        for (int j = 20; j < 23; j++) {
            EQ_F.set(j, Integer
                    .parseInt( Data3[j * 2 - 34] + Data3[j * 2 - 33], 16));
        }
        OtherSys.set(11, Integer.parseInt(Data3[30], 16));
    }
    /**
     * Copies chosen Data5 positions into OtherSys; entries 1, 3, 4, 6, 8, 9, 11, 13, 14, 17 and 19
     * are left unchanged.
     */
    public void Data5_int() {
        OtherSys.set(0, Integer.parseInt(Data5[0], 16));
        OtherSys.set(2, Integer.parseInt(Data5[1], 16));
        OtherSys.set(5, Integer.parseInt(Data5[3], 16));
        OtherSys.set(7, Integer.parseInt(Data5[4], 16));
        OtherSys.set(10, Integer.parseInt(Data5[6], 16));
        OtherSys.set(12, Integer.parseInt(Data5[7], 16));
        OtherSys.set(15, Integer.parseInt(Data5[17], 16));
        OtherSys.set(16, Integer.parseInt(Data5[18], 16));
        OtherSys.set(18, Integer.parseInt(Data5[20], 16));
        OtherSys.set(20, Integer.parseInt(Data5[9], 16));
        OtherSys.set(21, Integer.parseInt(Data5[19], 16));
    }
    /**
     * Uses Data1 as scratch: "78" parses to 120 dB and "0a" to 10 for Q on bands 0–9. Only
     * frequencies 0–6 are reset; bands 7–9 keep theirs.
     */
    public void Musicinit_eq(){
        for(int i=0;i<10;i++){
            Data1[i]="78";
        }
        for(int i=0;i<10;i++){
            Data1[i+10]="0a";
        }
        for (int j = 0; j < 10; j++) {
            EQ_dB.set(j, Integer.parseInt(Data1[j], 16));
        }
        for (int j = 0; j < 10; j++) {
            EQ_Q.set(j, Integer.parseInt(Data1[j + 10], 16));
        }
        EQ_F.set(0,37);
        EQ_F.set(1,114);
        // pintopro(400) = 255 and pintopro(1002) = 472.
        EQ_F.set(2,pintopro(400));
        EQ_F.set(3,pintopro(1002));
        EQ_F.set(4,880);
        EQ_F.set(5,1485);
        EQ_F.set(6,2455);
      }
    /**
     * Also writes the scratch strings into Data1, not Data2, overwriting Data1[0..19]. Frequencies
     * 17–19 keep their values.
     */
    public void Micinit_eq(){
        for(int i=0;i<10;i++){
            Data1[i]="78";
        }
        for(int i=0;i<10;i++){
            Data1[i+10]="0a";
        }
        for (int j = 10; j < 20; j++) {
            EQ_dB.set(j, Integer.parseInt(Data1[j-10], 16));
        }
        for (int j = 10; j < 20; j++) {
            EQ_Q.set(j, Integer.parseInt(Data1[j], 16));
        }
        EQ_F.set(10,37);
        // pintopro(134) = 114 and pintopro(10000) = (10000 - 4000) / 10 + 1255 = 1855.
        EQ_F.set(11,pintopro(134));
        EQ_F.set(12,pintopro(400));
        EQ_F.set(13,pintopro(1002));
        EQ_F.set(14,880);
        EQ_F.set(15,1485);
        EQ_F.set(16,pintopro(10000));
       }
    /**
     * Data1[0..2] hold dB and Data1[3..5] hold Q for bands 20–22, so the j - 17 index reads Q from
     * positions 3–5.
     */
    public void Effectinit_eq(){
        for(int i=0;i<3;i++){
            Data1[i]="78";
        }
        for(int i=0;i<3;i++){
            Data1[i+3]="0a";
        }
        for (int j = 20; j < 23; j++) {
            EQ_dB.set(j, Integer.parseInt(Data1[j-20], 16));
        }
        for (int j = 20; j < 23; j++) {
            EQ_Q.set(j, Integer.parseInt(Data1[j-17], 16));
        }
        EQ_F.set(20,80);
        EQ_F.set(21,472);
        EQ_F.set(22,1485);
    }

    /**
     * Maps a frequency to a position with a slope that gets shallower at each breakpoint. The
     * pieces meet at 150→130, 500→305, 1400→605 and 4000→1255, and integer division truncates,
     * e.g. 1002 → 502 / 3 + 305 = 472. Values of 20 or less give 0 or a negative number.
     */
    public int pintopro(int p) {
        if (p <= 150)
            return (p - 20);
        else if (p <= 500)
            return ((p - 150) / 2 + 130);
        else if (p <= 1400)
            return ((p - 500) / 3 + 305);
        else if (p <= 4000)
            return ((p - 1400) / 4 + 605);
        else
            return ((p - 4000) / 10 + 1255);
    }

    /**
     * Reader loop; it ends when the link closes or drops (end of stream or a read error) and when
     * it is interrupted.
     */
    public class TCPServerThread extends Thread {

            @Override
            public void run() {
                while(true){
                    try {
                        // Pauses 50 ms between reads.
                        sleep(50);
                        // Blocks until data arrives. Each read gets its own array, which the
                        // message carries with the byte count, so a later read cannot change a
                        // reply that handler has not parsed yet.
                        byte[] mBuffer = new byte[1024];
                        int size = inputStream.read(mBuffer);
                        if (size < 0) return;
                        if (null != mBuffer) {
                            Message msg = new Message();
                            msg.what = 0x01;
                            msg.obj = mBuffer;
                            msg.arg1 = size;
                            handler.sendMessage(msg);
                        }
                        } catch (IOException e) {
                        return;
                        } catch (InterruptedException e) {
                        return;
                        }

                }
            }

    }
    /**
     * Sends the music input type. Byte 6 gives the number of bytes after it (4 here), and byte 10
     * is the low byte of the sum of bytes 7–9, e.g. type 2 gives 0x08 + 0x0B + 2 = 0x15.
     */
    private void MusicModelchange() {
        if (bluesocket!=null) {
            Sendbutter = new byte[11];
            Sendbutter[0] = (byte) 0xA5;
            Sendbutter[1] = (byte) 0x67;
            Sendbutter[2] = (byte) 0x33;
            Sendbutter[3] = (byte) 0x31;
            Sendbutter[4] = (byte) 0x31;
            Sendbutter[5] = (byte) 0x30;
            Sendbutter[6] = (byte) 0x04;
            Sendbutter[7] = (byte) 0x08;
            Sendbutter[8] = (byte) 0x0B;
            Sendbutter[9] = (byte) (MainPage.musicinputtype);
            Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
            // Resent every 300 ms by myTimerRun until some reply branch removes the callback.
            TimerHandler.postDelayed(myTimerRun, 0);
            Log.i(TAG, "MusicModelchange: 11");
        }}
    /**
     * Requests one chunk: byte 10 is the batch and byte 12 the chunk, which the reply echoes as
     * "10", batch, chunk. The six bytes after byte 6 match its value 0x06.
     */
    public void SendSC_data(){
        if(bluesocket!=null){
            Sendbutter=new byte[13];
            Sendbutter[0]=(byte) 0xA5;
            Sendbutter[1]=(byte) 0x67;
            Sendbutter[2]=(byte) 0x33;
            Sendbutter[3]=(byte) 0x31;
            Sendbutter[4]=(byte) 0x31;
            Sendbutter[5]=(byte) 0x30;
            Sendbutter[6]=(byte) 0x06;
            Sendbutter[7]=0x00;
            Sendbutter[8]=(byte)0x00;
            Sendbutter[9]=0x10;
            Sendbutter[10]=(byte)batchIndex;
            Sendbutter[11]=0x08;
            Sendbutter[12]=(byte)batchCount;
            Log.i(TAG, "第" + batchIndex + "批次数" + batchCount);
            TimerHandler.postDelayed(myTimerRun,0);
        }
        }
    /**
     * Mode switch variant: byte 7 is batchIndex + 8 and byte 8 comes from OtherSys at (batchIndex
     * - 1) * 5 + 1, e.g. batch 2 sends 0x0A and OtherSys[6].
     */
    public void SendSC_data1(){
        if(bluesocket!=null){
            Sendbutter=new byte[13];
            Sendbutter[0]=(byte) 0xA5;
            Sendbutter[1]=(byte) 0x67;
            Sendbutter[2]=(byte) 0x33;
            Sendbutter[3]=(byte) 0x31;
            Sendbutter[4]=(byte) 0x31;
            Sendbutter[5]=(byte) 0x30;
            Sendbutter[6]=(byte) 0x06;
            Sendbutter[7]=(byte)(batchIndex+8);
            Sendbutter[8]=(byte)(OtherSys.get((batchIndex - 1) * 5 + 1).intValue());
            Sendbutter[9]=0x10;
            Sendbutter[10]=(byte)batchIndex;
            Sendbutter[11]=0x08;
            Sendbutter[12]=(byte)batchCount;
            Log.i(TAG, "第" + batchIndex+"批模式" );
            TimerHandler.postDelayed(myTimerRun,0);
        }
    }
    /**
     * Five-byte handshake written once by ConOut, without the resend loop.
     */
    private void handlechange() {
        if(bluesocket!=null){
            Sendbutter=new byte[5];
        Sendbutter[0] =0x15;//握手
        Sendbutter[1] =0x12;
        Sendbutter[2] =0x34;
        Sendbutter[3] =0x56;
        Sendbutter[4] =0x78;
        Log.d(TAG, "握手");
            new ConOut(bluesocket,Sendbutter).start();
        }}
    /**
     * Online command, ending in 0x7F; resent until "3582017f" arrives.
     */
    private  void Modelchange(){
        if (bluesocket!=null){
            Sendbutter=new byte[9];
            Sendbutter[0]=(byte)0xA5;
            Sendbutter[1]=(byte)0x67;
            Sendbutter[2]=(byte)0x33;
            Sendbutter[3]=(byte)0x31;
            Sendbutter[4]=(byte)0x31;
            Sendbutter[5]=(byte)0x30;
            Sendbutter[6]=(byte)0x02;
            Sendbutter[7]=(byte)0x01;
            Sendbutter[8]=(byte)0x7F;
            Log.d(TAG, "联机");
            TimerHandler.postDelayed(myTimerRun,0);
        }
    }
    /**
     * Offline command, ending in 0x00; its echo is the "35820100" branch.
     */
    private  void ModelOutchange(){
        if(bluesocket!=null){
            Sendbutter=new byte[9];
            Sendbutter[0]=(byte)0xA5;
            Sendbutter[1]=(byte)0x67;
            Sendbutter[2]=(byte)0x33;
            Sendbutter[3]=(byte)0x31;
            Sendbutter[4]=(byte)0x31;
            Sendbutter[5]=(byte)0x30;
            Sendbutter[6]=(byte)0x02;
            Sendbutter[7]=(byte)0x01;
            Sendbutter[8]=(byte)0x00;
            Log.d(TAG, "脱机");
            TimerHandler.postDelayed(myTimerRun,0);
        }
    }
    /**
     * Writes the current Sendbutter on a new ConOut thread and reposts itself every 300 ms; only
     * removeCallbacks(myTimerRun) ends the loop.
     */
    Runnable myTimerRun=new Runnable() {
        @Override
        public void run() {
            ConOut conoutInstance=new ConOut(bluesocket,Sendbutter);
            conoutInstance.start();
            TimerHandler.postDelayed(this, 300);


        }
    };
    /**
     * Runs once after the delay posted in onClick and does not repost.
     */
    Runnable bluecoonTimerRun=new Runnable() {
        @Override
        public void run() {
            if(!Flam) {
                if(!mainlangset) {
                    Toast.makeText(MainActivity.this, "设备连接异常!", Toast.LENGTH_SHORT).show();
                }
                if(mainlangset){
                    Toast.makeText(MainActivity.this, "Device's connection failed!", Toast.LENGTH_SHORT).show();
                }

            }
        }
    };
    /**
     * Music EQ reset: byte 9 is bytes 7 + 8 = 0x06, and the device acknowledges with "35820204".
     * Sent once through OutData.
     */
    private void Musiceqreset() {
        if(bluesocket!=null){
            if (Flam) {
                Sendbutter = new byte[10];
                Sendbutter[0] = (byte) 0xA5;
                Sendbutter[1] = (byte) 0x67;
                Sendbutter[2] = (byte) 0x33;
                Sendbutter[3] = (byte) 0x31;
                Sendbutter[4] = (byte) 0x31;
                Sendbutter[5] = (byte) 0x30;
                Sendbutter[6] = (byte) 0x03;
                Sendbutter[7] = (byte) 0x02;
                Sendbutter[8] = (byte) 0x04;
                Sendbutter[9] = (byte) (Sendbutter[7] + Sendbutter[8]);
                new OutData(bluesocket, Sendbutter).start();

            }
        }
        }
    /**
     * Mike EQ reset: checksum 0x03 + 0x05 = 0x08, acknowledged as "35820305".
     */
    private void Miceqreset() {
        if(bluesocket!=null){
            if (Flam) {
                Sendbutter = new byte[10];
                Sendbutter[0] = (byte) 0xA5;
                Sendbutter[1] = (byte) 0x67;
                Sendbutter[2] = (byte) 0x33;
                Sendbutter[3] = (byte) 0x31;
                Sendbutter[4] = (byte) 0x31;
                Sendbutter[5] = (byte) 0x30;
                Sendbutter[6] = (byte) 0x03;
                Sendbutter[7] = (byte) 0x03;
                Sendbutter[8] = (byte) 0x05;
                Sendbutter[9] = (byte) (Sendbutter[7] + Sendbutter[8]);
                new OutData(bluesocket, Sendbutter).start();
            }
        }

    }

    /**
     * Effect EQ reset: checksum 0x04 + 0x18 = 0x1C, acknowledged as "35820418".
     */
    private void Effeqreset() {
        if(bluesocket!=null){
            if (Flam) {
                Sendbutter = new byte[10];
                Sendbutter[0] = (byte) 0xA5;
                Sendbutter[1] = (byte) 0x67;
                Sendbutter[2] = (byte) 0x33;
                Sendbutter[3] = (byte) 0x31;
                Sendbutter[4] = (byte) 0x31;
                Sendbutter[5] = (byte) 0x30;
                Sendbutter[6] = (byte) 0x03;
                Sendbutter[7] = (byte) 0x04;
                Sendbutter[8] = (byte) 0x18;
                Sendbutter[9] = (byte) (Sendbutter[7] + Sendbutter[8]);
                new OutData(bluesocket, Sendbutter).start();
            }
        }
        }
    /**
     * The title bar image button opens the Bluetooth screen, where the socket is stored in the
     * application object.
     */
    private void initViews() {

        tvTakePhoto = (ImageButton) findViewById(R.id.tv_take_photo);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                Intent intent=new Intent(MainActivity.this,Bluetooth.class);
                startActivity(intent);


            }
        });
    }

    /**
     * Exits only if two presses come within 2000 ms; since firstTime starts at 0, the first press
     * always shows the notice.
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
            if(!mainlangset) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            }
            if(mainlangset) {
                Toast.makeText(MainActivity.this, "Press the exit procedure again", Toast.LENGTH_SHORT).show();
            }
            firstTime = secondTime;// 更新firstTime
        } else {// 两次按键小于2秒时，退出应用
            // Ends the whole process, including the reader thread.
            System.exit(0);
        }
}

    /**
     * Inflates the custom tab label and uses the label text as the tab's tag.
     */
    private TabHost.TabSpec getTabView(int idRes) {
        String text = getResources().getString(idRes);

        View view = getLayoutInflater().inflate(R.layout.item_tabbar, null);
        TextView tvTab = (TextView) view.findViewById(R.id.tv_item_tabbar);
        tvTab.setText(text);

        return tabHost.newTabSpec(text).setIndicator(view);
    }

}
