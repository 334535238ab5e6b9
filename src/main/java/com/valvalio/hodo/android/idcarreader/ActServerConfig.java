/*
 * Screen for editing the decoding server address and port. It shows the values last saved under
 * two shared-preference keys. On confirm it validates both, saves them under the same keys and
 * returns result code 100 with extras. The back button finishes without setting a result, so the
 * caller gets RESULT_CANCELED.
 */
package com.valvalio.hodo.android.idcarreader;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.senter.helper.ShareReferenceSaver;

import com.valvalio.hodo.android.R;
import com.valvalio.hodo.android.client.base.BaseActivity;
import com.valvalio.hodo.android.widget.CommonTitleView;

/**
 * 山东信通读卡器的解码服务器设置：保存地址和端口，并以结果码 100 返回（extra "address"、"port"）。
 */
public class ActServerConfig extends BaseActivity implements View.OnClickListener {
	/**
	 * Changing either key means values saved earlier are no longer found.
	 */
	private static final String SERVER_KEY1 = "CN.COM.SENTER.SERVER_KEY1";
	private static final String PORT_KEY1 = "CN.COM.SENTER.PORT_KEY1";
	private EditText server_address;
	private EditText server_port;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_server_config);
		((CommonTitleView) findViewById(R.id.title)).setTitle("服务器设置");
		findViewById(R.id.title_left_linear).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left_linear).setOnClickListener(this);
		server_address = (EditText) findViewById(R.id.server_address);
		server_port = (EditText) findViewById(R.id.server_port);
		server_address.setText(ShareReferenceSaver.getData(this, SERVER_KEY1));
		server_port.setText(ShareReferenceSaver.getData(this, PORT_KEY1));
		findViewById(R.id.confirm_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_linear:
			finish();
			break;
		case R.id.confirm_btn:
			String address = server_address.getText().toString().trim();
			String port = server_port.getText().toString().trim();
			// The port must be digits only so parseInt below gets a numeric string; the address is
			// only checked for being non-empty.
			if (TextUtils.isEmpty(address) || TextUtils.isEmpty(port) || !TextUtils.isDigitsOnly(port)) {
				Toast.makeText(this, "请输入服务器地址和端口", Toast.LENGTH_LONG).show();
				return;
			}
			ShareReferenceSaver.saveData(this, SERVER_KEY1, address);
			ShareReferenceSaver.saveData(this, PORT_KEY1, port);
			Intent data = new Intent();
			data.putExtra("address", address);
			// The port is returned as an int extra but saved as text.
			data.putExtra("port", Integer.parseInt(port));
			// The result code is 100, not RESULT_OK, so the caller must check for 100.
			setResult(100, data);
			finish();
			break;
		default:
			break;
		}
	}
}
