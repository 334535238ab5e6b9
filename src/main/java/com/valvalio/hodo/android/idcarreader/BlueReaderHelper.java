/*
 * Wraps the Bluetooth ID-card reader: it connects by MAC address, then reads a card using the
 * decoding server set beforehand and turns the card object into JSON with Jackson. Connection
 * outcome and read progress go to the supplied Handler as messages with fixed what codes. read
 * blocks and returns either the JSON or the reader's numeric status as text.
 */
package com.valvalio.hodo.android.idcarreader;

import android.content.Context;
import android.os.Handler;

import cn.com.senter.reader.BluetoothReader;

import java.io.IOException;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * 山东信通蓝牙身份证读卡器：连接读卡器、读卡，读到的卡转成 JSON（IdentityCardZ 的字段）返回。
 * 连接结果和读卡进度发给 ExpertOpenAccountActivity 的 handler。
 */
public class BlueReaderHelper {
	private Context context;
	private Handler handler;
	private BluetoothReader reader;
	private String serverAddress;
	private int serverPort;

	public BlueReaderHelper(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		reader = new BluetoothReader(context);
	}

	/** 身份证解码服务器地址 */
	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * 连接读卡器，结果以 112（成功）或 113（失败）通知，obj 为设备地址。
	 */
	public boolean openBlueConnect(String btMac) {
		boolean connected = reader.connect(btMac);
		handler.obtainMessage(connected ? 112 : 113, btMac).sendToTarget();
		return connected;
	}

	/**
	 * 读卡，会阻塞，在后台线程调用。成功返回卡片 JSON，失败返回读卡器的状态码（如 "-2"、"2"）。
	 */
	public String read() {
		handler.sendEmptyMessage(10000001);
		// The server settings are applied on every read, so setServerAddress and setServerPort
		// must be called before read; unset values are null and 0.
		reader.setServer(serverAddress, serverPort);
		int ret = reader.readCard();
		if (ret != BluetoothReader.READ_OK) {
			return String.valueOf(ret);
		}
		// Sent only on a successful read, with obj 100.
		handler.obtainMessage(20000002, 100).sendToTarget();
		try {
			return new ObjectMapper().writeValueAsString(reader.getCard());
		} catch (IOException e) {
			return null;
		}
	}
}
