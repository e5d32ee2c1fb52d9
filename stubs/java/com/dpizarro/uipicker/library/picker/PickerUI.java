package com.dpizarro.uipicker.library.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for com.dpizarro.uipicker's PickerUI (not the real library): a list of the settings'
 * items; slide(position) shows it with that item in view, and a tap on an item reports its
 * position and text (and hides the list when the settings say so).
 */
public class PickerUI extends ListView {

    public interface PickerUIItemClickListener {
        void onItemClickPickerUI(int which, int position, String valueResult);
    }

    private PickerUISettings settings;
    private PickerUIItemClickListener listener;

    public PickerUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (settings == null || !settings.itemsClickables)
                    return;
                if (listener != null)
                    listener.onItemClickPickerUI(0, position, settings.items.get(position));
                if (settings.autoDismiss)
                    setVisibility(GONE);
            }
        });
    }

    public void setSettings(PickerUISettings settings) {
        this.settings = settings;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, settings.items));
    }

    public void slide(int position) {
        setVisibility(VISIBLE);
        setSelection(position);
    }

    public void setOnClickItemPickerUIListener(PickerUIItemClickListener listener) {
        this.listener = listener;
    }
}
