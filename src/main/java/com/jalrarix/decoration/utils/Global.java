/*
 * Process-wide mutable state that any screen can read or write: login and user, device and
 * channel, location and city choice, house details, picked images, sharing results, page flags and
 * cached dictionary lists. Nothing here is saved, so every value returns to its default when the
 * process restarts. Nothing guards access from several threads.
 */
package com.jalrarix.decoration.utils;

import com.jalrarix.decoration.entity.CityData;
import com.jalrarix.decoration.entity.DictionaryList;
import com.jalrarix.decoration.entity.ImageData;
import com.jalrarix.decoration.entity.User;
import com.jalrarix.decoration.model.BankCardListResult;
import com.jalrarix.decoration.model.CrmDictionaryList;
import com.jalrarix.decoration.model.Simage;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局状态
 */
public class Global {
	/**
	 * isLogin and user are set separately; nothing here keeps them in step.
	 */
	public static boolean isLogin = false;
	public static User user;

	public static String APP_CHANNEL;
	public static String DEVICE_ID;
	/**
	 * Starts true, so the app counts as connected until something sets it otherwise.
	 */
	public static boolean IS_NETWORK_CONTECT = true;
	public static boolean IS_SET_ALIASNAME = false;

	/** 定位：有了结果（成功或失败） */
	public static boolean LOCATION_TAG = false;
	/** 定位：得到了城市 */
	public static boolean LOCATION_SUCCESS_TAG = false;
	/** 选择城市页重新定位有了结果 */
	public static boolean MANUAL_LOCATION_TAG = false;
	/** 定位城市已开通 */
	public static boolean IS_CITY_OPEN_TAG = false;
	public static String CURRENT_CITYID;
	/**
	 * CHOOSE_CITYID starts as an empty string while CURRENT_CITYID starts null, so checks on the
	 * two must differ.
	 */
	public static String CHOOSE_CITYID = "";
	public static String CHOOSE_CITYNAME;
	public static CityData allCityList;

	public static String community_name;
	public static String house_type_id;
	public static String house_type_name = "";
	public static boolean FROM_LIVE_SEARCH_FLAG = false;

	/**
	 * One shared list, created empty.
	 */
	public static List<Simage> SelectedImage = new ArrayList<Simage>();
	public static List<ImageData> BigPictureShowList;
	public static boolean IS_PIC_CROP = false;
	public static boolean IS_SHOW_PICTURE_UPLOAD_TAG = true;

	public static String share_Img_path = "";
	public static boolean SHARE_FINISH = false;
	public static BaseResp wx_resp;

	/**
	 * Page-level flags, all false at start.
	 */
	public static boolean GO_SHOW_SELF_PAGE = false;
	public static boolean IS_TIP_SHOW = false;
	public static boolean FLAG_MONEY_CHANGE = false;
	public static boolean PROJECT_LIST_UPDATE_FLAG = false;
	public static boolean SCHEDULE_DETAIL_UPDATE_FLAG = false;

	/**
	 * Lists kept for reuse; each is null until assigned.
	 */
	public static BankCardListResult bankCardResult;
	public static DictionaryList designStyleList;
	public static DictionaryList houseTypeList;
	public static DictionaryList houseTypeNoAllList;
	public static DictionaryList referToPriceList;
	public static CrmDictionaryList houseStyleSpaceList;
}
