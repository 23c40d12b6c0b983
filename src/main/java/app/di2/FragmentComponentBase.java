package app.di2;

/**
 * Declares interfaces only and adds no fields or methods.
 */
public abstract class FragmentComponentBase
        implements m5.c_2.d, q5.a_2 {
}
