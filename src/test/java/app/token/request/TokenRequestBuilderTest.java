/*
 * Tests that the link-account request XML escapes the values it is given and that its logged copy
 * masks the card data. The test sets the device's ANDROID_ID, collects device info, and builds the
 * request from an account whose values contain <, & and quotes. It then checks the escaped values,
 * the Datacode element and that no device-id placeholder remains, and checks the last logged
 * ReqLinkAccount message.
 */
package app.token.request;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import org.elnenor.token.network.model.LinkedAccountInfo;
import org.elnenor.token.utils.DeviceInfoHelper;

/**
 * Request XML carries the caller's values escaped, and its logged copy hides the card details.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRequestBuilderTest {

    @Test
    public void linkAccountRequestEscapesValuesAndMasksTheCardInTheLog() {
        // A device has an id; the host gives this one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "a1b2c3d4e5f60718");
        // Device info is collected after ANDROID_ID is set, so the collected info includes that
        // id.
        DeviceInfoHelper.getInstance().collectDeviceInfo(RuntimeEnvironment.getApplication());
        LinkedAccountInfo account = new LinkedAccountInfo();
        account.setUserId("user<1>");
        account.setWalletAddress("W-100");
        account.setVpa("tom&jerry@tsp");
        account.setAccId("AC\"7\"");
        account.setMobile("9876543210");

        // The last argument goes into the Datacode element unescaped and is the value the log must
        // hide.
        String xml = TokenRequestBuilder.getInstance().buildReqLinkAccount("MSG-1",
                DeviceInfoHelper.getInstance().getDeviceInfo(), account, "123456.12/29");

        assertTrue(xml, xml.contains("value=\"user&lt;1&gt;\""));
        assertTrue(xml, xml.contains("value=\"tom&amp;jerry@tsp\""));
        assertTrue(xml, xml.contains("value=\"AC&quot;7&quot;\""));
        assertTrue(xml, xml.contains("<Datacode>123456.12/29</Datacode>"));
        // No @DEVICEID token is left in the XML once the device info is filled in.
        assertFalse(xml, xml.contains("@DEVICEID"));
        // Uses the last log entry that mentions ReqLinkAccount; get() throws if nothing was
        // logged, which fails the test.
        String logged = ShadowLog.getLogs().stream().filter(entry -> entry.msg.contains("ReqLinkAccount"))
                .reduce((first, last) -> last).get().msg;
        assertTrue(logged, logged.contains("<Datacode>XXXX</Datacode>"));
        assertFalse(logged, logged.contains("123456"));
    }
}
