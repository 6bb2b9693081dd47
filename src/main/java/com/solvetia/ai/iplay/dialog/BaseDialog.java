/*
 * Dialog over the base_dialog layout that keeps a fixed type from construction; subclasses look up
 * its buttons and message right after calling super.
 */
package com.solvetia.ai.iplay.dialog;

import android.app.Dialog;
import android.content.Context;

import com.solvetia.ai.iplay.R;

/** 對話框，type 區分關閉時的處理 */
public class BaseDialog extends Dialog {
    private final int type;

    public BaseDialog(Context context, int type) {
        super(context);
        this.type = type;
        setContentView(R.layout.base_dialog);
    }

    public int getType() {
        return type;
    }
}
