/*
 * Activity that only runs the base onCreate and sets no content view.
 */
package com.valvalio.hodo.android.idcarreader;

import android.app.Activity;
import android.os.Bundle;

public class BlueActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
