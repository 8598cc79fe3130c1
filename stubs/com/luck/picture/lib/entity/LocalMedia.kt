// Stand-in for PictureSelector 2.x's LocalMedia: a picked file; this stand-in never crops or compresses.
package com.luck.picture.lib.entity

class LocalMedia {
    var path: String = ""
    var cutPath: String = ""
    var compressPath: String = ""
    var isCut = false
    var isCompressed = false
}
