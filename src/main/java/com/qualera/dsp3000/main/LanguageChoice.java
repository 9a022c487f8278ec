/*
 * Lets the user pick Chinese or English. A button click saves the choice under the boolean key
 * "langset" in the "data" preferences, with true for English and false for Chinese. It then calls
 * finish, which sends the action broadcast before the activity closes, so listeners can reload the
 * language.
 */
package com.qualera.dsp3000.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.qualera.dsp3000.R;

public class LanguageChoice extends AppCompatActivity implements View.OnClickListener{
	
	Button chinesechoose,englishchoose;
	
	public static final String action = "com.scengine.escheduler.editdraft.broadcast.action";
	Intent intent = new Intent();
	boolean langset ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.languageset);
		
		chinesechoose = (Button)findViewById(R.id.language_chinese);
		chinesechoose.setOnClickListener(this);
		englishchoose = (Button)findViewById(R.id.language_english);
		englishchoose.setOnClickListener(this);
		
		}
	@Override

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.language_chinese){
			langset = false;
			Sendmyiponly();
			finish();
		}
		if(v.getId() == R.id.language_english){
			langset = true;
			Sendmyiponly();
			finish();
		}
	}
	
	@Override
	public void finish()
	{
		// This is sent on every finish call, including a back press, so receivers may get it even
		// when no choice was saved.
		sendBroadcast(new Intent(action));
	
		super.finish();
	}
	 public void Sendmyiponly()
	{
		 SharedPreferences read = getSharedPreferences("data", 0); // 读取本地
			SharedPreferences.Editor wirte = read.edit(); // 修改本地源文件
			wirte.putBoolean("langset", langset); // 更新语言设置
			// commit writes synchronously, so the new value is stored before finish broadcasts and
			// receivers read it.
			wirte.commit();// 修改完毕
	}

}
