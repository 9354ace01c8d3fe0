/*
 * Shows a centered, untitled dialog for one-step registration, with the account name prefilled
 * from an AccountInfo and a password field. The host must call initDialog before the dialog is
 * created. onCreateDialog then inflates the layout, and registerView fills the name field from
 * accountInfo. Clicking the single button checks the current name and password with validateLogin
 * and, when they pass, hands both to the optional listener.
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
import android.widget.Toast;

import cn.velsalin.ResourceUtil;
import cn.velsalin.dankal.TextValidater;
import cn.velsalin.dankal.model.AccountInfo;

/**
 * 一键注册
 *
 */
@SuppressLint("NewApi")
public class RegisterGenerateDialogFragment extends DialogFragment implements View.OnClickListener {
    private EditText edt_user_name;
    private EditText edt_pasdword;
    private Button bt_register_generate;
    private OnGeneraterRegisteClickListener onGenerateClickListener;

    static Context context;

    /**
     * Set only through initDialog and kept in neither the fragment's arguments nor its saved
     * state, so it is null whenever the fragment is built without that call.
     */
    private AccountInfo accountInfo;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        if (accountInfo == null) {
            //系统重建对话框时没有账号信息，关闭对话框
            dismiss();
            // A Dialog still has to be returned, so the base class's plain one is used; without
            // accountInfo no layout is built and registerView is never reached.
            return super.onCreateDialog(savedInstanceState);
        }
        Dialog dialog = new Dialog(getActivity(), ResourceUtil.getStyleId(context, "CustomDatePickerDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(context, "dialog_register_generate"),null);
        registerView(contentView);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        return dialog;
    }

    public void initDialog(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setOnGenerateClickListener(OnGeneraterRegisteClickListener onGenerateClickListener) {
        this.onGenerateClickListener = onGenerateClickListener;
    }

    private void registerView(View contentView) {

        edt_user_name = contentView.findViewById(ResourceUtil.getId(context, "edt_user_name"));
        // The name field starts with accountInfo.getAccount() but stays editable, so onClick sends
        // whatever text is left in it, which need not be the generated account.
        edt_user_name.setText(accountInfo.getAccount());
        edt_pasdword = contentView.findViewById(ResourceUtil.getId(context,"edt_pasdword"));
        bt_register_generate = contentView.findViewById(ResourceUtil.getId(context, "bt_register_generate"));
        bt_register_generate.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        String userName = edt_user_name.getText().toString().trim();
        String password = edt_pasdword.getText().toString().trim();

            // A non-null result from validateLogin is the error text for the toast; null means
            // both values pass and the listener, if set, receives them.
            if (TextValidater.validateLogin(userName, password) != null) {
                Toast.makeText(getActivity(), TextValidater.validateLogin(userName, password), Toast.LENGTH_SHORT).show();
            } else {
                if(onGenerateClickListener!=null) {
                    onGenerateClickListener.onGenerateRegiste(userName,password);
                }
            }
    }

    public interface OnGeneraterRegisteClickListener {
        void onGenerateRegiste(String username, String password);
    }
}
