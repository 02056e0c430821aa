// Stand-in for the WeChat SDK (libammsdk): the sign-in request and its answer (type 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope, state;

		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		public String code, state;

		public int getType() {
			return 1;
		}
	}
}
