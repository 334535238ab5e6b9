/*
 * Lists nearby and already paired Bluetooth devices and, when one is tapped, forwards its name and
 * address to ExpertOpenAccount2Activity together with the account data this screen received.
 * Tapping the scan button clears the list, adds the bonded devices and starts discovery. The
 * receiver registered in onCreate then appends each named device found and switches the button
 * label while a scan runs. lstDevices is the shared backing list of adtDevices, so every change to
 * it is followed by notifyDataSetChanged to refresh the ListView.
 */
package com.valvalio.hodo.android.client.ui.handle.open;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class FindBlutoothDevicesActivity extends BaseActivity{
	BluetoothAdapter btAdapt;
	ArrayAdapter<String> adtDevices;
	/**
	 * Each entry has the form "name|address"; onItemClick splits on the bar, taking the name from
	 * index 0 and the address from index 1.
	 */
	List<String> lstDevices = new ArrayList<String>();
	/**扫描设备按钮*/
	private Button find_device;
	/**蓝牙设备列表*/
	private ListView lv_devices;
	/**label前面的返回按钮*/
	private Button find_device_back;
	public static String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB"; 
	public static BluetoothSocket btSocket;
	/**
	 * Copied from the launching Intent's extras in onCreate and handed on unchanged to the next
	 * screen.
	 */
	String RegionId,RegionName;
	String iccidStr,phoneNum,prepayFee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_bulutooth_devices);
	    /*蓝牙处理*/
		find_device=(Button)findViewById(R.id.find_device);
		find_device.setOnClickListener(new ClickEvent());
		lv_devices = (ListView)findViewById(R.id.lv_devices);
		lv_devices.setOnItemClickListener(new ItemClickEvent());
		
		((CommonTitleView) findViewById(R.id.title)).setTitle("选择蓝牙设备");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(new ClickEvent());
		// The launching Intent must carry extras: getExtras returns null when there are none, and
		// these calls would then throw a NullPointerException.
		RegionId = this.getIntent().getExtras().getString("RegionId");
		RegionName = this.getIntent().getExtras().getString("RegionName");
		iccidStr = this.getIntent().getExtras().getString("iccid");
		phoneNum = this.getIntent().getExtras().getString("phoneNum");
		prepayFee = this.getIntent().getExtras().getString("prepayFee");
		  System.out.println("========Package界面带过来的数据"
	    			+"RegionId="+RegionId
	    			+",RegionName"+RegionName
	    			+",iccidStr"+iccidStr
	    			+",phoneNum"+phoneNum
	    			+",prepayFee"+prepayFee
	    			);
		/*设置一个ArrayAdapter连接数据源*/
		adtDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lstDevices);
		/*为ListView设置Adapter*/
		lv_devices.setAdapter(adtDevices);
		
		/*初始化BluetoothAdapter*/
		btAdapt = BluetoothAdapter.getDefaultAdapter();
		/* 如果为null则是设备没有蓝牙适配器 */
		if (btAdapt == null) {
			Toast.makeText(FindBlutoothDevicesActivity.this, "您的机器上没有发现蓝牙适配器，本程序将不能运行!", 1000).show();
			// finish does not end onCreate, so the receiver below is still registered in this case
			// and onDestroy still has a matching registration to remove.
			finish();
		}
		
		/*取得欲搜索的Filter及注册Receiver*/
		IntentFilter  intent = new IntentFilter();
		intent.addAction(BluetoothDevice.ACTION_FOUND);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(searchDevices, intent);
	}

	@Override
	protected void onDestroy() {
		// Registered in onCreate, so the receiver goes with the screen.
		unregisterReceiver(searchDevices);
		super.onDestroy();
	}
	/*定义BroadcaseReceiver*/
	private BroadcastReceiver searchDevices = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// One receiver handles all three actions in the filter: found devices extend the list,
			// and start and finish only change the scan button's text and colour.
			if (action.equals(BluetoothDevice.ACTION_FOUND))/* 当搜索蓝牙设备时的动作 */
			{
				/*从Intent中获得已经被探测到的蓝牙设备*/
				BluetoothDevice btDev = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); 
                // Devices that report no name are logged and left out of the list.
                if(btDev.getName()==null){//避免有些机器蓝牙无名字导致空指针。
                	Log.w("ComShell","In BroadcastReceiver device.getName() is null");
                }else
                {
					/* 得到蓝牙设备名称及MAC地址 */
					String deviceInfo = btDev.getName() + "|" + btDev.getAddress();
					// Duplicates are matched by the whole "name|address" string. Because the scan
					// adds paired devices first, a paired device that discovery finds again is not
					// listed twice.
					if (lstDevices.indexOf(deviceInfo) == -1)/* 防止重复添加 */
						lstDevices.add(deviceInfo); /* 获取设备名称和mac地址 */
					adtDevices.notifyDataSetChanged();/* 更新Adapter */
				}
			}
			else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)){
				find_device.setText("正在扫描");
				find_device.setTextColor(Color.RED);
			}
			else if(action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)){
				find_device.setText("扫描设备");
				find_device.setTextColor(Color.BLACK);
				Toast.makeText(FindBlutoothDevicesActivity.this, "扫描完成，点击列表中的设备来尝试连接", 3000).show();
			}
		}
	};
	class ItemClickEvent implements android.widget.AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The adapter must be fully on; in any other state, including turning on, the tap only
			// shows a toast.
			if(btAdapt.getState() != BluetoothAdapter.STATE_ON)
			{
				Toast.makeText(FindBlutoothDevicesActivity.this, "请开启蓝牙", 1000).show();
				return;
			}
			// The running scan is stopped before the next screen starts, so discovery does not
			// keep running behind it.
			if(btAdapt.isDiscovering())
				btAdapt.cancelDiscovery();
			String mxDevText = lstDevices.get(position);
			if(mxDevText == null | mxDevText.equals("")) 
				return;
			// String.split takes a regular expression, so the bar has to be escaped; for example
			// "Printer|00:11:22:33:44:55" gives ["Printer", "00:11:22:33:44:55"].
			String []addr = mxDevText.split("\\|");
			String deviceAddr = addr[1];
                 
			Log.w("BlueToothTool", addr[1]);
				try {
					 Intent intent =new Intent();
			 		
			 		intent.setClass(FindBlutoothDevicesActivity.this, ExpertOpenAccount2Activity.class);
			 		intent.putExtra("phoneNum", phoneNum);
			 		intent.putExtra("iccid", iccidStr);
			 		intent.putExtra("prepayFee", prepayFee);
			 		intent.putExtra("RegionId", RegionId);
			 		intent.putExtra("RegionName", RegionName);
			 		intent.putExtra("NAME", addr[0]);
					intent.putExtra("MAC", addr[1]);
			 		startActivity(intent);
				} 
				catch (Exception e)
				{
					Log.w("BlueToothTool", "Error connected to: " + deviceAddr);
					e.printStackTrace();
				}
		}
	}
	/**
	 * Appends every bonded device with no duplicate check, so callers clear lstDevices first. A
	 * bonded device with no name is listed as "null|address" because string concatenation prints
	 * null.
	 */
	private void addPairedDevice()
	{
		Set<BluetoothDevice> pareDevices = btAdapt.getBondedDevices();
		if(pareDevices.size()>0)
		{
			for(BluetoothDevice pareDevice : pareDevices)
			{
				String dText = pareDevice.getName() + "|" + pareDevice.getAddress();
				lstDevices.add(dText); /* 获取设备名称和mac地址 */
				adtDevices.notifyDataSetChanged();/* 更新Adapter */
			}
		}else
			return; /* 没有已配对的设备 */
	}
	

/**
 * Serves both the title bar's back area, which closes the screen, and the scan button.
 */
class ClickEvent implements View.OnClickListener{
public void onClick(View v) {
	switch(v.getId())
	 {
	 case R.id.title_left_linear:
		 finish();
		  break;
	case R.id.find_device:
		if(v == find_device)
		{
			if(btAdapt.getState() != BluetoothAdapter.STATE_ON)
				Toast.makeText(FindBlutoothDevicesActivity.this, "请先开启蓝牙", 1000).show();
			else
			{
				// Taps during a running scan do nothing, so the list is not cleared halfway
				// through a scan.
				if(!btAdapt.isDiscovering())/* 当前设备未处于搜索状态 */
				{
					// The order matters: clearing, then adding paired devices, then starting
					// discovery lets the receiver's duplicate check skip paired devices that are
					// found again.
					lstDevices.clear();/* 清空Adapter */
					addPairedDevice();/* 添加配对信息 */
					btAdapt.startDiscovery();/* 寻找蓝牙设备，android会将查找到的设备以广播形式发出去 */
				}
			}
		}
		break;
	}
}
	}
}
