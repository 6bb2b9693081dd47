/*
 * Single-button dialog for an account-state message: cancel is hidden, OK dismisses, and showState
 * puts the event's text in the message and shows it.
 */
package com.solvetia.ai.iplay.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvetia.ai.iplay.R;
import com.solvetia.ai.iplay.model.StateEvent;

/** 賬號狀態 */
public class StateDialog extends BaseDialog {
    private final StateEvent event;

    public StateDialog(Context context, int type, StateEvent event) {
        super(context, type);
        this.event = event;
        findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        findViewById(R.id.dialog_ok).setOnClickListener(v -> dismiss());
    }

    /**
     * The text is read when the dialog is shown, not at construction.
     */
    public void showState() {
        ((TextView) findViewById(R.id.dialog_message)).setText(event.getMessage());
        show();
    }
}
