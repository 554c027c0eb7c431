/*
 * Base for fragments that serve as an IView. It clears a BasePresenter's in-flight requests when
 * the fragment's view is destroyed, so no answer reaches a dead view. It also adds an ad banner at
 * the bottom of a RelativeLayout once the ad has loaded.
 */
package ru.pelnovia.gbixahue.callorytablesplus.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ru.pelnovia.gbixahue.callorytablesplus.utils_and_helpers.AdsBanner;

public abstract class BaseViewFragment extends BaseFragment implements IView {
    protected IPresenter presenter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only BasePresenter has release(); other IPresenter implementations keep their requests.
        if (presenter instanceof BasePresenter) {
            ((BasePresenter) presenter).release();
        }
    }

    public boolean isFragmentUIActive() {
        return isAdded() && !isDetached() && !isRemoving();
    }

    protected void initAdsBanner(final RelativeLayout view, final View cuttingView) {
        if (view != null) {
            final AdsBanner banner = new AdsBanner(getActivity());
            banner.load();
            banner.setOnAdLoadListener(new Runnable() {
                @Override
                public void run() {
                    // The listener does its work only while the container holds no view with the
                    // banner's id.
                    if (view.findViewById(banner.getId()) == null) {

                        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) cuttingView.getLayoutParams();
                        // Raises cuttingView's bottom edge by the banner's measured height, so the
                        // banner aligned to the parent bottom does not cover it. cuttingView must
                        // already have RelativeLayout params, or the cast fails.
                        rLayoutParams.bottomMargin = banner.getMeasuredHeight();
                        cuttingView.requestLayout();

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, view.getId());
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, view.getId());

                        banner.setLayoutParams(layoutParams);
                        view.addView(banner.getAdView());
                    }
                }
            });
        }
    }
}
