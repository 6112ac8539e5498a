/*
 * Tracks asynchronous downloads by integer id. Each get call wraps the request in a DownloadItem,
 * starts an HttpDownloadTask with it, stores the item in a map and returns the id. Callers later
 * look the item up with getResult and remove it with clear. getInstance hands out one lazily
 * created shared holder, and ids come from a counter kept separately in each holder object.
 */
package com.lib.network.httpholder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class HttpHolder {

    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static HttpHolder Instance = null;

    public static HttpHolder getInstance()
    {
        if (Instance == null)
            Instance = new HttpHolder();

        return Instance;
    }

    public HttpHolder()
    {
        dictItems = new HashMap<>();
    }

    public enum emDownStatus
    {
        Downloading,
        Downloaded,
        DownloadError,
    }

    public interface HttpResponseEvent
    {
        void onHttpResponse(Integer itemID, Integer state);
    }

    public interface DataProcessor
    {
        void onProcessData( ByteArrayOutputStream data);
    }
    public interface HttpRegister
    {
        int requestHttp(String info, HttpResponseEvent e, DataProcessor dataProcessor);
    }



    /**
     * Incremented before use, so the first id handed out is 1, the next 2, and so on.
     */
    private Integer itemcount = 0;



    /**
     * Carries one request's url, callback, output mode and optional processor into the task that
     * performs it.
     */
    public class DownloadItem
    {
        HttpDownloadTask task = null;
        public String url = "";
        public Integer id = 0;
        public boolean   toFile = false;
        public emDownStatus status;
        public ByteArrayOutputStream baos = null;

        public String info= "";


        public DataProcessor processor = null;
        HttpResponseEvent notify;


        DownloadItem(String surl, HttpResponseEvent e, boolean    tofile)
        {
            url = surl;
            notify = e;
            toFile = tofile;
        }

    };

    HashMap<Integer, DownloadItem> dictItems = null;

    /**
     * The task is started before the item is put in the map. The returned id is the key for
     * getResult and clear.
     */
    public Integer get(String url, HttpResponseEvent e, boolean tofile)
    {
        ++itemcount;
        DownloadItem item=new DownloadItem(url,e,tofile);
        item.id = itemcount;
        item.task = new HttpDownloadTask();
        item.task.execute(item);
        dictItems.put(item.id,item);
        return item.id;
    }
    /**
     * Same numbering as the other get, but the item always has toFile false and carries the given
     * processor.
     */
    public Integer get(String url, HttpResponseEvent e, DataProcessor dataProcessor)
    {
        ++itemcount;
        DownloadItem item=new DownloadItem(url,e,false);
        item.id = itemcount;
        item.processor = dataProcessor;

        item.task = new HttpDownloadTask();
        item.task.execute(item);
        dictItems.put(item.id,item);
        return item.id;
    }
    /**
     * Returns null for an id that was never issued or has already been cleared.
     */
    public DownloadItem getResult(Integer id)
    {
        return dictItems.get(id);
    }

    /**
     * Only forgets the item here; it does not stop a task that is still running.
     */
    public void clear(Integer id)
    {
        dictItems.remove(id);

    }



}
