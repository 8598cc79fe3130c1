// Stand-in for android-pdf-viewer's PDFView: a plain view; no PDF renderer here, so loading draws nothing.
package com.github.barteksc.pdfviewer

import android.content.Context
import android.util.AttributeSet
import android.view.View

class PDFView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun fromAsset(assetName: String) = Configurator()

    class Configurator {
        fun load() {}
    }
}
