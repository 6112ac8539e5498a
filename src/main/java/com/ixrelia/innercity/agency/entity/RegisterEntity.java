package com.ixrelia.innercity.agency.entity;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * Description: RegisterEntity
 */
public class RegisterEntity  extends BaseEntity{

}
