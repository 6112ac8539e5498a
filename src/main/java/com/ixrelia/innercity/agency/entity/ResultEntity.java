package com.ixrelia.innercity.agency.entity;

import com.ixrelia.innercity.agency.base.BaseEntity;

/**
 * Description: ResultEntity
 * Base of the paged list answers (ServeHaResultEntity).
 */
public class ResultEntity extends BaseEntity {

}
