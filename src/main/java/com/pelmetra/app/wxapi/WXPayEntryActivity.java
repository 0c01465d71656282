/*
 * Shows the payment result by taking the OrderInfo passed under the "data" extra and handing it to
 * SumbitOrderAsync along with the two result text views and PathUtils.submitOrder. The views have
 * to be looked up before the task starts, because the task gets the holder that findViewById
 * fills. The back button is wired in initView.
 */
package com.pelmetra.app.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmetra.app.R;
import com.pelmetra.app.asynctask.SumbitOrderAsync;
import com.pelmetra.app.pay.OrderInfo;
import com.pelmetra.app.ui.HomeActivity;
import com.pelmetra.app.ui.base.BaseActivity;
import com.pelmetra.app.utils.PathUtils;

/** The payment result: submits the order and shows its number and send time. */
public class WXPayEntryActivity extends BaseActivity {

	public static class ViewHolder {
		public TextView orderNumber;
		public TextView sendTime;
	}

	private ViewHolder vh;
	private View wx_pay_gotoback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);
		findViewById();
		initView();
		OrderInfo info = (OrderInfo) getIntent().getSerializableExtra("data");
		// getSerializableExtra returns null when the extra is missing, so in that case the task
		// receives null.
		new SumbitOrderAsync(this, vh, info).execute(PathUtils.submitOrder);
	}

	@Override
	protected void findViewById() {
		vh = new ViewHolder();
		vh.orderNumber = (TextView) findViewById(R.id.result_number);
		vh.sendTime = (TextView) findViewById(R.id.result_sendtime);
		wx_pay_gotoback = findViewById(R.id.wx_pay_gotoback);
	}

	@Override
	protected void initView() {
		wx_pay_gotoback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens home and finishes this screen, so the result screen is not left on the
				// back stack.
				openActivity(HomeActivity.class);
				finish();
			}
		});
	}
}
