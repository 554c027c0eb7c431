package ru.pelnovia.gbixahue.callorytablesplus.component;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import butterknife.Unbinder;

/**
 * Keeps the inflated root view and its ButterKnife binding; the binding is released with the
 * view.
 */
public abstract class BaseFragment extends Fragment {
    protected ViewGroup mainView;
    protected Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
