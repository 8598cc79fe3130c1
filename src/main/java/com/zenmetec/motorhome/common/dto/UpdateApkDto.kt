/*
 * Update record: version code and name, download URL, notes, forced flag.
 */
package com.zenmetec.motorhome.common.dto

class UpdateApkDto {
    var versionCode = -1
    var versionName = ""
    var updateUrl = ""
    var updateContent = ""
    var enforceUpdate = false
}
