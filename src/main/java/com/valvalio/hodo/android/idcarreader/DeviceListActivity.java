/*
 * Lets the user pick a Bluetooth device. Bonded devices are listed at once, a scan adds newly
 * found ones through a broadcast receiver, and tapping a row returns its address. Each row is the
 * device name, a newline and the address, and the address is taken back from the end of that text.
 * The receiver is registered in onCreate and unregistered in onDestroy, and discovery is cancelled
 * both on a pick and on destroy.
 */
package com.valvalio.hodo.android.idcarreader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

/**
 * 选择蓝牙读卡器：列出已配对和扫描到的设备（"名称\n地址"），点一项以 RESULT_OK 返回，
 * 设备地址放在 EXTRA_DEVICE_ADDRESS。山东信通和南京亿数两种读卡器共用。
 */
public class DeviceListActivity extends BaseActivity implements View.OnClickListener {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";

	private BluetoothAdapter mBtAdapter;
	private ArrayAdapter<String> devicesAdapter;
	private Button scan_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);
		((CommonTitleView) findViewById(R.id.title)).setTitle("选择蓝牙设备");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		// 没选设备就返回时，调用方收到 RESULT_CANCELED
		setResult(RESULT_CANCELED);

		scan_btn = (Button) findViewById(R.id.scan_btn);
		scan_btn.setOnClickListener(this);
		devicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView devices = (ListView) findViewById(R.id.devices);
		devices.setAdapter(devicesAdapter);
		devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mBtAdapter.cancelDiscovery();
				// 每项末尾 17 个字符是 MAC 地址
				String info = devicesAdapter.getItem(position);
				Intent intent = new Intent();
				// A Bluetooth address is six colon-separated hex pairs, 17 characters, so the tail
				// holds the address even when the name contains newlines or is null, which
				// concatenates as "null".
				intent.putExtra(EXTRA_DEVICE_ADDRESS, info.substring(info.length() - 17));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// The receiver is registered before mBtAdapter is assigned; it only uses devicesAdapter
		// and scan_btn, which are already set up above.
		registerReceiver(mReceiver, filter);

		mBtAdapter = BluetoothAdapter.getDefaultAdapter();
		for (BluetoothDevice device : mBtAdapter.getBondedDevices()) {
			// Bonded rows use the same "name\naddress" text, so a scan that finds one of them
			// matches it and skips it.
			devicesAdapter.add(device.getName() + "\n" + device.getAddress());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops a scan started here from running on after the screen closes.
		mBtAdapter.cancelDiscovery();
		unregisterReceiver(mReceiver);
	}

	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				String info = device.getName() + "\n" + device.getAddress();
				// Duplicates are found by exact text; if the name reported during the scan
				// differs, the same device appears twice.
				if (devicesAdapter.getPosition(info) < 0) {
					devicesAdapter.add(info);
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// Only restores the label; the list keeps every device found.
				scan_btn.setText("扫描设备");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.scan_btn:
			scan_btn.setText("正在扫描...");
			// A running scan is cancelled first, so tapping again mid-scan starts discovery over.
			if (mBtAdapter.isDiscovering()) {
				mBtAdapter.cancelDiscovery();
			}
			mBtAdapter.startDiscovery();
			break;
		default:
			break;
		}
	}
}
