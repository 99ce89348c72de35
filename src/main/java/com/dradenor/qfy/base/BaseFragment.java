/*
 * Gives fragments shortcuts for starting activities with extras. One overload passes a page object
 * under the key "page_view". The others copy key-value pairs into the intent through fillIntent,
 * either for a plain start or for a start that expects a result under requestCode.
 */
package com.dradenor.qfy.base;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void launchActivity(Class<? extends Activity> targetActivity, Obj_page_view urlJson) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.putExtra("page_view", urlJson);
        startActivity(intent);
    }

    public void launchActivity(Class<? extends Activity> targetActivity, Pair<String, Object>... args) {
        Intent intent = new Intent(getActivity(), targetActivity);
        fillIntent(intent, args);
        startActivity(intent);
    }

    public void launchActivityForResult(Class<? extends Activity> targetActivity, int requestCode, Pair<String, Object>... args) {
        Intent intent = new Intent(getActivity(), targetActivity);
        fillIntent(intent, args);
        startActivityForResult(intent, requestCode);
    }


    /**
     * Each value goes to the putExtra overload for its runtime type. Example: Pair("id", 5)
     * becomes an int extra. Only String, Integer, Boolean, String[], Double, Long and int[] are
     * copied, so other types and null values are silently dropped. When a key repeats, the later
     * pair wins.
     */
    private void fillIntent(Intent intent, Pair<String, Object>[] args) {
        if (args != null) {
            for (Pair<String, Object> pair : args) {
                if (pair.second instanceof String)
                    intent.putExtra(pair.first, (String) pair.second);
                else if (pair.second instanceof Integer)
                    intent.putExtra(pair.first, (Integer) pair.second);
                else if (pair.second instanceof Boolean)
                    intent.putExtra(pair.first, (Boolean) pair.second);
                else if (pair.second instanceof String[]) {
                    intent.putExtra(pair.first, (String[]) pair.second);
                } else if (pair.second instanceof Double) {
                    intent.putExtra(pair.first, (Double) pair.second);
                } else if (pair.second instanceof Long) {
                    intent.putExtra(pair.first, (Long) pair.second);
                } else if (pair.second instanceof int[]) {
                    intent.putExtra(pair.first, (int[]) pair.second);
                }
            }
        }
    }
}
