/*
 * Draws a background image chosen by the screen orientation, scaled to fit the view and centred on
 * a white fill. The constructor decodes the bitmap and stores its height-to-width ratio. onDraw
 * compares that ratio with the view's own to decide which side limits the drawn size.
 */
package com.st.mems.bluemotionlogger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class DemoLauncherView extends View {
    // Debugging
    private static final String TAG = "DemoLauncher";
    private static final boolean D = BuildConfig.DEBUG;
	float bmp_aspect_ratio = 1.0f;
	float screen_aspect_ratio = 1.0f;
	private Bitmap bmp;
	
	public DemoLauncherView(Context context) {
		super(context);
		// Decoding a default first means bmp is set even when the orientation is neither portrait
		// nor landscape.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_stmemsdemo_portrait);
		Integer ScreenOr = getResources().getConfiguration().orientation;
		if(ScreenOr==Configuration.ORIENTATION_PORTRAIT){   
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_stmemsdemo_portrait);
		}
		else if(ScreenOr==Configuration.ORIENTATION_LANDSCAPE){
			bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bkg_stmemsdemo_landscape);
		}
		Integer h1_scr = bmp.getHeight();
		Integer w1_scr = bmp.getWidth();
		// The ratio of the image that is drawn; e.g. 800 high by 480 wide gives 1.667.
		bmp_aspect_ratio = (float)h1_scr/w1_scr;
	}
	
	@SuppressLint("DrawAllocation") @Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		Integer h1_screen = getHeight();
		Integer w1_screen = getWidth();
		screen_aspect_ratio = (float)h1_screen/w1_screen;
		// Fit the bitmap inside the view while keeping its aspect ratio
		if (screen_aspect_ratio > bmp_aspect_ratio) {
			// The view is relatively taller, so width limits. For example, a view 480 wide by 900
			// high with ratio 1.667 gives a height of 800, leaving 50 px above and below.
			h1_screen = (int) (w1_screen * bmp_aspect_ratio);
		}
		else {
			// Otherwise height limits. For example, a view 800 by 800 gives a width of about 480,
			// centred about 160 px from each side.
			w1_screen = (int) (h1_screen / bmp_aspect_ratio);
			
		}
		bmp = Bitmap.createScaledBitmap(bmp, w1_screen, h1_screen, true);
		// The offsets split the leftover space evenly to centre the image, and integer division
		// drops any odd pixel.
		canvas.drawBitmap(bmp, (getWidth()-w1_screen)/2, (getHeight()-h1_screen)/2, null);
	}
}
