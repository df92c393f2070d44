package com.galvedex.stylish.name.maker.viewpagerindicator;

/**
 * A pager adapter that gives each page an icon for its tab.
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
