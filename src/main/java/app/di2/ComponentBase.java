package app.di2;

/**
 * Has no members of its own; AppComponent extends it and implements them.
 */
public abstract class ComponentBase
        implements k5.a_2, n5.a_2.a_3, n5.c_2.c_3, q5.a_2 {
}
