/*
 * Shows a bundled PDF agreement chosen by a type enum passed in the intent. The header is titled
 * from that type, and the matching asset file is loaded into the PDF viewer.
 */
package com.zenmetec.motorhome.common.view

import com.zenmetec.motorhome.common.R
import com.zenmetec.motorhome.common.myenum.PdfTypeEnum
import com.github.barteksc.pdfviewer.PDFView
import com.jalrivio.mvvmframex.base.customview.Header
import com.jalrivio.mvvmframex.base.view.BaseActivity

open class LoadPdfActivity : BaseActivity() {

    protected lateinit var mPdfType: PdfTypeEnum

    override fun getLayout(): Int {
        return R.layout.activity_load_pdf
    }

    override fun init() {
        // The cast throws if the extra is missing or is not this enum type.
        mPdfType = intent.getSerializableExtra("IKEY_LOAD_PDF_TYPE") as PdfTypeEnum
        findViewById<Header>(R.id.header).setTitle(mPdfType.title)
        val assetsPath = when (mPdfType) {
            PdfTypeEnum.PLATINUM -> "platinum_agent_protocol.pdf"
            PdfTypeEnum.GOLD -> "gold_agent_protocol.pdf"
            else -> ""
        }
        findViewById<PDFView>(R.id.pdf_view).fromAsset(assetsPath).load()
    }
}
