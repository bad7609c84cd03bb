/*
 * The play screen implements this over its TabLayout and ViewPager. Positions are 0-based tab
 * indexes.
 */
package com.prirorix.app.ui;

/**
 * A screen whose pages sit under tabs: pages update their own tab text and can switch the page
 * shown.
 */
public interface ITabUpdate {

    void setTabTitle(int position, CharSequence title);

    void setCurrentPage(int position);
}
