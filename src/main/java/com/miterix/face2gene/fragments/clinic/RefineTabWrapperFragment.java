/*
 * Hosts the refine screen as tabs: it sets the refine title through notifyListener, then fills a
 * ViewPager from RefinePagerAdapter and ties a TabLayout to it.
 */
package com.miterix.face2gene.fragments.clinic;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miterix.face2gene.R;
import com.miterix.face2gene.adapters2.RefinePagerAdapter;
import com.miterix.face2gene.fragments.BaseFragment;

public class RefineTabWrapperFragment extends BaseFragment{

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refine_tab_wrapper,
                container, false);

        notifyListener(getString(R.string.nav_title_refine));
        setupViewPager();
        return rootView;
    }

    private void setupViewPager() {

        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.refine_view_pager);


        // The child fragment manager is used because the pages are nested inside this fragment.
        RefinePagerAdapter pagerAdapter = new RefinePagerAdapter(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.refine_tabs);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab
        // selection and page position in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

}
