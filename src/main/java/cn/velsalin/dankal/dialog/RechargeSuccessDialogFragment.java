/*
 * Shows a centered, untitled recharge-success notice built from the dialog_recharge_success layout
 * found through ResourceUtil. Outside taps are ignored, and since only the close icon gets this
 * click listener, that icon is the only way to close it.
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
import android.widget.ImageView;

import cn.velsalin.ResourceUtil;

@SuppressLint("NewApi")
public class RechargeSuccessDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Static and shared across instances; onCreateDialog sets it before registerView uses it for
     * the id lookup.
     */
    static Context context;
    private ImageView iv_close;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        Dialog dialog = new Dialog(getActivity(), ResourceUtil.getStyleId(context, "CustomDatePickerDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View conView = LayoutInflater.from(getActivity()).inflate(ResourceUtil.getLayoutId(context, "dialog_recharge_success"), null);
        registerView(conView);
        dialog.setContentView(conView);
        // Outside taps do not close the notice, so the user has to press the close icon.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);

        return dialog;
    }

    private void registerView(View conView) {
        iv_close = conView.findViewById(ResourceUtil.getId(context, "iv_close"));
        iv_close.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Every click dismisses, since iv_close is the only view with this listener.
        this.dismiss();
    }
}
