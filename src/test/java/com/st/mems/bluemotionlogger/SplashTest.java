/*
 * Tests the DemoLauncher splash screen. A tap or a three-second timer starts MainActivity, and
 * both together still start it only once; the back key is consumed and the activity info carries
 * the no-history flag. DemoLauncherView is drawn onto a recording Canvas to check how it scales
 * and centres its image in each orientation. A final check lists the shipped resources from their
 * files and compares each R field with the id the runtime resolves for the same name.
 */
package com.st.mems.bluemotionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

public class SplashTest extends AppTest {

    private static View splashView(DemoLauncher splash) {
        // The splash's root view is the first child of the content frame.
        return ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static void assertStartsMain(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tapStartsMainActivity() {
        DemoLauncher splash = Robolectric.setupActivity(DemoLauncher.class);
        splashView(splash).performClick();
        assertStartsMain(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void afterThreeSecondsSplashHidesAndStartsMainOnce() {
        DemoLauncher splash = Robolectric.setupActivity(DemoLauncher.class);
        // Moves the main looper clock forward 2900 ms; at that point nothing has started yet.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(View.VISIBLE, splashView(splash).getVisibility());

        // The remaining 100 ms reaches three seconds: the view hides and MainActivity starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, splashView(splash).getVisibility());
        assertStartsMain(shadowOf(splash).getNextStartedActivity());
        // A second call returns null, so exactly one start happened.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tapThenTimeoutStartsMainOnce() {
        DemoLauncher splash = Robolectric.setupActivity(DemoLauncher.class);
        splashView(splash).performClick();
        // The timer still fires after a tap but must not start a second MainActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertStartsMain(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backIsConsumedAndTheSplashKeepsNoHistory() throws Exception {
        DemoLauncher splash = Robolectric.setupActivity(DemoLauncher.class);
        // onKeyDown returns true for back, so the key does not leave the splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ActivityInfo info = splash.getPackageManager().getActivityInfo(new ComponentName(splash, DemoLauncher.class), 0);
        // FLAG_NO_HISTORY keeps the splash off the back stack once MainActivity is shown.
        assertNotEquals(0, info.flags & ActivityInfo.FLAG_NO_HISTORY);
    }

    /** The portrait image is 48 x 80: ratio 5/3; the landscape one 80 x 48. */
    @Test
    public void viewFitsTheImageKeepingItsRatioAndCentresIt() {
        final List<float[]> drawn = new ArrayList<float[]>();
        // Records the position of each drawn bitmap and the bitmap's own size, which is already
        // scaled, so placement is checked without rendering anything.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new float[] { left, top, bitmap.getWidth(), bitmap.getHeight() });
            }
        };
        DemoLauncherView view = new DemoLauncherView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1080, 1920);
        view.onDraw(canvas);
        view.layout(0, 0, 1920, 1080);
        view.onDraw(canvas);

        // taller than the image: full width, 1080 * 5/3 = 1800 high, 60 px above and below
        assertEquals(0, drawn.get(0)[0], 0);
        assertEquals(60, drawn.get(0)[1], 0);
        assertEquals(1080, drawn.get(0)[2], 0);
        assertEquals(1800, drawn.get(0)[3], 0);
        // wider than the image: full height, 1080 * 3/5 = 648 wide, centred
        assertEquals(636, drawn.get(1)[0], 0);
        assertEquals(0, drawn.get(1)[1], 0);
        assertEquals(648, drawn.get(1)[2], 0);
        assertEquals(1080, drawn.get(1)[3], 0);

        // held in landscape, the 80 x 48 image is fitted by its own ratio, 3/5: 1800 wide (less a float rounding), centred
        RuntimeEnvironment.setQualifiers("land");
        view = new DemoLauncherView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 1920, 1080);
        view.onDraw(canvas);
        assertEquals(60, drawn.get(2)[0], 0);
        assertEquals(1800, drawn.get(2)[2], 1);
        assertEquals(1080, drawn.get(2)[3], 0);
    }

    @Test
    public void everyShippedResourceHasTheIdRJavaGivesIt() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        List<String[]> shipped = new ArrayList<String[]>();
        // Drawable and layout names come from file names with everything from the first dot
        // removed.
        for (String type : new String[] { "drawable", "layout" })
            for (File file : new File("src/main/res/" + type).listFiles())
                shipped.add(new String[] { type, file.getName().replaceFirst("\\..*", "") });
        // String, style and id names come from their XML declarations, and an item of type id is
        // filed under "id".
        Matcher values = Pattern.compile("<(string|style|item type=\"id\") name=\"(\\w+)\"").matcher(
                new String(Files.readAllBytes(new File("src/main/res/values/strings.xml").toPath()))
                        + new String(Files.readAllBytes(new File("src/main/res/values/styles.xml").toPath()))
                        + new String(Files.readAllBytes(new File("src/main/res/values/ids.xml").toPath())));
        while (values.find())
            shipped.add(new String[] { values.group(1).startsWith("item") ? "id" : values.group(1), values.group(2) });

        // Guards against an empty scan passing with no checks, for example when the working
        // directory is not the module root.
        assertTrue(shipped.size() > 100);
        for (String[] resource : shipped) {
            // Reads the matching R.<type> field by reflection and compares it with getIdentifier
            // for the app package.
            int id = Class.forName(R.class.getName() + "$" + resource[0]).getField(resource[1]).getInt(null);
            assertEquals(resource[0] + "/" + resource[1], id,
                    resources.getIdentifier(resource[1], resource[0], "com.st.mems.bluemotionlogger"));
        }
        // The connected title takes the board name as a format argument.
        assertEquals("Connected to board", resources.getString(R.string.title_connected_to, "board"));
    }
}
