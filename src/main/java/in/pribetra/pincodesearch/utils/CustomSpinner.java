/*
 * Builds and shows a searchable pick-list dialog over a list of strings and reports the picked
 * string through OnSpinerItemClick. The caller constructs it, binds a listener and sets the cancel
 * and keyboard options, then calls showSpinerDialog, which reads those options at that moment, so
 * later changes affect only the next call. Each call inflates a fresh view and replaces
 * alertDialog, and the filter, row taps and close text all act on that dialog.
 */
package in.pribetra.pincodesearch.utils;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.pribetra.pincodesearch.R;

import java.util.ArrayList;

/**
 * A pick-list dialog: a title, a search box that narrows the list as one types, the list, and a
 * close text. Tapping a row reports it with its position in the given list and dismisses the
 * dialog.
 */
public class CustomSpinner {

    private final Activity context;
    private final ArrayList<String> items;
    private final String dialogTitle;
    private final String closeTitle;
    /**
     * Must be bound before a row is tapped, since the row tap calls it without a null check.
     */
    private OnSpinerItemClick onSpinerItemClick;
    /**
     * Both start false: by default the dialog ignores back and outside taps and keeps the keyboard
     * hidden.
     */
    private boolean cancellable;
    private boolean showKeyboard;
    private AlertDialog alertDialog;

    public CustomSpinner(Activity activity, ArrayList<String> items, String dialogTitle, String closeTitle) {
        this.context = activity;
        this.items = items;
        this.dialogTitle = dialogTitle;
        this.closeTitle = closeTitle;
    }

    public void bindOnSpinerListener(OnSpinerItemClick onSpinerItemClick) {
        this.onSpinerItemClick = onSpinerItemClick;
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    public void showSpinerDialog() {
        View view = context.getLayoutInflater().inflate(R.layout.dialog_layout, null);
        ((TextView) view.findViewById(R.id.spinerTitle)).setText(dialogTitle);
        TextView close = view.findViewById(R.id.close);
        close.setText(closeTitle);
        EditText searchBox = view.findViewById(R.id.searchBox);
        ListView listView = view.findViewById(R.id.list);

        // The adapter filters a copy, so items keeps every entry and its positions.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_items_view, items);
        listView.setAdapter(adapter);

        alertDialog = new AlertDialog.Builder(context).setView(view).setCancelable(cancellable).create();
        alertDialog.getWindow().setSoftInputMode(showKeyboard
                ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Read from the adapter, not items, because after filtering the position counts
                // within the narrowed list; indexOf maps it back, giving the first match if a text
                // appears twice. With items A, B, C filtered to C, position 0 gives C and reports
                // 2.
                String item = adapter.getItem(position);
                onSpinerItemClick.onClick(item, items.indexOf(item));
                alertDialog.dismiss();
            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter's filter runs off the main thread and updates the list when its
                // result is published, so the count changes shortly after typing.
                adapter.getFilter().filter(s.toString());
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
