/*
 * Fragment that inflates the common list layout and holds a Callback set by its host.
 */
package com.dradenor.qfy.feature.workbench.hyx_second_v_app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.qfy.R;
import com.dradenor.qfy.base.BaseFragment;

public class MarketManageListFragment extends BaseFragment {

    View view;
    private Callback callback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hyx_common_list, container, false);

        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Host hooks: load requests data, and marketManageItemClick receives the index of a tapped
     * item.
     */
    public interface Callback {
        void load();

        void marketManageItemClick(int index);
    }
}
