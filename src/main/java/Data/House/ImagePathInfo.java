/*
 * Holds the large, medium and small network paths of one image; each stays null unless set, and
 * the class is Java-serializable.
 */
package Data.House;

import java.io.Serializable;

/**
 * 网络图片的传输路径：同一张图片的大、中、小三种尺寸的网络路径，未提供的为null
 */
public class ImagePathInfo implements Serializable {
    public String large                                     = null;         //大图路径
    public String big                                       = null;         //中图路径
    public String small                                     = null;         //小图路径
}
