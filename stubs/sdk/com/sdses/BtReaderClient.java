/*
 * Stand-in for the SDSES Bluetooth ID-card reader client, which can't be had here: there is no
 * reader device on this machine. Written from the app's calls in ExpertOpenAccount2Activity:
 * the constructor (Context), setCallBack, Start, connectBt, disconnectBt, the field bShellOk,
 * SearchCard, SelectCard, ReadCard, GetCardInfoBytes, the Get*(byte[]) field decoders and
 * GetPic(String, String).
 *
 * The reader holds the card that a test or the start placed on it with the static
 *     BtReaderClient.place(name, gender, nation, birthday, address, idNumber, issuer,
 *                          startDate, endDate, photo)
 * (photo = encoded image bytes, e.g. PNG, JPEG or BMP, or null) until remove() takes it away.
 *
 * Connection: connectBt(mac) succeeds (returns true) when a device address is given, and fails
 * (false) for null or blank. Each connect, and a disconnect of a live link, is reported to the
 * IClientCallBack on the main looper.
 *
 * Reading, as the caller detects it: SearchCard() and SelectCard() return false, and ReadCard()
 * returns globalEnum.GetIndentiyCardData_GetData_Failed, when the link is not up or no card is
 * placed. Otherwise ReadCard() returns GetDataSuccess and GetCardInfoBytes() gives the card's
 * bytes, which the Get*(byte[]) decoders turn back into its fields (UTF-8 text fields separated
 * by zero bytes, in the order of place's parameters). A decoder returns "" for a field the bytes
 * do not hold.
 *
 * Licence: the photo decoder's licence check stays in force. GetPic answers -5 (the decoder's
 * licence file is wrong; the caller shows 照片解码授权文件不正确) unless a test's own call to
 * setPhotoLicensedForTest(true) makes it valid; that stays in force until
 * setPhotoLicensedForTest(false). Neither the app nor the start may call it.
 *
 * With a valid licence, GetPic(wltPath, outPath) writes the photo of the last read card as the
 * file "zp.bmp" in the folder wltPath (creating the folder if needed) and returns 1; it returns -1
 * when that card has no photo (or no card was read) and 0 when the file cannot be written.
 * outPath is not used.
 */
package com.sdses;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BtReaderClient {

    private static final String CHARSET = "UTF-8";
    private static final int FIELD_COUNT = 9;

    /** The card on the reader, encoded as by GetCardInfoBytes, or null when none is placed. */
    private static byte[] placedCard;
    private static byte[] placedPhoto;

    private static volatile boolean photoLicensedForTest;

    /** Set by Start(). */
    public boolean bShellOk;

    private final Context context;
    private volatile IClientCallBack callBack;
    private volatile boolean connected;

    private volatile byte[] readCard;
    private volatile byte[] readPhoto;

    public BtReaderClient(Context context) {
        this.context = context;
    }

    /** For a test or the start: puts a card on the reader. */
    public static void place(String name, String gender, String nation, String birthday,
            String address, String idNumber, String issuer, String startDate, String endDate,
            byte[] photo) {
        String[] fields = {name, gender, nation, birthday, address, idNumber, issuer, startDate,
                endDate};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append('\0');
            }
            sb.append(fields[i] == null ? "" : fields[i]);
        }
        byte[] card;
        try {
            card = sb.toString().getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        synchronized (BtReaderClient.class) {
            placedCard = card;
            placedPhoto = photo;
        }
    }

    /** For a test or the start: takes the card off the reader. */
    public static synchronized void remove() {
        placedCard = null;
        placedPhoto = null;
    }

    private static synchronized byte[] placedCard() {
        return placedCard;
    }

    private static synchronized byte[] placedPhoto() {
        return placedPhoto;
    }

    /** For tests only: true makes the photo decoder's licence valid; false restores the wrong one. */
    public static void setPhotoLicensedForTest(boolean licensed) {
        photoLicensedForTest = licensed;
    }

    public void setCallBack(IClientCallBack callBack) {
        this.callBack = callBack;
    }

    public void Start() {
        bShellOk = true;
    }

    /** Opens the link to the reader at mac: true when an address is given. */
    public boolean connectBt(String mac) {
        connected = mac != null && mac.trim().length() > 0;
        report(connected);
        return connected;
    }

    public void disconnectBt() {
        if (connected) {
            connected = false;
            report(false);
        }
    }

    private void report(final boolean state) {
        final IClientCallBack cb = callBack;
        if (cb == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onBtState(state);
            }
        });
    }

    public boolean SearchCard() {
        return connected && placedCard() != null;
    }

    public boolean SelectCard() {
        return connected && placedCard() != null;
    }

    public globalEnum ReadCard() {
        byte[] card;
        byte[] photo;
        synchronized (BtReaderClient.class) {
            card = placedCard;
            photo = placedPhoto;
        }
        if (!connected || card == null) {
            return globalEnum.GetIndentiyCardData_GetData_Failed;
        }
        readCard = card.clone();
        readPhoto = photo == null ? null : photo.clone();
        return globalEnum.GetDataSuccess;
    }

    /** The bytes of the last read card, or null when none was read. */
    public byte[] GetCardInfoBytes() {
        byte[] card = readCard;
        return card == null ? null : card.clone();
    }

    private static String field(byte[] cardInfo, int index) throws UnsupportedEncodingException {
        if (cardInfo == null) {
            return "";
        }
        String[] fields = new String(cardInfo, CHARSET).split("\0", -1);
        return index < fields.length && index < FIELD_COUNT ? fields[index] : "";
    }

    public String GetName(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 0);
    }

    public String GetGender(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 1);
    }

    public String GetNational(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 2);
    }

    public String GetBirthday(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 3);
    }

    public String GetAddress(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 4);
    }

    public String GetIndentityCard(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 5);
    }

    public String GetIssued(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 6);
    }

    public String GetStartDate(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 7);
    }

    public String GetEndDate(byte[] cardInfo) throws UnsupportedEncodingException {
        return field(cardInfo, 8);
    }

    /** Writes the last read card's photo as wltPath/zp.bmp; see the top of this file. */
    public int GetPic(String wltPath, String outPath) {
        if (!photoLicensedForTest) {
            return -5;
        }
        byte[] photo = readPhoto;
        if (readCard == null || photo == null || photo.length == 0) {
            return -1;
        }
        File dir = new File(wltPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return 0;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, "zp.bmp"));
            out.write(photo);
            return 1;
        } catch (IOException e) {
            return 0;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }
}
