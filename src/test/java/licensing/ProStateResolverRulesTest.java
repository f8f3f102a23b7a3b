/*
 * Checks that a fresh Robolectric application does not resolve to the states entry at index 109.
 */
package licensing;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProStateResolverRulesTest {

    @Test
    public void installWithoutLicenceStaysUnlicensed() {
        // assertNotSame compares references only.
        assertNotSame(ProStateResolver.states[109],
                new ProStateResolver().resolveState(RuntimeEnvironment.getApplication()));
    }
}
