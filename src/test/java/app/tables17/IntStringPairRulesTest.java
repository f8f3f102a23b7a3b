package app.tables17;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Value equality of the detail pair kept in device records. */
public class IntStringPairRulesTest {

    @Test
    public void pairsWithTheSameValueAndNoLabelAreEqual() {
        assertEquals(new IntStringPair(7), new IntStringPair(7));
    }
}
