package app.thread.pool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {
    public static ThreadPoolExecutor newCachedThreadPool(String name) {
        // No core threads, and SynchronousQueue holds no tasks, so a task that finds no idle
        // thread starts a new one with no upper bound. Idle threads exit after 15 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 15, TimeUnit.SECONDS, new SynchronousQueue(), new NamedThreadFactory(name));
    }

    public static ThreadPoolExecutor newFixedThreadPool(int poolSize, String name) {
        return newTimeoutPool(poolSize, new LinkedBlockingQueue(), name);
    }

    public static ThreadPoolExecutor newTimeoutPool(int poolSize, LinkedBlockingQueue<Runnable> queue, String name) {
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(poolSize, poolSize, 15, TimeUnit.SECONDS, queue, new NamedThreadFactory(name));
        // Core threads may also time out, so an idle fixed pool drops to zero threads after 15
        // seconds. With an unbounded queue, the thread count never exceeds poolSize.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public final AtomicInteger counter = new AtomicInteger(1);
        public final ThreadGroup group = Thread.currentThread().getThreadGroup();
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            this.namePrefix = ThreadNaming.toPrefix(name);
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Names are the prefix plus 1, 2, 3 and so on. The counter belongs to this factory, so
            // each pool numbers its threads from 1.
            Thread thread = new Thread(this.group, runnable, this.namePrefix + this.counter.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread. Resetting
            // them here makes every pool thread non-daemon at normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
