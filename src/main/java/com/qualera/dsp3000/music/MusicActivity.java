/*
 * Shows an equaliser page and a music key control, and sends every change as a byte frame over a
 * Bluetooth socket. Band values live in the shared lists MainActivity.EQ_F, EQ_Q and EQ_dB,
 * indexed 0–9. Seek bars, the parameter buttons and the plus/minus buttons update those lists and
 * their labels, then call SendEQdata for the band in EQ_num. The Flat flag gates all sending:
 * musicinit copies the lists into the widgets with Flat cleared, and the caller sets it
 * afterwards. Holding plus or minus starts a thread that posts a message every 100 ms, and
 * myHandler turns each message into one step.
 */
package com.qualera.dsp3000.music;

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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.OutData;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.main.MainActivity;

import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * One instance is the listener for every seek bar and clickable view, and it tells them apart by
 * view id in onProgressChanged and onClick.
 */
public class MusicActivity extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private static final String TAG = "MusicActivity";
	protected Context mContext;
	View view;
	/*用户*/
	UseSocket useSocket;
	MiusThread miusThread;
	PlusThread plusThread;
	boolean isOnLongClick;
	/**
	 * Holds useSocket.isLanguageceset(); when true the labels are set in English, otherwise in
	 * Chinese.
	 */
	boolean mslangset;
	/**
	 * num is the key-shift value sent by SendEQdata1. The mode buttons keep it within 0..10 and
	 * reset it to 5, and musicinit overwrites it from OtherSys index 17.
	 */
	public int num=5,musicst;
	Button[] Modebtn=new Button[3];
	/**
	 * EQ_num is the zero-based band that SendEQdata transmits, set by every selection method and
	 * by each seek bar move. bartext is the band whose gain is open in the bottom panel.
	 */
	int EQ_num = 0,Excited=0,bartext;
	public int eqmode;
	/**
	 * While false, onProgressChanged ignores changes and both send methods transmit nothing, so
	 * widgets can be filled from the lists without echoing frames.
	 */
	Boolean Flat = false;
	/**
	 * True only while the gain parameter is selected (ZYBottomSetting), so that seek bar moves
	 * also refresh tvParm.
	 */
	Boolean musicflag = false;
	public static Boolean Flau;
	int radionum = 0;
	/*模式界面*/
	RadioGroup musicrg;
	/*控件*/
	LinearLayout layoutTrackBottom;
	LinearLayout musseekbar8,musseekbar9,musseekbar10;
	TextView tvParm,musiccahnggetone,musicmodechose;
	
	SeekBar trackSeekbar1, trackSeekbar2, trackSeekbar3,trackSeekbar4,trackSeekbar5,trackSeekbar6,trackSeekbar7,trackSeekbar8,trackSeekbar9,trackSeekbar10;
	TextView tvChGain1, tvChGain2, tvChGain3,tvChGain4,tvChGain5,tvChGain6,tvChGain7,tvChGain8,tvChGain9,tvChGain10;
	Button btnChFreq1, btnChFreq2, btnChFreq3,btnChFreq4,btnChFreq5,btnChFreq6,btnChFreq7,btnChFreq8,btnChFreq9,btnChFreq10;
	Button btnChQ1, btnChQ2, btnChQ3,btnChQ4,btnChQ5,btnChQ6,btnChQ7,btnChQ8,btnChQ9,btnChQ10;
	Button btnParmAdd, btnParmSub;
	TextView tvParmTitle;
	/*发送数据*/
	byte[] SendbutterMusic;
	public OutputStream os = null;
	BluetoothSocket socket;
	/**
	 * On "action.refreshFriend1" it reloads every widget from the shared lists and resets the
	 * bottom panel to band 1 frequency, then turns sending back on.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("action.refreshFriend1")){
				musicinit();
				inittvParmTitle();
				Flat=true;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.music,container, false);
		// The application object is cast to UseSocket, which supplies the Bluetooth socket and the
		// language flag.
		useSocket=(UseSocket) getActivity().getApplication();
		MainActivity.eqreset.setVisibility(View.VISIBLE);
		mslangset=useSocket.isLanguageceset();
		socket=useSocket.getBluetoothSocket();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshFriend1");
		// Registered against the activity here and unregistered in onDestroy; the two calls must
		// stay paired.
		getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
		// initLintener must run before inittvParmTitle, which uses tvParmTitle, tvParm, btnChFreq1
		// and the plus/minus buttons that initLintener looks up.
		initLintener();
		inittvParmTitle();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The socket is fetched again on each resume, so the sends use the socket the application
		// holds at that point.
		socket=useSocket.getBluetoothSocket();
		// musicinit clears Flat while it sets progress, and Flat is set only afterwards so that
		// the loading itself sends nothing.
		musicinit();
		inittvParmTitle();
		Flat=true;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int number, boolean fromUser) {
		// Progress is stored doubled, as the raw gain, and shown as (progress-60)*0.2 dB. Example:
		// progress 75 stores 150 and shows 3.0dB, the same as (150-120)*0.1 used elsewhere.
		if (Flat) {
			switch (seekBar.getId()) {
			case R.id.track_seekbar1:
				EQ_num=0;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain1.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar2:
				EQ_num=1;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain2.setText(String.format("%.1fdB", ((double) number-60 )*0.2));
				break;
			case R.id.track_seekbar3:
				EQ_num=2;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain3.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar4:
				EQ_num=3;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain4.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar5:
				EQ_num=4;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain5.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar6:
				EQ_num=5;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain6.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar7:
				EQ_num=6;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain7.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar8:
				EQ_num=7;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain8.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar9:
				EQ_num=8;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain9.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			case R.id.track_seekbar10:
				EQ_num=9;
				MainActivity.EQ_dB.set(EQ_num,number*2);
				tvChGain10.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				break;
			default:
				break;
			}
			// The bottom readout follows the bar only when gain is selected and the moved bar is
			// the selected band.
			if (musicflag) {
				if (EQ_num == bartext) {
					tvParm.setText(String.format("%.1fdB", ((double) number-60)*0.2));
				}				
			}
			// Sends the band just moved, because each case above set EQ_num.
			SendEQdata();
		}
	}
	/*EQ点按钮减*/
	public void highlowBottomSub(View v){
		// Button tags are band numbers "1".."10", so the list index is 0..9. A tag that is not
		// numeric makes valueOf throw.
		int i = Integer.valueOf(v.getTag().toString())-1;
		EQ_num = i;
		// The selection methods set this tag to the Integer 1, 2 or 3, whose string selects
		// frequency, Q or gain below.
		String getpostion=tvParmTitle.getTag().toString();
		switch (getpostion) {
		case "1":
			// 频率
			int freqData = MainActivity.EQ_F.get(i);
			// Frequency index floor is 0, which intPin shows as 20Hz.
			if (freqData > 0) {
				freqData--;
			} else {
				freqData = 0;
			}
			MainActivity.EQ_F.set(i, freqData);
			tvParm.setText(intPin(freqData)+ "Hz");
			switch (v.getTag().toString()) {
			case "1":
				btnChFreq1.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "2":
				btnChFreq2.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "3":
				btnChFreq3.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "4":
				btnChFreq4.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "5":
				btnChFreq5.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "6":
				btnChFreq6.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "7":
				btnChFreq7.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "8":
				btnChFreq8.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "9":
				btnChFreq9.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "10":
				btnChFreq10.setText(String.format("%dHz", intPin(freqData)));
				break;
			default:
				break;
			}
			break;
		case "2":
			// 品质
			int Qdata = MainActivity.EQ_Q.get(i);
			// Q floor is raw 3, shown as 0.3; each step is 0.1.
			if (Qdata <= 3) {
				Qdata = 3;
			} else {
				Qdata = sub(Qdata,1);
			}
			MainActivity.EQ_Q.set(i, Qdata);
			tvParm.setText(String.format("%.1f", (double) Qdata / 10));
			switch (v.getTag().toString()) {
			case "1":
				btnChQ1.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "2":
				btnChQ2.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "3":
				btnChQ3.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "4":
				btnChQ4.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "5":
				btnChQ5.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "6":
				btnChQ6.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "7":
				btnChQ7.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "8":
				btnChQ8.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "9":
				btnChQ9.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "10":
				btnChQ10.setText(String.format("%.1f", (double) Qdata / 10));
				break;

			default:
				break;
			}
			break;
		case "3":
			// 增益
			int Gdata = MainActivity.EQ_dB.get(i);
			// Gain floor is raw 0, shown as -12.0dB; each step of 2 raw is 0.2dB.
			if (Gdata <= 0) {
				Gdata = 0;
			} else {
				Gdata = Gdata-2;
			}
			MainActivity.EQ_dB.set(i, Gdata);
			tvParm.setText(String.format("%.1fdB", (double) (Gdata-120) * 0.1));
			// Keeps the bar at raw/2. If the progress changes while Flat is true,
			// onProgressChanged stores progress*2 (the same value) and sends as well.
			switch (v.getTag().toString()) {
			case "1":
				trackSeekbar1.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "2":
				trackSeekbar2.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "3":
				trackSeekbar3.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "4":
				trackSeekbar4.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "5":
				trackSeekbar5.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "6":
				trackSeekbar6.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "7":
				trackSeekbar7.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "8":
				trackSeekbar8.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "9":
				trackSeekbar9.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "10":
				trackSeekbar10.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		// Sends EQ_num, which was set to i above.
		SendEQdata();
	}
	/*EQ点加*/
	public void highlowBottomAdd(View v){
		int i = Integer.valueOf(v.getTag().toString())-1;
		EQ_num = i;
		String s = tvParmTitle.getTag().toString();
		switch (s) {
		case "1":
			// 频率
			int freqData = MainActivity.EQ_F.get(i);
			// Ceiling index 2855 maps through intPin to (2855-1255)*10+4000 = 20000Hz.
			if (freqData < 2855) {
				freqData++;
			} else {
				freqData = 2855;
			}
			MainActivity.EQ_F.set(i, freqData);
			tvParm.setText(intPin(freqData)+ "Hz");
			switch (v.getTag().toString()) {
			case "1":
				btnChFreq1.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "2":
				btnChFreq2.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "3":
				btnChFreq3.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "4":
				btnChFreq4.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "5":
				btnChFreq5.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "6":
				btnChFreq6.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "7":
				btnChFreq7.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "8":
				btnChFreq8.setText(String.format("%dHz",intPin(freqData)));
				break;
			case "9":
				btnChFreq9.setText(String.format("%dHz", intPin(freqData)));
				break;
			case "10":
				btnChFreq10.setText(String.format("%dHz", intPin(freqData)));
				break;
			default:
				break;
			}
			break;
		case "2":
			// 品质
			int Qdata = MainActivity.EQ_Q.get(i);
			// Q ceiling is raw 150, shown as 15.0.
			if (Qdata < 150) {
				Qdata = add(Qdata,1);
			} else {
				Qdata = 150;
			}
			MainActivity.EQ_Q.set(i, Qdata);
			tvParm.setText(String.format("%.1f", (double) Qdata / 10));
			switch (v.getTag().toString()) {
			case "1":
				btnChQ1.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "2":
				btnChQ2.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "3":
				btnChQ3.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "4":
				btnChQ4.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "5":
				btnChQ5.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "6":
				btnChQ6.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "7":
				btnChQ7.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "8":
				btnChQ8.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "9":
				btnChQ9.setText(String.format("%.1f", (double) Qdata / 10));
				break;
			case "10":
				btnChQ10.setText(String.format("%.1f", (double) Qdata / 10));
				break;

			default:
				break;
			}
			break;
		case "3":
			// 增益
			int Gdata = MainActivity.EQ_dB.get(i);
			// Gain ceiling is raw 240, shown as +12.0dB.
			if (Gdata < 240) {
				Gdata = add(Gdata,2);
			} else {
				Gdata = 240;
			}
			MainActivity.EQ_dB.set(i, Gdata);
			tvParm.setText(String.format("%.1fdB", (double) (Gdata-120) * 0.1));
			switch (v.getTag().toString()) {
			case "1":
				trackSeekbar1.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "2":
				trackSeekbar2.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "3":
				trackSeekbar3.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "4":
				trackSeekbar4.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "5":
				trackSeekbar5.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "6":
				trackSeekbar6.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "7":
				trackSeekbar7.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "8":
				trackSeekbar8.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "9":
				trackSeekbar9.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;
			case "10":
				trackSeekbar10.setProgress(MainActivity.EQ_dB.get(i)/2);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		SendEQdata();
	}
	/*EQ_SEND*/
	public void SendEQdata(){
		// Nothing is sent without a socket, while loading (Flat false), or while MainActivity.Flam
		// is false.
		if (socket != null && Flat && MainActivity.Flam) {
			// Frame: bytes 0–8 are fixed values, byte 9 is the band, 10 Q, 11 gain, 12–13 the
			// frequency index high byte then low byte, and 14 the checksum.
			SendbutterMusic = new byte[15];
			SendbutterMusic[0] = (byte) 0XA5;
			SendbutterMusic[1] = 0X67;
			SendbutterMusic[2] = 0X33;
			SendbutterMusic[3] = 0X31;
			SendbutterMusic[4] = 0X31;
			SendbutterMusic[5] = 0X30;
			SendbutterMusic[6] = 0X08;
			SendbutterMusic[7] = 0X02;
			SendbutterMusic[8] = 0X01;
			SendbutterMusic[9] = (byte) EQ_num;
			// Q up to 150 and gain up to 240 exceed 127, so the cast stores them as negative Java
			// bytes whose bit pattern is the unsigned value. Example: 200 becomes -56.
			SendbutterMusic[10] = (byte) MainActivity.EQ_Q.get(EQ_num).intValue();
			SendbutterMusic[11] = (byte) MainActivity.EQ_dB.get(EQ_num).intValue();
			// Example: index 2855 gives 2855/256 = 11 and 2855%256 = 39.
			SendbutterMusic[12] = (byte) (MainActivity.EQ_F.get(EQ_num).intValue() / 256);
			SendbutterMusic[13] = (byte) (MainActivity.EQ_F.get(EQ_num).intValue() % 256);
			// Sums the signed byte values of bytes 7–13. Any sum differs from the unsigned sum by
			// a multiple of 256, and the byte cast keeps the low 8 bits, so byte 14 equals the low
			// byte of the unsigned sum.
			int checksun = SendbutterMusic[7] + SendbutterMusic[8] + SendbutterMusic[9] + SendbutterMusic[10] + SendbutterMusic[11]+ SendbutterMusic[12] + SendbutterMusic[13];
			SendbutterMusic[14] = (byte) (checksun%256);
			// Each send starts a new OutData thread with this frame.
			OutData outData = new OutData(socket, SendbutterMusic);
			outData.start();
		}
	}
	/*音乐*/
	public void SendEQdata1() {
		if (socket != null && Flat && MainActivity.Flam) {
			// 11-byte frame with num at byte 9 and the checksum of bytes 7–9 at byte 10. Example:
			// num 5 gives 8+10+5 = 23.
			SendbutterMusic = new byte[11];// 定义要发送的byte数组
			SendbutterMusic[0] = (byte) 0XA5;
			SendbutterMusic[1] = 0X67;
			SendbutterMusic[2] = 0X33;
			SendbutterMusic[3] = 0X31;
			SendbutterMusic[4] = 0X31;
			SendbutterMusic[5] = 0X30;
			SendbutterMusic[6] = 0X04;
			SendbutterMusic[7] = 0X08;
			SendbutterMusic[8] = 0X0A;
			SendbutterMusic[9] = (byte) num;
			int sums = SendbutterMusic[7] + SendbutterMusic[8] + SendbutterMusic[9];
			SendbutterMusic[10] = (byte) sums;
			OutData outData = new OutData(socket, SendbutterMusic);
			outData.start();
		}
	}

	// 选择EQ底栏
	public void eqBottomSetting(View v) {
		// Selects Q editing for the tapped band: the title tag becomes 2, tvParm shows Q/10, and
		// the plus/minus buttons take the band tag.
		musicflag = false;
		if(!mslangset){tvParmTitle.setText("Q值 - " + v.getTag());}
		if(mslangset){tvParmTitle.setText("Q"+ " - " + v.getTag());}
		tvParmTitle.setTag(2);
		EQ_num = Integer.valueOf(v.getTag().toString())-1;
		tvParm.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(EQ_num) / 10));
		btnParmAdd.setTag(v.getTag());
		btnParmSub.setTag(v.getTag());
	}

	// 选择增益底栏
	public void ZYBottomSetting(View v) {
		// Selects gain editing: the title tag becomes 3, and bartext remembers the band so that
		// its seek bar can refresh tvParm.
		musicflag = true;
		layoutTrackBottom.setVisibility(View.VISIBLE);
		if(!mslangset){tvParmTitle.setText("增益 - " + v.getTag());}
		if(mslangset){tvParmTitle.setText("G" + " - " + v.getTag());}
		tvParmTitle.setTag(3);
		EQ_num = Integer.valueOf(v.getTag().toString())-1;
		bartext = Integer.valueOf(v.getTag().toString())-1;
		tvParm.setText(String.format("%.1f", (double) (MainActivity.EQ_dB.get(EQ_num)-120) * 0.1) + "dB");
		btnParmAdd.setTag(v.getTag());
		btnParmSub.setTag(v.getTag());
	}

	// 选择频率底栏
	public void hzBottomSetting(View v) {
		// Selects frequency editing: the title tag becomes 1, and tvParm shows the band's
		// frequency through intPin.
		musicflag=false;
		layoutTrackBottom.setVisibility(View.VISIBLE);
		if(!mslangset){tvParmTitle.setText("频率 - " + v.getTag());}
		if(mslangset){tvParmTitle.setText("Freq" + v.getTag());}
		tvParmTitle.setTag(1);
		EQ_num = Integer.valueOf(v.getTag().toString())-1;
		tvParm.setText(intPin(MainActivity.EQ_F.get(EQ_num)) + "Hz");
		btnParmAdd.setTag(v.getTag());
		btnParmSub.setTag(v.getTag());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Channel labels select gain, frequency buttons select frequency, Q buttons select Q,
	 * plus/minus step the selected parameter, and the three mode buttons change num.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		/*choose ch*/
		case R.id.tv_ch_gain1: // 通道1增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain2: // 通道2增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain3: // 通道3增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain4: // 通道4增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain5: // 通道5增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain6: // 通道6增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain7: // 通道7增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain8: // 通道8增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain9: // 通道9增益
			ZYBottomSetting(v);
			break;
		case R.id.tv_ch_gain10: // 通道10增益
			ZYBottomSetting(v);
			break;
		case R.id.btn_ch_freq1: // 频率按钮1
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq2: // 频率按钮2
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq3: // 频率按钮3
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq4: // 频率按钮4
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq5: // 频率按钮5
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq6: // 频率按钮6
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq7: // 频率按钮7
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq8: // 频率按钮8
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq9: // 频率按钮9
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_freq10: // 频率按钮10
			hzBottomSetting(v);
			break;
		case R.id.btn_ch_q1: // Q值按钮1
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q2: // Q值按钮2
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q3: // Q值按钮3
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q4: // Q值按钮4
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q5: // Q值按钮5
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q6: // Q值按钮6
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q7: // Q值按钮7
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q8: // Q值按钮8
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q9: // Q值按钮9
			eqBottomSetting(v);
			break;
		case R.id.btn_ch_q10: // Q值按钮10
			eqBottomSetting(v);
			break;
		case R.id.btn_parm_add: // 加
			highlowBottomAdd(v);
			break;
		case R.id.btn_parm_sub: // 减
			highlowBottomSub(v);
			break;
		/*choose mode*/
		case R.id.music_mode1: // 变调减一
			// num is stepped only inside 0..10, and a frame is sent only when the value changes;
			// the reset always sends 5.
			if(num>0){
			num--;
			Log.i(TAG, "NUM值"+num);
			SendEQdata1();
			}
			break;
		case R.id.music_mode2: // 变调复位
			num=5;
			Log.i(TAG, "NUM值"+num);
			SendEQdata1();
			break;
		case R.id.music_mode3: // 变调加一
			if(num<10){
			num++;
			Log.d(TAG, "NUM值"+num);
			SendEQdata1();
			}
			break;
		default:
			break;
		}
	}

	public void inittvParmTitle(){
		if(!mslangset){MainActivity.tvtitle.setText("音乐");}
		if(mslangset){MainActivity.tvtitle.setText("Mucic");}
		if(!mslangset){tvParmTitle.setText("频率 - " + 1);}
		if(mslangset){tvParmTitle.setText("Freq" + " - " + 1);}
		tvParmTitle.setTag(1);
		// Defaults the bottom panel to frequency for the band in btnChFreq1's tag, so EQ_num
		// becomes that tag minus one.
		EQ_num = Integer.valueOf(btnChFreq1.getTag().toString())-1;
		tvParm.setText(intPin(MainActivity.EQ_F.get(EQ_num)) + "Hz");
		btnParmAdd.setTag(btnChFreq1.getTag());
		btnParmSub.setTag(btnChFreq1.getTag());
	}
	
	/**
	 * Starts and stops the repeat threads for plus and minus from raw touch events.
	 */
	class CompentOnTouch implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.btn_parm_add: // 加
				onTouchChange("plus", event.getAction());
				break;
			case R.id.btn_parm_sub: // 减
				onTouchChange("mius", event.getAction());
				break;
			}
			// Returning true consumes every event on these buttons.
			return true;
		}
	}

	public void initLintener() {
		//模式界面初始化
		Flat=false;
		Modebtn[0] = (Button) view.findViewById(R.id.music_mode1);
		Modebtn[0].setOnClickListener(this);
		Modebtn[1] = (Button) view.findViewById(R.id.music_mode2);
		Modebtn[1].setOnClickListener(this);
		Modebtn[2] = (Button) view.findViewById(R.id.music_mode3);
		Modebtn[2].setOnClickListener(this);
		//底栏显示初始化
		layoutTrackBottom = (LinearLayout) view.findViewById(R.id.music_change_lay);
		musseekbar8 = (LinearLayout) view.findViewById(R.id.layout_track_seekbar_8);
		musseekbar9 = (LinearLayout) view.findViewById(R.id.layout_track_seekbar_9);
		musseekbar10= (LinearLayout) view.findViewById(R.id.layout_track_seekbar_10);
		// Bands 8–10 are hidden, but their seek bars still get listeners and musicinit still fills
		// them.
		musseekbar8.setVisibility(View.GONE);
		musseekbar9.setVisibility(View.GONE);
		musseekbar10.setVisibility(View.GONE);
		//底栏显示初始化
		tvParm = (TextView) view.findViewById(R.id.tv_parm);
		musiccahnggetone=(TextView) view.findViewById(R.id.music_changetone);
		//seekbar
		trackSeekbar1 = (SeekBar) view.findViewById(R.id.track_seekbar1);
		trackSeekbar2 = (SeekBar) view.findViewById(R.id.track_seekbar2);
		trackSeekbar3 = (SeekBar) view.findViewById(R.id.track_seekbar3);
		trackSeekbar4 = (SeekBar) view.findViewById(R.id.track_seekbar4);
		trackSeekbar5 = (SeekBar) view.findViewById(R.id.track_seekbar5);
		trackSeekbar6 = (SeekBar) view.findViewById(R.id.track_seekbar6);
		trackSeekbar7 = (SeekBar) view.findViewById(R.id.track_seekbar7);
		trackSeekbar8 = (SeekBar) view.findViewById(R.id.track_seekbar8);
		trackSeekbar9 = (SeekBar) view.findViewById(R.id.track_seekbar9);
		trackSeekbar10 = (SeekBar) view.findViewById(R.id.track_seekbar10);
		trackSeekbar1.setOnSeekBarChangeListener(this);
		trackSeekbar2.setOnSeekBarChangeListener(this);
		trackSeekbar3.setOnSeekBarChangeListener(this);
		trackSeekbar4.setOnSeekBarChangeListener(this);
		trackSeekbar5.setOnSeekBarChangeListener(this);
		trackSeekbar6.setOnSeekBarChangeListener(this);
		trackSeekbar7.setOnSeekBarChangeListener(this);
		trackSeekbar8.setOnSeekBarChangeListener(this);
		trackSeekbar9.setOnSeekBarChangeListener(this);
		trackSeekbar10.setOnSeekBarChangeListener(this);
		//gaint
		tvChGain1 = (TextView) view.findViewById(R.id.tv_ch_gain1);
		tvChGain2 = (TextView) view.findViewById(R.id.tv_ch_gain2);
		tvChGain3 = (TextView) view.findViewById(R.id.tv_ch_gain3);
		tvChGain4 = (TextView) view.findViewById(R.id.tv_ch_gain4);
		tvChGain5 = (TextView) view.findViewById(R.id.tv_ch_gain5);
		tvChGain6 = (TextView) view.findViewById(R.id.tv_ch_gain6);
		tvChGain7 = (TextView) view.findViewById(R.id.tv_ch_gain7);
		tvChGain8 = (TextView) view.findViewById(R.id.tv_ch_gain8);
		tvChGain9 = (TextView) view.findViewById(R.id.tv_ch_gain9);
		tvChGain10 = (TextView) view.findViewById(R.id.tv_ch_gain10);
		tvChGain1.setOnClickListener(this);
		tvChGain2.setOnClickListener(this);
		tvChGain3.setOnClickListener(this);
		tvChGain4.setOnClickListener(this);
		tvChGain5.setOnClickListener(this);
		tvChGain6.setOnClickListener(this);
		tvChGain7.setOnClickListener(this);
		tvChGain8.setOnClickListener(this);
		tvChGain9.setOnClickListener(this);
		tvChGain10.setOnClickListener(this);
		//EQ
		btnChFreq1 = (Button) view.findViewById(R.id.btn_ch_freq1);
		btnChFreq2 = (Button) view.findViewById(R.id.btn_ch_freq2);
		btnChFreq3 = (Button) view.findViewById(R.id.btn_ch_freq3);
		btnChFreq4 = (Button) view.findViewById(R.id.btn_ch_freq4);
		btnChFreq5 = (Button) view.findViewById(R.id.btn_ch_freq5);
		btnChFreq6 = (Button) view.findViewById(R.id.btn_ch_freq6);
		btnChFreq7 = (Button) view.findViewById(R.id.btn_ch_freq7);
		btnChFreq8 = (Button) view.findViewById(R.id.btn_ch_freq8);
		btnChFreq9 = (Button) view.findViewById(R.id.btn_ch_freq9);
		btnChFreq10 = (Button) view.findViewById(R.id.btn_ch_freq10);

		//q
		btnChQ1 = (Button) view.findViewById(R.id.btn_ch_q1);
		btnChQ2 = (Button) view.findViewById(R.id.btn_ch_q2);
		btnChQ3 = (Button) view.findViewById(R.id.btn_ch_q3);
		btnChQ4 = (Button) view.findViewById(R.id.btn_ch_q4);
		btnChQ5 = (Button) view.findViewById(R.id.btn_ch_q5);
		btnChQ6 = (Button) view.findViewById(R.id.btn_ch_q6);
		btnChQ7 = (Button) view.findViewById(R.id.btn_ch_q7);
		btnChQ8 = (Button) view.findViewById(R.id.btn_ch_q8);
		btnChQ9 = (Button) view.findViewById(R.id.btn_ch_q9);
		btnChQ10 = (Button) view.findViewById(R.id.btn_ch_q10);
		btnParmAdd = (Button) view.findViewById(R.id.btn_parm_add);
		btnParmSub = (Button) view.findViewById(R.id.btn_parm_sub);
		tvParmTitle = (TextView) view.findViewById(R.id.tv_parm_title);
		btnChFreq1.setOnClickListener(this);
		btnChFreq2.setOnClickListener(this);
		btnChFreq3.setOnClickListener(this);
		btnChFreq4.setOnClickListener(this);
		btnChFreq5.setOnClickListener(this);
		btnChFreq6.setOnClickListener(this);
		btnChFreq7.setOnClickListener(this);
		btnChFreq8.setOnClickListener(this);
		btnChFreq9.setOnClickListener(this);
		btnChFreq10.setOnClickListener(this);

		btnChQ1.setOnClickListener(this);
		btnChQ2.setOnClickListener(this);
		btnChQ3.setOnClickListener(this);
		btnChQ4.setOnClickListener(this);
		btnChQ5.setOnClickListener(this);
		btnChQ6.setOnClickListener(this);
		btnChQ7.setOnClickListener(this);
		btnChQ8.setOnClickListener(this);
		btnChQ9.setOnClickListener(this);
		btnChQ10.setOnClickListener(this);

		btnParmAdd.setOnClickListener(this);
		btnParmSub.setOnClickListener(this);
		tvParmTitle.setOnClickListener(this);
		// Touch listeners drive the press-and-hold repeat through onTouchChange.
		btnParmSub.setOnTouchListener(new CompentOnTouch());
		btnParmAdd.setOnTouchListener(new CompentOnTouch());
		if(!mslangset){musiccahnggetone.setText("音乐变调");}
		if(mslangset){musiccahnggetone.setText("Misic Key");}
	}

	public void musicinit(){
		// Cleared first, so the setProgress calls below do not reach SendEQdata through
		// onProgressChanged.
		Flat=false;
		trackSeekbar1.setProgress(MainActivity.EQ_dB.get(0)/2);
		trackSeekbar2.setProgress(MainActivity.EQ_dB.get(1)/2);
		trackSeekbar3.setProgress(MainActivity.EQ_dB.get(2)/2);
		trackSeekbar4.setProgress(MainActivity.EQ_dB.get(3)/2);
		trackSeekbar5.setProgress(MainActivity.EQ_dB.get(4)/2);
		trackSeekbar6.setProgress(MainActivity.EQ_dB.get(5)/2);
		trackSeekbar7.setProgress(MainActivity.EQ_dB.get(6)/2);
		trackSeekbar8.setProgress(MainActivity.EQ_dB.get(7)/2);
		trackSeekbar9.setProgress(MainActivity.EQ_dB.get(8)/2);
		trackSeekbar10.setProgress(MainActivity.EQ_dB.get(9)/2);
		tvChGain1.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(0)-120) * 0.1));
		tvChGain2.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(1)-120) * 0.1));
		tvChGain3.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(2)-120) * 0.1));
		tvChGain4.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(3)-120) * 0.1));
		tvChGain5.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(4)-120) * 0.1));
		tvChGain6.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(5)-120) * 0.1));
		tvChGain7.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(6)-120) * 0.1));
		tvChGain8.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(7)-120) * 0.1));
		tvChGain9.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(8)-120) * 0.1));
		tvChGain10.setText(String.format("%.1fdB", (double) (MainActivity.EQ_dB.get(9)-120) * 0.1));
		//q
		btnChQ1.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(0) / 10));
		btnChQ2.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(1) / 10));
		btnChQ3.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(2) / 10));
		btnChQ4.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(3) / 10));
		btnChQ5.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(4) / 10));
		btnChQ6.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(5) / 10));
		btnChQ7.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(6) / 10));
		btnChQ8.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(7) / 10));
		btnChQ9.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(8) / 10));
		btnChQ10.setText(String.format("%.1f", (double) MainActivity.EQ_Q.get(9) / 10));
		//f
		btnChFreq1.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(0))));
		btnChFreq2.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(1))));
		btnChFreq3.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(2))));
		btnChFreq4.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(3))));
		btnChFreq5.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(4))));
		btnChFreq6.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(5))));
		btnChFreq7.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(6))));
		btnChFreq8.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(7))));
		btnChFreq9.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(8))));
		btnChFreq10.setText(String.format("%dHz", intPin(MainActivity.EQ_F.get(9))));
        // Reads OtherSys indexes 18 and 17 into eqmode and num, so the key shift shown and sent
        // follows the shared state.
        eqmode=MainActivity.OtherSys.get(18);
        num=MainActivity.OtherSys.get(17);
	}

	/*
	 * 频率转换 F(n)=
	 * [0, 130):    n + 20,                  20Hz 起, step = 1Hz
	 * [130, 305):  (n-130)*2 + 150,         150Hz 起, step = 2Hz
	 * [305, 605):  (n-305)*3 + 500,         500Hz 起, step = 3Hz
	 * [605, 1255): (n-605)*4 + 1400,        1.4kHz 起, step = 4Hz
	 * [1255, ...): (n-1255)*10 + 4000,      4kHz 起, step = 10Hz
	 **/
	public int intPin(int primary){
		// Maps a frequency index to Hz in five linear segments. Examples: 0 gives 20, 200 gives
		// (200-130)*2+150 = 290, and 700 gives (700-605)*4+1400 = 1780.
		int result = 0;
		if (primary < 130) {
			result = primary + 20;
		} else if (primary >= 130 && primary < 305) {
			result = (primary -130) * 2 + 150;
		} else if (primary >= 305 && primary < 605) {
			result = (primary -305) * 3 + 500;
		} else if (primary >= 605 && primary < 1255) {
			result = (primary -605) * 4 + 1400;
		} else {
			result = (primary -1255) * 10 + 4000;
		}
		return result;
	}
	
	/**
	 * Adds through BigDecimal and returns intValue, which equals a+b for the small values used
	 * here.
	 */
	public static int add(int a, int b) {
		BigDecimal b1 = new BigDecimal(Integer.toString(a));
		BigDecimal b2 = new BigDecimal(Integer.toString(b));
		return b1.add(b2).intValue();
	}
	/**
	 * 提供精确的减法运算。
	 *
	 * @param v1
	 *            被减数
	 * @param v2
	 *            减数
	 * @return 两个参数的差
	 */
	public static int sub(int v1, int v2) {
		// Subtracts through BigDecimal and returns intValue, which equals v1-v2 for the small
		// values used here.
		BigDecimal b1 = new BigDecimal(Integer.toString(v1));
		BigDecimal b2 = new BigDecimal(Integer.toString(v2));
		return b1.subtract(b2).intValue();
	}
	/**
	 * Each ACTION_DOWN starts a fresh thread and sets the shared isOnLongClick. ACTION_UP or
	 * ACTION_CANCEL clears it, so the loop stops after its current sleep; a release during a sleep
	 * still posts one last step. Both buttons share the one flag.
	 */
	private void onTouchChange(String tag, int action){
		if("mius".equals(tag)){
			if(action == MotionEvent.ACTION_DOWN){
				miusThread = new MiusThread();
				isOnLongClick = true;
				miusThread.start();
			}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
				if(miusThread != null){
					isOnLongClick = false;
				}
			}else if (action == MotionEvent.ACTION_MOVE) {
				if(miusThread != null){
					isOnLongClick = true;
				}
			}
		}else{
			if(action == MotionEvent.ACTION_DOWN){
				plusThread = new PlusThread();
				isOnLongClick = true;
				plusThread.start();
			}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
				if(plusThread != null){
					isOnLongClick = false;
				}
			}
			else if(action == MotionEvent.ACTION_MOVE){
				if(plusThread != null){
					isOnLongClick = true;
				}
			}
		}
	}

	/**
	 * Posts message 1 every 100 ms while isOnLongClick holds, and myHandler turns each message
	 * into one minus step.
	 */
	class MiusThread extends Thread {
        @Override
        public void run() {
            while(isOnLongClick) {
                try
                {
                    sleep(100);
                    myHandler.sendEmptyMessage(1);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * Posts message 2 every 100 ms while isOnLongClick holds, and myHandler turns each message
     * into one plus step.
     */
    class PlusThread extends Thread {
        @Override
        public void run() {
            while(isOnLongClick) {
                try
                {
                    sleep(100);
                    myHandler.sendEmptyMessage(2);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                super.run();
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * steps run there and can update views.
     */
    Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                	// Passes the minus button itself, whose tag the selection methods set to the
                	// current band.
                	highlowBottomSub(btnParmSub);
                    break;
                case 2:
                	highlowBottomAdd(btnParmAdd);
                    break;
                default:
                    break;
            }
        }
    };

}
