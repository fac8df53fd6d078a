/*
 * Modal dialog that shows one message and closes when OK is pressed. The message is passed in the
 * constructor and written to the layout's text view in onCreate. The dialog listens for clicks on
 * itself.
 */
package com.telvero.www.yaantradataapp;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class RequestErrorMessage extends Dialog implements View.OnClickListener{
    String mMessage;
    private TextView messageTextview;
    private Button okButton;

    public RequestErrorMessage(Context context, String message) {
        super(context);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_error_pop_message);
        // Calls this class's own no-argument method. It must come after setContentView, because
        // the views exist only once the layout is set.
        findViewById();
    }

    public void findViewById() {
        messageTextview = findViewById(R.id.message);
        okButton = findViewById(R.id.okBtn);
        messageTextview.setText(mMessage);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.okBtn:

                dismiss();
                break;
        }
    }
}
