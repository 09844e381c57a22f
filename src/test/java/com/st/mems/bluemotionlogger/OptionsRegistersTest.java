/*
 * Covers MainActivity's option spinners and register panel against a BoardStandIn. Choosing an
 * entry writes the register bits it names, and writing a register moves the spinners and updates
 * the sensitivities and byte-order flags. The pattern helpers applyPattern and currentEntry are
 * also checked directly; in their patterns 'x' marks a bit they leave alone. Writes go out as "*w"
 * + sensor prefix + address + value and reads as "*r" + prefix + address, each ending in "\r\n",
 * and the tests poll with waitFor because the outcome is not yet in place when a selection or
 * click returns.
 */
package com.st.mems.bluemotionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class OptionsRegistersTest extends AppTest {

    private static Spinner spinner(MainActivity main, int id) {
        return (Spinner) main.findViewById(id);
    }

    private static void type(MainActivity main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    @Test
    public void choosingAFullScaleWritesItsBitsAndSetsTheSensitivity() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        // The mki_105 kit shows neither an accelerometer operating-mode spinner nor the gyroscope
        // options.
        assertEquals(View.GONE, main.findViewById(R.id.SP_ACCopMode).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.GYRoptionsLayout).getVisibility());
        // Sets Ac23 to 0x89 first so the test can check that the bits outside the full-scale field
        // are kept; 0x89 leaves the spinner at position 0 with sensitivity 1.
        write(main, "Ac23", "89");
        assertEquals(0, spinner(main, R.id.SP_ACCfullScale).getSelectedItemPosition());
        assertEquals(1.0, main.sensorData.ACC_Sensitivity, 0);
        int commands = board.commands.size();

        // "8 g": bits 5..4 = 10, the others kept: 1000 1001 -> 1010 1001
        spinner(main, R.id.SP_ACCfullScale).setSelection(2);
        // Selecting an entry writes only the bits it sets, and the sensitivity follows, here 4 for
        // the third entry.
        waitFor(() -> main.sensorData.ACC_Sensitivity == 4);
        assertEquals("*wAc23A9\r\n", board.commands.get(commands));
        // Exactly one write is sent, and the spinner stays on the chosen entry instead of being
        // moved by the new register value.
        assertEquals(commands + 1, board.commands.size());
        assertEquals(2, spinner(main, R.id.SP_ACCfullScale).getSelectedItemPosition());
    }

    @Test
    public void aFiveRowOptionWritesBothRegisters() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_136_v1);
        // registers 00: "100 Hz" is current
        assertEquals(3, spinner(main, R.id.SP_GYRodr).getSelectedItemPosition());
        int commands = board.commands.size();

        spinner(main, R.id.SP_GYRodr).setSelection(0);
        // Waiting on Gy39, the second register written, means both writes have gone through.
        waitFor(() -> Integer.valueOf(1).equals(main.registers.get("Gy39")));
        assertEquals("*wGy2000\r\n", board.commands.get(commands));
        // This entry names two registers; they are written in order, Gy20 then Gy39, one command
        // each.
        assertEquals("*wGy3901\r\n", board.commands.get(commands + 1));
        assertEquals(0, spinner(main, R.id.SP_GYRodr).getSelectedItemPosition());
    }

    @Test
    public void directWriteThenReadOfARegister() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_106_v1);
        spinner(main, R.id.SP_sensors).setSelection(1);
        assertEquals("Ma", spinner(main, R.id.SP_sensors).getSelectedItem());
        // Lower-case hex fields are accepted; the command and the registers key use upper case,
        // "0C" and "5A".
        type(main, R.id.ET_reg_address, "0c");
        type(main, R.id.ET_reg_value, "5a");
        main.findViewById(R.id.BT_direct_writeR).performClick();
        waitFor(() -> Integer.valueOf(0x5A).equals(main.registers.get("Ma0C")));
        assertTrue(board.commands.contains("*wMa0C5A\r\n"));

        type(main, R.id.ET_reg_address, "02");
        main.findViewById(R.id.BT_direct_readR).performClick();
        // A read fills the value field with two upper-case hex digits.
        waitFor(() -> text(main, R.id.ET_reg_value).equals("00"));
        type(main, R.id.ET_reg_address, "0C");
        main.findViewById(R.id.BT_direct_readR).performClick();
        waitFor(() -> text(main, R.id.ET_reg_value).equals("5A"));
        assertTrue(board.commands.contains("*rMa0C\r\n"));

        LinearLayout list = (LinearLayout) main.findViewById(R.id.registersLayoutList);
        assertEquals(22, list.getChildCount());
        // Each row reads "<prefix> <address>: <value>"; the last one is Ma02.
        assertEquals("Ma 02: 00", ((TextView) list.getChildAt(21)).getText().toString());
    }

    @Test
    public void patternsSetAndMatchOnlyTheirBits() throws Exception {
        board = new BoardStandIn("Demo board");
        MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        String[][] odr = main.sensorFeatures.ACC_getODRconfig();
        // "Normal Mode (100 Hz)": 01010xxx on register 20, xxxx1xxx on 23
        write(main, "Ac20", "57");
        write(main, "Ac23", "08");
        assertEquals("Normal Mode (100 Hz)", odr[0][main.currentEntry(odr, "Ac", 1)]);
        assertEquals(16, spinner(main, R.id.SP_ACCodr).getSelectedItemPosition());
        // 0xF7 is 1111 0111 with bit 3 clear, so Normal Mode no longer matches and currentEntry
        // returns -1 because no entry fits.
        write(main, "Ac23", "F7");
        assertEquals(-1, main.currentEntry(odr, "Ac", 1));
        // 0x5F is 0101 1111, which matches the Low Power entry while Ac23 is still 0xF7.
        write(main, "Ac20", "5F");
        assertEquals("Low Power (100 Hz)", odr[0][main.currentEntry(odr, "Ac", 1)]);
        // 'x' keeps a bit and '0' or '1' forces it: 0x57 = 0101 0111 becomes 0101 1111 = 0x5F,
        // 0x00 becomes 0100 0001 = 0x41, and 0xFF becomes 1011 1110 = 0xBE.
        assertEquals(0x5F, MainActivity.applyPattern("01011xxx", 0x57));
        assertEquals(0x41, MainActivity.applyPattern("x1xxxxx1", 0x00));
        assertEquals(0xBE, MainActivity.applyPattern("x0xxxxx0", 0xFF));
    }

    @Test
    public void entriesAreFoundByIndexWhereLabelsRepeat() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_106_v1);
        String[][] opmode = main.sensorFeatures.MAG_getOPMODEconfig();
        write(main, "Ma02", "03");
        // Ma02 = 0x03 matches entry 3, and the result is an index, not a label, because labels in
        // this table repeat; the spinner moves to the same position.
        assertEquals(3, main.currentEntry(opmode, "Ma", 1));
        assertEquals(3, spinner(main, R.id.SP_MAGopMode).getSelectedItemPosition());
        int commands = board.commands.size();
        spinner(main, R.id.SP_MAGopMode).setSelection(2);
        waitFor(() -> Integer.valueOf(2).equals(main.registers.get("Ma02")));
        // Selecting entry 2 writes its value 0x02 to Ma02 in a single command.
        assertEquals("*wMa0202\r\n", board.commands.get(commands));
        assertEquals(2, main.currentEntry(opmode, "Ma", 1));
    }

    @Test
    public void sensitivitiesAndByteOrdersFollowTheRegisters() throws Exception {
        board = new BoardStandIn("Demo board");
        MainActivity main = started(board, SensorFeatures.Steval_mki_108_v2);
        // magnetometer: XY and Z figures in rows 0 and 1, the register in row 2
        write(main, "Ma01", "E0");
        // For 0xE0, the matching entry's rows 0 and 1 give XY 230 and Z 205.
        assertEquals(230, main.sensorData.MAG_SensitivityXY, 0);
        assertEquals(205, main.sensorData.MAG_SensitivityZ, 0);
        write(main, "Gy23", "70");
        assertEquals(70, main.sensorData.GYR_Sensitivity, 0);
        // Writing 0x70 sets GYR_BLE, while ACC_BLE stays false until Ac23 gets 0x40, whose only
        // set bit is bit 6.
        assertTrue(main.sensorData.GYR_BLE);
        assertFalse(main.sensorData.ACC_BLE);
        write(main, "Ac23", "40");
        assertTrue(main.sensorData.ACC_BLE);
        // no entry matches 000xxxxx: the figures stay
        write(main, "Ma01", "00");
        assertEquals(230, main.sensorData.MAG_SensitivityXY, 0);
    }

    @Test
    public void anInvalidHexFieldIsRefusedAndNothingSent() throws Exception {
        board = new BoardStandIn("Demo board");
        MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        int commands = board.commands.size();
        // A non-hex address, a one-digit address, an empty value and a three-digit value are each
        // refused with the same toast; reset clears the previous toast so each check sees only
        // this click's toast.
        for (String[] fields : new String[][] { { "G1", "00" }, { "2", "00" }, { "20", "" }, { "20", "123" } }) {
            ShadowToast.reset();
            type(main, R.id.ET_reg_address, fields[0]);
            type(main, R.id.ET_reg_value, fields[1]);
            main.findViewById(R.id.BT_direct_writeR).performClick();
            assertEquals(main.getString(R.string.not_valid_hex), ShadowToast.getTextOfLatestToast());
        }
        type(main, R.id.ET_reg_address, "");
        main.findViewById(R.id.BT_direct_readR).performClick();
        // Gives any command time to arrive, so an unchanged count shows that the empty-address
        // read sent nothing.
        Thread.sleep(100);
        assertEquals(commands, board.commands.size());
    }
}
