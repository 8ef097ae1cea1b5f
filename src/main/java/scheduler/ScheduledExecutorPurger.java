/*
 * Keeps a registry of single-thread scheduled executors and, when purging is on, runs one shared
 * background task that periodically purges cancelled work from each registered executor. The
 * static initializer reads the rx2.purge-enabled and rx2.purge-period-seconds system properties
 * and then starts the purge executor. newScheduledExecutor creates and registers executors in the
 * shared map, and PurgeTask reads that map on each run, dropping executors that have been shut
 * down.
 */
package scheduler;

import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class ScheduledExecutorPurger {
   static final AtomicReference<ScheduledExecutorService> purgeExecutor = new AtomicReference<>();
   /**
    * Used as a concurrent set: the keys are the executors to purge, and the value is the executor
    * itself and is never read.
    */
   static final Map<ScheduledThreadPoolExecutor, Object> executors;
   public static final boolean purgeEnabled;
   public static final int purgePeriodSeconds;

   static {
      executors = new ConcurrentHashMap<>();
      Properties properties = System.getProperties();
      boolean enabled;
      // Purging defaults to on when the property is absent; any present value other than a
      // case-insensitive "true" turns it off.
      if (properties.containsKey("rx2.purge-enabled")) {
         enabled = Boolean.parseBoolean(properties.getProperty("rx2.purge-enabled"));
      } else {
         enabled = true;
      }

      int period;
      // The period stays 1 second when purging is off, when the property is absent or when it
      // fails to parse; for example, "abc" falls through to the reset to 1 below.
      resolvePeriod: {
         period = 1;
         if (enabled) {
            if (!properties.containsKey("rx2.purge-period-seconds")) {
               break resolvePeriod;
            }

            try {
               period = Integer.parseInt(properties.getProperty("rx2.purge-period-seconds"));
               break resolvePeriod;
            } catch (NumberFormatException ignored) {
            }
         }

         period = 1;
      }

      purgeEnabled = enabled;
      purgePeriodSeconds = period;
      if (enabled) {
         ScheduledExecutorService current;
         // Compare-and-set loop: if another executor was installed first, the one just created is
         // shut down and the installed one is kept, so the purge task is scheduled on a single
         // executor.
         while(true) {
            current = purgeExecutor.get();
            if (current != null) {
               break;
            }

            ScheduledExecutorService created = Executors.newScheduledThreadPool(1, new RxThreadFactory("RxSchedulerPurge"));
            if (purgeExecutor.compareAndSet(current, created)) {
               PurgeTask task = new PurgeTask();
               long periodSeconds = purgePeriodSeconds;
               created.scheduleAtFixedRate(task, periodSeconds, periodSeconds, TimeUnit.SECONDS);
               break;
            }

            created.shutdownNow();
         }
      }

   }

   public static ScheduledExecutorService newScheduledExecutor(ThreadFactory factory) {
      ScheduledExecutorService service = Executors.newScheduledThreadPool(1, factory);
      // Executors are registered only while purging is enabled, so with purging off the map stays
      // empty.
      if (purgeEnabled && service instanceof ScheduledThreadPoolExecutor) {
         executors.put((ScheduledThreadPoolExecutor)service, service);
      }

      return service;
   }

   static final class PurgeTask implements Runnable {
      public void run() {
         // The keys are copied first so that removing shut-down executors does not disturb the
         // iteration.
         ArrayList<ScheduledThreadPoolExecutor> snapshot = new ArrayList<>(ScheduledExecutorPurger.executors.keySet());
         Iterator<ScheduledThreadPoolExecutor> iterator = snapshot.iterator();

         while(iterator.hasNext()) {
            ScheduledThreadPoolExecutor executor = iterator.next();
            if (executor.isShutdown()) {
               ScheduledExecutorPurger.executors.remove(executor);
            } else {
               executor.purge();
            }
         }

      }
   }
}
