/*
 * Builds a full-screen two-button confirm dialog from the dialog_common_layout resource. The
 * nested Builder collects the title, message, button texts, color resources, listeners and cancel
 * flags through chained setters, each of which returns the same Builder, and no view is touched
 * until create() runs. create() inflates the layout and copies each collected value onto its view.
 * It wires both buttons to call the stored listener and then dismiss, and returns the dialog
 * unshown, so the caller still has to call show(). Setters called after create() have no effect on
 * a dialog already built.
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

import androidx.core.content.ContextCompat;

import com.google.common.base.Strings;
import com.prilero.legend.R;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Holds the settings for one dialog; each field keeps its default until a setter overwrites
     * it, and create() reads them all at once.
     */
    public static class Builder {
        private Context mContext;
        //标题
        private String mTitle = "温馨提示";
        //是否显示标题
        private Boolean isTitleVisible = true;
        //提示信息
        private String message = "";
        //自定义“确定”按钮文字
        private String mConfirmText = "确定";
        //自定义“取消”按钮文字
        private String mCancelText = "取消";
        //“确定”按钮文字颜色
        private int mConfirmTextColor = -1;
        //“取消”按钮文字颜色
        private int mCancelTextColor = -1;

        /**
         * Called by the confirm button before the dialog dismisses itself; it may stay null, in
         * which case the button only dismisses.
         */
        private DialogInterface.OnClickListener confirmButtonClickListener;
        /**
         * Applied at the end of create() through setCancelable, while isCanOutside goes to
         * setCanceledOnTouchOutside.
         */
        private Boolean isCancelable = true;
        private Boolean isCanOutside = true;
        private DialogInterface.OnClickListener cancelButtonClickListener;

        public Builder(Context context) {

            this.mContext = context;

        }

        /**
         * Resolves the string resource through the Context when the setter runs and casts the
         * CharSequence to String, so the text is fixed at that moment.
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
         * 设置“确定”按钮和监听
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
         * Takes a color resource id, not a packed color value, since create() resolves it with
         * ContextCompat.getColor; the default -1 keeps the layout's own color.
         */
        public Builder setConfirmTextColor(int confirmTextColor) {
            this.mConfirmTextColor = confirmTextColor;
            return this;
        }

        /**
         * 设置取消按钮和监听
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

        /**
         * Same rule as setConfirmTextColor: a color resource id, with -1 meaning not set.
         */
        public Builder setCancelTextColor(int cancelTextColor) {
            this.mCancelTextColor = cancelTextColor;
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
        public CommonDialog create() {

            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
            final CommonDialog dialog = new CommonDialog(mContext, R.style.Dialog);
            // Inflated with no parent, which is the reason for the InflateParams suppression on
            // create().
            View layout = inflater.inflate(R.layout.dialog_common_layout, null);
            // 加载自定义的xml文件，并获取contentView
            Window win = dialog.getWindow();
            // Clearing the decor view's padding and setting both window dimensions to MATCH_PARENT
            // makes the dialog window span the whole width and height.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
            dialog.addContentView(layout, lp);

            TextView tvTitle = layout.findViewById(R.id.tv_title);
            TextView tvMessage = layout.findViewById(R.id.tv_message);
            Button btnCancel = layout.findViewById(R.id.btn_cancel);
            Button btnSure = layout.findViewById(R.id.btn_sure);
            // A null or empty title leaves the layout's own text, while visibility is applied in
            // every case, so setTitleVisible(false) hides the title even when one was set.
            if (!Strings.isNullOrEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
            tvTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
            if (!Strings.isNullOrEmpty(mConfirmText)) {
                btnSure.setText(mConfirmText);
            }
            // Only a color set through setConfirmTextColor is resolved; with the default -1 the
            // button keeps its layout color.
            if (mConfirmTextColor != -1) {
                int confirmTextColor = ContextCompat.getColor(mContext, mConfirmTextColor);
                btnSure.setTextColor(confirmTextColor);
            }
            // The stored listener receives this dialog and BUTTON_POSITIVE, a constant inherited
            // from DialogInterface. The dismiss follows whether or not a listener exists, so
            // listeners need not dismiss the dialog themselves.
            btnSure.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    if (confirmButtonClickListener != null) {
                        confirmButtonClickListener.onClick(dialog,
                                BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            if (!Strings.isNullOrEmpty(mCancelText)) {
                btnCancel.setText(mCancelText);
            }
            if (mCancelTextColor != -1) {
                int cancelTextColor = ContextCompat.getColor(mContext, mCancelTextColor);
                btnCancel.setTextColor(cancelTextColor);
            }
            // Mirrors the confirm button with BUTTON_NEGATIVE; the negative listener runs before
            // the dismiss.
            btnCancel.setOnClickListener(new android.view.View.OnClickListener() {
                public void onClick(View v) {
                    if (cancelButtonClickListener != null) {
                        cancelButtonClickListener.onClick(dialog,
                                BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                }
            });
            // The default message is empty, which leaves the layout's message text in place.
            if (!Strings.isNullOrEmpty(message)) {
                tvMessage.setText(message);
            }

            // The cancel flags are applied last, just before the content view is set and the
            // unshown dialog is returned.
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCanOutside);
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
