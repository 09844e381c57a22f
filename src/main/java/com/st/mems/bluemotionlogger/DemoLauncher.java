/*
 * Shows a full-screen splash view and opens MainActivity when the user taps it or when a
 * three-second timer fires, whichever comes first. The click listener and the delayed runnable
 * share the user_clicked flag.
 */
package com.st.mems.bluemotionlogger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public class DemoLauncher extends Activity {
    // Debugging
    private static final String TAG = "DemoLauncher";
    private static final boolean D = BuildConfig.DEBUG;
	
	private DemoLauncherView sAppView;
	/**
	 * Both the click listener and the delayed runnable run on the UI thread, so a tap before the
	 * timer stops the timer from starting MainActivity again.
	 */
	boolean user_clicked = false;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        sAppView = new DemoLauncherView(this);
        setContentView(sAppView);
        sAppView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeat taps are ignored, so a tap starts MainActivity only once.
				if(user_clicked) return;
				user_clicked=true;
				 Intent serverIntent = new Intent(DemoLauncher.this, MainActivity.class);
				 startActivity(serverIntent);
			}
		});
        // Runs 3000 ms later. Hiding the view there also stops later taps from reaching the
        // listener.
        sAppView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	sAppView.setVisibility(View.GONE);
            	if(!user_clicked){
            		  Intent serverIntent = new Intent(DemoLauncher.this, MainActivity.class);
            		  startActivity(serverIntent);
            		  user_clicked=false;
            	}
            }
        }, 3000);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true without calling super marks every key, Back included, as handled, so keys
	    // do nothing on this screen.
	    return true;
	}
}
