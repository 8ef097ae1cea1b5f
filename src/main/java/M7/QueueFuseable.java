package M7;

/**
 * Extends the SimpleQueue queue operations with one int-to-int method, requestFusion.
 */
public interface QueueFuseable<T> extends SimpleQueue<T> {

    int requestFusion(int value);
}
