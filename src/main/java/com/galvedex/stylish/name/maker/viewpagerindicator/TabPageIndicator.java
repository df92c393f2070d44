/*
 * Fills a horizontally scrolling row with one text tab per page of a ViewPager's adapter. Each tab
 * takes its title from the adapter, and it gets a top icon when the adapter also implements
 * IconPagerAdapter. The indicator registers itself as the pager's page-change listener. Every
 * selection, whether by swipe or by a tab click calling setCurrentItem, comes back through
 * onPageSelected, which marks that tab and scrolls it toward the centre. setViewPager needs the
 * pager to have its adapter already.
 */
package com.galvedex.stylish.name.maker.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvedex.stylish.name.maker.R;

/**
 * A row of tabs, one per page of a ViewPager, with the page title and icon. Tapping a tab shows
 * its page, and the tab of the page shown is the selected one.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout tabLayout;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // All tabs sit in this single child, since a HorizontalScrollView holds one direct child.
        // Child index i is page i throughout.
        tabLayout = new LinearLayout(context);
        addView(tabLayout);
    }

    public void setViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        // Drops tabs from an earlier call so the tab count matches the adapter's count.
        tabLayout.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(16, 8, 16, 8);
            tab.setTextColor(getResources().getColor(R.color.tabText));
            tab.setBackgroundResource(R.drawable.tab_bg);
            if (adapter instanceof IconPagerAdapter)
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconPagerAdapter) adapter).getIconResId(i), 0, 0);
            // A final copy per tab, so each click listener keeps its own page index rather than
            // the loop counter.
            final int page = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(page);
                }
            });
            tabLayout.addView(tab);
        }
        // Marks the current page's tab right away, since no selection callback comes for the page
        // already showing.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++)
            tabLayout.getChildAt(i).setSelected(i == position);
        View tab = tabLayout.getChildAt(position);
        // Centres the tab in the row. A tab at left 400 and width 100 in a row 300 wide gives
        // scroll x 400 - (300 - 100) / 2 = 300.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
