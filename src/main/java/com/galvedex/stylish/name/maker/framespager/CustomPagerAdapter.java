/*
 * Supplies a ViewPager with a fixed, caller-built vector of page views and gives a tab indicator a
 * title and icon for each page. instantiateItem attaches the stored view and returns that same
 * view as the page key, so isViewFromObject compares by equality and destroyItem only detaches it;
 * no page is created or discarded here.
 */
package com.galvedex.stylish.name.maker.framespager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galvedex.stylish.name.maker.R;
import com.galvedex.stylish.name.maker.viewpagerindicator.IconPagerAdapter;

import java.util.Vector;

public class CustomPagerAdapter extends PagerAdapter implements IconPagerAdapter {

    private Vector<View> pages;
    /**
     * Titles are matched to pages by position, so their order must follow the order of views in
     * the vector.
     */
    private static final String[] CONTENT = new String[] { "  Tags  ","Mettalic", " Wooden ",
            "  Cake  ", " Papers ","CCCCCCC"};
    private static final int[] ICONS = new int[] {R.drawable.cat_1_tags,R.drawable.cat_2_mettalic, R.drawable.cat_3_wooden,R.drawable.cat_4_cake, R.drawable.cat_5_papers};

    public CustomPagerAdapter(Context context, Vector<View> pages) {
        this.pages = pages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps the index, so any non-negative position gets a title; with six titles,
        // position 7 gets the one at index 1.
        return CONTENT[position % CONTENT.length];
    }

    @Override
    public int getIconResId(int index) {
      // No wrapping here: index must stay below the five icon entries.
      return ICONS[index];
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
