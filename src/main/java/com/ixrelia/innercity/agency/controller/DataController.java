/*
 * Provides one DataController, created on the first getInstance() call through the holder class.
 * Its constructor calls init(), which is empty, and clearMemory() is empty too, so no state is set
 * up or released.
 */
package com.ixrelia.innercity.agency.controller;

public class DataController{
    private static final String TAG = DataController.class.getSimpleName();

    // singleton
    public static DataController getInstance() {
        return InstanceHolder.OUR_INSTANCE;
    }

    private DataController() {
        init();
    }

    private void init() {

    }

    private static class InstanceHolder {
        private static final DataController OUR_INSTANCE = new DataController();
    }

    public void clearMemory() {
        // 请跟随上方init()函数的执行顺序，逆向执行clearMemory函数
        // 在释放各个Manager的时候尽量把可能泄漏的引用设置为null
    }

}
