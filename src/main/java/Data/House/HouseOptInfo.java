package Data.House;

/**
 * 操作的房屋信息
 */
public class HouseOptInfo
{
    // 房屋GUID
    public String guid_house = null;
    // 房屋信息
    public HouseInfo house = null;
    // 描述
    public String description = null;
    // 状态
    public EOperationStatus status = EOperationStatus.noAction;
}
