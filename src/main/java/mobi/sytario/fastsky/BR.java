package mobi.sytario.fastsky;

/**
 * The variable ids of this module's data-bound layout (what the data-binding processor generates): _all (0)
 * and the variables of sky_activity_vimo_pay_setup.
 */
public class BR {
    public static final int _all = 0;
    public static final int handler = 1;
    public static final int onBankSelectedListener = 2;
    public static final int onCycleSelectedListener = 3;
    public static final int viewModel = 4;
}
