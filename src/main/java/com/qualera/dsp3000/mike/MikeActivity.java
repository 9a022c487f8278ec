/*
 * Runs a microphone equalizer screen with ten bands and four modes. Each band's gain, Q and
 * frequency are kept at indices 10 to 19 of the shared MainActivity.EQ_dB, EQ_Q and EQ_F lists,
 * and the mode is kept in MainActivity.OtherSys at index 15. Gain seek bars, band views that pick
 * what the shared add/sub panel edits, and press-and-hold repeat on the step buttons all update
 * the shared lists and labels. Each change then builds a byte packet and sends it on the Bluetooth
 * socket through an OutData thread. The Flat flag stays false while viewinit loads stored values
 * into the widgets, so loading them sends nothing.
 */
package com.qualera.dsp3000.mike;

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
import android.widget.SeekBar;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.OutData;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;
import com.qualera.dsp3000.main.MainActivity;

import java.math.BigDecimal;

public class MikeActivity extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{

	/**
	 * The application object, cast to UseSocket; it supplies the language setting and the
	 * Bluetooth socket.
	 */
	UseSocket useSocket;

	/**
	 * Four mode buttons. Button i sends mode i and is highlighted when OtherSys[15] equals i.
	 */
	Button[] MikeModebtn = new Button[4];
	/**
	 * Its tag picks which parameter the step buttons change: 1 is frequency, 2 is Q, 3 is gain.
	 * hzBottomSetting, eqBottomSetting and ZYBottomSetting set it.
	 */
	TextView tvmikeParmTitle;//频率-1,Q值-1
	TextView tvmikeParm  ;//---上面的取值

	/**
	 * True only while the gain panel is shown (set by ZYBottomSetting). While true,
	 * onProgressChanged copies seek-bar moves into tvmikeParm.
	 */
	Boolean mikeflag=false;
	Button btnmikeParmAdd, btnmikeParmSub;
	View view;
	private static final String TAG = "MikeActivity";

	TextView mikemodelname,mikeback;

	/**
	 * True selects English labels and false selects Chinese; it is read once in onCreateView from
	 * UseSocket.
	 */
	Boolean mikelangset ;
	/**
	 * Mode index 0 to 3 last picked by a mode button; MikeModel sends it.
	 */
	public int num=0;

	protected Context mContext;
	/**
	 * Read again in onCreateView and onResume. If it is null, both send methods do nothing.
	 */
	BluetoothSocket socket;
	/**
	 * Holds the last packet built. Each send allocates a new array, so the array already handed to
	 * an OutData thread is not rewritten by the next send.
	 */
	byte[] SendbutterMike;
	SeekBar trackmikeSeekbar1,trackmikeSeekbar2,trackmikeSeekbar3,
			trackmikeSeekbar4,trackmikeSeekbar5,trackmikeSeekbar6,trackmikeSeekbar7,
			trackmikeSeekbar8,trackmikeSeekbar9,trackmikeSeekbar10;
	TextView tvmikeChGain1,tvmikeChGain2,tvmikeChGain3,tvmikeChGain4,tvmikeChGain5,
			tvmikeChGain6,tvmikeChGain7,tvmikeChGain8,tvmikeChGain9,tvmikeChGain10;
	Button btnmikeChFreq1,btnmikeChFreq2,btnmikeChFreq3,btnmikeChFreq4,btnmikeChFreq5,
			btnmikeChFreq6,btnmikeChFreq7,btnmikeChFreq8,btnmikeChFreq9,btnmikeChFreq10,
			btnmikeChQ1,btnmikeChQ2,btnmikeChQ3,btnmikeChQ4,btnmikeChQ5,btnmikeChQ6,
			btnmikeChQ7,btnmikeChQ8,btnmikeChQ9,btnmikeChQ10;
	LinearLayout layoutmikeTrackBottom ,micseekbar8 ,micseekbar9 ,micseekbar10 ;

	public int miceqmode=0;

	/**
	 * Band being edited, 0 to 9. The shared lists hold this band at EQ_num + 10. SendEQdataMic
	 * packs whatever band this holds, so it must be set before each send.
	 */
	int EQ_num=0;
	int mikecallback;
	public static Boolean Flami=false;
	/**
	 * Band index chosen in the gain panel. It starts at 10, which matches no band, so nothing is
	 * mirrored until ZYBottomSetting sets it.
	 */
	int bartext=10;
	/**
	 * Shared by MiusThread and PlusThread, each of which loops while it is true; onTouchChange
	 * raises and lowers it.
	 */
	boolean isOnLongClick;         					// 长按标志
	// 为 false 时不发送命令
	Boolean Flat=false;
	MiusThread miusThread;
	PlusThread plusThread;
	RadioButton mike_type1, mike_type2, mike_type3, mike_type4, mike_type5, mike_type6;
	int radionum=0;


	/**
	 * Reads the language flag, sets the shared title on MainActivity, registers the refresh
	 * receiver and binds widgets. initLintener must run before inittvmikeParmTitle, because the
	 * latter reads widgets the former binds.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mContext = getActivity();
		view = inflater.inflate(R.layout.mike, container,false);
		useSocket  = (UseSocket)getActivity().getApplication();
		mikelangset= useSocket.isLanguageceset();

		MainActivity.eqreset.setVisibility(View.VISIBLE);
		if(!mikelangset) {
			MainActivity.tvtitle.setText("话筒");
		}
		if(mikelangset) {
			MainActivity.tvtitle.setText("Mic");
		}

		// Refresh broadcasts with action.refreshFriend2 reload the widgets from the shared lists
		// (see mRefreshBroadcastReceiver).
		socket=useSocket.getBluetoothSocket();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshFriend2");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);

		initLintener();
		inittvmikeParmTitle();
		return view;
	}

	@Override
	public void onStart(){
		super.onStart();
	}

	/**
	 * Reloads widgets from the shared lists each time the fragment resumes. The socket is read
	 * again so sends use the one UseSocket holds now. Flat is set last so the setProgress calls
	 * made during the reload send no packets.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		socket=useSocket.getBluetoothSocket();
		viewinit();
		seekbarinit1();
		inittvmikeParmTitle();
		inittvmikeParmTitle();
		Flat=true;
	}
	//SeekBar监听事件
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes are ignored while Flat is false, so viewinit's setProgress calls neither rewrite
		// labels nor send. Each case sets EQ_num from the seek bar's id, so the packet carries the
		// band that moved. The stored gain is twice the progress: progress 60 stores 120 and shows
		// 0.0dB, and progress 70 stores 140 and shows 2.0dB.
		if(Flat){
			switch (seekBar.getId()) {
				case R.id.trackmike_seekbar1:
					EQ_num=0;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					// (progress-60)*0.2 gives the same number as (stored-120)*0.1, the formula
					// used elsewhere for the same gain.
					tvmikeChGain1.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar2:
					EQ_num=1;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain2.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar3:
					EQ_num=2;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain3.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar4:
					EQ_num=3;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain4.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar5:
					EQ_num=4;

					MainActivity.EQ_dB.set(EQ_num+10, progress*2);

					tvmikeChGain5.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar6:
					EQ_num=5;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain6.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar7:
					EQ_num=6;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain7.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar8:
					EQ_num=7;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain8.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar9:
					EQ_num=8;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain9.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
				case R.id.trackmike_seekbar10:
					EQ_num=9;
					MainActivity.EQ_dB.set(EQ_num+10, progress*2);
					tvmikeChGain10.setText(String.format("%.1fdB",(progress-60)*0.2));
					break;
			}
			Log.d(TAG, "bartext"+bartext);
			// Copies the value into the shared panel only when the panel shows gain for this same
			// band.
			if(mikeflag){
				if(EQ_num==bartext){
					tvmikeParm.setText(String.format("%.1fdB",(progress-60)*0.2));
				}

			}
			// Programmatic setProgress calls also run this method, and that is how gain steps from
			// highlowBottomSub and highlowBottomAdd reach the device.
			SendEQdataMic();
		}
	}
	/**
	 * Steps one parameter of the band named by the button's tag down by one unit, choosing the
	 * parameter from tvmikeParmTitle's tag. Lower limits: gain stops at 0 (shown as -12.0dB), Q at
	 * 3 (shown as 0.3), and the frequency index at 0 (shown as 20Hz).
	 */
	public void highlowBottomSub(View but) {
		String butnum=but.getTag().toString();
		// Step buttons carry the band number 1 to 10 as their tag; mikenum is the zero-based
		// index.
		int mikenum=Integer.valueOf(butnum) - 1;
		EQ_num=mikenum;
		String timess=tvmikeParmTitle.getTag().toString();
		switch (timess) {
			// Gain moves 2 stored units per step, which is 0.2dB and one seek-bar step; 120
			// becomes 118, shows -0.2dB and sets progress 59. No direct send here: setProgress
			// triggers onProgressChanged, which sends. If the value was already 0, progress does
			// not change and nothing is sent.
			case "3":
				int jhang_db=MainActivity.EQ_dB.get(mikenum+10);
				if(jhang_db<=0) {
					jhang_db=0;
				}else{
					jhang_db=sub(jhang_db,2);
				}
				MainActivity.EQ_dB.set(mikenum+10,jhang_db);
				tvmikeParm.setText(String.format("%.1fdB",(MainActivity.EQ_dB.get(mikenum+10)-120)*0.1));
				switch (but.getTag().toString()) {
					case "1":
						trackmikeSeekbar1.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "2":
						trackmikeSeekbar2.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "3":
						trackmikeSeekbar3.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "4":
						trackmikeSeekbar4.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "5":
						trackmikeSeekbar5.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "6":
						trackmikeSeekbar6.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "7":
						trackmikeSeekbar7.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "8":
						trackmikeSeekbar8.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "9":
						trackmikeSeekbar9.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "10":
						trackmikeSeekbar10.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
				}

				break;
			// Q moves 1 unit per step (0.1 on the label) and the band's Q button is relabeled.
			// SendEQdataMic then sends the band in EQ_num, which was set to this band above.
			case "2":
				int Eq_Q=MainActivity.EQ_Q.get(mikenum+10);
				if(Eq_Q<=3) {
					Eq_Q=3;
				}else{
					Eq_Q=sub(Eq_Q,1);
				}
				MainActivity.EQ_Q.set(mikenum+10, Eq_Q);
				tvmikeParm.setText(String.format("%.1f",MainActivity.EQ_Q.get(mikenum+10)/10.0));
				String nums=but.getTag().toString();
				switch (nums) {
					case "1":
						btnmikeChQ1.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "2":
						btnmikeChQ2.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "3":
						btnmikeChQ3.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "4":
						btnmikeChQ4.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "5":
						btnmikeChQ5.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "6":
						btnmikeChQ6.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "7":
						btnmikeChQ7.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "8":
						btnmikeChQ8.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "9":
						btnmikeChQ9.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "10":
						btnmikeChQ10.setText(String.format("%.1f",Eq_Q/10.0));
						break;
				}
				SendEQdataMic();

				break;
			// The frequency index moves by 1 and is shown through intPin; for example, index 130
			// shows 150Hz and index 129 shows 149Hz.
			case "1":
				int eqf = MainActivity.EQ_F.get(mikenum+10);
				if(eqf<=0) {
					eqf=0;
				}else{
					eqf=eqf-1;
				}
				MainActivity.EQ_F.set(mikenum+10, eqf);
				tvmikeParm.setText(intPin(eqf)+"Hz");
				switch (but.getTag().toString()) {//频率
					case "1":
						btnmikeChFreq1.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "2":
						btnmikeChFreq2.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "3":
						btnmikeChFreq3.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "4":
						btnmikeChFreq4.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "5":
						btnmikeChFreq5.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "6":
						btnmikeChFreq6.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "7":
						btnmikeChFreq7.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "8":
						btnmikeChFreq8.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "9":
						btnmikeChFreq9.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "10":
						btnmikeChFreq10.setText(String.format("%dHz",intPin(eqf)));
						break;
				}
				SendEQdataMic();
				break;
		}
	}
	/**
	 * Steps upward in the same way as highlowBottomSub. Upper limits: gain stops at 240 (12.0dB),
	 * Q at 150 (15.0), and the frequency index at 2855 (20000Hz). A gain already at or above 240
	 * is set to 240 rather than stepped.
	 */
	public void highlowBottomAdd(View but) {
		String butnum=but.getTag().toString();
		int mikenum=Integer.valueOf(butnum) - 1;
		EQ_num=mikenum;
		String timess=tvmikeParmTitle.getTag().toString();

		switch (timess) {
			case "3":
				int jhang_db=MainActivity.EQ_dB.get(mikenum+10);
				if(jhang_db>=240) {
					jhang_db=240;
				}else{
					jhang_db=add(jhang_db,2);
				}
				MainActivity.EQ_dB.set(mikenum+10,jhang_db);
				tvmikeParm.setText(String.format("%.1fdB",(MainActivity.EQ_dB.get(mikenum+10)-120)*0.1));
				switch (but.getTag().toString()) {
					case "1":
						trackmikeSeekbar1.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "2":
						trackmikeSeekbar2.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "3":
						trackmikeSeekbar3.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "4":
						trackmikeSeekbar4.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "5":
						trackmikeSeekbar5.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "6":
						trackmikeSeekbar6.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "7":
						trackmikeSeekbar7.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "8":
						trackmikeSeekbar8.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "9":
						trackmikeSeekbar9.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;
					case "10":
						trackmikeSeekbar10.setProgress(MainActivity.EQ_dB.get(mikenum+10)/2);
						break;

				}
				break;
			case "2":
				int Eq_Q=MainActivity.EQ_Q.get(mikenum+10);
				if(Eq_Q>=150) {
					Eq_Q=150;
				}else{
					Eq_Q=add(Eq_Q,1);
				}
				MainActivity.EQ_Q.set(mikenum+10, Eq_Q);
				tvmikeParm.setText(String.format("%.1f",MainActivity.EQ_Q.get(mikenum+10)/10.0));
				String nums=but.getTag().toString();
				switch (nums) {
					case "1":
						btnmikeChQ1.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "2":
						btnmikeChQ2.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "3":
						btnmikeChQ3.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "4":
						btnmikeChQ4.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "5":
						btnmikeChQ5.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "6":
						btnmikeChQ6.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "7":
						btnmikeChQ7.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "8":
						btnmikeChQ8.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "9":
						btnmikeChQ9.setText(String.format("%.1f",Eq_Q/10.0));
						break;
					case "10":
						btnmikeChQ10.setText(String.format("%.1f",Eq_Q/10.0));
						break;
				}
				SendEQdataMic();
				break;
			case "1":
				int eqf = MainActivity.EQ_F.get(mikenum+10);
				if(eqf>=2855) {
					eqf=2855;
				}else{
					eqf=eqf+1;
				}
				MainActivity.EQ_F.set(mikenum+10, eqf);
				tvmikeParm.setText(intPin(eqf)+"Hz");
				switch (but.getTag().toString()) {//频率
					case "1":
						btnmikeChFreq1.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "2":
						btnmikeChFreq2.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "3":
						btnmikeChFreq3.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "4":
						btnmikeChFreq4.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "5":
						btnmikeChFreq5.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "6":
						btnmikeChFreq6.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "7":
						btnmikeChFreq7.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "8":
						btnmikeChFreq8.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "9":
						btnmikeChFreq9.setText(String.format("%dHz",intPin(eqf)));
						break;
					case "10":
						btnmikeChFreq10.setText(String.format("%dHz",intPin(eqf)));
						break;
				}
				SendEQdataMic();
				break;
		}
	}


	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Builds the 15-byte band packet from the shared lists at EQ_num + 10 and starts a new OutData
	 * thread to send it. It sends nothing when there is no socket, when Flat is false, or when
	 * MainActivity.Flam is false.
	 */
	public void SendEQdataMic() {

		if (socket != null&&Flat) {
			if(MainActivity.Flam){
				SendbutterMike = new byte[15];
				// Bytes 0 to 8 are the same in every band packet; byte 9 carries the band index 0
				// to 9.
				SendbutterMike[0] = (byte)0xA5;
				SendbutterMike[1] = (byte)0x67;
				SendbutterMike[2] = (byte)0x33;
				SendbutterMike[3] = (byte)0x31;
				SendbutterMike[4] = (byte)0x31;
				SendbutterMike[5] = (byte)0x30;
				SendbutterMike[6] = (byte)0x08;
				SendbutterMike[7] = (byte)0x03;
				SendbutterMike[8] = (byte)0x01;
				SendbutterMike[9] = (byte) (EQ_num);
				SendbutterMike[10] = MainActivity.EQ_Q.get(EQ_num+10).byteValue();
				// Gain 0 to 240 is cast to a byte. Values above 127 become negative Java bytes but
				// keep the same 8 bits when sent.
				SendbutterMike[11] = (byte)(MainActivity.EQ_dB.get(EQ_num+10).intValue());
				// The frequency index is split into a high byte and a low byte: 2855 gives 11 and
				// 39 (11 * 256 + 39).
				SendbutterMike[12] = (byte) (MainActivity.EQ_F.get(EQ_num+10).intValue() / 256);
				SendbutterMike[13] = (byte) (MainActivity.EQ_F.get(EQ_num+10).intValue() % 256);
				// The checksum is the low 8 bits of the sum of bytes 7 to 13. The operands are
				// signed Java bytes, so the sum and its remainder can be negative, but the cast
				// keeps the same low 8 bits. Example: band 0, Q 7, gain 120 and index 100 give
				// 3+1+0+7+120+0+100 = 231, sent as 0xE7.
				SendbutterMike[14] = (byte)((SendbutterMike[7] + SendbutterMike[8]
						+ SendbutterMike[9] + SendbutterMike[10] +SendbutterMike[11] + SendbutterMike[12] + SendbutterMike[13]) % 256);
				OutData outThready = new OutData(socket,SendbutterMike);
				outThready.start();

			}
		}
	}
	/**
	 * 参数选择
	 */
	public void eqBottomSetting(View btn) {
		// Shows the Q panel for the tapped band. Both step buttons take the band's tag so they act
		// on that band. Clearing mikeflag stops seek-bar moves from overwriting the value shown.
		mikeflag=false;
		if(!mikelangset) {
			tvmikeParmTitle.setText("Q值 - " + btn.getTag());
		}
		if(mikelangset){
			tvmikeParmTitle.setText("Q - "+btn.getTag());
		}
		String butnum=btn.getTag().toString();
		// The tag is stored as an Integer; highlowBottomSub and highlowBottomAdd compare its
		// toString(), so 2 matches case "2".
		tvmikeParmTitle.setTag(2);
		EQ_num=Integer.valueOf(butnum) - 1;

		tvmikeParm.setText( String.format("%.1f",(MainActivity.EQ_Q.get(EQ_num+10)/10.0)) );//数值
		btnmikeParmAdd.setTag(btn.getTag());//相同的tag
		btnmikeParmSub.setTag(btn.getTag());
	}
	//增益设置

	public void ZYBottomSetting(View btn) {
		// Shows the gain panel for the tapped gain label. Setting mikeflag and bartext makes drags
		// on this band's seek bar update the panel too. A stored value of 140 shows as 2.0dB.
		mikeflag=true;
		if(!mikelangset) {
			tvmikeParmTitle.setText("增益 - " + btn.getTag());
		}
		if(mikelangset) {
			tvmikeParmTitle.setText("G - " + btn.getTag());
		}
		tvmikeParmTitle.setTag(3);
		EQ_num=Integer.valueOf(btn.getTag().toString()) - 1;
		bartext=Integer.valueOf(btn.getTag().toString()) - 1;

		tvmikeParm.setText(String.format("%.1f", (MainActivity.EQ_dB.get(EQ_num+10)-120)*0.1)+"dB");
		btnmikeParmAdd.setTag(btn.getTag());//相同的tag
		btnmikeParmSub.setTag(btn.getTag());
	}
	//频率设置

	public void hzBottomSetting(View btn) {
		// Shows the frequency panel for the tapped frequency button. Step presses then move the
		// frequency index along intPin's scale.
		mikeflag=false;
		if(!mikelangset) {
			tvmikeParmTitle.setText("频率 - " + btn.getTag());
		}
		if(mikelangset) {
			tvmikeParmTitle.setText("Freq - " + btn.getTag());
		}
		tvmikeParmTitle.setTag(1);
		String butnum=btn.getTag().toString();
		EQ_num=Integer.valueOf(butnum) - 1;
		tvmikeParm.setText(  intPin(MainActivity.EQ_F.get(EQ_num+10))+"Hz");//数值
		btnmikeParmAdd.setTag(btn.getTag());//相同的tag
		btnmikeParmSub.setTag(btn.getTag());
	}

	/**
	 * btnint runs on every click, so any click removes the mode highlight, and only the mode cases
	 * highlight a button again. Band views choose a panel, the step buttons step it, and mode
	 * buttons store and send a mode.
	 */
	@Override
	public void onClick(View v) {
		btnint();
		switch (v.getId()) {
			case R.id.tvmike_parm_title:
				break;
			case R.id.btnmike_ch_freq1:
			case R.id.btnmike_ch_freq2:
			case R.id.btnmike_ch_freq3:
			case R.id.btnmike_ch_freq4:
			case R.id.btnmike_ch_freq5:
			case R.id.btnmike_ch_freq6:
			case R.id.btnmike_ch_freq7:
			case R.id.btnmike_ch_freq8:
			case R.id.btnmike_ch_freq9:
			case R.id.btnmike_ch_freq10:
				hzBottomSetting(v);
				break;
			case R.id.btnmike_ch_q1:
			case R.id.btnmike_ch_q2:
			case R.id.btnmike_ch_q3:
			case R.id.btnmike_ch_q4:
			case R.id.btnmike_ch_q5:
			case R.id.btnmike_ch_q6:
			case R.id.btnmike_ch_q7:
			case R.id.btnmike_ch_q8:
			case R.id.btnmike_ch_q9:
			case R.id.btnmike_ch_q10:
				eqBottomSetting(v);
				break;
			case R.id.btnmike_parm_add:
				highlowBottomAdd(v);
				break;
			case R.id.btnmike_parm_sub:
				highlowBottomSub(v);
				break;
			case R.id.tvmike_ch_gain1:
			case R.id.tvmike_ch_gain2:
			case R.id.tvmike_ch_gain3:
			case R.id.tvmike_ch_gain4:
			case R.id.tvmike_ch_gain5:
			case R.id.tvmike_ch_gain6:
			case R.id.tvmike_ch_gain7:
			case R.id.tvmike_ch_gain8:
			case R.id.tvmike_ch_gain9:
			case R.id.tvmike_ch_gain10:
				ZYBottomSetting(v);
				break;
			// Each mode case highlights its button and stores its index in OtherSys[15], so
			// seekbarinit1 restores the highlight on the next resume. It then sends the mode
			// through MikeModel.
			case R.id.mike_mode1:
				MikeModebtn[0].setBackgroundResource(R.color.color_title_background);
				num=0;
				MainActivity.OtherSys.set(15,num);
				MikeModel();
				break;
			case R.id.mike_mode2:
				MikeModebtn[1].setBackgroundResource(R.color.color_title_background);
				num=1;
				MainActivity.OtherSys.set(15,num);
				MikeModel();
				break;
			case R.id.mike_mode3:
				MikeModebtn[2].setBackgroundResource(R.color.color_title_background);
				num=2;
				MainActivity.OtherSys.set(15,num);
				MikeModel();
				break;
			case R.id.mike_mode4:
				MikeModebtn[3].setBackgroundResource(R.color.color_title_background);
				num=3;
				MainActivity.OtherSys.set(15,num);
				MikeModel();

				break;
		}

	}

	/**
	 * Sends the 11-byte mode packet with num in byte 9. It uses the same socket, Flat and Flam
	 * conditions as SendEQdataMic.
	 */
	private void MikeModel(){
		if (socket != null&&Flat) {
			if(MainActivity.Flam){
				SendbutterMike = new byte[11];
				SendbutterMike[0] = (byte)0xA5;
				SendbutterMike[1] = (byte)0x67;
				SendbutterMike[2] = (byte)0x33;
				SendbutterMike[3] = (byte)0x31;
				SendbutterMike[4] = (byte)0x31;
				SendbutterMike[5] = (byte)0x30;
				SendbutterMike[6] = (byte)0x04;
				SendbutterMike[7] = (byte)0x03;
				SendbutterMike[8] = (byte)0x03;
				SendbutterMike[9] = (byte) (num);
				// The checksum is bytes 7 + 8 + 9 cut to one byte: mode 2 gives 3 + 3 + 2 = 8.
				SendbutterMike[10] = (byte) (SendbutterMike[7] + SendbutterMike[8] + SendbutterMike[9]);
				OutData outThready = new OutData(socket,SendbutterMike);
				outThready.start();
			}
		}
	}

	/**
	 * Resets the value panel to the frequency of band 1, taking the band index from
	 * btnmikeChFreq1's tag. The widgets must already be bound by initLintener. A stored index of 0
	 * would show 20Hz.
	 */
	public void inittvmikeParmTitle() {
		if(!mikelangset){
			tvmikeParmTitle.setText("频率 - 1");}
		if(mikelangset){
			tvmikeParmTitle.setText("Freq - 1");
		}
		tvmikeParmTitle.setTag(1);//tag标签的数字
		EQ_num = Integer.valueOf(btnmikeChFreq1.getTag().toString()) - 1;
		tvmikeParm.setText(intPin(MainActivity.EQ_F.get(EQ_num+10))+"Hz");
		btnmikeParmAdd.setTag(btnmikeChFreq1.getTag());//相同的tag
		btnmikeParmSub.setTag(btnmikeChFreq1.getTag());
	}


	/**
	 * Binds every widget from the inflated view and makes this fragment the click and seek-bar
	 * listener; it must run before any method that touches widgets. Flat is cleared first so
	 * nothing is sent before onResume sets it again.
	 */
	public void initLintener(){

		Flat=false;
		MikeModebtn[0] = (Button)view.findViewById(R.id.mike_mode1);
		MikeModebtn[0].setOnClickListener(this);

		MikeModebtn[1] = (Button)view.findViewById(R.id.mike_mode2);
		MikeModebtn[1].setOnClickListener(this);

		MikeModebtn[2] = (Button)view.findViewById(R.id.mike_mode3);
		MikeModebtn[2].setOnClickListener(this);

		MikeModebtn[3] = (Button)view.findViewById(R.id.mike_mode4);
		MikeModebtn[3].setOnClickListener(this);

		trackmikeSeekbar1=(SeekBar) view.findViewById(R.id.trackmike_seekbar1);
		trackmikeSeekbar2=(SeekBar) view.findViewById(R.id.trackmike_seekbar2);
		trackmikeSeekbar3=(SeekBar) view.findViewById(R.id.trackmike_seekbar3);
		trackmikeSeekbar4=(SeekBar) view.findViewById(R.id.trackmike_seekbar4);
		trackmikeSeekbar5=(SeekBar) view.findViewById(R.id.trackmike_seekbar5);
		trackmikeSeekbar6=(SeekBar) view.findViewById(R.id.trackmike_seekbar6);
		trackmikeSeekbar7=(SeekBar) view.findViewById(R.id.trackmike_seekbar7);
		trackmikeSeekbar8=(SeekBar) view.findViewById(R.id.trackmike_seekbar8);
		trackmikeSeekbar9=(SeekBar) view.findViewById(R.id.trackmike_seekbar9);
		trackmikeSeekbar10=(SeekBar) view.findViewById(R.id.trackmike_seekbar10);

		tvmikeChGain1=(TextView) view.findViewById(R.id.tvmike_ch_gain1);
		tvmikeChGain2=(TextView) view.findViewById(R.id.tvmike_ch_gain2);
		tvmikeChGain3=(TextView) view.findViewById(R.id.tvmike_ch_gain3);
		tvmikeChGain4=(TextView) view.findViewById(R.id.tvmike_ch_gain4);
		tvmikeChGain5=(TextView) view.findViewById(R.id.tvmike_ch_gain5);
		tvmikeChGain6=(TextView) view.findViewById(R.id.tvmike_ch_gain6);
		tvmikeChGain7=(TextView) view.findViewById(R.id.tvmike_ch_gain7);
		tvmikeChGain8=(TextView) view.findViewById(R.id.tvmike_ch_gain8);
		tvmikeChGain9=(TextView) view.findViewById(R.id.tvmike_ch_gain9);
		tvmikeChGain10=(TextView) view.findViewById(R.id.tvmike_ch_gain10);

		btnmikeChFreq1=(Button)  view.findViewById(R.id.btnmike_ch_freq1);
		btnmikeChFreq2=(Button)  view.findViewById(R.id.btnmike_ch_freq2);
		btnmikeChFreq3=(Button)  view.findViewById(R.id.btnmike_ch_freq3);
		btnmikeChFreq4=(Button)  view.findViewById(R.id.btnmike_ch_freq4);
		btnmikeChFreq5=(Button) view.findViewById(R.id.btnmike_ch_freq5);
		btnmikeChFreq6=(Button)  view.findViewById(R.id.btnmike_ch_freq6);
		btnmikeChFreq7=(Button)  view.findViewById(R.id.btnmike_ch_freq7);
		btnmikeChFreq8=(Button)  view.findViewById(R.id.btnmike_ch_freq8);
		btnmikeChFreq9=(Button) view.findViewById(R.id.btnmike_ch_freq9);
		btnmikeChFreq10=(Button)  view.findViewById(R.id.btnmike_ch_freq10);

		btnmikeChQ1=(Button) view.findViewById(R.id.btnmike_ch_q1);
		btnmikeChQ2=(Button)  view.findViewById(R.id.btnmike_ch_q2);
		btnmikeChQ3=(Button)  view.findViewById(R.id.btnmike_ch_q3);
		btnmikeChQ4=(Button)  view.findViewById(R.id.btnmike_ch_q4);
		btnmikeChQ5=(Button)  view.findViewById(R.id.btnmike_ch_q5);
		btnmikeChQ6=(Button)  view.findViewById(R.id.btnmike_ch_q6);
		btnmikeChQ7=(Button)  view.findViewById(R.id.btnmike_ch_q7);
		btnmikeChQ8=(Button)  view.findViewById(R.id.btnmike_ch_q8);
		btnmikeChQ9=(Button)  view.findViewById(R.id.btnmike_ch_q9);
		btnmikeChQ10=(Button)  view.findViewById(R.id.btnmike_ch_q10);

		btnmikeParmAdd=(Button)  view.findViewById(R.id.btnmike_parm_add);
		btnmikeParmSub=(Button)  view.findViewById(R.id.btnmike_parm_sub);
		tvmikeParmTitle=(TextView)  view.findViewById(R.id.tvmike_parm_title);
		layoutmikeTrackBottom=(LinearLayout)  view.findViewById(R.id.mic_para_lay);

		tvmikeParm=(TextView) view.findViewById(R.id.tvmike_parm);
		mikeback=(TextView) view.findViewById(R.id.mike_fankui);
		if(!mikelangset) {
			mikeback.setText("话筒反馈");
		}
		if(mikelangset) {
			mikeback.setText("Mic back");
		}

		trackmikeSeekbar1.setOnSeekBarChangeListener(this);
		trackmikeSeekbar2.setOnSeekBarChangeListener(this);
		trackmikeSeekbar3.setOnSeekBarChangeListener(this);
		trackmikeSeekbar4.setOnSeekBarChangeListener(this);
		trackmikeSeekbar5.setOnSeekBarChangeListener(this);
		trackmikeSeekbar6.setOnSeekBarChangeListener(this);
		trackmikeSeekbar7.setOnSeekBarChangeListener(this);
		trackmikeSeekbar8.setOnSeekBarChangeListener(this);
		trackmikeSeekbar9.setOnSeekBarChangeListener(this);
		trackmikeSeekbar10.setOnSeekBarChangeListener(this);

		micseekbar8=(LinearLayout) view.findViewById(R.id.layoutmike_track_seekbar_8);
		micseekbar9=(LinearLayout) view.findViewById(R.id.layoutmike_track_seekbar_9);
		micseekbar10=(LinearLayout) view.findViewById(R.id.layoutmike_track_seekbar_10);

		// Rows for bands 8 to 10 are hidden, leaving seven bands on screen. viewinit still loads
		// and labels their stored values.
		micseekbar8.setVisibility(View.GONE);
		micseekbar9.setVisibility(View.GONE);
		micseekbar10.setVisibility(View.GONE);

		tvmikeChGain1.setOnClickListener(this);
		tvmikeChGain2.setOnClickListener(this);
		tvmikeChGain3.setOnClickListener(this);
		tvmikeChGain4.setOnClickListener(this);
		tvmikeChGain5.setOnClickListener(this);
		tvmikeChGain6.setOnClickListener(this);
		tvmikeChGain7.setOnClickListener(this);
		tvmikeChGain8.setOnClickListener(this);
		tvmikeChGain9.setOnClickListener(this);
		tvmikeChGain10.setOnClickListener(this);

		btnmikeChFreq1.setOnClickListener(this);
		btnmikeChFreq2.setOnClickListener(this);
		btnmikeChFreq3.setOnClickListener(this);
		btnmikeChFreq4.setOnClickListener(this);
		btnmikeChFreq5.setOnClickListener(this);
		btnmikeChFreq6.setOnClickListener(this);
		btnmikeChFreq7.setOnClickListener(this);
		btnmikeChFreq8.setOnClickListener(this);
		btnmikeChFreq9.setOnClickListener(this);
		btnmikeChFreq10.setOnClickListener(this);

		btnmikeChQ1.setOnClickListener(this);
		btnmikeChQ2.setOnClickListener(this);
		btnmikeChQ3.setOnClickListener(this);
		btnmikeChQ4.setOnClickListener(this);
		btnmikeChQ5.setOnClickListener(this);
		btnmikeChQ6.setOnClickListener(this);
		btnmikeChQ7.setOnClickListener(this);
		btnmikeChQ8.setOnClickListener(this);
		btnmikeChQ9.setOnClickListener(this);
		btnmikeChQ10.setOnClickListener(this);

		btnmikeParmAdd.setOnClickListener(this);
		btnmikeParmSub.setOnClickListener(this);
		tvmikeParmTitle.setOnClickListener(this);

		// The step buttons also get touch listeners that drive press-and-hold repeat.
		btnmikeParmSub.setOnTouchListener(new CompentOnTouch());
		btnmikeParmAdd.setOnTouchListener(new CompentOnTouch());
	}
	/**
	 * Sends touches on the step buttons to onTouchChange. Returning true consumes every event, so
	 * the buttons' own touch handling does not run and their steps come from the repeat threads.
	 */
	class CompentOnTouch implements View.OnTouchListener{
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
				case R.id.btnmike_parm_sub:
					onTouchChange("mius",event.getAction());
					break;
				case R.id.btnmike_parm_add:
					onTouchChange("plus",event.getAction());
					break;
			}
			return true;
		}
	}
	/*** 长按事件监听器 */
	private void onTouchChange(String target, int action) {
		// DOWN starts a new repeat thread and raises isOnLongClick. UP or CANCEL lowers the flag so
		// the thread stops after its current pass. MOVE keeps the flag raised. Both directions share
		// the single flag.
		if("mius".equals(target)){
			if(action == MotionEvent.ACTION_DOWN){//按下
				miusThread = new MiusThread();
				isOnLongClick = true;
				miusThread.start();
			}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
				if(miusThread != null){
					isOnLongClick = false;
				}

			}else if(action == MotionEvent.ACTION_MOVE){//移动
				if(miusThread != null){
					isOnLongClick = true;
				}
			}
		}else{
			if(action == MotionEvent.ACTION_DOWN){//按下
				plusThread = new PlusThread();
				isOnLongClick = true;
				plusThread.start();
			}else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL){
				if(plusThread != null){
					isOnLongClick = false;
				}

			}else if(action == MotionEvent.ACTION_MOVE){//移动
				if(plusThread != null){
					isOnLongClick = true;
				}
			}
		}
	}

	/**
	 * On action.refreshFriend2 it reloads all widgets from the shared lists with sending paused,
	 * then sets Flat again, the same steps as onResume.
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("action.refreshFriend2")){
				viewinit();
				seekbarinit1();
				inittvmikeParmTitle();
				Flat=true;
			}
		}
	};


	/**
	 * Unregisters the receiver registered in onCreateView.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}



	/**
	 * Loads indices 10 to 19 of the shared lists into seek bars and labels; a stored gain of 100
	 * gives progress 50 and a label of -2.0dB. Flat is left false here, and callers set it back
	 * once the refresh is done.
	 */
	public void viewinit() {
		Flat=false;//禁止发送命令
		trackmikeSeekbar1.setProgress(MainActivity.EQ_dB.get(10)/2);
		trackmikeSeekbar2.setProgress(MainActivity.EQ_dB.get(11)/2);
		trackmikeSeekbar3.setProgress(MainActivity.EQ_dB.get(12)/2);
		trackmikeSeekbar4.setProgress(MainActivity.EQ_dB.get(13)/2);
		trackmikeSeekbar5.setProgress(MainActivity.EQ_dB.get(14)/2);
		trackmikeSeekbar6.setProgress(MainActivity.EQ_dB.get(15)/2);
		trackmikeSeekbar7.setProgress(MainActivity.EQ_dB.get(16)/2);
		trackmikeSeekbar8.setProgress(MainActivity.EQ_dB.get(17)/2);
		trackmikeSeekbar9.setProgress(MainActivity.EQ_dB.get(18)/2);
		trackmikeSeekbar10.setProgress(MainActivity.EQ_dB.get(19)/2);

		tvmikeChGain1.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(10)-120)*0.1));
		tvmikeChGain2.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(11)-120)*0.1));
		tvmikeChGain3.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(12)-120)*0.1));
		tvmikeChGain4.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(13)-120)*0.1));
		tvmikeChGain5.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(14)-120)*0.1));
		tvmikeChGain6.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(15)-120)*0.1));
		tvmikeChGain7.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(16)-120)*0.1));
		tvmikeChGain8.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(17)-120)*0.1));
		tvmikeChGain9.setText(String.format("%.1fdB" , (MainActivity.EQ_dB.get(18)-120)*0.1));
		tvmikeChGain10.setText(String.format("%.1fdB" ,(MainActivity.EQ_dB.get(19)-120)*0.1));

		btnmikeChQ1.setText(String.format("%.1f" , MainActivity.EQ_Q.get(10)/10.0));
		btnmikeChQ2.setText(String.format("%.1f" , MainActivity.EQ_Q.get(11)/10.0));
		btnmikeChQ3.setText(String.format("%.1f" , MainActivity.EQ_Q.get(12)/10.0));
		btnmikeChQ4.setText(String.format("%.1f" , MainActivity.EQ_Q.get(13)/10.0));
		btnmikeChQ5  .setText(String.format("%.1f" , MainActivity.EQ_Q.get(14)/10.0));
		btnmikeChQ6.setText(String.format("%.1f" ,MainActivity.EQ_Q.get(15)/10.0));
		btnmikeChQ7.setText(String.format("%.1f" , MainActivity.EQ_Q.get(16)/10.0));
		btnmikeChQ8 .setText(String.format("%.1f" ,  MainActivity.EQ_Q.get(17)/10.0));
		btnmikeChQ9.setText(String.format("%.1f" , MainActivity.EQ_Q.get(18)/10.0));
		btnmikeChQ10.setText(String.format("%.1f" ,  MainActivity.EQ_Q.get(19)/10.0));

		btnmikeChFreq1 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(10))));
		btnmikeChFreq2 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(11))));
		btnmikeChFreq3 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(12))));
		btnmikeChFreq4 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(13))));
		btnmikeChFreq5 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(14))));
		btnmikeChFreq6 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(15))));
		btnmikeChFreq7 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(16))));
		btnmikeChFreq8 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(17))));
		btnmikeChFreq9 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(18))));
		btnmikeChFreq10 .setText(String.format("%dHz" , intPin(MainActivity.EQ_F.get(19))));

		miceqmode=MainActivity.OtherSys.get(18);
	}
	/**
	 * Clears all mode highlights, then highlights the button for the mode stored in OtherSys[15].
	 * A value outside 0 to 3 leaves no button highlighted.
	 */
	private void seekbarinit1() {
		btnint();
		mikecallback=MainActivity.OtherSys.get(15);//从第15位取值
		switch (mikecallback) {
			case 0:
				MikeModebtn[0].setBackgroundResource(R.color.color_title_background);
				break;
			case 1:
				MikeModebtn[1].setBackgroundResource(R.color.color_title_background);
				break;
			case 2:
				MikeModebtn[2].setBackgroundResource(R.color.color_title_background);
				break;
			case 3:
				MikeModebtn[3].setBackgroundResource(R.color.color_title_background);
				break;
		}

	}
	//把按钮全部恢复
	public void btnint() {
		// Resets all four mode buttons to the selector background; initLintener must have filled
		// MikeModebtn first.
		for(int fo=0;fo<4;fo++){
			MikeModebtn[fo].setBackgroundResource(R.drawable.selector_btn);
		}
	}
	/**
	 * 提供精确的加法运算。
	 *
	 */
	public static int add(int v1,int v2){
		// Gives the same result as v1 + v2 on ints: intValue keeps the low 32 bits, just as int
		// overflow does.
		BigDecimal b1 = new BigDecimal(Integer.toString(v1));
		BigDecimal b2 = new BigDecimal(Integer.toString(v2));
		return b1.add(b2).intValue();
	}

	/**
	 * Gives the same result as v1 - v2 on ints, with the same low-32-bit behavior on overflow.
	 */
	public static int sub(int v1,int v2){
		BigDecimal b1 = new BigDecimal(Integer.toString(v1));
		BigDecimal b2 = new BigDecimal(Integer.toString(v2));
		return b1.subtract(b2).intValue();
	}

	/**
	 * Repeats the down step while the button is held. Each pass sleeps 100 ms and then posts
	 * message 1 without checking the flag again. So even a tap shorter than 100 ms gives one step,
	 * and a hold steps about ten times a second.
	 */
	class MiusThread extends Thread{
		@Override
		public void run() {
			while (isOnLongClick){
				try {
					sleep(100);
					myHandler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Same loop as MiusThread, posting message 2 for the up step.
	 */
	class PlusThread extends Thread{
		@Override
		public void run() {
			while (isOnLongClick){
				try {
					sleep(100);
					myHandler.sendEmptyMessage(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}
	}

	/**
	 * Runs the steps posted by the repeat threads on the looper of the thread that created the
	 * fragment. This keeps widget changes off the worker threads.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					highlowBottomSub(btnmikeParmSub);
					break;
				case 2:
					highlowBottomAdd(btnmikeParmAdd);
					break;
			}
		}
	};
	/**
	 * Maps a frequency index 0 to 2855 onto Hz in five linear pieces, with steps of 1, 2, 3, 4 and
	 * 10 Hz. Examples: 0 gives 20, 130 gives 150, 305 gives 500, 605 gives 1400, and 2855 gives
	 * 20000.
	 */
	public int intPin(int values){
		if(values<130){
			values=values+20;
		}else if(values>=130&&values<305){
			// In this piece 200 gives (200-130)*2+150 = 290.
			values=(values-130)*2+150;
		}else if(values>=305&&values<605){
			values=(values-305)*3+500;
		}else if(values>=605&&values<1255){
			// In this piece 700 gives (700-605)*4+1400 = 1780.
			values=(values-605)*4+1400;
		}else {
			values=(values-1255)*10+4000;
		}
		return values;
	}


}
