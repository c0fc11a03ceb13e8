/*
 * Calls the login, bind-phone and log-off remote data sources directly against StandInServer, with
 * no screens. Result records every callback, and await polls until at least one has arrived. The
 * login helper sends a fixed profile for a given union id and asserts a single success. Each test
 * uses its own union id, so users never collide.
 */
package com.alviria.ctb.business.login.data;

import com.alviria.AppTestRunner;
import com.alviria.TestHelper;
import com.alviria.common.source.network.entity.BaseNetEntity;
import com.alviria.common.source.network.entity.FailedNetEntity;
import com.alviria.ctb.business.login.data.entity.LoginNetEntity;
import com.alviria.ctb.business.login.data.entity.UserEntity;
import com.alviria.ctb.business.phone.data.BindPhoneRemoteDataSource;
import com.alviria.ctb.business.phone.data.entiy.BindPhoneNetEntity;
import com.alviria.ctb.business.setting.data.SettingRemoteDataSource;
import com.alviria.ctb.net.BaseCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Login, bind phone and log-off through the remote data sources, against the stand-in server.
 */
@RunWith(AppTestRunner.class)
public class AccountRemoteJobTest {

    /** What one call handed back: each success and each failure. */
    private static class Result<T> implements BaseCallBack<T> {
        /**
         * Lists rather than single values, so a test can see how many callbacks arrived and of
         * which kind.
         */
        final List<T> data = new ArrayList<>();
        final List<FailedNetEntity> failures = new ArrayList<>();

        @Override
        public void onDataComplete(T d) {
            data.add(d);
        }

        @Override
        public void onDataNotAvailable(Throwable error, FailedNetEntity failedEntity) {
            // Only the failed entity is kept; the throwable is dropped.
            failures.add(failedEntity);
        }

        Result<T> await() throws Exception {
            // Returns as soon as either callback has come; later callbacks may still be added
            // after this point.
            TestHelper.waitFor(() -> data.size() + failures.size() > 0);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    private static UserEntity login(String unionId) throws Exception {
        UserEntity profile = new UserEntity();
        profile.setUnionId(unionId);
        // The open id is derived from the union id, so repeated logins with one union id send the
        // same profile.
        profile.setOpenId("open-" + unionId);
        profile.setNickname("老王");
        profile.setCity("开封");
        Result<LoginNetEntity> result = new Result<>();
        new LoginRemoteDataSource().login(profile, result);
        result.await();
        assertEquals(0, result.failures.size());
        // A successful answer carries a disposable as well as the user data.
        assertNotNull(result.data.get(0).getDisposable());
        return result.data.get(0).getData();
    }

    @Test
    public void loginCreatesTheUser() throws Exception {
        UserEntity user = login("union-1");
        // The server assigns a non-empty user id and auth token to a new user.
        assertFalse(user.getUserId().isEmpty());
        assertFalse(user.getAuthToken().isEmpty());
        assertEquals("老王", user.getNickname());
        assertFalse(user.isLogOut());
        // A new user has no phone until one is bound.
        assertNull(user.getPhone());
        // findUser looks up the server's record by id, which shows the profile fields were stored.
        assertEquals("union-1", StandInServer.findUser(user.getUserId()).unionId);
        assertEquals("开封", StandInServer.findUser(user.getUserId()).city);
    }

    @Test
    public void boundPhoneComesBackOnTheNextLogin() throws Exception {
        UserEntity user = login("union-2");
        Result<BindPhoneNetEntity> bind = new Result<>();
        new BindPhoneRemoteDataSource().bindPhone(user.getUserId(), "13800138000", bind);
        assertEquals(1, bind.await().data.size());

        // Logging in again with the same union id must return the same user, now with the bound
        // phone.
        UserEntity again = login("union-2");
        assertEquals(user.getUserId(), again.getUserId());
        assertEquals("13800138000", again.getPhone());
    }

    @Test
    public void loggedOffAccountAnswersLogOut() throws Exception {
        UserEntity user = login("union-3");
        Result<BaseNetEntity> logOff = new Result<>();
        new SettingRemoteDataSource().logOff(user.getUserId(), logOff);
        assertEquals(1, logOff.await().data.size());

        // Login still succeeds for a logged-off account, but the user it returns is flagged as
        // logged off.
        assertTrue(login("union-3").isLogOut());
    }
}
