// The kinds of DispatchRunnable that are not compiled: Firestore's work-queue start gate and sync
// controller (1, 3) copy its private classes; the licence fetcher's provisioning (8) and the player
// fragment's release check (12) name SDK members known only by obfuscated names, with no
// counterpart in the SDK classes of the app. app/work/DispatchRunnable.java holds every other kind.

    // Constructors of these kinds (1, 3, 8, 12).
    public DispatchRunnable(LicenseFetcher licenseFetcher) {
        this.kind = 8;
        this.target = licenseFetcher;
    }

    public DispatchRunnable(SyncController syncController) {
        this.kind = 3;
        this.target = syncController;
    }

    public DispatchRunnable(WorkQueue.StartGate startGate) {
        this.kind = 1;
        this.target = startGate;
    }

    public DispatchRunnable(VdoPlayerSupportFragment vdoPlayerSupportFragment) {
        this.kind = 12;
        this.target = vdoPlayerSupportFragment;
    }

    // Their branches of run(), as they stood in its switch.
            case 1:
                WorkQueue.StartGate startGate = (WorkQueue.StartGate) this.target;
                // onStart runs even without a start signal. The task runs only when a signal
                // exists, and only after awaitStart returns.
                startGate.queue.onStart();
                if (startGate.startSignal != null) {
                    startGate.awaitStart();
                    startGate.task.run();
                }
                return;
            case 3:
                SyncController syncController = (SyncController) this.target;
                Object lock = SyncController.LOCK;
                syncController.sync(false);
                return;
            case 8:
                LicenseFetcher licenseFetcher = (LicenseFetcher) this.target;
                licenseFetcher.provisioner.provision(licenseFetcher);
                return;
            case 12:
                VdoPlayerSupportFragment vdoPlayerSupportFragment = (VdoPlayerSupportFragment) this.target;
                if (!vdoPlayerSupportFragment.H0) {
                    vdoPlayerSupportFragment.s0();
                    return;
                }
