/*
 * Decides where the app goes at launch from a boolean stored under "onlyonestart1" in the "data"
 * preferences. When that flag reads false, onCreate sets it, saves it and opens LanguageChoice
 * while StartView stays alive. When it reads true, onCreate forwards straight to MainActivity and
 * finishes. A receiver registered in onCreate and unregistered in onDestroy also forwards to
 * MainActivity and finishes when the editdraft broadcast arrives.
 */
package com.qualera.dsp3000.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.qualera.dsp3000.R;

public class StartView extends Activity {


    /**
     * Getmyiptext overwrites this in onCreate before the branch, so its initial value never
     * decides the route.
     */
    boolean onlyone=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.start_interface);
        IntentFilter intent = new IntentFilter();
        intent.addAction(LanguageChoice.action);
        // Registered before the branch so the forward can still fire while LanguageChoice is on
        // top; onDestroy must stay paired with this call.
        registerReceiver(discoveryReceiver, intent);
        Getmyiptext();

        if (!onlyone) {
            onlyone = true;

            // commit writes synchronously, so the true value is stored before LanguageChoice
            // starts and the next launch takes the else branch.
            Sendmyiptext();

            Intent intent1 = new Intent();
            intent1.setClass(this,LanguageChoice.class);
            // StartView is not finished here; it only leaves when the broadcast below arrives.
            startActivity(intent1);
        }else{
             // A zero delay still posts to the main looper, so the switch runs after onCreate
             // returns instead of inside it.
             new Handler().postDelayed(new Runnable(){
                   @Override
                   public void run() {
                       Intent intent = new Intent(StartView.this,MainActivity.class);
                       startActivity(intent);
                       StartView.this.finish();

                   }
               },0);

        }
    }

    /**
     * Persists the current onlyone value under the same key Getmyiptext reads.
     */
    public void Sendmyiptext() {
        SharedPreferences mySharedPreferences = getSharedPreferences("data", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("onlyonestart1",onlyone);
        editor.commit();
    }

    public void Getmyiptext() {
        SharedPreferences mySharedPreferences = getSharedPreferences("data", Activity.MODE_PRIVATE);

        onlyone = mySharedPreferences.getBoolean("onlyonestart1", Boolean.parseBoolean(""));
    }

    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so this check always passes for registered
            // deliveries.
            if (intent.getAction().equals(LanguageChoice.action)) {
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    Intent intent = new Intent(StartView.this,MainActivity.class);
                    startActivity(intent);
                    StartView.this.finish();

                }
            }, 0);
            }
        }

    };// 广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(discoveryReceiver);
    }
}
