package com.valvalio.hodo.android;

import static org.junit.Assert.assertEquals;

import com.valvalio.hodo.android.client.HDActivity;
import com.valvalio.hodo.android.client.HDApplication;

import org.junit.Test;

/** J2-J7: the agent's account. */
public class AccountTest extends AppTestSupport {

	@Test
	public void loginOpensTheMainScreenWithTheAgentsDetails() {
		assertEquals(HDActivity.class, login(AGENT, PASSWORD).getClass());
		assertEquals(AGENT, HDApplication.userInfo.getUsername());
		assertEquals(server.state().agent(AGENT).getString("regionId"), HDApplication.userInfo.getRegionId());
		assertEquals("OP0001", HDApplication.userInfo.getOpId());
	}
}
