/*
 * Serves a fixed list of fragments to a pager: each position indexes straight into the list, and
 * the page count is the list's size, so positions must stay within 0 until size.
 */
package com.welrilio.outersdk.ui.widget

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentListAdapter(fm: FragmentManager, fragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {
    private var fragments: List<Fragment> = ArrayList()

    init {
        fragments = fragmentList
    }

    override fun getItem(position: Int): Fragment {
        return this.fragments[position]
    }

    override fun getCount(): Int {
        return this.fragments.size
    }

}
