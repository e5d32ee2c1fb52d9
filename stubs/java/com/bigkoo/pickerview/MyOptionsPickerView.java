package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the options picker of com.bigkoo.pickerview (not the real library): a dialog with
 * one wheel per option list (Android's NumberPicker), a title and submit/cancel words; submit
 * reports the picked positions to the listener.
 */
public class MyOptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Activity activity;
    private ArrayList<String> options1Items, options2Items;
    private String title = "", submitText = "OK", cancelText = "Cancel";
    private boolean cyclic1, cyclic2;
    private int selected1, selected2;
    private OnOptionsSelectListener listener;

    public MyOptionsPickerView(Activity activity) {
        this.activity = activity;
    }

    /**
     * The lists are read when the picker shows, so they may be filled after this call.
     */
    public void setPicker(ArrayList<String> options1Items, ArrayList<String> options2Items, boolean linkage) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        this.cyclic1 = cyclic1;
        this.cyclic2 = cyclic2;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void setSubmitButtonText(String submitText) {
        this.submitText = submitText;
    }

    public void setCancelButtonText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = word(cancelText), titleView = word(title), submit = word(submitText);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleView.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(titleView);
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        // Android's NumberPicker stands in for the library's own wheel view. A null or empty list
        // leaves the wheel at its default 0..0 range, so its value reads as 0.
        final NumberPicker wheel1 = wheel(options1Items, selected1, cyclic1);
        final NumberPicker wheel2 = wheel(options2Items, selected2, cyclic2);
        wheels.addView(wheel1);
        if (options2Items != null && !options2Items.isEmpty())
            wheels.addView(wheel2);
        root.addView(wheels);
        dialog.setContentView(root);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected1 = wheel1.getValue();
                selected2 = wheel2.getValue();
                dialog.dismiss();
                // The library's picker can show a third wheel, and setCyclic's third flag applies
                // to it. This stub builds only two wheels, ignores that flag and always reports 0
                // as the third position.
                if (listener != null)
                    listener.onOptionsSelect(selected1, selected2, 0);
            }
        });
        dialog.show();
    }

    private TextView word(String text) {
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setPadding(32, 24, 32, 24);
        return textView;
    }

    private NumberPicker wheel(ArrayList<String> items, int selected, boolean cyclic) {
        NumberPicker picker = new NumberPicker(activity);
        if (items != null && !items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(items.size() - 1);
            picker.setDisplayedValues(items.toArray(new String[0]));
            picker.setValue(Math.min(selected, items.size() - 1));
            picker.setWrapSelectorWheel(cyclic);
        }
        return picker;
    }
}
