/*
 * Turns a filter, sort and optional collection into a stream of paged data, which is then emitted
 * into the caller's collector. As a suspend function type, it can be passed where a lambda with
 * that shape is expected.
 */
package unnamed

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class SearchLambda(
    private val mode: Int,
    private val scope: CollectionSortViewModel,
) : suspend (FlowCollector<PagingData<Any>>, Triple<FilterOptions, SortOptions, MediaCollection?>) -> Unit {

    override suspend fun invoke(
        collector: FlowCollector<PagingData<Any>>,
        value: Triple<FilterOptions, SortOptions, MediaCollection?>
    ) {
        val filter = value.first
        val sort = value.second
        val collection = value.third
        val collectionId: Long? = collection?.id
        // Without a collection there is nothing to page through.
        val flow: Flow<PagingData<Any>> = if (collectionId == null) {
            flowOf(PagingData.empty())
        } else {
            // Pages hold 20 items. The factory gets mode flipped into a flag: mode 0 passes 1, and
            // any other mode passes 0.
            Pager(
                PagingConfig(pageSize = 20),
                pagingSourceFactory = CollectionPagingSourceFactory(filter, sort, collection, scope, if (mode == 0) 1 else 0)
            ).flow
        }
        collector.emitAll(flow)
    }
}
