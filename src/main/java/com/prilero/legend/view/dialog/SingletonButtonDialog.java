/*
 * Builds a single-button notice dialog from dialog_singleton_button_layout, shaped like
 * CommonDialog's builder: chained setters store values, and create() copies them onto the inflated
 * views and returns the dialog without showing it. Unlike CommonDialog, the window takes the full
 * width but only the height its content needs. The one confirm button runs the stored listener
 * with BUTTON_POSITIVE before dismissing. No text colors can be set here.
 */
package com.prilero.legend.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.prilero.legend.R;

public class SingletonButtonDialog extends Dialog {

    public SingletonButtonDialog(Context context) {
        super(context);
    }

    public SingletonButtonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects the dialog settings; defaults stay until a setter replaces them, and only create()
     * reads them.
     */
    public static class Builder {
        private Context mContext;
        //标题
        private String mTitle = "温馨提示";
        //是否显示标题
        private Boolean isTitleVisible = true;
        //提示信息
        private String message;
        //自定义“确定”按钮文字
        private String mConfirmText = "确定";
        //自定义“取消”按钮文字
        @SuppressWarnings("unused")
        private String mCancelText = "取消";

        /**
         * Run by the confirm button with this dialog and BUTTON_POSITIVE; when it is null, the
         * button only dismisses.
         */
        private DialogInterface.OnClickListener confirmButtonClickListener;
        /**
         * Handed to setCancelable, and isCanOutside to setCanceledOnTouchOutside, at the end of
         * create().
         */
        private Boolean isCancelable = true;
        private Boolean isCanOutside = true;
        private DialogInterface.OnClickListener cancelButtonClickListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * Resolves the string resource when the setter runs and casts the CharSequence to String.
         */
        public Builder setTitle(int getTitle) {
            this.mTitle = (String) mContext.getText(getTitle);
            return this;
        }

        public Builder setTitle(String getTitle) {
            this.mTitle = getTitle;
            return this;
        }

        public Builder setTitleVisible(Boolean getVisible) {
            this.isTitleVisible = getVisible;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int getMessage) {
            this.message = (String) mContext.getText(getMessage);
            return this;
        }

        /**
         * 设置“确定”按钮
         */
        public Builder setConfirmButton(DialogInterface.OnClickListener listener) {
            this.confirmButtonClickListener = listener;
            return this;
        }

        public Builder setConfirmText(String sureText) {
            this.mConfirmText = sureText;
            return this;
        }

        public Builder setConfirmText(int sureText) {
            this.mConfirmText = (String) mContext.getText(sureText);
            return this;
        }

        /**
         * 设置取消按钮
         */
        public Builder setCancelButton(DialogInterface.OnClickListener listener) {
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.mCancelText = cancelText;
            return this;
        }

        public Builder setCancelText(int cancelText) {
            this.mCancelText = (String) mContext.getText(cancelText);
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(Boolean cancelable) {
            this.isCanOutside = cancelable;
            return this;
        }

        @SuppressLint("InflateParams")
        public SingletonButtonDialog create() {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final SingletonButtonDialog dialog = new SingletonButtonDialog(mContext, R.style.Dialog);
            // Inflated with no parent, which is the reason for the InflateParams suppression on
            // create().
            View layout = inflater.inflate(R.layout.dialog_singleton_button_layout, null);
            // 加载自定义的xml文件，并获取contentView
            Window win = dialog.getWindow();
            // Zero decor padding plus a MATCH_PARENT width lets the window span the screen, while
            // the WRAP_CONTENT height, unlike CommonDialog's MATCH_PARENT, sizes the window to the
            // layout.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(lp);
            dialog.addContentView(layout, lp);

            TextView tvTitle = layout.findViewById(R.id.tv_title);
            TextView tvMessage = layout.findViewById(R.id.tv_message);
            Button btnSure = layout.findViewById(R.id.btn_sure);
            // As in CommonDialog: a null or empty title keeps the layout's text, and the visibility
            // is applied either way.
            if (!Strings.isNullOrEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            tvTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
            // The trimmed text is only checked, not stored. A confirm text made only of spaces
            // keeps the layout's label, while any other text is set as given, spaces included; for
            // example, " OK " is shown as " OK ".
            if (!Strings.isNullOrEmpty(mConfirmText.trim())) {
                btnSure.setText(mConfirmText);
            }
            // The click always ends in dismiss(), whether or not a listener is set, so a listener
            // cannot keep the dialog open.
            btnSure.setOnClickListener(new android.view.View.OnClickListener() {

                public void onClick(View v) {
                    if (confirmButtonClickListener != null) {
                        confirmButtonClickListener.onClick(dialog,
                                BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            // Uses the same trimmed check as the confirm text: a message of only whitespace leaves
            // the layout's message text.
            if (!Strings.isNullOrEmpty(message.trim())) {
                tvMessage.setText(message);
            }

            // The cancel flags go on last, and then the unshown dialog is returned for the caller
            // to show.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCanOutside);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
