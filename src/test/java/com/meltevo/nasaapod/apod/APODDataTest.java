/*
 * Checks APODData's storage. A rating goes into the item's meta JSON, and a rating from 1 to 5 is
 * also sent to the vote server in the background. setActive keeps every item added from several
 * threads.
 */
package com.meltevo.nasaapod.apod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.meltevo.nasaapod.TestEnv;

import org.junit.Before;
import org.junit.Test;

public class APODDataTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.start();
    }

    @Test
    public void ratingIsSavedAndSentToTheVoteServer() throws Exception {
        APODData data = new APODData();
        APODDataItem item = data.create("240101", APODDataItem.TYPE_CURRENT, "Sky");
        data.setRating(item, 4);
        String meta = Gdx.files.local("data/240101-meta.json").readString();
        assertTrue(meta, meta.contains("\"myRating\": 4"));
        // The vote is sent asynchronously, so the test polls the server's record until it appears.
        TestEnv.waitFor(() -> Integer.valueOf(4).equals(TestEnv.server.votes.get("240101")));
    }

    @Test
    public void ratingOutsideOneToFiveIsSavedButNotSent() throws Exception {
        APODData data = new APODData();
        data.setRating(data.create("240102", APODDataItem.TYPE_CURRENT, "Sky"), 7);
        assertTrue(Gdx.files.local("data/240102-meta.json").readString().contains("\"myRating\": 7"));
        // Gives a vote that should not be sent half a second to arrive before checking that it
        // didn't.
        Thread.sleep(500);
        assertFalse(TestEnv.server.votes.containsKey("240102"));
    }

    @Test
    public void itemsMadeActiveOnSeveralThreadsAreAllKept() throws Exception {
        APODData data = new APODData();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            threads[t] = new Thread(() -> { for (int i = 0; i < 10000; i++) data.setActive(new APODDataItem("240101")); });
            threads[t].start();
        }
        for (Thread thread : threads) thread.join();
        // 4 threads times 10000 adds. Each add is a new item with the same id, so no entry is
        // merged away and none may be lost.
        assertEquals(40000, data.getActive().size());
    }
}
