/*
 * Provides one shared list of four fixed roles, built once and handed out through a lazily created
 * single instance.
 */
package com.zenmetec.motorhome.common.singleton;

import com.zenmetec.motorhome.common.dto.RoleDto;

import java.util.ArrayList;
import java.util.List;

public class UserRoleListSingleton {

    private List<RoleDto> list;

    private UserRoleListSingleton() {
        list = new ArrayList<>();
        list.add(new RoleDto("ROLE_TOURIST"));
        list.add(new RoleDto("ROLE_REGULAR"));
        list.add(new RoleDto("ROLE_SENIOR"));
        list.add(new RoleDto("ROLE_OPERATORS"));
    }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization runs that creation once, even across threads.
     */
    private static class SingletonHolder {
        private static final UserRoleListSingleton INSTANCE = new UserRoleListSingleton();
    }

    public static UserRoleListSingleton getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns the shared list itself, so a change by one caller is seen by every other caller.
     */
    public List getUserRoleList() {
        return list;
    }
}
