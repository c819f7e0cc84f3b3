/*
 * Page listener that logs one analytics event each time a page becomes selected, while the scroll
 * and scroll-state callbacks do nothing.
 */
package com.lorberia.thrive.screens.home.calendar

import androidx.viewpager.widget.ViewPager
import com.lorberia.thrive.helpers.AnalyticsManager

class CalendarPageChangeListener : ViewPager.OnPageChangeListener {
    override fun onPageSelected(position: Int) { AnalyticsManager.trackEvent("uC_homeScreen_mediationScroll") }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
