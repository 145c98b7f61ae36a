/*
 * Converts each value passed to n into the shape the delegate expects and forwards it. The kind
 * fixed at construction picks the conversion. Every branch runs the same two-state machine: get a
 * branch-specific continuation, convert and send on state 0, and on state 1 only check the stored
 * result and finish. If the delegate returns the suspended marker, that marker is passed straight
 * up so the caller suspends too; otherwise the branch returns the value held in done. Kinds
 * without their own case, including negatives and anything above 14, fall through to the
 * track-list conversion.
 */
package unnamed

// Each kind adapts the emitted value before forwarding it to the delegate.
class SuspendDispatch(val delegate: gg1, val kind: Int) : gg1 {
    /**
     * Entry point for every kind: o is the incoming value and zm the caller's continuation. The
     * result is the suspended marker, the value of done, or null when a continuation comes in with
     * a label other than 0 or 1.
     */
    override fun n(o: Any?, zm: zm0): Any? {
        // Read once up front so each branch can return it after a completed send or after a
        // resumed call.
        val done = e05.a
        val next = delegate
        // Compared by identity against the delegate's return to tell whether the delegate
        // suspended.
        val suspended = ho0.COROUTINE_SUSPENDED
        // Only cases 0 through 14 are listed, so every other kind value reaches else.
        when (kind) {
            0 -> {
                val continuation: FetchContinuation
                // A set sign bit in label marks a FetchContinuation that is coming back into this
                // call. Any other continuation, or one without that bit, is wrapped in a fresh
                // FetchContinuation that holds this and zm.
                if (zm is FetchContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    // Clears the sign bit to recover the stored state. For example, a label of
                    // Int.MIN_VALUE + 1 minus Int.MIN_VALUE gives 1, the resume state.
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = FetchContinuation(this, zm)
                }
                val label = continuation.label
                // State 0 converts and sends. State 1 means the delegate already received the
                // value, so only the result is checked.
                if (label != 0) {
                    if (label != 1) {
                        // Any other state goes through the reporter, and the call yields null
                        // instead of done.
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    // On resume, the stored result is passed to RegexUtils.throwOnFailure and then
                    // done is returned. Nothing is sent a second time.
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    // The same check runs on first entry, before o is read.
                    RegexUtils.throwOnFailure(continuation.result)
                    // A value that is not RequestParams throws ClassCastException here. The pair
                    // carries items first and status second.
                    val params = o as RequestParams
                    val pair = Pair2(params.items, params.status)
                    // Set before the send so that, if the delegate suspends and this continuation
                    // comes back, the next entry takes the state-1 path instead of converting and
                    // sending again.
                    continuation.label = 1
                    // A suspended delegate makes this call suspend as well. Any other return means
                    // the send finished without suspending.
                    if (next.n(pair, continuation) === suspended) {
                        return suspended
                    }
                }
                // Reached both after a send that did not suspend and after a resume.
                return done
            }

            // Builds a new combined object for the request and sends that on, instead of
            // converting a field.
            1 -> {
                val continuation: MapContinuation
                if (zm is MapContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = MapContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    // A value that is not a Request throws ClassCastException before any stage is
                    // built.
                    val request = o as Request
                    pa3.e
                    // Reads the current value of sourceState and casts it to Source; a value of
                    // any other type throws.
                    val source = request.sourceState.value as Source
                    // TransformStage and FilterStage both wrap the same request, with 3 and 1 as
                    // their first arguments. MapperStage takes the transform and source, and
                    // CombinedFlow takes the mapper and the filter.
                    val transform = TransformStage(3, null, request)
                    val mapper = MapperStage(transform, source)
                    val filter = FilterStage(1, null, request)
                    val combined = CombinedFlow(mapper, filter)
                    val pipeline = request.pipeline
                    val b = pipeline.b
                    val c = pipeline.c
                    val errorHandler = ErrorHandler(0, request)
                    // The combined flow is bundled with the request pipeline's b and c and an
                    // ErrorHandler for the request. That pa3 instance is what the delegate
                    // receives.
                    val updated = pa3(combined, b, c, errorHandler)
                    continuation.label = 1
                    if (next.n(updated, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Converts each SourceEntry through ItemConverter.fromSourceEntry, keeping order and
            // size. An empty list forwards an empty list.
            2 -> {
                val continuation: ListContinuation
                if (zm is ListContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = ListContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val items = o as List<*>

                    // The initial capacity comes from ba0.l0 applied to items and 10. It only
                    // sizes the backing array, not the contents.
                    val list = ArrayList<Any?>(ba0.l0(items, 10))
                    val itemIterator = items.iterator()
                    while (itemIterator.hasNext()) {
                        // Every element must be a SourceEntry. An element of any other type throws
                        // ClassCastException before anything is sent.
                        list.add(ItemConverter.fromSourceEntry(itemIterator.next() as SourceEntry))
                    }
                    continuation.label = 1
                    if (next.n(list, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Repackages a ResultHolder's status, options and data into FloatStats, in that order.
            3 -> {
                val continuation: TripleContinuation
                if (zm is TripleContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = TripleContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val holder = o as ResultHolder
                    val stats = FloatStats(holder.status, holder.options, holder.data)
                    continuation.label = 1
                    if (next.n(stats, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Same conversion as kind 3. The two differ only in the continuation class that holds
            // their state.
            4 -> {
                val continuation: TripleContinuationB
                if (zm is TripleContinuationB && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = TripleContinuationB(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val holder = o as ResultHolder
                    val stats = FloatStats(holder.status, holder.options, holder.data)
                    continuation.label = 1
                    if (next.n(stats, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Sends a Pair2 of the holder's flag and value.
            5 -> {
                val continuation: BooleanContinuation
                if (zm is BooleanContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = BooleanContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val holder = o as BooleanHolder
                    val pair = Pair2(holder.flag, holder.value)
                    continuation.label = 1
                    if (next.n(pair, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Identical to kind 5 apart from its continuation class.
            6 -> {
                val continuation: BooleanContinuationB
                if (zm is BooleanContinuationB && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = BooleanContinuationB(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val holder = o as BooleanHolder
                    val pair = Pair2(holder.flag, holder.value)
                    continuation.label = 1
                    if (next.n(pair, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Like kinds 3 and 4, but reads a Response, whose row becomes the third FloatStats
            // argument.
            7 -> {
                val continuation: TupleContinuation
                if (zm is TupleContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = TupleContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val response = o as Response
                    val stats = FloatStats(response.status, response.options, response.row)
                    continuation.label = 1
                    if (next.n(stats, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Produces one Row per RecordEntry, in input order.
            8 -> {
                val continuation: RecordContinuation
                if (zm is RecordContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = RecordContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val items = o as List<*>

                    val list = ArrayList<Any?>(ba0.l0(items, 10))
                    val itemIterator = items.iterator()
                    while (itemIterator.hasNext()) {
                        val entry = itemIterator.next() as RecordEntry
                        val record = entry.record
                        // id, name, enabled and timestamp come from the nested record, while count
                        // comes from the entry itself.
                        list.add(Row(record.id, record.name, entry.count, record.enabled, record.timestamp))
                    }
                    continuation.label = 1
                    if (next.n(list, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Unwraps a Wrapper and sends its value as is. Kind 10 is identical apart from its
            // continuation class.
            9 -> {
                val continuation: WrapperContinuation
                if (zm is WrapperContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = WrapperContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val value = (o as Wrapper).value
                    continuation.label = 1
                    if (next.n(value, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            10 -> {
                val continuation: WrapperContinuationB
                if (zm is WrapperContinuationB && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = WrapperContinuationB(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val value = (o as Wrapper).value
                    continuation.label = 1
                    if (next.n(value, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Sends only the second element of a Pair2, and sends nothing at all when that element
            // is null.
            11 -> {
                val continuation: NullableContinuation
                if (zm is NullableContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = NullableContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val second = (o as Pair2).second
                    // A null second skips the send and returns done at once, with state still 0.
                    // The delegate never sees a null from this kind.
                    if (second != null) {
                        continuation.label = 1
                        if (next.n(second, continuation) === suspended) {
                            return suspended
                        }
                    }
                }
                return done
            }

            // Passes o through unchanged but drops nulls.
            12 -> {
                val continuation: NullCheckContinuation
                if (zm is NullCheckContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = NullCheckContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    // A null input finishes with done and no delegate call. For example, the
                    // inputs a, null, b reach the delegate as a, b.
                    if (o != null) {
                        continuation.label = 1
                        if (next.n(o, continuation) === suspended) {
                            return suspended
                        }
                    }
                }
                return done
            }

            // Builds FloatStats from a SetHolder's state, options and selection.
            13 -> {
                val continuation: SetContinuation
                if (zm is SetContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = SetContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val holder = o as SetHolder
                    val stats = FloatStats(holder.state, holder.options, holder.selection)
                    continuation.label = 1
                    if (next.n(stats, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            // Converts each RemoteItem through ItemConverter.fromRemoteItem, one output element
            // per input element.
            14 -> {
                val continuation: ItemListContinuation
                if (zm is ItemListContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = ItemListContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val items = o as List<*>

                    val list = ArrayList<Any?>(ba0.l0(items, 10))
                    val itemIterator = items.iterator()
                    while (itemIterator.hasNext()) {
                        // Every element must be a RemoteItem, or the cast throws before the send.
                        list.add(ItemConverter.fromRemoteItem(itemIterator.next() as RemoteItem))
                    }
                    continuation.label = 1
                    if (next.n(list, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }

            else -> {
                // Default branch for any kind outside 0 to 14: maps TrackRecord elements to
                // TrackRow.
                val continuation: TrackListContinuation
                if (zm is TrackListContinuation && (zm.label and Int.MIN_VALUE) != 0) {
                    zm.label = zm.label - Int.MIN_VALUE
                    continuation = zm
                } else {
                    continuation = TrackListContinuation(this, zm)
                }
                val label = continuation.label
                if (label != 0) {
                    if (label != 1) {
                        IllegalStateReporter.fail("call to \'resume\' before \'invoke\' with coroutine")
                        return null
                    }
                    RegexUtils.throwOnFailure(continuation.result)
                } else {
                    RegexUtils.throwOnFailure(continuation.result)
                    val items = o as List<*>

                    val list = ArrayList<Any?>(ba0.l0(items, 10))
                    val itemIterator = items.iterator()
                    while (itemIterator.hasNext()) {
                        val track = itemIterator.next() as TrackRecord
                        val id = track.id
                        // Each TrackRow keeps only id, title and duration from its TrackRecord.
                        list.add(TrackRow(id, track.title, track.duration))
                    }
                    continuation.label = 1
                    if (next.n(list, continuation) === suspended) {
                        return suspended
                    }
                }
                return done
            }
        }
    }
}
