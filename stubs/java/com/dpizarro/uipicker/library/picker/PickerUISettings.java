package com.dpizarro.uipicker.library.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the settings of com.dpizarro.uipicker's PickerUI (not the real library): the items
 * to show, whether a tap on one reports it and whether the picker then hides. Blur is not drawn.
 */
public class PickerUISettings {

    final List<String> items;
    final boolean autoDismiss;
    final boolean itemsClickables;

    private PickerUISettings(Builder builder) {
        items = builder.items;
        autoDismiss = builder.autoDismiss;
        itemsClickables = builder.itemsClickables;
    }

    public static class Builder {
        private List<String> items = new ArrayList<>();
        private boolean autoDismiss = true;
        private boolean itemsClickables = true;

        public Builder withItems(List<String> items) {
            this.items = items;
            return this;
        }

        public Builder withAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder withItemsClickables(boolean itemsClickables) {
            this.itemsClickables = itemsClickables;
            return this;
        }

        public Builder withUseBlur(boolean useBlur) {
            return this;
        }

        public PickerUISettings build() {
            return new PickerUISettings(this);
        }
    }
}
