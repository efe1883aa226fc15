package security;

import static app.syrovio.interactor.SecurityScanTest.DEVICE_SU;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The risk score counts the root traces the device shows: none on a clean device, and an su binary in its path raises it. */
@RunWith(RobolectricTestRunner.class)
public class SecurityCheckerTest {

    @After
    public void tearDown() {
        DEVICE_SU.delete();
    }

    @Test
    public void aRootedDeviceScoresHigherThanACleanOne() throws Exception {
        int clean = new SecurityChecker().getRiskScore(RuntimeEnvironment.getApplication());
        assertEquals(0, clean);
        DEVICE_SU.getParentFile().mkdirs();
        DEVICE_SU.createNewFile();
        int rooted = new SecurityChecker().getRiskScore(RuntimeEnvironment.getApplication());
        assertTrue(clean + " then " + rooted, rooted > clean);
    }
}
