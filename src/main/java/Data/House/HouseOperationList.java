/*
 * Collects per-house operation results for one trade type in a map keyed by string, along with an
 * overall status, and turns the failed entries into a text summary.
 */
package Data.House;

import com.belvetra.general.Data.DataType;

import java.util.HashMap;
import java.util.Map;

/***
 * 房源操作列表，包括但不限于删除、关闭等
 *
 */
public class HouseOperationList
{
    /**操作的哈希表*/
    public HashMap<String, HouseOptInfo> houses = new HashMap<String, HouseOptInfo>();
    /**操作的房屋所在的交易类型*/
    public DataType.ESaleType saleType = DataType.ESaleType.SALE;
    /**操作状态*/
    public EOperationStatus status = EOperationStatus.noAction;

    /**
     * 获得操作失败的房源的消息汇总
     */
    public String getOptFailedHouseMessage()
    {
        // Adds text for each failed entry that has a house, naming it by its headline or else its
        // estate name and skipping it when both are null; with a description the text is
        // name:description followed by a newline. The line order follows the HashMap's iteration
        // order.
        StringBuffer info = new StringBuffer();

        for (Map.Entry<String, HouseOptInfo> entry : houses.entrySet())
        {
            HouseOptInfo item = entry.getValue();
            String name = null;

            if (item.status == EOperationStatus.operateFailed && item.house != null)
            {
                if (item.house.headLine != null)
                {
                    name = item.house.headLine;
                }
                else if (item.house.haName != null)
                {
                    name = item.house.haName;
                }

                if (name != null)
                {
                    // 组织消息
                    info.append(name);

                    if (item.description != null && item.description.length() != 0)
                    {
                        info.append(":");
                        info.append(item.description);
                        info.append("\n");
                    }
                }
            }
        }

        return info.toString();
    }
}
