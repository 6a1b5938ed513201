/*
 * Shows the static wallet layout, with no data loading or listeners of its own.
 */
package com.ss.mybeans.ui.mine.wallet;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ss.mybeans.R;

public class MMWalletActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
	}
}
