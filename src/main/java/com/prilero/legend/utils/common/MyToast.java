/*
 * Shows short or long messages through one static Toast shared by all callers, built on first use
 * and afterwards reused by replacing its text. Duration is set only when the toast is built, so a
 * later call of the other length keeps the first duration until cancelToast clears it.
 */
package com.prilero.legend.utils.common;

import android.content.Context;
import android.widget.Toast;

public class MyToast extends Toast{

    /**
     * Null until the first show and again after cancelToast.
     */
    private static Toast mToast = null;
    private final Context context;

    public MyToast(Context context){
        super(context);
        this.context = context;
    }

    public static Toast showShort(Context context, CharSequence message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
        return mToast;
    }

    /**
     * The int overloads take a string resource id, which Toast resolves.
     */
    public static Toast showShort(Context context, int message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
        }
        mToast.show();
        return mToast;
    }

    public static Toast showLong(Context context, CharSequence message) {
        // If a short toast already exists it is reused and stays LENGTH_SHORT.
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
        }
        mToast.show();
        return mToast;
    }

    public static Toast showLong(Context context, int message) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        } else {
            mToast.setText(message);
        }
        mToast.show();
        return mToast;
    }

    /**
     * Instance method that clears the shared static, so the next show builds a fresh toast with
     * its requested duration.
     */
    public void cancelToast(){
        if(mToast != null){
            mToast.cancel();
            mToast = null;
        }
    }
}
