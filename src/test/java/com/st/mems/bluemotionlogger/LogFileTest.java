/*
 * Drives the logging path end to end and then reads the written file back line by line. Some tests
 * press buttons on a started MainActivity fed by a BoardStandIn; others feed packets straight into
 * a bare SensorData decoder. The checks pin down the header, one row per decoded packet, and
 * whether a start opens a new file, resumes one or appends to it, as set by calls to startSaving,
 * stopSaving and closeLogFile. The tests share the static SensorData.ACC_ANG column switch, which
 * one of them clears, so it is set back after each test.
 */
package com.st.mems.bluemotionlogger;

import static com.st.mems.bluemotionlogger.LogDataTest.decoder;
import static com.st.mems.bluemotionlogger.LogDataTest.packet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

public class LogFileTest extends AppTest {

    /**
     * Expected first line of an accelerometer log: every column name ends in a tab, and the three
     * degree columns that ACC_ANG controls sit between the mg and INT columns.
     */
    private static final String LIS3DH_HEADER = "A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\tA_X [mg]\tA_Y [mg]\tA_Z [mg]\t"
            + "A_X [deg]\tA_Y [deg]\tA_Z [deg]\tA_INT1\tA_INT2\t";

    /**
     * Runs after every test so that the angle columns cleared in the dialog test do not leak into
     * the header and rows the other tests expect.
     */
    @After
    public void restoreColumns() {
        SensorData.ACC_ANG = true;
    }

    private static List<String> lines(String path) throws IOException {
        return Files.readAllLines(new File(path).toPath());
    }

    private static String folder() throws IOException {
        // Returns a fresh, empty directory ending in "/", so file and line counts start from
        // nothing; one test passes a folder without the separator to cover that form too.
        return Files.createTempDirectory("log").toString() + "/";
    }

    @Test
    public void startLogThenSaveWritesTheHeaderAndARowPerPacket() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        main.findViewById(R.id.BT_startLog).performClick();
        String path = main.sensorData.getLogFilePath();
        // Starting a log shows its full path as a toast, and the file name begins with the app's
        // external files folder, then the kit name, then "_".
        assertEquals(path, ShadowToast.getTextOfLatestToast());
        assertTrue(path, path.startsWith(main.getExternalFilesDir(null).getPath() + "/" + SensorFeatures.Steval_mki_105_v1 + "_"));

        // The first three words of each packet become the lsb columns: 0x0010, 0x0020 and 0x3E80
        // are logged as 1.0000, 2.0000 and 1000.0000, that is, divided by 16 for this kit.
        board.send(0x00, 0x10, 0x00, 0x20, 0x3E, 0x80, 0x05, 0x00, 0x00);
        board.send(0x00, 0x30, 0x00, 0x40, 0x3E, 0x80, 0x00, 0x00, 0x00);
        // Waiting for the second packet's X value on screen makes sure both packets are decoded
        // before the save closes the file; without it the second row could be missing.
        waitFor(() -> text(main, R.id.TV_ACClsb_X).equals("3.0000"));
        main.findViewById(R.id.BT_saveLog).performClick();

        List<String> log = lines(path);
        assertEquals(3, log.size());
        assertEquals(LIS3DH_HEADER, log.get(0));
        // The mg columns repeat the lsb values here, and the two rows differ in A_INT1, which is 1
        // and then 0 as the seventh byte goes from 0x05 to 0x00.
        assertEquals(" 1.0000\t2.0000\t1000.0000\t1.0000\t2.0000\t1000.0000\t0.0\t0.0\t90.0\t1\t0\t", log.get(1));
        assertEquals(" 3.0000\t4.0000\t1000.0000\t3.0000\t4.0000\t1000.0000\t0.0\t0.0\t90.0\t0\t0\t", log.get(2));
    }

    @Test
    public void stopLogBeforeStartLogStillLetsStartLogOpenAFile() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        // Pressing stop while no log is open must leave no state that stops the following start
        // from opening a file.
        main.findViewById(R.id.BT_stopLog).performClick();
        main.findViewById(R.id.BT_startLog).performClick();
        String path = main.sensorData.getLogFilePath();
        assertEquals(path, ShadowToast.getTextOfLatestToast());

        board.send(0x00, 0x10, 0x00, 0x20, 0x3E, 0x80, 0x05, 0x00, 0x00);
        waitFor(() -> text(main, R.id.TV_ACClsb_X).equals("1.0000"));
        main.findViewById(R.id.BT_saveLog).performClick();

        List<String> log = lines(path);
        assertEquals(2, log.size());
        assertEquals(LIS3DH_HEADER, log.get(0));
        assertTrue(log.get(1).startsWith(" 1.0000\t2.0000\t"));
    }

    @Test
    public void stopThenStartAppendsToTheSameFileWithOneHeader() throws Exception {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        // a folder named without a trailing separator
        String folder = Files.createTempDirectory("log").toString();
        // startSaving returns true when it opens a new file.
        assertTrue(data.startSaving(folder));
        data.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        // Rows are written only while saving: the 0x20 packet decoded after stopSaving gets no
        // row.
        data.stopSaving();
        data.Decode_InputData_SingleWord(packet(0x00, 0x20, 0, 0, 0, 0, 0, 0, 0));
        // Resuming the file that is still open returns false and keeps the same path with no
        // second header, so the file ends up with the header plus the 1.0 and 3.0 rows.
        assertFalse(data.startSaving(folder));
        data.Decode_InputData_SingleWord(packet(0x00, 0x30, 0, 0, 0, 0, 0, 0, 0));
        data.closeLogFile();

        assertEquals(1, new File(folder).list().length);
        List<String> log = lines(data.getLogFilePath());
        assertEquals(3, log.size());
        assertTrue(log.get(1).startsWith(" 1.0000\t"));
        assertTrue(log.get(2).startsWith(" 3.0000\t"));
    }

    @Test
    public void saveThenStartOpensASecondFileWithItsOwnHeader() throws Exception {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        String folder = folder();
        data.startSaving(folder);
        data.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        data.closeLogFile();
        String first = data.getLogFilePath();
        // file names count seconds
        Thread.sleep(1100);
        assertTrue(data.startSaving(folder));
        data.Decode_InputData_SingleWord(packet(0x00, 0x20, 0, 0, 0, 0, 0, 0, 0));
        data.closeLogFile();

        assertNotEquals(first, data.getLogFilePath());
        assertEquals(LIS3DH_HEADER, lines(data.getLogFilePath()).get(0));
        assertTrue(lines(data.getLogFilePath()).get(1).startsWith(" 2.0000\t"));
        // The first file stays closed, holding its header and its single row.
        assertEquals(2, lines(first).size());
    }

    @Test
    public void saveThenStartWithinTheSameSecondKeepsTheSavedRows() throws Exception {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        String folder = folder();
        // both files are named for the second that has just begun
        Thread.sleep(1000 - System.currentTimeMillis() % 1000);
        data.startSaving(folder);
        data.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        data.closeLogFile();
        assertTrue(data.startSaving(folder));
        data.Decode_InputData_SingleWord(packet(0x00, 0x20, 0, 0, 0, 0, 0, 0, 0));
        data.closeLogFile();

        List<String> log = lines(data.getLogFilePath());
        // Starting again on a closed file with the same name appends: header, 1.0 row, a second
        // header, then the 2.0 row, and nothing from the first save is lost.
        assertEquals(4, log.size());
        assertTrue(log.get(1).startsWith(" 1.0000\t"));
        assertTrue(log.get(3).startsWith(" 2.0000\t"));
    }

    @Test
    public void aColumnClearedInTheDialogLeavesHeaderAndRows() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        main.findViewById(R.id.BT_configLog).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the column dialog is ACC_ANG, and it shows as checked because the flag is true
        // on entry.
        assertEquals("ACC_ANG", shadowOf(dialog).getItems()[2]);
        assertTrue(dialog.getListView().isItemChecked(2));
        // Unchecking takes effect only when the positive button is pressed, after which the static
        // flag is false.
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SensorData.ACC_ANG);

        main.findViewById(R.id.BT_startLog).performClick();
        board.send(0x00, 0x10, 0x00, 0x20, 0x3E, 0x80, 0x05, 0x00, 0x00);
        waitFor(() -> text(main, R.id.TV_ACClsb_X).equals("1.0000"));
        main.findViewById(R.id.BT_saveLog).performClick();

        List<String> log = lines(main.sensorData.getLogFilePath());
        // With the flag off, both the header and every row drop the three degree columns and keep
        // the INT columns.
        assertEquals(LIS3DH_HEADER.replace("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t", ""), log.get(0));
        assertEquals(" 1.0000\t2.0000\t1000.0000\t1.0000\t2.0000\t1000.0000\t1\t0\t", log.get(1));
    }

    @Test
    public void aFolderThatCannotBeCreatedLogsNothing() throws Exception {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        // This folder sits two levels below a fresh directory; startSaving does not create the
        // missing parent, returns false and leaves Saving false, and a packet decoded afterwards
        // writes nothing.
        String folder = folder() + "missing/parent/";
        assertFalse(data.startSaving(folder));
        data.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        assertFalse(new File(folder).exists());
        assertFalse(data.Saving);
    }
}
