/*
 * Stand-in for the OTG/Bluetooth ID-card reader's API, which can't be had here: there is no
 * reader device on this machine. Written from the app's calls in ExpertOpenAccount1Activity:
 * the constructor (Context, ArrayList<String> server addresses), setpathflag(int), setmac(String),
 * BtReadCard(BluetoothAdapter), Name(), Address(), CardNo(), GetImage() and release().
 *
 * The reader holds the card that a test or the start placed on it with the static
 *     OTGReadCardAPI.place(name, address, cardNo, photo)
 * (photo = encoded image bytes, e.g. PNG or JPEG, or null) until remove() takes it away.
 *
 * BtReadCard answers with the codes the caller tests:
 *   90 = read; Name(), Address(), CardNo() and GetImage() then give the placed card,
 *    2 = no data received: no device address was set with setmac,
 *   41 = read failed: no card is placed.
 * The server list and path flag are kept but not used. Before a successful read, and after
 * release(), Name(), Address() and CardNo() return null and GetImage() an empty array.
 */
package com.otg.idcard;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.util.ArrayList;

public class OTGReadCardAPI {

    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_READ_FAILED = 41;
    public static final int RESULT_OK = 90;

    /** The card on the reader: {name, address, cardNo}, or null when none is placed. */
    private static String[] placedFields;
    private static byte[] placedPhoto;

    private final Context context;
    private final ArrayList<String> serverIps;
    private int pathFlag;
    private String mac;

    private String name;
    private String address;
    private String cardNo;
    private byte[] image = new byte[0];

    public OTGReadCardAPI(Context context, ArrayList<String> serverIps) {
        this.context = context;
        this.serverIps = serverIps;
    }

    /** For a test or the start: puts a card on the reader. */
    public static synchronized void place(String name, String address, String cardNo, byte[] photo) {
        placedFields = new String[] {name, address, cardNo};
        placedPhoto = photo;
    }

    /** For a test or the start: takes the card off the reader. */
    public static synchronized void remove() {
        placedFields = null;
        placedPhoto = null;
    }

    public void setpathflag(int flag) {
        this.pathFlag = flag;
    }

    public void setmac(String btMac) {
        this.mac = btMac;
    }

    /** Reads the placed card; see the codes at the top of this file. */
    public int BtReadCard(BluetoothAdapter adapter) {
        if (mac == null || mac.trim().length() == 0) {
            return RESULT_TIMEOUT;
        }
        String[] fields;
        byte[] photo;
        synchronized (OTGReadCardAPI.class) {
            fields = placedFields;
            photo = placedPhoto;
        }
        if (fields == null) {
            return RESULT_READ_FAILED;
        }
        name = fields[0];
        address = fields[1];
        cardNo = fields[2];
        image = photo == null ? new byte[0] : photo.clone();
        return RESULT_OK;
    }

    public String Name() {
        return name;
    }

    public String Address() {
        return address;
    }

    public String CardNo() {
        return cardNo;
    }

    /** The photo of the last read card, or an empty array when it had none. */
    public byte[] GetImage() {
        return image;
    }

    /** Clears the last read card. */
    public void release() {
        name = null;
        address = null;
        cardNo = null;
        image = new byte[0];
    }
}
