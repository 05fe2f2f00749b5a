/*
 * Shows the pay_external layout as a fragment's whole view; inflating with false lets the fragment
 * host, not the inflater, attach the view to the container.
 */
package com.cyverel.ka_cn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ExternalFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_external, container,false);
    }
}
