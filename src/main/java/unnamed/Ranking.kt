/*
 * Fuses several sources' similarity scores into one descending ranking, then cuts it at an
 * adaptive threshold. Each source's scores are scaled by its top score and weighed by a quality
 * measure of how far its best fifth stands above the rest, times a weight from its quality rank.
 * The cut-off comes from splitting the sorted totals into straight-line segments by dynamic
 * programming over prefix sums, with linearFitCost giving each candidate segment's error. The
 * threshold is the lowest score of the last leading segment that stays strong enough.
 */
package unnamed

import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Fuses the per-source item scores into one ranking and keeps the items whose
 * combined score reaches an adaptive cut-off.
 */
fun rankAndFilter(list: ArrayList<SourceScores>): List<Long> {
    // Stays empty for an empty list, and the function then returns an empty list.
    var combinedScores: Map<Long, Double> = emptyMap()
    if (list.isNotEmpty()) {
        val allItems = LinkedHashSet<Long>()
        for (entry in list) {
            // Each id is kept once, in the order first seen across the sources.
            allItems.addAll(entry.scores.keys)
        }

        val scoresByModality = LinkedHashMap<ScoreSource, Map<Long, Double>>()
        for (entry in list) {
            val itemScores = entry.scores
            scoresByModality[entry.source] = if (itemScores.isEmpty()) {
                emptyMap()
            } else {
                val maxScore = itemScores.values.maxOrNull()
                if (maxScore != null) {
                    // Each score is divided by the source's top score, so scores 0.3 and 0.15
                    // become 1.0 and 0.5; the 1e-6 floor avoids dividing by zero or a negative
                    // top, and negative results clamp to 0.
                    val safeScore = maxOf(maxScore.toDouble(), 1e-6)
                    itemScores.mapValues { (it.value / safeScore).coerceIn(0.0, 1.0) }
                } else {
                    emptyMap()
                }
            }
        }

        val qualityByModality = LinkedHashMap<ScoreSource, Double>()
        for (entry in list) {
            val itemScores = entry.scores
            qualityByModality[entry.source] = if (itemScores.isEmpty()) {
                0.0
            } else {
                val sortedScores = itemScores.values
                    .map { score -> score.toDouble() }
                    .sortedDescending()
                // The top fifth, rounded up and at least one: 7 scores give ceil(1.4) = 2.
                val topK = maxOf(1, ceil(sortedScores.size * 0.2).toInt())

                val topAverage = sortedScores.take(topK).average()
                // With a single score nothing is left below the top, so the bottom average counts
                // as 0 and separation equals the top average.
                val bottomScores = sortedScores.drop(topK).ifEmpty { listOf(0.0) }
                var separation = topAverage - bottomScores.average()
                if (separation < 0.0) separation = 0.0

                // Fewer scores give a larger boost: 4 scores give 1.5, 100 give 1.1.
                val densityBoost = 1.0 / sqrt(sortedScores.size.toDouble()) + 1.0

                densityBoost * (topAverage * 0.3 + separation * 0.7)
            }
        }

        // Sources ranked by quality get the weight (sourceCount / rank)^2.
        val adaptiveWeightsByModality = qualityByModality.entries
            .sortedByDescending { it.value }
            .mapIndexed { index, entry ->
                entry.key to (qualityByModality.size / (index + 1.0f)).toDouble().pow(2.0).toFloat()
            }
            .toMap()

        val sentenceSource = ScoreSource.SENTENCE_TRANSFORMER
        val sentenceQuality = qualityByModality[sentenceSource]
        // Sentence scores count only when that source has the best quality and beats 1.75 times
        // the mean of the VLM and cluster qualities, a missing one counting as 0.
        val hasHighQualityImageSignal =
            if (sentenceQuality != null) {
                val bestQuality = qualityByModality.values.maxOrNull()
                if (bestQuality != null && sentenceQuality == bestQuality) {
                    val vlmQuality = qualityByModality[ScoreSource.VLM] ?: 0.0
                    val clusterQuality = qualityByModality[ScoreSource.VLM_CLUSTER] ?: 0.0
                    (qualityByModality[sentenceSource] ?: 0.0) > (vlmQuality + clusterQuality) / 2.0 * 1.75
                } else {
                    false
                }
            } else {
                false
            }

        val rankedItems = ArrayList<Pair<Long, Double>>()
        for (itemId in allItems) {
            var total = 0.0
            for (entry in list) {
                if (hasHighQualityImageSignal || entry.source != sentenceSource) {
                    val modality = entry.source
                    // A source with no score for this item adds nothing.
                    val itemScore = scoresByModality[modality]?.get(itemId) ?: continue
                    val quality = qualityByModality[modality] ?: continue
                    val weight = adaptiveWeightsByModality[modality] ?: continue
                    total = quality * weight * itemScore + total
                }
            }
            // An item whose counted sources all give 0 is left out.
            if (total != 0.0) {
                rankedItems.add(Pair(itemId, total))
            }
        }
        // toMap keeps the descending order of the sorted pairs.
        combinedScores = rankedItems.sortedByDescending { it.second }.toMap()
    }

    // Zero or one item needs no cut-off.
    if (combinedScores.size <= 1) return combinedScores.keys.toList()

    // The cut-off comes from splitting the ranked scores into linear segments.
    val scores = combinedScores.values.toList()
    val threshold: Double
    if (scores.isEmpty()) {
        threshold = 0.0
    } else {
        val size = scores.size
        // Each segment must hold at least 10 scores, or sqrt(size) when larger: 400 scores give
        // 20. Shorter rankings use the plain average as threshold.
        val minSegmentLength = maxOf(10, sqrt(size.toDouble()).toInt())
        if (scores.size >= minSegmentLength) {
            // Slot 0 holds 0, so the sum over start..end is the entry at end + 1 minus the entry
            // at start.
            val valueSums = DoubleArray(size + 1)
            val squareSums = DoubleArray(size + 1)
            val indexSums = DoubleArray(size + 1)
            val indexSquareSums = DoubleArray(size + 1)
            val productSums = DoubleArray(size + 1)
            for (index in 0 until scores.size) {
                val x = index.toDouble()
                val y = scores[index]
                valueSums[index + 1] = valueSums[index] + y
                squareSums[index + 1] = y * y + squareSums[index]
                indexSums[index + 1] = indexSums[index] + x
                indexSquareSums[index + 1] = x * x + indexSquareSums[index]
                productSums[index + 1] = x * y + productSums[index]
            }
            val lastIndex = size - 1
            // Each extra segment costs 2% of the error of one line through all scores, so a split
            // must cut the error by more than that.
            val penalty = linearFitCost(
                indexSums, valueSums, indexSquareSums, productSums, squareSums, 0, lastIndex
            ) * 0.02
            // bestCosts[end] is the least cost of splitting 0..end into long-enough segments,
            // infinite when no split exists; previousEnds holds where the prior segment ended, -1
            // for none.
            val bestCosts = DoubleArray(size) { Double.POSITIVE_INFINITY }
            val previousEnds = IntArray(size) { -1 }
            for (end in 0 until scores.size) {
                for (start in 0..end) {
                    if (end - start + 1 >= minSegmentLength) {
                        val cost = linearFitCost(
                            indexSums, valueSums, indexSquareSums, productSums, squareSums, start, end
                        )
                        // An unreachable start - 1 has infinite cost, so it never wins; start 0
                        // makes one segment of all scores up to end, which keeps the last index
                        // reachable.
                        val total = (if (start == 0) 0.0 else bestCosts[start - 1]) + cost +
                                (if (start == 0) 0.0 else penalty)
                        if (total < bestCosts[end]) {
                            bestCosts[end] = total
                            previousEnds[end] = start - 1
                        }
                    }
                }
            }
            val segments = ArrayList<Pair<Int, Int>>()
            var segmentEnd = lastIndex
            // Walks the previous ends back from the last score until -1.
            while (segmentEnd >= 0) {
                val previousEnd = previousEnds[segmentEnd]
                segments.add(Pair(previousEnd + 1, segmentEnd))
                segmentEnd = previousEnd
            }
            // Segments now run from the highest scores to the lowest.
            Collections.reverse(segments)
            val segmentCount = segments.size
            var chosen = 0
            var current = 1
            // Segments are accepted in order from the second one, stopping at the first that
            // fails; the first segment is always kept.
            while (current < segmentCount) {
                val maxScore = scores.maxOrNull() ?: throw NoSuchElementException()
                val firstSegment = segments.first()
                val segment = segments[current]
                val nextSegment = segments.getOrNull(current + 1)
                val start = segment.first
                // The segment's mean as a fraction of the top score.
                val coverage = scores.subList(start, segment.second + 1).average() / maxScore
                val strongCoverage = coverage >= 0.85
                // How flat the first segment is: its last score over its first.
                val firstRatio = scores[firstSegment.second] / scores[firstSegment.first]
                val lengths = segments.map { it.second - it.first + 1 }
                // With 3 segments this is (1/3 + 0.5) / 2, about 0.42, so a long segment needs
                // about 42% of the scores.
                val minLength = (1.0f / segments.size + 0.5) / 2.0
                val longSegment = coverage >= 0.7 &&
                        lengths[current] >= minLength * scores.size &&
                        firstRatio >= 0.9
                val dropFromTop = maxScore - scores[start]
                // The last segment has no next one, so its drop counts as 0.
                val dropToNext = if (nextSegment != null) scores[start] - scores[nextSegment.first] else 0.0
                // A segment with coverage of at least 0.5 also passes when the fall to the next
                // segment is at least the fall from the top to this one.
                if (!strongCoverage && !longSegment && !(coverage >= 0.5 && dropToNext >= dropFromTop)) {
                    break
                }
                chosen = current
                current++
            }
            // Scores descend, so a segment's end holds its lowest score.
            threshold = scores[segments[chosen].second]
        } else {
            threshold = scores.average()
        }
    }

    // Scores equal to the threshold are kept, in ranking order.
    return combinedScores.filterValues { score -> score >= threshold }.keys.toList()
}

/** Squared error of the least-squares line through the points in [start, end], from prefix sums. */
fun linearFitCost(
    indexSums: DoubleArray,
    valueSums: DoubleArray,
    indexSquareSums: DoubleArray,
    productSums: DoubleArray,
    valueSquareSums: DoubleArray,
    start: Int,
    end: Int
): Double {
    val count = end - start + 1
    // One point lies on its own line with no error.
    if (count <= 1) return 0.0
    val next = end + 1
    val sumX = indexSums[next] - indexSums[start]
    val sumY = valueSums[next] - valueSums[start]
    val sumXX = indexSquareSums[next] - indexSquareSums[start]
    val sumXY = productSums[next] - productSums[start]
    val sumYY = valueSquareSums[next] - valueSquareSums[start]
    val n = count.toDouble()
    val denominator = n * sumXX - sumX * sumX
    // When all x are equal the slope is taken as 0, so the line is the mean.
    val slope = if (abs(denominator) < 1e-12) 0.0 else (n * sumXY - sumX * sumY) / denominator
    val intercept = (sumY - slope * sumX) / n
    val doubleSlope = slope * 2.0
    // The expanded sum of (y - intercept - slope x)^2, floored at 0 against rounding below zero.
    return maxOf(
        0.0,
        doubleSlope * intercept * sumX + (n * intercept * intercept + (slope * slope * sumXX + sumYY)) -
                doubleSlope * sumXY - intercept * 2.0 * sumY
    )
}

/** Where a set of search scores comes from; rankAndFilter weighs each source by the quality of its scores. */
enum class ScoreSource { VLM, VLM_CLUSTER, SENTENCE_TRANSFORMER }

/** One source's scores, item id to similarity. */
class SourceScores(val source: ScoreSource, val scores: Map<Long, Float>)
