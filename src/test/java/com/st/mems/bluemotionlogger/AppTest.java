package com.st.mems.bluemotionlogger;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.os.Looper;
import android.widget.TextView;

/** Drives MainActivity as a user does, against the board stand-in, which each test closes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    BoardStandIn board;

    @After
    public void disconnect() throws IOException {
        if (board != null)
            board.close();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("timed out");
            Thread.sleep(2);
        }
    }

    static String text(MainActivity main, int view) {
        return ((TextView) main.findViewById(view)).getText().toString();
    }

    /** Connect, then the first paired device. */
    static MainActivity connect() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.BT_btConnection).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> main.findViewById(R.id.BT_kitSelection).isEnabled());
        return main;
    }

    /** Select kit, then this kit; waits for the replies to every register read. */
    static void selectKit(final MainActivity main, String kit) throws Exception {
        main.findViewById(R.id.BT_kitSelection).performClick();
        CharSequence[] kits = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(Arrays.asList(kits).indexOf(kit));
        waitFor(() -> main.registers.size() == main.sensorFeatures.getRWregistersList()[0].length);
    }

    /** Connect, select the kit and Start, once the board streams. */
    static MainActivity started(final BoardStandIn board, String kit) throws Exception {
        MainActivity main = connect();
        selectKit(main, kit);
        main.findViewById(R.id.BT_start).performClick();
        waitFor(() -> board.commands.contains("*start\r\n"));
        return main;
    }

    /** Has the app write a register ("Ac23", "89") and waits until the reply makes it known. */
    static void write(final MainActivity main, final String register, final String value) throws Exception {
        main.send("*w" + register + value + "\r\n");
        waitFor(() -> Integer.valueOf(Integer.parseInt(value, 16)).equals(main.registers.get(register)));
    }
}
