/*
 * Runnable that hands its owning CodelessEventProcessor to the static
 * CodelessEventProcessor.process, skipping when CrashGuard flags it and routing any throwable to
 * CrashGuard.
 */
package app.facebook.codeless;

import app.crash.CrashGuard;

class EventLogTask implements Runnable {
    final CodelessEventProcessor owner;

    EventLogTask(CodelessEventProcessor owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!CrashGuard.isCrashing(this)) {
            try {
                CodelessEventProcessor.process(this.owner);
            } catch (Throwable th) {
                CrashGuard.handleThrowable(th, this);
            }
        }
    }
}
