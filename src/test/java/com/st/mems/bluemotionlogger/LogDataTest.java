/*
 * Checks how data packets are decoded in two ways. End to end, a BoardStandIn sends packets to a
 * started MainActivity, and the test reads the Log data tab. Directly, packets built by packet go
 * into a SensorData set up for one kit by decoder. The direct tests pin sign handling of 12- and
 * 16-bit words, per-sensor byte order, sensitivity scaling, interrupt flags, angles, heading
 * offsets, the field module and the compass calibration rating.
 */
package com.st.mems.bluemotionlogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;

import android.view.View;

public class LogDataTest extends AppTest {

    /** A decoder for the kit, its sensors known to SensorFeatures as the kit selection sets them. */
    static SensorData decoder(String kit, boolean unico01) {
        SensorFeatures features = new SensorFeatures();
        features.setDemoKit(kit);
        features.setUsedSensors();
        SensorData data = new SensorData();
        data.use_Unico01_Lib = unico01;
        data.setDemoKit(kit);
        return data;
    }

    static SensorData decoder(String kit) {
        return decoder(kit, false);
    }

    /** 's', 't', the word, "\r\n", as the board sends it. */
    static byte[] packet(int... word) {
        // Four bytes longer than the word: 's' and 't' in front and CR LF behind, the layout
        // readBoard accepts. Word values are cut to their low 8 bits.
        byte[] packet = new byte[word.length + 4];
        packet[0] = 's';
        packet[1] = 't';
        for (int i = 0; i < word.length; i++)
            packet[i + 2] = (byte) word[i];
        packet[word.length + 2] = '\r';
        packet[word.length + 3] = '\n';
        return packet;
    }

    @Test
    public void theLogDataTabShowsTheWordTheBoardSends() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ACClogdataLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.GYRlogdataLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.MAGlogdataLayout).getVisibility());

        // X = 0x0010, Y = 0x0020, Z = 0x3E80 (12-bit, left aligned), INT1 set
        board.send(0x00, 0x10, 0x00, 0x20, 0x3E, 0x80, 0x05, 0x00, 0x00);
        // Waiting on X alone is enough, because one main-thread task sets every view of a packet.
        waitFor(() -> text(main, R.id.TV_ACClsb_X).equals("1.0000"));
        assertEquals("2.0000", text(main, R.id.TV_ACClsb_Y));
        assertEquals("1000.0000", text(main, R.id.TV_ACClsb_Z));
        assertEquals("1000.0000", text(main, R.id.TV_ACCphy_Z));
        assertEquals("90.0", text(main, R.id.TV_ACCdeg_Z));
        assertEquals("1", text(main, R.id.TV_ACCint1_data));
        assertEquals("0", text(main, R.id.TV_ACCint2_data));
    }

    @Test
    public void theEndOfTheConnectionAfterStartKeepsTheTabAndSaysNotConnected() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_105_v1);
        board.send(0x00, 0x10, 0x00, 0x20, 0x3E, 0x80, 0x05, 0x00, 0x00);
        waitFor(() -> text(main, R.id.TV_ACClsb_X).equals("1.0000"));

        // Closing ends the app's read loop. After Start the title reports this rather than the
        // connection label, and the last values stay on screen.
        board.close();
        waitFor(() -> main.getTitle().toString().equals(main.getString(R.string.title_not_connected)));
        assertEquals("1.0000", text(main, R.id.TV_ACClsb_X));
        assertEquals("1000.0000", text(main, R.id.TV_ACCphy_Z));
    }

    @Test
    public void theCompassKitShowsHeadingAndCalibrationRating() throws Exception {
        board = new BoardStandIn("Demo board");
        final MainActivity main = started(board, SensorFeatures.Steval_mki_106_v1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.MAGlogdataLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.TV_MAGint1_title).getVisibility());

        // +/- 1.3 gauss: 1100 LSB/G on X and Y, 980 on Z
        write(main, "Ma01", "20");
        // level, field along +X and then -X: X is covered
        board.send(0, 0, 0, 0, 0x3E, 0x80, 0x02, 0x26, 0, 0, 0, 0, 0, 0, 0);
        board.send(0, 0, 0, 0, 0x3E, 0x80, 0xFD, 0xDA, 0, 0, 0, 0, 0, 0, 0);
        // 0x0226 is 550 and 0xFDDA is -550, so X holds the last sample; -550 LSB at 1100 LSB/G
        // gives -500.
        waitFor(() -> text(main, R.id.TV_MAGlsb_X).equals("-550.0000"));
        assertEquals("-500.0000", text(main, R.id.TV_MAGphy_X));
        // heading 180 from the stand-in, -90 for this kit, mirrored: 270
        assertEquals("270.0000", text(main, R.id.TV_MAGheading_data));
        assertEquals(main.getString(R.string.calib_title, 1), text(main, R.id.TV_MAGcalib_title));
    }

    @Test
    public void twelveBitWordsDropTheLowNibbleAndTurnNegativeFrom2048() {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        // 0xFFF0 / 16 is 4095, which becomes -1, and 0x7FF0 gives 2047; 0x8008 / 16 is 2048.5, so
        // the expected -2047.5 keeps the fraction and subtracts 4096.
        data.Decode_InputData_SingleWord(packet(0xFF, 0xF0, 0x7F, 0xF0, 0x80, 0x08, 0, 0, 0));
        assertEquals("-1.0000", data.ACC_LSB_X);
        assertEquals("2047.0000", data.ACC_LSB_Y);
        assertEquals("-2047.5000", data.ACC_LSB_Z);
    }

    @Test
    public void sixteenBitWordsTurnNegativeFrom32768() {
        SensorData data = decoder(SensorFeatures.Steval_mki_134_v1);
        // 0xFFFF, 0x7FFF and 0x8000 are the edge cases: -1, the largest positive and the most
        // negative 16-bit value.
        data.Decode_InputData_SingleWord(packet(0xFF, 0xFF, 0x7F, 0xFF, 0x80, 0x00, 0, 0, 0));
        assertEquals("-1.0000", data.ACC_LSB_X);
        assertEquals("32767.0000", data.ACC_LSB_Y);
        assertEquals("-32768.0000", data.ACC_LSB_Z);
    }

    @Test
    public void eachSensorsByteOrderFollowsItsOwnFlag() {
        SensorData data = decoder(SensorFeatures.Steval_mki_108_v1);
        data.ACC_BLE = true;
        data.MAG_BLE = true;
        // accelerometer, gyroscope, magnetometer: X = bytes 01 02 each
        int[] word = { 0x01, 0x02, 0, 0, 0, 0, 0x01, 0x02, 0, 0, 0, 0, 0x01, 0x02, 0, 0, 0, 0, 0, 0, 0 };
        data.Decode_InputData_SingleWord(packet(word));
        // With little-endian on, bytes 01 02 read as 0x0201 = 513, divided by 16 for this kit's
        // accelerometer. The gyroscope, with its flag false, reads 0x0102 = 258, and this kit's
        // magnetometer is expected at 258 with MAG_BLE set.
        assertEquals(String.format("%.4f", 0x0201 / 16.0), data.ACC_LSB_X);
        assertEquals("258.0000", data.GYR_LSB_X);
        assertEquals("258.0000", data.MAG_LSB_X);

        data.GYR_BLE = true;
        data.Decode_InputData_SingleWord(packet(word));
        // Only the gyroscope's flag changed, and its X now reads 0x0201 = 513.
        assertEquals("513.0000", data.GYR_LSB_X);

        SensorData probe = decoder(SensorFeatures.Steval_mki_114_v1);
        probe.MAG_BLE = true;
        // A 7-byte word for this kit; with MAG_BLE set, X reads 0x0201 = 513.
        probe.Decode_InputData_SingleWord(packet(0x01, 0x02, 0, 0, 0, 0, 0));
        assertEquals("513.0000", probe.MAG_LSB_X);
    }

    @Test
    public void physicalValuesFollowTheSensitivities() {
        SensorData accelerometer = decoder(SensorFeatures.Steval_mki_134_v1);
        accelerometer.ACC_Sensitivity = 0.06;
        // 0x03E8 is 1000 LSB, and 1000 × 0.06 gives 60.
        accelerometer.Decode_InputData_SingleWord(packet(0x03, 0xE8, 0, 0, 0, 0, 0, 0, 0));
        assertEquals("60.0000", accelerometer.ACC_PHY_X);

        SensorData gyroscope = decoder(SensorFeatures.Steval_mki_107_v1);
        gyroscope.GYR_Sensitivity = 70;
        gyroscope.Decode_InputData_SingleWord(packet(0x03, 0xE8, 0, 0, 0, 0, 0, 0, 0));
        // 1000 LSB at sensitivity 70 is expected as 70, that is 1000 × 70 / 1000.
        assertEquals("70.0000", gyroscope.GYR_PHY_X);

        SensorData compass = decoder(SensorFeatures.Steval_mki_106_v1);
        compass.MAG_SensitivityXY = 1100;
        compass.MAG_SensitivityZ = 980;
        // 0x044C is 1100 and 0x03D4 is 980, each equal to its axis sensitivity, and both are
        // expected as 1000.
        compass.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0, 0, 0x04, 0x4C, 0, 0, 0x03, 0xD4, 0, 0, 0));
        assertEquals("1000.0000", compass.MAG_PHY_X);
        assertEquals("1000.0000", compass.MAG_PHY_Z);

        // LSM303D: the sensitivity multiplies
        SensorData lsm303d = decoder(SensorFeatures.Steval_mki_133_v1);
        lsm303d.MAG_SensitivityXY = 0.080;
        // 1000 LSB × 0.080 gives 80.
        lsm303d.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0, 0, 0x03, 0xE8, 0, 0, 0, 0, 0, 0, 0));
        assertEquals("80.0000", lsm303d.MAG_PHY_X);
    }

    @Test
    public void interruptBytesReduceToZeroOrOne() {
        SensorData data = decoder(SensorFeatures.Steval_mki_122_v1);
        // The non-zero bytes 0x80, 0xFF and 0x01 are each expected as 1, and a zero byte as 0.
        data.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x80, 0, 0xFF, 0x01, 0, 0, 0));
        assertEquals("1", data.ACC_INT_1);
        assertEquals("0", data.ACC_INT_2);
        assertEquals("1", data.GYR_INT_1);
        assertEquals("1", data.GYR_INT_2);
    }

    @Test
    public void anglesComeFromTheDecodedAcceleration() {
        SensorData data = decoder(SensorFeatures.Steval_mki_134_v1);
        // X and Z are 1000 and Y is 0, so the X and Z angles are expected at 45 degrees.
        data.Decode_InputData_SingleWord(packet(0x03, 0xE8, 0, 0, 0x03, 0xE8, 0, 0, 0));
        assertEquals("45.0", data.ACC_DEG_X);
        assertEquals("0.0", data.ACC_DEG_Y);
        assertEquals("45.0", data.ACC_DEG_Z);

        // 0xFC18 is -1000 on Y, with X at 0 and Z at 1, so Y is expected at -90.
        data.Decode_InputData_SingleWord(packet(0, 0, 0xFC, 0x18, 0, 0x01, 0, 0, 0));
        assertEquals("0.0", data.ACC_DEG_X);
        assertEquals("-90.0", data.ACC_DEG_Y);
        assertEquals("0.0", data.ACC_DEG_Z);
    }

    /** The stand-in's heading of a level sample (x, y) is atan2(-y, x): 30.67 for (430, -255). */
    @Test
    public void headingIsOffsetPerKitWrappedAndMirrored() {
        SensorData lsm303dlhc = decoder(SensorFeatures.Steval_mki_106_v1);
        lsm303dlhc.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0x3E, 0x80, 0x01, 0xAE, 0xFF, 0x01, 0, 0, 0, 0, 0));
        // offset -90: -59.33 wraps to 300.67, truncated to 300 and mirrored
        assertEquals("60.0000", lsm303dlhc.MAG_HEADING);

        // LSM303D, offset +90: 329.33 for (430, 255) gives 419.33, wrapped to 59.33
        SensorData lsm303d = decoder(SensorFeatures.Steval_mki_133_v1);
        // 0x00FF is +255 here, where the first sample used 0xFF01 = -255.
        lsm303d.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0x03, 0xE8, 0x01, 0xAE, 0, 0xFF, 0, 0, 0, 0, 0));
        assertEquals("301.0000", lsm303d.MAG_HEADING);

        // no gravity: no heading
        lsm303dlhc.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0, 0, 0x01, 0xAE, 0xFF, 0x01, 0, 0, 0, 0, 0));
        // With all acceleration zero, the heading is N.A. rather than a number.
        assertEquals("N.A.", lsm303dlhc.MAG_HEADING);
    }

    @Test
    public void magnetometerOnlyKitsGiveTheFieldModule() {
        SensorData data = decoder(SensorFeatures.Steval_mki_137_v1);
        // X 3 and Y 4 give a module of 5, expected as 5000.0000; the interrupt byte 0x10 counts as
        // set.
        data.Decode_InputData_SingleWord(packet(0, 3, 0, 4, 0, 0, 0x10, 0));
        assertEquals("5000.0000", data.MAG_MODULE);
        assertEquals("1", data.MAG_INT_1);
    }

    @Test
    public void aShortPacketIsDroppedAndAnUnknownKitDecodesNothing() {
        SensorData data = decoder(SensorFeatures.Steval_mki_105_v1);
        data.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        // A 5-byte word is shorter than this kit's 9 and is ignored, so X keeps 1.0000 from the
        // first packet.
        data.Decode_InputData_SingleWord(packet(0x00, 0x20, 0, 0, 0));
        assertEquals("1.0000", data.ACC_LSB_X);

        SensorData unknown = decoder("STEVAL-MKI000V0");
        // With an unknown kit name nothing is decoded, and the field keeps its empty starting
        // text.
        unknown.Decode_InputData_SingleWord(packet(0x00, 0x10, 0, 0, 0, 0, 0, 0, 0));
        assertEquals("", unknown.ACC_LSB_X);
    }

    /** Through both libraries that use_Unico01_Lib selects. */
    @Test
    public void theCompassRatingRisesAsTheAxesAreCovered() {
        // Both library choices get the same samples and must give the same ratings.
        for (boolean unico01 : new boolean[] { false, true }) {
            SensorData data = decoder(SensorFeatures.Steval_mki_106_v1, unico01);
            data.MAG_SensitivityXY = 1000;
            data.MAG_SensitivityZ = 1000;
            // level, field 500 mG along +X, -X, +Y, -Y, +Z, -Z
            int[][] fields = { { 0x01, 0xF4, 0, 0, 0, 0 }, { 0xFE, 0x0C, 0, 0, 0, 0 }, { 0, 0, 0x01, 0xF4, 0, 0 },
                    { 0, 0, 0xFE, 0x0C, 0, 0 }, { 0, 0, 0, 0, 0x01, 0xF4 }, { 0, 0, 0, 0, 0xFE, 0x0C } };
            // 500 mG at 1000 LSB/G is 0x01F4 = 500 LSB, and 0xFE0C is -500.
            int[] ratings = new int[fields.length];
            for (int i = 0; i < fields.length; i++) {
                int[] f = fields[i];
                data.Decode_InputData_SingleWord(packet(0, 0, 0, 0, 0x3E, 0x80, f[0], f[1], f[2], f[3], f[4], f[5], 0, 0, 0));
                // The rating is read after each sample, so the array records how it grows as the
                // axes gain range.
                ratings[i] = data.Get_eCompass_CalibrationRating();
                if (i == 0)
                    // heading 0 from the stand-in, -90 for this kit, mirrored: 90
                    assertEquals("90.0000", data.MAG_HEADING);
            }
            // an axis is covered once its range reaches the field: Y by 0 and 500, after +X and -X
            assertEquals("[0, 1, 2, 2, 3, 3]", java.util.Arrays.toString(ratings));
            // Decoding must leave the chosen library unchanged.
            assertTrue(unico01 == data.use_Unico01_Lib);
        }
    }
}
