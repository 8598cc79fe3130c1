/*
 * Parameter key constants; it holds one key, for a load-text title.
 */
package com.zenmetec.motorhome.common.constants.cc

object CcParamKey {

    /**
     * common
     */
    const val KEY_LOADTXT_TITLE = "KEY_LOADTXT_TITLE"

}
