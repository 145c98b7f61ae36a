/*
 * A WorkManager coroutine worker that collects the index stores, preferences and processors from
 * the shared app graph when it is created and hands each run to indexWork. Its fields are built
 * once per worker instance, each from the application context rather than the worker's.
 */
package com.zenmero.smartscan.workers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import unnamed.ApiKeyStore
import unnamed.AppGraph
import unnamed.FolderIndexer
import unnamed.IndexStatusNotifier
import unnamed.TaggingProcessor
import unnamed.indexWork

/** The daily background indexing ("IndexWorker", scheduled by the startup routine); its work is [indexWork]. */
class IndexWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Read once at construction, so a worker created before restoreBackup replaces
     * AppGraph.instance keeps using the old graph's stores.
     */
    private val graph = AppGraph.instance
    val imageIndexStore = graph.imageIndex
    val videoIndexStore = graph.videoIndex
    val tagIndexStore = graph.tagIndex
    val sharedPreferences = graph.preferences
    val indexProcessor = FolderIndexer(context.applicationContext, graph)
    val indexStatusNotifier = IndexStatusNotifier(context.applicationContext)
    val apiKeyStore = ApiKeyStore(sharedPreferences)
    val taggingProcessor = TaggingProcessor(context.applicationContext, graph)

    /**
     * The worker's result is whatever indexWork returns.
     */
    override suspend fun doWork(): Result = indexWork()
}
