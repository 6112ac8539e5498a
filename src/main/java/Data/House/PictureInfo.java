/*
 * Records one house picture: its house id, its download status, and its local, scaled and network
 * paths. The private no-argument constructor makes the id-taking one the only constructor callable
 * from outside.
 */
package Data.House;

import java.io.Serializable;

public class PictureInfo implements Serializable {
    private PictureInfo(){}
    public PictureInfo(String HouseId){
        this.HouseId = HouseId;
    }
    public String HouseId                                   = null;         //房屋ID
    public EOperationStatus downloadStatus                  = EOperationStatus.noAction;  //下载状态
    public String path                                      = null;         //图片在本地的路径
    public String scaledPath                                = null;         //图片的缩放图片
    public String netPath                                   = null;         //图片的网络路径
}
