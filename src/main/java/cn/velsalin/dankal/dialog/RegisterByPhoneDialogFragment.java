/*
 * Shows a centered, untitled dialog for registering by phone. It has fields for phone, password,
 * repeated password and SMS code, and two buttons whose clicks all go through onClick.
 * onCreateDialog inflates the layout and calls registerView, which looks up views by name through
 * ResourceUtil; this must happen before any click, since onClick reads all four fields. The SMS
 * button checks the first three inputs, starts a countdown on itself and passes the phone to the
 * SMS listener. The register button checks all four inputs and passes phone, password and code to
 * the register listener.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.TextValidater;
import cn.velsalin.dankal.utils.CountDownTimerUtils;

/**
 * 手机注册
 *
 */
@SuppressLint("NewApi")
public class RegisterByPhoneDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText edt_user_phone;
    private EditText et_passWord;
    private EditText edt_repasdword;
    private EditText edt_key;
    private Button bt_login;
    /**
     * Both callbacks are optional and set by the host; when one is null, a click that passes
     * validation reaches no one, though the SMS button still starts its countdown.
     */
    private OnRegisterByPhoneClickListener onRegisterByPhoneClickListener;

    private TextView bt_key;
    private OnSMSVerificationClickListener onSMSVerificationClickListener;

    /**
     * Set from getActivity() in onCreateDialog and used by every ResourceUtil lookup, including
     * the id comparisons in onClick; being static, it is shared by all instances and holds the
     * activity of the dialog created most recently.
     */
    static Context context;


    private int count = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        // The dialog style, like the layout and view ids below, is looked up by name through
        // ResourceUtil rather than through constant ids.
        Dialog dialog = new Dialog(getActivity(), ResourceUtil.getStyleId(context, "CustomDatePickerDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(context, "dialog_register_phone"),null);
        registerView(contentView);
        dialog.setContentView(contentView);
        // Touches outside the dialog do not cancel it, so typed inputs are not lost by a stray
        // tap.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        return dialog;
    }

    private void registerView(View contentView) {
        edt_user_phone = contentView.findViewById(ResourceUtil.getId(context, "edt_user_phone"));
        et_passWord = contentView.findViewById(ResourceUtil.getId(context, "edt_pasdword"));
        edt_repasdword = contentView.findViewById(ResourceUtil.getId(context, "edt_repasdword"));
        edt_key = contentView.findViewById(ResourceUtil.getId(context, "edt_key"));

        bt_key = contentView.findViewById(ResourceUtil.getId(context, "bt_key"));
        bt_key.setOnClickListener(this);
        bt_login = contentView.findViewById(ResourceUtil.getId(context, "bt_login"));
        bt_login.setOnClickListener(this);
    }

    public OnRegisterByPhoneClickListener getOnRegisterByPhoneClickListener() {
        return onRegisterByPhoneClickListener;
    }

    public void setOnRegisterByPhoneClickListener(OnRegisterByPhoneClickListener onRegisterByPhoneClickListener) {
        this.onRegisterByPhoneClickListener = onRegisterByPhoneClickListener;
    }
    public OnSMSVerificationClickListener getOnSMSVerificationClickListener() {
        return onSMSVerificationClickListener;
    }

    public void setOnSMSVerificationClickListener(OnSMSVerificationClickListener onSMSVerificationClickListener) {
        this.onSMSVerificationClickListener = onSMSVerificationClickListener;
    }
    @Override
    public void onClick(View view) {
        // All four inputs are read and trimmed on every click, whichever button was pressed, so
        // leading or trailing spaces never reach validation or the listeners.
        String userPhone = edt_user_phone.getText().toString().trim();
        String password = et_passWord.getText().toString().trim();
        String repasword = edt_repasdword.getText().toString().trim();
        String key = edt_key.getText().toString().trim();

        // Buttons are told apart by comparing the clicked view's id with ids looked up by name; a
        // click from any other view matches neither branch and does nothing.
        if (view.getId() == ResourceUtil.getId(context, "bt_key")) {
            // TextValidater returns null when the inputs pass and an error message otherwise, and
            // that message is shown as a short toast; the code field is not checked on this path.
            if (TextValidater.validateSendSMS(userPhone, password,repasword) != null) {
                Toast.makeText(getActivity(), TextValidater.validateSendSMS(userPhone, password,repasword),
                        Toast.LENGTH_SHORT).show();
            } else {
                // The countdown on bt_key starts before the listener is called, and it starts
                // whether or not a listener is set.
                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(context, bt_key, 60000L, 1000L);
                mCountDownTimerUtils.start();
                if (onSMSVerificationClickListener != null) {
                    onSMSVerificationClickListener.onSMSVerification(userPhone);
                }
            }
        } else if (view.getId() == ResourceUtil.getId(context, "bt_login")) {
            if (TextValidater.validateRegisterPhone(userPhone, password,repasword,key) != null) {
                Toast.makeText(getActivity(), TextValidater.validateRegisterPhone(userPhone, password,repasword,key),
                        Toast.LENGTH_SHORT).show();


            } else {
                if (onRegisterByPhoneClickListener != null) {
                    // The repeated password is only validated, not passed on, and the phone number
                    // goes out as the username argument.
                    onRegisterByPhoneClickListener.onRegisterByPhone(userPhone, password,key);
                }
            }
        }
    }

    /**
     * Receives the trimmed phone, password and SMS code once validateRegisterPhone has accepted
     * all four inputs.
     */
    public interface OnRegisterByPhoneClickListener {
        void onRegisterByPhone(String username, String password,String key);
    }

    /**
     * Receives the trimmed phone number once validateSendSMS passes and the countdown on bt_key
     * has started.
     */
    public interface OnSMSVerificationClickListener {
        void onSMSVerification(String userPhone);
    }
}
