/*
 * Turns fixed-size sensor packets from a selected demo kit into formatted accelerometer, gyroscope
 * and magnetometer readings, and can append them as tab-separated rows to a log file. setDemoKit
 * must run first: it picks the packet layout and a heading offset from the kit name, derives the
 * word size from that layout, and starts one of two native compass libraries when SensorFeatures
 * reports a magnetometer. Decode_InputData_SingleWord copies the word out of each packet and hands
 * it to one decoder per layout, which refreshes the public string fields and, while saving, writes
 * one row. startSaving, stopSaving and closeLogFile share the writer, the Saving flag and the
 * one-time header flag.
 */
package com.st.mems.bluemotionlogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

/**
 * Each instance keeps its own kit, layout, sensitivities and writer. The output-selection flags
 * further down are static, so every instance and every log file share them.
 */
public class SensorData {


    /**
     * Holds the path built by the last startSaving call that opened a file. It is empty before
     * that and keeps its value after closeLogFile.
     */
    public String getLogFilePath() {
        return LogFilePath;
    }

    /**
     * Set the ST Demo_kit name
     *
     * @param Steval_mki_name ST Demo_kit name (example Steval_mki_089_v1, Steval_mki_105_v1, Steval_mki_110_v1, Steval_mki_135_v1 ....)
     */
    public void setDemoKit(String Steval_mki_name) {

        this.Demo_Kit = Steval_mki_name;

        // The layout must be chosen before Set_Vector_Word runs, because the word size is looked
        // up from EncodingType. A kit name that matches none of the lists leaves the previous
        // layout in place, which is -1 at start.
        Set_EK_Type();

        Set_Vector_Word();

        // Only when SensorFeatures marks a magnetometer is a compass library initialised.
        // use_Unico01_Lib picks which of the two native libraries is set up, and
        // Get_eCompass_Heading later reads the same flag to choose its call.
        if (SensorFeatures.MAGavailable) {

            if (use_Unico01_Lib)
                eCompassLibInit();
            else
                MEMSAlgLibInit();

        }


    }


    /**
     * Maps the kit name to two settings: the degrees added to every computed heading, and the
     * packet layout the decoders use. contentEquals compares the whole text exactly and is
     * case-sensitive. An unlisted kit gets offset 0 but keeps whatever layout was set before.
     */
    private void Set_EK_Type() {

        ////////////////////////////
        //    Mag Heading Offset     //
        ////////////////////////////

        if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_106_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_108_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_108_v2))
            Mag_Heading_offset = -90;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_113_v1))
            Mag_Heading_offset = 0;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_133_v1))
            Mag_Heading_offset = 90;
        else
            Mag_Heading_offset = 0;

        ////////////////////////////
        //    Data Reconstruction     //
        ////////////////////////////

        if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_089_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_105_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_110_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_135_v1))
            EncodingType = S_Acc_12;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_106_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_113_v1))
            EncodingType = M_A_M_12;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_107_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_107_v2) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_125_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_136_v1))
            EncodingType = S_Gyr_16;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_108_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_108_v2))
            EncodingType = M_AGM_12;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_114_v1))
            EncodingType = MAG_16;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_122_v1) || Demo_Kit.contentEquals(SensorFeatures.Steval_mki_123_v1))
            EncodingType = M_A12_G16;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_133_v1))
            EncodingType = M_A_M_16;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_134_v1))
            EncodingType = S_Acc_16_bis;
        else if (Demo_Kit.contentEquals(SensorFeatures.Steval_mki_137_v1))
            EncodingType = MAG_16_7byte;

    }

    /**
     * Fill the Parola (Word) size according to the sensors present on the Demo_Kit
     */
    public void Set_Vector_Word() {

        // Sets the bytes per word for each layout. S_Acc_12 uses 9: six data bytes, two interrupt
        // bytes and one its decoder never reads. M_AGM_12 uses 21: acc 0-5, gyro 6-11, mag 12-17,
        // interrupts 18-19 and one unread byte. A layout value that matches no branch leaves
        // Parola unchanged, which is 0 at start.
        if (EncodingType == S_Acc_12)
            Parola = 9;
        else if (EncodingType == S_Acc_16_bis)
            Parola = 9;
        else if (EncodingType == M_A_M_12)
            Parola = 15;
        else if (EncodingType == S_Gyr_16)
            Parola = 9;
        else if (EncodingType == M_AGM_12)
            Parola = 21;
        else if (EncodingType == MAG_16)
            Parola = 7;
        else if (EncodingType == M_A12_G16)
            Parola = 17;
        else if (EncodingType == M_A_M_16)
            Parola = 15;
        else if (EncodingType == MAG_16_7byte)
            Parola = 8;                 // (Mag) 6Byte (16 bit each axis), 1Byte (Int1), 1Byte (not used)
    }


    /**
     * Decode the raw data and write the output accordingly to the selected flags values and reports
     *
     * @param PropriateWord Raw byte packet; Parola bytes starting at offset 2 are decoded
     */
    public void Decode_InputData_SingleWord(byte PropriateWord[]) {

        // Allocated on each call at the current Parola. A packet decoded before setDemoKit
        // therefore gets an empty array, and no decoder matches the -1 layout.
        int Vettore[] = new int[Parola];

        // A packet shorter than Parola + 2 bytes throws ArrayIndexOutOfBoundsException in the copy
        // loop, and a null packet throws NullPointerException. The empty catch below drops both,
        // and any other exception escaping a decoder, with no trace.
        try {

            for (int var = 0; var < Parola; var++) {
                // The first two packet bytes are skipped. Masking with 0xff turns Java's signed
                // byte into 0..255, so byte -1 becomes 255 and the later high*256+low sums build
                // unsigned 16-bit values.
                Vettore[var] = PropriateWord[var + 2] & 0xff;
            }

            Data_Reconstruction(Vettore);

        } catch (Exception e) {

        }
    }

    /**
     * Chooses the single decoder for the current layout from EncodingType. With -1 or any other
     * unlisted value, nothing is decoded and nothing is written.
     */
    private void Data_Reconstruction(int Vettore[]) {

        if (EncodingType == S_Acc_12)
            S_Acc_12(Vettore);
        else if (EncodingType == M_A_M_12)
            M_A_M_12(Vettore);
        else if (EncodingType == S_Gyr_16)
            S_Gyr_16(Vettore);
        else if (EncodingType == M_AGM_12)
            M_AGM_12(Vettore);
        else if (EncodingType == MAG_16)
            MAG_16(Vettore);
        else if (EncodingType == M_A12_G16)
            M_A12_G16(Vettore);
        else if (EncodingType == M_A_M_16)
            M_A_M_16(Vettore);
        else if (EncodingType == MAG_16_7byte)
            MAG_16_7byte(Vettore);
        else if (EncodingType == S_Acc_16_bis)
            S_Acc_16_bis(Vettore);

    }

    /**
     * Decodes a single-accelerometer word. Bytes 0-5 are X, Y and Z as 16-bit pairs holding a
     * left-justified 12-bit reading, and bytes 6 and 7 are interrupt bytes. The ACC_* strings are
     * refreshed on every call, and one row is written while saving.
     */
    private void S_Acc_12(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        // When ACC_BLE is true, each pair is low byte first; otherwise the first byte is the high
        // byte. Example: bytes 0x12, 0x34 give 0x3412 = 13330 when ACC_BLE is set, or 0x1234 =
        // 4660 when it is not.
        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        // Dividing by 16 drops the four low bits below the left-justified 12-bit sample. The
        // division is done in double, so nonzero low bits leave a fraction: 24 / 16 = 1.5.
        ACC_LSB_X_d = ACC_LSB_X_d / 16;
        ACC_LSB_Y_d = ACC_LSB_Y_d / 16;
        ACC_LSB_Z_d = ACC_LSB_Z_d / 16;

        // Sign-extends the 12-bit value, so counts of 2048 and above become negative. Example:
        // big-endian bytes 0xFF, 0xF0 give 65520, / 16 = 4095, and 4095 - 4096 = -1.
        if (ACC_LSB_X_d >= 2048)
            ACC_LSB_X_d = ACC_LSB_X_d - 4096;
        if (ACC_LSB_Y_d >= 2048)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 4096;
        if (ACC_LSB_Z_d >= 2048)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 4096;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        // Physical acceleration is the count times ACC_Sensitivity. With the default of 1 it
        // equals the count; the header titles this column mg.
        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        // Any nonzero interrupt byte is logged as 1, so these columns are 0/1 flags rather than
        // register contents.
        if (Vettore[6] > 0)
            Vettore[6] = 1;

        if (Vettore[7] > 0)
            Vettore[7] = 1;

        ACC_INT_1 = String.valueOf(Vettore[6]);
        ACC_INT_2 = String.valueOf(Vettore[7]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            // Angles are computed only when some axis is nonzero, which keeps Calc_Angle away from
            // 0 / 0 in its atan ratios. An all-zero sample leaves the previous ACC_DEG strings as
            // they were.
            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        // Seeded with one space, so every data row starts with a space before its first column,
        // while the header does not.
        String Output_Data = " ";

        // The public strings above are refreshed whether or not a row is written, so display code
        // can read them without logging being active.
        if (Saving && (Data_Writer != null)) {

            // Column groups are appended in the same order addHeaderToFile writes their titles.
            // Header and rows line up only while the static flags stay unchanged between writing
            // the header and writing the rows.
            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            // This is an identity check. If no flag appended anything, the variable still refers
            // to the seed literal and the test is false, so no blank row is written. Any append
            // makes a new String object and the test becomes true.
            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    // A failed write stops logging and closes the file. closeLogFile also sets
                    // OpenNewFile and addHeaderEnabled, so the next startSaving creates a fresh
                    // file that starts with a header.
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Uses the same byte positions, interrupts and columns as S_Acc_12. The six data bytes carry
     * full 16-bit two's-complement counts, so there is no divide by 16 and the wrap point is
     * 32768.
     */
    private void S_Acc_16_bis(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        // Example: big-endian bytes 0x80, 0x00 give 32768, which becomes -32768; bytes 0x7F, 0xFF
        // give 32767, which stays positive.
        if (ACC_LSB_X_d >= 32768)
            ACC_LSB_X_d = ACC_LSB_X_d - 65536;
        if (ACC_LSB_Y_d >= 32768)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 65536;
        if (ACC_LSB_Z_d >= 32768)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 65536;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        // Bytes 6 and 7 are interrupt bytes here too, collapsed to 0 or 1 before formatting.
        if (Vettore[6] > 0)
            Vettore[6] = 1;

        if (Vettore[7] > 0)
            Vettore[7] = 1;

        ACC_INT_1 = String.valueOf(Vettore[6]);
        ACC_INT_2 = String.valueOf(Vettore[7]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes a gyroscope-only word. Bytes 0-5 are signed 16-bit X, Y and Z rates in the byte
     * order GYR_BLE selects, and bytes 6-7 are interrupt bytes. No angle or heading is derived for
     * this layout.
     */
    private void S_Gyr_16(int Vettore[]) {

        double GYR_LSB_X_d;
        double GYR_LSB_Y_d;
        double GYR_LSB_Z_d;

        if (GYR_BLE) {
            GYR_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            GYR_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            GYR_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            GYR_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            GYR_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            GYR_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        if (GYR_LSB_X_d >= 32768)
            GYR_LSB_X_d = GYR_LSB_X_d - 65536;
        if (GYR_LSB_Y_d >= 32768)
            GYR_LSB_Y_d = GYR_LSB_Y_d - 65536;
        if (GYR_LSB_Z_d >= 32768)
            GYR_LSB_Z_d = GYR_LSB_Z_d - 65536;

        GYR_LSB_X = String.format("%.4f", GYR_LSB_X_d);
        GYR_LSB_Y = String.format("%.4f", GYR_LSB_Y_d);
        GYR_LSB_Z = String.format("%.4f", GYR_LSB_Z_d);

        // Rate is GYR_Sensitivity times the count, divided by 1000. For example, a sensitivity of
        // 70 and a count of -1000 give -70.0; the header titles this column dps.
        double GYR_PHY_X_d = (GYR_Sensitivity * GYR_LSB_X_d) / 1000;
        double GYR_PHY_Y_d = (GYR_Sensitivity * GYR_LSB_Y_d) / 1000;
        double GYR_PHY_Z_d = (GYR_Sensitivity * GYR_LSB_Z_d) / 1000;

        GYR_PHY_X = String.format("%.4f", GYR_PHY_X_d);
        GYR_PHY_Y = String.format("%.4f", GYR_PHY_Y_d);
        GYR_PHY_Z = String.format("%.4f", GYR_PHY_Z_d);

        if (Vettore[6] > 0)
            Vettore[6] = 1;

        if (Vettore[7] > 0)
            Vettore[7] = 1;

        GYR_INT_1 = String.valueOf(Vettore[6]);
        GYR_INT_2 = String.valueOf(Vettore[7]);

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (GYR_LSB)
                Output_Data += GYR_LSB_X + "\t" + GYR_LSB_Y + "\t" + GYR_LSB_Z + "\t";
            if (GYR_DRT)
                Output_Data += GYR_PHY_X + "\t" + GYR_PHY_Y + "\t" + GYR_PHY_Z + "\t";
            // Gyroscope interrupt columns are written for this layout and for M_A12_G16, but not
            // for M_AGM_12.
            if (GYR_INT)
                Output_Data += GYR_INT_1 + "\t" + GYR_INT_2 + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes an accelerometer-plus-magnetometer word. Bytes 0-5 hold 12-bit acceleration as in
     * S_Acc_12, bytes 6-11 the 16-bit field, and bytes 12-13 the accelerometer interrupts.
     * Acceleration and field together feed the native compass call that yields MAG_HEADING.
     */
    private void M_A_M_12(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        ACC_LSB_X_d = ACC_LSB_X_d / 16;
        ACC_LSB_Y_d = ACC_LSB_Y_d / 16;
        ACC_LSB_Z_d = ACC_LSB_Z_d / 16;

        if (ACC_LSB_X_d >= 2048)
            ACC_LSB_X_d = ACC_LSB_X_d - 4096;
        if (ACC_LSB_Y_d >= 2048)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 4096;
        if (ACC_LSB_Z_d >= 2048)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 4096;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        // In this layout the interrupt bytes sit after the magnetometer bytes, at 12 and 13.
        if (Vettore[12] > 0)
            Vettore[12] = 1;

        if (Vettore[13] > 0)
            Vettore[13] = 1;

        ACC_INT_1 = String.valueOf(Vettore[12]);
        ACC_INT_2 = String.valueOf(Vettore[13]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        // The magnetometer pairs are always read high byte first here. MAG_BLE is consulted only
        // by the two magnetometer-only layouts.
        double MAG_LSB_X_d = (Vettore[6] * 256) + Vettore[7]; //16*16
        double MAG_LSB_Y_d = (Vettore[8] * 256) + Vettore[9]; //16*16
        double MAG_LSB_Z_d = (Vettore[10] * 256) + Vettore[11]; //16*16

        if (MAG_LSB_X_d >= 32768)
            MAG_LSB_X_d = MAG_LSB_X_d - 65536;
        if (MAG_LSB_Y_d >= 32768)
            MAG_LSB_Y_d = MAG_LSB_Y_d - 65536;
        if (MAG_LSB_Z_d >= 32768)
            MAG_LSB_Z_d = MAG_LSB_Z_d - 65536;

        MAG_LSB_X = String.format("%.4f", MAG_LSB_X_d);
        MAG_LSB_Y = String.format("%.4f", MAG_LSB_Y_d);
        MAG_LSB_Z = String.format("%.4f", MAG_LSB_Z_d);

        // Field in the header's mG unit is counts times 1000, divided by the sensitivity. For
        // example, 550 counts at a sensitivity of 1100 give 500.0. A sensitivity of 0 yields an
        // infinite or NaN field, which is passed on to the heading call.
        double MAG_PHY_X_d = (MAG_LSB_X_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Y_d = (MAG_LSB_Y_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Z_d = (MAG_LSB_Z_d * 1000) / MAG_SensitivityZ;

        MAG_PHY_X = String.format("%.4f", MAG_PHY_X_d);
        MAG_PHY_Y = String.format("%.4f", MAG_PHY_Y_d);
        MAG_PHY_Z = String.format("%.4f", MAG_PHY_Z_d);

        try {
            // The heading comes from whichever native library use_Unico01_Lib selects. A NaN
            // result, or any Exception thrown by the call, is reported as N.A.
            double Heading = Get_eCompass_Heading(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d, MAG_PHY_X_d, MAG_PHY_Y_d, MAG_PHY_Z_d);

            if (Double.isNaN(Heading)) {
                MAG_HEADING = "N.A.";
            } else {

                // Worked example with offset -90: a raw 30 becomes -60, the wrap below makes it
                // 300, and the mirror step reports 360 - 300 = 60.
                Heading += Mag_Heading_offset;

                if (Heading > 360)
                    Heading -= 360;
                else if (Heading < 0)
                    Heading += 360;

                // The cast truncates before mirroring, so the result is always whole: 123.7
                // becomes 123, then 237. A heading of exactly 0 is reported as 360, and exactly
                // 360 is not wrapped (the test is strictly greater) and is reported as 0.
                Heading = 360 - (int) (Heading);

                MAG_HEADING = String.format("%.4f", Heading);

            }

        } catch (Exception e) {
            MAG_HEADING = "N.A.";
        }

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            if (MGN_LSB)
                Output_Data += MAG_LSB_X + "\t" + MAG_LSB_Y + "\t" + MAG_LSB_Z + "\t";
            if (MGN_MFL)
                Output_Data += MAG_PHY_X + "\t" + MAG_PHY_Y + "\t" + MAG_PHY_Z + "\t";
            if (MGN_HDG)
                Output_Data += MAG_HEADING + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes the accelerometer, gyroscope and magnetometer word. Acceleration (12-bit) is at
     * bytes 0-5, rate at 6-11, field at 12-17 (always high byte first), and accelerometer
     * interrupts at 18-19. Accelerometer and magnetometer values feed the heading, while the
     * gyroscope only adds its own columns.
     */
    private void M_AGM_12(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        ACC_LSB_X_d = ACC_LSB_X_d / 16;
        ACC_LSB_Y_d = ACC_LSB_Y_d / 16;
        ACC_LSB_Z_d = ACC_LSB_Z_d / 16;

        if (ACC_LSB_X_d >= 2048)
            ACC_LSB_X_d = ACC_LSB_X_d - 4096;
        if (ACC_LSB_Y_d >= 2048)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 4096;
        if (ACC_LSB_Z_d >= 2048)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 4096;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        // Interrupt bytes come last in this layout, after all three sensors.
        if (Vettore[18] > 0)
            Vettore[18] = 1;

        if (Vettore[19] > 0)
            Vettore[19] = 1;

        ACC_INT_1 = String.valueOf(Vettore[18]);
        ACC_INT_2 = String.valueOf(Vettore[19]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        double GYR_LSB_X_d;
        double GYR_LSB_Y_d;
        double GYR_LSB_Z_d;

        // GYR_BLE orders the gyroscope pairs independently of ACC_BLE, so the two sensors may use
        // different byte orders in one word.
        if (GYR_BLE) {
            GYR_LSB_X_d = (Vettore[7] * 256) + Vettore[6]; //16*16
            GYR_LSB_Y_d = (Vettore[9] * 256) + Vettore[8]; //16*16
            GYR_LSB_Z_d = (Vettore[11] * 256) + Vettore[10]; //16*16
        } else {
            GYR_LSB_X_d = (Vettore[6] * 256) + Vettore[7]; //16*16
            GYR_LSB_Y_d = (Vettore[8] * 256) + Vettore[9]; //16*16
            GYR_LSB_Z_d = (Vettore[10] * 256) + Vettore[11]; //16*16
        }

        if (GYR_LSB_X_d >= 32768)
            GYR_LSB_X_d = GYR_LSB_X_d - 65536;
        if (GYR_LSB_Y_d >= 32768)
            GYR_LSB_Y_d = GYR_LSB_Y_d - 65536;
        if (GYR_LSB_Z_d >= 32768)
            GYR_LSB_Z_d = GYR_LSB_Z_d - 65536;

        GYR_LSB_X = String.format("%.4f", GYR_LSB_X_d);
        GYR_LSB_Y = String.format("%.4f", GYR_LSB_Y_d);
        GYR_LSB_Z = String.format("%.4f", GYR_LSB_Z_d);

        double GYR_PHY_X_d = (GYR_Sensitivity * GYR_LSB_X_d) / 1000;
        double GYR_PHY_Y_d = (GYR_Sensitivity * GYR_LSB_Y_d) / 1000;
        double GYR_PHY_Z_d = (GYR_Sensitivity * GYR_LSB_Z_d) / 1000;

        GYR_PHY_X = String.format("%.4f", GYR_PHY_X_d);
        GYR_PHY_Y = String.format("%.4f", GYR_PHY_Y_d);
        GYR_PHY_Z = String.format("%.4f", GYR_PHY_Z_d);

        // Field scaling and sign handling match M_A_M_12; only the byte positions differ.
        double MAG_LSB_X_d = (Vettore[12] * 256) + Vettore[13]; //16*16
        double MAG_LSB_Y_d = (Vettore[14] * 256) + Vettore[15]; //16*16
        double MAG_LSB_Z_d = (Vettore[16] * 256) + Vettore[17]; //16*16

        if (MAG_LSB_X_d >= 32768)
            MAG_LSB_X_d = MAG_LSB_X_d - 65536;
        if (MAG_LSB_Y_d >= 32768)
            MAG_LSB_Y_d = MAG_LSB_Y_d - 65536;
        if (MAG_LSB_Z_d >= 32768)
            MAG_LSB_Z_d = MAG_LSB_Z_d - 65536;

        MAG_LSB_X = String.format("%.4f", MAG_LSB_X_d);
        MAG_LSB_Y = String.format("%.4f", MAG_LSB_Y_d);
        MAG_LSB_Z = String.format("%.4f", MAG_LSB_Z_d);

        double MAG_PHY_X_d = (MAG_LSB_X_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Y_d = (MAG_LSB_Y_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Z_d = (MAG_LSB_Z_d * 1000) / MAG_SensitivityZ;

        MAG_PHY_X = String.format("%.4f", MAG_PHY_X_d);
        MAG_PHY_Y = String.format("%.4f", MAG_PHY_Y_d);
        MAG_PHY_Z = String.format("%.4f", MAG_PHY_Z_d);

        try {
            // Heading handling is the same as in M_A_M_12: offset, a single wrap into range,
            // truncation and mirroring. A NaN or an exception gives N.A.
            double Heading = Get_eCompass_Heading(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d, MAG_PHY_X_d, MAG_PHY_Y_d, MAG_PHY_Z_d);

            if (Double.isNaN(Heading)) {
                MAG_HEADING = "N.A.";
            } else {

                Heading += Mag_Heading_offset;

                if (Heading > 360)
                    Heading -= 360;
                else if (Heading < 0)
                    Heading += 360;

                Heading = 360 - (int) (Heading);

                MAG_HEADING = String.format("%.4f", Heading);

            }

        } catch (Exception e) {
            MAG_HEADING = "N.A.";
        }

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            if (MGN_LSB)
                Output_Data += MAG_LSB_X + "\t" + MAG_LSB_Y + "\t" + MAG_LSB_Z + "\t";
            if (MGN_MFL)
                Output_Data += MAG_PHY_X + "\t" + MAG_PHY_Y + "\t" + MAG_PHY_Z + "\t";
            if (MGN_HDG)
                Output_Data += MAG_HEADING + "\t";

            // Gyroscope columns follow the magnetometer columns, matching the M_AGM_12 header.
            // This layout writes no gyroscope interrupt column.
            if (GYR_LSB)
                Output_Data += GYR_LSB_X + "\t" + GYR_LSB_Y + "\t" + GYR_LSB_Z + "\t";
            if (GYR_DRT)
                Output_Data += GYR_PHY_X + "\t" + GYR_PHY_Y + "\t" + GYR_PHY_Z + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes a magnetometer-only word of six bytes in the byte order MAG_BLE selects, then
     * derives the magnitude of the field. No interrupt byte is read.
     */
    private void MAG_16(int Vettore[]) {

        double MAG_LSB_X_d;
        double MAG_LSB_Y_d;
        double MAG_LSB_Z_d;

        if (MAG_BLE) {
            MAG_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            MAG_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            MAG_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            MAG_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            MAG_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            MAG_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        if (MAG_LSB_X_d >= 32768)
            MAG_LSB_X_d = MAG_LSB_X_d - 65536;
        if (MAG_LSB_Y_d >= 32768)
            MAG_LSB_Y_d = MAG_LSB_Y_d - 65536;
        if (MAG_LSB_Z_d >= 32768)
            MAG_LSB_Z_d = MAG_LSB_Z_d - 65536;

        MAG_LSB_X = String.format("%.4f", MAG_LSB_X_d);
        MAG_LSB_Y = String.format("%.4f", MAG_LSB_Y_d);
        MAG_LSB_Z = String.format("%.4f", MAG_LSB_Z_d);

        double MAG_PHY_X_d = (MAG_LSB_X_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Y_d = (MAG_LSB_Y_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Z_d = (MAG_LSB_Z_d * 1000) / MAG_SensitivityZ;

        MAG_PHY_X = String.format("%.4f", MAG_PHY_X_d);
        MAG_PHY_Y = String.format("%.4f", MAG_PHY_Y_d);
        MAG_PHY_Z = String.format("%.4f", MAG_PHY_Z_d);

        // Euclidean length of the field vector: components 300, 400 and 0 give 500.
        double Mag_Module_d = Math.sqrt(MAG_PHY_X_d * MAG_PHY_X_d + MAG_PHY_Y_d * MAG_PHY_Y_d + MAG_PHY_Z_d * MAG_PHY_Z_d);

        MAG_MODULE = String.format("%.4f", Mag_Module_d);

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (MGN_LSB)
                Output_Data += MAG_LSB_X + "\t" + MAG_LSB_Y + "\t" + MAG_LSB_Z + "\t";
            if (MGN_MFL)
                Output_Data += MAG_PHY_X + "\t" + MAG_PHY_Y + "\t" + MAG_PHY_Z + "\t";
            // In this layout MGN_HDG writes the field magnitude rather than a heading, which
            // matches the Mag_Module title addHeaderToFile uses.
            if (MGN_HDG)
                Output_Data += MAG_MODULE + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes a 12-bit accelerometer plus 16-bit gyroscope word. Acceleration is at bytes 0-5,
     * rate at 6-11, accelerometer interrupts at 12-13 and gyroscope interrupts at 14-15. There is
     * no magnetometer, so MAG_HEADING is left untouched.
     */
    private void M_A12_G16(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        ACC_LSB_X_d = ACC_LSB_X_d / 16;
        ACC_LSB_Y_d = ACC_LSB_Y_d / 16;
        ACC_LSB_Z_d = ACC_LSB_Z_d / 16;

        if (ACC_LSB_X_d >= 2048)
            ACC_LSB_X_d = ACC_LSB_X_d - 4096;
        if (ACC_LSB_Y_d >= 2048)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 4096;
        if (ACC_LSB_Z_d >= 2048)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 4096;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        if (Vettore[12] > 0)
            Vettore[12] = 1;

        if (Vettore[13] > 0)
            Vettore[13] = 1;

        ACC_INT_1 = String.valueOf(Vettore[12]);
        ACC_INT_2 = String.valueOf(Vettore[13]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        double GYR_LSB_X_d;
        double GYR_LSB_Y_d;
        double GYR_LSB_Z_d;

        // Gyroscope pairs follow GYR_BLE, just as in M_AGM_12.
        if (GYR_BLE) {
            GYR_LSB_X_d = (Vettore[7] * 256) + Vettore[6]; //16*16
            GYR_LSB_Y_d = (Vettore[9] * 256) + Vettore[8]; //16*16
            GYR_LSB_Z_d = (Vettore[11] * 256) + Vettore[10]; //16*16
        } else {
            GYR_LSB_X_d = (Vettore[6] * 256) + Vettore[7]; //16*16
            GYR_LSB_Y_d = (Vettore[8] * 256) + Vettore[9]; //16*16
            GYR_LSB_Z_d = (Vettore[10] * 256) + Vettore[11]; //16*16
        }

        if (GYR_LSB_X_d >= 32768)
            GYR_LSB_X_d = GYR_LSB_X_d - 65536;
        if (GYR_LSB_Y_d >= 32768)
            GYR_LSB_Y_d = GYR_LSB_Y_d - 65536;
        if (GYR_LSB_Z_d >= 32768)
            GYR_LSB_Z_d = GYR_LSB_Z_d - 65536;

        GYR_LSB_X = String.format("%.4f", GYR_LSB_X_d);
        GYR_LSB_Y = String.format("%.4f", GYR_LSB_Y_d);
        GYR_LSB_Z = String.format("%.4f", GYR_LSB_Z_d);

        double GYR_PHY_X_d = (GYR_Sensitivity * GYR_LSB_X_d) / 1000;
        double GYR_PHY_Y_d = (GYR_Sensitivity * GYR_LSB_Y_d) / 1000;
        double GYR_PHY_Z_d = (GYR_Sensitivity * GYR_LSB_Z_d) / 1000;

        GYR_PHY_X = String.format("%.4f", GYR_PHY_X_d);
        GYR_PHY_Y = String.format("%.4f", GYR_PHY_Y_d);
        GYR_PHY_Z = String.format("%.4f", GYR_PHY_Z_d);

        // The gyroscope interrupt bytes follow the accelerometer ones and are also collapsed to 0
        // or 1.
        if (Vettore[14] > 0)
            Vettore[14] = 1;

        if (Vettore[15] > 0)
            Vettore[15] = 1;

        GYR_INT_1 = String.valueOf(Vettore[14]);
        GYR_INT_2 = String.valueOf(Vettore[15]);

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            if (GYR_LSB)
                Output_Data += GYR_LSB_X + "\t" + GYR_LSB_Y + "\t" + GYR_LSB_Z + "\t";
            if (GYR_DRT)
                Output_Data += GYR_PHY_X + "\t" + GYR_PHY_Y + "\t" + GYR_PHY_Z + "\t";
            if (GYR_INT)
                Output_Data += GYR_INT_1 + "\t" + GYR_INT_2 + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Uses the same byte positions as M_A_M_12, but acceleration is a full 16-bit count with no
     * divide by 16, so it wraps at 32768.
     */
    private void M_A_M_16(int Vettore[]) {

        double ACC_LSB_X_d;
        double ACC_LSB_Y_d;
        double ACC_LSB_Z_d;

        if (ACC_BLE) {
            ACC_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            ACC_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            ACC_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            ACC_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            ACC_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            ACC_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        if (ACC_LSB_X_d >= 32768)
            ACC_LSB_X_d = ACC_LSB_X_d - 65536;
        if (ACC_LSB_Y_d >= 32768)
            ACC_LSB_Y_d = ACC_LSB_Y_d - 65536;
        if (ACC_LSB_Z_d >= 32768)
            ACC_LSB_Z_d = ACC_LSB_Z_d - 65536;

        ACC_LSB_X = String.format("%.4f", ACC_LSB_X_d);
        ACC_LSB_Y = String.format("%.4f", ACC_LSB_Y_d);
        ACC_LSB_Z = String.format("%.4f", ACC_LSB_Z_d);

        double ACC_PHY_X_d = ACC_LSB_X_d * ACC_Sensitivity;
        double ACC_PHY_Y_d = ACC_LSB_Y_d * ACC_Sensitivity;
        double ACC_PHY_Z_d = ACC_LSB_Z_d * ACC_Sensitivity;

        ACC_PHY_X = String.format("%.4f", ACC_PHY_X_d);
        ACC_PHY_Y = String.format("%.4f", ACC_PHY_Y_d);
        ACC_PHY_Z = String.format("%.4f", ACC_PHY_Z_d);

        if (Vettore[12] > 0)
            Vettore[12] = 1;

        if (Vettore[13] > 0)
            Vettore[13] = 1;

        ACC_INT_1 = String.valueOf(Vettore[12]);
        ACC_INT_2 = String.valueOf(Vettore[13]);

        //Angoli
        if (ACC_LSB_X_d != 0.0 || ACC_LSB_Y_d != 0.0 || ACC_LSB_Z_d != 0.0) {

            double Angles[] = Calc_Angle(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d);

            ACC_DEG_X = String.format("%.1f", Angles[0]);
            ACC_DEG_Y = String.format("%.1f", Angles[1]);
            ACC_DEG_Z = String.format("%.1f", Angles[2]);

        }

        double MAG_LSB_X_d = (Vettore[6] * 256) + Vettore[7]; //16*16
        double MAG_LSB_Y_d = (Vettore[8] * 256) + Vettore[9]; //16*16
        double MAG_LSB_Z_d = (Vettore[10] * 256) + Vettore[11]; //16*16

        if (MAG_LSB_X_d >= 32768)
            MAG_LSB_X_d = MAG_LSB_X_d - 65536;
        if (MAG_LSB_Y_d >= 32768)
            MAG_LSB_Y_d = MAG_LSB_Y_d - 65536;
        if (MAG_LSB_Z_d >= 32768)
            MAG_LSB_Z_d = MAG_LSB_Z_d - 65536;

        MAG_LSB_X = String.format("%.4f", MAG_LSB_X_d);
        MAG_LSB_Y = String.format("%.4f", MAG_LSB_Y_d);
        MAG_LSB_Z = String.format("%.4f", MAG_LSB_Z_d);

        // Here the field is the counts times the sensitivity fields, with no factor of 1000. For
        // example, 1000 counts at a sensitivity of 0.15 give 150.0.
        double MAG_PHY_X_d = MAG_LSB_X_d * MAG_SensitivityXY;
        double MAG_PHY_Y_d = MAG_LSB_Y_d * MAG_SensitivityXY;
        double MAG_PHY_Z_d = MAG_LSB_Z_d * MAG_SensitivityZ;

        MAG_PHY_X = String.format("%.4f", MAG_PHY_X_d);
        MAG_PHY_Y = String.format("%.4f", MAG_PHY_Y_d);
        MAG_PHY_Z = String.format("%.4f", MAG_PHY_Z_d);

        try {
            // The heading goes through the same offset, wrap and mirror steps as the 12-bit
            // layouts.
            double Heading = Get_eCompass_Heading(ACC_PHY_X_d, ACC_PHY_Y_d, ACC_PHY_Z_d, MAG_PHY_X_d, MAG_PHY_Y_d, MAG_PHY_Z_d);

            if (Double.isNaN(Heading)) {
                MAG_HEADING = "N.A.";
            } else {

                Heading += Mag_Heading_offset;

                if (Heading > 360)
                    Heading -= 360;
                else if (Heading < 0)
                    Heading += 360;

                Heading = 360 - (int) (Heading);

                MAG_HEADING = String.format("%.4f", Heading);

            }

        } catch (Exception e) {
            MAG_HEADING = "N.A.";
        }

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (ACC_LSB)
                Output_Data += ACC_LSB_X + "\t" + ACC_LSB_Y + "\t" + ACC_LSB_Z + "\t";
            if (ACC_ACC)
                Output_Data += ACC_PHY_X + "\t" + ACC_PHY_Y + "\t" + ACC_PHY_Z + "\t";
            if (ACC_ANG)
                Output_Data += ACC_DEG_X + "\t" + ACC_DEG_Y + "\t" + ACC_DEG_Z + "\t";
            if (ACC_INT)
                Output_Data += ACC_INT_1 + "\t" + ACC_INT_2 + "\t";

            if (MGN_LSB)
                Output_Data += MAG_LSB_X + "\t" + MAG_LSB_Y + "\t" + MAG_LSB_Z + "\t";
            if (MGN_MFL)
                Output_Data += MAG_PHY_X + "\t" + MAG_PHY_Y + "\t" + MAG_PHY_Z + "\t";
            if (MGN_HDG)
                Output_Data += MAG_HEADING + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Decodes the magnetometer word with one interrupt byte. The field and magnitude are derived
     * as in MAG_16, and index 6 carries the interrupt byte.
     */
    private void MAG_16_7byte(int Vettore[]) {

        double MAG_LSB_X_d;
        double MAG_LSB_Y_d;
        double MAG_LSB_Z_d;

        if (MAG_BLE) {
            MAG_LSB_X_d = (Vettore[1] * 256) + Vettore[0]; //16*16
            MAG_LSB_Y_d = (Vettore[3] * 256) + Vettore[2]; //16*16
            MAG_LSB_Z_d = (Vettore[5] * 256) + Vettore[4]; //16*16
        } else {
            MAG_LSB_X_d = (Vettore[0] * 256) + Vettore[1]; //16*16
            MAG_LSB_Y_d = (Vettore[2] * 256) + Vettore[3]; //16*16
            MAG_LSB_Z_d = (Vettore[4] * 256) + Vettore[5]; //16*16
        }

        if (MAG_LSB_X_d >= 32768)
            MAG_LSB_X_d = MAG_LSB_X_d - 65536;
        if (MAG_LSB_Y_d >= 32768)
            MAG_LSB_Y_d = MAG_LSB_Y_d - 65536;
        if (MAG_LSB_Z_d >= 32768)
            MAG_LSB_Z_d = MAG_LSB_Z_d - 65536;

        MAG_LSB_X = String.format("%.4f", MAG_LSB_X_d);
        MAG_LSB_Y = String.format("%.4f", MAG_LSB_Y_d);
        MAG_LSB_Z = String.format("%.4f", MAG_LSB_Z_d);

        double MAG_PHY_X_d = (MAG_LSB_X_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Y_d = (MAG_LSB_Y_d * 1000) / MAG_SensitivityXY;
        double MAG_PHY_Z_d = (MAG_LSB_Z_d * 1000) / MAG_SensitivityZ;

        MAG_PHY_X = String.format("%.4f", MAG_PHY_X_d);
        MAG_PHY_Y = String.format("%.4f", MAG_PHY_Y_d);
        MAG_PHY_Z = String.format("%.4f", MAG_PHY_Z_d);

        double Mag_Module_d = Math.sqrt(MAG_PHY_X_d * MAG_PHY_X_d + MAG_PHY_Y_d * MAG_PHY_Y_d + MAG_PHY_Z_d * MAG_PHY_Z_d);

        MAG_MODULE = String.format("%.4f", Mag_Module_d);

        // Collapsed to 0 or 1 and written only under MGN_INT, a flag no other layout reads.
        if (Vettore[6] > 0)
            Vettore[6] = 1;

        MAG_INT_1 = String.valueOf(Vettore[6]);

        String Output_Data = " ";

        if (Saving && (Data_Writer != null)) {

            if (MGN_LSB)
                Output_Data += MAG_LSB_X + "\t" + MAG_LSB_Y + "\t" + MAG_LSB_Z + "\t";
            if (MGN_MFL)
                Output_Data += MAG_PHY_X + "\t" + MAG_PHY_Y + "\t" + MAG_PHY_Z + "\t";
            if (MGN_HDG)
                Output_Data += MAG_MODULE + "\t";
            if (MGN_INT)
                Output_Data += MAG_INT_1 + "\t";

            if (Output_Data != " ") {
                try {
                    Data_Writer.append(Output_Data + "\r\n");
                } catch (Exception e) {
                    Saving = false;
                    if (Data_Writer != null) {
                        try {
                            closeLogFile();
                        } catch (Exception ee) {
                        }
                    }
                }
            }

        }

    }

    /**
     * Estimates the tilt of each axis from one acceleration vector, in whole degrees. Each axis
     * first uses atan of itself over the magnitude of the other two. Beyond 45 it switches to a
     * second ratio and clamps values past ±89.5 to ±90. Every int cast truncates toward zero, so
     * 44.9 becomes 44 and -44.9 becomes -44.
     */
    private static double[] Calc_Angle(double... xyz) {

        double Result[] = new double[3];

        // Example: for (0, 0, 1000) the ratio is 0 / 1000, so X is 0; Y gives 0 the same way.
        double ACC_ANG_X = (int) (Math.atan(xyz[0] / Math.sqrt(xyz[1] * xyz[1] + xyz[2] * xyz[2])) * 180 / 3.14);

        // Above 45, X is recomputed from the X-Y magnitude over |z|, carrying the sign of x. When
        // z is 0 the ratio is infinite, atan returns its maximum, and the result clamps to 90 or
        // -90.
        if (Math.abs(ACC_ANG_X) > 45) {
            int sign = xyz[0] >= 0 ? 1 : -1;
            double ValX = Math.atan((sign * Math.sqrt(xyz[1] * xyz[1] + xyz[0] * xyz[0])) / Math.abs(xyz[2])) * 180 / 3.14;
            ACC_ANG_X = (int) ValX;

            if (ValX > 89.5)
                ACC_ANG_X = 90;

            if (ValX < -89.5)
                ACC_ANG_X = -90;
        }

        double ACC_ANG_Y = (int) (Math.atan(xyz[1] / Math.sqrt(xyz[0] * xyz[0] + xyz[2] * xyz[2])) * 180 / 3.14);

        if (Math.abs(ACC_ANG_Y) > 45) {
            int sign = xyz[1] >= 0 ? 1 : -1;
            // Y uses the same X-Y magnitude over |z| as X, but carries the sign of y.
            double ValY = Math.atan((sign * Math.sqrt(xyz[1] * xyz[1] + xyz[0] * xyz[0])) / Math.abs(xyz[2])) * 180 / 3.14;
            ACC_ANG_Y = (int) ValY;

            if (ValY > 89.5)
                ACC_ANG_Y = 90;

            if (ValY < -89.5)
                ACC_ANG_Y = -90;
        }

        double ACC_ANG_Z = (int) (Math.atan(xyz[2] / Math.sqrt(xyz[0] * xyz[0] + xyz[1] * xyz[1])) * 180 / 3.14);

        if (Math.abs(ACC_ANG_Z) > 45) {

            double ValZ;
            int sign;

            // For Z, the second ratio divides by |y| when the Y tilt is larger and by |x|
            // otherwise, carrying the sign of z. Ties, including both being 0, take the x branch.
            // For (0, 0, 1000) the first Z is 90, the x branch divides by 0, and the result clamps
            // to 90.
            if (Math.abs(ACC_ANG_Y) > Math.abs(ACC_ANG_X)) {
                sign = xyz[2] >= 0 ? 1 : -1;
                ValZ = Math.atan((sign * Math.sqrt(xyz[1] * xyz[1] + xyz[2] * xyz[2])) / Math.abs(xyz[1])) * 180 / 3.14;
            } else {
                sign = xyz[2] >= 0 ? 1 : -1;
                ValZ = Math.atan((sign * Math.sqrt(xyz[2] * xyz[2] + xyz[0] * xyz[0])) / Math.abs(xyz[0])) * 180 / 3.14;
            }

            ACC_ANG_Z = (int) ValZ;

            if (ValZ > 89.5)
                ACC_ANG_Z = 90;

            if (ValZ < -89.5)
                ACC_ANG_Z = -90;
        }

        Result[0] = ACC_ANG_X;
        Result[1] = ACC_ANG_Y;
        Result[2] = ACC_ANG_Z;

        return Result;

    }

    /**
     * Implemented in the native libraries loaded by the static block at the end of the class.
     * Get_eCompass_Heading calls this float entry point or the integer one below and uses the
     * returned value as the heading.
     */
    public native double eCompassLibStartCalibration(float acc_x, float acc_y, float acc_z, float mag_x, float mag_y, float mag_z);

    /**
     * Called from setDemoKit when use_Unico01_Lib is true and a magnetometer is present.
     */
    public native void eCompassLibInit();

    public native int eCompassLibGetCalibrationRating();

    /**
     * Takes int arguments, so its caller truncates the physical values before the call.
     */
    public native float MEMSAlgLibStartCalibration(int acc_x, int acc_y, int acc_z, int mag_x, int mag_y, int mag_z);

    /**
     * Called from setDemoKit when use_Unico01_Lib is false and a magnetometer is present.
     */
    public native void MEMSAlgLibInit();

    public native int MEMSAlgLibGetCalibrationRating();

    /**
     * Sends one heading request to the library chosen by use_Unico01_Lib. setDemoKit reads the
     * same flag to decide which library to initialise, so both match as long as the flag is not
     * changed in between.
     */
    private double Get_eCompass_Heading(double x_acc, double y_acc, double z_acc, double x_mag, double y_mag, double z_mag) {

        double Result;

        if (use_Unico01_Lib) {
            Result = eCompassLibStartCalibration((float) x_acc, (float) y_acc, (float) z_acc, (float) x_mag, (float) y_mag, (float) z_mag);
        } else {
            // These casts truncate toward zero: 981.7 becomes 981 and -0.9 becomes 0, so this path
            // sees coarser inputs than the float path.
            Result = MEMSAlgLibStartCalibration((int) x_acc, (int) y_acc, (int) z_acc, (int) x_mag, (int) y_mag, (int) z_mag);
        }

        return Result;

    }

    /**
     * Get the calibration rating
     *
     * @return Calibration status reported by the selected library
     */
    public int Get_eCompass_CalibrationRating() {

        int Result;

        // Uses the same library selection as the heading call; the value is returned as produced
        // by the native side.
        if (use_Unico01_Lib)
            Result = eCompassLibGetCalibrationRating();
        else
            Result = MEMSAlgLibGetCalibrationRating();

        return Result;

    }

    /**
     * Enable the short header added to the first row to be append to the first next logged file
     *
     * @param addHeaderEn true to write the header line
     */
    public void setAddHeaderEnabled(boolean addHeaderEn) {

        // Read by startSaving, which writes the header once and then clears this flag.
        // closeLogFile sets it back to true.
        this.addHeaderEnabled = addHeaderEn;

    }

    /**
     * Start saving the output data on (demo_kit_name)_(date)_(time)_StLog.txt file
     *
     * @return true if a new log file has been opened
     */
    public boolean startSaving(String path) {
        // Returns true only when this call created a file. Resuming into a file that is already
        // open returns false even though saving restarts.
        boolean res =false;
        try {

            // OpenNewFile is cleared once a file opens and is set again only by closeLogFile.
            // Repeated start and stop cycles therefore keep appending to the same file.
            if (OpenNewFile) {

                File direct = new File(path);

                // mkdir creates only the last directory level. If a parent is missing it fails
                // without an exception, the file creation below then throws, and the catch calls
                // closeLogFile.
                if (!direct.exists()) {
                    direct.mkdir();
                }

                Calendar c = Calendar.getInstance();

                String year = String.valueOf(c.get(Calendar.YEAR));

                // Calendar.MONTH counts from 0, so 1 is added. Each single-digit part is
                // zero-padded (month 3 becomes 03), which gives a yyyyMMdd_HHmmss stamp in the
                // file name.
                String mounth = String.valueOf(c.get(Calendar.MONTH) + 1);

                if (mounth.length() == 1)
                    mounth = "0" + mounth;

                String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));

                if (day.length() == 1)
                    day = "0" + day;

                String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));

                if (hour.length() == 1)
                    hour = "0" + hour;

                String minute = String.valueOf(c.get(Calendar.MINUTE));

                if (minute.length() == 1)
                    minute = "0" + minute;

                String second = String.valueOf(c.get(Calendar.SECOND));

                if (second.length() == 1)
                    second = "0" + second;

                // The kit name leads the file name, so setDemoKit is expected to run first. With
                // the initial empty name, the file name begins with an underscore.
                String LogFileName = Demo_Kit + "_" + year + mounth + day + "_" + hour + minute + second + "_StLog.txt";
                LogFilePath = new File(path, LogFileName).getPath();
                File myFile = new File(LogFilePath);
                // createNewFile returns false, without throwing, when the file already exists; the
                // stream below opens the file either way.
                myFile.createNewFile();
                // Names count seconds: a file already named for this second is appended to, not
                // overwritten.
                fOut = new FileOutputStream(myFile, true);
                // The writer encodes with the platform default charset.
                Data_Writer = new OutputStreamWriter(fOut);
                OpenNewFile = false;
                res=true;
            }
            // This block also runs when a file was already open. A header re-enabled through
            // setAddHeaderEnabled is then written mid-file at the next start.
            if (Data_Writer != null) {
                if (addHeaderEnabled) {
                    addHeaderToFile();
                    addHeaderEnabled = false;
                }
            }

            // Set only after the file and header steps complete without an exception. Decoders
            // check it together with Data_Writer before building any row.
            Saving = true;

        } catch (Exception e) {
            // Any failure releases the writer and stream and sets OpenNewFile again, so a later
            // call starts over. Saving stays false.
            closeLogFile();
        }
        return res;
    }

    /**
     * Stop saving the data (the output file is left open)
     */
    public void stopSaving() {
        // The writer stays open, so the next startSaving appends to the same file; with no file
        // open, OpenNewFile stays set and the next startSaving opens one.
        Saving = false;
    }

    /**
     * Ends the current log file. Each handle is set to null only after its own close succeeds.
     * OpenNewFile and addHeaderEnabled are reset in every case, so the next startSaving makes a
     * new file with a header.
     */
    public void closeLogFile() {
        Saving = false;
        if (Data_Writer != null) {
            try {
                // Closing the OutputStreamWriter flushes pending characters and closes the
                // underlying stream, so the later fOut.close acts on a stream that is already
                // closed.
                Data_Writer.close();
                Data_Writer=null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fOut != null) {
            try {
                fOut.close();
                fOut=null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        OpenNewFile = true;
        addHeaderEnabled = true;
    }

    /**
     * Add the header line to the file
     */
    public void addHeaderToFile() {

        // Needs an open Data_Writer: only IOException is caught, so a null writer throws out of
        // this method. Titles follow the same flags and order as the matching decoder's rows, and
        // a write error silently leaves a partial header.
        try {
            // A layout matching no case, such as -1 before setDemoKit, writes only the line break.
            switch (EncodingType) {

                case S_Acc_12:
                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");
                    break;

                case S_Acc_16_bis:
                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");
                    break;

                case S_Gyr_16:

                    if (GYR_LSB)
                        Data_Writer.append("G_X [lsb]\tG_Y [lsb]\tG_Z [lsb]\t");
                    if (GYR_DRT)
                        Data_Writer.append("G_X [dps]\tG_Y [dps]\tG_Z [dps]\t");
                    if (GYR_INT)
                        Data_Writer.append("G_INT1\tG_INT2\t");
                    break;

                case M_A_M_12:

                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");

                    if (MGN_LSB)
                        Data_Writer.append("M_X [lsb]\tM_Y [lsb]\tM_Z [lsb]\t");
                    if (MGN_MFL)
                        Data_Writer.append("M_X [mG]\tM_Y [mG]\tM_Z [mG]\t");
                    if (MGN_HDG)
                        Data_Writer.append("Heading [deg]\t");

                    break;

                case M_A_M_16:

                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");

                    if (MGN_LSB)
                        Data_Writer.append("M_X [lsb]\tM_Y [lsb]\tM_Z [lsb]\t");
                    if (MGN_MFL)
                        Data_Writer.append("M_X [mG]\tM_Y [mG]\tM_Z [mG]\t");
                    if (MGN_HDG)
                        Data_Writer.append("Heading [deg]\t");

                    break;


                // For both magnetometer-only layouts, MGN_HDG titles a magnitude column, matching
                // what their decoders write under that flag.
                case MAG_16_7byte:

                    if (MGN_LSB)
                        Data_Writer.append("M_X [lsb]\tM_Y [lsb]\tM_Z [lsb]\t");
                    if (MGN_MFL)
                        Data_Writer.append("M_X [mG]\tM_Y [mG]\tM_Z [mG]\t");
                    if (MGN_HDG)
                        Data_Writer.append("Mag_Module [mG]\t");
                    if (MGN_INT)
                        Data_Writer.append("M_INT\t");

                    break;

                // No gyroscope interrupt title here, because M_AGM_12 rows carry no such column.
                case M_AGM_12:

                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");

                    if (MGN_LSB)
                        Data_Writer.append("M_X [lsb]\tM_Y [lsb]\tM_Z [lsb]\t");
                    if (MGN_MFL)
                        Data_Writer.append("M_X [mG]\tM_Y [mG]\tM_Z [mG]\t");
                    if (MGN_HDG)
                        Data_Writer.append("Heading [deg]\t");

                    if (GYR_LSB)
                        Data_Writer.append("G_X [lsb]\tG_Y [lsb]\tG_Z [lsb]\t");
                    if (GYR_DRT)
                        Data_Writer.append("G_X [dps]\tG_Y [dps]\tG_Z [dps]\t");
                    break;

                // The accelerometer titles come first and then all three gyroscope groups,
                // matching the M_A12_G16 row order.
                case M_A12_G16:

                    if (ACC_LSB)
                        Data_Writer.append("A_X [lsb]\tA_Y [lsb]\tA_Z [lsb]\t");
                    if (ACC_ACC)
                        Data_Writer.append("A_X [mg]\tA_Y [mg]\tA_Z [mg]\t");
                    if (ACC_ANG)
                        Data_Writer.append("A_X [deg]\tA_Y [deg]\tA_Z [deg]\t");
                    if (ACC_INT)
                        Data_Writer.append("A_INT1\tA_INT2\t");


                    if (GYR_LSB)
                        Data_Writer.append("G_X [lsb]\tG_Y [lsb]\tG_Z [lsb]\t");
                    if (GYR_DRT)
                        Data_Writer.append("G_X [dps]\tG_Y [dps]\tG_Z [dps]\t");
                    if (GYR_INT)
                        Data_Writer.append("G_INT1\tG_INT2\t");

                    break;

                case MAG_16:

                    if (MGN_LSB)
                        Data_Writer.append("M_X [lsb]\tM_Y [lsb]\tM_Z [lsb]\t");
                    if (MGN_MFL)
                        Data_Writer.append("M_X [mG]\tM_Y [mG]\tM_Z [mG]\t");
                    if (MGN_HDG)
                        Data_Writer.append("Mag_Module [mG]\t");

                    break;

            }

            // Ends the header with CRLF, the same terminator the data rows use.
            Data_Writer.append("\r\n");
        } catch (IOException e) {

        }
    }

    /**
     * Encoding type (define by the Demo_Kit)
     */

    public static final int S_Acc_12 = 0;          //Acc: (12 bit each axis) (0 to 255 range)
    /**
     * These values are compared with == and used as switch labels, so each must stay distinct.
     * MAG_16_7byte is 6 and M_A_M_16 is 7, which is not declaration order.
     */
    public static final int S_Gyr_16 = 1;          //Gyro: (16 bit each axis) (0 to 255 range)
    public static final int M_A_M_12 = 2;          //Acc (12 bit each axis) + Mag (16 bit each axis)
    public static final int MAG_16 = 3;            //Mag: (16 bit each axis) (0 to 255 range)
    public static final int M_AGM_12 = 4;          //Acc (12 bit each axis) + Gyro + Mag (16 bit each axis)
    public static final int M_A12_G16 = 5;       //Acceleration: 12 Bit data for each axis; Gyroscope: 16 Bit data for each axis, interrupt status flags
    public static final int M_A_M_16 = 7;          //Acc+Mag: (16 bit each axis) (0 to 255 range)
    public static final int MAG_16_7byte = 6;       //Mag: (16 bit each axis) + Int (0 to 255 range)
    public static final int S_Acc_16_bis = 8;          //Acc: (16 bit each axis) (0 to 255 range)

    /**
     * These flags are static, so they apply to every instance and to both header and rows.
     * Changing one while a file is open shifts later rows away from the header's columns.
     */
    public static boolean ACC_LSB = true;          // Accelerometer LSBs
    public static boolean ACC_ACC = true;          // Accelerometer Acceleration
    public static boolean ACC_ANG = true;          // Accelerometer Angles
    public static boolean ACC_INT = true;          // Accelerometer Interrupts
    public static boolean GYR_LSB = true;          // Gyroscope LSBs
    public static boolean GYR_DRT = true;          // Gyroscope angular rate
    public static boolean GYR_INT = true;          // Gyroscope Interrupts
    public static boolean MGN_LSB = true;          // Magnetometer LSBs
    public static boolean MGN_MFL = true;          // Magnetometer Magnetic Field
    public static boolean MGN_HDG = true;          // Magnetometer Heading
    public static boolean MGN_INT = true;          // Magnetometer Interrupts

    /**
     * Name of the selected demo kit
     */
    String Demo_Kit = "";

    /**
     * Encoding type used to parse the input data (see static final fields of this class)
     */
    int EncodingType = -1;

    /**
     * Dimension of encoded word
     */
    int Parola = 0;


    /**
     * Accelerometer Data for Output File
     */
    public String ACC_LSB_X = "";
    public String ACC_LSB_Y = "";
    public String ACC_LSB_Z = "";
    public String ACC_PHY_X = "";
    public String ACC_PHY_Y = "";
    public String ACC_PHY_Z = "";
    public String ACC_DEG_X = "";
    public String ACC_DEG_Y = "";
    public String ACC_DEG_Z = "";
    public String ACC_INT_1 = "";
    public String ACC_INT_2 = "";
    /**
     * Multiplier from counts to the acceleration written in the mg columns. The default of 1
     * leaves counts unchanged.
     */
    public double ACC_Sensitivity = 1;
    /**
     * When true, each accelerometer byte pair is read low byte first.
     */
    public boolean ACC_BLE = false;

    /**
     * Gyroscope Data for Output File
     */
    public String GYR_LSB_X = "";
    public String GYR_LSB_Y = "";
    public String GYR_LSB_Z = "";
    public String GYR_PHY_X = "";
    public String GYR_PHY_Y = "";
    public String GYR_PHY_Z = "";
    public String GYR_INT_1 = "";
    public String GYR_INT_2 = "";
    /**
     * Used as sensitivity times counts, divided by 1000, to give the rate written in the dps
     * columns.
     */
    public double GYR_Sensitivity = 1;
    /**
     * When true, each gyroscope byte pair is read low byte first; it is independent of ACC_BLE.
     */
    public boolean GYR_BLE = false;

    /**
     * Magnetometers Data for Output File
     */
    public String MAG_LSB_X = "";
    public String MAG_LSB_Y = "";
    public String MAG_LSB_Z = "";
    public String MAG_PHY_X = "";
    public String MAG_PHY_Y = "";
    public String MAG_PHY_Z = "";
    public String MAG_HEADING = "";
    public String MAG_MODULE = "";
    public String MAG_INT_1 = "";
    public String MAG_INT_2 = "";
    /**
     * Divisors in the counts-times-1000 field conversion, except in M_A_M_16 where they multiply
     * the counts. Z has its own value.
     */
    public double MAG_SensitivityXY = 1;
    public double MAG_SensitivityZ = 1;
    /**
     * Read only by MAG_16 and MAG_16_7byte; the combined layouts always read magnetometer pairs
     * high byte first.
     */
    public boolean MAG_BLE = false;

    /**
     * Pressure Data for Output File
     */
    public String PRS_LSB_X = "";
    public String PRS_LSB_Y = "";
    public String PRS_LSB_Z = "";
    public String PRS_PHY_X = "";
    public String PRS_PHY_Y = "";
    public String PRS_PHY_Z = "";
    public String PRS_INT_1 = "";
    public String PRS_INT_2 = "";
    public double PRS_Sensitivity = 1;
    public boolean PRS_BLE = false;

    /**
     * Relative Humidity Data for Output File
     */
    public String HUM_LSB_X = "";
    public String HUM_LSB_Y = "";
    public String HUM_LSB_Z = "";
    public String HUM_PHY_X = "";
    public String HUM_PHY_Y = "";
    public String HUM_PHY_Z = "";
    public String HUM_INT_1 = "";
    public String HUM_INT_2 = "";
    public double HUM_Sensitivity = 1;
    public boolean HUM_BLE = false;


    /**
     * True at start and after each closeLogFile, so the first start of each new file writes the
     * header.
     */
    boolean addHeaderEnabled = true;

    /**
     * Gate checked by every decoder before building a row. It is set by startSaving and cleared by
     * stopSaving, closeLogFile and any failed write.
     */
    boolean Saving = false;
    /**
     * True until startSaving opens a file, and true again after closeLogFile.
     */
    boolean OpenNewFile = true;
    /**
     * Null until a file is opened, and again after a successful close; every decoder checks it
     * before writing.
     */
    OutputStreamWriter Data_Writer;
    FileOutputStream fOut;

    /**
     * Declared volatile, so a write from one thread is seen by reads on another thread.
     */
    public volatile boolean decodingCompleted = true;

    /**
     * Degrees added to each raw heading before wrapping: -90, 0 or 90 depending on the kit.
     */
    private int Mag_Heading_offset = 0;

    /**
     * False selects the MEMSAlgLib entry points. It is read by setDemoKit, Get_eCompass_Heading
     * and Get_eCompass_CalibrationRating.
     */
    boolean use_Unico01_Lib = false;

    String LogFilePath = "";

    static {
        // Both libraries load when the class initialises. If either cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class cannot be used at all.
        System.loadLibrary("Unico01");
        System.loadLibrary("MEMSAlgLib_eCompass");
    }
}
