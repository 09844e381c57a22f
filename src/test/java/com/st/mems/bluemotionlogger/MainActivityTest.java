/*
 * Checks MainActivity's Bluetooth flow and its stream reader. The cases are connecting to a
 * BoardStandIn and choosing a kit, a refused connection, no paired devices, Bluetooth switched off
 * and left off, and the splitting of raw bytes into data packets and register replies. Choosing a
 * kit sends one board-select command followed by one read per register, and each reply fills the
 * registers map the screen works from. The reader test skips Bluetooth by handing readBoard an
 * InputStream and checks the outcome through the log file and the registers map.
 */
package com.st.mems.bluemotionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

public class MainActivityTest extends AppTest {

    @Test
    public void userConnectsAndSelectsAMagnetometerKit() throws Exception {
        board = new BoardStandIn("Demo board");
        MainActivity main = connect();
        assertEquals("Connected to Demo board", text(main, R.id.TV_btConnection));
        // Start stays disabled until a kit has been chosen.
        assertFalse(main.findViewById(R.id.BT_start).isEnabled());

        selectKit(main, SensorFeatures.Steval_mki_106_v1);

        List<String> commands = board.commands;
        // One board-select command followed by 22 register reads, from Ac20 to Ma02, matching the
        // 22 entries the replies leave in the registers map.
        assertEquals(23, commands.size());
        assertEquals("*setdb106v1\r\n", commands.get(0));
        assertEquals("*rAc20\r\n", commands.get(1));
        assertEquals("*rMa02\r\n", commands.get(22));
        assertTrue(SensorFeatures.ACCavailable && SensorFeatures.MAGavailable && !SensorFeatures.GYRavailable);
        assertTrue(SensorFeatures.MAGopmodeUsed && SensorFeatures.ACCint1Used && !SensorFeatures.MAGmoduleUsed);
        assertEquals(SensorData.M_A_M_12, main.sensorData.EncodingType);
        assertEquals(22, main.registers.size());
        assertEquals(Integer.valueOf(0), main.registers.get("Ma02"));
        assertEquals(SensorFeatures.Steval_mki_106_v1, text(main, R.id.TV_selectedKit));
        assertTrue(main.findViewById(R.id.BT_start).isEnabled());
    }

    @Test
    public void aFailedConnectionShowsNotConnected() throws Exception {
        board = new BoardStandIn("Demo board");
        // a closed socket refuses to connect
        board.device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.BT_btConnection).performClick();
        // Picks the first device in the selection dialog, which starts the connection attempt.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> text(main, R.id.TV_btConnection).equals(main.getString(R.string.title_not_connected)));
        // Kit selection is enabled only by a successful connection, so it stays off here.
        assertFalse(main.findViewById(R.id.BT_kitSelection).isEnabled());
    }

    @Test
    public void withNoPairedDeviceTheDialogSaysSo() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.BT_btConnection).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.select_device), dialog.getTitle().toString());
        assertEquals(main.getString(R.string.none_paired), dialog.getMessage().toString());
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndLeavesWhenRefused() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.BT_btConnection).performClick();
        // With the adapter off, the button asks the system to enable Bluetooth instead of listing
        // devices.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());

        // Cancelling that request shows a toast and finishes the activity.
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.bt_not_enabled_leaving), ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    /**
     * Builds one chunk of the stream: the text's bytes, then each int as a single byte (its low 8
     * bits); every text here is ASCII, so text.length() equals its byte count.
     */
    private static byte[] bytes(String text, int... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(text.getBytes(), 0, text.length());
        for (int value : values)
            out.write(value);
        return out.toByteArray();
    }

    /**
     * Skipped noise, a packet split across two reads, a register reply, then a packet whose word
     * holds the framing bytes themselves: both packets are decoded, in order, and the reply kept.
     */
    @Test
    public void theReaderSplitsTheStreamIntoPacketsAndReplies() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        File folder = Files.createTempDirectory("log").toFile();
        // Selects the kit locally, with no board commands, so packets decode in this kit's layout,
        // where a word is logged as its raw value: 0x0001 becomes 1.0000.
        main.sensorData.setDemoKit(SensorFeatures.Steval_mki_134_v1);
        main.sensorData.startSaving(folder.getPath() + "/");

        // Noise "xR\r\n", then "st" and the first four of the packet's nine data bytes; the other
        // five begin the second read, so the packet is split across reads.
        byte[] first = bytes("xR\r\nst", 0, 1, 0, 2);
        // After the first packet's "\r\n" comes the reply "RAc2347", then a second packet whose
        // nine data bytes include 's', 't', '\r' and '\n', which must be read as data, not as
        // framing.
        byte[] second = bytes("", 0, 3, 0, 0, 0, '\r', '\n', 'R', 'A', 'c', '2', '3', '4', '7', '\r', '\n',
                's', 't', 0, 's', 0, 't', 'R', '\r', 0, 0, '\n', '\r', '\n');
        main.readBoard(new SequenceInputStream(Collections.enumeration(Arrays.asList(
                new ByteArrayInputStream(first), new ByteArrayInputStream(second)))));
        // Lets updates posted to the main thread run before the log is closed and read.
        shadowOf(Looper.getMainLooper()).idle();
        main.sensorData.closeLogFile();

        // After "R", the reply carries a register key and a hex value: Ac23 = 0x47.
        assertEquals(Integer.valueOf(0x47), main.registers.get("Ac23"));
        List<String> log = Files.readAllLines(new File(main.sensorData.getLogFilePath()).toPath());
        assertEquals(3, log.size());
        assertTrue(log.get(1), log.get(1).startsWith(" 1.0000\t2.0000\t3.0000\t"));
        // The words 0x00 's', 0x00 't' and 'R' '\r' are 0x0073, 0x0074 and 0x520D, logged as 115,
        // 116 and 21005.
        assertTrue(log.get(2), log.get(2).startsWith(" 115.0000\t116.0000\t21005.0000\t"));
    }
}
