// The kinds of TaskDispatcher that copy library internals nothing in the app constructs: Firestore's
// remote stream observer and remote store (0, 1, 2, 5) and the counting, timed and semaphore
// executors of its task plumbing (7, 8, 9). They use those libraries' private classes and are not
// compiled; app/tasks/TaskDispatcher.java holds every other kind.

    // Constructors of these kinds (0, 1, 2, 5, 7, 8, 9).
    public TaskDispatcher(RemoteStream.Observer owner, Object data) {
        // Kind 0: the branch of run() that matches kind casts target back to the stream observer
        // and payload to the response it receives.
        kind = 0;
        target = owner;
        payload = data;
    }

    public TaskDispatcher(RemoteStream.Observer owner, UnitLockCoroutine headers) {
        this.kind = 1;
        target = owner;
        payload = headers;
    }

    public TaskDispatcher(RemoteStream.Observer owner, CloseStatus status) {

        this.kind = 2;
        target = owner;
        payload = status;
    }

    public TaskDispatcher(RemoteStore owner, ReachabilityEvent.Reachability reachability) {
        kind = 5;
        target = owner;
        payload = reachability;
    }

    public TaskDispatcher(CountingExecutor executor, Runnable command) {
        kind = 7;
        target = executor;
        payload = command;
    }

    public TaskDispatcher(SemaphoreExecutor executor, Runnable command) {
        kind = 9;
        target = executor;
        payload = command;
    }

    // Their branches of run(), as they stood in its switch.
            case 0:
                RemoteStream.Observer streamObserver = (RemoteStream.Observer) target;
                Object response = payload;
                /**
                 * The tag is the owning stream's class name, and %x prints its identity hash in
                 * hex, so log lines from different stream instances can be told apart.
                 */
                String simpleName = streamObserver.owner.getClass().getSimpleName();
                Logger.log(1, simpleName, "(%x) Stream received: %s", Integer.valueOf(System.identityHashCode(streamObserver.owner)), response);
                streamObserver.owner.onStreamReceived(response);
                return;
            case 1:
                RemoteStream.Observer streamObserver2 = (RemoteStream.Observer) target;
                UnitLockCoroutine headers = (UnitLockCoroutine) payload;
                Objects.requireNonNull(streamObserver2);
                /**
                 * Kind 1 keeps only the allowed headers. Each of headers.count byte entries is
                 * decoded into a name. Empty headers leave the name set empty, so the map stays
                 * empty.
                 */
                HashMap hashMap = new HashMap();
                Set<String> names = Collections.emptySet();
                if (!headers.isEmpty()) {
                    HashSet hashSet = new HashSet(headers.count);
                    for (int i2 = 0; i2 < headers.count; i2++) {
                        hashSet.add(new String(headers.getBytes(i2), 0));
                    }
                    names = Collections.unmodifiableSet(hashSet);
                }
                for (String name : names) {
                    HashSet allowedHeaders = (HashSet) DownloadInfo.allowedHeaders;
                    Locale locale2 = Locale.ENGLISH;
                    // Locale.ENGLISH keeps lowercasing the same on every device locale, so a name
                    // such as "X-Id" always matches the lowercase entry "x-id".
                    if (allowedHeaders.contains(name.toLowerCase(locale2))) {
                        hashMap.put(name, (String) headers.get(UnitLockCoroutine.Header.of(name, UnitLockCoroutine.ENCODING)));
                    }
                }
                /**
                 * The map is only logged, and only when at least one allowed header came in. With
                 * or without it, the branch ends here with no further effect.
                 */
                if (!hashMap.isEmpty()) {
                    Logger.log(1, streamObserver2.owner.getClass().getSimpleName(), "(%x) Stream received headers: %s", Integer.valueOf(System.identityHashCode(streamObserver2.owner)), hashMap);
                    return;
                }
                return;
            case 2:
                RemoteStream.Observer streamObserver3 = (RemoteStream.Observer) target;
                CloseStatus status = (CloseStatus) payload;
                Objects.requireNonNull(streamObserver3);
                /**
                 * A close with an OK status logs at level 1. Any other status logs at level 2 and
                 * includes that status.
                 */
                if (status.isOk()) {
                    Logger.log(1, streamObserver3.owner.getClass().getSimpleName(), "(%x) Stream closed.", Integer.valueOf(System.identityHashCode(streamObserver3.owner)));
                } else {
                    Logger.log(2, streamObserver3.owner.getClass().getSimpleName(), "(%x) Stream closed with status: %s.", Integer.valueOf(System.identityHashCode(streamObserver3.owner)), status);
                }
                RemoteStream stream = streamObserver3.owner;
                /**
                 * The stream must already be started. It is then closed in the Error state,
                 * carrying the server's close status.
                 */
                Checks.checkState(stream.isStarted(), "Can't handle server close on non-started stream!");
                stream.close(StreamStatus.Error, status);
                return;
            case 5:
                RemoteStore reconnector = (RemoteStore) target;
                ReachabilityEvent.Reachability reachability = (ReachabilityEvent.Reachability) payload;
                Objects.requireNonNull(reconnector);
                // Restart only when the new reachability contradicts the known online state
                if ((!reachability.equals(ReachabilityEvent.Reachability.REACHABLE) || !reconnector.networkInfo.type.equals(NetworkState.ONLINE))
                        && (!reachability.equals(ReachabilityEvent.Reachability.UNREACHABLE) || !reconnector.networkInfo.type.equals(NetworkState.OFFLINE))
                        && reconnector.networkEnabled) {
                    // Worked case: with REACHABLE while the known type is OFFLINE, the first
                    // clause holds and so does the second, since the event is not UNREACHABLE.
                    // Streams then restart if networking is enabled. With REACHABLE while ONLINE,
                    // the first clause fails and nothing happens.
                    Logger.log(1, "RemoteStore", "Restarting streams for network reachability change.");
                    reconnector.restartStreams();
                }
                return;
            case 7:
                CountingExecutor countingExecutor = (CountingExecutor) target;
                Runnable command = (Runnable) payload;
                Objects.requireNonNull(countingExecutor);
                /**
                 * The command runs before its permit is released, so the permit stays held for the
                 * whole run.
                 */
                command.run();
                countingExecutor.permits.release();
                return;
            case 8:
                TimedTask timedTask = (TimedTask) target;
                Runnable command2 = (Runnable) payload;
                Objects.requireNonNull(timedTask);
                /**
                 * The start time is stamped in epoch milliseconds just before the command runs, so
                 * it marks when the task actually began, not when it was queued.
                 */
                timedTask.startTime = new Date().getTime();
                command2.run();
                return;
            case 9:
                SemaphoreExecutor semaphoreExecutor = (SemaphoreExecutor) target;
                Runnable task2 = (Runnable) payload;
                Objects.requireNonNull(semaphoreExecutor);
                task2.run();
                /**
                 * As with kind 7, the semaphore slot is given back only after the task has
                 * returned.
                 */
                semaphoreExecutor.semaphore.release();
                return;
