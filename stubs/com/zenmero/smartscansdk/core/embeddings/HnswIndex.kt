// Stand-in for the maker's SDK class com.zenmero.smartscansdk.core.embeddings.HnswIndex, which can't be had here.
// It has only the members HnswClusterer calls, and answers them with an exact brute-force cosine search instead
// of an HNSW graph.
package com.zenmero.smartscansdk.core.embeddings

import kotlin.math.sqrt

class HnswIndex {
    /** Whether initIndex has run; the caller reads and sets it. */
    @JvmField
    var a: Boolean = false

    private val labels = ArrayList<Int>()
    private val vectors = ArrayList<FloatArray>()

    /** maxElements, efConstruction and m size and shape an HNSW graph; the exact search keeps no graph. */
    fun initIndex(dim: Int, maxElements: Int, efConstruction: Int, m: Int) {
        labels.clear()
        vectors.clear()
    }

    /** ef is the HNSW search breadth; the exact search always looks at every item. */
    fun setEf(ef: Int) {
    }

    /** Keeps a unit-length copy of [vector] under [label]. */
    fun addItem(vector: FloatArray, label: Int) {
        labels.add(label)
        vectors.add(unit(vector))
    }

    /** The labels of the [k] items most similar to [query] (cosine), most similar first. */
    fun knnQuery(query: FloatArray, k: Int): IntArray {
        val q = unit(query)
        val scores = FloatArray(vectors.size) { i ->
            val v = vectors[i]
            var dot = 0f
            for (j in q.indices) dot += q[j] * v[j]
            dot
        }
        return scores.indices.sortedByDescending { scores[it] }.take(k).map { labels[it] }.toIntArray()
    }

    private fun unit(vector: FloatArray): FloatArray {
        var sum = 0f
        for (x in vector) sum += x * x
        val norm = sqrt(sum)
        return if (norm == 0f) vector.copyOf() else FloatArray(vector.size) { vector[it] / norm }
    }
}
