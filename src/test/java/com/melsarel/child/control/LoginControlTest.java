package com.melsarel.child.control;

import android.app.Application;

import com.melsarel.library.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginControlTest {

	private Application app;

	@Before
	public void setUp() {
		server.StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	private static UserEntity user(String name, String password) {
		UserEntity user = new UserEntity();
		user.setUserName(name);
		user.setPassword(password);
		user.setMode(0);
		user.setType("TYLW");
		user.setAgeGroup(1);
		return user;
	}

	@Test
	public void rightPasswordSignsInAndWrongOneIsRefused() {
		Map<String, Object> ok = new LoginControl().login(app, user("child01", "123456"));
		assertEquals(0, Integer.parseInt(ok.get("ret").toString()));
		assertEquals(1001, Integer.parseInt(ok.get("bind_id").toString()));

		Map<String, Object> wrong = new LoginControl().login(app, user("child01", "badpass"));
		assertEquals(-2, Integer.parseInt(wrong.get("ret").toString()));
	}
}
