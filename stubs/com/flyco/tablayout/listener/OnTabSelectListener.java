/*
 * Stand-in for FlycoTabLayout's OnTabSelectListener (the served build takes no support ViewPager).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
