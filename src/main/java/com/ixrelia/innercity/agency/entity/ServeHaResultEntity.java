/*
 * Result wrapper that adds a list of ServeHaItemEntity rows to the fields it inherits from
 * ResultEntity.
 */
package com.ixrelia.innercity.agency.entity;

import java.util.List;

/**
 * Description: ServeHaResultEntity
 */
public class ServeHaResultEntity extends ResultEntity {

    /**
     * Stays null until setItems is called.
     */
    List<ServeHaItemEntity> items;

    public List<ServeHaItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ServeHaItemEntity> items) {
        this.items = items;
    }



}
