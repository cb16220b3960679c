/*
 * Hosts the alarm screens as tabs: a ViewPager fed by AlarmPagerAdapter, using the child fragment
 * manager, bound to a tab strip. The index of the selected tab is tracked in selectedPage, saved
 * with the instance state and restored when the view is rebuilt. On each resume, when not
 * embedded, the fragment styles the action bar and shifts the content below it.
 */
package fr.synonia.nrj.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.astuetz.PagerSlidingTabStrip;

import fr.synonia.nrj.R;
import fr.synonia.nrj.abstracts.AbstractFragment;
import fr.synonia.nrj.adapters.AlarmPagerAdapter;
import fr.synonia.nrj.analytics.ADBMobileService;
import fr.synonia.nrj.analytics.Tag;
import fr.synonia.nrj.ui.views.PageStripViewPager;

/**
 * Main Alarm Fragment
 * Shows the alarm pages in tabs
 */
public class AlarmFragment extends AbstractFragment {

    /**
     * Argument key; when the argument is absent the fragment is treated as not embedded.
     */
    private static final String ARG_IS_EMBEDDED = "ARG_IS_EMBEDDED";

    @BindView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @BindView(R.id.pager)
    PageStripViewPager pager;
    @BindView(R.id.alarmMainContainer)
    FrameLayout alarmContainer;

    AlarmPagerAdapter pagerAdapter;
    /**
     * Updated by the page listener and written to the saved state, so a rebuilt view reopens the
     * same tab.
     */
    private int selectedPage = 0;

    public static AlarmFragment newInstance(boolean isEmbedded) {
        AlarmFragment fragment = new AlarmFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_EMBEDDED,isEmbedded);
        fragment.setArguments(args);
        return fragment;
    }

    public AlarmFragment() { }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alarm;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the background and home button when not embedded
        AppCompatActivity activity = (AppCompatActivity)getLifecycleActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if(actionBar != null) {

            // Defaults to false, so a fragment built without arguments gets the full action bar
            // styling.
            boolean embedded = false;
            if(getArguments() != null && getArguments().containsKey(ARG_IS_EMBEDDED)) {
                embedded = getArguments().getBoolean(ARG_IS_EMBEDDED,false);
            }

            if(!embedded) {
                actionBar.setBackgroundDrawable(ContextCompat.getDrawable(getLifecycleActivity(), R.drawable.alarm_primary));
                actionBar.setHomeAsUpIndicator(R.drawable.ic_burger_white);
                actionBar.setTitle("");
            }

            if(!embedded) {
                // The cast requires alarmContainer to sit in a LinearLayout, otherwise it throws a
                // ClassCastException.
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) alarmContainer.getLayoutParams();
                // Before layout the bar may report a height of 0. actionBarHeight is only replaced
                // by a non-zero height, so the previous value stays in use as the top margin.
                if (actionBar.getHeight() != 0) {
                    actionBarHeight = actionBar.getHeight();
                }
                linearLayoutParams.setMargins(linearLayoutParams.leftMargin, actionBarHeight, linearLayoutParams.rightMargin, linearLayoutParams.bottomMargin);
                alarmContainer.setLayoutParams(linearLayoutParams);
            }
        }
        ADBMobileService.getmInstance().setScreenName("Réveil");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key is read back in onViewCreated.
        outState.putInt("selectedPage",selectedPage);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Init the pager adapter, viewpager and tabs
        pagerAdapter = new AlarmPagerAdapter(getLifecycleActivity(),getChildFragmentManager());
        pager.setAdapter(pagerAdapter);

        tabs.setTextSize((int) getResources().getDimension(R.dimen.pager_strip_textsize));
        tabs.setViewPager(pager);

        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;

                // Index 1 is the second tab; selecting it sends its own page tag.
                if(position == 1) {
                    Tag.create().setLevel2(R.integer.NRJLevelAlarm).setPage(R.string.NRJPageAlarmSleep).send();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // Will start with the previous selected page instead of the first
        if(savedInstanceState != null && savedInstanceState.containsKey("selectedPage")) {
            // Restored after the listener is set, then applied with setCurrentItem, so the pager
            // does not always open on tab 0.
            selectedPage = savedInstanceState.getInt("selectedPage",0);
        }
        pager.setCurrentItem(selectedPage);
    }
}
