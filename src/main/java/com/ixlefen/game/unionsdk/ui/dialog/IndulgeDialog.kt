/*
 * Builds a non-cancelable alert dialog from the dialog_indulge layout through a fluent chain of
 * calls. createDialog inflates the view and creates the dialog, setContent and setListener wire up
 * the inflated views, and show sizes and displays the dialog. The view and the dialog are kept
 * between calls, so createDialog must run first.
 */
package com.ixlefen.game.unionsdk.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.ixlefen.game.unionsdk.R

class IndulgeDialog(private val mActivity: Activity) {
    private var mDialog: Dialog? = null
    private var content: View? = null

    fun createDialog(): IndulgeDialog {
        content = mActivity.layoutInflater.inflate(R.layout.dialog_indulge, null)
        mDialog = AlertDialog.Builder(mActivity).create()
        // Creating the dialog before setContentView lets AlertDialog install its own layout first,
        // so the custom view set next is not replaced.
        mDialog?.create()
        mDialog?.setCancelable(false)
        mDialog?.setContentView(content!!)

        return this
    }

    fun setContent(alert: String): IndulgeDialog {
        content?.findViewById<TextView>(R.id.tv_alert_text)?.text = alert
        content?.findViewById<TextView>(R.id.tv_line_text)?.also {
            val paint: TextPaint = it.paint
            // OR keeps the paint's existing flags and adds underlining.
            paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
            // Opens a separate web view dialog on top of this one.
            it.setOnClickListener { _ ->
                WebViewDialog(mActivity).createDialog()
                    .initContent()
                    .show()
            }
        }

        return this
    }


    fun setListener(clickListener: ClickListener): IndulgeDialog {
        content?.findViewById<TextView>(R.id.bt_sure)?.setOnClickListener {
            // The dialog closes before the callback runs; the close icon below dismisses it
            // without calling the listener.
            mDialog!!.dismiss()
            clickListener.click()
        }
        content?.findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            mDialog!!.dismiss()
        }
        return this
    }

    fun show(): IndulgeDialog {
        // The width is 90% of the screen width, so 1080 px gives 972, and it is set before show.
        mDialog!!.window!!.attributes.width = (mActivity.resources.displayMetrics.widthPixels * 0.9f).toInt()
        mDialog!!.window!!.decorView.background = ColorDrawable(Color.TRANSPARENT)
        mDialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        mDialog!!.show()
        return this
    }

    fun disMiss() {
        mDialog?.dismiss()
    }


    interface ClickListener {
        fun click()
    }

}
