/*
 * Holds the fixed addresses the app's HTTP code calls, each built by appending an action path to
 * one of the two base addresses declared just below. There are no methods; callers read a field
 * and send their request to that address. The bases and every concatenation are final String
 * constant expressions, so Java copies their values into each class that reads them, and after a
 * base or path is edited those classes must be recompiled too. Several endpoints appear twice
 * under different names with identical strings, and each copy must be edited on its own.
 */
package com.jalrarix.decoration.httputils;

public class UrlString {
    /**
     * Both bases end with a slash, so every suffix appended below is written without a leading
     * one; dropping or doubling it changes the request path of every endpoint built on that base.
     */
    public static final String baseUrlPrd = "https://api.decoration.example/";
    /**
     * Web pages, rather than action calls, hang off this second base, which WebUrls also reads.
     */
    public static final String wapUrlPrd = "http://wap.decoration.example/";

    // 城市列表
    public final static String CHANGECITY = baseUrlPrd + "indexAction_getCityList.action";

    // 城市区域
    public final static String CITY_AREA = baseUrlPrd + "jgxxAction_getListByCityId.action";

    /**
     * Style and brand lists both come from the effect action, the same one that serves the effect
     * list and effect detail further down.
     */
    public final static String FENGGE = baseUrlPrd + "effectAction_getStyleList.action";
    public final static String PINGPAI = baseUrlPrd + "effectAction_getBrandList.action";

    // 登录
    public final static String USERGETVERFITYCODE = baseUrlPrd + "userAction_getCode.action";
    /**
     * Login, registration, password reset and profile update all share the userAction prefix, so
     * renaming that action means editing each of these lines.
     */
    public final static String USELOGINVERFITYCODE = baseUrlPrd + "userAction_login.action";
    public final static String USERREG = baseUrlPrd + "userAction_register.action";
    public final static String RESETPASSWORD = baseUrlPrd + "userAction_resetPassword.action";
    public final static String UPDATEINFO = baseUrlPrd + "userAction_updateInfo.action";


    //关于我们
    public final static String ABOUTACTION_ABOUTUS = baseUrlPrd + "aboutAction_aboutUs.action";

    //监理信息
    public final static String JIANLIXINXI = baseUrlPrd + "supervisorAction_getList.action";
    //业主互动
    public final static String YEZHUHUDONG = baseUrlPrd + "projectScheduleAction_getScheduleCommentList.action";

    //升级
    public final static String APP_UPDATE = baseUrlPrd + "appVersionAction_getVersion.action";

    // 我申请的房子列表
    public final static String MYHOUSELIST = baseUrlPrd + "houseAction_myHouseList.action";

    // 提交房子信息
    public final static String JGXXACTION_ADDXQXX = baseUrlPrd + "jgxxAction_addXqxx.action";

    // 选择小区
    public final static String SEARCHXIAOQU = baseUrlPrd + "indexAction_getXqList.action";

    //附近小区
    public final static String ZHOUBIANXIAOQU = baseUrlPrd + "indexAction_getAroundXqList.action";

    //施工阶段
    public final static String CONSTRUCTION = baseUrlPrd + "dictionaryAction_getListByType.action";

    //装修标准
    public final static String STYLEPICTURESELCTEDURL = baseUrlPrd + "dictionaryAction_getListByType.action";

    //按类型获取字典列表
    public final static String COMMON_DICTIONARY_LIST = baseUrlPrd + "crmDictionaryAction_getListByType.action";

    //提交户型
    public final static String COMMITHUXING = baseUrlPrd + "houseAction_addHouseType.action";

    //按类型获取关键词
    public final static String GUANJIANCI = baseUrlPrd + "keyWordsAction_getListByType.action";

    //系统消息详情
    public final static String SYSMESSAGEDETAIL = baseUrlPrd + "messageAction_getDetail.action";

    //图片上传
    public final static String PICTURE_COMMIT = baseUrlPrd + "imageAction_upload";

    //我的房子和户型列表
    public final static String MYHOUSESTYLELIST = baseUrlPrd + "houseAction_getHouseTypeList.action";
    //我的房子和户型列表（含空间）
    public final static String MYHOUSESTYLELISTNEW = baseUrlPrd + "houseAction_getHouseTypeAndSpaceList.action";
    //空间列表和搜索空间列表接口
    public final static String HOUSESPACE = baseUrlPrd + "houseAction_getHouseSpaceList.action";
    //户型空间效果图
    public final static String HUXINGKONGJIAN = baseUrlPrd + "effectAction_getEffectDetail.action";
    // 我收藏/上传的风格空间
    public final static String MYCOLLECTLIST = baseUrlPrd + "collectAction_myCollectList.action";
    /**
     * Uploads and collections are separate calls on the same collect action, even though one
     * comment covers both.
     */
    public final static String MYUPLOADLIST = baseUrlPrd + "collectAction_myUploadList.action";

    // 户型
    //我的户型列表
    public final static String MY_HOUSE_STYLE_LIST = baseUrlPrd + "houseAction_myNewHouseList.action";
    //户型库列表
    public final static String HOUSE_STYLE_LIST = baseUrlPrd + "houseAction_getNewHouseTypeList.action";
    //户型详情
    public final static String HOUSE_STYLE_DETAIL = baseUrlPrd + "houseAction_getHouseTypeDetail.action";

    // 装修
    //我的装修列表（全部）
    public final static String MY_DECORATION_LIST = baseUrlPrd + "projectAction_getProjectList.action";
    //装修直播列表
    public final static String ZHUANGXIUZHIBO = baseUrlPrd + "projectAction_getProjectList.action";
    //装修推荐列表
    public final static String DECORATION_RECOMMEND_LIST = baseUrlPrd + "projectAction_getRecommendList.action";
    //预约装修
    public final static String APPOINT_DECORATION = baseUrlPrd + "applyAction_addApply.action";
    //施工进度列表接口
    public final static String SHIGONGJINDULIEBIAO = baseUrlPrd + "projectScheduleAction_getScheduleList.action";
    //施工进度详情接口
    public final static String SHIGONGJINDUXIANGQING = baseUrlPrd + "projectScheduleAction_getScheduleDetail.action";
    //施工进度详情页面添加评论
    public final static String SCHEDULE_DETAIL_ADD_COMMENT = baseUrlPrd + "commentAction_addComment.action";
    //施工进度详情页面评论列表
    public final static String SCHEDULE_DETAIL_COMMENT_LIST = baseUrlPrd + "projectScheduleAction_getScheduleCommentList.action";
    //获取基本信息
    public final static String JIBENXINXI = baseUrlPrd + "projectAction_getProjectDetail.action";
    //施工进度列表
    public final static String SHIGONGJINDU = baseUrlPrd + "projectScheduleAction_getScheduleList.action";

    /**
     * Unlike its neighbours, this is a PHP page on the web base, not an action on the API base.
     */
    public final static String SUPERVISOR_REPORT_DETAIL = wapUrlPrd + "app/jlbgxq.php";

    /**
     * The supervisor action serves both this application call and the supervisor list.
     */
    public final static String APPLY_SUPERVISOR = baseUrlPrd + "supervisorAction_apply.action";



    //计划与施工节点比较
    public final static String SCHEDULE_AND_PLAN_COMPARE = baseUrlPrd + "projectScheduleAction_getPlanAndScheduleList.action";

    /**
     * 电子钱包相关===============================================================================================================
     */
    //获取我的钱包提现记录
    public final static String FINANCIALWALLETACTION_GETWITHDRAWALT = baseUrlPrd + "financialWalletAction_getWithdrawalt.action";

    //获取我的钱包金额
    public final static String FINANCIALWALLETACTION_GETMONEY = baseUrlPrd + "financialWalletAction_getMoney.action";

    /**
     * 系统消息
     */
    public static final String SYSMESSAGE = baseUrlPrd + "messageAction_getList.action";


    /**
     * 银行卡===============================================================================================================
     */
    //获取银行卡信息
    public final static String BANKCARDACTION_GETBANKCARDLIST = baseUrlPrd + "bankCardAction_getBankCardList.action";

    //添加银行卡
    public final static String BANKCARDACTION_ADDBANKCARD = baseUrlPrd + "bankCardAction_addBankCard.action";

    //银行列表
    public final static String BANKCARDACTION_GETBANKLIST = baseUrlPrd + "bankCardAction_getBankList.action";

    //设置默认银行卡
    public final static String BANKCARDACTION_UPDATEDEF = baseUrlPrd + "bankCardAction_updateDef.action";

    //获取默认银行卡
    public final static String BANKCARDACTION_GETDEFBANKCARD = baseUrlPrd + "bankCardAction_getDefBankCard.action";

    //Android推送方面
    public final static String USERPUSHALIASACTION_SETUPALIAS = baseUrlPrd + "userpushAliasAction_setupAlias.action";

    /**
     * 删除银行卡
     */
    public static final String BANKCARDACTION_DELETE = baseUrlPrd + "bankCardAction_delete.action";

    /**
     * 根据银行卡号获取银行信息
     */
    public static final String BANKCARDACTION_GETBANKBYNUM = baseUrlPrd + "bankCardAction_getBankByNum.action";


    /**
     * This is a goods action call, while the other shop lists further down use the group, rush,
     * package and index actions.
     */
    public final static String GUESS_YOU_LIKE_GOODS_LIST = baseUrlPrd + "shopGoodsAction_getLikeList.action";

    // 商品收藏/取消收藏
    public final static String GOODS_COLLECT = baseUrlPrd + "shopCollectAction_addOrCancelCollect.action";

    /**
     * The name mentions uploads, but the path calls the download record action's optDown.
     */
    public final static String UPLOAD_DOWNLOAD_COUNT = baseUrlPrd + "downRecordAction_optDown.action";

    /*
    * 风格空间
    */
    //分享获得的装修币
    public final static String RECOMMEND_RECORD_LIST = baseUrlPrd + "amountroomAction_myShareList.action";
    // 查看大图收藏接口
    public final static String SHOUCANG = baseUrlPrd + "collectAction_optCollect.action";

    // 查看大图下载接口
    public final static String XIAZAI = baseUrlPrd + "collectAction_upload.action";
    //风格空间
    public final static String STYLEPICTUREURL = baseUrlPrd + "effectAction_getEffectList.action";

    /**
     * Returns brands together with goods, which makes it a different call from the plain brand
     * list PINGPAI above.
     */
    public final static String STYLE_PICTURE_BRAND_LIST = baseUrlPrd + "effectAction_getBrandAndGoodsList.action";

    /**
     * 获取首页广告
     */
    public static final String INDEX_AD_LIST = baseUrlPrd + "indexAction_getAdList.action";

    /**
     * 获取团购列表
     */
    public static final String GROUP_PURCHASE_LIST = baseUrlPrd + "shopGroupAction_getGroupList.action";
    /**
     * 获取抢购列表
     */
    public static final String RUSH_BUY_LIST = baseUrlPrd + "shopRushAction_getRushList.action";
    /**
     * 获取砍价列表接口
     */
    public static final String BARGAIN_BUY_LIST = baseUrlPrd + "shopGoodsAction_getSaleGoodsList.action";
    /**
     * 获取优惠套餐列表
     */
    public static final String FAVOURABLE_PACKAGE_LIST = baseUrlPrd + "shopPackageAction_getPackageList.action";

    /**
     * 首页团购列表
     */
    public static final String INDEX_GROUP_PURCHASE_LIST = baseUrlPrd + "shopIndexAction_getGroupList.action";
    /**
     * 首页抢购列表
     */
    public static final String INDEX_RUSH_BUY_LIST = baseUrlPrd + "shopIndexAction_getRushList.action";
    /**
     * 首页砍的末日列表接口
     */
    public static final String INDEX_BARGAIN_PRICE_LIST = baseUrlPrd + "shopIndexAction_getSaleGoodsList.action";
    /**
     * 首页优惠套餐列表
     */
    public static final String INDEX_FAVOURABLE_PACKAGE_LIST = baseUrlPrd + "shopIndexAction_getPackageList.action";

    /**
     * The shop calls from here down are spread over three actions: goods type for categories,
     * goods for list and detail, and shop index for both ad lists.
     */
    public static final String STORE_GOODS_CATEGORY_LIST = baseUrlPrd + "shopGoodsTypeAction_getChildList.action";

    public static final String STORE_GOODS_LIST = baseUrlPrd + "shopGoodsAction_getGoodsList.action";

    public static final String STORE_GOODS_DETAIL = baseUrlPrd + "shopGoodsAction_getGoodsDetail.action";

    /**
     * Shop ads come from shopIndexAction, while home page ads use indexAction's getAdList; the
     * method name is the same but the action differs.
     */
    public static final String STORE_AD_LIST = baseUrlPrd + "shopIndexAction_getAdList.action";

    /**
     * The bottom ad slot is filled from the activity list call, not from a second ad list.
     */
    public static final String STORE_BOTTOM_AD_LIST = baseUrlPrd + "shopIndexAction_getActivityList.action";

    //我要免费设计
    public static final String HOUSEACTION_FREEDESIGNER = baseUrlPrd + "houseAction_freeDesigner.action";

    /**
     * Lists free design requests; the submit address above and FREE_DESIGNER_DETAIL further down
     * also use houseAction.
     */
    public static final String HOUSEACTION_FREEDESIGNERLIST = baseUrlPrd + "houseAction_freeDesignerList.action";

    /**
     * The list and the effect picture below are a pair; the picture address points at the diy
     * designer detail call.
     */
    public static final String DIY_DESIGNER_LIST = baseUrlPrd + "houseAction_diyDesignerList.action";

    public static final String DIY_DESIGNER_EFFECT_PICTURE = baseUrlPrd + "houseAction_diyDesignerDetail.action";

    /**
     * Reading comments uses commentAction, but publishing one (next constant) uses projectAction,
     * so the two halves of the comment feature sit on different actions.
     */
    public static final String NET_FRIENDS_COMMENT_LIST = baseUrlPrd + "commentAction_getDiaryCommentList.action";

    public static final String NET_FRIENDS_PUBLISH_COMMENT = baseUrlPrd + "projectAction_addDiaryComment.action";

    /**
     * Holds the same string as JIANLIXINXI; the two are independent constants, so changing one
     * leaves the other on the old path.
     */
    public final static String SUPERVISION_LIST = baseUrlPrd + "supervisorAction_getList.action";

    /**
     * Written out in full instead of as wapUrlPrd plus a suffix, so editing the web base leaves
     * this address unchanged.
     */
    public static final String PRICE_COUNT_WEB = "http://wap.decoration.example/sum.php";//装修预算

    /**
     * Balance and bill list use the indexWallet calls, which are separate from getMoney and
     * getWithdrawalt in the electronic wallet section above.
     */
    public static final String GET_MY_WALLET_BALANCE = baseUrlPrd + "financialWalletAction_indexWalleBalance.action";

    public static final String MY_WALLET_BILL_LIST = baseUrlPrd + "financialWalletAction_indexWalletBillList.action";

    public static final String FREE_DESIGNER_DETAIL = baseUrlPrd + "houseAction_freeDesignerDetail.action";

    /**
     * Reading and changing the push switch are two separate userAction calls; this one reads the
     * current state.
     */
    public static final String GET_PUSH_SWITCH_STATUS = baseUrlPrd + "userAction_getPushStatus.action";

    public static final String UPDATE_PUSH_SWITCH_STATUS = baseUrlPrd + "userAction_updatePushStatus.action";

    /**
     * The free designer list and the count on the next line both come from indexAction, which is a
     * different action from the houseAction free design calls.
     */
    public static final String INDEX_FREE_DESIGNER = baseUrlPrd + "indexAction_indexFreeDesignerList.action";

    public static final String FREE_DESIGNER_STATISTICS = baseUrlPrd + "indexAction_indexDesignerCount.action";

    /**
     * Adding a good point is a projectAction call, the same action that serves the decoration list
     * and project detail.
     */
    public final static String LIVE_ADD_GOOD_POINT = baseUrlPrd + "projectAction_addGoodPoint.action";

    /**
     * Neither final nor built from the bases, so it is not inlined: every read sees whatever value
     * was last assigned at run time.
     */
    public static String URL_SHARE_WEB = "";

    /**
     * Fund custody data is fetched from the supervisor action's user trade info call.
     */
    public final static String GET_FUND_CUSTODY = baseUrlPrd + "supervisorAction_getUserTradeInfo.action";

    /**
     * 365报价
     */
    public final static String QR_CODE_REQUEST = baseUrlPrd + "effectAction_getGoodsByCode.action";
    /**
     * Both this goods list and the code lookup on the line before it are served by the effect
     * action.
     */
    public final static String PRODUCTOR = baseUrlPrd + "effectAction_getGoodsList.action";

    // 百度客服服务地址
    public static String BAIDU_TALK_URL = "http://webim.qiao.baidu.com//im/gateway?siteid=YOUR_SITE_ID&type=n&ucid=YOUR_UCID&servicetype=duliUrl";

    //绑定/修改密码接口
    public final static String LOGIN_BIND_ACCOUNT = baseUrlPrd + "userAction_addBound.action";
    //验证是否绑定接口
    public final static String LOGIN_CHECK_BIND = baseUrlPrd + "userAction_checkBound.action";

    //系统消息列表接口
    public final static String MY_MESSAGE_LIST = baseUrlPrd + "messageAction_getList.action";
    //系统消息详情页
    public final static String MY_MESSAGE_DETAIL = baseUrlPrd + "messageAction_getDetail.action";
    //未读消息数量接口
    public final static String MESSAGEACTION_GETNOREADCOUNT = baseUrlPrd + "messageAction_getNoReadCount.action";
}
