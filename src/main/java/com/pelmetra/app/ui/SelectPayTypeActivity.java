/*
 * Shows the order's total to two decimals and, on submit, forwards the same OrderInfo to
 * WXPayEntryActivity under the extra "data". The order comes in under that same key.
 */
package com.pelmetra.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetra.app.R;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.AnimCommon;
import com.pelmetra.app.wxapi.WXPayEntryActivity;

/** Payment: shows the order's total and submits it. */
public class SelectPayTypeActivity extends BaseActivity {

	private OrderInfo orderInfo;
	private TextView last_pay_count_tv;
	private View btn_pay_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay_type);
		// The caller must put an OrderInfo under "data", because initView reads its totalamount
		// without a check.
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("data");
		// Views are looked up before initView because initView writes to them.
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		last_pay_count_tv = (TextView) findViewById(R.id.last_pay_count_tv);
		btn_pay_submit = findViewById(R.id.btn_pay_submit);
	}

	@Override
	protected void initView() {
		// Two decimals with rounding, e.g. a total of 12.5 shows as "12.50" and 3.456 as "3.46".
		last_pay_count_tv.setText(String.format("%.2f", orderInfo.totalamount));
		btn_pay_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SelectPayTypeActivity.this, WXPayEntryActivity.class);
				intent.putExtra("data", orderInfo);
				// Must come before startActivity, because BaseActivity.startActivity applies this
				// transition and then clears it.
				AnimCommon.set(R.anim.push_left_in, R.anim.push_left_out);
				startActivity(intent);
			}
		});
	}
}
