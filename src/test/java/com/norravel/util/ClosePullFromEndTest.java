/*
 * Checks when a paged list stops loading more. The page count is the total divided by the page
 * size, rounded up, and the last page turns pull-from-end off.
 */
package com.norravel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

@RunWith(RobolectricTestRunner.class)
public class ClosePullFromEndTest {
	@Test
	public void lastPageEndsLoadMore() {
		PullToRefreshListView pull = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		pull.setMode(Mode.BOTH);
		ClosePullFromEnd.closePull(pull, 25, 2, 10);
		assertEquals(Mode.BOTH, pull.getMode());
		// 25 items at 10 a page make 3 pages, so page 3 leaves only pull from start.
		ClosePullFromEnd.closePull(pull, 25, 3, 10);
		assertEquals(Mode.PULL_FROM_START, pull.getMode());
	}

	@Test
	public void pageCountRoundsUpAndSmallTotalsAreOnePage() {
		assertTrue(ClosePullFromEnd.closePull(21, 3, 10));
		// 20 items make exactly 2 pages, so page 3 is not reported as the last.
		assertFalse(ClosePullFromEnd.closePull(20, 3, 10));
		assertTrue(ClosePullFromEnd.closePull(20, 2, 10));
		// A total of 0 still counts as one page.
		assertTrue(ClosePullFromEnd.closePull(0, 1, 10));
		assertTrue(ClosePullFromEnd.closePull(10, 1, 10));
	}
}
