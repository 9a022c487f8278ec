/*
 * Confirmation dialog with an OK and a Cancel button, whose texts follow the shared language flag.
 * Every click is passed to the LeaveMyDialogListener given in the constructor, and the dialog
 * never dismisses itself, so the listener decides what each button does and when the dialog
 * closes.
 */
package com.qualera.dsp3000.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualera.dsp3000.R;
import com.qualera.dsp3000.bluetooth.usesocket.UseSocket;

/**
 * Asks before the EQ of the current tab is reset. Both buttons go to the listener, which tells
 * them apart by id (R.id.sure_btn confirms).
 */
public class Eqresetdiaolog extends Dialog implements View.OnClickListener {

    public interface LeaveMyDialogListener {
        void onClick(View view);
    }

    private final LeaveMyDialogListener listener;

    /**
     * themeResId goes to Dialog. The listener must not be null, because each button click calls
     * it.
     */
    public Eqresetdiaolog(Context context, int themeResId, LeaveMyDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eqreset_dialog);
        // The cast needs the app's Application object to be a UseSocket.
        boolean english = ((UseSocket) getContext().getApplicationContext()).isLanguageceset();
        ((TextView) findViewById(R.id.eqreset_text)).setText(english ? "Reset the EQ of this page?" : "确定重置本页的EQ吗?");
        Button sure = (Button) findViewById(R.id.sure_btn);
        Button cancel = (Button) findViewById(R.id.cancel_btn);
        sure.setText(english ? "OK" : "确定");
        cancel.setText(english ? "Cancel" : "取消");
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Passes the clicked view on unchanged; the listener tells sure_btn and cancel_btn apart by
     * the view's id.
     */
    @Override
    public void onClick(View view) {
        listener.onClick(view);
    }
}
