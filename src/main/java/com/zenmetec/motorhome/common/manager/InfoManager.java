/*
 * Stores and reads login-related state through the PreferencesUtil singleton under fixed keys, and
 * matches the stored user's roles against the role lists in RoleManager. getLoginUser is the
 * shared source for the role lookups. saveLoginUser and saveLoginState write what getLoginUser and
 * isLogin read.
 */
package com.zenmetec.motorhome.common.manager;

import com.zenmetec.motorhome.common.dto.RoleDto;
import com.zenmetec.motorhome.common.dto.UserInfoDto;
import com.jalrivio.mvvmframex.base.utils.PreferencesUtil;

import java.util.List;

public class InfoManager {

    public static void saveLoginState(boolean value){
        PreferencesUtil.getInstance().setBoolean("PKEY_ISLOGIN",value);
    }

    /**
     * Returns the first of the user's roles found in RoleManager.mUserRoleList, or an empty
     * RoleDto, never null.
     */
    public static RoleDto getUserRole(){
        List<RoleDto> list = getLoginUser().getRoles();
        for (RoleDto roleDto : list) {
            if(RoleManager.mUserRoleList.contains(roleDto)){
                return roleDto;
            }
        }
        return new RoleDto();
    }

    /**
     * Unlike getUserRole, returns null when no role matches, so callers must check.
     */
    public static RoleDto getAgentRole(){
        List<RoleDto> list = getLoginUser().getRoles();
        for (RoleDto roleDto : list) {
            if(RoleManager.mAgentRoleList.contains(roleDto)){
                return roleDto;
            }
        }
        return null;
    }

    /**
     * Returns true at the first role found in RoleManager.mCompanyRoleList, and false for an empty
     * list.
     */
    public static boolean isCompanyRole(List<RoleDto> list){
        for (RoleDto roleDto : list) {
            if(RoleManager.mCompanyRoleList.contains(roleDto)){
                return true;
            }
        }
        return false;
    }

    /**
     * With nothing stored, returns a new empty UserInfoDto but does not save it.
     */
    public static UserInfoDto getLoginUser(){
        UserInfoDto dto = (UserInfoDto) PreferencesUtil.getInstance().getObject("PKEY_LOGIN_USER");
        if(dto == null){
            dto = new UserInfoDto();
        }
        return dto;
    }

    public static void saveLoginUser(UserInfoDto dto){
        PreferencesUtil.getInstance().setObject("PKEY_LOGIN_USER",dto);
    }

    public static boolean isAgree(){
        return PreferencesUtil.getInstance().getBoolean("PKEY_ISAGREE",false);
    }

    public static void saveAgree(){
        PreferencesUtil.getInstance().setBoolean("PKEY_ISAGREE",true);
    }

    public static boolean isLogin(){
       return PreferencesUtil.getInstance().getBoolean("PKEY_ISLOGIN",false);
    }

    public static String getToken(){
       return PreferencesUtil.getInstance().getString("PKEY_TOKEN");
    }


}
