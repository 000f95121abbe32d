package com.welvilor.interactive.prudent2018.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilor.interactive.prudent2018.R;

/**
 * Message dialog with "Cancel" and "Ok" buttons. Both dismiss until a caller sets its own
 * listener. The views are bound here, so callers may change them before show().
 */
public class DialogMessage extends Dialog {

    public Button bt_done, bt_cancel;
    public LinearLayout ll_btns;
    TextView tv_message;

    public DialogMessage(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        init();
        tv_message.setText(message);
    }

    private void init() {
        tv_message = findViewById(R.id.tv_message);
        ll_btns = findViewById(R.id.ll_btns);
        bt_cancel = findViewById(R.id.bt_cancel);
        bt_done = findViewById(R.id.bt_done);

        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        bt_cancel.setOnClickListener(dismiss);
        bt_done.setOnClickListener(dismiss);
    }
}
