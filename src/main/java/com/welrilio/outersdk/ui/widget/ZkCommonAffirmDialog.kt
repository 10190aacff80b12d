/*
 * A confirm dialog configured by chained setters. create() attaches an empty arguments bundle,
 * setTip, setTitle and setListener store values, and show() adds the fragment with a commit that
 * tolerates saved state. onCreate reads the int "type" from the arguments, and onCreateView makes
 * the dialog non-cancelable and swallows Back. onViewCreated binds views by resource name, shows
 * the button row only when a listener exists, hides cancel for type 1 and applies tip and title.
 * The setters must run before the view is created, because their values are read only in
 * onViewCreated.
 */
package com.welrilio.outersdk.ui.widget

import android.app.DialogFragment
import android.app.FragmentManager
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welrilio.outersdk.utils.SdkUtils

class ZkCommonAffirmDialog : DialogFragment(), View.OnClickListener {
    private var tipView: TextView? = null
    private var titleView: TextView? = null
    private var cancelView: TextView? = null
    private var submitView: TextView? = null
    private var clickLayout: LinearLayout? = null
    private var closeView: ImageView? = null
    private var listener: ConfirmListener? = null
    private var dismissListener: DismissListener? = null
    private var tip: String? = null
    private var title: String? = null
    /**
     * 0 shows the cancel button and 1 hides it; any other value leaves the layout's default
     * visibility.
     */
    private var type: Int = 0

    override fun onClick(v: View) {
        // Ids are looked up by name on every click and matched against the clicked view; any other
        // id does nothing.
        val cancelId = SdkUtils.getResourceId(activity, "cancel_tv", "id")
        val submitId = SdkUtils.getResourceId(activity, "submit_tv", "id")
        if (v.id == cancelId) {
            listener?.onCancel()
            this.dismiss()
        } else if (v.id == submitId) {
            listener?.onConfirm()
            dismiss()
        }
    }

    interface ConfirmListener {
        fun onConfirm()

        fun onCancel()
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Returns this for chaining, e.g. create().setTitle(t).setTip(s).setListener(l).show(fm, tag).
     */
    fun setTip(tip: String?): ZkCommonAffirmDialog {
        this.tip = tip
        return this
    }

    fun setListener(listener: ConfirmListener?): ZkCommonAffirmDialog {
        this.listener = listener
        return this
    }

    fun setTitle(title: String?): ZkCommonAffirmDialog {
        this.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogId = SdkUtils.getResourceId(activity, "AppTheme.Dialog.FullScreen.Translucent", "style")
        setStyle(DialogFragment.STYLE_NORMAL, dialogId)
        // arguments must be non-null or !! throws; the bundle from create() has no "type" key, so
        // getInt yields 0 and cancel stays visible.
        type = arguments!!.getInt("type")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Outside taps and cancel requests cannot close the dialog, so only the buttons and the
        // close icon end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false)
        // swallow the back key so the dialog cannot be dismissed with it
        dialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Consuming Back keeps the dialog open; every other key returns false and is
                // handled normally.
                return@setOnKeyListener true
            }
            false
        }
        val layoutId = SdkUtils.getResourceId(activity, "zk_dialog_affirm_common", "layout")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener reference so the destroyed fragment holds no callback.
        this.listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tipId = SdkUtils.getResourceId(activity, "tip_tv", "id")
        tipView = view.findViewById(tipId)

        val titleId = SdkUtils.getResourceId(activity, "title_tv", "id")
        titleView = view.findViewById(titleId)

        val cancelId = SdkUtils.getResourceId(activity, "cancel_tv", "id")
        cancelView = view.findViewById(cancelId)

        val submitId = SdkUtils.getResourceId(activity, "submit_tv", "id")
        submitView = view.findViewById(submitId)

        val clickId = SdkUtils.getResourceId(activity, "click_ly", "id")
        clickLayout = view.findViewById(clickId)

        val closeId = SdkUtils.getResourceId(activity, "close_iv", "id")
        closeView = view.findViewById(closeId)


        // Without a listener the button row keeps the layout's default visibility.
        if (listener != null) {
            clickLayout?.visibility = View.VISIBLE
        }
        if (type == 0) {
            cancelView?.visibility = View.VISIBLE
        } else if (type == 1) {
            cancelView?.visibility = View.GONE
        }

        cancelView?.setOnClickListener(this)
        submitView?.setOnClickListener(this)
        // The close icon dismisses first and then notifies dismissListener, without calling the
        // ConfirmListener.
        closeView?.setOnClickListener {
            it?.run {
                dismiss()
                dismissListener?.onDismiss()
            }
        }
        // A null or empty tip leaves the tip view at its layout default.
        if (tipView != null && !TextUtils.isEmpty(tip)) {
            tipView?.visibility = View.VISIBLE
            tipView?.text = tip
        }

        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView?.text = title
        }
    }

    override fun show(manager: FragmentManager, tag: String) {
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Allowing state loss lets show() run after the activity saved its state without an
        // IllegalStateException, though the add may be lost when that state is restored.
        ft.commitAllowingStateLoss()
    }


    companion object Factory {
        /**
         * The empty bundle keeps arguments!! in onCreate from throwing.
         */
        fun create(): ZkCommonAffirmDialog {
            val zkCommonAffirmDialog = ZkCommonAffirmDialog()
            val bundle = Bundle()
            zkCommonAffirmDialog.arguments = bundle
            return zkCommonAffirmDialog
        }
    }
}
