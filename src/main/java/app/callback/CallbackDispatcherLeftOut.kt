// The members of CallbackDispatcher whose kinds copy library internals that nothing in the app
// constructs: ExoPlayer's DefaultTrackSelector track-info builders (kinds 12, 13), the analytics
// collector (7), Firestore's local store, LRU garbage collector and task plumbing (0, 15, 16, 17)
// and a gRPC call provider (18). They use those libraries' private classes and are not compiled;
// app/callback/CallbackDispatcher.kt holds every other kind.

// Constructors of these kinds (0, 7, 12, 13, 15, 16, 17, 18).
    constructor(parameters: com.google.android.exoplayer2.trackselection.b_2.d_2?, language: String?) : this(12, parameters, language)
    constructor(parameters: com.google.android.exoplayer2.trackselection.b_2.d_2?, supports: IntArray?) : this(13, parameters, supports)
    constructor(callProvider: de.q_2?, method: og.p0_2?) : this(18, callProvider, method)
    constructor(collector: v_2?, player: com.google.android.exoplayer2.z_2?) : this(7, collector, player)
    constructor(source: ta.k_2?, result: ed.b0_2?) : this(15, source, result)
    constructor(holder: h_2?, value: u6.i_2?) : this(0, holder, value)
    constructor(localStore: zd.h_2?, commitResult: k1.c_2?) : this(17, localStore, commitResult)
    constructor(localStore: zd.h_2?, garbageCollector: m_2?) : this(16, localStore, garbageCollector)

    override fun b(
        rendererIndex: Int,
        group: n0_2,
        support: IntArray?
    ): List<Any?> {

        // Kind 12 builds track info from a preferred language; every other kind, which is 13,
        // reads per-renderer support and the video size limits.
        when (kind) {

            12 -> {
                val parameters = first as com.google.android.exoplayer2.trackselection.b_2.d_2?
                val language = second as String?
                z_2.c(4, "initialCapacity")
                var items = arrayOfNulls<Any>(4)
                var index = 0
                var count = 0
                while (index < group.B) {
                    val info = com.google.android.exoplayer2.trackselection.b_2.g_2(
                        rendererIndex, group, index, parameters, support!![index], language
                    )
                    val newCount = count + 1
                    // Grow the backing array when it is full
                    if (items.size < newCount) {
                        items = Arrays.copyOf(items, q_2.b_2.a(items.size, newCount))
                    }
                    items[count] = info
                    index++
                    count = newCount
                }
                // Only the first [count] entries are filled; the spare capacity from growth is not
                // part of the result.
                return s_2.r(items, count)
            }

            else -> {
                val parameters = first as com.google.android.exoplayer2.trackselection.b_2.d_2
                val supports = second as IntArray
                val rendererSupport = supports[rendererIndex]
                val maxWidth = parameters.J
                val maxHeight = parameters.K
                val orientationMayChange = parameters.L
                // Smallest pixel count among tracks that still cover at least 98% of the fitted maximum size
                var maxPixels: Int
                // Only when both limits are set. Otherwise maxPixels stays Int.MAX_VALUE, and
                // every track, even one of unknown size, counts as within the maximum size at the
                // later check.
                if (maxWidth != Int.MAX_VALUE && maxHeight != Int.MAX_VALUE) {
                    maxPixels = Int.MAX_VALUE
                    for (trackIndex in 0 until group.B) {
                        val format = group.E[trackIndex]
                        val width = format.R
                        if (width > 0) {
                            val height = format.S
                            if (height > 0) {
                                val fitHeight: Int
                                val fitWidth: Int
                                // Swap the limits when the track's orientation differs from theirs
                                if (orientationMayChange && (width > height) != (maxWidth > maxHeight)) {
                                    fitHeight = maxWidth
                                    fitWidth = maxHeight
                                } else {
                                    fitWidth = maxWidth
                                    fitHeight = maxHeight
                                }
                                // Cross-multiplying compares aspect ratios without division. The
                                // side that binds keeps its limit, and g0_2.g derives the other.
                                // With a 1280x720 track and 1920x1080 limits both products are
                                // 1,382,400, so the width stays 1920.
                                val widthScaled = width * fitHeight
                                val heightScaled = height * fitWidth
                                val point = if (widthScaled >= heightScaled) {
                                    Point(fitWidth, g0_2.g(heightScaled, width))
                                } else {
                                    Point(g0_2.g(widthScaled, height), fitHeight)
                                }
                                val formatWidth = format.R
                                val formatHeight = format.S
                                val pixelCount = formatWidth * formatHeight
                                // Allows 2% under the fitted size: for a fitted width of 1920 the
                                // track needs at least (1920 * 0.98).toInt() = 1881.
                                if (formatWidth >= (point.x * 0.98f).toInt() && formatHeight >= (point.y * 0.98f).toInt() && pixelCount < maxPixels) {
                                    maxPixels = pixelCount
                                }
                            }
                        }
                    }
                } else {
                    maxPixels = Int.MAX_VALUE
                }
                z_2.c(4, "initialCapacity")
                var items = arrayOfNulls<Any>(4)
                var index = 0
                var count = 0
                while (index < group.B) {
                    val format = group.E[index]
                    val width = format.R
                    // -1 marks a track with an unknown width or height. Such a track is within the
                    // maximum size only when no limit applies.
                    val pixelCount = if (width != -1 && format.S != -1) width * format.S else -1
                    val isWithinMaxSize = maxPixels == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixels
                    val info = com.google.android.exoplayer2.trackselection.b_2.i_2(
                        rendererIndex, group, index, parameters, support!![index], rendererSupport, isWithinMaxSize
                    )
                    val newCount = count + 1
                    // Grow the backing array when it is full
                    if (items.size < newCount) {
                        items = Arrays.copyOf(items, q_2.b_2.a(items.size, newCount))
                    }
                    items[count] = info
                    index++
                    count = newCount
                }
                return s_2.r(items, count)
            }
        }
    }


    override fun e(e: Exception?) {
        val source = (first as ta.k_2)
        val result = (second as ed.b0_2?)
        // An exception takes priority; the result is passed on only when no exception is given.
        e?.let { source.a(it) } ?: source.b(result)
    }

    /**
     * Wraps the flags with the collector's F before handing them to the listener together with the
     * player.
     */
    override fun f(listener: Any?, flags: i9.k_2?) {
        val collector = (first as v_2)
        val eventPlayer = (second as com.google.android.exoplayer2.z_2?)
        (listener as e7.c_2).V(eventPlayer, e7.c_2.b_2(flags, collector.F))
    }

    @Suppress("UNCHECKED_CAST")

    override fun get(): Any? {
        when (kind) {
            16 -> {
                val localStore = (first as zd.h_2)
                val garbageCollector = (second as m_2)
                val activeTargets = localStore.h
                var upperBound = -1L // Stays -1 when no sequence numbers are to be collected
                // A threshold of -1 turns collection off; the else branch logs this and returns an
                // empty result.
                if (garbageCollector.b.a != -1L) {
                    val persistence = (garbageCollector.a as e0_2).a
                    val pageCount = persistence.i.rawQuery("PRAGMA page_count", null).use {
                        if (it.moveToFirst()) w_2.V.i(it) else null
                    } as Long
                    val pageSize = persistence.i.rawQuery("PRAGMA page_size", null).use {
                        if (it.moveToFirst()) it.getLong(0) else null
                    }
                    val newBytes = pageSize!! * pageCount

                    // Make sure we've cached enough data that garbage collection is
                    // meaningful.
                    if (newBytes < garbageCollector.b.a) {
                        ee.i_2.a(
                            1,
                            "LruGarbageCollector",
                            "Garbage collection skipped; Cache size " + newBytes
                                    + " is lower than threshold " + garbageCollector.b.a
                        )
                        return m_2.b_2(false, 0, 0, 0)
                    }

                    // Timestamps taken between phases feed the per-phase durations in the report
                    // below.
                    val startTs = System.currentTimeMillis()
                    val percentileToCollect = 10

                    val db = (garbageCollector.a as e0_2).a

                    val totalSequenceNumbers = db.c.f

                    val db2 = db.i
                    // Orphans are paths with exactly one row in target_documents, where that row
                    // has target_id 0.
                    val cursor = db2.rawQuery("SELECT COUNT(*) FROM (SELECT sequence_number FROM target_documents GROUP BY path HAVING COUNT(*) = 1 AND target_id = 0)", null)
                    val orphansCollected = cursor.use {
                        if (it.moveToFirst()) it.getLong(0) else null
                    }

                    // Collect 10% of all sequence numbers, counting orphaned documents too: 500
                    // orphans plus 3,500 target sequence numbers gives (0.1 * 4000).toInt() = 400.
                    var sequenceNumbersToCollect = (percentileToCollect / 100.0f * (orphansCollected!! + totalSequenceNumbers)).toInt()

                    // Cap at 1000 per run, so 20,000 sequence numbers (2,000 at 10%) still
                    // collects only 1000.
                    if (sequenceNumbersToCollect > 1000) {
                        ee.i_2.a(
                            1,
                            "LruGarbageCollector",
                            "Capping sequence numbers to collect down to the maximum of " +
                                    1000 + " from " + sequenceNumbersToCollect
                        )
                        sequenceNumbersToCollect = 1000
                    }

                    val countedTargetsTs = System.currentTimeMillis()

                    if (sequenceNumbersToCollect != 0) {

                        val buffer = m_2.c_2(sequenceNumbersToCollect)
                        val consumer = l_2(buffer, 0)
                        val sequenceTargetCache = (garbageCollector.a as e0_2).a.c
                        val d0 = d0_2(sequenceTargetCache, consumer)

                        val target_proto_cursor = sequenceTargetCache.a.i.rawQuery("SELECT target_proto FROM targets", null)
                        target_proto_cursor.use {
                            while (it.moveToNext()) {
                                d0.b(it)
                            }
                        }

                        val sequence_number_cursor = (garbageCollector.a as e0_2).a.i.rawQuery("select sequence_number from target_documents group by path having COUNT(*) = 1 AND target_id = 0", null)

                        sequence_number_cursor.use {
                            while (it.moveToNext()) {
                                buffer.a(it.getLong(0))
                            }
                        }

                        // The buffer's head becomes the removal bound. Targets and orphaned
                        // documents at or below it are removed next. When nothing is to be
                        // collected this line is skipped and the bound stays -1.
                        upperBound = buffer.a.peek()
                    }

                    val startRemoveTs = System.currentTimeMillis()

                    val targetCache = (garbageCollector.a as e0_2).a.c
                    val removedTargets = IntArray(1)
                    val db3 = targetCache.a.i
                    val targetArgs = i0_2(arrayOf<Any?>(upperBound))
                    val targetRemover = f0_2(targetCache, activeTargets, removedTargets)
                    val targets_cursor = db3.rawQueryWithFactory(targetArgs, "SELECT target_id FROM targets WHERE last_listen_sequence_number <= ?", null, null)
                    targets_cursor.use {
                        while (it.moveToNext()) {
                            targetRemover.b(it)
                        }
                    }

                    targetCache.m()

                    val targetsRemoved = removedTargets[0]

                    val startRemoveDocumentsTs = System.currentTimeMillis()
                    val delegate = garbageCollector.a as e0_2
                    val removedDocuments = IntArray(1)

                    // Remove orphaned documents in batches of 100 until a batch comes back short
                    while (true) {

                        val db4 = delegate.a.i
                        // Each pass reads at most 100 orphaned paths at or below the bound. A
                        // short batch ends the loop, so a total that is an exact multiple of 100
                        // costs one extra, empty query.
                        val documentArgs = i0_2(arrayOf<Any?>(upperBound, 100))
                        val documentRemover = d0_2(delegate, removedDocuments)

                        val documents_cursor = db4.rawQueryWithFactory(documentArgs, "select path from target_documents group by path having COUNT(*) = 1 AND target_id = 0 AND sequence_number <= ? LIMIT ?", null, null)
                        var currentCount = 0
                        documents_cursor.use {
                            while (it.moveToNext()) {
                                currentCount++
                                documentRemover.b(it)
                            }
                        }

                        // A full batch of 100 may mean more rows remain, so only a short batch
                        // ends the loop.
                        if (currentCount != 100) {
                            break
                        }
                    }

                    val documentsRemoved = removedDocuments[0]

                    val endTime = System.currentTimeMillis()

                    val report = StringBuilder("LRU Garbage Collection:\n")
                        .append("\tCounted targets in ").append(countedTargetsTs - startTs).append("ms\n")
                        .append(
                            String.format(
                                Locale.ROOT,
                                "\tDetermined least recently used %d sequence numbers in %dms\n",
                                sequenceNumbersToCollect, startRemoveTs - countedTargetsTs
                            )
                        )
                        .append(
                            String.format(
                                Locale.ROOT,
                                "\tRemoved %d targets in %dms\n",
                                targetsRemoved, startRemoveDocumentsTs - startRemoveTs
                            )
                        )
                        .append(
                            String.format(
                                Locale.ROOT,
                                "\tRemoved %d documents in %dms\n",
                                documentsRemoved, endTime - startRemoveDocumentsTs
                            )
                        )
                        .append(
                            String.format(
                                Locale.ROOT,
                                "Total Duration: %dms", endTime - startTs
                            )
                        )

                    ee.i_2.a(
                        1,
                        "LruGarbageCollector",
                        report.toString()
                    )

                    return m_2.b_2(
                        true,
                        sequenceNumbersToCollect,
                        targetsRemoved,
                        documentsRemoved
                    )
                } else {
                    ee.i_2.a(
                        1,
                        "LruGarbageCollector",
                        "Garbage collection skipped; disabled"
                    )
                    return m_2.b_2(false, 0, 0, 0)
                }
            }

            else -> {
                val localStore = first as zd.h_2
                val commitResult = second as k1.c_2
                val batch = commitResult.b as be.f_2
                localStore.b.k(batch, commitResult.e as af.h_2?)
                val writtenBatch = commitResult.b as be.f_2
                // Every key written by the batch must have a version in the commit result. A
                // missing version fails the check on the next line.
                for (key in writtenBatch.b() as HashSet<ae.f_2>) {
                    val document = localStore.c.b(key)
                    val version = (commitResult.f as qd.c_2).g(key) as ae.m_2?
                    ta.a_2.q(version != null, "docVersions should contain every doc in the write.")
                    // Apply the write results only when the cached document is older than the written version
                    if (document.D.compareTo(version) < 0) {
                        val size = writtenBatch.d.size
                        val results = commitResult.d as List<*>
                        // Results pair with mutations by index, so the two lists must have the
                        // same length.
                        ta.a_2.q(
                            results.size == size,
                            "Mismatch between mutations length (%d) and results length (%d)", size,
                            results.size
                        )
                        for (i in 0 until size) {
                            val mutation = writtenBatch.d[i]
                            if (mutation.a.equals(document.B)) {
                                mutation.b(document, results[i] as be.g_2?)
                            }
                        }
                        // Only a document for which m() holds after the mutations is saved back,
                        // with the commit version.
                        if (document.m()) {
                            localStore.c.e(document, commitResult.c as ae.m_2?)
                        }
                    }
                }
                // Runs after every document in the batch is handled, then returns the local view
                // of the batch's keys.
                localStore.b.c(writtenBatch)
                localStore.b.a()
                val localDocuments = localStore.d
                val keys: Set<ae.f_2> = batch.b()
                return localDocuments.e(localDocuments.a.d(keys))
            }
        }
    }


    override fun k(task: ta.j_2?): Any? {
        val callProvider = (first as de.q_2)
        val method = (second as og.p0_2?)
        // Throws when the task is null.
        return ta.m_2.e((task!!.i() as og.l0_2).h(method, callProvider.c))
    }

    override fun r(): Any? {
        val holder = (first as h_2)
        val value = (second as u6.i_2?)
        return holder.c.F(value)
    }
}
