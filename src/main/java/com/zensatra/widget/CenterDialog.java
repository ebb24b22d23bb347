/*
 * Shows a small centred, untitled dialog with a transparent background. Its label is filled from
 * the "name" argument. Each of its three option rows dismisses the dialog and then passes the
 * tapped view to one optional outside listener. onCreateDialog builds the window, looks up every
 * view and wires the clicks through initClickTypes, so the view fields stay null until the dialog
 * is created. The cancel label only dismisses.
 */
package com.zensatra.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensatra.common.utils.DensityUtil;
import com.tencent.tmgp.zrd.ajcqyxshldgyyb.R;

public class CenterDialog extends DialogFragment {

    LinearLayout reset;
    LinearLayout pay;
    LinearLayout out;
    /**
     * Optional receiver of row taps. It is cleared in onDestroy so the fragment no longer holds
     * the callback once it is destroyed.
     */
    private OnButtomClickLisenner mOnButtomClickLisenner;
    TextView mTvCancel;
    TextView mName;
    private String name;

    // 对外的事件回调接口，点击事件回调
    public interface OnButtomClickLisenner {
        void onClick(View view);
    }

    public void setOnclickListener(OnButtomClickLisenner onButtomClickLisenner) {
        this.mOnButtomClickLisenner = onButtomClickLisenner;
    }

    // 内部点击监听
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
            if (mOnButtomClickLisenner != null) {
                mOnButtomClickLisenner.onClick(v);
            }
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = new Dialog(getActivity(), R.style.PopDialog);
        // The arguments bundle must be set before the dialog is shown. A bundle without the "name"
        // key gives a null label text.
        name = getArguments().getString("name");
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(R.layout.buttom_dialog_item);
        dlg.setCanceledOnTouchOutside(true);
        Window win = dlg.getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // 150 dp is converted to pixels for the device density, so the dialog keeps the same
        // physical width on every screen. A dimAmount of 0 leaves the content behind it undimmed.
        lp.width = DensityUtil.dip2px(getContext(), 150);
        lp.dimAmount = 0.0f;
        win.setAttributes(lp);
        mTvCancel = dlg.findViewById(R.id.tv_cancel);
        mName = dlg.findViewById(R.id.tv_name);
        reset = dlg.findViewById(R.id.linear_reset);
        pay = dlg.findViewById(R.id.linear_pay);
        out = dlg.findViewById(R.id.linear_out);
        mName.setText(name);
        initClickTypes();
        return dlg;
    }

    private void initClickTypes() {
        reset.setOnClickListener(mOnClickListener);
        pay.setOnClickListener(mOnClickListener);
        out.setOnClickListener(mOnClickListener);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Works only after onCreateDialog has found mName. It changes the shown label but leaves the
     * stored name field as it was.
     */
    public void setName(String name) {
        mName.setText(name);
    }

    @Override
    public void onDestroy() {
        setOnclickListener(null);
        super.onDestroy();
    }

}
