/*
 * Plain data holder for one list of TradeItemEntity rows plus five integer counters: totalSize,
 * page, pageSize, kfzSize and yqySize. Each counter has a getter and setter, and none is computed
 * from the list.
 */
package com.ixrelia.innercity.agency.entity;

import com.ixrelia.innercity.agency.base.BaseEntity;

import java.util.List;

public class TradeResultEntity extends BaseEntity {
    private int totalSize;
    private int page;
    private int pageSize;
    private int kfzSize;
    private int yqySize;
    /**
     * Stays null until setItems is called, so callers must check for null before iterating.
     */
    private List<TradeItemEntity> items;

    public void setItems(List<TradeItemEntity> items) {
        this.items = items;
    }

    public List<TradeItemEntity> getItems() {
        return items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setKfzSize(int kfzSize) {
        this.kfzSize = kfzSize;
    }

    public int getKfzSize() {
        return kfzSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setYqySize(int yqySize) {
        this.yqySize = yqySize;
    }

    public int getYqySize() {
        return yqySize;
    }
}
