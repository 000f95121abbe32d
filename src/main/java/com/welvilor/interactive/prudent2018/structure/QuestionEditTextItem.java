package com.welvilor.interactive.prudent2018.structure;

import android.widget.EditText;

/**
 * Pairs a profile question's id with the EditText built for its answer.
 */
public class QuestionEditTextItem {

    private String id;
    private EditText editText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
}
