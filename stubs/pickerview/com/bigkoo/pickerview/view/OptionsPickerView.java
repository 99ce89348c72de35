/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry here serves: written from the calls this app makes. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Picks from one to three linked lists: the second wheel shows the list of the first wheel's
 * item, the third the list of the second's.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions options) {
        super(options);
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (picker == pickers[0]) {
                    mPickerOptions.option1 = newVal;
                    mPickerOptions.option2 = 0;
                    mPickerOptions.option3 = 0;
                } else if (picker == pickers[1]) {
                    mPickerOptions.option2 = newVal;
                    mPickerOptions.option3 = 0;
                } else {
                    mPickerOptions.option3 = newVal;
                }
                refresh();
            }
        };
        for (int i = 0; i < 3; i++) {
            pickers[i] = addWheel(null);
            pickers[i].setOnValueChangedListener(onChange);
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        refresh();
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        mPickerOptions.option1 = option1;
        mPickerOptions.option2 = option2;
        mPickerOptions.option3 = option3;
        refresh();
    }

    private void refresh() {
        if (options1Items == null) {
            return;
        }
        mPickerOptions.option1 = fill(pickers[0], options1Items, mPickerOptions.option1);
        List<T> level2 = options2Items != null && mPickerOptions.option1 < options2Items.size()
                ? options2Items.get(mPickerOptions.option1) : null;
        mPickerOptions.option2 = fill(pickers[1], level2, mPickerOptions.option2);
        List<T> level3 = null;
        if (options3Items != null && mPickerOptions.option1 < options3Items.size()) {
            List<List<T>> l3 = options3Items.get(mPickerOptions.option1);
            if (l3 != null && mPickerOptions.option2 < l3.size()) {
                level3 = l3.get(mPickerOptions.option2);
            }
        }
        mPickerOptions.option3 = fill(pickers[2], level3, mPickerOptions.option3);
    }

    /** Shows items on a wheel (hidden when there are none) and returns the selected index. */
    private int fill(NumberPicker picker, List<T> items, int selected) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return 0;
        }
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(items.get(i));
        }
        picker.setVisibility(View.VISIBLE);
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        int index = selected >= 0 && selected < names.length ? selected : 0;
        picker.setValue(index);
        return index;
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // The view is always null here; the library passes the view given to show(View), which
            // this stub does not offer.
            mPickerOptions.optionsSelectListener.onOptionsSelect(mPickerOptions.option1, mPickerOptions.option2,
                    mPickerOptions.option3, null);
        }
    }
}
