/*
 * Role value identified only by its name string, with a companion object of known role names and
 * an editable description.
 */
package com.zenmetec.motorhome.common.dto

import java.io.Serializable

class RoleDto(
    var name: String = "",
) : Serializable {

    companion object {
        const val ROLE_TOURIST = "ROLE_TOURIST"//普通用户
        const val ROLE_REGULAR = "ROLE_REGULAR"//普通会员
        const val ROLE_SENIOR = "ROLE_SENIOR"//高级会员
        const val ROLE_OPERATORS = "ROLE_OPERATORS"//运营商
        const val ROLE_CITY_AGENT = "ROLE_CITY_AGENT"//城市代理
        const val ROLE_PLATINUM_AGENT = "ROLE_PLATINUM_AGENT"//铂金代理
        const val ROLE_GOLD_AGENT = "ROLE_GOLD_AGENT"//黄金代理
        const val ROLE_COMPANY_VERIFY = "ROLE_COMPANY_VERIFY"//认证企业
    }

    var description = ""

    /**
     * Equality and hash use name alone, so a RoleDto built from a bare constant equals one
     * carrying any description; contains and set lookups rely on this pair agreeing.
     */
    override fun equals(other: Any?): Boolean {
        return name == (other as RoleDto).name
    }

    override fun hashCode(): Int {
        return name.hashCode()
    }
}
