/*
 * Stand-in for the sensor demo board, a Bluetooth device that cannot be had here. It runs over
 * Robolectric's Bluetooth shadows: a paired device whose SPP socket it serves. It keeps 256
 * registers per sensor tag, all 00 at first, answers "*r" and "*w" with "R" + tag + address +
 * value, remembers every command it got and, while started ("*start" up to "*stop"), sends the
 * words its caller hands it framed as data packets. It makes no data of its own.
 */
package com.st.mems.bluemotionlogger;

import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

public class BoardStandIn {

    /** Every command the board got, each with its "\r\n". */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
    public final BluetoothDevice device;
    private final Map<String, int[]> registers = new HashMap<String, int[]>();
    private final OutputStream toApp;
    private volatile boolean started = false;

    /** Pairs the board under this name with the default adapter, which it turns on. */
    public BoardStandIn(String name) throws IOException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName(name);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        toApp = shadowOf(socket).getInputStreamFeeder();
        final InputStream fromApp = shadowOf(socket).getOutputStreamSink();
        Thread board = new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder command = new StringBuilder();
                    int c;
                    while ((c = fromApp.read()) >= 0) {
                        command.append((char) c);
                        if (c == '\n') {
                            answer(command.toString());
                            command.setLength(0);
                        }
                    }
                } catch (IOException e) {
                    // the app closed the connection
                }
            }
        };
        board.setDaemon(true);
        board.start();
    }

    private void answer(String command) throws IOException {
        if (command.startsWith("*r") || command.startsWith("*w")) {
            String tag = command.substring(2, 4);
            int address = Integer.parseInt(command.substring(4, 6), 16);
            if (!registers.containsKey(tag))
                registers.put(tag, new int[256]);
            if (command.startsWith("*w"))
                registers.get(tag)[address] = Integer.parseInt(command.substring(6, 8), 16);
            write(String.format("R%s%02X%02X\r\n", tag, address, registers.get(tag)[address]).getBytes());
        } else if (command.equals("*start\r\n")) {
            started = true;
        } else if (command.equals("*stop\r\n")) {
            started = false;
        }
        commands.add(command);
    }

    /** Sends one data packet holding this word (a byte each), if the board is started. */
    public void send(int... word) throws IOException {
        if (!started)
            return;
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        packet.write('s');
        packet.write('t');
        for (int b : word)
            packet.write(b);
        packet.write('\r');
        packet.write('\n');
        write(packet.toByteArray());
    }

    private synchronized void write(byte[] bytes) throws IOException {
        toApp.write(bytes);
        toApp.flush();
    }

    /** Ends the connection: the app's read of the socket ends. */
    public void close() throws IOException {
        toApp.close();
    }
}
