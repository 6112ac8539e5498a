/*
 * Keeps a cache of image-list downloads, one entry per item keyed by item type, city code and item
 * id, and tells registered listeners when an entry's status changes or the cache is cleared. On
 * the first request for an item, getImageList creates an entry in the downloading state and starts
 * a Protocol_ImageList load that caches to the list folder. The shared protocolListener then fills
 * in the entry's result, status and images in place and fires an event. stopDownloadImageList and
 * cleanImageList end tracking early, and a load that finishes for an entry no longer in the map is
 * dropped. Map access is guarded by this object's lock.
 */
package com.belvetra.fytperson.Data;

import com.belvetra.fytperson.protocol.Protocol_ImageList;
import com.belvetra.general.Data.DataType.EDataItemType;
import com.belvetra.general.Data.ImageList;
import com.lib.framework_controller.protocal.ExcuteResultData;
import com.lib.framework_controller.protocol.Protocol;
import com.lib.framework_controller.protocol.ProtocolStack;

import java.util.HashMap;
import java.util.Vector;

public final class ImageDownloader
{
    /**
     * Maps each uuid to its entry. There is at most one entry per item, and every caller receives
     * the same object, updated in place.
     */
    private HashMap<String, ImageListInfo> imageLists = new HashMap<String, ImageListInfo>(6);
    /**
     * 列表存储地址
     */
    private String listCacheFloder = null;
    /**
     * 统一的图片存储空间
     */
    private String imageCacheFloder = null;
    /**
     * 列表更图片下载协议栈
     */
    private ProtocolStack imageListStack = new ProtocolStack();
    /**
     * 事件接口
     */
    private Vector<OnImageListEventListener> imageListListeners = new Vector<OnImageListEventListener>();

    protected ImageDownloader()
    {
        // 禁止外界直接创建
    }

    /**
     * Only the image folder is required. The list folder is placed in front of each entry's uuid
     * to form the list cache path.
     */
    public ImageDownloader(String listCacheFloder, String imageCacheFloder)
    {
        if(imageCacheFloder == null)
        {
            throw new NullPointerException("can not create ImageDownloader, param imageCacheFloder is null!");
        }
        this.listCacheFloder = listCacheFloder;
        this.imageCacheFloder = imageCacheFloder;
    }

    /**
     * Lists and images share one cache folder.
     */
    public ImageDownloader(String cacheFloder)
    {
        this(cacheFloder, cacheFloder);
    }

    public void addImageListEventListener(OnImageListEventListener listener)
    {
        // Adding the same listener twice has no effect.
        if(!imageListListeners.contains(listener))
        {
            imageListListeners.add(listener);
        }
    }

    public void removeImageListEventListener(OnImageListEventListener listener)
    {
        imageListListeners.remove(listener);
    }

    /**
     * Only the first call for an item starts a load. Later calls return the cached entry in
     * whatever state it has reached, so callers watch listener events to learn when it completes.
     * An empty city code or id, or a null type, throws from getUUID.
     */
    public synchronized ImageListInfo getImageList(final String cityCode, final String id, final EDataItemType type)
    {
        String uuid = getUUID(cityCode, id, type);
        ImageListInfo imageList = imageLists.get(uuid);
        if(imageList == null)
        {
            imageList = new ImageListInfo();
            imageList.id = id;
            imageList.cityCode = cityCode;
            imageList.type = type;
            imageList.uuid = uuid;

            imageList.status = EDownloadStatus.downloadding;
            imageList.result = null;
            imageLists.put(uuid, imageList);

            createImageListThread(cityCode, id, type);
        }
        return imageList;
    }

    public void refreshImageList(final String cityCode, final String id, final EDataItemType type)
    {
        // stopDownloadImageList marks an existing entry as downloadSuccess, so the check below
        // starts a new load for it. If there was no entry, getImageList has just created one in
        // the downloading state and started its load, so no second load is started.
        stopDownloadImageList(cityCode, id, type, false);
        ImageListInfo imageList = getImageList(cityCode, id, type);
        if(imageList.status != EDownloadStatus.downloadding)
        {
            createImageListThread(cityCode, id, type);
        }
    }

    private void createImageListThread(final String cityCode, final String id, final EDataItemType type)
    {
        // 照片列表协议
        String uuid = getUUID(cityCode, id, type);
        // The list is cached at listCacheFloder followed by the uuid.
        Protocol_ImageList protocol = new Protocol_ImageList(type, cityCode, id, listCacheFloder + uuid);
        protocol.registExcuteListener(protocolListener);
        try
        {
            protocol.load();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If load throws, the protocol is queued on the stack under its uuid.
            imageListStack.AddTask(uuid, protocol);
        }
    }

    public synchronized void stopDownloadImageList(final String cityCode, final String id, final EDataItemType type,
            boolean clean)
    {
        // The entry is marked downloadSuccess and announced whether or not its load has finished.
        // With clean it is also removed, so the next getImageList starts afresh and a late result
        // for it is ignored.
        String uuid = getUUID(cityCode, id, type);
        ImageListInfo imageList = null;
        if(clean)
        {
            imageList = imageLists.remove(uuid);
        }
        else
        {
            imageList = imageLists.get(uuid);
        }

        if(imageList != null)
        {
            imageList.status = EDownloadStatus.downloadSuccess;
            sendImageListDownloadEvent(imageList);
        }
    }

    public synchronized void cleanImageList()
    {
        imageLists.clear();
        // Queued protocols are dropped together with the cache, then listeners receive onClean.
        imageListStack.removeAll();
        sendImageListCleanEvent();
    }

    private Protocol.ExcuteListener protocolListener = new Protocol.ExcuteListener()
    {

        @Override
        public void onPreExcuted(Protocol p, ExcuteResultData result)
        {
        }

        @Override
        public void onExcutting(Protocol p)
        {
        }

        @Override
        public void onExcuted(Protocol p, ExcuteResultData result)
        {
            // Runs under the downloader's lock, so it cannot interleave with getImageList or the
            // stop methods while they touch the map and entries. The entry is looked up again by
            // uuid; if it has been removed, the result is discarded and no event is sent.
            synchronized (ImageDownloader.this)
            {
                Protocol_ImageList protocol = (Protocol_ImageList) p;
                protocol.registExcuteListener(protocolListener);
                String uuid = getUUID(protocol.cityCode, protocol.itemId, protocol.type);
                ImageListInfo info = imageLists.get(uuid);
                if(info != null)
                {
                    info.result = result;
                    // On success the image list is taken from the result array. On failure images
                    // is set to null.
                    if(result.success)
                    {
                        info.status = EDownloadStatus.downloadSuccess;
                        info.images = (ImageList) result.results[3];
                    }
                    else
                    {
                        info.status = EDownloadStatus.downloadFailed;
                        info.images = null;
                    }
                    sendImageListDownloadEvent(info);
                }
            }
        }
    };

    private String getUUID(final String cityCode, final String id, final EDataItemType type)
    {
        if(cityCode == null || cityCode.length() == 0)
        {
            throw new NullPointerException("can not generate uuid, param cityCode is empty!");
        }
        if(id == null || id.length() == 0)
        {
            throw new NullPointerException("can not generate uuid, param id empty!");
        }
        if(type == null)
        {
            throw new NullPointerException("can not generate uuid, param type is empty!");
        }
        // For example, a type named T with city sh and id 12 gives T_sh_12.
        return type.name() + "_" + cityCode + "_" + id;
    }

    /**
     * 依次发送事件
     * @param imageList
     */
    private void sendImageListDownloadEvent(ImageListInfo imageList)
    {
        if(!imageListListeners.isEmpty())
        {
            try
            {
                // Listeners are copied to an array first, so a listener that adds or removes
                // listeners during the event does not disturb the loop. An exception from one
                // listener is printed, and the listeners after it are skipped.
                OnImageListEventListener[] listeners = new OnImageListEventListener[imageListListeners.size()];
                imageListListeners.toArray(listeners);
                for (OnImageListEventListener item : listeners)
                {
                    item.onImageListEvent(imageList);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 依次发送事件
     */
    private void sendImageListCleanEvent()
    {
        if(!imageListListeners.isEmpty())
        {
            try
            {
                // Uses the same snapshot dispatch as the download event, but calls onClean.
                OnImageListEventListener[] listeners = new OnImageListEventListener[imageListListeners.size()];
                imageListListeners.toArray(listeners);
                for (OnImageListEventListener item : listeners)
                {
                    item.onClean();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public interface OnImageListEventListener
    {
        void onImageListEvent(ImageListInfo imageList);

        void onClean();
    }

    public enum EDownloadStatus
    {
        /**
         * 下载中
         */
        downloadding,

        /**
         * 成功
         */
        downloadSuccess,

        /**
         * 下载出错
         */
        downloadFailed
    }

    /**
     * 图片列表信息
     */
    public class ImageListInfo
    {
        public String id = null;

        public String cityCode = null;

        public EDataItemType type = null;

        protected String uuid = null;

        /**
         * Starts as downloadding and is then set by the completion callback or by
         * stopDownloadImageList.
         */
        public EDownloadStatus status = null;

        public ImageList images = null;

        public ExcuteResultData result = null;
    }
}
