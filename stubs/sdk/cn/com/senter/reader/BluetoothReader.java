/*
 * Stand-in for the Senter Bluetooth ID-card reader device, which can't be had here: there is no
 * reader on this machine. The app's own idcarreader.BlueReaderHelper drives it: the constructor
 * (Context), setServer(host, port), connect(mac), disconnect(), readCard() and getCard().
 *
 * The reader holds the card that a test or the start placed on it with the static
 *     BluetoothReader.place(name, cardNo, address, photo)
 * (photo = encoded image bytes, e.g. PNG or JPEG, or null) until remove() takes it away.
 *
 * connect(mac) succeeds (true) when a device address is given, and fails (false) for null or
 * blank. readCard() answers with the reader's status codes:
 *    0 = read; getCard() then gives the placed card,
 *   -2 = read failed: not connected,
 *    2 = read failed: no card is placed.
 * The decode server (setServer) is kept but not used. getCard() is null before a successful read.
 */
package cn.com.senter.reader;

import android.content.Context;

import cn.com.senter.model.IdentityCardZ;

public class BluetoothReader {

    public static final int READ_OK = 0;
    public static final int NOT_CONNECTED = -2;
    public static final int NO_CARD = 2;

    /** The card on the reader, or null when none is placed. */
    private static IdentityCardZ placed;

    private final Context context;
    private String host;
    private int port;
    private volatile boolean connected;
    private volatile IdentityCardZ card;

    public BluetoothReader(Context context) {
        this.context = context;
    }

    /** For a test or the start: puts a card on the reader. */
    public static synchronized void place(String name, String cardNo, String address, byte[] photo) {
        IdentityCardZ c = new IdentityCardZ();
        c.name = name;
        c.cardNo = cardNo;
        c.address = address;
        c.avatar = photo;
        placed = c;
    }

    /** For a test or the start: takes the card off the reader. */
    public static synchronized void remove() {
        placed = null;
    }

    private static synchronized IdentityCardZ placed() {
        return placed;
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean connect(String mac) {
        connected = mac != null && mac.trim().length() > 0;
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    /** Reads the placed card; see the codes at the top of this file. */
    public int readCard() {
        if (!connected) {
            return NOT_CONNECTED;
        }
        IdentityCardZ c = placed();
        if (c == null) {
            return NO_CARD;
        }
        card = c;
        return READ_OK;
    }

    /** The last card read, or null. */
    public IdentityCardZ getCard() {
        return card;
    }
}
