/*
 * Checks the text tokeniser's byte-pair merges. It also checks that the image and text encoders
 * place a colour word and a picture of that colour closest together by cosine similarity. The test
 * images are 300x200 with a grey band over the top 30 rows, so they are neither square nor one
 * flat colour.
 */
package com.zenmero.smartscan.ml

import android.graphics.Bitmap
import android.graphics.Color
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import unnamed.AppGraph
import unnamed.cosineSimilarity

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EncoderTest {
    private val graph = AppGraph(RuntimeEnvironment.getApplication())

    /** A 300x200 image of [colour] with a grey band across the top. */
    private fun image(colour: Int) = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply {
        eraseColor(colour)
        for (x in 0 until 300) for (y in 0 until 30) setPixel(x, y, Color.GRAY)
    }

    @Test
    fun tokeniserMergesKnownWordsAndSplitsUnknownOnes() {
        val tokenizer = graph.textEncoder.tokenizer
        assertEquals(listOf("red</w>"), tokenizer.bpe("red"))
        // "zebra" has no whole-word merge: only "br" and the word-final "a</w>" are merged, while
        // "z" and "e" stay single characters.
        assertEquals(listOf("z", "e", "br", "a</w>"), tokenizer.bpe("zebra"))
    }

    @Test
    fun colourWordFindsTheImageOfThatColourAndAnImageFindsItself() = runBlocking {
        val colours = mapOf("red" to Color.RED, "blue" to Color.BLUE, "yellow" to Color.YELLOW, "white" to Color.WHITE)
        val images = colours.mapValues { graph.imageEncoder.embed(image(it.value)) }
        for (word in colours.keys) {
            // The prompt wraps the word in other words and punctuation, so the match has to hold
            // despite them.
            val query = graph.textEncoder.embed("A photo of $word!")
            // For each word, the text query's closest image must be that colour's image.
            assertEquals(word, images.maxBy { cosineSimilarity(query, it.value) }.key)
            // Each image must also be closest to itself among the four.
            assertEquals(word, images.maxBy { cosineSimilarity(images.getValue(word), it.value) }.key)
        }
        // The embeddings are 512 floats long.
        assertEquals(512, images.getValue("red").size)
    }
}
