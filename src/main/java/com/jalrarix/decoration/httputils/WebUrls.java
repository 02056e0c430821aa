/*
 * Pairs each web page address with the title shown for it, which is kept in a matching _TITLE
 * constant. All but the budget page use UrlString's web base; that one uses the API base.
 */
package com.jalrarix.decoration.httputils;

public class WebUrls {
    public static final String ASK_AND_ANSWERS = UrlString.wapUrlPrd + "mfsj/faq.html";
    public static final String ASK_AND_ANSWERS_TITLE = "申请服务常见问题";

    public static final String I_WANT_FREE_DESIGN = UrlString.wapUrlPrd + "mfsj/index.html";
    public static final String I_WANT_FREE_DESIGN_TITLE = "我要免费设计";

    public static final String GET_MONEY_DETAIL = UrlString.wapUrlPrd + "mfsj/txsm.html";
    public static final String GET_MONEY_DETAIL_TITLE = "提现说明";

    public static final String BUDGET_RUL = UrlString.baseUrlPrd+"html/estimate.html";
    public static final String BUDGET_RUL_title = "预算助手";
}
