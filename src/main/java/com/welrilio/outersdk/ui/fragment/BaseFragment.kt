/*
 * Base for the SDK's fragments: it keeps the host Activity, inflates a layout whose id is found by
 * name, and, once the view exists, runs initViews, initListeners and initData in that order.
 * Resource lookups use getIdentifier, which returns 0 for a missing name.
 */
package com.welrilio.outersdk.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

/**
 * Fragment基类
 */
abstract class BaseFragment : Fragment() {
    protected var rootView: View? = null
        private set

    protected abstract fun getLayoutId():Int

    /**
     * Set in onAttach; reading it earlier throws, and a host context that is not an Activity fails
     * the cast there.
     */
    lateinit var mActivity: Activity

    open fun getResourceId(name:String): Int  = resources.getIdentifier(name, "id", activity?.packageName)

    open fun getLayoutResourceId(name:String): Int  = resources.getIdentifier(name, "layout", activity?.packageName)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), null)
        return rootView
    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(savedInstanceState, view)
    }

    protected fun setupViews(savedInstanceState: Bundle?, view: View) {
        initViews()
        initListeners()
        initData()
    }

    protected abstract fun initViews()

    protected open fun initListeners() {}

    protected abstract fun initData()
}
