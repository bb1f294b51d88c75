/*
 * Shows a cancelable dialog holding the CsWebView from dialog_cs_webview. createDialog inflates
 * the view and creates the dialog, initContent asks the web view to load page 0, and show sizes
 * and displays the dialog. createDialog must come first, because the later calls read the view and
 * dialog it stores.
 */
package com.ixlefen.game.unionsdk.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import com.ixlefen.game.unionsdk.R
import com.ixlefen.game.unionsdk.ui.webview.CsWebView

class WebViewDialog(private val mActivity: Activity) {
    private var mDialog: Dialog? = null
    private var content: View? = null

    fun createDialog(): WebViewDialog {
        content = mActivity.layoutInflater.inflate(R.layout.dialog_cs_webview, null)
        mDialog = AlertDialog.Builder(mActivity).create()
        mDialog?.create()
        // Unlike IndulgeDialog, back presses can close this dialog.
        mDialog?.setCancelable(true)
        mDialog?.setContentView(content!!)

        return this
    }

    fun initContent(): WebViewDialog {
        content?.findViewById<CsWebView>(R.id.cyw_webview)?.also {
            it.loadPage(0)
        }
        return this
    }

    fun show(): WebViewDialog {
        // The size is 60% of the screen height by 90% of the width, so 2000×1080 px gives
        // 1200×972.
        mDialog!!.window!!.attributes.height = (mActivity.resources.displayMetrics.heightPixels * 0.6f).toInt()
        mDialog!!.window!!.attributes.width = (mActivity.resources.displayMetrics.widthPixels * 0.9f).toInt()
        mDialog!!.window!!.decorView.background = ColorDrawable(Color.TRANSPARENT)
        mDialog!!.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        mDialog!!.show()
        return this
    }

    fun disMiss() {
        mDialog?.dismiss()
    }


}
