/*
 * Tests NetUtils.sendRequest with a TaskCallBack, and ReflectUtil.copy, which fills entity classes
 * from JSON. The callback turns a reply into a code: 2000 when the copied result equals
 * Api.SUCCESS, 160 when parsing or copying throws, else the numeric result itself. afterTask
 * stores the code and shows a toast for any code other than 2000. request() blocks on
 * AppDriver.waitFor until afterTask has run.
 */
package com.jalrarix.decoration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrarix.decoration.application.MyApplication;
import com.jalrarix.decoration.entity.CityData;
import com.jalrarix.decoration.entity.HouseSpace;
import com.jalrarix.decoration.jsonparse.JSONObject;
import com.jalrarix.decoration.model.HttpDatas;
import com.jalrarix.decoration.net.HttpAsyncTask.TaskCallBack;
import com.jalrarix.decoration.net.NetUtils;
import com.jalrarix.decoration.utils.Api;
import com.jalrarix.decoration.utils.ReflectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The net stack and the JSON copy that every screen rests on. */
@RunWith(RobolectricTestRunner.class)
public class InfrastructureTest {

	/**
	 * A one-slot array lets the anonymous callback write the code; -1 means no answer yet.
	 */
	private final int[] code = { -1 };
	private CityData cityData;

	private void request(String url) {
		NetUtils.sendRequest(new HttpDatas(url, true), RuntimeEnvironment.getApplication(), new TaskCallBack() {
			public void beforeTask() {
			}

			public int excueHttpResponse(String json) {
				try {
					cityData = ReflectUtil.copy(CityData.class, new JSONObject(json));
				} catch (Exception e) {
					return 160;
				}
				return Api.SUCCESS.equals(cityData.getResult()) ? 2000 : Integer.parseInt(cityData.getResult());
			}

			public void afterTask(int resultCode) {
				code[0] = resultCode;
				if (resultCode != 2000) {
					MyApplication.showResultToast(resultCode, RuntimeEnvironment.getApplication());
				}
			}
		});
		AppDriver.waitFor(() -> code[0] != -1);
	}

	@Test
	public void requestAnswersOrGivesItsErrorCode() {
		AppDriver.server();
		request("http://api.example/indexAction_getCityList.action");
		assertEquals(2000, code[0]);
		assertTrue(cityData.getData().getHot_city().size() > 1);
		assertTrue(cityData.getData().getAll_city().get(0).getC_name().length() > 0);

		// The slot is reset so the wait in request() blocks until the second reply.
		code[0] = -1;
		request("http://api.example/indexAction_noSuchPath.action");
		// An unknown path comes back as 400, and the toast shows that code.
		assertEquals(400, code[0]);
		assertEquals("请求错误(400)", AppDriver.toast());
	}

	@Test
	public void copyFollowsTheFieldNames() throws Exception {
		// Worked: the number 12 becomes "12", null and the missing e_house_type both become "",
		// the array becomes a list of copied objects, and "" for a list field becomes an empty
		// list.
		HouseSpace space = ReflectUtil.copy(HouseSpace.class, new JSONObject(
				"{\"e_id\":12,\"e_angle\":null,\"e_goods_data\":[{\"g_index\":7,\"brands\":\"沙发\"}],\"e_default_goods\":\"\"}"));
		assertEquals("12", space.getE_id());
		assertEquals("", space.getE_angle());
		assertEquals("", space.getE_house_type());
		assertEquals("7", space.getE_goods_data().get(0).getG_index());
		assertEquals(0, space.getE_default_goods().size());
	}
}
