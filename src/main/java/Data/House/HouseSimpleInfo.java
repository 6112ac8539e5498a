/*
 * Pairs a city code with a deal code and renders the pair as one key string.
 */
package Data.House;

public class HouseSimpleInfo
{
    /***
     * 城市的Code编码
     */
    public String cityCode = null;

    /***
     * 行情对应的code
     */
    public String dealCode = null;

    public HouseSimpleInfo(String cityCode, String dealCode)
    {
        this.cityCode = cityCode;
        this.dealCode = dealCode;
    }

    /***
     * 组织标识
     * 
     */
    @Override
    public String toString()
    {
        return getMixedInfoString(cityCode, dealCode);
    }

    /**
     * Joins the two codes around an underscore, writing nothing for a null side: city c1 and deal
     * d2 give c1_d2, while null and d2 give _d2; the underscore is present in every result.
     */
    public static String getMixedInfoString(String city, String dealCode)
    {
        // 组合数据：城市Code_DealCode
        StringBuffer storeFile = new StringBuffer();
        if (city != null)
        {
            storeFile.append(city);
        }
        storeFile.append("_");
        if (dealCode != null)
        {
            storeFile.append(dealCode);
        }

        return storeFile.toString();
    }
}
