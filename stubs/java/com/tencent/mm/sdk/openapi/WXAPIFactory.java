// Stand-in for the WeChat SDK: no payment service is reachable, so a pay request is always
// answered unpaid (user cancel) to the handler last given in handleIntent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                this.handler = handler;
                return intent != null && intent.hasExtra("_wxapi_command_type");
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq) || handler == null) {
                    return false;
                }
                final PayResp resp = new PayResp();
                resp.prepayId = ((PayReq) req).prepayId;
                resp.errCode = BaseResp.ERR_USER_CANCEL;
                final IWXAPIEventHandler target = handler;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        target.onResp(resp);
                    }
                });
                return true;
            }
        };
    }
}
