/*
 * An EditText limited to four characters with a numeric keyboard. It reports the whole text to one
 * watcher after each change.
 */
package com.branelin.skylink.views.editcodeview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A box for four digits of a code; the watcher hears every change of its text.
 */
public class EditCodeView extends EditText {
    private static final int CODE_LENGTH = 4;
    private EditCodeWatcher editCodeWatcher;

    public EditCodeView(Context context) {
        this(context, null);
    }

    public EditCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFilters replaces any filters set from XML attributes. A longer paste or setText is
        // cut to the first four characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // Chooses the numeric keyboard; text set from code is not checked against it.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs for setText and after deletions, so codes shorter than four
                // characters, including an empty one, reach the watcher.
                if (editCodeWatcher != null) editCodeWatcher.onCodeChanged(s.toString());
            }
        });
    }

    public void setEditCodeWatcher(EditCodeWatcher editCodeWatcher) {
        this.editCodeWatcher = editCodeWatcher;
    }

    public String getCode() {
        // May hold fewer than four characters.
        return getText().toString();
    }
}
