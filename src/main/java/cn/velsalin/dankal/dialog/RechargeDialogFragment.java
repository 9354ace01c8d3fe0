/*
 * Shows a recharge dialog with the order name, fee and gold and silver balances taken from the
 * PayInfo given to initDialog. The user picks Alipay, gold coin or silver coin, and the pay button
 * passes the matching Pay constant to OnPaySubmitListener. initDialog must be called before the
 * dialog is shown; when the system recreates the fragment without it, the dialog dismisses itself.
 * Coin choices are allowed only when the flag in the "data" preferences equals 1 and the balance
 * covers the fee.
 */
package cn.velsalin.dankal.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.Pay;
import cn.velsalin.dankal.model.PayInfo;

@SuppressLint("NewApi")
public class RechargeDialogFragment extends DialogFragment implements View.OnClickListener {
	static Context context;
	private TextView tv_game_name, tv_orderFee, tv_coinRemain, tv_coinRemain2;
	private Button bt_pay;
	private ImageView iv_silverChecked, iv_goldChecked, iv_alipayChecked, iv_close;
	private RelativeLayout pa_alipay, pa_goldCoin, pa_silverCoin;
	private PayInfo payInfo;
	/**
	 * 0 means nothing is chosen yet and matches no Pay constant; it is passed through as is if pay
	 * is pressed first.
	 */
	private int payType = 0;
	private OnPaySubmitListener onPaySubmitListener;


	private void registerView(View conView) {
		tv_game_name = conView.findViewById(ResourceUtil.getId(context, "tv_game_name"));

		tv_orderFee = conView.findViewById(ResourceUtil.getId(context, "tv_orderFee"));
		tv_coinRemain = conView.findViewById(ResourceUtil.getId(context, "tv_remain"));
		tv_coinRemain2 = conView.findViewById(ResourceUtil.getId(context, "tv_remain2"));

		iv_alipayChecked = conView.findViewById(ResourceUtil.getId(context, "iv_alipayChecked"));
		iv_goldChecked = conView.findViewById(ResourceUtil.getId(context, "iv_goldChecked"));
		iv_silverChecked = conView.findViewById(ResourceUtil.getId(context, "iv_silverChecked"));

		iv_close = conView.findViewById(ResourceUtil.getId(context, "iv_close"));
		pa_alipay = conView.findViewById(ResourceUtil.getId(context, "parentPanel_alipay"));
		pa_goldCoin = conView.findViewById(ResourceUtil.getId(context, "parentPanel_goldCoin"));
		pa_silverCoin = conView.findViewById(ResourceUtil.getId(context, "parentPanel_silverCoin"));

		bt_pay = conView.findViewById(ResourceUtil.getId(context, "bt_pay"));
		bt_pay.setOnClickListener(this);
		pa_goldCoin.setOnClickListener(this);
		pa_silverCoin.setOnClickListener(this);
		pa_alipay.setOnClickListener(this);
		iv_close.setOnClickListener(this);

		// Reads payInfo, which is why onCreateDialog checks for null before calling registerView.
		tv_orderFee.setText(String.valueOf(payInfo.getOrderFee()));
		tv_game_name.setText(payInfo.getOrderName());
		tv_coinRemain.setText(String.valueOf(payInfo.getAccountGoldCoin()));
		tv_coinRemain2.setText(String.valueOf(payInfo.getAccountSilverCoin()));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		context = getActivity();
		if (payInfo == null) {
			//系统重建对话框时没有订单信息，关闭对话框
			dismiss();
			// Returns the base dialog so onCreateDialog still returns a value after dismissing.
			return super.onCreateDialog(savedInstanceState);
		}
		Dialog dialog = new Dialog(getActivity(), ResourceUtil.getStyleId(context, "CustomDatePickerDialog"));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View conView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(context, "dialog_recharge"), null);
		registerView(conView);
		dialog.setContentView(conView);
		// Unlike the login dialog, a tap outside closes this one without notifying the listener.
		dialog.setCanceledOnTouchOutside(true);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);

		return dialog;
	}

	public void initDialog(PayInfo payInfo) {
		this.payInfo = payInfo;
	}

	@Override
	public void onClick(View view) {
		// The flags are read on every click, so a change takes effect without reopening the
		// dialog.
		SharedPreferences sp = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
		int goldcoin_pay = sp.getInt("goldcoin_pay", 0);
		int slivercoin_pay = sp.getInt("slivercoin_pay", 0);

		// Alipay has no flag or balance check; clearing the other two ticks keeps exactly one
		// shown. There is no WeChat panel, so PAY_TYPPE_WX is never chosen here.
		if (view == pa_alipay) {
			iv_alipayChecked.setImageResource(ResourceUtil.getDrawableId(context, "tick_pressed"));
			iv_goldChecked.setImageDrawable(null);
			iv_silverChecked.setImageDrawable(null);
			payType = Pay.PAY_TYPE_ALIPAY;

		} else if (view == pa_goldCoin) {
			// Only the exact value 1 enables coin payment; a missing flag reads as 0 and is
			// treated as off.
			if (goldcoin_pay != 1) {
				Toast.makeText(getActivity(), "金币支付功能未开启，请切换其他支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// e.g. a gold balance of 50 against a fee of 60 shows the toast and keeps the previous
			// choice; an equal balance is allowed.
			if (payInfo.getAccountGoldCoin() < payInfo.getOrderFee()) {
				Toast.makeText(getActivity(), "金币不足，请切换其他支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			iv_goldChecked.setImageResource(ResourceUtil.getDrawableId(context, "tick_pressed"));
			iv_alipayChecked.setImageDrawable(null);
			iv_silverChecked.setImageDrawable(null);
			payType = Pay.PAY_TYPE_GOLD_COIN;
		} else if (view == iv_close) {
			// Closes without calling the listener, so no payment is submitted.
			dismiss();
		} else if (view == bt_pay) {
			if (onPaySubmitListener != null) {
				onPaySubmitListener.onPaySubmit(payType);
			}
		} else if (view == pa_silverCoin) {
			if (slivercoin_pay != 1) {
				Toast.makeText(getActivity(), "银币支付功能未开启，请切换其他支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			// Same rule as gold: the silver balance must be at least the fee.
			if (payInfo.getAccountSilverCoin() < payInfo.getOrderFee()) {
				Toast.makeText(getActivity(), "银币不足，请切换其他支付方式", Toast.LENGTH_SHORT).show();
				return;
			}
			iv_goldChecked.setImageDrawable(null);
			iv_alipayChecked.setImageDrawable(null);
			iv_silverChecked.setImageResource(ResourceUtil.getDrawableId(context, "tick_pressed"));
			payType = Pay.PAY_TYPE_SIlVER_COIN;

		}
	}

	public void setOnPaySubmitListener(OnPaySubmitListener onPaySubmitListener) {
		this.onPaySubmitListener = onPaySubmitListener;
	}

	public interface OnPaySubmitListener {
		void onPaySubmit(int payType);
	}

}
