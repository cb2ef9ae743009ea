/*
 * Stand-in for LitePal (org.litepal), which no registry serves: the init call the Application makes.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {

    /**
     * Opens the app's database; DataSupport's tables are created in it when first used.
     */
    public static void initialize(Context context) {
        DataSupport.open(context.getApplicationContext());
    }
}
