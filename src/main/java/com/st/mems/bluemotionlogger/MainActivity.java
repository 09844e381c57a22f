/*
 * Connects to a paired board over an RFCOMM socket, then keeps one background thread reading it;
 * the bytes are split into data packets and register replies, and each frame is handled on the
 * main thread through handler. Choosing a kit sends the kit's command, sets up sensorFeatures and
 * sensorData, and asks for every read/write register of the kit. The replies fill registers, and
 * applyRegisters derives sensitivities and byte orders from them. Start sends *start and swaps in
 * the tabbed layout. From then on packets refresh the Log data tab, replies re-sync the Options
 * spinners and the register list, and spinner choices write registers back through
 * read-modify-write patterns.
 */
package com.st.mems.bluemotionlogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Main screen: connects to the paired demo board over Bluetooth SPP, selects the demo kit on it
 * and, after Start, shows the Log data, Options and Registers tabs.
 */
public class MainActivity extends Activity {
    // Debugging
    private static final String TAG = "MainActivity";
    /**
     * Errors are logged only in debug builds; in other builds every caught failure in this class
     * passes silently.
     */
    private static final boolean D = BuildConfig.DEBUG;

    /**
     * Request code checked in onActivityResult to pick out the answer to the enable-Bluetooth
     * prompt.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * The standard Serial Port Profile service UUID, used to open the RFCOMM socket to the board.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Feature tables and the static availability flags; selectKit configures it, and the Options,
     * Registers and applyRegisters code read from it.
     */
    final SensorFeatures sensorFeatures = new SensorFeatures();
    /**
     * Decodes data packets and writes the log file; applyRegisters keeps its sensitivities and
     * byte-order flags in step with the known registers.
     */
    final SensorData sensorData = new SensorData();
    /** Register values known from the board's replies, by tag and address ("Ac20"). */
    final Map<String, Integer> registers = new HashMap<String, Integer>();

    /**
     * Carries work from the connection thread to the main thread, so registers, btSocket, btOut
     * and the views are only changed there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothAdapter btAdapter;
    /**
     * Set on the main thread once the connection succeeds; onDestroy sends *stop and closes it
     * only when it is set.
     */
    private BluetoothSocket btSocket;
    private OutputStream btOut;
    /**
     * False until Start; once true the content is the tabbed layout, so packet and reply handlers
     * refresh the tabs and the disconnect notice goes to the title.
     */
    private boolean tabsShown = false;
    /**
     * Empty until showTabs builds the spinners, so the loop in registerReply has nothing to
     * re-sync before then.
     */
    private Option[] options = new Option[0];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Without an adapter the activity ends; with Bluetooth off, the system is asked to enable
        // it and onActivityResult continues; otherwise the paired devices are listed.
        findViewById(R.id.BT_btConnection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter == null)
                    leave();
                else if (!btAdapter.isEnabled())
                    startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
                else
                    selectDevice();
            }
        });

        findViewById(R.id.BT_kitSelection).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists column 0 of each supported kit row, so the clicked index is the
                // row number that selectKit uses.
                String[] kits = new String[SensorFeatures.SupportedDemoKits.length];
                for (int i = 0; i < kits.length; i++)
                    kits[i] = SensorFeatures.SupportedDemoKits[i][0];
                new AlertDialog.Builder(MainActivity.this).setTitle(R.string.btn_kitSelection)
                        .setItems(kits, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectKit(which);
                            }
                        }).show();
            }
        });

        findViewById(R.id.BT_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The board is told to stream before the layout swap; showTabs then reads the
                // flags that selectKit left in SensorFeatures.
                send("*start\r\n");
                showTabs();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed enable goes on to device selection; a refusal ends the activity.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK)
                selectDevice();
            else
                leave();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The log file is closed before the socket is handled, so recorded data is closed even if
        // closing the connection fails.
        sensorData.closeLogFile();
        if (btSocket != null) {
            // Stop is sent while the socket is still open, since nothing can be sent after the
            // close below.
            send("*stop\r\n");
            try {
                // Closing the socket makes the blocked read in the connection thread fail, which
                // ends that thread.
                btSocket.close();
            } catch (IOException e) {
                if (D) Log.e(TAG, "close", e);
            }
        }
    }

    /**
     * Used both when no adapter exists and when enabling is refused; the activity finishes right
     * after the toast.
     */
    private void leave() {
        Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_LONG).show();
        finish();
    }

    private void selectDevice() {
        // Only bonded devices are offered and no discovery runs; the array keeps the dialog's
        // order, so the clicked index picks the device.
        final BluetoothDevice[] devices = btAdapter.getBondedDevices().toArray(new BluetoothDevice[0]);
        String[] names = new String[devices.length];
        for (int i = 0; i < devices.length; i++)
            names[i] = devices[i].getName();

        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.select_device);
        // With no paired device the dialog shows only a message and has no items, so nothing can
        // be connected from it.
        if (devices.length == 0)
            builder.setMessage(R.string.none_paired);
        else
            builder.setItems(names, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    connect(devices[which]);
                }
            });
        builder.show();
    }

    /**
     * Connects off the UI thread; the same thread then reads the board until the connection ends.
     */
    private void connect(final BluetoothDevice device) {
        setText(R.id.TV_btConnection, getString(R.string.title_connecting));
        new Thread() {
            @Override
            public void run() {
                try {
                    // Every call in this block can block, so it runs on this thread rather than on
                    // the main thread.
                    final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    // Discovery is cancelled first because an active scan slows the connect call.
                    btAdapter.cancelDiscovery();
                    socket.connect();
                    final OutputStream out = socket.getOutputStream();
                    // The socket and stream are stored on the main thread before reading starts,
                    // so send sees them, and the kit button is enabled only after a successful
                    // connect.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            btSocket = socket;
                            btOut = out;
                            setText(R.id.TV_btConnection, getString(R.string.title_connected_to, device.getName()));
                            findViewById(R.id.BT_kitSelection).setEnabled(true);
                        }
                    });
                    // Returns when the stream ends; an IOException from connect or from read skips
                    // to the same not-connected update below.
                    readBoard(socket.getInputStream());
                } catch (IOException e) {
                    if (D) Log.e(TAG, "connection", e);
                }
                // Runs after every end of the connection, a failed connect included.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // after Start, activity_main and its status view are gone: the title tells
                        if (tabsShown)
                            setTitle(R.string.title_not_connected);
                        else
                            setText(R.id.TV_btConnection, getString(R.string.title_not_connected));
                    }
                });
            }
        }.start();
    }

    /**
     * Splits what the board sends into data packets ('s', 't', the kit's word, "\r\n") and
     * register replies ('R', tag, address, value, "\r\n"), and hands each to the UI thread. A
     * frame split across reads is joined; bytes that start no frame are skipped.
     */
    void readBoard(InputStream in) throws IOException {
        // Reads up to 1024 bytes at a time; pending holds the unfinished frame carried over from
        // earlier reads.
        byte[] buffer = new byte[1024];
        byte[] pending = new byte[0];
        int read;
        // The loop ends when read returns -1 at end of stream, or 0; an IOException passes up to
        // connect.
        while ((read = in.read(buffer)) > 0) {
            // New bytes go after the leftover ones; for example, 5 leftover bytes plus 20 read
            // give a 25-byte pending.
            pending = Arrays.copyOf(pending, pending.length + read);
            System.arraycopy(buffer, 0, pending, pending.length - read, read);
            int start = 0;
            while (start < pending.length) {
                // The first byte sets the frame length: 9 for 'R' (R, six characters, CR LF) and
                // Parola + 4 for 's'. Any other byte gives 0 and is skipped.
                int size = pending[start] == 'R' ? 9 : pending[start] == 's' ? sensorData.Parola + 4 : 0;
                // An incomplete frame at the end stops the scan, and its bytes are kept for the
                // next read; for example, RAc20 and then 27 with CR LF are joined into one 9-byte
                // reply.
                if (size > 0 && start + size > pending.length)
                    break;
                // A data packet also needs 't' as its second byte, and every frame needs CR LF as
                // its last two bytes. On a mismatch only one byte is skipped, so a frame that
                // starts inside the rejected bytes can still be found.
                if (size > 0 && (pending[start] == 'R' || pending[start + 1] == 't')
                        && pending[start + size - 2] == '\r' && pending[start + size - 1] == '\n') {
                    // A separate copy, so the posted task does not depend on pending, which is
                    // replaced after the scan.
                    final byte[] frame = Arrays.copyOfRange(pending, start, start + size);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (frame[0] == 'R')
                                registerReply(new String(frame, 1, 6));
                            else
                                dataPacket(frame);
                        }
                    });
                    // Jumps past the whole frame, so bytes inside an accepted frame are never
                    // scanned again.
                    start += size;
                } else {
                    start++;
                }
            }
            // Keeps only the unscanned bytes; the array is empty when the whole buffer was used.
            pending = Arrays.copyOfRange(pending, start, pending.length);
        }
    }

    /**
     * Writes the command in the platform default charset and flushes it; a write failure is only
     * logged, and the command is lost.
     */
    void send(String command) {
        try {
            btOut.write(command.getBytes());
            btOut.flush();
        } catch (IOException e) {
            if (D) Log.e(TAG, "send " + command, e);
        }
    }

    /**
     * Sends column 1 of the kit's row, sets up sensorFeatures and sensorData for the name in
     * column 0, and enables Start.
     */
    void selectKit(int kit) {
        String name = SensorFeatures.SupportedDemoKits[kit][0];
        send(SensorFeatures.SupportedDemoKits[kit][1]);
        sensorFeatures.setDemoKit(name);
        sensorFeatures.setUsedSensors();
        sensorFeatures.setOpmodeUsed();
        sensorFeatures.setInterruptUsed();
        sensorData.setDemoKit(name);
        setText(R.id.TV_selectedKit, name);
        findViewById(R.id.BT_start).setEnabled(true);

        // Values from a previous kit are dropped before every read/write register is asked for
        // again. Each *r command names the tag from row 0 and the address from row 1, e.g. *rAc20,
        // and the 'R' replies refill the map.
        registers.clear();
        String[][] list = sensorFeatures.getRWregistersList();
        for (int i = 0; i < list[0].length; i++)
            send("*r" + list[0][i] + list[1][i] + "\r\n");
    }

    private void dataPacket(byte[] packet) {
        // Packets update sensorData even before Start; the decoded values are only shown once the
        // tabs exist.
        sensorData.Decode_InputData_SingleWord(packet);
        if (tabsShown)
            showLogData();
    }

    /** A reply "TtAAVV": register AA of the sensor tagged Tt now holds VV. */
    private void registerReply(String reply) {
        // For example, the reply Ac2027 gives tag Ac, address 20 and value 0x27 = 39, stored under
        // the key Ac20.
        String tag = reply.substring(0, 2);
        String address = reply.substring(2, 4);
        try {
            registers.put(tag + address, Integer.parseInt(reply.substring(4, 6), 16));
        } catch (NumberFormatException e) {
            // A value that isn't hex drops the reply, leaving registers and all views as they
            // were.
            return;
        }
        // Every reply recomputes the sensitivities and byte orders, since any register may take
        // part in an option table.
        applyRegisters();
        if (tabsShown) {
            // Each spinner is matched against the new values; showCurrent stores the tag before
            // selecting, so the reselection writes nothing back.
            for (Option option : options)
                option.showCurrent();
            showRegisters();
            // The value field follows a reply only for the sensor and address the user entered,
            // with the address compared case-insensitively, so a direct read shows its result
            // there.
            if (tag.equals(((Spinner) findViewById(R.id.SP_sensors)).getSelectedItem())
                    && address.equalsIgnoreCase(textOf(R.id.ET_reg_address)))
                setText(R.id.ET_reg_value, reply.substring(4, 6));
        }
    }

    /** Sensitivities and byte orders follow the current entries of the option tables. */
    private void applyRegisters() {
        // Row 0 of the current entry holds the sensitivity as text; when no entry matches,
        // sensorData keeps its previous value.
        String value = currentRow(sensorFeatures.ACC_getSENSITIVITYconfig(), "Ac", 1, 0);
        if (value != null)
            sensorData.ACC_Sensitivity = Double.parseDouble(value);
        value = currentRow(sensorFeatures.GYR_getSENSITIVITYconfig(), "Gy", 1, 0);
        if (value != null)
            sensorData.GYR_Sensitivity = Double.parseDouble(value);
        // rows 0 and 1 hold the XY and Z figures, the register and pattern follow at rows 2 and 3
        String[][] magnetometer = sensorFeatures.MAG_getSENSITIVITYconfig();
        // Register pairs start at row 2 here, because rows 0 and 1 hold the two sensitivities.
        int entry = currentEntry(magnetometer, "Ma", 2);
        if (entry >= 0) {
            sensorData.MAG_SensitivityXY = Double.parseDouble(magnetometer[0][entry]);
            sensorData.MAG_SensitivityZ = Double.parseDouble(magnetometer[1][entry]);
        }
        // Byte-order tables hold true or false as text in row 0; Boolean.parseBoolean reads any
        // other text as false.
        value = currentRow(sensorFeatures.ACC_getBLEconfig(), "Ac", 1, 0);
        if (value != null)
            sensorData.ACC_BLE = Boolean.parseBoolean(value);
        value = currentRow(sensorFeatures.GYR_getBLEconfig(), "Gy", 1, 0);
        if (value != null)
            sensorData.GYR_BLE = Boolean.parseBoolean(value);
        value = currentRow(sensorFeatures.MAG_getBLEconfig(), "Ma", 1, 0);
        if (value != null)
            sensorData.MAG_BLE = Boolean.parseBoolean(value);
    }

    /** Row 'row' of the table's current entry; null when none is current. */
    private String currentRow(String[][] table, String sensorTag, int firstPair, int row) {
        int entry = currentEntry(table, sensorTag, firstPair);
        return entry < 0 ? null : table[row][entry];
    }

    /**
     * The first entry of an option table whose (register, pattern) pairs, from row firstPair on,
     * all match the known register values; -1 when none does.
     */
    int currentEntry(String[][] table, String sensorTag, int firstPair) {
        // Options whose table is null, such as an op mode the kit doesn't use, never have a
        // current entry.
        if (table == null)
            return -1;
        // Entries are tried in column order and the first full match wins, so if two entries match
        // the same register values, the earlier one is shown.
        for (int i = 0; i < table[0].length; i++) {
            boolean current = true;
            // Pairs are taken two rows at a time from firstPair, and a trailing row with no
            // partner is ignored; a table with no pairs matches its first entry.
            for (int row = firstPair; row + 1 < table.length; row += 2) {
                // The key uses the tag the kit lists the register under, which can differ from
                // sensorTag.
                Integer known = registers.get(registerTag(sensorTag, table[row][i]) + table[row][i]);
                // An unknown register fails the match. A known one matches when the pattern leaves
                // it unchanged, that is, when every bit the pattern fixes already has that value:
                // 0x27 matches 0010xxxx.
                current &= known != null && applyPattern(table[row + 1][i], known) == known;
            }
            if (current)
                return i;
        }
        return -1;
    }

    /** The pattern's 8 characters, bit 7 first: '0' and '1' set that bit, 'x' keeps it. */
    static int applyPattern(String pattern, int value) {
        // The pattern needs at least 8 characters, and value bits above bit 7 pass through
        // unchanged; for example, xxxx1x0x applied to 0x00 sets bit 3, clears bit 1 and gives
        // 0x08.
        for (int bit = 0; bit < 8; bit++) {
            char c = pattern.charAt(7 - bit);
            if (c == '0')
                value &= ~(1 << bit);
            else if (c == '1')
                value |= 1 << bit;
        }
        return value;
    }

    /**
     * The tag under which the kit lists a register of the sensor: its own where the kit lists
     * the address under it, else the one the kit lists it under (LSM303D keeps the magnetometer's
     * settings among the accelerometer's registers).
     */
    private String registerTag(String sensorTag, String address) {
        String[][] list = sensorFeatures.getRWregistersList();
        String tag = sensorTag;
        // The whole list is scanned. A listing under sensorTag returns at once; otherwise the last
        // other tag that lists the address wins, and an address no tag lists keeps sensorTag. For
        // example, Ma with address 24, listed only as Ac24, gives Ac.
        for (int i = 0; i < list[1].length; i++) {
            if (list[1][i].equals(address)) {
                if (list[0][i].equals(sensorTag))
                    return sensorTag;
                tag = list[0][i];
            }
        }
        return tag;
    }

    /**
     * Read-modify-write from the last known value, or from 0 when the value is unknown; for
     * example, a known 0x27 with pattern 1xxxxxxx sends *wAc20A7. registers changes only when the
     * board's 'R' reply comes back.
     */
    private void writeRegister(String sensorTag, String address, String pattern) {
        String tag = registerTag(sensorTag, address);
        Integer known = registers.get(tag + address);
        int value = applyPattern(pattern, known == null ? 0 : known);
        send("*w" + tag + address + String.format("%02X", value) + "\r\n");
    }

    private void showTabs() {
        // After this the earlier layout's views are gone, so only views of the tabbed layout can
        // be found.
        setContentView(R.layout.multitabs_layout);
        tabsShown = true;
        TabHost tabs = (TabHost) findViewById(R.id.tabhost);
        tabs.setup();
        tabs.addTab(tabs.newTabSpec("logdata").setIndicator("Log data").setContent(R.id.logdataLayout));
        tabs.addTab(tabs.newTabSpec("options").setIndicator("Options").setContent(R.id.optionsLayout));
        tabs.addTab(tabs.newTabSpec("registers").setIndicator("Registers").setContent(R.id.registersLayout));

        // Log data
        show(SensorFeatures.ACCavailable, R.id.ACClogdataLayout);
        show(SensorFeatures.GYRavailable, R.id.GYRlogdataLayout);
        show(SensorFeatures.MAGavailable, R.id.MAGlogdataLayout);
        show(SensorFeatures.ACCint1Used, R.id.TV_ACCint1_title, R.id.TV_ACCint1_data);
        show(SensorFeatures.ACCint2Used, R.id.TV_ACCint2_title, R.id.TV_ACCint2_data);
        show(SensorFeatures.GYRint1Used, R.id.TV_GYRint1_title, R.id.TV_GYRint1_data);
        show(SensorFeatures.GYRint2Used, R.id.TV_GYRint2_title, R.id.TV_GYRint2_data);
        show(SensorFeatures.MAGint1Used, R.id.TV_MAGint1_title, R.id.TV_MAGint1_data);
        show(SensorFeatures.MAGint2Used, R.id.TV_MAGint2_title, R.id.TV_MAGint2_data);
        // Kits that use the field module hide the calibration title and relabel the heading slot,
        // matching the value showLogData puts there.
        show(!SensorFeatures.MAGmoduleUsed, R.id.TV_MAGcalib_title);
        if (SensorFeatures.MAGmoduleUsed)
            setText(R.id.TV_MAGheading_title, getString(R.string.module_title));

        findViewById(R.id.BT_startLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs go to the app's external files directory; the toast with the file path
                // appears only when startSaving reports success.
                if (sensorData.startSaving(getExternalFilesDir(null).getPath() + "/"))
                    Toast.makeText(MainActivity.this, sensorData.getLogFilePath(), Toast.LENGTH_LONG).show();
            }
        });
        findViewById(R.id.BT_stopLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sensorData.stopSaving();
            }
        });
        findViewById(R.id.BT_saveLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sensorData.closeLogFile();
            }
        });
        findViewById(R.id.BT_configLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                configLog();
            }
        });

        // Options
        show(SensorFeatures.ACCavailable, R.id.ACCoptionsLayout);
        show(SensorFeatures.GYRavailable, R.id.GYRoptionsLayout);
        show(SensorFeatures.MAGavailable, R.id.MAGoptionsLayout);
        // An op-mode option gets no table when the kit doesn't use op mode, which hides its
        // spinner and label; each constructor also matches its spinner to the registers already
        // known.
        options = new Option[] {
                new Option("Ac", R.id.SP_ACCopMode, R.id.TV_ACCopMode, SensorFeatures.ACCopmodeUsed ? sensorFeatures.ACC_getOPMODEconfig() : null),
                new Option("Ac", R.id.SP_ACCfullScale, R.id.TV_ACCfullScale, sensorFeatures.ACC_getFSconfig()),
                new Option("Ac", R.id.SP_ACCodr, R.id.TV_ACCodr, sensorFeatures.ACC_getODRconfig()),
                new Option("Gy", R.id.SP_GYRopMode, R.id.TV_GYRopMode, SensorFeatures.GYRopmodeUsed ? sensorFeatures.GYR_getOPMODEconfig() : null),
                new Option("Gy", R.id.SP_GYRfullScale, R.id.TV_GYRfullScale, sensorFeatures.GYR_getFSconfig()),
                new Option("Gy", R.id.SP_GYRodr, R.id.TV_GYRodr, sensorFeatures.GYR_getODRconfig()),
                new Option("Ma", R.id.SP_MAGopMode, R.id.TV_MAGopMode, SensorFeatures.MAGopmodeUsed ? sensorFeatures.MAG_getOPMODEconfig() : null),
                new Option("Ma", R.id.SP_MAGfullScale, R.id.TV_MAGfullScale, sensorFeatures.MAG_getFSconfig()),
                new Option("Ma", R.id.SP_MAGodr, R.id.TV_MAGodr, sensorFeatures.MAG_getODRconfig()) };

        // Registers
        String[] tags = new LinkedHashSet<String>(Arrays.asList(sensorFeatures.getRWregistersList()[0])).toArray(new String[0]);
        ((Spinner) findViewById(R.id.SP_sensors)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, tags));
        // Shows whatever register replies arrived before Start.
        showRegisters();
        findViewById(R.id.BT_direct_readR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A read sends only the address; the reply then fills the value field through
                // registerReply.
                directCommand("*r", textOf(R.id.ET_reg_address));
            }
        });
        findViewById(R.id.BT_direct_writeR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directCommand("*w", textOf(R.id.ET_reg_address), textOf(R.id.ET_reg_value));
            }
        });
    }

    private void showLogData() {
        // views and values are parallel arrays of 28 entries: each position pairs a text view with
        // its decoded string, so both must keep the same order.
        int[] views = { R.id.TV_ACClsb_X, R.id.TV_ACClsb_Y, R.id.TV_ACClsb_Z, R.id.TV_ACCphy_X, R.id.TV_ACCphy_Y, R.id.TV_ACCphy_Z,
                R.id.TV_ACCdeg_X, R.id.TV_ACCdeg_Y, R.id.TV_ACCdeg_Z, R.id.TV_ACCint1_data, R.id.TV_ACCint2_data,
                R.id.TV_GYRlsb_X, R.id.TV_GYRlsb_Y, R.id.TV_GYRlsb_Z, R.id.TV_GYRphy_X, R.id.TV_GYRphy_Y, R.id.TV_GYRphy_Z,
                R.id.TV_GYRint1_data, R.id.TV_GYRint2_data,
                R.id.TV_MAGlsb_X, R.id.TV_MAGlsb_Y, R.id.TV_MAGlsb_Z, R.id.TV_MAGphy_X, R.id.TV_MAGphy_Y, R.id.TV_MAGphy_Z,
                R.id.TV_MAGheading_data, R.id.TV_MAGint1_data, R.id.TV_MAGint2_data };
        SensorData d = sensorData;
        String[] values = { d.ACC_LSB_X, d.ACC_LSB_Y, d.ACC_LSB_Z, d.ACC_PHY_X, d.ACC_PHY_Y, d.ACC_PHY_Z,
                d.ACC_DEG_X, d.ACC_DEG_Y, d.ACC_DEG_Z, d.ACC_INT_1, d.ACC_INT_2,
                d.GYR_LSB_X, d.GYR_LSB_Y, d.GYR_LSB_Z, d.GYR_PHY_X, d.GYR_PHY_Y, d.GYR_PHY_Z, d.GYR_INT_1, d.GYR_INT_2,
                d.MAG_LSB_X, d.MAG_LSB_Y, d.MAG_LSB_Z, d.MAG_PHY_X, d.MAG_PHY_Y, d.MAG_PHY_Z,
                SensorFeatures.MAGmoduleUsed ? d.MAG_MODULE : d.MAG_HEADING, d.MAG_INT_1, d.MAG_INT_2 };
        for (int i = 0; i < views.length; i++)
            setText(views[i], values[i]);
        // The calibration rating is refreshed only when a magnetometer is present and the heading
        // slot shows the heading rather than the module.
        if (SensorFeatures.MAGavailable && !SensorFeatures.MAGmoduleUsed)
            setText(R.id.TV_MAGcalib_title, getString(R.string.calib_title, d.Get_eCompass_CalibrationRating()));
    }

    private void configLog() {
        // columns, checked and the assignments under OK share one index order; they must change
        // together.
        final String[] columns = { "ACC_LSB", "ACC_ACC", "ACC_ANG", "ACC_INT", "GYR_LSB", "GYR_DRT", "GYR_INT",
                "MGN_LSB", "MGN_MFL", "MGN_HDG", "MGN_INT" };
        // Starts from the static flags, and clicks change only this local copy, so closing the
        // dialog without OK leaves the logging setup as it was.
        final boolean[] checked = { SensorData.ACC_LSB, SensorData.ACC_ACC, SensorData.ACC_ANG, SensorData.ACC_INT,
                SensorData.GYR_LSB, SensorData.GYR_DRT, SensorData.GYR_INT,
                SensorData.MGN_LSB, SensorData.MGN_MFL, SensorData.MGN_HDG, SensorData.MGN_INT };
        new AlertDialog.Builder(this).setTitle(R.string.conf_log_data)
                .setMultiChoiceItems(columns, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorData.ACC_LSB = checked[0];
                        SensorData.ACC_ACC = checked[1];
                        SensorData.ACC_ANG = checked[2];
                        SensorData.ACC_INT = checked[3];
                        SensorData.GYR_LSB = checked[4];
                        SensorData.GYR_DRT = checked[5];
                        SensorData.GYR_INT = checked[6];
                        SensorData.MGN_LSB = checked[7];
                        SensorData.MGN_MFL = checked[8];
                        SensorData.MGN_HDG = checked[9];
                        SensorData.MGN_INT = checked[10];
                    }
                }).show();
    }

    /**
     * Rebuilt on every call: one row per listed register, shown as tag, address and two hex
     * digits, or -- while no reply has arrived. The key is the tag and address exactly as listed.
     */
    private void showRegisters() {
        LinearLayout list = (LinearLayout) findViewById(R.id.registersLayoutList);
        list.removeAllViews();
        String[][] kitRegisters = sensorFeatures.getRWregistersList();
        for (int i = 0; i < kitRegisters[0].length; i++) {
            Integer value = registers.get(kitRegisters[0][i] + kitRegisters[1][i]);
            TextView row = new TextView(this);
            row.setText(kitRegisters[0][i] + " " + kitRegisters[1][i] + ": " + (value == null ? "--" : String.format("%02X", value)));
            list.addView(row);
        }
    }

    /** Sends "*r" or "*w" for the sensor chosen in SP_sensors, once every field is two hex digits. */
    private void directCommand(String command, String... fields) {
        // Fields are checked in order, and the first invalid one stops with a toast and sends
        // nothing; with Ac selected, address 2a and value 5 is refused, while address 2a and value
        // 05 sends *wAc2A05.
        String registerAndValue = "";
        for (String field : fields) {
            if (!field.matches("[0-9A-Fa-f]{2}")) {
                Toast.makeText(this, R.string.not_valid_hex, Toast.LENGTH_SHORT).show();
                return;
            }
            registerAndValue += field.toUpperCase();
        }
        send(command + ((Spinner) findViewById(R.id.SP_sensors)).getSelectedItem() + registerAndValue + "\r\n");
    }

    private void show(boolean shown, int... views) {
        for (int view : views)
            findViewById(view).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void setText(int view, String text) {
        ((TextView) findViewById(view)).setText(text);
    }

    private String textOf(int view) {
        return ((TextView) findViewById(view)).getText().toString();
    }

    /**
     * One spinner of the Options tab, listing row 0 of its table and showing the current entry.
     * Choosing another entry writes its register(s); showing the current one writes nothing.
     */
    private class Option implements AdapterView.OnItemSelectedListener {
        /**
         * Tag of the sensor whose registers the table's pairs refer to; it is passed to
         * currentEntry and writeRegister.
         */
        final String sensorTag;
        final Spinner spinner;
        /**
         * Row 0 holds the labels, and from row 1 on each entry has its (register, pattern) pairs;
         * null hides the option.
         */
        final String[][] table;

        Option(String sensorTag, int spinnerId, int labelId, String[][] table) {
            this.sensorTag = sensorTag;
            this.spinner = (Spinner) findViewById(spinnerId);
            this.table = table;
            // With no table, the spinner and label are hidden and no listener is set, so this
            // option never writes.
            show(table != null, spinnerId, labelId);
            if (table != null) {
                spinner.setAdapter(new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_spinner_item, table[0]));
                spinner.setOnItemSelectedListener(this);
            }
            showCurrent();
        }

        /**
         * The spinner's tag holds the position that needs no write. It is stored before
         * setSelection, so the callback that selection causes sees the same position and returns;
         * with no match, the tag takes the current position and the spinner stays put.
         */
        void showCurrent() {
            int entry = currentEntry(table, sensorTag, 1);
            spinner.setTag(entry >= 0 ? entry : spinner.getSelectedItemPosition());
            if (entry >= 0)
                spinner.setSelection(entry);
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Ignores callbacks for the position stored in the tag, such as those caused by
            // showCurrent.
            if (position == (Integer) spinner.getTag())
                return;
            spinner.setTag(position);
            // Writes every (register, pattern) pair of the chosen entry in table order; the values
            // come back as replies and re-sync all options.
            for (int row = 1; row + 1 < table.length; row += 2)
                writeRegister(sensorTag, table[row][position], table[row + 1][position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
