package com.zenmero.smartscan.ml

import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ScoreSource
import unnamed.SourceScores
import unnamed.rankAndFilter

class RankingTest {
    @Test
    fun rankAndFilterKeepsTheStrongGroupAndCutsTheWeakTail() {
        // Fifteen scores run from 0.319 down to 0.305 and fifteen from 0.104 down to 0.090;
        // rankAndFilter must return only the first group, best first.
        val scores = (1L..15L).associateWith { 0.32f - it * 0.001f } + (16L..30L).associateWith { 0.12f - it * 0.001f }
        assertEquals((1L..15L).toList(), rankAndFilter(arrayListOf(SourceScores(ScoreSource.VLM, scores))))
    }
}
