/*
 * Gives fragments a stored reference to the context they are attached to.
 */
package com.alviria.view.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类: keeps the context it is attached to in mContext.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Null until onAttach runs, so it can't be relied on earlier in the lifecycle.
        mContext = context;
    }
}
