package base;

/**
 * Base of app.common.Utils; Utils' callers use none of its own members.
 */
public class BaseUtils {
}
