/*
 * Shows a popup grid with two text-share targets at the bottom of the screen and sends the given
 * text through the WeChat SDK. show builds a click listener that captures the text. onShareAction
 * then attaches that listener to the one PopGridView kept per ShareUtil. A tap first checks the
 * network; position 0 then sends to a chat session and position 1 to the timeline. doWeiXinShare
 * stops with a toast when the client app is not installed.
 */
package com.aldelix.lib.choose.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.aldelix.lib.choose.R;
import com.lib.util.Util;
import com.lib.util.VTToastUtil;
import com.lib.widgets.PopGridView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareUtil {
    private final Context mContext;

    public ShareUtil(Context context){
        mContext=context;
    }
    
	/**
	 * itemsText and itemsImage are parallel arrays that getGridData pairs by index. They must keep
	 * the same length and order, because that order fixes the positions handled in show.
	 */
	private static final String itemsText[] = {
        "微信好友",
        "微信朋友圈"
    };
	private static final Integer[] itemsImage = new Integer[] {
            R.drawable.share_wx,
            R.drawable.share_pyq
        };
	
	private PopGridView pv;
	private AdapterView.OnItemClickListener menuShareListener = null;
	
	public void show(final Context context,View view,final String content) {
		menuShareListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				boolean network = Util.checkNetwork(context);
				// With no network a toast is shown and the popup stays open. With a network the
				// popup is dismissed, even for a position other than 0 or 1.
				if (!network) {
					VTToastUtil.show(mContext.getString(R.string.no_active_network));
				} else {
					switch (position) {
					case 0:doWeiXinShare(false,content);
						break;
					case 1:

					     doWeiXinShare(true,content);
						break;
					}
					if (pv != null)
						pv.dismiss();
				}
			}
		};
		onShareAction(mContext,view);
	}
	
	private void onShareAction(Context context,View view) {
		// The popup is built once per ShareUtil and reused. The listener is attached on every show,
		// so it shares the content of this call.
		if (pv == null){
			pv = new PopGridView( context, getGridData());
		}
		pv.setOnItemClickListener(menuShareListener);
		pv.showAtLocation( view, Gravity.BOTTOM, 0, 0);
	}
	private List<HashMap<String, Object>> getGridData(){
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int ii = 0; ii < itemsText.length; ii++) {
			HashMap<String, Object> map = new HashMap<String, Object>(2);
			map.put("item_image", itemsImage[ii]);
			map.put("item_text", itemsText[ii]);
			data.add(map);
		}
		return data;
	}

	  private void doWeiXinShare(boolean isfriend,String textContent){
          IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
          if (!api.isWXAppInstalled()) {
              VTToastUtil.show("请先安装微信客户端");
              return;
          }
          Util.weixinFlag = 3;
          WXTextObject textObj = new WXTextObject();
          textObj.text = textContent;
          WXMediaMessage msg = new WXMediaMessage();
          msg.mediaObject = textObj;
          msg.description = textContent;
          SendMessageToWX.Req req = new SendMessageToWX.Req();
          req.transaction = buildTransaction("textshare");
          req.message = msg;

          // isfriend false picks the chat session scene and true picks the timeline scene.
          if(!isfriend) {
              req.scene = SendMessageToWX.Req.WXSceneSession;
          } else {
              req.scene = SendMessageToWX.Req.WXSceneTimeline;
          }
          api.sendReq(req);


      }
      /**
       * The id is the type plus the current millisecond, such as textshare1700; a null type gives
       * just the millisecond count.
       */
      private String buildTransaction(final String type) {
          return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
      }
}
