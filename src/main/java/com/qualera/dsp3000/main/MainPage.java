/*
 * Drives the home screen of a Bluetooth-linked audio unit: three volume controls (music, mic,
 * effect), an on/off toggle, eight user-mode radio buttons and nine music-input buttons. Their
 * state lives in the shared list MainActivity.OtherSys at fixed indices: 0/5/10 for levels, 2/7/12
 * for maxima, 16 for input type, 20 for user mode and 21 for the toggle. The screen is rebuilt
 * from that list in onResume and whenever the "action.refreshFriend0" broadcast arrives. User
 * actions write back to the list. When a socket exists, Flat is true and MainActivity.Flam is set,
 * they also build a byte frame and hand it to an OutData started on that socket.
 */
package com.qualera.dsp3000.main;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bar.OutData;
import com.qualera.dsp3000.bar.SoundControl;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;

/**
 * The fragment is its own listener for clicks, SoundControl changes, the radio group and the
 * checkbox, so each handler dispatches on the id of the view that fired.
 */
public class MainPage extends Fragment implements View.OnClickListener, SoundControl.OnTempChangeListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener
{
	RadioButton UserMode1, UserMode2, UserMode3, UserMode4, UserMode5, UserMode6, UserMode7, UserMode8;

	RadioGroup UserModeGroup;
	private CheckBox MusicExcited;
	Button MusicSoundSub, MusicSoundAdd, MicSoundSub, MicSoundAdd, EffectSoundSub, EffectSoundAdd;
	TextView MusicMode, user_model;
	SoundControl MusicSound, MicSound, EffectSound;
	
	/**
	 * Set to true whenever a user mode is chosen and never cleared by this class.
	 */
	public static  Boolean UserModeFlag = false;
	private static final String TAG = "MainPage"; 
	/**
	 * Cached levels, loaded from OtherSys or set by the user; the plus and minus buttons test
	 * their limits against these cached values.
	 */
	int musicpro,micpro,effpro;
	/**
	 * Holds 0 or 127, the value stored at OtherSys index 21 and sent in the toggle frame.
	 */
	int Excited=0;
	/**
	 * Holds 1 to 8 once a user mode has been chosen or restored from OtherSys index 20.
	 */
	int UserModeNum = 0;
	/**
	 * Selected input button as 1 to 9, so button index is musicinputtype - 1; static, so it is
	 * shared across instances.
	 */
	public static int musicinputtype;
	protected Context mContext;
	UseSocket useSocket;
	BluetoothSocket socket;
	View view;
	/**
	 * Replaced by a fresh 11- or 12-byte array at the start of every send.
	 */
	byte[] Sendbutter = new byte[1024];
	Button[] MusicModebtn = new Button[9];
	public static  Boolean ModeStaus = false;
	/**
	 * Gate for every handler and send; false while this code itself sets widget state, so listener
	 * callbacks fired by those updates do nothing.
	 */
	boolean Flat = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Flat = false;
		mContext = getActivity();
		//SharedPreferences控件存储sharedPreferences的对象，主要用于存取字典数据的。最常用的就是存取配置参数了。适合保存简单数据，如软件配置参数。
		Getmyiptext();
		// The cast fails with ClassCastException unless the application object is a UseSocket.
		useSocket =(UseSocket) getActivity().getApplication();
		mplangset = useSocket.isLanguageceset();
		MainActivity.eqreset.setVisibility(View.GONE);
		//使用inflate方法把xml资源文件读入内存，以View的形式返回。
		view =inflater.inflate(R.layout.activity_mainpage, container, false);
		// False keeps the Chinese layout; true replaces it with the English one below.
		if(mplangset==false){
			view =inflater.inflate(R.layout.activity_mainpage, container, false);
		}
		//判断当前语言设置为中文还是英文
		if(mplangset==true){
			//设置引入的语言版本XML
			view =inflater.inflate(R.layout.activity_mainpage_en, container, false);
		}
		// Must run after the final inflate, because it finds every widget in view, and before the
		// setTitle calls, which need MusicSound and the other controls assigned.
		intiall();//初始化函数
		if(mplangset==false){
			MainActivity.tvtitle.setText("首页");
			MusicSound.setTitle("音乐音量");
			MicSound.setTitle("话筒音量");
			EffectSound.setTitle("效果音量");
		}
		else if (mplangset==true) {
			MainActivity.tvtitle.setText("Home");
			MusicSound.setTitle("Music Volume");
			MicSound.setTitle("Mic Volume");
			EffectSound.setTitle("Effect Volume");
		}
		// Registered here and unregistered in onDestroy; each matching broadcast triggers a full
		// refresh of the screen.
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.refreshFriend0");
		getActivity().registerReceiver(mRefreshBroadcastReceiver, filter);
		return view;
	}
	/**
	 * Static language switch shared with other screens; true selects English layouts and titles.
	 */
	public static Boolean mplangset;
	public void Sendmyiptext()
	{
		// Mode 0 is Context.MODE_PRIVATE; commit writes synchronously and its boolean result is
		// ignored.
		SharedPreferences.Editor editor = mContext.getSharedPreferences("data", 0).edit();//将存储的Editor对象赋值给editor
		editor.putBoolean("langset", mplangset);
		editor.commit();
	}

	public void Getmyiptext()
	{
		SharedPreferences sp = mContext.getSharedPreferences("data", 0);
		mplangset = (sp.getBoolean("langset", Boolean.parseBoolean("")));
		Log.d(TAG, "langset"+mplangset);
	}
	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onResume()
	{
		// Clearing Flat first keeps the restore calls below from storing or sending anything;
		// setting it at the end re-enables the handlers.
		Flat = false;
		super.onResume();
		// The socket is fetched again on each resume and may be null; every send method checks for
		// that.
		socket = useSocket.getBluetoothSocket();
		
		// Maxima from OtherSys indices 2, 12 and 7 go into UseSocket, where change() and onClick
		// read them as upper bounds.
		useSocket.setMusicbarmax(MainActivity.OtherSys.get(2));
		useSocket.setEffectarmax(MainActivity.OtherSys.get(12));
		useSocket.setMikebarmax(MainActivity.OtherSys.get(7));

		// A nonzero input type from UseSocket is taken here, but mainviewinit overrides it with
		// OtherSys index 16 when that is nonzero.
		if (useSocket.getInmusic() != 0)
		{
			musicinputtype = useSocket.getInmusic();
			useSocket.setInmusic(musicinputtype);
		}
		mainviewinit();
		//radio Group重新选中前一次点击的Button，即刚进来加载前一次的UI数据
		UserModeinit();
		Flat = true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (!Flat)
		{
			return;
		}
		int buttonId = buttonView.getId();
		if(buttonId == R.id.MusicExcited)
		{
			// Toggles on the stored value rather than isChecked. It stays in step with the box
			// because mainviewinit sets both from OtherSys index 21 while Flat is false.
			Excited = Excited == 0 ? 127 : 0;
			MainActivity.OtherSys.set(21, Excited);
			SendMusicExcited();
		}
	}

	public void SendMusicExcited()
	{
		// Every send method opens with the same three guards: with no socket, during a
		// programmatic update or while MainActivity.Flam is false, nothing is sent.
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		// 11-byte frame: six fixed leading bytes, a length-like byte, two selector bytes at 7 and
		// 8, the value at 9 and a checksum at 10.
		Sendbutter = new byte[11];
		Sendbutter[0] = (byte) 0xa5;
		Sendbutter[1] = (byte) 0x67;
		Sendbutter[2] = (byte) 0x33;
		Sendbutter[3] = (byte) 0x31;
		Sendbutter[4] = (byte) 0x31;
		Sendbutter[5] = (byte) 0x30;
		Sendbutter[6] = (byte) 0x04;
		Sendbutter[7] = (byte) 0x02;
		Sendbutter[8] = (byte) 0x03;
		Sendbutter[9] = (byte) Excited;
		// Checksum is the low 8 bits of bytes 7 to 9; with Excited 127: 0x02 + 0x03 + 0x7F = 0x84,
		// stored as the Java byte -124.
		Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
		OutData outData = new OutData(socket, Sendbutter);
		outData.start();
	}

	@Override
	public void change(SoundControl sound, int Temp)
	{
		if (!Flat)
		{
			return;
		}
		switch (sound.getId())
		{
		case R.id.MusicSound:
			musicpro = Temp;
			// A level within one step of the maximum snaps to it. With a maximum of 80, Temp 79
			// gives 79 + 1 >= 80, so the control and Temp become 80. Temp 78 is left unchanged.
			if (Temp + 1 >= useSocket.getMusicbarmax())
			{
				MusicSound.setTemp(useSocket.getMusicbarmax());
				Temp = useSocket.getMusicbarmax();
			}
			// Music is sent before being stored at index 0. For mic and effect the store at index
			// 5 or 10 comes first, and the early returns below skip only the send, since nothing
			// follows the switch.
			if (socket != null && Flat && MainActivity.Flam)
			{
				MusicTypechange(Temp);
			}
			MainActivity.OtherSys.set(0, Temp);
			break;
		case R.id.MicSound:
			micpro = Temp;
			if (Temp + 1 >= useSocket.getMikebarmax())
			{
				MicSound.setTemp(useSocket.getMikebarmax());
				Temp = useSocket.getMikebarmax();
			}
			MainActivity.OtherSys.set(5, Temp);
			if(socket == null)
			{
				return;
			}
			if (!Flat)
			{
				return;
			}
			if(!MainActivity.Flam)
			{
				return;
			}
			MicTypechange(Temp);
			break;
		case R.id.EffectSound:
			effpro = Temp;
			if (Temp + 1 >= useSocket.getEffectarmax())
			{
				EffectSound.setTemp(useSocket.getEffectarmax());
				Temp = useSocket.getEffectarmax();
			}
			MainActivity.OtherSys.set(10, Temp);
			if(socket == null)
			{
				return;
			}
			if (!Flat)
			{
				return;
			}
			if(!MainActivity.Flam)
			{
				return;
			}
			EffectTypechange(Temp);
			break;
		}
	}

	private void MusicTypechange(int value)
	{
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		Sendbutter = new byte[11];
		Sendbutter[0] = (byte) 0xa5;
		Sendbutter[1] = (byte) 0x67;
		Sendbutter[2] = (byte) 0x33;
		Sendbutter[3] = (byte) 0x31;
		Sendbutter[4] = (byte) 0x31;
		Sendbutter[5] = (byte) 0x30;
		Sendbutter[6] = (byte) 0x04;
		Sendbutter[7] = (byte) 0x02;
		// Music selector bytes 0x02 0x06. With value 20 the checksum is 0x02 + 0x06 + 0x14 = 0x1C.
		Sendbutter[8] = (byte) 0x06;
		Sendbutter[9] = (byte) value;
		Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
		OutData outData = new OutData(socket, Sendbutter);
		outData.start();

	}

	private void MicTypechange(int value)
	{
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		Sendbutter = new byte[11];
		Sendbutter[0] = (byte) 0xa5;
		Sendbutter[1] = (byte) 0x67;
		Sendbutter[2] = (byte) 0x33;
		Sendbutter[3] = (byte) 0x31;
		Sendbutter[4] = (byte) 0x31;
		Sendbutter[5] = (byte) 0x30;
		Sendbutter[6] = (byte) 0x04;
		// The mic frame differs from the music frame only in its selector bytes; the checksum
		// follows the same rule.
		Sendbutter[7] = (byte) 0x03;
		Sendbutter[8] = (byte) 0x07;
		Sendbutter[9] = (byte) value;
		Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
		OutData outData = new OutData(socket, Sendbutter);
		outData.start();
	}

	private void EffectTypechange(int value)
	{
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		Sendbutter = new byte[11];
		Sendbutter[0] = (byte) 0xa5;
		Sendbutter[1] = (byte) 0x67;
		Sendbutter[2] = (byte) 0x33;
		Sendbutter[3] = (byte) 0x31;
		Sendbutter[4] = (byte) 0x31;
		Sendbutter[5] = (byte) 0x30;
		Sendbutter[6] = (byte) 0x04;
		Sendbutter[7] = (byte) 0x04;
		// Effect selector bytes; with value 10 the checksum is 0x04 + 0x1A + 0x0A = 0x28.
		Sendbutter[8] = (byte) 0x1a;
		Sendbutter[9] = (byte) value;
		Sendbutter[10] = (byte) (Sendbutter[7] + Sendbutter[8] + Sendbutter[9]);
		OutData outData = new OutData(socket, Sendbutter);
		outData.start();

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		// Reads the checked id from the group instead of using checkedId; only UserModeGroup is
		// registered, so both name the same button.
		int id = UserModeGroup.getCheckedRadioButtonId();//获取选中的RadioButton，返回id
		if (!Flat)
		{
			return;
		}
		// An id matching none of the eight leaves UserModeNum at its previous value, which is
		// still stored and sent below.
		switch (id)
		{
		case R.id.UserMode1:
			UserModeNum = 1;
			break;
		case R.id.UserMode2:
			UserModeNum = 2;
			break;
		case R.id.UserMode3:
			UserModeNum = 3;
			break;
		case R.id.UserMode4:
			UserModeNum = 4;
			break;
		case R.id.UserMode5:
			UserModeNum = 5;
			break;
		case R.id.UserMode6:
			UserModeNum = 6;
			break;
		case R.id.UserMode7:
			UserModeNum = 7;
			break;
		case R.id.UserMode8:
			UserModeNum = 8;
			break;
		}
		UserModeFlag = true;
		MainActivity.OtherSys.set(20, UserModeNum);
		UserModechange();
	}

	@Override
	public void onClick(View v)
	{
		// Any input-button click resets all nine highlights, even while Flat is false; the second
		// switch below re-highlights the clicked one.
		if (v.getId() == R.id.musictype_mode1 || v.getId() == R.id.musictype_mode2 || v.getId() == R.id.musictype_mode3 || v.getId() == R.id.musictype_mode4 || v.getId() == R.id.musictype_mode5 || v.getId() == R.id.musictype_mode6
				|| v.getId() == R.id.musictype_mode7 || v.getId() == R.id.musictype_mode8 || v.getId() == R.id.musictype_mode9)
		{
		  btnint();
		}
		if (!Flat)
		{
			return;
		}
		switch (v.getId())
		{
		case R.id.MusicSound_Sub:
			// The lower bound is tested on the cached musicpro, but the step starts from the
			// control's current level. A control at 35 becomes 34, which is stored at index 0 and
			// sent.
			if (musicpro <= 0)
			{
				break;
			}
			musicpro = MusicSound.getTemperature();
			musicpro--;
			MusicSound.setTemp(musicpro);
			MainActivity.OtherSys.set(0, musicpro);
			MusicTypechange(musicpro);
			break;
		case R.id.MusicSound_Add:
			// The upper bound is the UseSocket maximum copied from OtherSys index 2. Mic and
			// effect below follow the same pattern with indices 5 and 10 and their own maxima.
			if (musicpro >= useSocket.getMusicbarmax())
			{
				break;
			}
			musicpro = MusicSound.getTemperature();
			musicpro++;
			MusicSound.setTemp(musicpro);
			MainActivity.OtherSys.set(0, musicpro);
			MusicTypechange(musicpro);
			break;
		case R.id.MicSound_Sub:
			if (micpro <= 0)
			{
				break;
			}
			micpro = MicSound.getTemperature();
			micpro--;
			MicSound.setTemp(micpro);
			MainActivity.OtherSys.set(5, micpro);
			MicTypechange(micpro);
			break;
		case R.id.MicSound_Add:
			if (micpro >= useSocket.getMikebarmax())
			{
				break;
			}
			micpro = MicSound.getTemperature();
			micpro++;
			MicSound.setTemp(micpro);
			MainActivity.OtherSys.set(5, micpro);
			MicTypechange(micpro);
			break;
		case R.id.EffectSound_Sub:
			if (effpro <= 0)
			{
				break;
			}
			effpro = EffectSound.getTemperature();
			effpro--;
			EffectSound.setTemp(effpro);
			MainActivity.OtherSys.set(10, effpro);
			EffectTypechange(effpro);
			break;
		case R.id.EffectSound_Add:
			if (effpro >= useSocket.getEffectarmax())
			{
				break;
			}
			effpro = EffectSound.getTemperature();
			effpro++;
			EffectSound.setTemp(effpro);
			MainActivity.OtherSys.set(10, effpro);
			EffectTypechange(effpro);
			break;
		}
		// A clicked input button is highlighted and musicinputtype is set to its array index + 1,
		// then Modelchange applies the choice.
		switch (v.getId())
		{
		case R.id.musictype_mode1:
			MusicModebtn[0].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 1;
			Modelchange();
			break;
		case R.id.musictype_mode2:
			MusicModebtn[1].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 2;
			Modelchange();
			break;
		case R.id.musictype_mode3:
			MusicModebtn[2].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 3;
			Modelchange();
			break;
		case R.id.musictype_mode4:
			MusicModebtn[3].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 4;
			Modelchange();
			break;
		case R.id.musictype_mode5:
			MusicModebtn[4].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 5;
			Modelchange();
			break;
		case R.id.musictype_mode6:
			MusicModebtn[5].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 6;
			Modelchange();
			break;
		case R.id.musictype_mode7:
			MusicModebtn[6].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 7;
			Modelchange();
			break;
		case R.id.musictype_mode8:
			MusicModebtn[7].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 8;
			Modelchange();
			break;
		case R.id.musictype_mode9:
			MusicModebtn[8].setBackgroundResource(R.color.color_title_background);
			musicinputtype = 9;
			Modelchange();
			break;
		}
		// Runs after every click that got past Flat, including volume buttons, which simply
		// rewrite the current input type.
		MainActivity.OtherSys.set(16, musicinputtype);
	}

	private void UserModechange()
	{
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		// 12-byte user-mode frame: the same six leading bytes, UserModeNum at byte 8 and fixed
		// bytes after it. Unlike the 11-byte frames, it has no computed checksum.
		Sendbutter = new byte[12];
		Sendbutter[0] = (byte) 0xa5;
		Sendbutter[1] = (byte) 0x67;
		Sendbutter[2] = (byte) 0x33;
		Sendbutter[3] = (byte) 0x31;
		Sendbutter[4] = (byte) 0x31;
		Sendbutter[5] = (byte) 0x30;
		Sendbutter[6] = (byte) 0x05;
		Sendbutter[7] = (byte) 0x09;
		Sendbutter[8] = (byte) UserModeNum;
		Sendbutter[9] = (byte) 0x10;
		Sendbutter[10] = (byte) 0x01;
		Sendbutter[11] = (byte) 0x08;
		Log.i(TAG, "用户模式" + UserModeNum);
		OutData outData = new OutData(socket, Sendbutter);
		outData.start();

	}

	private void Modelchange()
	{
		if(socket == null)
		{
			return;
		}
		if (!Flat)
		{
			return;
		}
		if(!MainActivity.Flam)
		{
			return;
		}
		// Greys out and disables every input button except index musicinputtype - 1, so input 3
		// leaves only MusicModebtn[2] enabled. They stay locked until SetModeStaus runs from the
		// refresh broadcast.
		for (int i = 0; i < 9; i++)
		{

			if (!(musicinputtype - 1 == i))
			{
				MusicModebtn[i].setTextColor(getResources().getColor(R.color.dark_grey));
				MusicModebtn[i].setEnabled(false);
			}
		}
		// Nothing is written to the socket here; the choice is announced by broadcasting
		// "action.muiscMode", and the guards above decide whether the lock and broadcast happen.
		Intent intent = new Intent();
		intent.setAction("action.muiscMode");
		mContext.sendBroadcast(intent);

	}

	/**
	 * Unlocks all nine input buttons and restores white text; called only from the refresh
	 * receiver, before mainviewinit.
	 */
	private void SetModeStaus()
	{
		for (int i = 0; i < 9; i++)
		{
			MusicModebtn[i].setEnabled(true);
			MusicModebtn[i].setTextColor(getResources().getColor(R.color.white));
		}

	}

	private void intiall()
	{
		// Array index i holds button musictype_mode(i+1), and all nine share this fragment as
		// click listener.
		MusicModebtn[0] = (Button) view.findViewById(R.id.musictype_mode1);
		MusicModebtn[0].setOnClickListener(this);
		MusicModebtn[1] = (Button) view.findViewById(R.id.musictype_mode2);
		MusicModebtn[1].setOnClickListener(this);
		MusicModebtn[2] = (Button) view.findViewById(R.id.musictype_mode3);
		MusicModebtn[2].setOnClickListener(this);
		MusicModebtn[3] = (Button) view.findViewById(R.id.musictype_mode4);
		MusicModebtn[3].setOnClickListener(this);
		MusicModebtn[4] = (Button) view.findViewById(R.id.musictype_mode5);
		MusicModebtn[4].setOnClickListener(this);
		MusicModebtn[5] = (Button) view.findViewById(R.id.musictype_mode6);
		MusicModebtn[5].setOnClickListener(this);
		MusicModebtn[6] = (Button) view.findViewById(R.id.musictype_mode7);
		MusicModebtn[6].setOnClickListener(this);
		MusicModebtn[7] = (Button) view.findViewById(R.id.musictype_mode8);
		MusicModebtn[7].setOnClickListener(this);
		MusicModebtn[8] = (Button) view.findViewById(R.id.musictype_mode9);
		MusicModebtn[8].setOnClickListener(this);
		MusicMode = (TextView) view.findViewById(R.id.musicinput_mode);
		user_model = (TextView) view.findViewById(R.id.user_model);
		UserModeGroup = (RadioGroup) view.findViewById(R.id.UserModeGroup);//返回radioGroup组
		// Because of this listener, the check() calls in UserModeinit invoke onCheckedChanged;
		// they run with Flat false, so nothing is stored or sent.
		UserModeGroup.setOnCheckedChangeListener(this);//注册监听器，当选中状态改变时会执行这个方法
		UserMode1 = (RadioButton) view.findViewById(R.id.UserMode1);
		UserMode2 = (RadioButton) view.findViewById(R.id.UserMode2);
		UserMode3 = (RadioButton) view.findViewById(R.id.UserMode3);
		UserMode4 = (RadioButton) view.findViewById(R.id.UserMode4);
		UserMode5 = (RadioButton) view.findViewById(R.id.UserMode5);
		UserMode6 = (RadioButton) view.findViewById(R.id.UserMode6);
		UserMode7 = (RadioButton) view.findViewById(R.id.UserMode7);
		UserMode8 = (RadioButton) view.findViewById(R.id.UserMode8);

		MusicSound = (SoundControl) view.findViewById(R.id.MusicSound);
		MicSound = (SoundControl) view.findViewById(R.id.MicSound);
		EffectSound = (SoundControl) view.findViewById(R.id.EffectSound);

		MusicExcited = (CheckBox) view.findViewById(R.id.MusicExcited);
		MusicSoundSub = (Button) view.findViewById(R.id.MusicSound_Sub);
		MusicSoundAdd = (Button) view.findViewById(R.id.MusicSound_Add);
		MicSoundSub = (Button) view.findViewById(R.id.MicSound_Sub);
		MicSoundAdd = (Button) view.findViewById(R.id.MicSound_Add);
		EffectSoundSub = (Button) view.findViewById(R.id.EffectSound_Sub);
		EffectSoundAdd = (Button) view.findViewById(R.id.EffectSound_Add);
		MusicSoundSub.setOnClickListener(this);
		MusicSoundAdd.setOnClickListener(this);
		MicSoundSub.setOnClickListener(this);
		MicSoundAdd.setOnClickListener(this);
		EffectSoundSub.setOnClickListener(this);
		EffectSoundAdd.setOnClickListener(this);
		MusicExcited.setOnCheckedChangeListener(this);

		MusicSound.setOnTempChangeListener(this);
		MicSound.setOnTempChangeListener(this);
		EffectSound.setOnTempChangeListener(this);
		// Each control gets the same three-argument setup here; onResume later loads the saved
		// levels with the one-argument setTemp.
		MusicSound.setTemp(0, 80, 20);
		MicSound.setTemp(0, 80, 20);
		EffectSound.setTemp(0, 80, 20);

	}

	/**
	 * 主页面控件初始化
	 */
	private void mainviewinit()
	{
		// Clears every highlight first so that only the button for the current input ends up
		// highlighted.
		btnint();
		// setChecked fires onCheckedChanged only when the state changes, and with Flat false that
		// call returns at once, so Excited is neither toggled again nor sent.
		Excited = MainActivity.OtherSys.get(21);
		if(Excited == 0)
		{
			MusicExcited.setChecked(false);
		}
		else
		{
			MusicExcited.setChecked(true);
		}
		musicpro = MainActivity.OtherSys.get(0);
		micpro = MainActivity.OtherSys.get(5);
		effpro = MainActivity.OtherSys.get(10);
		MusicSound.setTemp(musicpro);
		MicSound.setTemp(micpro);
		EffectSound.setTemp(effpro);
		
		// Index 16 holding 0 keeps the current musicinputtype; a nonzero value is adopted and
		// copied into UseSocket.
		if (MainActivity.OtherSys.get(16) != 0)
		{
			musicinputtype = MainActivity.OtherSys.get(16);
			useSocket.setInmusic(musicinputtype);
		}
		// A value outside 1 to 9 leaves no button highlighted.
		switch(musicinputtype)
		{
		case 1:
			MusicModebtn[0].setBackgroundResource(R.color.color_title_background);
			break;
		case 2:
			MusicModebtn[1].setBackgroundResource(R.color.color_title_background);
			break;
		case 3:
			MusicModebtn[2].setBackgroundResource(R.color.color_title_background);
			break;
		case 4:
			MusicModebtn[3].setBackgroundResource(R.color.color_title_background);
			break;
		case 5:
			MusicModebtn[4].setBackgroundResource(R.color.color_title_background);
			break;
		case 6:
			MusicModebtn[5].setBackgroundResource(R.color.color_title_background);
			break;
		case 7:
			MusicModebtn[6].setBackgroundResource(R.color.color_title_background);
			break;
		case 8:
			MusicModebtn[7].setBackgroundResource(R.color.color_title_background);
			break;
		case 9:
			MusicModebtn[8].setBackgroundResource(R.color.color_title_background);
			break;
		}

	}

	/**
	 * 用户模式初始化
	 */
	public void UserModeinit()
	{
		// A value outside 1 to 8, such as 0 before any choice, leaves the group's selection
		// unchanged.
		UserModeNum = MainActivity.OtherSys.get(20);
		switch (UserModeNum)
		{
		case 1:
			UserModeGroup.check(UserMode1.getId());
			break;
		case 2:
			UserModeGroup.check(UserMode2.getId());
			break;
		case 3:
			UserModeGroup.check(UserMode3.getId());
			break;
		case 4:
			UserModeGroup.check(UserMode4.getId());
			break;
		case 5:
			UserModeGroup.check(UserMode5.getId());
			break;
		case 6:
			UserModeGroup.check(UserMode6.getId());
			break;
		case 7:
			UserModeGroup.check(UserMode7.getId());
			break;
		case 8:
			UserModeGroup.check(UserMode8.getId());
			break;
		}
	}
	private void btnint(){
		for(int i=0;i<9;i++){
			// Restores the selector drawable on each of the nine input buttons.
			MusicModebtn[i].setBackgroundResource(R.drawable.selector_btn);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
	}

	/**
	 * 广播接受者
	 */
	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals("action.refreshFriend0"))
			{
				// The socket is refetched on each refresh; the maxima are updated only when a
				// socket exists and MainActivity.Flam is set.
				socket = useSocket.getBluetoothSocket();
				if (socket != null&&MainActivity.Flam)
				{
					useSocket.setMusicbarmax(MainActivity.OtherSys.get(2));
					useSocket.setEffectarmax(MainActivity.OtherSys.get(12));
					useSocket.setMikebarmax(MainActivity.OtherSys.get(7));
				}
				// The same Flat bracket as onResume. SetModeStaus first unlocks the buttons
				// Modelchange disabled, then the screen is reloaded from OtherSys.
				Flat = false;
				SetModeStaus();
				mainviewinit();
				UserModeinit();
				Flat = true;
			}
		}

	};
}
