/*
 * Full-width dialog pinned to the bottom of the screen, with an on-screen dial pad that edits a
 * phone number field. A pad tap inserts the key's main text at the cursor or over the selection,
 * then forwards the first character to the Callback. The delete button removes the selection or
 * the character before the cursor. The call button hands the whole text to the Callback and clears
 * the field, and collapse dismisses the dialog. The Callback is optional and can be set at any
 * time, because the listeners read the field when clicked.
 */
package com.raltenex.library_tel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.raltenex.library_tel.R;
import com.raltenex.library_tel.adapter.DialPadAdapter;
import com.raltenex.library_tel.obj.ObjDial;

import java.lang.reflect.Method;

public class DialPadDialog extends Dialog {
    Context mContext;
    private Callback callback;
    public EditText phonetxt;
    /**
     * The int is passed to Dialog as its theme. The content is set before any findViewById, which
     * would otherwise find no views.
     */
    public DialPadDialog(Context context, int i) {
        super(context, i);
        setContentView(R.layout.dialog_dial_pad);

        phonetxt = findViewById(R.id.input_phone_txt);
        try {
            // Invoking this reflectively with false stops the soft keyboard from opening when the
            // field gains focus, so digits come from the pad. If the call fails, the error is only
            // printed.
            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(phonetxt, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window window = getWindow();
        // Stretches the dialog across the screen width, keeps its height to its content, and pins
        // it to the bottom.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        // mContext must be set before initView, which builds the adapter and the grid selector
        // from it.
        mContext = context;
        initView();
    }

    private void initView() {
        GridView gdView = findViewById(R.id.gv_dial_pad);
        ImageView call = findViewById(R.id.iv_call);
        ImageView collapse = findViewById(R.id.iv_collapse);
        ImageView delete = findViewById(R.id.iv_delete);

        DialPadAdapter adapter = new DialPadAdapter(mContext, 2);
        gdView.setAdapter(adapter);
        gdView.setSelector(mContext.getDrawable(R.drawable.selector_dial_pad_item));
        gdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are read back from the adapter's own list by grid position; the cast
                // throws if an entry is not an ObjDial.
                ObjDial dial = (ObjDial) adapter.getList().get(position);
                String content = dial.getMainText();
                int selectionStart = phonetxt.getSelectionStart();
                int selectionEnd = phonetxt.getSelectionEnd();
                // Equal ends mean a bare cursor, so the key is inserted there. Otherwise the key
                // replaces the selection: with "12345" and 1..3 selected, key 9 gives "1945".
                if (selectionStart == selectionEnd) {
                    phonetxt.getText().insert(selectionStart, content);
                } else {
                    phonetxt.getText().replace(selectionStart, selectionEnd, content);
                }
                if (callback != null) {
                    // Only the first character of the main text is sent, so an empty main text
                    // would throw here.
                    callback.pushKey(content.charAt(0));
                }

            }
        });
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.iv_call) {
                    // The field is cleared only when a callback took the number; with no callback
                    // set, the call button does nothing.
                    if (callback != null) {
                        callback.call(phonetxt.getText().toString());
                        phonetxt.setText("");
                    }
                } else if (view.getId() == R.id.iv_collapse) {
                    dismiss();
                } else if (view.getId() == R.id.iv_delete) {
                    //删除一个字符
                    if (phonetxt.getText().toString().length() > 0) {
                        int selectionStart = phonetxt.getSelectionStart();
                        int selectionEnd = phonetxt.getSelectionEnd();

                        // With no selection and the cursor at 0 there is nothing before it to
                        // delete, so the press is ignored. With "1945" and the cursor at 2, one
                        // press gives "145".
                        if (selectionStart != 0 || selectionEnd != 0) {
                            if (selectionStart == selectionEnd) {
                                phonetxt.getText().delete(selectionStart - 1, selectionStart);
                            } else {
                                phonetxt.getText().delete(selectionStart, selectionEnd);
                            }
                        }

                    }
                }
            }
        };
        call.setOnClickListener(listener);
        collapse.setOnClickListener(listener);
        delete.setOnClickListener(listener);
    }

    /**
     * Replaces any earlier callback; passing null turns off key and call forwarding.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * pushKey fires on each pad tap with the key's first character, and call receives the full
     * field text when the call button is pressed.
     */
    public interface Callback {
        void pushKey(char key);

        void call(String number);
    }
}
