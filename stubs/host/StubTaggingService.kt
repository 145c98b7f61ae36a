/*
 * A stand-in for the cloud tagging service the daily worker's tagging step calls (the real one can't be had): an HTTP
 * server on 127.0.0.1 that answers POST /tags (an image's bytes, "Authorization: Bearer <key>") with a JSON list of
 * labels, here the name of the image's strongest colour channel ("red", "green" or "blue"); a wrong key gets 401.
 * The app reaches it through its TAGGING_BASE_URL setting; started by the tests only.
 */
package host

import android.graphics.BitmapFactory
import android.graphics.Color
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class StubTaggingService(private val key: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/tags") { exchange ->
            val bytes = exchange.requestBody.readBytes()
            if (exchange.requestHeaders.getFirst("Authorization") != "Bearer $key") {
                exchange.sendResponseHeaders(401, -1)
            } else {
                val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                val sums = LongArray(3)
                for (x in 0 until bitmap.width) for (y in 0 until bitmap.height) {
                    val pixel = bitmap.getPixel(x, y)
                    sums[0] += Color.red(pixel).toLong(); sums[1] += Color.green(pixel).toLong(); sums[2] += Color.blue(pixel).toLong()
                }
                val body = "[\"${listOf("red", "green", "blue")[sums.indices.maxBy { sums[it] }]}\"]".toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            exchange.close()
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
