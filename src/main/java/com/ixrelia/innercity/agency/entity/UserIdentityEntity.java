package com.ixrelia.innercity.agency.entity;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * The agent details of a user. Only role "BR" (broker / agency user) may use the app.
 */
public class UserIdentityEntity extends BaseEntity {
    private String userRole;

    public String getUserRole() {
        return userRole;
    }
}
