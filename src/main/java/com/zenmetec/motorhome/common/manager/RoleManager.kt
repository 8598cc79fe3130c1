/*
 * Sorts the RoleDto name constants into three fixed lists: user tiers, agent tiers and verified
 * company. The lists are filled once by the object's init block when RoleManager is first used and
 * are exposed as Java fields for static access.
 */
package com.zenmetec.motorhome.common.manager

import com.zenmetec.motorhome.common.dto.RoleDto
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_CITY_AGENT
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_COMPANY_VERIFY
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_GOLD_AGENT
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_OPERATORS
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_PLATINUM_AGENT
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_REGULAR
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_SENIOR
import com.zenmetec.motorhome.common.dto.RoleDto.Companion.ROLE_TOURIST

object RoleManager {

    /**
     * Shared mutable lists, so any change made through these fields is seen by every caller for
     * the rest of the process.
     */
    @JvmField
    val mUserRoleList = mutableListOf<RoleDto>()
    @JvmField
    val mAgentRoleList = mutableListOf<RoleDto>()
    @JvmField
    val mCompanyRoleList = mutableListOf<RoleDto>()

    /**
     * Entries carry names only, with empty descriptions; because RoleDto equality compares name
     * alone, a role from the server can still be matched here with contains.
     */
    init {
        mUserRoleList.add(RoleDto(ROLE_TOURIST))
        mUserRoleList.add(RoleDto(ROLE_REGULAR))
        mUserRoleList.add(RoleDto(ROLE_SENIOR))
        mUserRoleList.add(RoleDto(ROLE_OPERATORS))

        mAgentRoleList.add(RoleDto(ROLE_CITY_AGENT))
        mAgentRoleList.add(RoleDto(ROLE_PLATINUM_AGENT))
        mAgentRoleList.add(RoleDto(ROLE_GOLD_AGENT))

        mCompanyRoleList.add(RoleDto(ROLE_COMPANY_VERIFY))
    }

}
