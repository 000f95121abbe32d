// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview): a search box
// layout, hidden until showSearch(), holding one text field. Typing reports
// onQueryTextChange, the keyboard's search action reports onQueryTextSubmit.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search box usable in a layout. GONE until {@link #showSearch()}.
 */
public class MaterialSearchView extends FrameLayout {

    private EditText et_search;
    private boolean searchOpen = false;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        et_search = new EditText(context);
        et_search.setSingleLine(true);
        et_search.setHint("Search");
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(et_search, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                submit();
                return true;
            }
        });

        setVisibility(GONE);
    }

    private void submit() {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextSubmit(et_search.getText().toString());
        }
    }

    /**
     * Shows the box and calls onSearchViewShown. Does nothing when already open.
     */
    public void showSearch() {
        if (searchOpen) {
            return;
        }
        setVisibility(VISIBLE);
        et_search.requestFocus();
        searchOpen = true;
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    /**
     * Clears the text, hides the box and calls onSearchViewClosed. Does nothing when closed.
     */
    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        et_search.setText(null);
        et_search.clearFocus();
        setVisibility(GONE);
        searchOpen = false;
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /**
     * Sets the text (reported as a change) and, when submit is true, submits it.
     */
    public void setQuery(CharSequence query, boolean submit) {
        et_search.setText(query);
        if (query != null) {
            et_search.setSelection(et_search.length());
        }
        if (submit) {
            submit();
        }
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Told about typed text and the keyboard's search action.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    /**
     * Told when the box opens and closes.
     */
    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }
}
