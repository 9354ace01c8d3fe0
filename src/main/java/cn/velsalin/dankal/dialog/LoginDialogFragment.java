/*
 * Shows a centered, untitled login dialog whose style, layout and view ids are looked up by name
 * through ResourceUtil. On creation it fills the username (stored phone first, else stored
 * account) and password from StoreUtils and ticks the remember box. The login button trims both
 * fields, checks them with TextValidater, shows a toast if one is empty, and otherwise passes them
 * with the remember flag to OnLoginClickListener.
 */
package cn.velsalin.dankal.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.TextValidater;
import cn.velsalin.dankal.utils.StoreUtils;

@SuppressLint("NewApi")
public class LoginDialogFragment extends DialogFragment implements View.OnClickListener {
	/**
	 * Static, so it is shared by every instance; it is set in onCreateDialog, and registerView and
	 * getUserMessage read it, so both must run after that assignment.
	 */
	static Context context;
	private EditText et_userName, et_passWord;
	private Button bt_login;
	private CheckBox checkBox_remember;

	private OnLoginClickListener mOnLoginClickListener;

	public interface OnLoginClickListener {
		void onLogin(String userName, String password, boolean is_remember);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {


		context = getActivity();
		Dialog dialog = new Dialog(getActivity(), ResourceUtil.getStyleId(context, "CustomDatePickerDialog"));

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View conView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(context, "dialog_login"), null);

		// Must come before getUserMessage, which writes into the EditTexts and CheckBox that
		// registerView finds.
		registerView(conView);
		dialog.setContentView(conView);
		// Outside taps do not close the dialog; it stays until the caller dismisses it.
		dialog.setCanceledOnTouchOutside(false);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);

		getUserMessage();//获取本地存储的用户名密码

		return dialog;
	}

	private void registerView(View conView) {

		et_userName = conView.findViewById(ResourceUtil.getId(context, "edt_user_name"));
		// A stored phone takes priority over a stored account name as the username shown.
		if (StoreUtils.get(context, "phone", null)!=null) {
			et_userName.setText(StoreUtils.get(context, "phone", null));
		}else {
			et_userName.setText(StoreUtils.get(context, "account", null));
		}
		et_passWord = conView.findViewById(ResourceUtil.getId(context, "edt_pasdword"));
		et_passWord.setText(StoreUtils.get(context, "password", null));

		bt_login = conView.findViewById(ResourceUtil.getId(context, "bt_login"));
		bt_login.setOnClickListener(this);

		checkBox_remember = conView.findViewById(ResourceUtil.getId(context, "remember"));


	}

	public void setOnLoginClickListener(OnLoginClickListener onLoginClickListener) {
		mOnLoginClickListener = onLoginClickListener;
	}
	
	/**
	 * Replaces the field that onClick reads the username from.
	 */
	public void setEt_userName(EditText et_userName) {
		this.et_userName = et_userName;
	}

	@Override
	public void onClick(View view) {
		String userName = et_userName.getText().toString().trim();
		String password = et_passWord.getText().toString().trim();
		boolean is_remember = checkBox_remember.isChecked();

		// Fields are trimmed first, so input of only spaces counts as empty; validateLogin runs a
		// second time just to fetch the message text.
		if (TextValidater.validateLogin(userName, password) != null) {
			Toast.makeText(getActivity(), TextValidater.validateLogin(userName, password), Toast.LENGTH_SHORT).show();
			return;
		} else if (mOnLoginClickListener != null) {
			// With no listener set, a valid click does nothing at all.
			mOnLoginClickListener.onLogin(userName, password, is_remember);
		}
	}
	
	public void getUserMessage() {
		String phone = StoreUtils.get(context, "phone", null);
		String account = StoreUtils.get(context, "account", null);
		String password = StoreUtils.get(context, "password", null);


		if (phone!=null){
			et_userName.setText(phone);
		}else if (account!=null){
			et_userName.setText(account);
		}
		if (password!=null){
			et_passWord.setText(password);
		}

		// The remember box always starts ticked, whatever was chosen last time.
		checkBox_remember.setChecked(true);
	}
}
