/*
 * Keeps an ordered list of houses for display, two lookup maps keyed by each house's mID and by
 * its houseId, and paging and fetch-status fields. Each mutating method is synchronized and
 * updates the list and both maps together. insertData refuses a house whose keys are already
 * mapped, while addHouse and append overwrite existing map entries. The empty flag is set from
 * outside and does not follow the list's size.
 */
package Data.House;

import com.belvetra.general.Data.DataType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;

/**
 * 房源列表，为用户界面提供数据
 * 
 */
public class HouseSourceInfoList
{
    /**
     * Fetch status: the first two values mark work in progress, the next four record the outcome
     * of a refresh or an append, and noAction is the default.
     */
    public enum EStatus
    {
        /*抓取过程中的状态*/
        /**刷新中*/
        refreshing,
        /**增量中*/
        appendding,

        /*抓取完成后的状态*/
        /**刷新成功*/
        refreshSuccess,
        /**刷新失败*/
        refreshFailed,
        /**增加成功*/
        appendSuccess,
        /**增加失败*/
        appendFailed,
        
        noAction,
    }

    /**
     * Changed only through setEmptyStatus, never derived from the list.
     */
    private boolean isEmpty = false;
    /**
     * Created on the first insert, so it is null until then; size reports 0 and getData returns
     * null in that state.
     */
    private Vector<HouseInfo> houses = null;

    /**提供所有数据，不允许外部直接操作*/
    private HashMap<String, HouseInfo> guidMap = new HashMap<String, HouseInfo>();

    /**提供所有数据，不允许外部修改*/
    private HashMap<String, HouseInfo> idMap = new HashMap<String, HouseInfo>();

    /**租售方式*/
    public DataType.ESaleType saleType = null;
    /**当前的页码*/
    public int page = 1;
    /**总数*/
    public int totalCount = 0;
    /**用于记录数据的状态，默认无操作*/
    public EStatus status = EStatus.noAction;
    /**用于描述数据抓取过程中的错误或进度*/
    public String description = null;

    public int size()
    {
        return (houses == null) ? 0 : houses.size();
    }

    public boolean isEmpty()
    {
        return isEmpty;
    }

    public void setEmptyStatus(boolean isEmpty)
    {
        this.isEmpty = isEmpty;
    }

    /**
     * 房源集合列表是否已满
     */
    public boolean isFull()
    {
        // Full means not flagged empty, the list exists and its size equals totalCount; for
        // example totalCount 20 with 20 loaded houses is full, 19 is not, and a null list never
        // is.
        return ((!isEmpty && houses != null && totalCount == houses.size()));
    }

    public HouseInfo getHouseByGuid(String guid_house)
    {
        // A null key returns null without touching the map.
        return (guid_house == null) ? null : guidMap.get(guid_house);
    }

    public HouseInfo getHouseById(String houseId)
    {
        return (houseId == null) ? null : idMap.get(houseId);
    }

    /**
     * 添加房屋，已存在则替换，否则添加到列表末尾
     * 
     * @param house
     */
    public synchronized void addHouse(HouseInfo house)
    {
        // Map entries keyed by houseId (when present) and by mID are overwritten with this house.
        // The list is then scanned for an entry with the same mID, which is replaced at its own
        // position to keep the order; if none matches, the house goes to the end. Listed houses
        // need a non-null mID, since equals is called on it.
        if (house != null)
        {
            if (house.houseId != null)
            {
                idMap.remove(house.houseId);
                idMap.put(house.houseId, house);
            }

            guidMap.remove(house.mID);
            guidMap.put(house.mID, house);

            // 插入数据
            if (houses == null)
            {
                houses = new Vector<HouseInfo>();
            }

            int index = 0;
            for (HouseInfo atom : houses)
            {
                if (atom.mID.equals(house.mID))
                {
                    // 删除并替换
                    houses.remove(index);
                    houses.insertElementAt(house, index);

                    return;
                }

                index++;
            }

            houses.add(house);
        }
    }

    /**
     * 插入房源，检查冲突和数据有效性。
     * 
     * @param newData
     * @param index
     *            插入位置
     * @return true-成功，false-失败
     */
    public synchronized boolean insertData(HouseInfo newData, int index)
    {
        boolean result = false;

        // Rejects null, a house whose mID is already mapped, or one whose non-null houseId is
        // already mapped, returning false with nothing changed. An index below 0 inserts at the
        // front and one at or past the end appends; with 3 houses, index 5 puts the new one at
        // position 3.
        if (newData != null &&
                !guidMap.containsKey(newData.mID) &&
                (newData.houseId == null || !idMap.containsKey(newData.houseId)))
        {
            // 插入数据
            if (houses == null)
            {
                houses = new Vector<HouseInfo>();
            }

            if (index < 0)
            {
                houses.insertElementAt(newData, 0);
            }
            else if (index >= houses.size())
            {
                houses.add(newData);
            }
            else
            {
                houses.insertElementAt(newData, index);
            }

            guidMap.put(newData.mID, newData);
            if (newData.houseId != null)
            {
                idMap.put(newData.houseId, newData);
            }

            result = true;
        }

        return result;
    }

    /**
     * 根据ID删除数据
     * 
     * @param houseId
     */
    public synchronized HouseInfo deleteItemById(String houseId)
    {
        HouseInfo item = null;

        if (houseId != null)
        {
            // Removes the house from all three structures; removeElement drops the first list
            // entry equal to the item.
            item = idMap.remove(houseId);
            if (item != null)
            {
                guidMap.remove(item.mID);

                if (houses != null)
                {
                    houses.removeElement(item);
                }
            }
        }

        return item;
    }

    /**
     * 根据GUID删除数据
     * 
     * @param house_guid
     */
    public synchronized HouseInfo deleteItemByGuid(String house_guid)
    {
        HouseInfo item = null;

        if (house_guid != null)
        {
            // Same as deleteItemById, but keyed by mID, with the houseId entry removed afterwards
            // when the house has one.
            item = guidMap.remove(house_guid);
            if (item != null)
            {
                if (houses != null)
                {
                    houses.removeElement(item);
                }

                if (item.houseId != null)
                {
                    idMap.remove(item.houseId);
                }
            }
        }

        return item;
    }

    /**
     * 追加数据到后面
     * 
     * @param lt
     */
    public synchronized Vector<HouseInfo> append(Vector<HouseInfo> lt)
    {
        if (lt != null && !lt.isEmpty())
        {
            if(houses == null)
            {
                houses = new Vector<HouseInfo>();
            }

            // The incoming houses are added to the list as given, with no check against houses
            // already in it, while each map entry is overwritten by the incoming house with the
            // same mID or houseId; the live list is returned.
            houses.addAll(lt);
            
            for (HouseInfo item : lt)
            {
                guidMap.remove(item.mID);
                guidMap.put(item.mID, item);

                if (item.houseId != null)
                {
                    idMap.remove(item.houseId);
                    idMap.put(item.houseId, item);
                }
            }
        }

        return houses;
    }

    /**
     * 根据GUID删除一组数据，传入null则不进行任何操作
     * 
     * @param items
     */
    public synchronized Vector<HouseInfo> deletes(Vector<HouseInfo> items)
    {
        if (items != null)
        {
            for (HouseInfo item : items)
            {
                // Each house is removed by its mID through deleteItemByGuid, keeping the list and
                // both maps in step; houses not present are skipped.
                deleteItemByGuid(item.mID);
            }
        }

        return houses;
    }

    /**
     * 根据ID删除一组数据，传入null则不进行任何操作
     * 
     * @param ids
     */
    public synchronized Vector<HouseInfo> deletesById(Collection<String> ids)
    {
        if (ids != null && !ids.isEmpty())
        {
            for (String item : ids)
            {
                // Ids not found in the map are skipped; the live list is returned.
                deleteItemById(item);
            }
        }

        return houses;
    }

    /**
     * 清空数据
     */
    public synchronized void clear()
    {
        if (houses != null)
        {
            // The vector is emptied rather than discarded, so references obtained from getData see
            // it empty; page, totalCount, status and the empty flag are not reset.
            houses.clear();
        }

        idMap.clear();
        guidMap.clear();
    }

    /**
     * 获得数据，不允许外部修改
     */
    public Vector<HouseInfo> getData()
    {
        // Returns the live vector, possibly null, rather than a copy, so changes made through it
        // do not update the maps.
        return houses;
    }

    /**
     * 获取ID镜像
     */
    public HashMap<String, HouseInfo> getIdShadowMap()
    {
        // Returns the internal houseId map itself rather than a copy.
        return idMap;
    }
}
