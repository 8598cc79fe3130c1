/*
 * Shows why a certificate check failed, using the CertificateDto passed in the launching intent,
 * and offers a button that opens CertificateActivity with mIsLicense set to true and closes this
 * screen.
 */
package com.zenmetec.motorhome.mine.view

import android.widget.TextView
import com.zenmetec.motorhome.mine.R
import com.zenmetec.motorhome.mine.dto.CertificateDto
import com.jalrivio.mvvmframex.base.view.BaseActivity
import org.jetbrains.anko.internals.AnkoInternals

class CertificateFailActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_certificate_fail
    }

    override fun init() {
        // The cast throws if the extra is missing or is not a CertificateDto, so callers must
        // always put it under this key.
        val mCertificateDto = intent.getSerializableExtra("mCertificateDto") as CertificateDto
        findViewById<TextView>(R.id.tv_state).text = mCertificateDto.state
        findViewById<TextView>(R.id.tv_msg).text = mCertificateDto.resultMsg
        findViewById<TextView>(R.id.tv_certificate).setOnClickListener {
            AnkoInternals.internalStartActivity(this, CertificateActivity::class.java, arrayOf("mIsLicense" to true))
            finish()
        }
    }

}
