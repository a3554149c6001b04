package com.dradanex;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void starts() {
        assertNotNull(start());
    }
}
